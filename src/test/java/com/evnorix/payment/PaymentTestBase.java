/*
 * Shared helpers for the payment tests, built on AppTest's sign-in, screen starting, request log
 * and started-intent queue. fromMine is the entry path for most tests. last and toast wait on
 * asynchronous results through waitFor. row and texts read RecyclerView rows as they are laid out
 * and shown.
 */
package com.evnorix.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnorix.AppTest;
import com.evnorix.education.MainActivity;
import com.evnorix.education.R;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.ServerStandIn;

/** Shared steps of the payment tests: reaching a screen from the "我的" tab, and the requests sent. */
abstract class PaymentTestBase extends AppTest {
    /** Signs in, opens the "我的" tab of MainActivity, taps the entry and gives the Intent the app built. */
    static Intent fromMine(int entry) throws Exception {
        signIn("bearer access-1");
        MainActivity main = start(new Intent(app(), MainActivity.class));
        main.findViewById(R.id.rb_wode).performClick();
        waitFor(() -> main.findViewById(entry) != null);
        // Drains any intents MainActivity started on its own, so the intent taken after the tap is
        // the one the tap produced.
        while (nextStarted() != null) { }
        main.findViewById(entry).performClick();
        Intent intent = nextStarted();
        assertNotNull(intent);
        return intent;
    }

    protected static ServerStandIn.Received last(String path) {
        try {
            // An interrupted wait becomes an AssertionError, so callers of last need not declare
            // InterruptedException.
            waitFor(() -> !sent(path).isEmpty());
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        List<ServerStandIn.Received> found = sent(path);
        // Fails with the path named when nothing was sent before the wait ended. Otherwise the
        // newest request is returned.
        assertEquals("no request to " + path, false, found.isEmpty());
        return found.get(found.size() - 1);
    }

    static boolean toast(String text) throws Exception {
        return waitFor(() -> ShadowToast.showedToast(text));
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    /** The row at the position, laid out as on a screen. */
    static View row(RecyclerView list, int position) {
        // Measuring and laying the list out at a fixed 1080 by 6000 size creates view holders for
        // its rows. The tall height keeps every row the tests read in bounds, since
        // findViewHolderForAdapterPosition gives null for a row that was never laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts shown inside a view. */
    static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        // Walks the tree depth first in child order. A view that is not VISIBLE adds nothing, and
        // neither do its children. An empty TextView is skipped.
        if (view.getVisibility() != View.VISIBLE) return found;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) found.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
