/*
 * Covers personal data, bound accounts and the two-step phone change. Tests sign in, reach each
 * screen from the Mine page or the previous screen, and check the requests recorded by the server
 * through count and last. drainStarted clears intents left by opening screens, so that startNext
 * takes the intent the next click starts. Refusals are set up with server.answer before the screen
 * opens.
 */
package com.evnorix.account;

import static org.junit.Assert.*;

import com.evnorix.education.R;
import com.evnorix.education.activity.AccountManagementActivity;
import com.evnorix.education.activity.ChangePhoneActivity;
import com.evnorix.education.activity.ChangePhoneConfirmActivity;
import com.evnorix.education.activity.PersonalActivity;
import com.evnorix.education.activity.SetUpActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.ServerStandIn;

/** Personal data, bound accounts, changing the phone number. */
public class AccountTest extends AccountTestBase {
    /**
     * The personal screen is returned only after the info answer has filled in the phone number,
     * so every field is loaded.
     */
    private PersonalActivity personal() throws Exception {
        signIn("bearer access-1");
        PersonalActivity a = start(MainTest.openFromMine(R.id.rl_ziliao));
        assertTrue(waitFor(() -> "13812345678".equals(text(a, R.id.tv_phone))));
        return a;
    }

    @Test
    public void personalDataShownEditedAndSaved() throws Exception {
        PersonalActivity a = personal();
        assertEquals("王晓梅同学", text(a, R.id.tv_name));
        assertEquals("王晓梅", text(a, R.id.et_username));
        assertEquals("女", text(a, R.id.tv_sex));
        assertEquals("1990-03-07", text(a, R.id.tv_birthday));
        assertEquals("2027-06-30到期", text(a, R.id.tv_vip));

        a.findViewById(R.id.rl_ziliao).performClick();
        // Position 1 of the photo menu gives no picture, so the later save sends no avatar and no
        // upload.
        pickInLatestDialog(1); // 相册选择: the picker stand-in returns no picture
        a.findViewById(R.id.ll_sex).performClick();
        // Position 0 of the sex menu sets "男" on screen.
        pickInLatestDialog(0);
        assertEquals("男", text(a, R.id.tv_sex));
        type(a, R.id.et_nickName, "晓梅");
        // The info count taken before saving lets the wait detect the reload after the update. The
        // reloaded screen shows "女" again from the info answer, while the update itself carried
        // sex "2".
        int infos = count("base/user/info");
        a.findViewById(R.id.bt_save).performClick();
        assertTrue(waitFor(() -> count("base/user/info") > infos && "女".equals(text(a, R.id.tv_sex)))); // reloaded
        ServerStandIn.Received save = last("base/user/update");
        assertEquals("2", save.params.get("sex"));
        assertEquals("晓梅", save.params.get("nickName"));
        assertEquals("wangxm@example.com", save.params.get("email"));
        assertEquals("1990-03-07", save.params.get("birthday"));
        assertNull("no picture, no avatar", save.params.get("avatar"));
        assertEquals(0, count("base/file/upload"));
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnsetSexIsNotSavedAsTheShownDefault() throws Exception {
        // The info answer is edited to leave sex empty. The screen still shows "男", but the save
        // must leave sex out rather than send that shown default.
        server.answer("base/user/info", server.dataFile("base/user/info").replace("\"sex\": \"1\"", "\"sex\": \"\""));
        PersonalActivity a = personal();
        assertEquals("男", text(a, R.id.tv_sex));
        a.findViewById(R.id.bt_save).performClick();
        assertTrue(waitFor(() -> last("base/user/update") != null));
        assertNull(last("base/user/update").params.get("sex"));
    }

    @Test
    public void boundAccountsListedAndBindingEndsAtTheHost() throws Exception {
        signIn("bearer access-1");
        SetUpActivity set = start(MainTest.openFromMine(R.id.tv_setup));
        drainStarted();
        // Intents left from opening Mine and settings were drained just before, so startNext takes
        // the account screen.
        set.findViewById(R.id.rl_zhanghao).performClick();
        AccountManagementActivity a = startNext();
        assertTrue(waitFor(() -> "已绑定".equals(text(a, R.id.tv_bindaccount_qq))));
        assertEquals("点击绑定", text(a, R.id.tv_bindaccount_wechat));
        assertEquals("点击绑定", text(a, R.id.tv_bindaccount_weibo));
        // The host cancels each bind, so a failure toast is shown and neither bind_add nor
        // bind_del is sent.
        a.findViewById(R.id.li_bind_wechat).performClick();
        assertTrue(waitFor(() -> "微信用户绑定失败，请稍后再试 用户取消".equals(ShadowToast.getTextOfLatestToast())));
        a.findViewById(R.id.li_bind_qq).performClick();
        assertTrue(waitFor(() -> "QQ用户绑定失败，请稍后再试 用户取消".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, count("base/user/bind_add") + count("base/user/bind_del"));
    }

    @Test
    public void changePhoneVerifyOldThenConfirmNew() throws Exception {
        PersonalActivity p = personal();
        drainStarted();
        p.findViewById(R.id.ll_shouji).performClick();
        ChangePhoneActivity a = startNext();
        assertTrue(waitFor(() -> "13812345678".equals(text(a, R.id.tv_phone))));
        // Verifying before a code has been requested only shows a toast. After the code request
        // the button counts down, and the verify request sends the typed code with the current
        // number.
        a.findViewById(R.id.btn_yanzheng).performClick();
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.tv_smsgetyzm).performClick();
        assertTrue(waitFor(() -> text(a, R.id.tv_smsgetyzm).endsWith("秒后重试")));
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_yanzheng, "482916");
        a.findViewById(R.id.btn_yanzheng).performClick();
        assertTrue(waitFor(a::isFinishing));
        assertEquals("482916", last("base/common/yanzheng").params.get("smsCode"));
        assertEquals("13812345678", last("base/common/yanzheng").params.get("mobile"));

        // The old screen has finished, and the next intent is the confirmation screen for the new
        // number.
        ChangePhoneConfirmActivity c = startNext();
        type(c, R.id.et_phone, "13698765432");
        c.findViewById(R.id.tv_smsgetyzm).performClick();
        assertTrue(waitFor(() -> text(c, R.id.tv_smsgetyzm).endsWith("秒后重试")));
        type(c, R.id.et_yanzheng, "517302");
        // The info count taken before confirming lets the last wait see that personal data is
        // reloaded after a successful change.
        int infos = count("base/user/info");
        c.findViewById(R.id.btn_yanzheng).performClick();
        assertTrue(waitFor(c::isFinishing));
        ServerStandIn.Received change = last("base/attention/changePhone");
        assertEquals("13698765432", change.params.get("mobile"));
        assertEquals("517302", change.params.get("smsCode"));
        assertEquals("手机号更换成功", ShadowToast.getTextOfLatestToast());
        assertTrue("personal data reloads", waitFor(() -> count("base/user/info") > infos));
    }

    @Test
    public void changePhoneRefusedStaysOpen() throws Exception {
        // Code "5000" is a refusal: its info is toasted and the confirmation screen stays open.
        server.answer("base/attention/changePhone", "{\"code\":\"5000\",\"info\":\"验证码已过期\"}");
        signIn("bearer access-1");
        ChangePhoneConfirmActivity c = start(new android.content.Intent(app(), ChangePhoneConfirmActivity.class));
        type(c, R.id.et_phone, "13698765432");
        type(c, R.id.et_yanzheng, "000000");
        c.findViewById(R.id.btn_yanzheng).performClick();
        assertTrue(waitFor(() -> "验证码已过期".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(c.isFinishing());
    }
}
