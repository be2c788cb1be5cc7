/*
 * Covers the collect and share actions of a course detail page: a signed-in user's collect request
 * with its target and type, the player's collect mark following it, and the share dialog opened
 * from the header and from the player. A guest who taps collect is sent to sign-in instead.
 * Request counts taken before an action show whether that action sent a request.
 */
package com.evnorix.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.aliyun.vodplayerview.view.control.ControlView;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.evnorix.education.ClassDetailActivity;
import com.evnorix.education.LoginActivity;
import com.evnorix.education.R;
import com.evnorix.fragment.ClassDetailFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.ServerStandIn;

public class CollectShareTest extends CourseTestBase {
    @Test
    public void collectingAndSharingACourse() throws Exception {
        signIn("bearer access-1");
        ClassDetailActivity detail = openCourse();
        View root = fragment(detail, ClassDetailFragment.class).getView();
        // Row 0 of the detail list is the header holding the collect and share icons.
        View header = row(root, R.id.recyclerView, 0);
        header.findViewById(R.id.iv_cellect).performClick();
        assertTrue(waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        ServerStandIn.Received collect = last("base/attention/collecon");
        // The collect request names course 101 with optType 1.
        assertEquals("101", collect.params.get("targetId"));
        assertEquals("1", collect.params.get("optType"));
        // the player's collect mark follows
        AliyunVodPlayerView player = detail.findViewById(R.id.video_view);
        // The player's control view keeps the collect state in a private field, read by
        // reflection; it must become 1.
        assertEquals("1", CourseDetailTest.field(player.mControlView, "collection"));
        // share: the link is fetched, a platform is picked, the share stand-in cancels
        header.findViewById(R.id.iv_share).performClick();
        assertTrue(waitFor(() -> dialogWith(R.id.lay_wechat) != null));
        assertEquals("101", last("base/attention/shareApp").params.get("courseId"));
        // Choosing the platform in the share dialog ends, in these tests, with the cancelled-share
        // toast.
        dialogWith(R.id.lay_wechat).findViewById(R.id.lay_wechat).performClick();
        assertTrue(waitFor(() -> "取消了分享".equals(ShadowToast.getTextOfLatestToast())));
        // the player's share button takes the same way
        int shares = count("base/attention/shareApp");
        // The player's share listener is read from a private field and called directly, and must
        // fetch the share link once more.
        ControlView.OnShowShareClickListener share = CourseDetailTest.listener(player, "showShareClickListener");
        share.showMore();
        assertTrue(waitFor(() -> count("base/attention/shareApp") == shares + 1));
        // The detail keeps the share link it fetched for course 101.
        assertEquals("http://www.example.com/share/course/101", detail.getShareUrl());
    }

    @Test
    public void aGuestWhoCollectsIsSentToSignIn() throws Exception {
        ClassDetailActivity detail = openCourse();
        // The count before the guest's click; the same count afterwards means no collect request
        // was sent.
        int collects = count("base/attention/collecon");
        row(fragment(detail, ClassDetailFragment.class).getView(), R.id.recyclerView, 0).findViewById(R.id.iv_cellect).performClick();
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(collects, count("base/attention/collecon"));
    }
}
