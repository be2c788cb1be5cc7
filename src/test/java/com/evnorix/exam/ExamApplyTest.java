/*
 * Tests applying for exam sessions. An apply list fetched for exam type 11 leads to the session
 * chooser, whose nested lists are exam, then date, then time slot. One test picks a session for
 * each exam and expects the chosen session ids, joined by commas, in the order request, followed
 * by the pay screen. The other test checks the refusals for an empty choice, a full session and an
 * incomplete choice.
 */
package com.evnorix.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.evnorix.education.ChooseExamTimesActivity;
import com.evnorix.education.ExamApplayListActivity;
import com.evnorix.education.ExamPayActivity;
import com.evnorix.education.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ExamApplyTest extends ExamTestBase {
    /** The time slot view: exam row, date row, slot row of the session list. */
    static View slot(ChooseExamTimesActivity a, int exam, int date, int time) {
        // Each level is looked up inside the row laid out at the level above. row() measures and
        // lays out each list at 1080 pixels wide so that its rows exist before lookup.
        View examRow = row(a.getWindow().getDecorView(), R.id.recycle_list_exam, exam);
        View dateRow = row(examRow, R.id.recycle_examtimes, date);
        return row(dateRow, R.id.recycle_examtimes2, time);
    }

    private static ChooseExamTimesActivity sessions() throws Exception {
        ExamApplayListActivity list = start(new Intent(app(), ExamApplayListActivity.class).putExtra("id", "11"));
        // Waits until the server's answer has bound two rows. The list request must carry the
        // intent's id as examTypeId.
        assertTrue(waitFor(() -> items(list.getWindow().getDecorView(), R.id.recycle_list) == 2));
        assertEquals("11", last("base/user/examTypelist").params.get("examTypeId"));
        row(list.getWindow().getDecorView(), R.id.recycle_list, 0).findViewById(R.id.tv_examapplay_applay).performClick();
        Intent choose = opened(ChooseExamTimesActivity.class);
        assertEquals("E2026001", choose.getStringExtra("examId"));
        ChooseExamTimesActivity a = start(choose);
        assertTrue(waitFor(() -> items(a.getWindow().getDecorView(), R.id.recycle_list_exam) == 3));
        return a;
    }

    @Test
    public void applyListLeadsToSessionsAndChosenSessionsMakeAnOrder() throws Exception {
        ChooseExamTimesActivity a = sessions();
        assertEquals("E2026001", last("base/user/getexamSeason").params.get("examId"));
        assertTrue(visibleTexts(a).contains("报名项目：2026年养老护理员（四级）职业技能等级认定"));
        assertTrue(visibleTexts(a).contains("已报：12/30人"));
        slot(a, 0, 0, 0).findViewById(R.id.li_exam_time).performClick();
        // Exam 0, date 0, slot 0 and exam 1, date 0, slot 1 are expected to become session ids
        // 9001 and 9102, in that order, in the request.
        slot(a, 1, 0, 1).findViewById(R.id.li_exam_time).performClick();
        assertTrue(((CheckBox) slot(a, 0, 0, 0).findViewById(R.id.cb_time)).isChecked());
        a.findViewById(R.id.tv_exam_applay).performClick();
        assertTrue(waitFor(() -> last("base/user/addsubjects") != null));
        assertEquals("9001,9102", last("base/user/addsubjects").params.get("seasonId"));
        assertEquals("E2026001", last("base/user/addsubjects").params.get("examId"));
        assertTrue(waitFor(() -> nextIs(ExamPayActivity.class)));
    }

    private static Intent payIntent;

    /**
     * This is called repeatedly as a waitFor condition. Each call moves on through the started
     * screens via opened() and keeps the last intent it found. It succeeds only when a pay screen
     * with the expected order id appears.
     */
    private static boolean nextIs(Class<?> cls) {
        payIntent = opened(cls);
        return payIntent != null && "EX202612180001".equals(payIntent.getStringExtra("orderId"));
    }

    @Test
    public void sessionChoiceRules() throws Exception {
        ChooseExamTimesActivity a = sessions();
        a.findViewById(R.id.tv_exam_applay).performClick();
        assertEquals("请选择考试时间", ShadowToast.getTextOfLatestToast());
        // a full session (30/30) cannot be chosen
        slot(a, 0, 0, 1).findViewById(R.id.li_exam_time).performClick();
        assertEquals("报名场次已满", ShadowToast.getTextOfLatestToast());
        // one session per exam: choosing another date moves the choice
        slot(a, 0, 0, 0).findViewById(R.id.li_exam_time).performClick();
        slot(a, 0, 1, 0).findViewById(R.id.li_exam_time).performClick();
        assertFalse(((CheckBox) slot(a, 0, 0, 0).findViewById(R.id.cb_time)).isChecked());
        assertEquals("9003", a.getChoosedExamIds());
        // every exam needs a session
        a.findViewById(R.id.tv_exam_applay).performClick();
        assertEquals("请选择完整的考试场次", ShadowToast.getTextOfLatestToast());
        assertEquals(null, last("base/user/addsubjects"));
    }
}
