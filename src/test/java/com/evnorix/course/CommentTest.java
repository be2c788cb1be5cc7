/*
 * Works through the comment tab of a course detail: a list of two comments, replying to another
 * user's comment through an input dialog, deleting one's own comment after a confirm dialog, and
 * posting on an unbought course, which starts the purchase screen instead. The find helper locates
 * the dialog's text field and button by type, because the test uses no ids for them.
 */
package com.evnorix.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evnorix.education.ClassDetailActivity;
import com.evnorix.education.LiveBuyActivity;
import com.evnorix.education.R;
import com.evnorix.fragment.CommentFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ServerStandIn;

public class CommentTest extends CourseTestBase {
    @Test
    public void commentsListReplyDeleteAndPostingAsksToBuy() throws Exception {
        signIn("bearer access-1");
        ClassDetailActivity detail = openCourse();
        ((ViewPager) detail.findViewById(R.id.view_pagerdyxq)).setCurrentItem(2);
        CommentFragment comments = fragment(detail, CommentFragment.class);
        View root = comments.getView();
        assertTrue(waitFor(() -> items(root, R.id.recycle_plist) == 2));
        View first = row(root, R.id.recycle_plist, 0);
        assertEquals("老师讲得很清楚，案例很实用。", ((TextView) first.findViewById(R.id.tv_mess)).getText().toString());
        // The delete action is hidden on the first comment and, as checked below, shown on the
        // second.
        assertEquals(View.GONE, first.findViewById(R.id.tv_delete).getVisibility());
        // reply to another user's comment
        first.findViewById(R.id.tv_huifu).performClick();
        // The reply input is the latest dialog shown; its first EditText is filled and its first
        // Button clicked.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) find(input.getWindow().getDecorView(), EditText.class)).setText("我也觉得很实用");
        find(input.getWindow().getDecorView(), Button.class).performClick();
        assertTrue(waitFor(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast())));
        ServerStandIn.Received reply = last("base/attention/reply");
        // The reply names comment r1 as target with type 2, the typed text and the signed-in
        // token.
        assertEquals("r1", reply.params.get("targetId"));
        assertEquals("2", reply.params.get("type"));
        assertEquals("我也觉得很实用", reply.params.get("content"));
        assertEquals("bearer access-1", reply.headers.get("Authorization"));
        // delete one's own comment after confirming
        assertTrue(waitFor(() -> items(root, R.id.recycle_plist) == 2));
        View own = row(root, R.id.recycle_plist, 1);
        assertEquals(View.VISIBLE, own.findViewById(R.id.tv_delete).getVisibility());
        own.findViewById(R.id.tv_delete).performClick();
        dialogWith(R.id.tv_pop_ok).findViewById(R.id.tv_pop_ok).performClick();
        // After the confirm, the list must drop to one row and the delete request must name r2.
        assertTrue(waitFor(() -> items(root, R.id.recycle_plist) == 1));
        assertEquals("r2", last("base/attention/delComment").params.get("commentId"));
        // posting on a course not bought offers the purchase instead
        root.findViewById(R.id.lay_comment).performClick();
        dialogWith(R.id.tv_pop_ok).findViewById(R.id.tv_pop_ok).performClick();
        Intent buy = nextStarted();
        assertEquals(LiveBuyActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("OT_COURSE", buy.getStringExtra("Ordertype"));
        assertEquals("101", buy.getStringExtra("id"));
    }

    /**
     * Depth-first search from v, v included, for the first view of the class; null when none is
     * found.
     */
    static View find(View v, Class<?> cls) {
        if (cls.isInstance(v)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), cls);
                if (f != null) return f;
            }
        return null;
    }
}
