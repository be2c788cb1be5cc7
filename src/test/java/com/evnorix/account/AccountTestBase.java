package com.evnorix.account;

import com.evnorix.AppTest;
import com.evnorix.utils.PreferencesUtils;

import org.junit.After;

import server.ServerStandIn;

/** Helpers of the start, sign-in and account tests to find what the app sent. */
abstract class AccountTestBase extends AppTest {
    private static int from;

    @org.junit.Before
    public void markRequests() {
        from = server.requests().size();
        // screens left open by earlier tests would count as open (ActivityStack is app-wide)
        com.evnorix.utils.ActivityStack.Companion.getScreenManager().popAllActivitys();
    }

    @After
    public void resetServer() throws InterruptedException {
        // answers still on their way are handled now, while this test's user is still stored
        for (int i = 0; i < 25; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        server.resetAnswers();
    }

    /** The requests sent since this test began. */
    static java.util.List<ServerStandIn.Received> mine() {
        java.util.List<ServerStandIn.Received> all = new java.util.ArrayList<>(server.requests());
        return all.subList(Math.min(from, all.size()), all.size());
    }

    /** Picks the item at the position of the latest dialog's list (bottom menus). */
    static void pickInLatestDialog(int position) {
        android.widget.ListView list = find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.ListView.class);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The first view of the type under root, depth first. */
    @SuppressWarnings("unchecked")
    static <V extends android.view.View> V find(android.view.View root, Class<V> type) {
        if (type.isInstance(root)) return (V) root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                V v = find(g.getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }

    static String text(android.app.Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    static void type(android.app.Activity a, int id, String text) {
        ((android.widget.EditText) a.findViewById(id)).setText(text);
    }

    /** The activity the app starts next, started. */
    static <T extends android.app.Activity> T startNext() throws Exception {
        return start(nextStarted());
    }

    static void drainStarted() {
        while (nextStarted() != null) { }
    }

    /** The agreement popup was agreed to on an earlier start. */
    static void agreed() {
        PreferencesUtils.putInt(app(), "first_xieyi", 1);
    }
}
