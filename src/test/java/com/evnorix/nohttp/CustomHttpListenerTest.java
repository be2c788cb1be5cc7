/*
 * Drives the HTTP listener's response rules end to end. Opening MainActivity sends the
 * unread-message request to base/message/index, and each test then checks the static
 * Params.MessNum counter, the toasts, the stored user and the intents started. Each test signs in
 * with a chosen token first, because the request's Authorization header is expected to carry the
 * stored user's token. The @Before step zeroes Params.MessNum, since a static field would
 * otherwise carry a count from one test into the next.
 */
package com.evnorix.nohttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evnorix.AppTest;
import com.evnorix.bean.User;
import com.evnorix.education.LoginActivity;
import com.evnorix.education.MainActivity;
import com.evnorix.share.Params;
import com.evnorix.utils.SPutils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.ServerStandIn;

/** CustomHttpListener's rules, through the main screen's request for the unread-message count. */
public class CustomHttpListenerTest extends AppTest {
    private static final String MESSAGES = "base/message/index";

    @Before
    public void noCount() {
        Params.MessNum = 0;
    }

    @Test
    public void code200HandsDoWorkTheParsedClass() throws Exception {
        signIn("bearer access-1");
        // Counted before the screen starts, so the assertion below proves exactly one new message
        // request was sent, even when earlier requests are already on record.
        int before = sent(MESSAGES).size();
        start(new Intent(app(), MainActivity.class));
        // A count of 5 reaching Params.MessNum shows that a code 200 answer was parsed and handed
        // on.
        assertTrue(waitFor(() -> Params.MessNum == 5));
        List<ServerStandIn.Received> requests = sent(MESSAGES);
        assertEquals("bearer access-1", requests.get(requests.size() - 1).headers.get("Authorization"));
        assertEquals(before + 1, requests.size());
    }

    @Test
    public void anotherCodeShowsTheServersInfo() throws Exception {
        // Overrides this path's answer with a non-200 code. The listener must then show the
        // server's info text as a toast and leave the count at zero.
        server.answer(MESSAGES, "{\"code\":\"500\",\"info\":\"消息服务维护中\"}");
        signIn("bearer access-1");
        start(new Intent(app(), MainActivity.class));
        assertTrue(waitFor(() -> ShadowToast.showedToast("消息服务维护中")));
        assertEquals(0, Params.MessNum);
    }

    @Test
    public void code401RefreshesTheTokenAndSendsTheRequestAgain() throws Exception {
        signIn("bearer expired-1");
        start(new Intent(app(), MainActivity.class));
        assertTrue(waitFor(() -> Params.MessNum == 5));
        User user = SPutils.getCurrentUser(app());
        // The new token is matched by pattern rather than by value, because the server picks the
        // number after access-. The token is the assertion message, so a failure shows it.
        assertTrue(user.getToken(), user.getToken().matches("bearer access-\\d+"));
        List<ServerStandIn.Received> refresh = sent("auth/oauth/token");
        // The refresh must send the refresh token stored at sign-in, refresh-0 here, as the
        // refresh_token parameter to the token endpoint.
        assertEquals("refresh-0", refresh.get(refresh.size() - 1).params.get("refresh_token"));
        List<ServerStandIn.Received> requests = sent(MESSAGES);
        // The second-to-last request is the first attempt with the expired token. The last one is
        // the retry, which must carry the token just stored.
        assertEquals("bearer expired-1", requests.get(requests.size() - 2).headers.get("Authorization"));
        assertEquals(user.getToken(), requests.get(requests.size() - 1).headers.get("Authorization"));
    }

    @Test
    public void aTokenAnswerWithCode2004LogsTheUserOutAndOpensTheLogin() throws Exception {
        User user = signIn("bearer expired-2");
        // A replaced refresh token, saved back to storage, is what the token endpoint is expected
        // to refuse with code 2004.
        user.setRefresh_token("revoked-2");
        SPutils.setCurrentUser(app(), user);
        start(new Intent(app(), MainActivity.class));
        Intent[] login = new Intent[1];
        // Started intents are taken one by one until a LoginActivity intent appears, since other
        // screens may be started first. The one-element array lets the lambda keep the match.
        assertTrue(waitFor(() -> {
            Intent next = nextStarted();
            if (next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName())) login[0] = next;
            return login[0] != null;
        }));
        // The login intent must carry token_out=1, and the stored signed-in state must be cleared.
        assertEquals("1", login[0].getStringExtra("token_out"));
        assertFalse(SPutils.isLogin(app()));
    }
}
