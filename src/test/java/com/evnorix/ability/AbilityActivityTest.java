package com.evnorix.ability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.evnorix.education.BaseDataActivity;
import com.evnorix.education.LiveBuyActivity;
import com.evnorix.education.MainActivity;
import com.evnorix.education.R;
import com.evnorix.education.AbilityListMessActivity;
import com.evnorix.education.activity.AbilityActivity;
import com.evnorix.education.activity.AbilityEvaluationActivity;
import com.evnorix.education.activity.CapabilityRadarMapActivity;
import com.evnorix.education.activity.WorkScoreActivity;
import com.evnorix.model.LocationMessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

/** The ability page (我的能力), opened from the mine tab. */
public class AbilityActivityTest extends AbilityTestBase {

    private AbilityActivity openFromMineTab() throws Exception {
        signIn(TOKEN);
        MainActivity main = start(new Intent(app(), MainActivity.class));
        main.findViewById(R.id.rb_wode).performClick();
        assertTrue(waitFor(() -> main.findViewById(R.id.tv_my_ability) != null));
        // Drains the intents queued while the main screen started, so tap() returns only the one
        // this tap opens.
        while (nextStarted() != null) { }
        Intent intent = tap(main, R.id.tv_my_ability);
        assertEquals(AbilityActivity.class.getName(), cls(intent));
        AbilityActivity page = start(intent);
        // tv_cishu reading "5" shows the userAbility answer has been applied, so later reads see
        // server data rather than layout defaults.
        assertTrue(waitFor(() -> "5".equals(text(page, R.id.tv_cishu))));
        return page;
    }

    private static String text(AbilityActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void showsScoresAndOpensItsScreens() throws Exception {
        bought();
        AbilityActivity page = openFromMineTab();
        assertEquals("2026-12-15 10:20", text(page, R.id.tv_time));
        assertEquals("86", text(page, R.id.tv_zhouhe));
        assertEquals("本周共测评3次", text(page, R.id.tv_ability_un));
        // The stored token has to be sent unchanged as the Authorization header.
        assertEquals(TOKEN, lastSent("base/ability/userAbility").headers.get("Authorization"));
        assertEquals("ab-2026-01", page.getAbilityId());

        assertEquals(AbilityEvaluationActivity.class.getName(), cls(tap(page, R.id.bt_ceping)));
        assertEquals(AbilityListMessActivity.class.getName(), cls(tap(page, R.id.rl_ability)));
        assertEquals(CapabilityRadarMapActivity.class.getName(), cls(tap(page, R.id.tv_capability_map)));
        assertEquals(WorkScoreActivity.class.getName(), cls(tap(page, R.id.rl_gongzuo)));
    }

    @Test
    public void notBoughtAsksToBuyAndMissingBaseDataAsksForIt() throws Exception {
        // isBuy is 0 and date and testScore are empty, so this checks how the page shows an
        // unbought account with empty fields.
        server.answer("base/ability/userAbility", "{\"code\":\"200\",\"info\":\"成功\",\"data\":{\"abilityId\":\"ab-9\","
                + "\"isBuy\":\"0\",\"education\":\"0\",\"myAbility\":\"0\",\"myAbilityAll\":\"800\",\"studyScore\":\"0\","
                + "\"studyScoreAll\":\"100\",\"workScore\":\"0\",\"workScoreAll\":\"100\",\"date\":\"\","
                + "\"answerrecord\":{\"testNum\":\"5\",\"testScore\":\"\"}}}");
        signIn(TOKEN);
        AbilityActivity page = start(new Intent(app(), AbilityActivity.class));
        // The abilityId from this answer shows that the page has parsed it.
        assertTrue(waitFor(() -> "ab-9".equals(page.getAbilityId())));
        assertEquals("0", text(page, R.id.tv_zhouhe));
        assertEquals("0日", text(page, R.id.tv_ability));
        assertEquals("本周共测评0次", text(page, R.id.tv_ability_un));

        page.findViewById(R.id.bt_ceping).performClick();
        // While unbought, tapping evaluate shows a confirm dialog instead of opening a screen; its
        // OK button leads to the purchase screen with the order type, type "2" and the ability id.
        Intent buy = confirmDialog(R.id.tv_pop_ok);
        assertEquals(LiveBuyActivity.class.getName(), cls(buy));
        assertEquals("OT_APPRAISAL", buy.getStringExtra("Ordertype"));
        assertEquals("2", buy.getStringExtra("type"));
        assertEquals("ab-9", buy.getStringExtra("id"));

        // bought but without base data: the base-data form; once it is filled, the evaluation
        page.setBuy("1");
        assertEquals(BaseDataActivity.class.getName(), cls(tap(page, R.id.rl_ability)));
        // Posted on the test thread; the next tap opening a different screen shows that the page
        // has taken in the event.
        EventBus.getDefault().post(new LocationMessageEvent("刷新education", "", ""));
        assertEquals(AbilityListMessActivity.class.getName(), cls(tap(page, R.id.rl_ability)));
    }
}
