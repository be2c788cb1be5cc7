package com.evnorix.exam;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evnorix.AppTest;
import com.evnorix.education.R;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.ServerStandIn;

/** Shared helpers of the exam, certificate and score-bank tests. */
public abstract class ExamTestBase extends AppTest {
    private static int mark;

    @Before
    public void signedIn() {
        signIn("bearer access-1");
        mark = server.requests().size();
    }

    protected static int items(View root, int id) {
        RecyclerView list = root.findViewById(id);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The laid-out row at this position of the list. */
    protected static View row(View root, int id, int position) {
        RecyclerView list = root.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The signed-in user's page of MainActivity ("我的"), once its view exists. */
    protected static android.support.v4.app.Fragment minePage() throws Exception {
        com.evnorix.education.MainActivity main = start(new Intent(app(), com.evnorix.education.MainActivity.class));
        main.findViewById(R.id.rb_wode).performClick();
        android.support.v4.app.Fragment[] mine = new android.support.v4.app.Fragment[1];
        waitFor(() -> {
            for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments())
                if (f instanceof com.evnorix.fragment.MineFragment && f.getView() != null) mine[0] = f;
            return mine[0] != null;
        });
        return mine[0];
    }

    /** Whether this test sent a request to this path with this parameter value. */
    protected static boolean sent(String path, String key, String value) {
        return sentSince(mark, path, key, value);
    }

    /** Whether a request to this path with this parameter value came after the first {@code from} requests. */
    protected static boolean sentSince(int from, String path, String key, String value) {
        List<ServerStandIn.Received> all = server.requests();
        for (int i = from; i < all.size(); i++)
            if (all.get(i).path.equals(path) && value.equals(all.get(i).params.get(key))) return true;
        return false;
    }

    /** The next started screen of this class, skipping others the app started meanwhile. */
    protected static Intent opened(Class<?> cls) {
        for (Intent i = nextStarted(); i != null; i = nextStarted())
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
        return null;
    }

    /** Waits for a showing dialog that holds this view, and returns the view. */
    protected static View dialogView(int id) throws InterruptedException {
        View[] v = new View[1];
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            v[0] = d != null && d.isShowing() ? d.findViewById(id) : null;
            return v[0] != null;
        });
        assertNotNull("no dialog with this view", v[0]);
        return v[0];
    }

    /** The text of this view of the latest dialog. */
    protected static String dialogText(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return ((TextView) d.findViewById(id)).getText().toString();
    }
}
