/*
 * Checks the screens reached from the ability evaluation: the details chart, the ability list and
 * the radar map. The list and map tests share abilityPage(), which brings the ability screen into
 * a loaded, bought state. Each test then follows the intent returned by a tap. RecyclerView rows
 * are read only after layout(), because rows have no child views before it.
 */
package com.evnorix.ability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evnorix.education.AbilityEvaluationDetailsActivity;
import com.evnorix.education.AbilityListMessActivity;
import com.evnorix.education.R;
import com.evnorix.education.activity.AbilityActivity;
import com.evnorix.education.activity.AbilityEvaluationActivity;
import com.evnorix.education.activity.CapabilityRadarMapActivity;
import com.evnorix.education.activity.ServiceCapabilityActivity;
import com.evnorix.zlpolygonview.ZLPolygonView;

import org.junit.Test;

import java.util.Arrays;

/** Evaluation details, the ability list and the radar map. */
public class RadarTest extends AbilityTestBase {

    /**
     * Reads a TextView under any root view, so it works for single RecyclerView rows as well as
     * for whole screens.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Marks the evaluation bought and signs in before starting, then waits until getEducation is
     * "1" so that later taps act on loaded data.
     */
    private AbilityActivity abilityPage() throws Exception {
        bought();
        signIn(TOKEN);
        AbilityActivity page = start(new Intent(app(), AbilityActivity.class));
        assertTrue(waitFor(() -> "1".equals(page.getEducation())));
        return page;
    }

    @Test
    public void detailsDrawTheEvaluationsRatings() throws Exception {
        signIn(TOKEN);
        AbilityEvaluationActivity evaluation = start(new Intent(app(), AbilityEvaluationActivity.class));
        // Six value strings mean the ratings answer has been handled. The details screen receives
        // the ratings through the intent, and its chart must show the same six values in the same
        // order.
        assertTrue(waitFor(() -> evaluation.getValuesStr().size() == 6));
        Intent intent = tap(evaluation, R.id.tv_seedetail);
        assertEquals(AbilityEvaluationDetailsActivity.class.getName(), cls(intent));
        AbilityEvaluationDetailsActivity details = start(intent);
        ZLPolygonView chart = details.findViewById(R.id.polygonview_detail);
        assertEquals(Arrays.asList(0.82f, 0.9f, 0.71f, 0.58f, 0.66f, 0.45f), chart.getPolygonValues());
        assertEquals(5, chart.getEdgeNumber());
    }

    @Test
    public void abilityListShowsRanksAndOpensAnAbilitysTest() throws Exception {
        AbilityListMessActivity list = start(tap(abilityPage(), R.id.rl_ability));
        RecyclerView rows = list.findViewById(R.id.recycle_list);
        // Six items mark the list answer as handled. layout() then creates the row views, and
        // getChildAt(1) is the second row.
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 6));
        layout(list);
        View second = rows.getChildAt(1);
        assertEquals("财务能力", text(second, R.id.tv_abilitymess));
        assertEquals("青铜段位", text(second, R.id.tv_abilitymesss));
        // The click goes to the row's inner rl_abilitymess view, which starts the questions screen
        // with that ability's title and id.
        second.findViewById(R.id.rl_abilitymess).performClick();
        Intent intent = nextStarted();
        assertEquals(ServiceCapabilityActivity.class.getName(), cls(intent));
        assertEquals("财务能力", intent.getStringExtra("title"));
        assertEquals("ai-02", intent.getStringExtra("id"));
    }

    @Test
    public void radarMapShowsEducationEvaluationsAndWorks() throws Exception {
        CapabilityRadarMapActivity map = start(tap(abilityPage(), R.id.tv_capability_map));
        RecyclerView works = map.findViewById(R.id.recyclerView2);
        // Two work items mark the radarPage answer as handled. The education fields sit outside
        // the lists, so they are read through the decor view.
        assertTrue(waitFor(() -> works.getAdapter().getItemCount() == 2));
        assertEquals(TOKEN, lastSent("base/ability/radarPage").headers.get("Authorization"));
        assertEquals("浙江师范大学", text(map.getWindow().getDecorView(), R.id.tv_xuexiaoName));
        assertEquals("2014-09至2018-06", text(map.getWindow().getDecorView(), R.id.tv_jiudutime));
        assertEquals("是", text(map.getWindow().getDecorView(), R.id.tv_tong));
        assertEquals("黄金", text(map.getWindow().getDecorView(), R.id.tv_service));
        assertEquals(2, ((RecyclerView) map.findViewById(R.id.recyclerView1)).getAdapter().getItemCount());
        assertEquals(View.GONE, map.findViewById(R.id.tv_gongzhuojinglistatue).getVisibility());
        layout(map);
        assertEquals("杭州启明教育科技有限公司", text(works.getChildAt(0), R.id.tv_gongshi_name));

        // the first commit's code hides the share icon beside the chart
        View chart = map.findViewById(R.id.polygonview);
        // The share icon is looked up inside the chart's own parent, so a view with the same id
        // elsewhere on the screen is not the one checked.
        assertEquals(View.GONE, ((android.view.ViewGroup) chart.getParent()).findViewById(R.id.iv_nav_share).getVisibility());
    }
}
