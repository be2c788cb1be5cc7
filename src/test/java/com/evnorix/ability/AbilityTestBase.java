package com.evnorix.ability;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;


import com.evnorix.AppTest;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import server.ServerStandIn;

/** Helpers shared by the ability-evaluation tests. */
abstract class AbilityTestBase extends AppTest {
    static final String TOKEN = "bearer access-7";

    /** The user has bought the evaluation (the server's answer, set by the test). */
    static void bought() throws IOException {
        server.answer("base/ability/userAbility", server.dataFile("base/ability/userAbility").replace("\"isBuy\":\"0\"", "\"isBuy\":\"1\""));
    }

    static ServerStandIn.Received lastSent(String path) {
        List<ServerStandIn.Received> list = sent(path);
        assertTrue("nothing sent to " + path, list.size() > 0);
        return list.get(list.size() - 1);
    }

    /** Taps the view and returns the screen the app asked to open. */
    static Intent tap(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    static void shadowIdle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Confirms the two-button dialog that is showing and returns the screen it opened. */
    static Intent confirmDialog(int ok) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(ok).performClick();
        shadowIdle();
        return nextStarted();
    }

    static String cls(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 2400);
    }
}
