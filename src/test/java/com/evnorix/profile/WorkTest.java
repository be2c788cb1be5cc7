/*
 * Walks the base data, education practice and work practice screens and the profile's work list.
 * The first test follows the chained flow: saving base data opens education practice, and saving
 * that opens the work practice list. Each step is found with awaitOpened, because the next screen
 * starts only after a server answer. The other tests check field validation, the read-only state
 * of a verified education record, and editing or adding work records. They assert on the codes or
 * labels that the pickers and the loaded data put into requests.
 */
package com.evnorix.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.evnorix.education.AddWorkPriticeActivity;
import com.evnorix.education.AddWorkSeconedPriticeActivity;
import com.evnorix.education.BaseDataActivity;
import com.evnorix.education.EducationPriticeActivity;
import com.evnorix.education.PerAccountMessActivity;
import com.evnorix.education.R;
import com.evnorix.education.WorkPriticeActivity;
import com.evnorix.education.WorkPriticeSeconedActivity;

import org.junit.Test;

import server.ServerStandIn;

/** Base data, education practice and work practice. */
public class WorkTest extends ProfileTestBase {
    @Test
    public void baseDataSavesAndLeadsToEducationThenWork() throws Exception {
        // Waits for the name field, the sign that the base data answer has filled the form.
        BaseDataActivity b = start(new Intent(app(), BaseDataActivity.class));
        assertTrue(waitFor(() -> text(b, R.id.et_name).length() > 0));
        assertEquals("1990-03-07", text(b, R.id.tv_month));
        assertEquals("北京朝阳区社区养老服务中心", text(b, R.id.et_company));
        // Clicking lay_men sends sex "2" in the update request.
        click(b, R.id.lay_men);
        click(b, R.id.btn_submit);
        // The update request is read only after the education screen has opened.
        Intent next = awaitOpened(EducationPriticeActivity.class);
        ServerStandIn.Received r = last("base/user/update");
        assertEquals("2", r.params.get("sex"));
        assertEquals("13812345678", r.params.get("mobile"));

        EducationPriticeActivity e = start(next);
        // Waits for the level, the last field the education answer fills.
        assertTrue(waitFor(() -> text(e, R.id.tv_level).length() > 0));
        assertEquals("北京师范大学", text(e, R.id.et_school_name));
        assertEquals("本科", text(e, R.id.tv_education));
        assertEquals("汉语言文学", text(e, R.id.tv_permission));
        assertEquals("中级", text(e, R.id.tv_level));
        click(e, R.id.bt_educationnext);
        awaitOpened(WorkPriticeActivity.class);
        // Saving unchanged sends education code 3 for the loaded 本科 and opens the work practice
        // list.
        assertEquals("3", last("base/user/updateEducation").params.get("education"));
    }

    @Test
    public void baseDataChecksThePhoneNumber() throws Exception {
        BaseDataActivity b = start(new Intent(app(), BaseDataActivity.class));
        assertTrue(waitFor(() -> text(b, R.id.et_name).length() > 0));
        // A 10-digit number fails the contact check and an 11-digit one passes. An email with no @
        // then fails, and no update request is sent.
        setText(b, R.id.et_connect, "1381234567");
        click(b, R.id.btn_submit);
        assertEquals("请输入正确的联系方式", toast());
        setText(b, R.id.et_connect, "13812345678");
        setText(b, R.id.et_email, "wangxm");
        click(b, R.id.btn_submit);
        assertEquals("请输入正确的邮箱", toast());
        assertNull(last("base/user/update"));
    }

    @Test
    public void verifiedEducationPracticeIsReadOnly() throws Exception {
        // This answer marks the education record as verified (isEducation 1) with unified 2. The
        // screen hides its save button.
        server.answer("base/user/education_list", "{\"code\":\"200\",\"info\":\"成功\",\"data\":{\"education\":{\"id\":\"edu-2\",\"schoolName\":\"首都医科大学\",\"unified\":\"2\",\"grade\":\"\",\"isEducation\":\"1\"}}}");
        EducationPriticeActivity e = start(new Intent(app(), EducationPriticeActivity.class));
        assertTrue(waitFor(() -> text(e, R.id.et_school_name).length() > 0));
        assertEquals(View.GONE, e.findViewById(R.id.bt_educationnext).getVisibility());
        // The type stays 2 after lay_men is clicked, so the read-only screen ignores that choice.
        assertEquals("2", e.getType());
        click(e, R.id.lay_men);
        assertEquals("2", e.getType());
    }

    @Test
    public void workListEditsARecord() throws Exception {
        WorkPriticeActivity w = start(new Intent(app(), WorkPriticeActivity.class));
        // Three items in the work list. The third row holds the rel_add control used to add a
        // record.
        assertTrue(waitFor(() -> items(w, R.id.recyclerView) == 3));
        View first = row(w, R.id.recyclerView, 0);
        assertEquals("工作年限：5年以上", text(first, R.id.tv_year));
        assertEquals("职位：护理主管", text(first, R.id.tv_position));
        // Tapping a record opens the edit screen with its id, w1. Once the record loads, the title
        // reads 修改工作经历.
        first.findViewById(R.id.li_work).performClick();
        Intent edit = opened(AddWorkPriticeActivity.class);
        assertEquals("w1", edit.getStringExtra("id"));
        AddWorkPriticeActivity a = start(edit);
        assertTrue(waitFor(() -> text(a, R.id.et_company_name).length() > 0));
        assertTrue(visibleTexts(a).contains("修改工作经历"));
        assertEquals("社区养老", text(a, R.id.tv_yetai));
        assertEquals("5年以上", text(a, R.id.tv_year));
        setText(a, R.id.et_intro, "负责护理团队培训");
        // The edit request sends codes, not the labels shown: position gw02, operationType yt02,
        // and workingLife 3 for the displayed 5年以上.
        click(a, R.id.bt_next);
        assertTrue(waitFor(a::isFinishing));
        ServerStandIn.Received r = last("base/user/workcourse_sub");
        assertEquals("w1", r.params.get("id"));
        assertEquals("gw02", r.params.get("position"));
        assertEquals("3", r.params.get("workingLife"));
        assertEquals("yt02", r.params.get("operationType"));
    }

    @Test
    public void workAddNeedsTheCompany() throws Exception {
        WorkPriticeActivity w = start(new Intent(app(), WorkPriticeActivity.class));
        assertTrue(waitFor(() -> items(w, R.id.recyclerView) == 3));
        row(w, R.id.recyclerView, 2).findViewById(R.id.rel_add).performClick();
        AddWorkPriticeActivity a = start(opened(AddWorkPriticeActivity.class));
        // Waits for three year options, so the form has loaded before the save check.
        assertTrue(waitFor(() -> a.getListYear().size() == 3));
        assertTrue(visibleTexts(a).contains("添加工作经历"));
        // The first check on an empty form is the company name, and nothing is submitted.
        click(a, R.id.bt_next);
        assertEquals("请输入公司名称", toast());
        assertNull(last("base/user/workcourse_sub"));
    }

    @Test
    public void profileWorkListAddsARecord() throws Exception {
        PerAccountMessActivity p = start(new Intent(app(), PerAccountMessActivity.class));
        click(p, R.id.li_peraccount_work);
        WorkPriticeSeconedActivity w = start(opened(WorkPriticeSeconedActivity.class));
        assertTrue(waitFor(() -> items(w, R.id.recycle_list) == 3));
        View first = row(w, R.id.recycle_list, 0);
        assertEquals("职位：护理主管", text(first, R.id.tv_work_zhiwei));
        row(w, R.id.recycle_list, 2).findViewById(R.id.rel_add).performClick();
        AddWorkSeconedPriticeActivity a = start(opened(AddWorkSeconedPriticeActivity.class));
        assertTrue(waitFor(() -> a.getListYear().size() == 3));
        setText(a, R.id.et_company_name, "杭州西湖颐养中心");
        // Each picker is confirmed without moving it.
        click(a, R.id.lay_yetai);
        tapInDialog(R.id.tv_dialog_select_ok);
        click(a, R.id.lay_position);
        tapInDialog(R.id.tv_dialog_select_ok);
        click(a, R.id.lay_year);
        tapInDialog(R.id.tv_dialog_select_ok);
        setText(a, R.id.et_intro, "组织老年人康复活动");
        // This screen's addwork request sends labels rather than codes: operationType 居家养老 and
        // workingLife 1-3年, plus workLifeleaval "1".
        click(a, R.id.btn_commit);
        assertTrue(waitFor(a::isFinishing));
        ServerStandIn.Received r = last("base/third/addwork");
        assertEquals("居家养老", r.params.get("operationType"));
        assertEquals("1-3年", r.params.get("workingLife"));
        assertEquals("1", r.params.get("workLifeleaval"));
        assertEquals("添加成功", toast());
    }
}
