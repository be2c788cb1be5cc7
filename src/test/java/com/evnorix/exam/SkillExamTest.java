/*
 * Tests the skill grade exam screen, reached from the home page. It shows a pager of three
 * exam-type pages, and the first page lists exams of type 11. Applying checks the profile first,
 * then sends yzexamItem, and on success asks getverifyToken with the stored face image. In the
 * test the identity check is expected to fail with a device message. An open order answered with
 * code 105 is offered instead, and a page restored after recreation still loads and applies.
 */
package com.evnorix.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evnorix.education.MainActivity;
import com.evnorix.education.activity.OrderDetailsActivity;
import com.evnorix.education.R;
import com.evnorix.education.SkillGradeExamActivity;
import com.evnorix.fragment.IndexFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SkillExamTest extends ExamTestBase {
    /**
     * Waits until all three pages exist and the first has a view, then until its list has bound
     * three rows.
     */
    private static View firstPage(SkillGradeExamActivity exams) throws Exception {
        assertTrue(waitFor(() -> exams.getFragments().size() == 3 && exams.getFragments().get(0).getView() != null));
        View page = exams.getFragments().get(0).getView();
        assertTrue(waitFor(() -> items(page, R.id.recycle_list) == 3));
        return page;
    }

    @Test
    public void homeOpensSkillExamsAndApplyingEndsAtTheIdentityCheck() throws Exception {
        MainActivity main = start(new Intent(app(), MainActivity.class));
        IndexFragment home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof IndexFragment) home = (IndexFragment) f;
        View root = home.getView();
        assertTrue(waitFor(() -> row(root, R.id.recyclerView, 0) != null));
        row(root, R.id.recyclerView, 0).findViewById(R.id.rel_exam).performClick();
        SkillGradeExamActivity exams = start(opened(SkillGradeExamActivity.class));
        View page = firstPage(exams);
        ViewPager pager = exams.findViewById(R.id.viewpager_skillexams);
        // Page 0's title comes from the pager adapter. Its list request is expected to carry
        // examTypeId 11.
        assertEquals("养老护理员", pager.getAdapter().getPageTitle(0).toString());
        assertTrue(sent("base/user/examTypelist", "examTypeId", "11"));
        assertTrue(visibleTexts(exams).contains("2026年养老护理员（四级）职业技能等级认定"));

        row(page, R.id.recycle_list, 0).findViewById(R.id.tv_skillexam_applay).performClick();
        // Applying on row 0 is expected to send yzexamItem for E2026001 and then getverifyToken.
        // The token request carries the ID card front image path as the face image.
        assertTrue(waitFor(() -> last("base/user/getverifyToken") != null));
        assertEquals("E2026001", last("base/user/yzexamItem").params.get("examId"));
        assertEquals("upload/idcard/front.png", last("base/user/getverifyToken").params.get("FaceRetainedImageUrl"));
        // the identity check never passes here: its reason is shown and no session screen opens
        assertTrue(((android.widget.TextView) dialogView(R.id.tv_pop_content)).getText().toString().contains("设备不支持刷脸"));
    }

    @Test
    public void incompleteProfileIsSentToFillItIn() throws Exception {
        // With edutionTag "0" in the user info, applying on row 1 stops at a dialog asking for a
        // complete profile. No yzexamItem request is recorded.
        server.answer("base/user/userInfo", "{\"code\":\"200\",\"info\":\"成功\",\"data\":{\"edutionTag\":\"0\",\"workTag\":\"1\",\"userInfo\":{\"licenseStatus\":\"1\"}}}");
        SkillGradeExamActivity exams = start(new Intent(app(), SkillGradeExamActivity.class));
        View page = firstPage(exams);
        row(page, R.id.recycle_list, 1).findViewById(R.id.tv_skillexam_applay).performClick();
        assertEquals("请填写完整个人信息后报名考试", dialogText(R.id.tv_pop_content));
        assertEquals(null, last("base/user/yzexamItem"));
    }

    @Test
    public void anOpenOrderForTheExamIsOfferedInstead() throws Exception {
        // Code 105 carries the open order id as its data. Confirming the dialog opens order
        // details with that id, and no identity token is requested.
        server.answer("base/user/yzexamItem", "{\"code\":\"105\",\"info\":\"您有该考试待支付订单\",\"data\":\"EX202612170009\"}");
        SkillGradeExamActivity exams = start(new Intent(app(), SkillGradeExamActivity.class));
        View page = firstPage(exams);
        row(page, R.id.recycle_list, 0).findViewById(R.id.tv_skillexam_applay).performClick();
        dialogView(R.id.tv_pop_certion).performClick();
        Intent order = opened(OrderDetailsActivity.class);
        assertNotNull(order);
        assertEquals("EX202612170009", order.getStringExtra("orderId"));
        assertEquals(null, last("base/user/getverifyToken"));
    }

    @Test
    public void aPageRecreatedByTheSystemKeepsItsExamTypeAndApplies() throws Exception {
        ActivityController<SkillGradeExamActivity> c = Robolectric.buildActivity(SkillGradeExamActivity.class, new Intent(app(), SkillGradeExamActivity.class)).setup();
        firstPage(c.get());
        int before = server.requests().size();
        c.recreate();
        SkillGradeExamActivity exams = c.get();
        // After recreate(), the page is looked up by the pager's switcher tag for position 0,
        // because earlier references belong to the destroyed activity.
        Fragment restored = exams.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager_skillexams + ":0");
        assertTrue(waitFor(() -> restored.getView() != null && items(restored.getView(), R.id.recycle_list) == 3));
        // The restored page must request type 11 again and still apply with the face image, which
        // shows that its exam type survives recreation.
        assertTrue(sentSince(before, "base/user/examTypelist", "examTypeId", "11"));
        row(restored.getView(), R.id.recycle_list, 0).findViewById(R.id.tv_skillexam_applay).performClick();
        assertTrue(waitFor(() -> last("base/user/getverifyToken") != null));
        assertEquals("upload/idcard/front.png", last("base/user/getverifyToken").params.get("FaceRetainedImageUrl"));
    }
}
