/*
 * Robolectric tests of the main screen, driven through MainActivity against canned server answers.
 * They cover bottom-tab switching, the version-update prompt, the unread message count, the Mine
 * tab's user data and entries, and the history list's single and full delete. Helpers here (main,
 * shown, text, openFromMine, laidOut) are static so SettingsTest can reach screens the same way
 * the app does. State shared across calls lives in the static Params.MessNum, in preferences and
 * in the request log read through last and count.
 */
package com.evnorix.account;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evnorix.education.LoginActivity;
import com.evnorix.education.MainActivity;
import com.evnorix.education.R;
import com.evnorix.education.activity.PersonalActivity;
import com.evnorix.education.activity.SetUpActivity;
import com.evnorix.fragment.MineFragment;
import com.evnorix.fragment.RecordFragment;
import com.evnorix.share.Params;
import com.evnorix.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The main screen, the Mine tab and the browsing history. */
public class MainTest extends AccountTestBase {
    static MainActivity main() throws Exception {
        return start(new Intent(app(), MainActivity.class));
    }

    /**
     * The unchecked cast is guarded by isInstance. A fragment still held by the manager but whose
     * menu is not visible is skipped, so only the current tab's fragment is returned. Null comes
     * back when none matches, which the tab test relies on to prove Mine was left.
     */
    @SuppressWarnings("unchecked")
    static <F extends Fragment> F shown(MainActivity a, Class<F> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (cls.isInstance(f) && f.isMenuVisible()) return (F) f;
        return null;
    }

    /**
     * Throws if the fragment's view has not been created yet, so callers look it up only after the
     * tab is shown.
     */
    static TextView text(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    /** Taps the Mine tab's entry once its data is shown; the Intent the app builds. */
    static Intent openFromMine(int id) throws Exception {
        MainActivity a = main();
        a.findViewById(R.id.rb_wode).performClick();
        MineFragment mine = shown(a, MineFragment.class);
        // The wait needs both the plan count text and at least one user-info request, so the tap
        // lands after the fragment has loaded its data. The extra 300 ms lets posted work settle,
        // and draining first leaves only the tap's Intent for nextStarted, which may be null if
        // nothing starts.
        waitFor(() -> "3".equals(text(mine, R.id.tv_plangnum).getText().toString()) && count("base/user/info") > 0);
        pass(300);
        drainStarted();
        mine.getView().findViewById(id).performClick();
        return nextStarted();
    }

    @Test
    public void tabsUnreadCountAndVersionCheck() throws Exception {
        // MessNum is static and outlives earlier tests, so it is zeroed first; reaching 5 then
        // proves this run's message request set it.
        signIn("bearer access-1");
        Params.MessNum = 0;
        MainActivity a = main();
        // The default version answer offers 1.3.0 while the app reports 1.2.2, which is why the
        // update dialog appears.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && Params.MessNum == 5));
        assertEquals("android", last("base/common/version").params.get("verCode"));
        assertEquals("bearer access-1", last("base/message/index").headers.get("Authorization"));
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals("是否升级到1.3.0版本？", org.robolectric.Shadows.shadowOf(update).getTitle().toString());

        assertNotNull(shown(a, com.evnorix.fragment.IndexFragment.class));
        a.findViewById(R.id.rb_find).performClick();
        assertNotNull(shown(a, com.evnorix.fragment.ClassFragment.class));
        a.findViewById(R.id.rb_wode).performClick();
        assertNotNull(shown(a, MineFragment.class));
        a.findViewById(R.id.rb_yule).performClick();
        assertNotNull(shown(a, RecordFragment.class));
        // Switching to the history tab must leave the Mine fragment no longer counted as shown.
        assertNull(shown(a, MineFragment.class));
    }

    @Test
    public void sameVersionAndSignedOutAskNothing() throws Exception {
        // Answering with the installed version 1.2.2 means no update dialog should appear. The 500
        // ms pause gives a dialog the chance to show before its absence is asserted.
        server.answer("base/common/version", "{\"code\":\"200\",\"info\":\"成功\",\"data\":{\"verNo\":\"1.2.2\",\"verUrl\":\"\",\"verContent\":\"\",\"forceUpdate\":0}}");
        main();
        assertTrue(waitFor(() -> last("base/common/version") != null));
        pass(500);
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // No signIn in this test, so the unread-count request must not be sent at all.
        assertNull("no unread count without a user", last("base/message/index"));
    }

    @Test
    public void mineShowsUserDataCountsAndOpensEntries() throws Exception {
        signIn("bearer access-1");
        MainActivity a = main();
        a.findViewById(R.id.rb_wode).performClick();
        MineFragment mine = shown(a, MineFragment.class);
        assertTrue(waitFor(() -> "王晓梅同学".equals(text(mine, R.id.tv_minename).getText().toString())
                && "3".equals(text(mine, R.id.tv_plangnum).getText().toString())));
        assertEquals("2027-06-30到期", text(mine, R.id.tv_viptime).getText().toString());
        assertTrue(waitFor(() -> "5".equals(text(mine, R.id.tv_minemsgnum).getText().toString())));
        assertEquals(View.GONE, text(mine, R.id.tv_leavemessgnum).getVisibility());
        // The mobile number from the user-info answer is also written to preferences.
        assertEquals("13812345678", PreferencesUtils.getString(app(), "mobile"));
        assertEquals("当前版本V 1.2.2", text(mine, R.id.tv_mine_version).getText().toString());
        // Empties the started-Intent queue so the next read is the one the tap produces.
        while (nextStarted() != null) { }
        mine.getView().findViewById(R.id.rl_ziliao).performClick();
        assertEquals(PersonalActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void mineSignedOutAsksForSignInExceptSettings() throws Exception {
        MainActivity a = main();
        a.findViewById(R.id.rb_wode).performClick();
        MineFragment mine = shown(a, MineFragment.class);
        assertEquals("立即登录", text(mine, R.id.tv_minename).getText().toString());
        while (nextStarted() != null) { }
        // Signed out, the message entry leads to login, while settings still opens directly.
        text(mine, R.id.tv_msg).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        text(mine, R.id.tv_setup).performClick();
        assertEquals(SetUpActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * A RecyclerView creates no child rows until it is measured and laid out. With exact 1080x1920
     * specs and no scrolling, getChildAt(n) is adapter position n for as long as the rows fit on
     * screen.
     */
    static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    @Test
    public void historyListDeleteOneThenAll() throws Exception {
        signIn("bearer access-1");
        MainActivity a = main();
        a.findViewById(R.id.rb_yule).performClick();
        RecordFragment record = shown(a, RecordFragment.class);
        RecyclerView rv = record.getView().findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> rv.getAdapter().getItemCount() == 3));
        assertEquals("1", last("base/user/recordList").params.get("pageNumber"));
        laidOut(rv);
        View row = rv.getChildAt(1);
        assertEquals("电工安全操作规范", ((TextView) row.findViewById(R.id.textView)).getText().toString());
        assertEquals("0", ((TextView) row.findViewById(R.id.tv_record_seenum)).getText().toString());
        // Deleting row 1 sends that row's historyId (h502) and the list drops from 3 to 2.
        row.findViewById(R.id.delete).performClick();
        assertTrue(waitFor(() -> rv.getAdapter().getItemCount() == 2));
        assertEquals("h502", last("base/user/history_del").params.get("historyId"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        text(record, R.id.tv_record_del).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Delete-all only opens a confirmation: no request goes out until its OK is tapped, and
        // then exactly one goes out.
        assertEquals(0, count("base/user/history_delAll"));
        confirm.findViewById(R.id.tv_pop_ok).performClick();
        assertTrue(waitFor(() -> rv.getAdapter().getItemCount() == 0));
        assertEquals(1, count("base/user/history_delAll"));
        assertEquals("没有找到相关课程", text(record, R.id.tv_noData).getText().toString());
        // Once empty, the no-data hint shows and the delete-all control is hidden.
        assertEquals(View.GONE, text(record, R.id.tv_record_del).getVisibility());
    }

    @Test
    public void historyDeleteRefusedKeepsTheRow() throws Exception {
        // A response code of 500 makes the server's info text the toast, and the row must stay.
        // Removal therefore depends on a successful answer.
        server.answer("base/user/history_del", "{\"code\":\"500\",\"info\":\"记录不存在\"}");
        signIn("bearer access-1");
        MainActivity a = main();
        a.findViewById(R.id.rb_yule).performClick();
        RecordFragment record = shown(a, RecordFragment.class);
        RecyclerView rv = record.getView().findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> rv.getAdapter().getItemCount() == 3));
        laidOut(rv).getChildAt(0).findViewById(R.id.delete).performClick();
        assertTrue(waitFor(() -> "记录不存在".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(3, rv.getAdapter().getItemCount());
    }
}
