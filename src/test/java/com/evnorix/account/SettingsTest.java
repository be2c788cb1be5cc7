/*
 * Robolectric tests of the course list, the settings screen, help answers, the feedback thread,
 * invite and share, and the web-page activities. Screens are started either from hand-built
 * Intents or, through MainTest.openFromMine, from the Intent the Mine tab itself builds.
 * Assertions read the request log (last, count, sent params and headers), toasts, the latest
 * dialog, and the URL or data each WebView was last given. Several tests override a server answer
 * first to reach refusal or up-to-date paths.
 */
package com.evnorix.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evnorix.education.ClassDetailActivity;
import com.evnorix.education.InviteActivity;
import com.evnorix.education.LoginActivity;
import com.evnorix.education.R;
import com.evnorix.education.WebviewActivity;
import com.evnorix.education.WebviewHelpActivity;
import com.evnorix.education.WebviewTextActivity;
import com.evnorix.education.WebviewurlActivity;
import com.evnorix.education.activity.CourseDetailsActivity;
import com.evnorix.education.activity.EquipmentManagementActivity;
import com.evnorix.education.activity.LeaveWordActivity;
import com.evnorix.education.activity.QuestionsActivity;
import com.evnorix.education.activity.SetUpActivity;
import com.evnorix.education.activity.WebViewActivity;
import com.evnorix.utils.SPutils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Course list, settings, help, feedback, invite and share, web pages. */
public class SettingsTest extends AccountTestBase {
    /**
     * Reaches settings through the Mine tab's own Intent, then discards anything started while the
     * screen came up so later nextStarted calls see only the test's taps.
     */
    private static SetUpActivity settings() throws Exception {
        SetUpActivity a = start(MainTest.openFromMine(R.id.tv_setup));
        drainStarted();
        return a;
    }

    /**
     * Returns the URL of the WebView's most recent loadUrl, read through its Robolectric shadow.
     */
    private static String loaded(android.app.Activity a, int id) {
        return shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl();
    }

    @Test
    public void courseListShowsPricesAndOpensDetails() throws Exception {
        EquipmentManagementActivity a = start(new Intent(app(), EquipmentManagementActivity.class).putExtra("title", "全部课程"));
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> rv.getAdapter().getItemCount() == 3));
        assertEquals("1", last("base/common/course_list").params.get("pageNumber"));
        // An empty coursetypeId is what the "all courses" list sends.
        assertEquals("", last("base/common/course_list").params.get("coursetypeId"));
        MainTest.laidOut(rv);
        // A priced course shows a yuan amount with two decimals, and row 1 shows the free label
        // instead.
        assertEquals("¥199.00", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());
        assertEquals("免费", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_price)).getText().toString());
        drainStarted();
        // The two rows open different screens: row 0 opens ClassDetailActivity with its course id
        // c201, and row 1 opens CourseDetailsActivity.
        rv.getChildAt(0).findViewById(R.id.ll_kecheng).performClick();
        Intent online = nextStarted();
        assertEquals(ClassDetailActivity.class.getName(), online.getComponent().getClassName());
        assertEquals("c201", online.getStringExtra("id"));
        rv.getChildAt(1).findViewById(R.id.ll_kecheng).performClick();
        assertEquals(CourseDetailsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void courseListRefusedShowsEmptyHint() throws Exception {
        // On a refused list the empty hint appears and the server's info text is toasted.
        server.answer("base/common/course_list", "{\"code\":\"500\",\"info\":\"服务器繁忙\"}");
        EquipmentManagementActivity a = start(new Intent(app(), EquipmentManagementActivity.class).putExtra("title", "全部课程"));
        assertTrue(waitFor(() -> "没有找到相关课程".equals(text(a, R.id.tv_noData))));
        assertEquals("服务器繁忙", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsCacheVersionAndSignOut() throws Exception {
        signIn("bearer access-1");
        SetUpActivity a = settings();
        assertTrue(waitFor(() -> "13812345678".equals(text(a, R.id.tv_phone))));
        assertEquals("当前版本1.2.2", text(a, R.id.tv_version));
        a.findViewById(R.id.ll_huancun).performClick();
        // Confirming the clear-cache dialog resets the shown cache size to 0.00KB.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pop_ok).performClick();
        assertEquals("0.00KB", text(a, R.id.tv_qinchu));
        // The previous dialog is kept so the wait below can tell a newly shown update dialog from
        // the one already on screen.
        Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(R.id.ll_gengxing).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog));
        assertEquals("是否升级到1.3.0版本？", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        // Dismissed so the sign-out confirmation becomes the latest dialog.
        ShadowDialog.getLatestDialog().dismiss();
        a.findViewById(R.id.tv_outLogin).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pop_ok).performClick();
        // Confirming sign-out removes the stored user and finishes the settings screen.
        assertNull(SPutils.getCurrentUser(app()));
        assertTrue(a.isFinishing());
    }

    @Test
    public void settingsSignedOutAndUpToDate() throws Exception {
        // The same version as installed turns the update check into an "up to date" toast instead
        // of a dialog.
        server.answer("base/common/version", "{\"code\":\"200\",\"info\":\"成功\",\"data\":{\"verNo\":\"1.2.2\",\"verUrl\":\"\",\"verContent\":\"\",\"forceUpdate\":0}}");
        SetUpActivity a = start(new Intent(app(), SetUpActivity.class));
        // Signed out, the sign-out control is hidden and the account row leads to login.
        assertEquals(View.GONE, a.findViewById(R.id.tv_outLogin).getVisibility());
        a.findViewById(R.id.ll_gengxing).performClick();
        assertTrue(waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast())));
        drainStarted();
        a.findViewById(R.id.rl_zhanghao).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void helpListOpensItsAnswerPage() throws Exception {
        SetUpActivity set = start(new Intent(app(), SetUpActivity.class));
        set.findViewById(R.id.tv_wenti).performClick();
        QuestionsActivity q = startNext();
        RecyclerView rv = q.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> rv.getAdapter().getItemCount() == 3));
        MainTest.laidOut(rv);
        assertEquals("购买的课程在哪里观看？", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        rv.getChildAt(1).findViewById(R.id.ll_kai).performClick();
        WebviewHelpActivity w = startNext();
        // The tapped row's title becomes the answer page's title, and the page URL ends with that
        // entry's help id, 62.
        assertEquals("购买的课程在哪里观看？", text(w, R.id.tv_nav_title));
        assertTrue(loaded(w, R.id.htmlwebview).endsWith("base/common/help/62"));
    }

    @Test
    public void feedbackThreadAndSend() throws Exception {
        signIn("bearer access-1");
        LeaveWordActivity a = start(MainTest.openFromMine(R.id.tv_kefu));
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> rv.getAdapter().getItemCount() == 3));
        assertEquals("1", last("base/attention/leaveWordPage").params.get("pageNumber"));
        MainTest.laidOut(rv);
        // Row 1 shows only its left-side layout, which tells its side of the thread apart from the
        // right-hand one.
        assertEquals(View.VISIBLE, rv.getChildAt(1).findViewById(R.id.ll_lift).getVisibility());
        assertEquals(View.GONE, rv.getChildAt(1).findViewById(R.id.ll_right).getVisibility());

        a.findViewById(R.id.ll_send).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        // Tapping send with an empty field must not send anything.
        find(input.getWindow().getDecorView(), Button.class).performClick();
        assertEquals("empty text is not sent", 0, count("base/attention/sendFeedback"));
        find(input.getWindow().getDecorView(), EditText.class).setText("考试报名需要哪些材料？");
        find(input.getWindow().getDecorView(), Button.class).performClick();
        // After a send the thread reloads from page 1, a second leaveWordPage request. pageNum
        // then reads 2 because that load is handled and the page counter advances past it.
        assertTrue(waitFor(() -> count("base/attention/leaveWordPage") == 2 && a.pageNum == 2)); // reload handled
        assertEquals("考试报名需要哪些材料？", last("base/attention/sendFeedback").params.get("content"));
        assertEquals("1", last("base/attention/leaveWordPage").params.get("pageNumber"));
        assertEquals("留言成功", ShadowToast.getTextOfLatestToast());
        // The reload replaces the rows rather than appending to them, so the count stays at 3.
        assertEquals(3, rv.getAdapter().getItemCount());
    }

    @Test
    public void inviteCardsProductsAndShare() throws Exception {
        signIn("bearer access-1");
        InviteActivity a = start(MainTest.openFromMine(R.id.tv_billing_share));
        assertEquals("王晓梅同学", text(a, R.id.tv_invite_uname));
        // The invite card image is set only after the shareUsermsg request, so the wait checks
        // both.
        assertTrue(waitFor(() -> last("base/user/shareUsermsg") != null && ((android.widget.ImageView) a.findViewById(R.id.imv_invite_card)).getDrawable() != null));
        // The share URL sent is built with the signed-in user's id.
        assertEquals("https://test.share.example/ioscheck/vip/1001", last("base/user/shareUsermsg").params.get("url"));
        android.support.design.widget.TabLayout tabs = a.findViewById(R.id.tab_invite);
        // Selecting tab 2 loads the product list into recycle_list and shows it.
        tabs.getTabAt(2).select();
        RecyclerView rv = a.findViewById(R.id.recycle_list);
        assertTrue(waitFor(() -> rv.getAdapter().getItemCount() == 3));
        assertEquals(View.VISIBLE, rv.getVisibility());

        a.findViewById(R.id.bt_skillexam_permess).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lay_wechat).performClick();
        // Picking the WeChat entry from the share sheet ends, in this test environment, with the
        // cancelled-share toast.
        assertTrue(waitFor(() -> "取消了分享".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void webPagesLoadWhatTheyAreGiven() throws Exception {
        SetUpActivity set = start(new Intent(app(), SetUpActivity.class));
        set.findViewById(R.id.tv_yhxieyi).performClick();
        WebviewActivity agreement = startNext();
        assertEquals("用户服务协议", text(agreement, R.id.tv_nav_title));
        String url = loaded(agreement, R.id.htmlwebview);
        // The agreement URL is built from the getHtml endpoint with an encoded title and ends with
        // type disclaimer.
        assertTrue(url, url.contains("base/common/getHtml?title=") && url.endsWith("&type=disclaimer"));

        // the Intents the home banner and the system messages build
        WebviewurlActivity page = start(new Intent(app(), WebviewurlActivity.class).putExtra("title", "春季招生").putExtra("url", "https://www.example.com/enrol"));
        // The url extra is loaded unchanged.
        assertEquals("https://www.example.com/enrol", loaded(page, R.id.htmlwebview));
        WebviewTextActivity text = start(new Intent(app(), WebviewTextActivity.class).putExtra("title", "报考须知").putExtra("content", "<p>请携带身份证</p>"));
        // The content extra is loaded as HTML data with a base URL, not as a URL.
        assertTrue(shadowOf((WebView) text.findViewById(R.id.htmlwebview)).getLastLoadDataWithBaseURL().data.contains("<p>请携带身份证</p>"));
        WebViewActivity notice = start(new Intent(app(), WebViewActivity.class).putExtra("title", "消息详情").putExtra("type", "1").putExtra("id", "88"));
        // With type "1", the id extra becomes the noticeId of a getNotice URL.
        assertTrue(loaded(notice, R.id.webView).endsWith("base/common/getNotice?noticeId=88"));
        assertEquals("消息详情", text(notice, R.id.tv_nav_title));
    }
}
