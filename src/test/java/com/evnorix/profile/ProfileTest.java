/*
 * Checks the account profile screen: that it can be reached from the skill exam screen, how it
 * fills from the user info answer, how its nationality and city pickers set fields, and which
 * checks its save button makes in which order. With the isGK extra, the same button applies for
 * the school roll instead of saving. The open helper waits for the phone field to fill, which
 * marks the profile answer as arrived. The UNVERIFIED answer is a template that the last test
 * edits by string replacement to turn on verification and the record flags.
 */
package com.evnorix.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evnorix.education.PerAccountMessActivity;
import com.evnorix.education.R;
import com.evnorix.education.SkillGradeExamActivity;

import org.junit.Test;

import server.ServerStandIn;

/** The account profile with its pickers, and the rules of its save button. */
public class ProfileTest extends ProfileTestBase {
    /**
     * A user info answer with licenseStatus 0, edutionTag and workTag 0, and empty userName,
     * idCard and card pictures. The later replace calls match these exact substrings, so a change
     * to their spelling or spacing makes the replacements silently do nothing.
     */
    private static final String UNVERIFIED = "{\"code\":\"200\",\"info\":\"成功\",\"data\":{\"edutionTag\":\"0\",\"workTag\":\"0\",\"trainTag\":\"0\",\"certificatesCount\":\"0\","
            + "\"userInfo\":{\"userName\":\"\",\"nickName\":\"学员\",\"mobile\":\"13900001111\",\"sex\":\"2\",\"email\":\"li@example.com\",\"idCard\":\"\",\"cardNoImg\":\"\",\"cardNoImg2\":\"\","
            + "\"nationality\":\"中国\",\"nation\":\"汉族\",\"learnCenter\":\"\",\"cityString\":\"北京市 北京市 朝阳区\",\"address\":\"建国路88号\",\"licenseStatus\":\"0\",\"schoolRegister\":\"1\"}}}";

    private PerAccountMessActivity open(Intent intent) throws Exception {
        PerAccountMessActivity p = start(intent);
        assertTrue(waitFor(() -> text(p, R.id.tv_peraccount_phone).length() > 0));
        return p;
    }

    @Test
    public void profileLoadsPicksAndSaves() throws Exception {
        // The profile is reached through the skill exam screen's bt_skillexam_permess.
        SkillGradeExamActivity exam = start(new Intent(app(), SkillGradeExamActivity.class));
        click(exam, R.id.bt_skillexam_permess);
        PerAccountMessActivity p = open(opened(PerAccountMessActivity.class));
        assertEquals("13812345678", text(p, R.id.tv_peraccount_phone));
        assertEquals("认证成功", text(p, R.id.ed_peraccount_identity));
        assertEquals("王晓梅", text(p, R.id.ed_peraccount_realname));
        assertEquals("已填写", text(p, R.id.ed_peraccount_education));
        assertEquals("2", text(p, R.id.ed_peraccount_credential));
        assertEquals("保存", text(p, R.id.bt_peraccount_save));

        click(p, R.id.li_peraccount_guoji);
        assertTrue(waitFor(() -> dialogShows("选择国籍")));
        // The nationality picker loads dictionary data with dicType state. Confirming it writes
        // the entry's name into the field and keeps the code jb01.
        assertEquals("state", last("base/third/getdicData").params.get("dicType"));
        tapInDialog("确定");
        assertEquals("北京市养老服务职业技能培训中心", text(p, R.id.ed_peraccount_guoji));
        assertEquals("jb01", p.getNation_code());

        click(p, R.id.li_peraccount_address);
        assertTrue(dialogShows("城市选择"));
        tapInDialog("确定");
        assertEquals("北京市 北京市 东城区", text(p, R.id.ed_peraccount_address));

        // Choosing rg_peraccount_woman sends sex "1" in the update, together with the picked city
        // string and the bearer header set at sign-in.
        click(p, R.id.rg_peraccount_woman);
        click(p, R.id.bt_peraccount_save);
        assertTrue(waitFor(p::isFinishing));
        ServerStandIn.Received r = last("base/user/updateUserInfo");
        assertEquals("1", r.params.get("sex"));
        assertEquals("北京市 北京市 东城区", r.params.get("cityString"));
        assertEquals("bearer access-1", r.headers.get("Authorization"));
        assertEquals("保存成功", toast());
    }

    @Test
    public void saveChecksFieldsInOrder() throws Exception {
        // The checks run in this order: empty email, then an email with no @, then an empty name.
        // None of them sends updateUserInfo.
        PerAccountMessActivity p = open(new Intent(app(), PerAccountMessActivity.class));
        setText(p, R.id.ed_peraccount_email, "");
        click(p, R.id.bt_peraccount_save);
        assertEquals("请输入邮箱地址", toast());
        setText(p, R.id.ed_peraccount_email, "wangxm.example.com");
        click(p, R.id.bt_peraccount_save);
        assertEquals("请输入正确的邮箱地址", toast());
        setText(p, R.id.ed_peraccount_realname, "");
        click(p, R.id.bt_peraccount_save);
        assertEquals("请输入姓名", toast());
        assertNull(last("base/user/updateUserInfo"));
    }

    @Test
    public void unverifiedUserMustVerifyAndCanApplyForSchoolRoll() throws Exception {
        server.answer("base/user/userInfo", UNVERIFIED);
        // The isGK extra set to 1 relabels the save button as the school-roll application.
        PerAccountMessActivity p = open(new Intent(app(), PerAccountMessActivity.class).putExtra("isGK", 1));
        assertEquals("未认证", text(p, R.id.ed_peraccount_identity));
        assertEquals("未填写", text(p, R.id.ed_peraccount_education));
        assertEquals("未填写", text(p, R.id.ed_peraccount_work));
        assertEquals("申请国开学籍", text(p, R.id.bt_peraccount_save));
        setText(p, R.id.ed_peraccount_realname, "李明");
        click(p, R.id.bt_peraccount_save);
        // An unverified identity stops the application at a toast, even with a name entered.
        assertEquals("请进行身份认证", toast());

        // once verified and filled in, the same button applies for the school roll
        server.answer("base/user/userInfo", UNVERIFIED.replace("\"licenseStatus\":\"0\"", "\"licenseStatus\":\"1\"")
                .replace("\"edutionTag\":\"0\",\"workTag\":\"0\"", "\"edutionTag\":\"1\",\"workTag\":\"1\""));
        // Reopens the screen with the edited answer, which has licenseStatus 1 and both record
        // flags set to 1.
        p = open(new Intent(app(), PerAccountMessActivity.class).putExtra("isGK", 1));
        // The count taken before the click lets sent wait for a new applygkNum request rather than
        // return an earlier one.
        int before = count("base/user/applygkNum");
        setText(p, R.id.ed_peraccount_realname, "李明");
        click(p, R.id.bt_peraccount_save);
        sent("base/user/applygkNum", before);
        // The application request carries no userName field.
        assertFalse(last("base/user/applygkNum").params.containsKey("userName"));
    }
}
