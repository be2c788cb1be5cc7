package com.evnorix.profile;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evnorix.AppTest;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.ServerStandIn;

/** Shared helpers of the profile, records and identity tests. */
public abstract class ProfileTestBase extends AppTest {
    @Before
    public void signedIn() {
        signIn("bearer access-1");
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static void setText(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    protected static int items(Activity a, int id) {
        RecyclerView list = a.findViewById(id);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The laid-out row at this position of the list. */
    protected static View row(Activity a, int id, int position) {
        RecyclerView list = a.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Waits for a new request to the path (beyond `before` of them). */
    protected static ServerStandIn.Received sent(String path, int before) throws InterruptedException {
        assertTrue("no request to " + path, waitFor(() -> count(path) > before));
        return last(path);
    }

    /** The next started screen of this class, skipping others the app started meanwhile. */
    protected static Intent opened(Class<?> cls) {
        for (Intent i = nextStarted(); i != null; i = nextStarted())
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
        return null;
    }

    /** Waits until the app starts a screen of this class (after a server answer), and gives its Intent. */
    protected static Intent awaitOpened(Class<?> cls) throws InterruptedException {
        Intent[] found = new Intent[1];
        assertTrue("not opened: " + cls.getSimpleName(), waitFor(() -> (found[0] = opened(cls)) != null));
        return found[0];
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the view showing this text in the latest dialog (a picker's 确定, a menu entry). */
    protected static void tapInDialog(String label) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        View v = find(d.getWindow().getDecorView(), label);
        assertNotNull("no " + label + " in dialog", v);
        v.performClick();
    }

    protected static void tapInDialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        d.findViewById(id).performClick();
    }

    /** Picks the entry at this position of the latest menu dialog (a list of choices). */
    protected static void chooseInMenu(int position) {
        ListView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertNotNull("no menu", list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView f = findList(g.getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    protected static boolean dialogShows(String label) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && find(d.getWindow().getDecorView(), label) != null;
    }

    private static View find(View v, String label) {
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), label);
                if (f != null) return f;
            }
        }
        return null;
    }
}
