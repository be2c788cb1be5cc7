/*
 * Shows and edits the signed-in user's profile. It loads the profile once in onCreate and again
 * whenever a PersonaEven carrying "getData" arrives, then fills the views from the response.
 * Saving starts in touxiang: if a new avatar was picked, the file is uploaded first and the
 * returned URL is kept in img_url, and then xiugai sends all the fields in one update. img_tou,
 * img_url and mSex are shared between the pickers, the result callback and the save path.
 * Registration with EventBus in onCreate is paired with unregistering in onDestroy.
 */
package com.evnorix.education.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.evnorix.base.BaseActivity
import com.evnorix.base.showToast
import com.evnorix.bean.MyCentre
import com.evnorix.bean.UpdataTouxiang
import com.evnorix.bean.User
import com.evnorix.education.EducationPriticeActivity
import com.evnorix.education.R
import com.evnorix.education.WorkPriticeActivity
import com.evnorix.even.PersonaEven
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.DialogHelper
import com.evnorix.utils.LogUtils
import com.evnorix.utils.PopupWindowCommonBottomUtils
import com.evnorix.utils.SPutils
import com.evnorix.utils.ToolUtils
import com.evnorix.utils.Utils
import com.umeng.socialize.utils.DeviceConfig
import com.yolanda.nohttp.FileBinary
import com.yolanda.nohttp.NoHttp

import java.io.File

import kotlinx.android.synthetic.main.activity_personal.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class PersonalActivity : BaseActivity(), View.OnClickListener {


    /**
     * Passed to openGallery as the media type; takePhotoForAlbum sets it to the image type just
     * before opening the gallery.
     */
    private var chooseMode: Int = 0
    /**
     * Compressed local path of the last picked image, set in onActivityResult; while it is empty,
     * touxiang skips the upload and saves the fields directly.
     */
    var img_tou = ""
    /**
     * Server URL returned by the avatar upload; xiugai adds it only when it is non-empty, and it
     * is never cleared, so later saves send it again.
     */
    var img_url = ""
    /**
     * "2" means 男 and "1" means 女, the same mapping getData reads; xiugai builds the sex value
     * from this field rather than from tv_sex's text.
     */
    var mSex = "";

    /**
     * Groups the two picker launches so the avatar popup only has to choose one of them.
     */
    private interface OnAdPicClickListener {
        fun onTakePhoto()
        fun onAddPicClick()
    }

    private val onAddPicClickListener: OnAdPicClickListener = object : OnAdPicClickListener {

        // Opens the camera with a square, circle-masked, compressed crop; the result comes back
        // under request code 188, which onActivityResult handles.
        override fun onTakePhoto() {
            PictureSelector.create(this@PersonalActivity)
                    .openCamera(PictureMimeType.ofImage())
                    .theme(R.style.picture_default_style)
                    .enableCrop(true) // 是否裁剪
                    .compress(true) // 是否压缩
                    .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间
                    .glideOverride(160, 160)
                    .withAspectRatio(1, 1)//裁剪比例
                    .hideBottomControls(true)// 是否隐藏uCrop工具栏
                    .isGif(false)//是否显示gif 图片
                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                    .scaleEnabled(true)// 裁剪是否可放大缩小图片
                    .circleDimmedLayer(true)// 是否圆形裁剪
                    .showCropFrame(true)// 是否显示裁剪矩形边框
                    .showCropGrid(true)// 是否显示裁剪矩形网格
                    .forResult(188)
        }

        // Opens a single-choice gallery with the same crop settings and the same request code 188
        // as the camera, so onActivityResult treats both sources the same way.
        override fun onAddPicClick() {
            PictureSelector.create(this@PersonalActivity)
                    .openGallery(chooseMode)
                    .theme(R.style.picture_default_style)
                    .maxSelectNum(1)//图片选择张数
                    .minSelectNum(1)//最小选择张数
                    .imageSpanCount(4)//每行图片数量
                    .selectionMode(PictureConfig.SINGLE)//单选
                    .previewImage(true) // 是否可预览图片
                    .previewVideo(false) // 是否可预览视频
                    .enablePreviewAudio(false) // 是否可播放音频
                    .isCamera(false) //是否显示拍照
                    .isZoomAnim(true) // 图片列表点击 缩放效果
                    .enableCrop(true) // 是否裁剪
                    .compress(true) // 是否压缩
                    .glideOverride(160, 160)
                    .withAspectRatio(1, 1)//裁剪比例
                    .hideBottomControls(true)// 是否隐藏uCrop工具栏
                    .isGif(false)//是否显示gif 图片
                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                    .scaleEnabled(true)// 裁剪是否可放大缩小图片
                    .circleDimmedLayer(true)// 是否圆形裁剪
                    .showCropFrame(true)// 是否显示裁剪矩形边框
                    .showCropGrid(true)// 是否显示裁剪矩形网格
                    .openClickSound(false)// 是否开启点击声音
                    .forResult(188)
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_personal)

        changeTitle("个人资料")

        // Click listeners are wired before the first load, so every row responds as soon as the
        // layout is shown.
        init()
        getData(true)//获取个人信息
        // Registration lets getData(PersonaEven) receive refresh requests; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this)
    }

    private fun init() {
        ll_shouji.setOnClickListener(this)
        rl_ziliao.setOnClickListener(this)
        ll_sex.setOnClickListener(this)
        ll_birthday.setOnClickListener(this)
        bt_save.setOnClickListener(this)
        ll_jiaoyu.setOnClickListener(this)
        ll_gongzuo.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_shouji -> {

                startActivity(Intent(baseContext, ChangePhoneActivity::class.java))
            }
            R.id.ll_birthday -> {
                // Only changes the text of tv_birthday; nothing is sent until Save, because xiugai
                // reads the birthday back from this view.
                DialogHelper.showTimeDialog(baseContext, "选择出生年月日", object : DialogHelper.DateItemCallBack {
                    override fun doWork(msg: String, date: String) {
                        tv_birthday.text = msg

                    }
                })
            }
            R.id.rl_ziliao -> { //选择头像
                PopupWindowCommonBottomUtils.getInstance().getCommonDialog(this, 3, object : PopupWindowCommonBottomUtils.PopupYearWindowCallBack {
                    override fun doBack() {

                    }

                    // Position 0 opens the camera and 1 opens the album; any other position does
                    // nothing.
                    override fun doWork(position: Int) {
                        when (position) {
                            0 -> {
                                takePhotoForCamera()
                            }
                            1 -> {
                                takePhotoForAlbum()
                            }
                        }
                    }

                })
            }
            R.id.bt_save -> {
                // Save runs through touxiang, which decides whether an avatar upload has to come
                // first.
                touxiang()
            }
            //性别
            R.id.ll_sex -> {
                PopupWindowCommonBottomUtils.getInstance().getCommonDialog(this, 2, object : PopupWindowCommonBottomUtils.PopupYearWindowCallBack {
                    override fun doBack() {

                    }

                    // Position 0 stores "2" and shows 男, position 1 stores "1" and shows 女,
                    // matching how getData reads the sex field.
                    override fun doWork(position: Int) {
                        when (position) {
                            0 -> {
                                mSex = "2"

                                tv_sex.text = "男"
                            }
                            1 -> {
                                mSex = "1"

                                tv_sex.text = "女"
                            }
                        }
                    }

                })
            }
            //教育经历
            R.id.ll_jiaoyu -> {

                // Opens the education-history screen with the extra "geren".
                startActivity(Intent(baseContext, EducationPriticeActivity::class.java).putExtra("geren", "geren"))

            }

            //工作经历
            R.id.ll_gongzuo -> {
                // Opens the work-history screen with "isShow" set to "0".
                var intent = Intent(baseContext, WorkPriticeActivity::class.java)
                intent.putExtra("isShow", "0")
                startActivity(intent)

            }
        }
    }

    private fun takePhotoForCamera() {
        onAddPicClickListener.onTakePhoto()
    }

    private fun takePhotoForAlbum() {
        chooseMode = PictureMimeType.ofImage()
        onAddPicClickListener.onAddPicClick()
    }

    /**
     * Runs on the main thread because it ends up updating views; it reacts only when even equals
     * "getData" and reloads without the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getData(even: PersonaEven) {
        if (even.even == "getData") {
            getData(false)
        }
    }

    /**
     * Sends a POST to the info endpoint with the stored user's token as Authorization and fills
     * the views from the MyCentre response; isDialog goes through as the last argument of
     * CallServer.add, true on the first load and false on refreshes.
     */
    private fun getData(isDialog: Boolean) {

        val request = NoHttp
                .createStringRequest(BaseHttpIP.info, Const.POST)
        var user: User = SPutils.getCurrentUser(DeviceConfig.context)
        request.addHeader("Authorization", user.token)

        CallServer.getRequestInstance().add(
                baseContext,
                0,
                request,
                object : CustomHttpListener<MyCentre>(
                        baseContext, request, true, MyCentre::class.java
                ) {

                    override fun doWork(result: MyCentre, isNetLoad: Boolean) {
                        LogUtils.i("aaqa", result.data.mobile)
                        // An empty nickname shows the placeholder "未设置昵称" in the header name.
                        if (TextUtils.isEmpty(result.data.nickName)) {
                            tv_name.text = "未设置昵称"
                        } else {
                            tv_name.text = result.data.nickName
                        }
                        if (TextUtils.isEmpty(result.data.userName)) {
                            et_username.setText("")
                        } else {
                            et_username.setText(result.data.userName)
                        }
                        // isVip "0" hides the badge, "1" shows the gold badge with the expiry
                        // text, and "2" shows the expired badge without the text; other values
                        // leave the views unchanged.
                        if (result.data.isVip == "0") {
                            li_minevip_mark.setVisibility(View.GONE)
                        } else if (result.data.isVip == "1") {
                            li_minevip_mark.setVisibility(View.VISIBLE)
                            tv_vip.setVisibility(View.VISIBLE)
                            li_minevip_mark.setBackgroundResource(R.drawable.ed_goldvip)
                            tv_vip.setText(result.data.vipExpiryDate + "到期")

                        } else if (result.data.isVip == "2") {
                            li_minevip_mark.setVisibility(View.VISIBLE)
                            li_minevip_mark.setBackgroundResource(R.drawable.ed_goldvipoverdata)
                            tv_vip.setVisibility(View.GONE)
                        }

                        // Runs after the isVip branch and has the final say on badge visibility;
                        // for example, isVip "0" with a non-empty vipName ends up VISIBLE.
                        if (TextUtils.isEmpty(result.data.vipName)) {
                            li_minevip_mark.setVisibility(View.GONE)
                        } else {
                            li_minevip_mark.setVisibility(View.VISIBLE)

                        }
                        ToolUtils.setImageViewPic(baseContext, iv_img, R.mipmap.pic_ico084, result.data.avatar)
                        // The server value "未设置" is shown as an empty nickname field, so saving
                        // without typing sends an empty nickName.
                        if ("未设置" == result.data.nickName) {
                            et_nickName.setText("")
                        } else {
                            et_nickName.setText(result.data.nickName)
                        }
                        tv_phone.setText(result.data.mobile)
                        mSex = result.data.sex
                        // Only "1" shows 女; any other value, including an empty one, shows 男,
                        // while mSex keeps the raw value.
                        if ("1" == result.data.sex) {
                            tv_sex.text = "女"
                        } else {

                            tv_sex.text = "男"
                        }
                        tv_birthday.text = result.data.birthday
                        tv_email.setText(result.data.email)
                        // A non-empty avatar URL is also written into the stored user, so its
                        // userhead stays in step with the server.
                        if (result.data.avatar.length > 0) {
                            var user = SPutils.getCurrentUser(baseContext)
                            user.userhead = result.data.avatar
                            SPutils.setCurrentUser(baseContext, user)
                        }

                    }

                },
                true,
                isDialog
        )
    }

    /**
     * With key "email" it builds a full profile update from the current view texts; with key
     * "avatar" it sends value as a file under "avatar"; any other key sends only the token header.
     * On success it shows the server's info message and reloads the profile.
     */
    fun xiugai(key: String, value: String) {
        val request = NoHttp
                .createStringRequest(BaseHttpIP.update, Const.POST)
        var noUser: User = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", noUser.token)

        if ("email" == key) {

            var name = et_nickName.getText().toString().trim()
            var email = tv_email.getText().toString().trim()
            var birthday = tv_birthday.getText().toString().trim()

            var username = et_username.getText().toString().trim()


            // A sex value other than "2" or "1" leaves the sex parameter out, so the server value
            // stays as it is.
            if ("2" == mSex) {
                request.add("sex", "2")
            } else if ("1" == mSex) {
                request.add("sex", "1")
            }
            request.add("birthday", birthday)
            request.add("nickName", name)
            request.add("email", email)
            request.add("userName", username)
            // img_url is set only after a successful upload in touxiang.
            if (!TextUtils.isEmpty(img_url)) {
                request.add("avatar", img_url)
            }

            Utils.getRequestData(request)
        } else if ("avatar" == key) {

            request.add(key, FileBinary(File(value)))
        }

        CallServer.getRequestInstance().add(
                baseContext,
                0,
                request,
                object : CustomHttpListener<JSONObject>(

                        baseContext, request, false, JSONObject::class.java
                ) {

                    override fun doWork(result: JSONObject, isNetLoad: Boolean) {
                        showToast(result.getString("info"))
                        getData(false)
                    }
                },
                true,
                true
        )
    }


    /**
     * With no picked image it goes straight to xiugai; otherwise it uploads the file under "file",
     * and the success callback chains into xiugai, so the new avatar URL and the edited fields are
     * saved in one update.
     */
    private fun touxiang() {


        if (TextUtils.isEmpty(img_tou)) {
            xiugai("email", "")
            return
        }
        val request = NoHttp
                .createStringRequest(BaseHttpIP.upload, Const.POST)
        var noUser: User = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", noUser.token)
        request.add("file", FileBinary(File(img_tou)))

        CallServer.getRequestInstance().add(
                baseContext,
                0,
                request,
                object : CustomHttpListener<UpdataTouxiang>(

                        baseContext, request, true, UpdataTouxiang::class.java
                ) {

                    override fun doWork(result: UpdataTouxiang, isNetLoad: Boolean) {
                        // The URL is stored before xiugai runs, because xiugai reads img_url to
                        // add the avatar parameter.
                        img_url = result.data.fileUrl
                        xiugai("email", "")

                    }

                    // Runs after every response and shows the server's info text when the code is
                    // not "200"; it assumes o is non-null.
                    override fun onFinally(o: JSONObject?) {
                        super.onFinally(o)

                        if (o!!.getString("code") != "200") {

                            showToast(o.getString("info"))

                        }
                    }
                },
                true,
                true
        )
    }

    /**
     * Handles results from both pickers under request code 188; each selected item is previewed in
     * iv_img and its compressed path is stored in img_tou. The pickers allow only one image, so
     * the last item wins.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //图片选择结果回调
        if (resultCode == RESULT_OK && requestCode == 188) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            for (item in selectList) {
                Log.i("图片-----》", item.compressPath)
                Glide.with(baseContext).load(item.compressPath).apply(RequestOptions().error(R.mipmap.pic_ico084)).into(iv_img)
                img_tou = item.compressPath;

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with the register call in onCreate, so that events stop reaching this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this)
    }
}
