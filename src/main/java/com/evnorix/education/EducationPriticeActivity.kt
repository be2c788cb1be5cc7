/*
 * Shows one education record and saves it. The record holds school, degree, major, study dates,
 * whether it was a unified-enrolment entry, certificate number, title, level and two certificate
 * images. On creation the screen registers with EventBus and calls getMessData, which fills the
 * three option lists and the form from the server and may lock the form. doClick then drives the
 * date and item dialogs, image picking and validation. A picked image returns in onActivityResult,
 * is previewed and is uploaded by getPicData, which stores the returned URL in graduationUrl or
 * titleUrl according to the photoType of that upload. getSaveData posts the form's codes, texts and
 * URLs, then either opens WorkPriticeActivity or finishes, depending on geren.
 */
package com.evnorix.education

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.evnorix.base.BaseActivity
import com.evnorix.base.showToast
import com.evnorix.model.CommonM
import com.evnorix.model.EducationMessM
import com.evnorix.model.LocationMessageEvent
import com.evnorix.model.UpdateImgM
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.DialogHelper
import com.evnorix.utils.DialogHelper.DateItemCallBack
import com.evnorix.utils.DialogHelper.ItemCallBack
import com.evnorix.utils.PopupWindowCommonBottomUtils
import com.evnorix.utils.SPutils
import com.evnorix.utils.ToolUtils
import com.yolanda.nohttp.FileBinary
import com.yolanda.nohttp.NoHttp
import kotlinx.android.synthetic.main.activity_education_pritice.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import java.io.File

/**
 * Screen state lives in the fields below. Dialog callbacks and network listeners write them and
 * getSaveData reads them, so each field must be set before a save is started for its value to be
 * sent.
 */
class EducationPriticeActivity : BaseActivity() {
    /**
     * Media type passed to openGallery. takePhotoForAlbum sets it to the image type just before
     * the gallery opens.
     */
    private var chooseMode: Int = 0
    /**
     * Says which certificate the current pick and upload belong to: 1 is the graduation
     * certificate and any other value is the title certificate. It is set when an attachment area
     * is clicked and read again in onActivityResult and in the upload listeners, so it always
     * reflects the most recent click.
     */
    var photoType: Int = 0
    /**
     * Option lists filled by getMessData. The dialogs show their names, and the chosen name is
     * mapped back to its code.
     */
    var listEducation = ArrayList<EducationMessM.DataBean.EducationListBean>()
    var listMajor = ArrayList<EducationMessM.DataBean.ProfessionListBean>()
    var listLevel = ArrayList<EducationMessM.DataBean.RankListBean>()
    /**
     * Unified-enrolment flag sent as "unified": "1" for yes, "2" for no. The loaded record's value
     * overwrites it.
     */
    var type: String = "1" //统招
    var isEducation: String = "";
    /**
     * Becomes false only when the loaded record has isEducation "1". Every editing branch in
     * doClick checks it first.
     */
    var IsEdit: Boolean = true;//是否可编辑
    /**
     * Holds the picker result. It is cleared before each pick, so the picker starts with no
     * preselected media.
     */
    private var selectList: MutableList<LocalMedia> = ArrayList()
    /**
     * graduationUrl is the server URL sent as "diploma", and graduation_locaurl is the compressed
     * local path of a newly picked image. The save check requires graduationUrl to be non-empty.
     */
    var graduationUrl: String = ""//毕业证
    var graduation_locaurl: String = ""//毕业证
    var titleUrl: String = ""//职称证
    var titleUrl_localurl: String = ""//职称证
    /**
     * Sent as "id" only when non-empty. An empty value leaves the id out of the save request.
     */
    var eid: String = ""//教育经历id

    /**
     * These are the codes actually submitted for major, degree and level. The text views show only
     * the names.
     */
    var zyCode: String = ""
    var xlCode: String = ""
    var levelCode: String = ""
    /**
     * Non-empty when the launching intent carried a non-empty "geren" extra. It relabels the
     * button to "保存" and makes a successful save finish instead of opening WorkPriticeActivity.
     */
    var geren: String = "" //传过来是个人中心来的

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_education_pritice)
        changeTitle("教育经历")
        // Must stay paired with the unregister in onDestroy. onMessageEvent is the subscriber
        // method that this registration delivers to.
        EventBus.getDefault().register(this)
        if (!TextUtils.isEmpty(intent.getStringExtra("geren"))) {
            geren = intent.getStringExtra("geren")!!
        }
        setData()
        // Loads the option lists and the existing record. The dialogs in doClick have nothing to
        // show until this response arrives.
        getMessData(true)
    }

    @SuppressLint("WrongViewCast")
    private fun setData() {
        // Only the button label changes here. The different behaviour after saving is chosen in
        // getSaveData's success callback.
        if (!TextUtils.isEmpty(geren)) {
            findViewById<Button>(R.id.bt_educationnext).setText("保存")
        }
    }

    override fun doClick(v: View) {
        super.doClick(v)
        // While IsEdit is false, every branch except the save button returns without effect.
        when (v!!.id) {
            R.id.lay_start -> {//开始时间
                if (IsEdit) {
                    // The callback writes the picked date string straight into the text view, and
                    // getSaveData later sends that text unchanged.
                    DialogHelper.showTimeDialog(baseContext, "选择开始时间", object : DateItemCallBack {
                        override fun doWork(date: String, time: String) {
                            tv_start.setText(date)
                        }
                    })
                }
            }
            R.id.lay_end -> {//结束时间
                if (IsEdit) {
                    DialogHelper.showTimeDialog(baseContext, "选择结束时间", object : DateItemCallBack {
                        override fun doWork(date: String, time: String) {
                            tv_end.setText(date)
                        }
                    })
                }
            }
            R.id.lay_xueli -> {//学历
                if (IsEdit) {
                    // Builds the dialog labels from listEducation in list order. An empty list
                    // gives an empty dialog.
                    var listdata = ArrayList<String>()
                    for (bean in listEducation) {
                        listdata.add(bean.name)
                    }
                    DialogHelper.showItemDialog(
                        baseContext,
                        "选择学历",
                        listdata,
                        object : ItemCallBack {
                            override fun doWork(checkindex: Int, text: String) {
                                tv_education.setText(text)
                                // Scans the whole list and keeps the code of the last entry whose
                                // name equals the picked text. If no name matches, xlCode keeps
                                // its previous value. For example, names [A, B, A] with codes [1,
                                // 2, 3] and a pick of A give xlCode 3.
                                for (i in 0 until listEducation.size) {
                                    if (text == listEducation[i].name) {
                                        xlCode = listEducation[i].code
                                    }
                                }
                            }
                        })
                }
            }
            R.id.lay_level -> {//级别
                if (IsEdit) {
                    var listdata = ArrayList<String>()
                    for (bean in listLevel) {
                        listdata.add(bean.name)
                    }
                    DialogHelper.showItemDialog(
                        baseContext,
                        "选择级别",
                        listdata,
                        object : ItemCallBack {
                            override fun doWork(checkindex: Int, text: String) {
                                tv_level.setText(text)
                                // Same name-to-code lookup as for degree, storing into levelCode.
                                for (i in 0 until listLevel.size) {
                                    if (text == listLevel[i].name) {
                                        levelCode = listLevel[i].code
                                    }
                                }
                            }
                        })
                }
            }
            R.id.lay_permission -> {//专业
                if (IsEdit) {
                    var listdata = ArrayList<String>()
                    for (bean in listMajor) {
                        listdata.add(bean.name)
                    }
                    DialogHelper.showItemDialog(
                        baseContext,
                        "选择专业",
                        listdata,
                        object : ItemCallBack {
                            override fun doWork(checkindex: Int, text: String) {
                                tv_permission.setText(text)
                                // Same name-to-code lookup, storing into zyCode.
                                for (i in 0 until listMajor.size) {
                                    if (text == listMajor[i].name) {
                                        zyCode = listMajor[i].code
                                    }
                                }
                            }
                        })
                }
            }
            // The two options act as a radio pair. Each sets type and swaps the two icons, so only
            // one looks selected.
            R.id.lay_men -> {//统招：是
                if (IsEdit) {
                    type = "1"
                    iv_yes.setImageResource(R.mipmap.pic_ico047)
                    iv_false.setImageResource(R.mipmap.choose_no)
                }
            }
            R.id.lay_women -> {//统招：否
                if (IsEdit) {
                    type = "2"
                    iv_yes.setImageResource(R.mipmap.choose_no)
                    iv_false.setImageResource(R.mipmap.pic_ico047)
                }
            }
            R.id.fl_choose_imgtitle -> { //职称附件


                if (IsEdit) {
                    // photoType must be set before the picker opens, because the result handler
                    // and the upload later read it to decide which certificate they fill.
                    photoType = 2
                    // Option 0 of the bottom popup opens the camera and option 1 the gallery.
                    // Other indices and dismissal do nothing.
                    PopupWindowCommonBottomUtils.getInstance().getCommonDialog(
                        this@EducationPriticeActivity,
                        3,
                        object : PopupWindowCommonBottomUtils.PopupYearWindowCallBack {
                            override fun doWork(index: Int) {
                                when (index) {
                                    //拍照
                                    0 -> takePhotoForCamera()
                                    //相册
                                    1 -> takePhotoForAlbum()
                                }
                            }

                            override fun doBack() {
                            }
                        })
                }
            }
            // Same flow as the title attachment, but with photoType 1, so the result fills the
            // graduation fields.
            R.id.fl_choose_imggraduation -> { //毕业证附件
                if (IsEdit) {
                    photoType = 1
                    PopupWindowCommonBottomUtils.getInstance().getCommonDialog(
                        this@EducationPriticeActivity,
                        3,
                        object : PopupWindowCommonBottomUtils.PopupYearWindowCallBack {
                            override fun doWork(index: Int) {
                                when (index) {
                                    //拍照
                                    0 -> takePhotoForCamera()
                                    //相册
                                    1 -> takePhotoForAlbum()
                                }
                            }

                            override fun doBack() {
                            }
                        })
                }
            }
            // Checks run in order, and the first empty field shows its toast and stops. Only when
            // all checks pass is the form sent. The title certificate, title text and level are
            // optional.
            R.id.bt_educationnext -> {//下一步
                val txt_company = et_school_name.text
                val txt_position = tv_education.text
                val txt_permission = tv_permission.text
                val txt_start = tv_start.text
                val txt_end = tv_end.text
                val txt_work = et_book_number.text

                if (txt_company.length == 0) {
                    showToast("请输入学校名称")
                    return
                } else if (txt_position.length == 0) {
                    showToast("请选择学历")
                    return
                } else if (txt_permission.length == 0) {
                    showToast("请选择专业")
                    return
                } else if (txt_start.length == 0 || txt_end.length == 0) {
                    showToast("请选择就读时间")
                    return
                } else if (txt_work.length == 0) {
                    showToast("请输入证书编号")
                    return
                } else if (graduationUrl.length == 0) {
                    showToast("请上传您的毕业证书")
                    return
                }
                // The save uses whatever codes and URLs the fields hold at this moment.
                getSaveData(true)
            }
        }
    }

    //相册选择
    private fun takePhotoForAlbum() {
        // Restricts the gallery to images before opening it.
        chooseMode = PictureMimeType.ofImage()
        selectList.clear()
        onAddPicClickListener.onAddPicClick()
    }

    private fun takePhotoForCamera() {
        selectList.clear()
        onAddPicClickListener.onTakePhoto()
    }


    /**
     * Both entries start PictureSelector for a single, compressed, uncropped image. The result is
     * delivered to onActivityResult.
     */
    private val onAddPicClickListener: OnAdPicClickListener = object : OnAdPicClickListener {
        override fun onAddPicClick() {
            // Gallery mode allows exactly one image (min and max 1) in single selection, with no
            // in-gallery camera, and passes the cleared selectList as the initial selection.
            PictureSelector.create(this@EducationPriticeActivity)
                    .openGallery(chooseMode)
                    .theme(R.style.picture_default_style)
                    .maxSelectNum(1)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.SINGLE)
                    .previewImage(true)
                    .previewVideo(false)
                    .enablePreviewAudio(false) // 是否可播放音频
                    .isCamera(false)
                    .isZoomAnim(true) // 图片列表点击 缩放效果 默认true
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .glideOverride(160, 160)// int glide加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                    .isGif(false)// 是否显示gif图片
                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                    .scaleEnabled(true)// 裁剪是否可放大缩小图片
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .showCropFrame(true)// 是否显示裁剪矩形边框
                    .showCropGrid(true)// 是否显示裁剪矩形网格
                    .openClickSound(false)
                    .selectionMedia(selectList)// 是否传入已选图片
                    .forResult(PictureConfig.CHOOSE_REQUEST)
        }

        //拍照
        override fun onTakePhoto() {
            // 进入相机
            PictureSelector.create(this@EducationPriticeActivity)
                    .openCamera(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(R.style.picture_default_style)// 主题样式设置
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .sizeMultiplier(0.5f)// glide 加载质量模式，越小显示原图越模糊
                    .glideOverride(160, 160)// int glide加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                    .isGif(false)// 是否显示gif图片
                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                    .scaleEnabled(true)// 裁剪是否可放大缩小图片
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .showCropFrame(true)// 是否显示裁剪矩形边框
                    .showCropGrid(true)// 是否显示裁剪矩形网格
                    .forResult(188) //结果回调onActivityResult code

        }
    }

    /**
     * Lets the two start paths share one object. Only this activity implements it.
     */
    private interface OnAdPicClickListener {
        fun onAddPicClick()
        fun onTakePhoto()
    }

    /**
     * Only the gallery request code is handled here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        when (requestCode) {
            //选择图片
            PictureConfig.CHOOSE_REQUEST -> {
                // Replaces selectList with the picker's result. An empty result ends handling with
                // nothing changed.
                selectList = PictureSelector.obtainMultipleResult(intent)
                if (selectList.size == 0) return
                // The preview shows the compressed local file at once, then getPicData uploads it.
                // graduationUrl or titleUrl changes only in the upload's success callback.
                if (photoType == 1) {
                    graduation_locaurl = selectList[0].compressPath
                    Glide.with(baseContext).load(selectList[0].compressPath).apply(
                            RequestOptions()
                                    .placeholder(R.mipmap.pic_ico038)
                                    .error(R.mipmap.pic_ico038)
                                    .dontAnimate()
                                    .centerCrop()
                    ).into(iv_graduation)
                    // Marks that a graduation image was picked. This flag is read and cleared only
                    // in getFirstPicData.
                    first_start = true
                    getPicData(graduation_locaurl)
                } else {//职称证
                    titleUrl_localurl = selectList[0].compressPath
                    Glide.with(baseContext).load(selectList[0].compressPath).apply(
                            RequestOptions()
                                    .placeholder(R.mipmap.pic_ico038)
                                    .error(R.mipmap.pic_ico038)
                                    .dontAnimate()
                                    .centerCrop()
                    ).into(iv_title)
                    seconed_start = true
                    getPicData(titleUrl_localurl)
                }
            }
        }
    }

    //获取教育经历
    fun getMessData(showProgress: Boolean) {
        // Fetches the options and the saved record, sending the stored user's token in the
        // Authorization header.
        var request = NoHttp.createStringRequest(
                BaseHttpIP.educationPage,
                Const.POST)
        var currentUser = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", currentUser.getToken())
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(
                baseContext, request, true, EducationMessM::class.java) {
            override fun doWork(any: Any, isNetCache: Boolean) {
                var data = any as EducationMessM
                // The lists are refilled as received, and every later name lookup reads them.
                listEducation.clear()
                listMajor.clear()
                listLevel.clear()
                listEducation.addAll(data.data.getEducationList())
                listMajor.addAll(data.data.getProfessionList())
                listLevel.addAll(data.data.getRankList())
                et_school_name.setText(data.data.education.schoolName)
                xlCode = data.data.education.education
                // Shows the degree name whose code equals the stored code. With no match, the text
                // view keeps its previous text while xlCode still holds the stored code.
                for (s in listEducation.indices) {
                    if (data.data.education.education == listEducation[s].code) {
                        tv_education.text = (listEducation[s].name)
                    }
                }
                zyCode = data.data.education.major
                for (s in listMajor.indices) {
                    if (data.data.education.major == listMajor[s].code) {
                        tv_permission.text = (listMajor[s].name)
                    }
                }
                tv_start.setText(data.data.education.studyStartTime)
                tv_end.setText(data.data.education.studyEndTime)
                // Copies the stored flag into type. Any value other than "1" shows "no" as
                // selected.
                type = data.data.education.unified
                if (data.data.education.unified == "1") {
                    iv_yes.setImageResource(R.mipmap.pic_ico047)
                    iv_false.setImageResource(R.mipmap.choose_no)
                } else {
                    iv_yes.setImageResource(R.mipmap.choose_no)
                    iv_false.setImageResource(R.mipmap.pic_ico047)
                }

                et_book_number.setText(data.data.education.certificateNo)
                et_ecompany_wei.setText(data.data.education.academicTitle)
                levelCode = data.data.education.grade
                for (s in 0 until listLevel.size) {
                    // The stored grade is trimmed before comparison, unlike the degree and major
                    // codes.
                    if (data.data.education.grade.trim() == listLevel[s].code) {
                        tv_level.text = (listLevel[s].name)
                    }
                }
                // Keeps the record id so the save request can include it.
                eid = data.data.education.id
                // Previews load from the stored paths passed through ToolUtils.getUrl. The raw
                // paths are kept in titleUrl and graduationUrl, so saving without new images
                // resends them.
                ToolUtils.setImageViewPic(baseContext, iv_graduation, R.mipmap.pic_ico038
                        , ToolUtils.getUrl(data.data.education.diploma))
                ToolUtils.setImageViewPic(baseContext, iv_title, R.mipmap.pic_ico038
                        , ToolUtils.getUrl(data.data.education.academicImg))
                titleUrl = data.data.education.academicImg
                graduationUrl = data.data.education.diploma

                isEducation = data.data.education.isEducation
                // A value of "1" locks the form: the text fields lose focusability, the pickers
                // are blocked by IsEdit and the save button is removed.
                if (isEducation == "1") {
                    IsEdit = false
                    et_school_name.setFocusable(IsEdit);
                    et_school_name.setFocusableInTouchMode(IsEdit);
                    et_ecompany_wei.setFocusable(IsEdit);
                    et_ecompany_wei.setFocusableInTouchMode(IsEdit);
                    et_book_number.setFocusable(IsEdit);
                    et_book_number.setFocusableInTouchMode(IsEdit);
                    bt_educationnext.setVisibility(View.GONE)
                }
            }

            // Any response code other than "200" shows the server's "info" text.
            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                if ("200" != obj.getString("code")) {
                    CommonUtil.showToask(baseContext, obj.getString("info"))
                }
            }

        }, true, showProgress)
    }

    /**
     * 上传图片
     */
    var first_start = false;
    /**
     * first_start is set on a graduation pick and seconed_start on a title pick. Only first_start
     * is read, in getFirstPicData.
     */
    var seconed_start = false;
    /**
     * Uploads the file at pic_str as the multipart field "file" and stores the returned fileUrl.
     */
    fun getPicData(pic_str: String) {
        var request = NoHttp.createStringRequest(
                BaseHttpIP.UpdateImg,
                Const.POST)
        var currentUser = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", currentUser.getToken())
        request.add("file", FileBinary(File(pic_str)))
        val uploadType = photoType
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(
                baseContext, request, true, UpdateImgM::class.java) {
            override fun doWork(any: Any, isNetCache: Boolean) {
                var data = any as UpdateImgM
                // Same photoType split as in onActivityResult: 1 fills graduationUrl, and any
                // other value fills titleUrl.
                if (uploadType == 1) {
                    graduationUrl = data.data.fileUrl
                } else {
                    titleUrl = data.data.fileUrl
                }

            }

            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                // On failure, a toast names the certificate using photoType. Codes "200" and "401"
                // show no toast.
                if ("200" != obj.getString("code") && "401" != obj.getString("code")) {
                    if (uploadType == 1) {
                        CommonUtil.showToask(baseContext, "毕业证图片上传失败，请重新上传")
                    } else {
                        CommonUtil.showToask(baseContext, "职称证书证图片上传失败，请重新上传")
                    }
                }
            }

        }, true, true)
    }

    /**
     * 上传图片
     */
    fun getFirstPicData(pic_str: String) {
        // Same upload as getPicData, but without a progress dialog, and it can start a save
        // afterwards.
        var request = NoHttp.createStringRequest(
                BaseHttpIP.UpdateImg,
                Const.POST)
        var currentUser = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", currentUser.getToken())
        request.add("file", FileBinary(File(pic_str)))
        val uploadType = photoType
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(
                baseContext, request, true, UpdateImgM::class.java) {
            override fun doWork(any: Any, isNetCache: Boolean) {
                var data = any as UpdateImgM
                if (uploadType == 1) {
                    graduationUrl = data.data.fileUrl
                } else {
                    titleUrl = data.data.fileUrl
                }
            }

            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                // When first_start is set, it is cleared once, and if the code is "200",
                // getSaveData runs. A second response therefore cannot trigger another save until
                // first_start is set again.
                if (first_start) {
                    first_start = false
                    if ("200" == obj.getString("code")) {
                        getSaveData(true)
                    }
                }
                // Failure toasts follow the same rule as in getPicData.
                if ("200" != obj.getString("code") && "401" != obj.getString("code")) {
                    if (uploadType == 1) {
                        CommonUtil.showToask(baseContext, "毕业证图片上传失败，请重新上传")
                    } else {
                        CommonUtil.showToask(baseContext, "职称证书证图片上传失败，请重新上传")
                    }
                }
            }

        }, true, false)
    }

    /**
     * Builds the save request from the codes and fields set earlier. Degree and major are sent as
     * codes, while dates and texts are sent as shown.
     */
    fun getSaveData(showProgress: Boolean) {
        var request = NoHttp.createStringRequest(
                BaseHttpIP.updateEducation,
                Const.POST)
        var currentUser = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", currentUser.getToken())
        request.add("education", xlCode)
        request.add("major", zyCode)
        request.add("studyStartTime", tv_start.text.toString())
        request.add("studyEndTime", tv_end.text.toString())
        request.add("unified", type)
        // Optional parameters are added only when non-empty: id, academicImg, academicTitle and
        // grade.
        if (eid.length > 0) {
            request.add("id", eid)
        }
        if (titleUrl.length > 0) {
            request.add("academicImg", titleUrl)
        }
        // diploma is always sent, even when graduationUrl is empty.
        request.add("diploma", graduationUrl)
        if (et_ecompany_wei.text.toString().length > 0) {
            request.add("academicTitle", et_ecompany_wei.text.toString())
        }
        request.add("certificateNo", et_book_number.text.toString())
        // Whether grade is sent depends on the level label being shown, but the value sent is
        // levelCode.
        if (tv_level.text.toString().length > 0) {
            request.add("grade", levelCode)
        }
        request.add("schoolName", et_school_name.text.toString())
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(
                baseContext, request, true, CommonM::class.java) {
            // On success, a screen opened without "geren" moves on to WorkPriticeActivity, and one
            // opened with it closes. Either way, an event is posted so other subscribers can
            // refresh.
            override fun doWork(any: Any, isNetCache: Boolean) {
                var data = any as CommonM
                //跳转职业经历
                if (TextUtils.isEmpty(geren)) {
                    startActivity(Intent(baseContext, WorkPriticeActivity::class.java))
                } else {
                    finish()
                }
                // This event's type differs from the one onMessageEvent reacts to, so posting it
                // does not reload this screen.
                EventBus.getDefault().post(LocationMessageEvent("刷新education"))
            }

            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                if ("200" != obj.getString("code")) {
                    CommonUtil.showToask(baseContext, obj.getString("info"))
                }
            }

        }, true, showProgress)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);//解除注册
    }

    /**
     * Reloads the record only for the event type "刷新教育经历". All other LocationMessageEvent types
     * are ignored.
     */
    @Subscribe
    fun onMessageEvent(messageEvent: LocationMessageEvent) {
        if ("刷新教育经历" == messageEvent.type) {
            getMessData(true)
        }
    }
}
