/*
 * Exercises education records across several screens: the profile's list with deletion, the add
 * form with its pickers and required certificate, the background summary that leads to the edit
 * form, and the empty add entry. The base class signs in before each test. Server answers are the
 * defaults except where a test sets one path with server.answer. Progress is checked through
 * adapter item counts, toasts and the last request recorded per path, and waitFor is used wherever
 * a server answer fills the screen later.
 */
package com.evnorix.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.evnorix.education.AddEducationActivity;
import com.evnorix.education.AddEducationSeconedActivity;
import com.evnorix.education.EducationExperienceActivity;
import com.evnorix.education.EducationPriticeActivity;
import com.evnorix.education.PerAccountMessActivity;
import com.evnorix.education.R;
import com.evnorix.education.activity.EduationalBackgroundActivity;

import org.junit.Test;

import server.ServerStandIn;

/** Education records, list, add and edit; and the AddEducationActivity entry. */
public class EducationTest extends ProfileTestBase {
    @Test
    public void listShowsRecordsAndDeletesOne() throws Exception {
        // The test opens the list from the profile row, so opened() has to find the education
        // screen among the intents started since then.
        PerAccountMessActivity p = start(new Intent(app(), PerAccountMessActivity.class));
        click(p, R.id.li_peraccount_education);
        EducationExperienceActivity e = start(opened(EducationExperienceActivity.class));
        // The list reports three items. The third row holds the li_education_add2 control that the
        // next test uses to add a record.
        assertTrue(waitFor(() -> items(e, R.id.recycle_list) == 3));
        View first = row(e, R.id.recycle_list, 0);
        assertEquals("北京师范大学", text(first, R.id.tv_education_name));
        assertEquals("学历：本科", text(first, R.id.tv_educatin_xueli));
        assertEquals("就读时间：2008-09至2012-07", text(first, R.id.tv_educatin_time));

        // Deleting asks for confirmation first. Confirming sends delEduation for record e1, and
        // the list drops to two items.
        first.findViewById(R.id.li_educationdel).performClick();
        tapInDialog(R.id.tv_pop_ok);
        assertTrue(waitFor(() -> items(e, R.id.recycle_list) == 2));
        assertEquals("e1", last("base/user/delEduation").params.get("eduationId"));
        assertEquals("删除成功", toast());
    }

    @Test
    public void addStopsAtTheCertificatePicture() throws Exception {
        EducationExperienceActivity e = start(new Intent(app(), EducationExperienceActivity.class));
        assertTrue(waitFor(() -> items(e, R.id.recycle_list) == 3));
        row(e, R.id.recycle_list, 2).findViewById(R.id.li_education_add2).performClick();
        AddEducationSeconedActivity a = start(opened(AddEducationSeconedActivity.class));
        // Waits until three majors have loaded before filling in the form.
        assertTrue(waitFor(() -> a.getListMajor().size() == 3));
        assertEquals("保存", text(a, R.id.bt_educationnext));

        setText(a, R.id.et_school_name, "首都师范大学");
        // With only the school name set, the first complaint is about the missing education level.
        click(a, R.id.bt_educationnext);
        assertEquals("请选择学历", toast());
        click(a, R.id.lay_xueli);
        // Confirming the level picker without moving it sets 大专, with code 2 kept in the activity.
        tapInDialog(R.id.tv_dialog_select_ok);
        assertEquals("大专", text(a, R.id.tv_education));
        assertEquals("2", a.getXlCode());
        click(a, R.id.lay_permission);
        tapInDialog(R.id.tv_dialog_select_ok);
        click(a, R.id.lay_start);
        tapInDialog(R.id.tv_time_popu_sure);
        click(a, R.id.lay_end);
        tapInDialog(R.id.tv_time_popu_sure);
        // With every text and picker field set, the certificate picture is the only check left
        // failing.
        setText(a, R.id.et_book_number, "104191201505000321");
        click(a, R.id.bt_educationnext);
        assertEquals("请上传您的毕业证书", toast());

        // the picture picker stand-in picks nothing: no upload, still no certificate
        click(a, R.id.iv_graduation);
        // Picks menu entry 1 on the certificate picture's menu.
        chooseInMenu(1);
        click(a, R.id.bt_educationnext);
        assertEquals("请上传您的毕业证书", toast());
        assertNull(last("base/file/upload"));

        // a picked certificate whose upload fails is still missing
        server.answer("base/file/upload", "{\"code\":\"500\",\"info\":\"上传失败\"}");
        // Skips the picker by setting the local path and photo type 1 and then calling getPicData
        // directly. This sends a real upload, and the server answers it with code 500.
        java.io.File picked = java.io.File.createTempFile("diploma", ".jpg");
        a.setGraduation_locaurl(picked.getPath());
        a.setPhotoType(1);
        a.getPicData(picked.getPath());
        // The upload runs asynchronously, so the test waits for it. After it fails, saving still
        // reports the missing certificate and never sends addEducation.
        assertTrue(waitFor(() -> last("base/file/upload") != null));
        click(a, R.id.bt_educationnext);
        assertEquals("请上传您的毕业证书", toast());
        assertNull(last("base/third/addEducation"));
    }

    @Test
    public void backgroundOpensEditAndSaves() throws Exception {
        EduationalBackgroundActivity b = start(new Intent(app(), EduationalBackgroundActivity.class));
        // Waits until the school name is filled, which shows the background answer has arrived.
        assertTrue(waitFor(() -> text(b, R.id.tv_schoolname).length() > 0));
        assertEquals("北京师范大学", text(b, R.id.tv_schoolname));
        assertEquals("2008-09至2012-07", text(b, R.id.tv_jiudu_time));
        assertEquals("是", text(b, R.id.tv_tong));
        click(b, R.id.bt_scoreedit);
        // The edit intent carries geren "1".
        Intent edit = opened(EducationPriticeActivity.class);
        assertEquals("1", edit.getStringExtra("geren"));
        EducationPriticeActivity p = start(edit);
        assertTrue(waitFor(() -> text(p, R.id.tv_permission).length() > 0));
        assertEquals("保存", text(p, R.id.bt_educationnext));
        setText(p, R.id.et_book_number, "100271201205009999");
        click(p, R.id.bt_educationnext);
        // Saving finishes the screen. The request keeps the loaded id edu-11, major zy02 and
        // diploma path, and carries only the certificate number that was typed.
        assertTrue(waitFor(p::isFinishing));
        ServerStandIn.Received r = last("base/user/updateEducation");
        assertEquals("edu-11", r.params.get("id"));
        assertEquals("zy02", r.params.get("major"));
        assertEquals("100271201205009999", r.params.get("certificateNo"));
        assertEquals("upload/education/diploma-11.png", r.params.get("diploma"));
    }

    @Test
    public void verifiedEducationCannotBeEdited() throws Exception {
        // This answer marks the education as verified (isEducation 1) and unified 0. The screen
        // then hides the edit button and shows 否.
        server.answer("base/ability/myEducationPage", "{\"code\":\"200\",\"info\":\"成功\",\"data\":{\"studyScore\":\"90\",\"education\":{\"isEducation\":1,\"unified\":0,\"schoolName\":\"首都医科大学\",\"diploma\":\"upload/education/d2.png\",\"academicImg\":\"\"}}}");
        EduationalBackgroundActivity b = start(new Intent(app(), EduationalBackgroundActivity.class));
        assertTrue(waitFor(() -> text(b, R.id.tv_schoolname).length() > 0));
        assertEquals(View.GONE, b.findViewById(R.id.bt_scoreedit).getVisibility());
        assertEquals("否", text(b, R.id.tv_tong));
    }

    @Test
    public void addEducationEntryOpensEmpty() throws Exception {
        AddEducationActivity a = start(new Intent(app(), AddEducationActivity.class));
        assertTrue(visibleTexts(a).contains("教育经历"));
        // The add entry starts with no rows in li_education_all.
        assertEquals(0, ((LinearLayout) a.findViewById(R.id.li_education_all)).getChildCount());
    }
}
