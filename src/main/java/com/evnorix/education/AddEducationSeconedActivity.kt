/*
 * Collects one education record from a form, uploads the certificate photos and posts the record
 * to the server. When the screen is created, getMessData fetches three option lists: degrees,
 * majors and levels. The pick dialogs read from these lists and store the code of the chosen
 * entry. Each certificate photo comes from the camera or the gallery through PictureSelector,
 * returns in onActivityResult and is uploaded at once by getPicData, which fills the matching
 * remote URL. Saving checks the required fields, sends them with those codes and URLs through
 * getSaveData, broadcasts two EventBus messages and closes the screen.
 */
package com.evnorix.education

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.evnorix.base.BaseActivity
import com.evnorix.base.showToast
import com.evnorix.bean.EducationListBean
import com.evnorix.model.CommonM
import com.evnorix.model.LocationMessageEvent
import com.evnorix.model.UpdateImgM
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.DialogHelper
import com.evnorix.utils.PopupWindowCommonBottomUtils
import com.evnorix.utils.SPutils
import com.yolanda.nohttp.FileBinary
import com.yolanda.nohttp.NoHttp

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * The screen has no state of its own beyond its fields, which the click handlers, the picker
 * result and the network callbacks all read and write.
 */
class AddEducationSeconedActivity : BaseActivity() {
    /**
     * Sent as ecTag. It holds "1" after lay_men is tapped and "0" after lay_women, and defaults to
     * "1", so the form works even if neither option is tapped.
     */
    var type="1"
    /**
     * Holds the picker result. It is cleared before each pick so the single-select gallery opens
     * with nothing preselected, then replaced in onActivityResult.
     */
    private var selectList: MutableList<LocalMedia> = ArrayList()
    /**
     * The three option lists start empty and are only appended to by getMessData. Until that
     * response arrives, the pick dialogs show no items.
     */
    var listEducation=ArrayList<EducationListBean.DataBean.EducationListMarkBean>()
    var listMajor=ArrayList<EducationListBean.DataBean.ProfessionListBean>()
    var listLevel=ArrayList<EducationListBean.DataBean.RankListBean>()
    /**
     * Set by the major dialog from the chosen entry's code.
     */
    var zyCode=""
    /**
     * Set from sortOrder, not code, of the chosen degree entry, and sent as qualifiLeavel.
     */
    var xlCode=""
    /**
     * Set from the chosen level's code and sent as jobDescNum, but only when a level has been
     * picked.
     */
    var levelCode=""
    /**
     * Each certificate has a local compressed path, set when a photo is picked, and a remote URL,
     * set only when its upload succeeds.
     */
    var graduationUrl=""
    var graduation_locaurl=""
    var titleUrl_localurl=""
    var titleUrl=""

    /**
     * Passed to openGallery. It is set to the image type just before the gallery opens.
     */
    private var chooseMode: Int = 0

    /**
     * Both pickers report back with PictureConfig.CHOOSE_REQUEST, so onActivityResult cannot tell
     * camera from gallery. photoType decides where the picture goes.
     */
    private val onAddPicClickListener = object : OnAdPicClickListener {
        // Opens the camera with compression on and cropping off. The crop settings in the chain
        // only matter if cropping is turned on.
        override fun onTakePhoto() {
            PictureSelector.create(this@AddEducationSeconedActivity)
                    .openCamera(PictureMimeType.ofImage())
                    .theme(R.style.picture_default_style)
                    .enableCrop(false)
                    .compress(true)
                    .sizeMultiplier(0.5f)// glide 加载图片大小
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                    .isGif(false)// 是否显示gif图片
                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                    .scaleEnabled(true)// 裁剪是否可放大缩小图片
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                    .forResult(PictureConfig.CHOOSE_REQUEST)
        }

        // Opens the gallery in single-select mode with exactly one image required and compression
        // on. Passing selectList keeps any earlier choice checked, but callers clear it first.
        override fun onAddPicClick() {
            PictureSelector.create(this@AddEducationSeconedActivity)
                    .openGallery(chooseMode)
                    .theme(R.style.picture_default_style)// 主题样式设置
                    .maxSelectNum(1)// 最大图片选择数量 int
                    .minSelectNum(1)// 最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                    .previewImage(true)// 是否可预览图片 true or false
                    .previewVideo(false)// 是否可预览视频 true or false
                    .enablePreviewAudio(false) // 是否可播放音频 true or false
                    .isCamera(false)// 是否显示拍照按钮 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(false)// 是否裁剪 true or false
                    .compress(true)// 是否压缩 true or false
                    .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示 true or false
                    .isGif(false)// 是否显示gif图片 true or false
                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                    .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                    .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                    .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                    .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                    .openClickSound(false)// 是否开启点击声音 true or false
                    .selectionMedia(selectList)// 是否传入已选图片
                    .forResult(PictureConfig.CHOOSE_REQUEST)// 结果回调onActivityResult code
        }
    }


    /**
     * Loads the option lists right away so that the pick dialogs have data to show.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_education_pritice)
        init_title("教育经历")
        // The true argument is passed on as the last flag of the request queue call.
        getMessData(true)
    }

     /**
      * The layout's next button is relabelled "保存" (save), so the same button id triggers
      * validation and submission.
      */
     override fun init_title() {
        super.init_title()
        var  text = findViewById<View>(R.id.bt_educationnext) as Button
        text.text="保存"
    }


    /**
     * Handles every tappable view. The pick dialogs write their result straight into the TextViews
     * that the save step later checks and sends.
     */
    override fun doClick(v: View) {
        super.doClick(v)
        when (v.id) {
            //是
            R.id.lay_men -> {
                // The two options are exclusive: each tap sets type and swaps the selected and
                // unselected icons between iv_yes and iv_false.
                type = "1"
                findViewById<ImageView>(R.id.iv_yes).setImageResource(R.mipmap.pic_ico047)
                findViewById<ImageView>(R.id.iv_false).setImageResource(R.mipmap.choose_no)
            }//否
            R.id.lay_women -> {
                type = "0"
                findViewById<ImageView>(R.id.iv_yes).setImageResource(R.mipmap.choose_no)
                findViewById<ImageView>(R.id.iv_false).setImageResource(R.mipmap.pic_ico047)
            }
            //保存
            R.id.bt_educationnext ->{
                // Checks run in screen order and stop at the first empty field with its own toast.
                // The major, level and description fields are checked only when they are sent, and
                // the level and description fields are optional.
                var textName = findViewById<TextView>(R.id.et_school_name).text
                if(textName.isEmpty()){
                    showToast("请输入学校名称")
                    return
                }
                var textschoolTv = findViewById<TextView>(R.id.tv_education).text
                if(textschoolTv.isEmpty()){
                    showToast("请选择学历")
                    return
                }
                var textexpertiseTv = findViewById<TextView>(R.id.tv_permission).text
                if(textexpertiseTv.isEmpty()){
                    showToast("请选择专业")
                    return
                }
                var textschoolStartTv = findViewById<TextView>(R.id.tv_start).text
                if(textschoolStartTv.isEmpty()){
                    showToast("请选择就读时间")
                    return
                }
                var textschoolEndTv = findViewById<TextView>(R.id.tv_end).text
                if(textschoolEndTv.isEmpty()){
                    showToast("请选择就读时间")
                    return
                }
                var texteveryTv = findViewById<TextView>(R.id.et_book_number).text
                if(texteveryTv.isEmpty()){
                    showToast("请输入证书编号")
                    return
                }
                // Passes only when a photo was picked and its upload has set graduationUrl.
                if(graduation_locaurl.isEmpty()||graduationUrl.isEmpty()){
                    showToast("请上传您的毕业证书")
                    return
                }
                // Reached only when every required check above has passed.
                getSaveData(true)
            }

            //教育程度
            R.id.lay_xueli -> {
                // Builds the display names in list order, so the dialog position matches the index
                // in listEducation.
                var listName=ArrayList<String>()
                for(i in listEducation.indices)
                {
                    listName.add(listEducation.get(i).enumName)
                }
                // The callback matches on the name, not on position. With duplicate names the last
                // match sets xlCode. If nothing matches, xlCode keeps its earlier value.
                DialogHelper.showItemDialog(baseContext, "选择学历", listName, object : DialogHelper.ItemCallBack {
                    override fun doWork(position: Int, item: String?) {
                        findViewById<TextView>(R.id.tv_education).text = item
                        for(i in listEducation.indices)
                        {
                            if(item==listEducation.get(i).enumName)
                            {
                                xlCode=listEducation.get(i).sortOrder
                            }
                        }
                    }
                })
            }
            //开始时间
            R.id.lay_start -> {
                // Only the first string returned by the date dialog is shown. The second is
                // ignored, and no check makes the end date come after the start date.
                DialogHelper.showTimeDialog(baseContext, "选择开始时间", object : DialogHelper.DateItemCallBack {
                    override fun doWork(content1: String?, content2: String?) {
                        findViewById<TextView>(R.id.tv_start).text = content1
                    }
                })
            }

            R.id.lay_end -> {
                DialogHelper.showTimeDialog(baseContext, "选择结束时间", object : DialogHelper.DateItemCallBack {
                    override fun doWork(content1: String?, content2: String?) {
                        findViewById<TextView>(R.id.tv_end).text = content1
                    }
                })
            }
            //选择专业
            R.id.lay_permission -> {
                // Same name-to-code lookup as the degree dialog, with the name and code taken from
                // listMajor.
                var listName=ArrayList<String>()
                for(i in listMajor.indices)
                {
                    listName.add(listMajor.get(i).name)
                }
                DialogHelper.showItemDialog(baseContext, "选择专业", listName, object : DialogHelper.ItemCallBack {
                    override fun doWork(position: Int, item: String?) {
                        findViewById<TextView>(R.id.tv_permission).text = item
                        for(i in listMajor.indices)
                        {
                            if(item==listMajor.get(i).name)
                            {
                                zyCode=listMajor.get(i).code
                            }
                        }
                    }
                })
            }

            // photoType is set before the source popup opens, so the later picker result and
            // upload go to the graduation certificate.
            R.id.iv_graduation->{
                photoType=1
                PopupWindowCommonBottomUtils.getInstance().getCommonDialog(this, 3, object : PopupWindowCommonBottomUtils.PopupYearWindowCallBack {
                    override fun doWork(position: Int) {
                        // Position 0 is the camera and position 1 is the gallery. Any other
                        // position, and doBack, does nothing.
                        when(position){
                            0->{
                                takePhotoForCamera()
                            }
                            1->{
                                takePhotoForAlbum()
                            }
                        }
                    }

                    override fun doBack() {
                    }
                })
            }
            //选择等级
            R.id.lay_level -> {
                // Same lookup as above, over listLevel. The chosen name also decides whether the
                // level fields go into the save request.
                var listName=ArrayList<String>()
                for(i in listLevel.indices)
                {
                    listName.add(listLevel.get(i).name)
                }
                DialogHelper.showItemDialog(baseContext, "选择级别", listName, object : DialogHelper.ItemCallBack {
                    override fun doWork(position: Int, item: String?) {
                        findViewById<TextView>(R.id.tv_level).text = item
                        for(i in listLevel.indices)
                        {
                            if(item==listLevel.get(i).name)
                            {
                                levelCode=listLevel.get(i).code
                            }
                        }
                    }
                })
            }
            // Same flow as iv_graduation, but photoType 2 sends the result to the title
            // certificate.
            R.id.iv_title->{
                photoType=2
                PopupWindowCommonBottomUtils.getInstance().getCommonDialog(this, 3, object : PopupWindowCommonBottomUtils.PopupYearWindowCallBack {
                    override fun doWork(position: Int) {
                        when(position){
                            0->{
                                takePhotoForCamera()
                            }
                            1->{
                                takePhotoForAlbum()
                            }
                        }
                    }

                    override fun doBack() {
                    }
                })
            }
        }
    }

    /**
     * 1 means the graduation certificate, and any other value means the title certificate. It is
     * read both when the picker returns and when the upload response arrives.
     */
    var photoType=0
    /**
     * Clears the earlier selection so the one-image gallery starts empty.
     */
    private fun takePhotoForAlbum() {
        chooseMode = PictureMimeType.ofImage()
        selectList.clear()
        onAddPicClickListener.onAddPicClick()
    }

    private fun takePhotoForCamera() {
        selectList.clear()
        onAddPicClickListener.onTakePhoto()
    }
    /**
     * resultCode is not checked. An empty result list, as when nothing was picked, returns before
     * any field changes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            // Replaces the field with the picker's list. Only the first entry's compressed path is
            // used below.
            selectList = PictureSelector.obtainMultipleResult(data)
            if(selectList.size==0){
                return
            }else {
                //毕业证
                if(photoType==1){
                    // Stores the local path, shows a preview with a placeholder image, then starts
                    // the upload that will fill graduationUrl.
                    graduation_locaurl=selectList[0].compressPath
                    Glide.with(baseContext)
                        .load(selectList[0].compressPath).
                        apply(RequestOptions()
                            .placeholder(R.mipmap.pic_ico038)
                            .error(R.mipmap.pic_ico038)
                            .dontAnimate()
                            .centerCrop()).into(findViewById<ImageView>(R.id.iv_graduation))
                    getPicData(graduation_locaurl)
                }else {//职称证
                    // Any photoType other than 1 lands here, so the title certificate is also the
                    // fallback target.
                    titleUrl_localurl=selectList[0].compressPath
                    Glide.with(baseContext)
                        .load(selectList[0].compressPath).
                        apply(RequestOptions()
                            .placeholder(R.mipmap.pic_ico038)
                            .error(R.mipmap.pic_ico038)
                            .dontAnimate()
                            .centerCrop()).into(findViewById<ImageView>(R.id.iv_title))
                    getPicData(titleUrl_localurl)
                }
            }

        }
    }
    /**
     * Uploads one local file as a multipart "file" field with the user's token. The remote URL
     * from the response goes into graduationUrl or titleUrl.
     */
    fun getPicData(pic_str:String){
        var request = NoHttp.createStringRequest(BaseHttpIP.UpdateImg, Const.POST)
        var  bean=SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization",bean.token)
        // Builds a file binary from the compressed path saved in onActivityResult.
        request.add("file", FileBinary(File(pic_str)))
        val uploadType=photoType
        CallServer.getRequestInstance().add(baseContext, 0, request,
            object : CustomHttpListener<UpdateImgM>(baseContext, request,true,UpdateImgM::class.java) {
                // The target is chosen by the photoType in effect when this upload was started.
                override fun doWork(obj: UpdateImgM, isOne: Boolean) {
                    if(uploadType==1){
                        graduationUrl= obj.data.fileUrl
                    }else{
                        titleUrl= obj.data.fileUrl
                    }
                }
                // Shows the failure toast for any code other than "200" or "401". The toast names
                // the certificate by the photoType of this upload.
                override fun onFinally(obj: JSONObject) {
                    super.onFinally(obj)
                    if("200" != obj.getString("code")&& "401" !=obj.getString("code")){
                        if(uploadType==1) {
                            CommonUtil.showToask(baseContext, "毕业证图片上传失败，请重新上传")
                        }else{
                            CommonUtil.showToask(baseContext, "职称证书证图片上传失败，请重新上传")
                        }
                    }
                }
            }, true, true)


    }

    /**
     * Lets the activity launch either picker through one object that holds the builder chains.
     */
    private interface OnAdPicClickListener {
        fun onTakePhoto()
        fun onAddPicClick()
    }


    /**
     * Sends the form with the user's token in the Authorization header. The text fields are read
     * from the views now, while the codes and URLs come from the fields set earlier.
     */
    fun getSaveData(b: Boolean) {
        var request = NoHttp.createStringRequest(BaseHttpIP.AddEducation, Const.POST)
        var  bean=SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization",bean.token)

        // The degree and major go out as display text, and the degree's sortOrder code goes
        // separately as qualifiLeavel.
        request.add("schoolName",findViewById<EditText>(R.id.et_school_name).text.toString())
        request.add("qualifiCations",findViewById<TextView>(R.id.tv_education).text.toString())
        request.add("qualifiLeavel",xlCode)
        request.add("major",findViewById<TextView>(R.id.tv_permission).text.toString())
        request.add("learnStartTime",findViewById<TextView>(R.id.tv_start).text.toString())
        request.add("learnEndTime",findViewById<TextView>(R.id.tv_end).text.toString())
        request.add("ecTag",type)
        request.add("diplomasNum",findViewById<EditText>(R.id.et_book_number).text.toString())
        // Always sent, even as an empty string if no upload has succeeded.
        request.add("diplomasImage",graduationUrl)
        // The optional fields are added only when they are not empty, so blank values are left out
        // rather than sent as empty strings.
        if(findViewById<EditText>(R.id.et_ecompany_wei).text.toString().length>0){
            request.add("jobDescription",findViewById<EditText>(R.id.et_ecompany_wei).text.toString())
        }
        // The level name and levelCode are both added only when tv_level has text.
        if(findViewById<TextView>(R.id.tv_level).text.toString().length>0){
            request.add("gradeLeavel",findViewById<TextView>(R.id.tv_level).text.toString())
        }
        if(findViewById<TextView>(R.id.tv_level).text.toString().length>0){
            request.add("jobDescNum",levelCode)
        }
        // The title certificate is optional and is sent only after its upload has set titleUrl.
        if(titleUrl.isNotEmpty()){
            request.add("jobImage",titleUrl)
        }
        CallServer.getRequestInstance().add(baseContext, 0, request,
            object : CustomHttpListener<CommonM>(baseContext, request,true,CommonM::class.java) {
                // On success, the two events are posted before finish(), so subscribers hear of
                // the new record while this screen closes.
                override fun doWork(obj: CommonM, isOne: Boolean) {
                    EventBus.getDefault().post(LocationMessageEvent("getData"))
                    EventBus.getDefault().post(LocationMessageEvent("SavePerMess"))
                    finish()
                }
                // Any code other than "200" shows the server's info message, and the screen stays
                // open for another try.
                override fun onFinally(obj: JSONObject) {
                    super.onFinally(obj)
                    if("200" != obj.getString("code")){
                        CommonUtil.showToask(baseContext, obj.getString("info"))
                    }
                }
            }, true, b)
    }

    /**
     * Gets the option lists for the three pick dialogs. This runs once, from onCreate.
     */
    private fun getMessData(b: Boolean) {
        var request = NoHttp.createStringRequest(BaseHttpIP.EducationList, Const.POST)
        var  bean=SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization",bean.token)
        CallServer.getRequestInstance().add(baseContext, 0, request,
            object : CustomHttpListener<EducationListBean>(baseContext, request,true,EducationListBean::class.java) {
                // The data is appended without clearing, so calling this again would duplicate
                // every entry.
                override fun doWork(obj: EducationListBean?, isOne: Boolean) {
                    listEducation.addAll(obj!!.data.educationList)
                    listMajor.addAll(obj!!.data.professionList)
                    listLevel.addAll(obj!!.data.rankList)
                }
                // Runs whether or not the request succeeded, so the refresh spinner always stops.
                override fun onFinally(obj: JSONObject) {
                    super.onFinally(obj)
                    if("200" != obj.getString("code")){
                        CommonUtil.showToask(baseContext, obj.getString("info"))
                    }
                    findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing=false
                }
            }, true, b)
    }
}
