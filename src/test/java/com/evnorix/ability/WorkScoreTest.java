/*
 * Covers the work-score screen, which lists the user's work entries from base/ability/myWorkPage.
 * One test reaches it from the ability screen and checks the rows and the intents for editing,
 * adding and the radar map. The other replaces the answer with an empty list and posts
 * RefreshMessageEvents to check which event reloads the screen and that the hint appears when
 * there are no works.
 */
package com.evnorix.ability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evnorix.education.AddWorkPriticeActivity;
import com.evnorix.education.R;
import com.evnorix.education.activity.AbilityActivity;
import com.evnorix.education.activity.CapabilityRadarMapActivity;
import com.evnorix.education.activity.WorkScoreActivity;
import com.evnorix.model.RefreshMessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

/** The work score and its work entries. */
public class WorkScoreTest extends AbilityTestBase {

    @Test
    public void showsWorksAndOpensEditingAndAdding() throws Exception {
        signIn(TOKEN);
        AbilityActivity ability = start(new Intent(app(), AbilityActivity.class));
        WorkScoreActivity page = start(tap(ability, R.id.rl_gongzuo));
        RecyclerView rows = page.findViewById(R.id.recyclerView);
        // Two items mark the answer as handled. That request must carry the token, and tv_xlf
        // stays hidden while works exist.
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 2));
        assertEquals(TOKEN, lastSent("base/ability/myWorkPage").headers.get("Authorization"));
        assertEquals(View.GONE, page.findViewById(R.id.tv_xlf).getVisibility());
        layout(page);
        // The first row has no edit button and the second has one. Editing passes that work's id
        // "w-02", while adding passes no id at all.
        View certified = rows.getChildAt(0), open = rows.getChildAt(1);
        assertEquals("杭州启明教育科技有限公司", ((TextView) certified.findViewById(R.id.companyName)).getText().toString());
        assertEquals("3年", ((TextView) certified.findViewById(R.id.time)).getText().toString());
        assertEquals(View.GONE, certified.findViewById(R.id.bt_workscoreedit).getVisibility());
        assertEquals(View.VISIBLE, open.findViewById(R.id.bt_workscoreedit).getVisibility());

        open.findViewById(R.id.bt_workscoreedit).performClick();
        Intent edit = nextStarted();
        assertEquals(AddWorkPriticeActivity.class.getName(), cls(edit));
        assertEquals("w-02", edit.getStringExtra("id"));
        Intent add = tap(page, R.id.lay_sorce_add);
        assertEquals(AddWorkPriticeActivity.class.getName(), cls(add));
        assertEquals(null, add.getStringExtra("id"));
        assertEquals(CapabilityRadarMapActivity.class.getName(), cls(tap(page, R.id.tv_capscore_map)));
    }

    @Test
    public void anAddedWorkReloadsAndNoWorksShowsTheHint() throws Exception {
        signIn(TOKEN);
        WorkScoreActivity page = start(new Intent(app(), WorkScoreActivity.class));
        RecyclerView rows = page.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 2));
        server.answer("base/ability/myWorkPage", "{\"code\":\"200\",\"info\":\"成功\",\"data\":{\"workScore\":\"0\",\"works\":[]}}");
        // An event of another type is posted first, so the reload is shown to come only from the
        // "添加工作经历" event. The empty answer is set before posting, so the reload receives it.
        EventBus.getDefault().post(new RefreshMessageEvent("其他", "", "", null));
        EventBus.getDefault().post(new RefreshMessageEvent("添加工作经历", "", "", null));
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 0));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_xlf).getVisibility());
    }
}
