/*
 * Covers the profile's training records and its identity check. The tests list, add and delete
 * training entries, run the face check, save an identity that is already verified, and go through
 * the checks for a new identity. The profile helper waits for the phone field before its rows are
 * clicked, and each screen is then started from the intent that opened() finds. Server answers are
 * the defaults, except where a test sets a path, as the refused delete does.
 */
package com.evnorix.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.evnorix.education.AddTrainExperienceActivity;
import com.evnorix.education.IdentityApproveActivity;
import com.evnorix.education.PerAccountMessActivity;
import com.evnorix.education.R;
import com.evnorix.education.TrainExperienceActivity;

import org.junit.Test;

import server.ServerStandIn;

/** Training records and the identity check, whose stand-in never passes. */
public class TrainIdentityTest extends ProfileTestBase {
    /**
     * Returns only after the phone field has text, the sign that the user info answer has filled
     * the profile.
     */
    private PerAccountMessActivity profile() throws Exception {
        PerAccountMessActivity p = start(new Intent(app(), PerAccountMessActivity.class));
        assertTrue(waitFor(() -> text(p, R.id.tv_peraccount_phone).length() > 0));
        return p;
    }

    @Test
    public void trainingListAddsARecord() throws Exception {
        click(profile(), R.id.li_peraccount_train);
        TrainExperienceActivity t = start(opened(TrainExperienceActivity.class));
        // The training list reports three items. The first row shows its name and a date range.
        assertTrue(waitFor(() -> items(t, R.id.recycle_list) == 3));
        View first = row(t, R.id.recycle_list, 0);
        assertEquals("养老护理员（中级）培训", text(first, R.id.tv_train_name));
        assertEquals("2019/03/01 - 2019/06/30", text(first, R.id.tv_train_time));

        click(t, R.id.tv_train_add2);
        AddTrainExperienceActivity a = start(opened(AddTrainExperienceActivity.class));
        // The form waits for three training names, which are loaded with dicType train.
        assertTrue(waitFor(() -> a.getListName().size() == 3));
        assertEquals("train", last("base/third/getdicData").params.get("dicType"));
        // Saving an empty form stops at the training organization check.
        click(a, R.id.bt_addtrain_save);
        assertEquals("请选择培训机构", toast());
        click(a, R.id.li_addtrain_place);
        // Confirming the organization picker without moving it gives code jb01, which the request
        // sends as organizationNum.
        tapInDialog(R.id.tv_dialog_select_ok);
        setText(a, R.id.ed_addtrain_name, "老年人营养膳食培训");
        click(a, R.id.li_addtrain_start);
        tapInDialog(R.id.tv_time_popu_sure);
        click(a, R.id.li_addtrain_end);
        tapInDialog(R.id.tv_time_popu_sure);
        click(a, R.id.bt_addtrain_save);
        assertTrue(waitFor(a::isFinishing));
        ServerStandIn.Received r = last("base/third/addtrain");
        assertEquals("jb01", r.params.get("organizationNum"));
        assertEquals("老年人营养膳食培训", r.params.get("organizationContent"));
        assertEquals("添加成功", toast());
    }

    @Test
    public void trainingRecordIsDeleted() throws Exception {
        TrainExperienceActivity t = start(new Intent(app(), TrainExperienceActivity.class));
        assertTrue(waitFor(() -> items(t, R.id.recycle_list) == 3));
        // Confirming the delete sends delTrain for record t1, and the list drops to two items.
        row(t, R.id.recycle_list, 0).findViewById(R.id.li_traindel).performClick();
        tapInDialog(R.id.tv_pop_ok);
        assertTrue(waitFor(() -> items(t, R.id.recycle_list) == 2));
        assertEquals("t1", last("base/user/delTrain").params.get("trainId"));
    }

    @Test
    public void refusedDeleteKeepsTheRecord() throws Exception {
        // This answer refuses the delete with code 500. The test expects the server's message as
        // the toast and all three items kept.
        server.answer("base/user/delTrain", "{\"code\":\"500\",\"info\":\"该培训经历已用于报考，不能删除\"}");
        TrainExperienceActivity t = start(new Intent(app(), TrainExperienceActivity.class));
        assertTrue(waitFor(() -> items(t, R.id.recycle_list) == 3));
        row(t, R.id.recycle_list, 1).findViewById(R.id.li_traindel).performClick();
        tapInDialog(R.id.tv_pop_ok);
        assertTrue(waitFor(() -> "该培训经历已用于报考，不能删除".equals(toast())));
        assertEquals("t2", last("base/user/delTrain").params.get("trainId"));
        assertEquals(3, items(t, R.id.recycle_list));
    }

    @Test
    public void faceCheckReachesTheStandInAndFails() throws Exception {
        click(profile(), R.id.li_peraccount_identity);
        Intent intent = opened(IdentityApproveActivity.class);
        // The identity screen receives the card front picture path from the profile.
        assertEquals("upload/idcard/front.png", intent.getStringExtra("cardNoImg"));
        IdentityApproveActivity i = start(intent);
        // The profile's identity is already verified, so the result label and card number start
        // filled in.
        assertEquals("认证成功", text(i, R.id.te_faceresult));
        assertEquals("110101199003071233", text(i, R.id.ed_icardnum));

        // The face check sends getverifyToken with the card front picture as FaceRetainedImageUrl.
        // The check then fails: the label changes to 认证失败, a dialog gives the reason, and
        // verifyupdateuser is never sent.
        click(i, R.id.li_facediscern);
        assertTrue(waitFor(() -> "认证失败".equals(text(i, R.id.te_faceresult))));
        assertEquals("upload/idcard/front.png", last("base/user/getverifyToken").params.get("FaceRetainedImageUrl"));
        assertTrue(dialogShows("未完成认证，原因：设备不支持刷脸。"));
        assertNull(last("base/user/verifyupdateuser"));
        // After the failed check, saving asks for the face check again and does not send
        // saveidentity.
        click(i, R.id.bt_identity_save);
        assertEquals("请重新进行人脸识别", toast());
        assertNull(last("base/user/saveidentity"));
    }

    @Test
    public void verifiedIdentityIsSaved() throws Exception {
        click(profile(), R.id.li_peraccount_identity);
        IdentityApproveActivity i = start(opened(IdentityApproveActivity.class));
        // Without running the face check, saving a verified identity sends saveidentity with the
        // loaded back picture and card number, then finishes the screen.
        click(i, R.id.bt_identity_save);
        assertTrue(waitFor(i::isFinishing));
        ServerStandIn.Received r = last("base/user/saveidentity");
        assertEquals("upload/idcard/back.png", r.params.get("cardNoImg2"));
        assertEquals("110101199003071233", r.params.get("idCard"));
        assertEquals("保存成功", toast());
    }

    @Test
    public void newIdentityNeedsNameAndCardPicture() throws Exception {
        // Empty extras and licenseStatus "0" give a new, unverified identity, shown as 去识别.
        IdentityApproveActivity i = start(new Intent(app(), IdentityApproveActivity.class)
                .putExtra("userName", "").putExtra("cardNoImg", "").putExtra("cardNoImg2", "")
                .putExtra("idCard", "").putExtra("imagePath", "").putExtra("licenseStatus", "0"));
        assertEquals("去识别", text(i, R.id.te_faceresult));
        // The face check first requires a real name, then a front card picture.
        click(i, R.id.li_facediscern);
        assertEquals("请输入真实姓名", toast());
        setText(i, R.id.ed_realname, "李明");
        click(i, R.id.li_facediscern);
        assertEquals("请上传您的身份证正面照", toast());
        // This number differs from the profile's valid one only in its last digit, and saving
        // rejects it as invalid.
        setText(i, R.id.ed_icardnum, "110101199003071234");
        click(i, R.id.bt_identity_save);
        assertEquals("身份证无效，不是合法的身份证号码", toast());
        // the picture picker stand-in picks nothing: no upload follows
        click(i, R.id.imv_sfz1);
        // Choosing menu entry 1 on the card picture sends neither an upload nor a token request.
        chooseInMenu(1);
        assertNull(last("base/file/upload"));
        assertNull(last("base/user/getverifyToken"));
    }
}
