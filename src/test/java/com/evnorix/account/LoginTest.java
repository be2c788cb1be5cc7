/*
 * Covers signing in on LoginActivity and binding a phone after third-party sign-in. Most tests
 * call login(), which marks the agreement as accepted first so no popup covers the screen. They
 * type into the fields, click, wait for the stored current user or a toast, and inspect the last
 * request to each path. The test number's password sign-in depends on the system property
 * evnorix.testCode, which is set and cleared within a single test.
 */
package com.evnorix.account;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evnorix.bean.User;
import com.evnorix.education.BandAccountActivity;
import com.evnorix.education.LoginActivity;
import com.evnorix.education.MainActivity;
import com.evnorix.education.R;
import com.evnorix.utils.PreferencesUtils;
import com.evnorix.utils.SPutils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ServerStandIn;

/** Sign-in by SMS code and password, third-party sign-in, binding a phone. */
public class LoginTest extends AccountTestBase {
    /**
     * agreed() must run before start, or the first-start agreement dialog opens over the screen.
     */
    private LoginActivity login() throws Exception {
        agreed();
        return start(new Intent(app(), LoginActivity.class));
    }

    @Test
    public void smsCodeSignIn() throws Exception {
        LoginActivity a = login();
        type(a, R.id.et_name, "13912345678");
        a.findViewById(R.id.tv_smsgetyzm).performClick();
        TextView get = a.findViewById(R.id.tv_smsgetyzm);
        // After the code request the label counts down. The request uses account type App_Person
        // and does not send the number in plain form, and after 60 s of clock the label returns to
        // "获取验证码".
        assertTrue(waitFor(() -> get.getText().toString().endsWith("秒后重发")));
        ServerStandIn.Received sms = last("base/common/sendSms");
        assertEquals("App_Person", sms.params.get("accountType"));
        assertNotEquals("the number goes encrypted", "13912345678", sms.params.get("mobile"));
        pass(60000);
        assertEquals("获取验证码", get.getText().toString());

        // In this mode et_pwd holds the SMS code. Sign-in sends it as smscode, and the stored
        // token is the one that init_login sends as Authorization.
        type(a, R.id.et_pwd, "482916");
        a.findViewById(R.id.bt_login).performClick();
        assertTrue(waitFor(() -> SPutils.getCurrentUser(app()) != null));
        ServerStandIn.Received token = last("login/token");
        assertEquals("13912345678", token.params.get("username"));
        assertEquals("482916", token.params.get("smscode"));
        User user = SPutils.getCurrentUser(app());
        assertEquals(last("base/common/init_login").headers.get("Authorization"), user.getToken());
        assertEquals("1001", user.getUserId());
        assertEquals("张老师的学生", user.getNickName());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void passwordSignInForTheTestNumbersOnlyWithTheirCodeSet() throws Exception {
        LoginActivity unset = login();
        type(unset, R.id.et_name, "13800000002");
        type(unset, R.id.et_pwd, "123456");
        // Without the property, the test number's password is sent as an SMS code and no password
        // field is sent.
        unset.findViewById(R.id.bt_login).performClick();
        assertTrue(waitFor(() -> count("login/token") == 1));
        assertEquals("123456", last("login/token").params.get("smscode"));
        assertNull(last("login/token").params.get("password"));

        System.setProperty("evnorix.testCode", "123456");
        try {
            // loginOut clears the first sign-in's user, so the wait below succeeds only for the
            // new sign-in. With the property matching the typed value, the token request carries
            // password and no smscode.
            SPutils.loginOut(app());
            LoginActivity a = login();
            type(a, R.id.et_name, "13800000002");
            type(a, R.id.et_pwd, "123456");
            a.findViewById(R.id.bt_login).performClick();
            assertTrue(waitFor(() -> count("login/token") == 2 && SPutils.getCurrentUser(app()) != null));
        } finally {
            System.clearProperty("evnorix.testCode");
        }
        ServerStandIn.Received token = last("login/token");
        assertEquals("123456", token.params.get("password"));
        assertNull(token.params.get("smscode"));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void wrongInputIsRefusedBeforeSending() throws Exception {
        LoginActivity a = login();
        // The request count is taken first. Each invalid input only shows a toast, a malformed
        // number is cleared from the field, and the 300 ms pass gives any late request time to
        // show up.
        int before = mine().size();
        a.findViewById(R.id.tv_smsgetyzm).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_name, "1391234");
        a.findViewById(R.id.tv_smsgetyzm).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.bt_login).performClick();
        assertEquals("手机号码格式错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) a.findViewById(R.id.et_name)).getText().toString());
        type(a, R.id.et_name, "13912345678");
        a.findViewById(R.id.bt_login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        pass(300);
        assertEquals(before, mine().size());
    }

    @Test
    public void serverRefusalShowsItsInfoAndStoresNoUser() throws Exception {
        // Code "1001" is a refusal: its info is toasted, no user is stored and no screen opens.
        server.answer("login/token", "{\"code\":\"1001\",\"info\":\"验证码错误\"}");
        LoginActivity a = login();
        type(a, R.id.et_name, "13912345678");
        type(a, R.id.et_pwd, "000000");
        a.findViewById(R.id.bt_login).performClick();
        assertTrue(waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(SPutils.getCurrentUser(app()));
        assertNull(nextStarted());
    }

    @Test
    public void agreementPopupOnFirstStartOnly() throws Exception {
        // With the flag at 0 the dialog shows, and its OK view stores 1. A second start then opens
        // no new dialog, so the latest dialog is the same object.
        PreferencesUtils.putInt(app(), "first_xieyi", 0);
        start(new Intent(app(), LoginActivity.class));
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.tv_normal_ok).performClick();
        assertEquals(1, PreferencesUtils.getInt(app(), "first_xieyi", 0));
        start(new Intent(app(), LoginActivity.class));
        assertSame(d, ShadowDialog.getLatestDialog());
    }

    @Test
    public void thirdPartySignInCancelledByTheHost() throws Exception {
        LoginActivity a = login();
        // The host cancels both sign-ins, so a failure toast is shown, no user is stored and
        // third_login is never called.
        a.findViewById(R.id.login_wx).performClick();
        assertTrue(waitFor(() -> "微信用户登录失败，请稍后再试 用户取消".equals(ShadowToast.getTextOfLatestToast())));
        a.findViewById(R.id.login_qq).performClick();
        assertTrue(waitFor(() -> "QQ用户登录失败，请稍后再试 用户取消".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(SPutils.getCurrentUser(app()));
        assertEquals(0, count("base/common/third_login"));
    }

    @Test
    public void bindPhoneAfterThirdPartySignIn() throws Exception {
        // the Intent LoginActivity builds for an account with bindStatus 0
        BandAccountActivity a = start(new Intent(app(), BandAccountActivity.class).putExtra("accountId", "wx-778")
                .putExtra("username", "wx_778").putExtra("password", "p-778").putExtra("loginType", "Weixin").putExtra("title", "注册账号"));
        // Binding sends the third-party account id, the mobile number and the code to bind_mobile.
        // It then signs in with the third-party username and stores the login type before opening
        // MainActivity.
        type(a, R.id.et_name, "13912345678");
        a.findViewById(R.id.tv_smsgetyzm).performClick();
        assertTrue(waitFor(() -> ((TextView) a.findViewById(R.id.tv_smsgetyzm)).getText().toString().endsWith("秒后重发")));
        type(a, R.id.et_pwd, "482916");
        a.findViewById(R.id.bt_login).performClick();
        assertTrue(waitFor(() -> SPutils.getCurrentUser(app()) != null));
        ServerStandIn.Received bind = last("base/common/bind_mobile");
        assertEquals("wx-778", bind.params.get("accountId"));
        assertEquals("13912345678", bind.params.get("mobile"));
        assertEquals("482916", bind.params.get("smsCode"));
        assertEquals("wx_778", last("login/token").params.get("username"));
        assertEquals("Weixin", SPutils.getString(app(), "loginType"));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
