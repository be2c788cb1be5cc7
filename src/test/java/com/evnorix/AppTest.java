package com.evnorix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnorix.bean.User;
import com.evnorix.utils.PreferencesUtils;
import com.evnorix.utils.SPutils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.ServerStandIn;

/**
 * Base of the app's Robolectric tests: the server stand-in runs on this machine and the app is
 * pointed at it (evnorix.server) before any of its classes loads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final ServerStandIn server;
    /** How many requests the server had when this test began. */
    private static int first;

    static {
        try {
            server = ServerStandIn.start(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("evnorix.server", server.url());
        // requests run where they are made, so that their answers arrive in a fixed order
        System.setProperty("nohttp.sync", "true");
    }

    @Before
    public void clearStoredData() throws Exception {
        // SPutils keeps its SharedPreferences between tests; every test starts with none stored
        SPutils.getInstance(app()).edit().clear().commit();
        app().getSharedPreferences(PreferencesUtils.PREFERENCE_NAME, 0).edit().clear().commit();
        server.resetAnswers();
        first = server.requests().size();
        grantPermissions();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The user grants what the manifest asks for, as on a device. */
    protected static void grantPermissions() throws Exception {
        PackageInfo info = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) shadowOf(app()).grantPermissions(info.requestedPermissions);
    }

    /** Stores a signed-in user, as sign-in does. */
    protected static User signIn(String token) {
        User user = new User();
        user.setToken(token);
        user.setRefresh_token("refresh-0");
        user.setUserId("1001");
        user.setNickName("学员");
        SPutils.setCurrentUser(app(), user);
        return user;
    }

    /** The server grants this test's payments, one from the learning-coin balance among them. */
    protected static void paid() throws IOException {
        server.answer("base/pay/getPayInfo", server.dataFile("base/pay/getPayInfo"));
    }

    /** The requests this test sent to the path, oldest first. */
    protected static List<ServerStandIn.Received> sent(String path) {
        List<ServerStandIn.Received> all = server.requests();
        List<ServerStandIn.Received> found = new ArrayList<>();
        for (ServerStandIn.Received r : all.subList(Math.min(first, all.size()), all.size())) {
            if (r.path.equals(path)) found.add(r);
        }
        return found;
    }

    /** The last request this test sent to the path, or null. */
    protected static ServerStandIn.Received last(String path) {
        List<ServerStandIn.Received> found = sent(path);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    protected static int count(String path) {
        return sent(path).size();
    }

    /** Runs the main thread, letting the server's answers arrive, until the condition holds (10 s at most). */
    protected static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    /** Lets the app's clock run for the given time, in small steps so that answers can arrive. */
    protected static void pass(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Starts the activity of the intent as Android would, up to its resumed state. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next activity that the app asked to start, or null. */
    protected static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** The texts that a person sees on the activity's screen. */
    protected static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
