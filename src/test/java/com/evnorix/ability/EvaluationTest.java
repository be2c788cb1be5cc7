/*
 * Exercises the ability evaluation's start screen and evaluation screen under Robolectric. Each
 * test signs in, starts an activity and uses waitFor until the server's answer has been applied,
 * then checks views, the requests sent and the intent that follows a tap. The start-screen test
 * walks the start button's branches in a fixed order, changing one condition before each tap. The
 * other tests replace one answer through server.answer with a refusal, then check that its info is
 * shown and that nothing is started.
 */
package com.evnorix.ability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evnorix.education.BaseDataActivity;
import com.evnorix.education.EvalutionStartActivity;
import com.evnorix.education.LiveBuyActivity;
import com.evnorix.education.R;
import com.evnorix.education.activity.AbilityActivity;
import com.evnorix.education.activity.AbilityEvaluationActivity;
import com.evnorix.education.activity.ServiceCapabilityActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The evaluation's start screen and the evaluation screen with its ability rows. */
public class EvaluationTest extends AbilityTestBase {

    @Test
    public void startScreenNeedsTheAgreementThenOffersThePurchase() throws Exception {
        signIn(TOKEN);
        EvalutionStartActivity page = start(new Intent(app(), EvalutionStartActivity.class));
        // The id arrives in the abilityPage answer, so once it appears that request has been sent,
        // and it must carry the signed-in token as its Authorization header.
        assertTrue(waitFor(() -> "ab-2026-01".equals(page.getId())));
        assertEquals(TOKEN, lastSent("base/ability/abilityPage").headers.get("Authorization"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_xieye).getVisibility());

        // With the checkbox still unticked, the tap starts no activity and only shows a toast
        // asking the user to accept the agreement.
        assertEquals(null, tap(page, R.id.bt_jiao));
        assertEquals("请先阅读并同意《启明学苑评测》用户协议", ShadowToast.getTextOfLatestToast());

        ((CheckBox) page.findViewById(R.id.cb_anonymity)).setChecked(true);
        // This uses performClick rather than tap because the purchase is offered through a dialog
        // first. The intent to LiveBuyActivity appears only once the dialog's tv_pop_ok view is
        // confirmed.
        page.findViewById(R.id.bt_jiao).performClick();
        Intent buy = confirmDialog(R.id.tv_pop_ok);
        assertEquals(LiveBuyActivity.class.getName(), cls(buy));
        // The order type and the evaluation id loaded at the start are passed on to the purchase
        // screen.
        assertEquals("OT_APPRAISAL", buy.getStringExtra("Ordertype"));
        assertEquals("ab-2026-01", buy.getStringExtra("id"));

        // The setters change the page's flags in place, so each branch can be checked without
        // reloading. Bought alone leads to BaseDataActivity, and bought with education set to 1
        // leads to the evaluation itself.
        page.setBuy(1);
        assertEquals(BaseDataActivity.class.getName(), cls(tap(page, R.id.bt_jiao)));
        page.setEducation(1);
        assertEquals(AbilityEvaluationActivity.class.getName(), cls(tap(page, R.id.bt_jiao)));
    }

    @Test
    public void evaluationShowsGradesAndOpensAnAbilitysQuestions() throws Exception {
        bought();
        signIn(TOKEN);
        AbilityActivity ability = start(new Intent(app(), AbilityActivity.class));
        // The evaluation intent is taken from the ability screen only after getEducation reports
        // "1", so the tap acts on loaded data.
        assertTrue(waitFor(() -> "1".equals(ability.getEducation())));
        Intent intent = tap(ability, R.id.bt_ceping);
        AbilityEvaluationActivity page = start(intent);
        // Seven entries mark the answers as handled. The grade labels and the six chart values
        // then come from those answers.
        assertTrue(waitFor(() -> page.getList().size() == 7));
        assertEquals("黄金", ((TextView) page.findViewById(R.id.tv_service)).getText().toString());
        assertEquals("钻石", ((TextView) page.findViewById(R.id.tv_manager)).getText().toString());
        assertEquals("白银", ((TextView) page.findViewById(R.id.tv_zh)).getText().toString());
        // chart order: 服务 管理 营销 发展 维护 财务
        assertEquals(Arrays.asList(0.82f, 0.9f, 0.71f, 0.58f, 0.66f, 0.45f), page.getValues());

        // Tapping the finance row first requests that ability's questions by its item id, and only
        // after that is ServiceCapabilityActivity started with the title and id.
        Intent questions = tap(page, R.id.re_cwability);
        assertEquals(ServiceCapabilityActivity.class.getName(), cls(questions));
        assertEquals("财务能力", questions.getStringExtra("title"));
        assertEquals("ai-02", questions.getStringExtra("id"));
        assertEquals("ai-02", lastSent("base/ability/getSubject").params.get("abilityitemId"));
    }

    @Test
    public void aRefusedAnswerIsShownAndOpensNothing() throws Exception {
        // The question request is answered with code 500, so its info must appear as a toast and
        // no screen may open.
        server.answer("base/ability/getSubject", "{\"code\":\"500\",\"info\":\"题库维护中\"}");
        signIn(TOKEN);
        AbilityEvaluationActivity page = start(new Intent(app(), AbilityEvaluationActivity.class));
        assertTrue(waitFor(() -> page.getList().size() == 7));
        page.findViewById(R.id.rl_fw).performClick();
        assertTrue(waitFor(() -> "题库维护中".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, nextStarted());
    }

    @Test
    public void rowsOpenNothingBeforeTheRatingsHaveLoaded() throws Exception {
        // With the ratings refused, no rows are loaded, so a tap opens nothing and not even a
        // getSubject request goes out.
        server.answer("base/ability/radarPage2", "{\"code\":\"500\",\"info\":\"评估数据维护中\"}");
        signIn(TOKEN);
        AbilityEvaluationActivity page = start(new Intent(app(), AbilityEvaluationActivity.class));
        assertTrue(waitFor(() -> "评估数据维护中".equals(ShadowToast.getTextOfLatestToast())));
        page.findViewById(R.id.rl_fw).performClick();
        assertEquals(null, nextStarted());
        assertTrue(sent("base/ability/getSubject").isEmpty());
    }
}
