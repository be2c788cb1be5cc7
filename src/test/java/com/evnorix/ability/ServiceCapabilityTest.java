/*
 * Runs one ability's three questions from opening to submitting. openTest loads the questions,
 * answer taps an option and advances the clock, and answerAll answers all three and starts the
 * result screen that the question page launches. Results are checked on the result screen, then
 * submitted by finish or continue, and both paths post to base/ability/subExam. The per-question
 * timer is tested by advancing the Robolectric clock with pass, with and without a tap shortly
 * before it runs out.
 */
package com.evnorix.ability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evnorix.education.R;
import com.evnorix.education.activity.ServiceCapabilityActivity;
import com.evnorix.education.activity.ServiceCapabilityResultActivity;
import com.evnorix.model.LocationMessageEvent;
import com.evnorix.model.SubjectListM;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Answering an ability's questions, the result and submitting it. */
public class ServiceCapabilityTest extends AbilityTestBase {

    /**
     * Records the type of every LocationMessageEvent posted on the EventBus. It is registered only
     * around the finish click, so it sees just the events that click causes.
     */
    public static class Events {
        final List<String> types = new ArrayList<>();
        @Subscribe public void on(LocationMessageEvent e) { types.add(e.getType()); }
    }

    /**
     * Opens ability "ai-01" and returns only once its three questions have loaded, so that every
     * caller starts at question 1 of 3.
     */
    private ServiceCapabilityActivity openTest() throws Exception {
        signIn(TOKEN);
        Intent intent = new Intent(app(), ServiceCapabilityActivity.class)
                .putExtra("title", "服务能力").putExtra("id", "ai-01");
        ServiceCapabilityActivity page = start(intent);
        assertTrue(waitFor(() -> page.getList_Subject().size() == 3));
        return page;
    }

    /**
     * The progress label reads "index/total  title   rank", for example "1/3  服务能力   白银段位".
     */
    private static String progress(ServiceCapabilityActivity page) {
        return ((TextView) page.findViewById(R.id.tv_subject_nummess)).getText().toString();
    }

    /** Taps option number n (0 = A) of the question shown and lets the second pass. */
    private static void answer(ServiceCapabilityActivity page, int n) throws Exception {
        // layout() must run first or the options list has no children. Child n + 1 is clicked, so
        // the first child is skipped: n = 0 clicks child 1. pass(1100) then lets the delayed move
        // to the next question run.
        layout(page);
        RecyclerView options = page.findViewById(R.id.recy_options);
        options.getChildAt(n + 1).findViewById(R.id.li_options).performClick();
        pass(1100);
    }

    private ServiceCapabilityResultActivity answerAll() throws Exception {
        ServiceCapabilityActivity page = openTest();
        // The answers A, B, A are two right and one wrong. After the third answer the page starts
        // the result screen and finishes itself.
        assertEquals("1/3  服务能力   白银段位", progress(page));
        answer(page, 0);                       // right
        assertEquals("2/3  服务能力   白银段位", progress(page));
        answer(page, 1);                       // right
        answer(page, 0);                       // wrong
        Intent intent = nextStarted();
        assertEquals(ServiceCapabilityResultActivity.class.getName(), cls(intent));
        assertTrue(page.isFinishing());
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void answersAreCountedShownAndSubmitted() throws Exception {
        ServiceCapabilityResultActivity result = answerAll();
        // The list first shows two items. Tapping the wrong-count label narrows it to the one
        // wrong question, whose row shows correct answer B.
        assertEquals("正确题目:2道", ((TextView) result.findViewById(R.id.tv_result_right)).getText().toString());
        assertEquals("错误题目:1道", ((TextView) result.findViewById(R.id.tv_result_wrong)).getText().toString());
        RecyclerView rows = result.findViewById(R.id.recyclerView_result);
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertEquals(2, rows.getAdapter().getItemCount());
        result.findViewById(R.id.tv_result_wrong).performClick();
        assertEquals(1, rows.getAdapter().getItemCount());
        layout(result);
        assertEquals("正确答案：B了解学习效果并改进服务",
                ((TextView) rows.getChildAt(0).findViewById(R.id.tv_daan)).getText().toString());

        Events listener = new Events();
        List<String> events = listener.types;
        // The listener is unregistered in finally, so a failed wait cannot leave it on the default
        // bus for later tests.
        EventBus.getDefault().register(listener);
        try {
            result.findViewById(R.id.tv_finish).performClick();
            assertTrue(waitFor(() -> events.contains("刷新能力测评")));
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        assertTrue(result.isFinishing());
        // The submitted answer is a JSON array that names the exam and includes two of the chosen
        // option ids.
        java.util.Map<String, String> params = lastSent("base/ability/subExam").params;
        assertEquals("ai-01", params.get("abilityItemId"));
        String answer = params.get("answer");
        assertTrue(answer, answer.startsWith("[") && answer.contains("\"examId\":\"ex-101\"")
                && answer.contains("\"examoptId\":\"op-1011\"") && answer.contains("\"examoptId\":\"op-1031\""));
    }

    @Test
    public void continuingSubmitsAndStartsTheTestAgain() throws Exception {
        ServiceCapabilityResultActivity result = answerAll();
        // The subExam count is taken before continue, so the wait sees the new submission. The
        // restarted question screen is then polled for up to 50 × 100 ms of clock time.
        int before = sent("base/ability/subExam").size();
        result.findViewById(R.id.tv_continue).performClick();
        assertTrue(waitFor(() -> sent("base/ability/subExam").size() > before));
        Intent again = null;
        for (int i = 0; i < 50 && again == null; i++) { pass(100); again = nextStarted(); }
        assertEquals(ServiceCapabilityActivity.class.getName(), cls(again));
        assertEquals("ai-01", again.getStringExtra("id"));
        assertEquals("服务能力", again.getStringExtra("title"));
    }

    @Test
    public void timeRunningOutCountsTheQuestionWrong() throws Exception {
        ServiceCapabilityActivity page = openTest();
        // With no tap, 31 s of clock runs out the first question's timer. The question counts as
        // wrong, keeps an empty chosen id and progress moves to 2/3.
        pass(31000);
        assertEquals("2/3  服务能力   白银段位", progress(page));
        assertEquals(1, page.getList_wrong().size());
        assertEquals("", page.getList_Subject().get(0).getChooseid());
    }

    @Test
    public void aTapJustBeforeTheTimeRunsOutMovesOnOnce() throws Exception {
        ServiceCapabilityActivity page = openTest();
        // A tap at 29.5 s still counts. answer's extra 1.1 s passes the point where the timer
        // would have fired, yet progress stops at 2/3, so the question advances only once.
        pass(29500);
        answer(page, 0);
        assertEquals("2/3  服务能力   白银段位", progress(page));
        assertTrue(page.getList_Subject().get(0).getChooseid().length() > 0);
    }

    @Test
    public void anEmptyQuestionBankSaysSoAndARefusedSubmitIsShown() throws Exception {
        // An empty question list shows the empty view and its hint and hides the question area.
        // resetAnswers restores the usual answers for the full run, and a refused submit shows its
        // info and keeps the result screen open.
        server.answer("base/ability/getSubject", "{\"code\":\"200\",\"info\":\"成功\",\"data\":{\"duan\":\"\",\"list\":[]}}");
        signIn(TOKEN);
        ServiceCapabilityActivity page = start(new Intent(app(), ServiceCapabilityActivity.class)
                .putExtra("title", "管理能力").putExtra("id", "ai-06"));
        assertTrue(waitFor(() -> page.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE));
        assertEquals("暂无题库信息", ((TextView) page.findViewById(R.id.empty_hint)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.li_timu).getVisibility());

        server.resetAnswers();
        ServiceCapabilityResultActivity result = answerAll();
        server.answer("base/ability/subExam", "{\"code\":\"500\",\"info\":\"提交失败，请重试\"}");
        result.findViewById(R.id.tv_finish).performClick();
        assertTrue(waitFor(() -> "提交失败，请重试".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(!result.isFinishing());
    }
}
