/*
 * Edits a credential record: on start it fetches the saved record and fills the form, lets the
 * user pick dates and an image, uploads that image on its own, then posts every field and moves on
 * to a waiting screen. One time picker serves both date rows, and the type field decides which row
 * a chosen date goes into. Picking an image sets is_Loading and starts the upload, whose reply
 * stores Picurl and clears the flag. The save button is refused while that flag is set, and the
 * save request sends Picurl together with the scoreId fetched at start.
 */
package com.evnorix.education

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.makeramen.roundedimageview.RoundedImageView
import com.evnorix.base.BaseActivity
import com.evnorix.base.showToast
import com.evnorix.model.CommonM
import com.evnorix.model.ScoreMessM
import com.evnorix.model.UpdateImgM
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.ActivityStack
import com.evnorix.utils.ClearEditText
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.PopupWindowCommonBottomUtils
import com.evnorix.utils.SPutils
import com.evnorix.utils.ToolUtils
import com.yolanda.nohttp.FileBinary
import com.yolanda.nohttp.NoHttp
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import org.json.JSONObject

class ScoreChangeNextActivity : BaseActivity() {
    /**
     * Set just before the image upload starts and cleared in that upload's onFinally whatever the
     * result, so the next button refuses to save while an upload is still pending.
     */
    var is_Loading = false
    internal var pvTime: TimePickerView? = null
    /**
     * Chooses which date TextView the shared picker writes into; it is set by the row that was
     * clicked before the picker opens, and its first value matches the issue-date branch.
     */
    var type = "颁证日期"
    /**
     * Server URL of the image, taken from the loaded record or the upload's doWork and sent as
     * credentialImg on save.
     */
    var Picurl = ""
    /**
     * Local compressed path of the picked image, which is the file handed to getPicData.
     */
    var Picstr = ""
    /**
     * Id of the record loaded at start; save sends it as id only when it is non-empty.
     */
    var scoreId = ""
    private var selectList: MutableList<LocalMedia> = ArrayList()
    /**
     * Media mode passed to openGallery; takePhotoForAlbum sets it to the image type before the
     * gallery opens.
     */
    private var chooseMode: Int=0
    /**
     * Both launchers below return with request code 188, so onActivityResult handles a gallery
     * pick and a camera shot the same way.
     */
    private val onAddPicClickListener = object : OnAdPicClickListener {
        override fun onAddPicClick() {//相册
            // Opens the gallery for exactly one compressed image with no camera button, passing
            // selectList as the preselection; callers clear that list first.
            PictureSelector.create(this@ScoreChangeNextActivity)
                    .openGallery(chooseMode)
                    .theme(R.style.picture_default_style)
                    .maxSelectNum(1)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(1)
                    .previewImage(true)
                    .previewVideo(false)
                    .enablePreviewAudio(false) // 是否可播放音频
                    .isCamera(false)//是否显示拍照按钮
                    .isZoomAnim(true)
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .glideOverride(160, 160)// int glide加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示 true or false
                    .isGif(false)// 是否显示gif图片
                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                    .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                    .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                    .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                    .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                    .openClickSound(false)// 是否开启点击声音 true or false
                    .selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia> list
                    .forResult(188)
        }

        // This function is not on the interface, yet callers can reach it because a private
        // property keeps the anonymous object's own type.
        fun onTakePhoto() {//拍照
            // 单独拍照
            PictureSelector.create(this@ScoreChangeNextActivity)
                    .openCamera(PictureMimeType.ofImage())
                    .theme(R.style.picture_default_style)//风格样式
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .sizeMultiplier(0.5f)
                    .glideOverride(160, 160)// int glide加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示 true or false
                    .isGif(false)// 是否显示gif图片  true or false
                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                    .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                    .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                    .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                    .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                    .forResult(188)
        }
    }

    /**
     * The picker must be built here before any date row is clicked, because onClick calls pvTime!!
     * without a check; the record fetch then starts right away.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_score_changenext)
        init_title("学分转换")
        initTimePicker()
        getMessData(true)

    }

    override fun init_title() {
        super.init_title()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.li_scroe_zjcometime -> {
                type = "颁证日期"
                // The same picker is shown for both rows; only type, set on the line before,
                // changes where the chosen date lands.
                pvTime!!.show(v)
            }
            R.id.li_score_endtime -> {
                type = "终止日期"
                pvTime!!.show(v)
            }
            // Only the credential number and issue date are required; training, exam organisation
            // and end date may be sent empty.
            R.id.tv_btnnext -> {
                val cedexpertcode = findViewById<ClearEditText>(R.id.ced_score_zjcode)
                var str: CharSequence = cedexpertcode.text
                if (str.isEmpty()) {
                    showToast("请输入证件编号")
                    return
                }
                val editcometime = findViewById<TextView>(R.id.ced_score_zjcometime)
                str = editcometime.text
                if (str.isEmpty()) {
                    showToast("请输入证颁证日期")
                    return
                }
                // This check runs after the field checks, so a missing field is reported before a
                // pending upload is.
                if (is_Loading) {
                    showToast("图片正在上传中，请稍后")
                    return
                }
                getSaveData(true)
            }
            R.id.imb_score_zjpic -> {
                // 拍照或者相册
                PopupWindowCommonBottomUtils.getInstance().getCommonDialog(this, 3,
                        object : PopupWindowCommonBottomUtils.PopupYearWindowCallBack {

                            // Index 0 opens the camera and 1 opens the album; any other index does
                            // nothing.
                            override fun doWork(index: Int) {
                                when (index) {
                                    0 -> takePhotoForCamera()
                                    1 -> takePhotoForAlbum()
                                    else -> {
                                    }
                                }
                            }

                            override fun doBack() {
                            }
                        })
            }
        }


    }

    private fun initTimePicker() {
        pvTime = TimePickerBuilder(this, OnTimeSelectListener { date: Date?, v: View ->
            Log.i("pvTime", "onTimeSelect")
            // The branch is chosen by type at the moment of selection, so the date goes to the row
            // that opened the picker; a type matching neither string writes nowhere.
            when (type) {
                "颁证日期" -> {
                    val tv = findViewById<TextView>(R.id.ced_score_zjcometime)
                    tv.text = getTime(date!!)
                }
                "终止日期" -> {
                    val tv = findViewById<TextView>(R.id.ced_score_endtime)
                    tv.text = getTime(date!!)
                }
            }
        }) //年月日时分秒
                .setTimeSelectChangeListener { date: Date? -> Log.i("pvTime", "onTimeSelectChanged") }
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setTitleText(type).isDialog(true)
                .addOnCancelClickListener { Log.i("pvTime", "onCancelClickListener") }
                .build()
        // When the picker runs as a dialog, its container is made full width and pinned to the
        // bottom, and its window gets a slide animation and a light dim.
        val mDialog = pvTime!!.dialog
        if (mDialog != null) {
            val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM)
            params.leftMargin = 0
            params.rightMargin = 0
            pvTime!!.dialogContainerLayout.layoutParams = params
            val dialogWindow = mDialog.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) //修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
                dialogWindow.setDimAmount(0.1f) //设置灰色背景比例
            }
        }
    }

    private fun getTime(date: Date): String { //可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.time)
        // The format always gives a four-digit year and zero-padded two-digit month and day joined
        // by hyphens, so the result is ten characters long.
        @SuppressLint("SimpleDateFormat") val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

    /**
     * 相册
     */
    private fun takePhotoForAlbum() {
        chooseMode = PictureMimeType.ofImage()
        // Clearing first means the gallery opens with nothing preselected, even after an earlier
        // pick.
        selectList.clear()
        onAddPicClickListener.onAddPicClick()
    }

    /**
     * 拍照
     */
    private fun takePhotoForCamera() {
        selectList.clear()
        onAddPicClickListener.onTakePhoto()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 188 is handled, and both the gallery and the camera use it; an empty
        // result, such as when the user cancels, leaves the form and the upload state as they
        // were.
        if (requestCode == 188) {
            selectList = PictureSelector.obtainMultipleResult(data)
            if (selectList.size == 0) {
                return
            }
            // compressPath is used because both launchers turn compression on; that same file is
            // previewed and uploaded.
            this.Picstr = selectList[0].compressPath

            val imgPicture = findViewById<RoundedImageView>(R.id.imv_score_zjpic)
            Glide.with(baseContext).load(selectList[0].compressPath).apply(RequestOptions()
                    .placeholder(R.mipmap.pic_ico038).error(R.mipmap.pic_ico038)
                    .dontAnimate().centerCrop()).into(imgPicture)
            // The flag is raised before the request is queued, so a save tapped during the upload
            // is refused.
            is_Loading = true
            getPicData(Picstr)//上传图片获取url
        }
    }

    fun getPicData(pic_str: String) {
        val request = NoHttp.createStringRequest(BaseHttpIP.UpdateImg, Const.POST)
        val t = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", t.token)
        // The image goes in a multipart field named file, and the request carries the current
        // user's token as its Authorization header.
        request.add("file", FileBinary(File(pic_str)))
        CallServer.getRequestInstance().add(baseContext,0,request
                ,object:CustomHttpListener<UpdateImgM>(baseContext,request,true,UpdateImgM::class.java){
            override fun doWork(data: UpdateImgM, isOne: Boolean) {
                Picurl = data.data.fileUrl
            }

            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                // A failure toast is shown for any code except 200 and 401, and the flag is
                // cleared in every case.
                if ("200" != obj.getString("code") && "401" != obj.getString("code")) {
                    CommonUtil.showToask(baseContext, "图片上传失败，请重新上传")
                }
                if (is_Loading) is_Loading = false
            }
        },true,true)
    }

    /**获取信息
     *
     * @param b
     */
    private fun getMessData(b: Boolean) {
        // Fetches the saved record with the user's token; the second boolean passed to the call
        // comes from b.
        val request = NoHttp.createStringRequest(BaseHttpIP.ScoreBaseMess, Const.POST)
        val t = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", t.token)
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<ScoreMessM>(baseContext, request, true, ScoreMessM::class.java) {
            override fun doWork(baseM: ScoreMessM, isOne: Boolean) {
                // Each field is written only when the server value is non-null, so missing values
                // keep whatever the view already showed.
                if(baseM.data.basic!=null){
                    if(baseM.data.basic.credentialNo!=null){
                        val cedexpertcode = findViewById<ClearEditText>(R.id.ced_score_zjcode)
                        cedexpertcode.setText(baseM.data.basic.credentialNo)
                        }
                    if(baseM.data.basic.credentialTime!=null){
                        val editcometime = findViewById<TextView>(R.id.ced_score_zjcometime)
                        editcometime.text = baseM.data.basic.credentialTime
                        }
                    if(baseM.data.basic.training!=null){
                        val cedteachplace = findViewById<ClearEditText>(R.id.ced_score_teachplace)
                        cedteachplace.setText(baseM.data.basic.training)
                        }
                    if(baseM.data.basic.examOrg!=null){
                        val cedexamplace = findViewById<ClearEditText>(R.id.ced_score_examplace)
                        cedexamplace.setText(baseM.data.basic.examOrg)
                        }
                    if(baseM.data.basic.deadline!=null){
                        val editendtime = findViewById<TextView>(R.id.ced_score_endtime)
                        editendtime.text = baseM.data.basic.deadline
                        }
                    if(baseM.data.basic.credentialImg!=null){
                        val imgPicture = findViewById<RoundedImageView>(R.id.imv_score_zjpic)
                        // The stored image path goes through ToolUtils.getUrl before it is loaded
                        // into the preview.
                        ToolUtils.setRoundedImageViewPic(baseContext, imgPicture, R.mipmap.pic_ico038,ToolUtils.getUrl(baseM.data.basic.credentialImg))
                        if (Picurl.isEmpty()) Picurl = baseM.data.basic.credentialImg
                        }
                    if(baseM.data.basic.id!=null){
                        // Keeping this id makes the later save send it, so the loaded record is
                        // what the save refers to.
                        scoreId = baseM.data.basic.id
                        }
                    }
            }

            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                // For any non-200 reply, the server's info text is shown as a toast.
                if ("200" != obj.getString("code")) {
                    CommonUtil.showToask(baseContext, obj.getString("info"))
                }
            }
        }, true, b)
    }


    /**保存信息
     *
     * @param b
     */
    private fun getSaveData(b: Boolean) {
        val request = NoHttp.createStringRequest(BaseHttpIP.ScoreCertifiMess, Const.POST)
        val t = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", t.token)
        // The id is added only when the load supplied one; otherwise the request has no id field
        // at all.
        if (scoreId.isNotEmpty() && scoreId.isNotEmpty()) request.add("id", scoreId)
        val cedpsd = findViewById<ClearEditText>(R.id.ced_score_zjcode)
        request.add("credentialNo", cedpsd.text.toString())
        val tvcometime = findViewById<TextView>(R.id.ced_score_zjcometime)
        request.add("credentialTime", tvcometime.text.toString())
        val cedplace = findViewById<ClearEditText>(R.id.ced_score_teachplace)
        request.add("training", cedplace.text.toString())
        val cedExamplace = findViewById<ClearEditText>(R.id.ced_score_examplace)
        request.add("examOrg", cedExamplace.text.toString())
        // This is the URL from the latest upload that succeeded on this screen, else the loaded
        // record's image, or an empty string when neither exists.
        request.add("credentialImg", Picurl)
        val tvendtime = findViewById<TextView>(R.id.ced_score_endtime)
        request.add("deadline", tvendtime.text.toString())

        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<CommonM>(baseContext, request, true, CommonM::class.java) {
            override fun doWork(baseM: CommonM, isOne: Boolean) {
                // Both form screens are removed from the stack before the waiting screen starts,
                // so going back does not return to the form.
                ActivityStack.getScreenManager().popActivities(ScoreChangeActivity::class.java, ScoreChangeNextActivity::class.java)
                startActivity(Intent(baseContext, ScoreChangeWaitingActivity::class.java))
            }
        }, true, b)
    }

    /**
     * Declares only the gallery action; onTakePhoto is reached through the object's own type
     * instead.
     */
    private interface OnAdPicClickListener {
        fun onAddPicClick()
    }
}
