/*
 * Sends real NoHttp requests through CallServer's shared queue to a ServerStandIn started once per
 * class, and records what the HttpListener receives. send() builds a throwaway activity, queues
 * the request, and pumps the main looper until either callback fires. The tests then check that
 * success and failure both arrive on the main thread with the caller's what value.
 */
package com.evnorix.nohttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class CallServerTest {
    /**
     * Shared by both tests: started before the first and stopped after the last.
     */
    private static ServerStandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerStandIn.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** What one request's listener was given, and on which thread. */
    static class Outcome implements HttpListener<String> {
        String body;
        Thread thread;
        /**
         * Boxed, so null means onFailed never ran.
         */
        Integer failed;
        int what;

        @Override
        public void onSucceed(int what, Response<String> response) {
            this.what = what;
            body = response.get();
            thread = Thread.currentThread();
        }

        @Override
        public void onFailed(int what) {
            failed = what;
            thread = Thread.currentThread();
        }
    }

    static Outcome send(Request<String> request, int what) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Outcome outcome = new Outcome();
        CallServer.getRequestInstance().add(activity, what, request, outcome, true, true);
        // Up to 500 rounds of 20 ms, about 10 seconds. The main looper is idled each round because
        // the callbacks are delivered on the main thread. Either callback sets thread, so it marks
        // completion.
        for (int i = 0; i < 500 && outcome.thread == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Returned even on timeout; the assertions then fail on its unset fields.
        return outcome;
    }

    @Test
    public void parametersAndHeadersReachTheServerAndItsAnswerReachesOnSucceedOnTheMainThread() throws Exception {
        Request<String> request = NoHttp.createStringRequest(server.url() + "auth/oauth/token", RequestMethod.POST);
        request.add("grant_type", "refresh_token");
        request.add("refresh_token", "refresh-7");
        // An int parameter reaches the server as the string "2".
        request.add("pageNumber", 2);
        request.addHeader("Authorization", "bearer access-7");

        Outcome outcome = send(request, 3);

        assertEquals(Looper.getMainLooper().getThread(), outcome.thread);
        assertEquals(3, outcome.what);
        assertTrue(outcome.body, outcome.body.contains("\"code\":\"200\""));
        List<ServerStandIn.Received> received = server.requests();
        // The last recorded request is this one, because send() waited for its answer.
        ServerStandIn.Received last = received.get(received.size() - 1);
        assertEquals("POST", last.method);
        assertEquals("2", last.params.get("pageNumber"));
        assertEquals("refresh-7", last.params.get("refresh_token"));
        assertEquals("bearer access-7", last.headers.get("Authorization"));
    }

    @Test
    public void anUnreachableServerReachesOnFailed() throws Exception {
        // Port 1 on the loopback address is expected to refuse the connection, so the request
        // fails without reaching the test server.
        Request<String> request = NoHttp.createStringRequest("http://127.0.0.1:1/base/common/index", RequestMethod.POST);

        Outcome outcome = send(request, 5);

        // The what value passed to send() comes back in onFailed, and no body is set.
        assertEquals(Integer.valueOf(5), outcome.failed);
        assertNull(outcome.body);
        assertEquals(Looper.getMainLooper().getThread(), outcome.thread);
    }
}
