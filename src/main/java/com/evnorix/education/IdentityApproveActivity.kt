/*
 * Runs an identity-verification screen where the user enters a real name and ID number, uploads
 * front and back ID photos and a face photo, passes a liveness check through the Alibaba cloud
 * real-identity SDK, then saves the result to the server. Each photo tap sets photoType and opens
 * the picker with request code 188. onActivityResult then sends the compressed file to getPicData,
 * which stores the returned URL in the field that photoType selects. Face recognition fetches a
 * verify token using the front ID URL, and the SDK callback records alicAudit, then either reports
 * a pass to the server or shows a reason dialog. Saving needs all three URLs plus a pass in this
 * session or a licence status of "1" from the launching intent.
 */
package com.evnorix.education

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.security.cloud.CloudRealIdentityTrigger
import com.alibaba.security.realidentity.ALRealIdentityCallback
import com.alibaba.security.realidentity.ALRealIdentityResult
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.makeramen.roundedimageview.RoundedImageView
import com.evnorix.base.BaseActivity
import com.evnorix.base.showToast
import com.evnorix.bean.AlicTokenBean
import com.evnorix.model.CommonM
import com.evnorix.model.LocationMessageEvent
import com.evnorix.model.UpdateImgM
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.PopupWindowCommonBottomUtils
import com.evnorix.utils.PopupWindowWithReminderUtils
import com.evnorix.utils.SPutils
import com.evnorix.utils.ToolUtils
import com.yolanda.nohttp.FileBinary
import com.yolanda.nohttp.NoHttp
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.io.File

class IdentityApproveActivity : BaseActivity() {
    /**
     * Chooses which slot the next upload fills: 1 is the front ID, 2 is the back ID, and any other
     * value is the face photo. It is set before the picker opens and copied per request inside
     * getPicData.
     */
    var photoType:Int =1
    /**
     * Cleared before each pick and replaced by the picker result. The upload success callback
     * shows element 0 locally, and the single-selection picker config keeps it to one item.
     */
    var selectList: MutableList<LocalMedia> = ArrayList()
    /**
     * Server URLs of the uploaded images, prefilled from intent extras. An empty string means the
     * image is not yet uploaded, and that is the condition the click checks test for.
     */
    var CardImg_ZhengUrl =""
    var CardImg_FanUrl =""
    var CardImg_FaceUrl =""
    /**
     * Taken from the intent. "1" locks the name and ID fields and waives the new face check on
     * save. "2" shows the failure label and keeps the fields editable. Any other value shows the
     * prompt label.
     */
    var License_Status =""
    /**
     * String form of the SDK audit result. It is empty until the callback fires, and "1" counts as
     * a pass for both the report call and the save check.
     */
    var alicAudit =""
    /**
     * Media type passed to openGallery. Only the album path sets it, to the image type.
     */
    private var chooseMode: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_identity_approve)
        init_title("身份认证")

    }
    /**
     * Wires the click listeners and fills the form from intent extras. Each image view swaps its
     * placeholder mipmap for the remote image only when the matching URL is non-empty. The licence
     * status then picks one of three label and lock states.
     */
    override fun init_title() {
        super.init_title()
        findViewById<LinearLayout>(R.id.li_facediscern).setOnClickListener(this)
        findViewById<RoundedImageView>(R.id.imv_sfz1).setOnClickListener(this)
        findViewById<RoundedImageView>(R.id.imv_sfz2).setOnClickListener(this)
        findViewById<RoundedImageView>(R.id.imv_zhengface).setOnClickListener(this)
        findViewById<Button>(R.id.bt_identity_save).setOnClickListener(this)
        CardImg_ZhengUrl =intent.getStringExtra("cardNoImg")
        CardImg_FanUrl =intent.getStringExtra("cardNoImg2")
        // A non-empty ID number is prefilled. It stays editable unless the licence status is "1".
        if (intent.getStringExtra("idCard").length>0){
            findViewById<EditText>(R.id.ed_icardnum).setText(intent.getStringExtra("idCard"))
        }
        // The face URL field is filled only here, so an empty extra leaves it empty and save will
        // demand a face upload.
        if (intent.getStringExtra("imagePath").length>0){
            CardImg_FaceUrl =intent.getStringExtra("imagePath")
            ToolUtils.setImageViewPic(baseContext,findViewById<RoundedImageView>(R.id.imv_zhengface),R.mipmap.shangchuanzhaopian,CardImg_FaceUrl)
        }
        if (CardImg_ZhengUrl.length>0){
            ToolUtils.setImageViewPic(baseContext,findViewById<RoundedImageView>(R.id.imv_sfz1),R.mipmap.shenfenzheng1,CardImg_ZhengUrl)
        }
        if (CardImg_FanUrl.length>0){
            ToolUtils.setImageViewPic(baseContext,findViewById<RoundedImageView>(R.id.imv_sfz2),R.mipmap.shenfenzheng2,CardImg_FanUrl)
        }
        License_Status =intent.getStringExtra("licenseStatus")
        // Example: status "1" with userName filled shows the name, sets the success text and
        // disables both fields. The save check later skips the face-recognition requirement in
        // this case.
        if (License_Status=="1"){
            findViewById<EditText>(R.id.ed_realname).setText(intent.getStringExtra("userName"))
            findViewById<TextView>(R.id.te_faceresult).text ="认证成功"
            findViewById<EditText>(R.id.ed_realname).isEnabled =false
            findViewById<EditText>(R.id.ed_icardnum).isEnabled =false
        }else if (License_Status=="2"){
            findViewById<EditText>(R.id.ed_realname).setText(intent.getStringExtra("userName"))
            findViewById<TextView>(R.id.te_faceresult).text ="认证失败"
            findViewById<EditText>(R.id.ed_realname).isEnabled =true
            findViewById<EditText>(R.id.ed_icardnum).isEnabled =true
        }else{
            findViewById<TextView>(R.id.te_faceresult).text ="去识别"
            findViewById<EditText>(R.id.ed_realname).isEnabled =true
            findViewById<EditText>(R.id.ed_icardnum).isEnabled =true
        }
    }
    /**
     * Routes clicks for the face button, the three image views and the save button. Each
     * validation failure shows a toast and returns before any request is sent.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id){
            // Face recognition needs a name and the front ID URL, because the token request sends
            // that URL as FaceRetainedImageUrl.
            R.id.li_facediscern ->{
                if (findViewById<EditText>(R.id.ed_realname).text.toString().length==0){
                    showToast("请输入真实姓名")
                    return
                }
                if (CardImg_ZhengUrl.length==0){
                    showToast("请上传您的身份证正面照")
                    return
                }
                getAlicTokenData(true)
            }
            // The same bottom dialog serves all three image views. Index 0 opens the camera, index
            // 1 opens the album, and other indexes do nothing. Only the photoType set beforehand
            // tells the upload which slot to fill.
            R.id.imv_sfz1 ->{
                photoType =1
                PopupWindowCommonBottomUtils.getInstance().getCommonDialog(this, 3, object : PopupWindowCommonBottomUtils.PopupYearWindowCallBack {
                    override fun doWork(index: Int) {
                        when(index){
                            0 ->{
                                takePhotoForCamera()
                            }
                            1 ->{
                                takePhotoForAlbum()
                            }
                        }
                    }
                    override fun doBack() {
                    }
                })
            }
            R.id.imv_sfz2 ->{
                photoType =2
                PopupWindowCommonBottomUtils.getInstance().getCommonDialog(this, 3, object : PopupWindowCommonBottomUtils.PopupYearWindowCallBack {
                    override fun doWork(index: Int) {
                        when(index){
                            0 ->{
                                takePhotoForCamera()
                            }
                            1 ->{
                                takePhotoForAlbum()
                            }
                        }
                    }
                    override fun doBack() {
                    }
                })
            }
            R.id.imv_zhengface ->{
                photoType =3
                PopupWindowCommonBottomUtils.getInstance().getCommonDialog(this, 3, object : PopupWindowCommonBottomUtils.PopupYearWindowCallBack {
                    override fun doWork(index: Int) {
                        when(index){
                            0 ->{
                                takePhotoForCamera()
                            }
                            1 ->{
                                takePhotoForAlbum()
                            }
                        }
                    }
                    override fun doBack() {
                    }
                })
            }
            // Checks run in a fixed order and stop at the first failure: name, ID number, ID
            // format, front URL, back URL, face URL, audit state, and finally the failure label.
            R.id.bt_identity_save ->{
                if (findViewById<EditText>(R.id.ed_realname).text.toString().length==0){
                    showToast("请输入真实姓名")
                    return
                }
                if (findViewById<EditText>(R.id.ed_icardnum).text.toString().length==0){
                    showToast("请输入身份证号")
                    return
                }
                // IDCardValidate returns a message string. An empty string means the number is
                // accepted, and a non-empty one is shown to the user as the reason.
                var rect2 = CommonUtil.IDCardValidate(findViewById<EditText>(R.id.ed_icardnum).text.toString())
                if (rect2.length >0){
                    val rect3 = CommonUtil.IDCardValidate(findViewById<EditText>(R.id.ed_icardnum).text.toString())
                    showToast(rect3)
                    return
                }
                if (CardImg_ZhengUrl.length==0){
                    showToast("请上传您的身份证正面照")
                    return
                }
                if (CardImg_FanUrl.length==0){
                    showToast("请上传您的身份证反面照")
                    return
                }
                if (CardImg_FaceUrl.length==0){
                    showToast("请上传您的人脸正面照")
                    return
                }
                // Passes when this session's audit is "1" or the licence status is "1". Example:
                // licence "2" with no new scan is blocked here.
                if (alicAudit !="1" && License_Status !="1"){
                    showToast("请进行人脸识别")
                    return
                }
                // Even if the audit check passed, a label still showing the failure text blocks
                // saving. That text is set by licence status "2", a failed SDK result, or a
                // non-pass branch after the audit upload.
                if (findViewById<TextView>(R.id.te_faceresult).text.toString() =="认证失败") {
                    showToast("请重新进行人脸识别")
                    return
                }
                getSaveData(true)
            }
        }
    }

    /**
     * Clearing selectList first means selectionMedia opens the gallery with nothing preselected.
     */
    private fun takePhotoForAlbum() {
        chooseMode = PictureMimeType.ofImage()
        selectList.clear()
        onAddPicClickListener.onAddPicClick()
    }
    /**
     * The camera path leaves chooseMode alone, because openCamera receives the image type
     * directly.
     */
    private fun takePhotoForCamera() {
        selectList.clear()
        onAddPicClickListener.onTakePhoto()
    }
    /**
     * Both builders end with forResult(188), the one code onActivityResult handles. Album and
     * camera results therefore follow the same upload path.
     */
    private val onAddPicClickListener: OnAdPicClickListener = object : OnAdPicClickListener {
        override fun onAddPicClick() {
            PictureSelector.create(this@IdentityApproveActivity)
                    .openGallery(chooseMode)
                    .theme(R.style.picture_default_style)
                    .maxSelectNum(1)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(false)// 是否可预览视频
                    .enablePreviewAudio(false) // 是否可播放音频
                    .isCamera(false)// 是否显示拍照按钮
                    .isZoomAnim(true)  // 图片列表点击 缩放效果
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .withAspectRatio(1, 1)// 裁剪比例
                    .hideBottomControls(true)// 是否隐藏uCrop工具栏
                    .isGif(false)// 是否显示gif图片
                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                    .scaleEnabled(true)// 裁剪是否可放大缩小图片
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                    .openClickSound(false)// 是否开启点击声音
                    .selectionMedia(selectList)// 传入已选图片
                    .forResult(188)
        }

        // Camera capture uses the same compression and result code as the album, so a photo taken
        // here is uploaded the same way.
        override fun onTakePhoto() {
            PictureSelector.create(this@IdentityApproveActivity)
                    .openCamera(PictureMimeType.ofImage())
                    .theme(R.style.picture_default_style)
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .withAspectRatio(1, 1)// 裁剪比例
                    .hideBottomControls(true)// 是否隐藏uCrop工具栏
                    .isGif(false)// 是否显示gif图片
                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                    .scaleEnabled(true)// 裁剪是否可放大缩小图片
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                    .forResult(188)
        }
    }
    /**
     * Private two-method interface implemented only by onAddPicClickListener, one method per
     * picture source.
     */
    private interface OnAdPicClickListener {
        fun onAddPicClick()
        fun onTakePhoto()
    }
    /**
     * Only request code 188 is handled. An empty selection returns early, so no upload starts and
     * the current URLs stay unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode){
            188 ->{
                selectList = PictureSelector.obtainMultipleResult(data)
                if (selectList.size ==0){
                    return
                }
                // The compressed path is uploaded rather than the original file.
                val path = selectList[0].getCompressPath()
                getPicData(path)
            }
        }

    }
    /**获取阿里云token*/
    private fun getAlicTokenData(isPost:Boolean ) {
        var request = NoHttp.createStringRequest(BaseHttpIP.GetALicToken, Const.POST)
        var currentUser = SPutils.getCurrentUser(this)
        //  增加请求头
        request.addHeader("Authorization", currentUser.token)
        request.add("FaceRetainedImageUrl", CardImg_ZhengUrl)
        CallServer.getRequestInstance()
                .add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, true, AlicTokenBean::class.java) {
                    override fun doWork(data: Any, isOne: Boolean) {
                        val mData = data as AlicTokenBean
                        val verifyToken: String = mData.data.verifyToken
                        // 调用认证 SDK
                        CloudRealIdentityTrigger.startVerifyByNative(this@IdentityApproveActivity, verifyToken, getALRealIdentityCallback())
                    }
                }, true, isPost)
    }
    /**保存身份认证信息*/
    private fun getSaveData(isPost:Boolean) {
        var request = NoHttp.createStringRequest(BaseHttpIP.SaveIdentity, Const.POST)
        var currentUser = SPutils.getCurrentUser(this)
        //  增加请求头
        request.addHeader("Authorization", currentUser.token)
        request.add("cardNoImg", CardImg_ZhengUrl) // 身份证正面
        request.add("cardNoImg2", CardImg_FanUrl)// 身份证反面
        request.add("imagePath", CardImg_FaceUrl)// 人脸照片
        request.add("idCard", findViewById<EditText>(R.id.ed_icardnum).text.toString())
        CallServer.getRequestInstance()
                .add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, true, CommonM::class.java) {
                    override fun doWork(data: Any, isOne: Boolean) {
                        val mData = data as CommonM
                        showToast("保存成功")
                        EventBus.getDefault().post(LocationMessageEvent("getData"))
                        EventBus.getDefault().post(LocationMessageEvent("SavePerMess"))
                        finish()
                    }
                }, true, isPost)
    }
    /**上传阿里认证结果*/
    private fun getSaveAuditData(isPost:Boolean) {
        var request = NoHttp.createStringRequest(BaseHttpIP.VerifyupdateUser, Const.POST)
        var currentUser = SPutils.getCurrentUser(this)
        //  增加请求头
        request.addHeader("Authorization", currentUser.token)
        request.add("userName", findViewById<EditText>(R.id.ed_realname).text.toString())
        request.add("verifyStatus", alicAudit)
        CallServer.getRequestInstance()
                .add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, true, CommonM::class.java) {
                    override fun doWork(data: Any, isOne: Boolean) {
                        val mData = data as CommonM
                        if (alicAudit == "1"){
                            findViewById<TextView>(R.id.te_faceresult).text ="认证通过"
                        }else{
                            findViewById<TextView>(R.id.te_faceresult).text ="认证失败"
                        }

                    }
                }, true, isPost)
    }
    /**上传图片*/
    fun getPicData(pic_str: String) {
        val request = NoHttp.createStringRequest(BaseHttpIP.UpdateImg, Const.POST)
        val currentUser = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", currentUser.token)
        request.add("file", FileBinary(File(pic_str)))
        val uploadType = photoType
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, true, UpdateImgM::class.java) {
            override fun doWork(data: Any, isOne: Boolean) {
                val md = data as UpdateImgM
                // On success the returned fileUrl goes into the matching field, and Glide shows
                // the local compressed file with the pic_ico038 placeholder and error image.
                if (uploadType ==1){
                    Glide.with(baseContext)
                            .load(selectList[0].compressPath)
                            .apply(RequestOptions()
                                    .placeholder(R.mipmap.pic_ico038).error(R.mipmap.pic_ico038)
                                    .dontAnimate().centerCrop())
                            .into(findViewById<RoundedImageView>(R.id.imv_sfz1))
                    CardImg_ZhengUrl =md.data.fileUrl
                } else if (uploadType ==2){
                    CardImg_FanUrl =md.data.fileUrl
                    Glide.with(baseContext)
                            .load(selectList[0].compressPath)
                            .apply(RequestOptions()
                                    .placeholder(R.mipmap.pic_ico038).error(R.mipmap.pic_ico038)
                                    .dontAnimate().centerCrop())
                            .into(findViewById<RoundedImageView>(R.id.imv_sfz2))
                }else{
                    CardImg_FaceUrl =md.data.fileUrl
                    Glide.with(baseContext)
                            .load(selectList[0].compressPath)
                            .apply(RequestOptions()
                                    .placeholder(R.mipmap.pic_ico038).error(R.mipmap.pic_ico038)
                                    .dontAnimate().centerCrop())
                            .into(findViewById<RoundedImageView>(R.id.imv_zhengface))
                }
            }
            // Any response code other than "200" shows a slot-specific retry toast. Example: code
            // "500" with uploadType 2 reports the back ID photo.
            override fun onFinally(code: JSONObject) {
                super.onFinally(code)
                if ("200" != code.getString("code")) {
                    if (uploadType ==1){
                        CommonUtil.showToask(baseContext,"身份证正面照上传失败，请重新上传")
                    } else if (uploadType ==2){
                        CommonUtil.showToask(baseContext,"身份证反面照上传失败，请重新上传")
                    }else{
                        CommonUtil.showToask(baseContext,"人脸正面照上传失败，请重新上传")
                    }
                }
            }
        }, true, true)
    }
    //alic 返回监听器
    internal fun getALRealIdentityCallback(): ALRealIdentityCallback {
        return object : ALRealIdentityCallback {
            override fun onAuditResult(result: ALRealIdentityResult, s: String) {
                Log.d("RPSDK", "ALRealIdentityResult:" + result.audit)
                alicAudit = result.audit.toString()
                if (alicAudit == "1") {
                    getSaveAuditData(true); // 此方法中处理认证结果
                }else{
                    findViewById<TextView>(R.id.te_faceresult).text ="认证失败"
                    showReasons(s)
                }
            }
        }
    }
    /**
     * Maps the SDK reason code to a message. An unlisted code leaves str empty, yet the reminder
     * dialog still opens with that empty body. The dialog callback does nothing, so closing it
     * only dismisses the dialog.
     */
    fun showReasons(code: String) {
        var str = ""
        when (code) {
            "2" -> str = "认证不通过，可能原因：实名校验不通过。"
            "3" -> str = "认证不通过，可能原因：身份证照片模糊、光线问题造成字体无法识别；身份证照片信息与需认证的身份证姓名不一致；提交的照片为非身份证照片。"
            "4" -> str = "认证不通过，可能原因：身份证照片模糊、光线问题造成字体无法识别；身份证照片信息与需认证的身份证号码不一致、提交的照片为非身份证照片。"
            "5" -> str = "认证不通过，可能原因：身份证照片有效期已过期（或即将过期）"
            "6" -> str = "认证不通过，可能原因：人脸与身份证头像不一致。"
            "7" -> str = "认证不通过，可能原因：人脸与公安网照片不一致。"
            "8" -> str = "认证不通过，可能原因：提交的身份证照片非身份证原照片或未提交有效的身份证照片。"
            "9" -> str = "认证不通过，可能原因：非账户本人操作。"
            "10" -> str = "认证不通过，可能原因：非同一个人操作。"
            "11" -> str = "认证不通过，可能原因：公安网照片缺失、公安网照片格式错误、公安网照片未找到人脸。"
            "12" -> str = "认证不通过，可能原因：公安网系统异常、无法进行照片比对。"
            "3101" -> str = "未完成认证，原因：用户姓名身份证实名校验不匹配。"
            "3102" -> str = "未完成认证，原因：实名校验身份证号不存在。"
            "3103" -> str = "未完成认证，原因：实名校验身份证号不合法。"
            "3104" -> str = "未完成认证，原因：认证已通过，重复提交。"
            "3203" -> str = "未完成认证，原因：设备不支持刷脸。"
            "3204", "3206" -> str = "未完成认证，原因：非本人操作。"
            "-1" -> str = "未完成认证，原因：用户在认证过程中，主动退出。"
            "-10" -> str = "未完成认证，原因：设备问题，如设备无摄像头、无摄像头权限、摄像头初始化失败、当前手机不支持端活体算法等。"
            "-20" -> str = "未完成认证，原因：端活体算法异常，如算法初始化失败、算法检测失败等。"
            "-30" -> str = "未完成认证，原因：网络问题导致的异常，如网络链接错误、网络请求失败等。需要您检查网络并关闭代理。"
            "-40" -> str = "未完成认证，原因：SDK异常，原因包括SDK初始化失败、SDK调用参数为空、活体检测被中断（如电话打断）等。"
            "-50" -> str = "未完成认证，原因：用户活体失败次数超过限制。"
            "3001" -> str = "未完成认证，原因：认证token无效或已过期。"
            "-10000" -> str = "未完成认证，原因：客户端发生未知错误。"
        }
        PopupWindowWithReminderUtils.getInstance().getCommonDialog(this, 4, "友情提示", str, object : PopupWindowWithReminderUtils.PopupYearWindowCallBack {
            override fun doWork() {
            }
        })
    }
}
