/*
 * Follows an offline course from the list screen into its details and on to payment. The second
 * test checks that a course whose sign-ups have reached its limit gives no way forward. Payment
 * itself is not run here; the test stops at the intent handed to ImmediatePayActivity.
 */
package com.evnorix.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evnorix.education.CourseoffLineActivity;
import com.evnorix.education.R;
import com.evnorix.education.activity.CourseDetailsActivity;
import com.evnorix.education.activity.ImmediatePayActivity;

import org.junit.Test;

/** An offline course's details and signing up for it. */
public class OfflineCourseTest extends CourseTestBase {
    @Test
    public void offlineCourseShowsItsDetailsAndSignsUpToPayment() throws Exception {
        signIn("bearer access-1");
        CourseoffLineActivity list = start(new Intent(app(), CourseoffLineActivity.class));
        View root = list.getWindow().getDecorView();
        assertTrue(waitFor(() -> items(root, R.id.recycle_list) == 3));
        row(root, R.id.recycle_list, 0).findViewById(R.id.li_offcourse).performClick();
        Intent intent = nextStarted();
        assertEquals(CourseDetailsActivity.class.getName(), intent.getComponent().getClassName());
        CourseDetailsActivity detail = start(intent);
        TextView button = detail.findViewById(R.id.bt_goumai);
        // Waiting for the button text lets the detail reply arrive before the price and head count
        // are read.
        assertTrue(waitFor(() -> "去报名".equals(button.getText().toString())));
        assertEquals("401", last("base/common/offCourse_detail").params.get("courseId"));
        assertEquals("¥ 680.00", ((TextView) detail.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("12人", ((TextView) detail.findViewById(R.id.tv_renshu)).getText().toString());
        button.performClick();
        Intent pay = nextStarted();
        assertEquals(ImmediatePayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("OT_OFFCOURSE", pay.getStringExtra("type"));
        // The price extra is the number 680.0 rather than the shown text ¥ 680.00, so the pay
        // screen gets the amount unformatted.
        assertEquals("680.0", pay.getStringExtra("price"));
        assertEquals("401", pay.getStringExtra("id"));
        assertEquals("茶艺师线下实训班", pay.getStringExtra("title"));
    }

    @Test
    public void aFullCourseCannotBeSignedUpFor() throws Exception {
        signIn("bearer access-1");
        // applyNum equals enrollNum, 20 of 20, which marks the course as full.
        server.answer("base/common/offCourse_detail", "{\"code\":\"200\",\"info\":\"成功\",\"data\":{\"courseTitle\":\"西式面点师线下集训\","
                + "\"coursePrice\":\"520.00\",\"enrollNum\":\"20\",\"applyNum\":\"20\",\"isApply\":\"0\",\"applyType\":\"1\"}}");
        CourseDetailsActivity detail = start(new Intent(app(), CourseDetailsActivity.class).putExtra("id", "402"));
        TextView button = detail.findViewById(R.id.bt_goumai);
        assertTrue(waitFor(() -> "去报名".equals(button.getText().toString())));
        // The button keeps its label but is not clickable, and no intent is started: nextStarted
        // gives null.
        assertFalse(button.isClickable());
        assertNull(nextStarted());
    }
}
