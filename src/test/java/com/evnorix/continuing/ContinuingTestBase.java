/*
 * Helpers that the continuing-education tests share on top of AppTest: waiting for list rows,
 * laying a list out so its rows exist as views, clicking inside a row, reading started intents,
 * and reading text and dialog views. The list helpers idle the main looper and lay the list out
 * before looking up view holders, because holders exist only for positions that have been laid
 * out.
 */
package com.evnorix.continuing;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evnorix.AppTest;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.ServerStandIn;

/** Shared steps of the continuing-education and proof-of-study tests. */
public abstract class ContinuingTestBase extends AppTest {

    /** Waits until the list shows at least n rows. */
    protected static RecyclerView rows(View root, int id, int n) throws InterruptedException {
        RecyclerView list = root.findViewById(id);
        // Polls until the adapter exists and has at least n items; more than n also passes.
        assertTrue("rows in list", waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= n));
        return layOut(list);
    }

    private static RecyclerView layOut(RecyclerView list) {
        // Runs pending main-thread work first, then measures and lays out at 1080 by 20000 pixels
        // so every row of these short lists gets a view holder.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    /** Taps the view with the id inside the list's row at the position. */
    protected static void tapInRow(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = layOut(list).findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        // An id of 0 taps the whole row instead of a view inside it.
        View view = id == 0 ? holder.itemView : holder.itemView.findViewById(id);
        // Fails when the view has no click listener, since performClick returns false then.
        assertTrue(view.performClick());
    }

    /** The next started activity of the class, skipping others the app started meanwhile. */
    protected static Intent started(Class<? extends Activity> cls) {
        // Reads started intents one by one until one names the class; the skipped ones and the
        // match are all consumed, and null means none was left.
        for (Intent i = nextStarted(); i != null; i = nextStarted()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
        }
        return null;
    }

    protected static String text(View root, int id) {
        // Casts without a check, so the id must name a TextView or a subclass of it.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The dialog shown last, and its view with the id. */
    protected static boolean shownDialogHolds(int id) {
        // Any showing dialog that holds the view counts, whichever was shown last.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) return true;
        }
        return false;
    }

    protected static View inDialog(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the newest shown dialog backwards, so a later dialog wins when several
        // hold the same id.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i).findViewById(id);
        }
        // Fails the test when no dialog matches; the return after it is not reached.
        assertNotNull("no shown dialog holds the view", null);
        return null;
    }

    protected static void assertShows(Activity activity, String... texts) {
        // Each text must equal one whole visible text, not merely appear inside one.
        List<String> shown = visibleTexts(activity);
        for (String t : texts) assertTrue(t + " in " + shown, shown.contains(t));
    }

}
