/*
 * Collects and saves the personal details a user submits for credit conversion, then opens the
 * next step. On each create and resume it fetches option lists (countries, ethnic groups,
 * political status, education levels, cities) and any saved record, and fills the form from them.
 * Picker dialogs turn a tapped name back into its server code. ID card photos are taken or picked,
 * previewed, and uploaded right away, and the returned URLs are kept. The next button checks the
 * required fields, refuses while an upload is still running, and posts everything, including the
 * codes and URLs, to the save endpoint.
 */
package com.evnorix.education

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.makeramen.roundedimageview.RoundedImageView
import com.evnorix.base.BaseActivity
import com.evnorix.base.showToast
import com.evnorix.bean.User
import com.evnorix.model.CommonM
import com.evnorix.model.ScoreMessM
import com.evnorix.model.UpdateImgM
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.ClearEditText
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.DisplayUtils
import com.evnorix.utils.PopupWindowCommonBottomUtils
import com.evnorix.utils.SPutils
import com.evnorix.utils.ToolUtils
import com.yolanda.nohttp.FileBinary
import com.yolanda.nohttp.NoHttp

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

import org.json.JSONObject

/**
 * Form state lives in mutable fields shared by the click handlers, the picker callbacks and the
 * network callbacks, all of which run on the main thread.
 */
class ScoreChangeActivity : BaseActivity() {
    /**
     * Rebuilt by initNoLinkOptionsPicker each time a list row is tapped, so it always shows the
     * current contents of List_data.
     */
    private var pvNoLinkOptions: OptionsPickerView<Any>? = null
    /**
     * Built once in initTimePicker during onCreate; the birthday row dereferences it with !!, so
     * it must exist before any click arrives.
     */
    internal var pvTime:TimePickerView?=null
    /**
     * Holds the display names shown by the options picker; its indexes line up with the source
     * list it was copied from at the moment the picker opened.
     */
    var List_data= ArrayList<String>()//选择器数据
    /**
     * Picker title and selector in one: the same literal set in onClick is matched in the picker's
     * select callback, so both places must use identical text.
     */
    var type=""//记录
   /**
    * 1 routes the next photo result to the front card fields and image, any other value to the
    * back card.
    */
   var pictype=1
    //支持的模式（图片图片，视频，音频等）
    private var chooseMode = 0
    /**
     * Cleared before each pick and replaced by the picker result in onActivityResult; only its
     * first item is ever read.
     */
    private var selectList: MutableList<LocalMedia> = ArrayList()

    /**
     * Set when the camera or album is opened, so the resume that follows keeps the form as it is.
     */
    private var photoPicking=false

    /**
     * These five lists are cleared and refilled on every successful getMessData response and serve
     * as lookup tables between names and codes.
     */
    var List_states= ArrayList<ScoreMessM.DataBean.StatesBean>()//国家
    var List_nation= ArrayList<ScoreMessM.DataBean.NationBean>()//民族
    var List_Politics= ArrayList<ScoreMessM.DataBean.PoliticsBean>()//政治面貌
    var List_Education= ArrayList<ScoreMessM.DataBean.EducationListBean>()//教育程度
    var List_City= ArrayList<ScoreMessM.DataBean.CityBean>()//城市

    /**
     * Codes sent on save; each stays empty until a picker choice or a loaded record matching a
     * list entry sets it.
     */
    var states_code=""
    var nation_code=""
    var politice_code=""
    var education_code=""
    var city_code=""

    /**
     * "2" goes with rg_score_man and "1" with rg_score_woman, both here and when a loaded record
     * is applied.
     */
    var sex="2"

    /**
     * Local compressed file path of the most recent front or back photo; only used as the upload
     * source.
     */
    var Pic_Zheng=""
    var Pic_Fan=""

    /**
     * True from the moment a photo is chosen until its upload request finishes, success or
     * failure; while either is true the next button refuses to save.
     */
    var Pic_Zheng_start=false
    var Pic_Fan_start=false

    /**
     * Server URLs sent as cardFront and cardReverse; they are set by getPicData from the upload
     * response, or from a loaded record's stored card images.
     */
    var Pic_ZhengUrl=""
    var Pic_FanUrl=""

    /**
     * Id of the saved record; when non-empty it is sent with the save.
     */
    var scoreId=""//基础信息id

    /**
     * The time picker is built before any click can reach the birthday row; the load here shows
     * the loading indicator (true), unlike the one in onResume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_score_change)
        init_title("学分转换")
        initTimePicker()
        getMessData(true)
    }

    /**
     * Runs after onCreate too, so a fresh open issues two loads; each successful load overwrites
     * the form fields with the server's values where they are present. Returning from the camera
     * or album skips the load.
     */
    override fun onResume() {
        super.onResume()
        if(photoPicking){
            photoPicking=false
        }else{
            getMessData(false)
        }
    }

    /**
     * Hooks the sex radio group and sizes the two ID card boxes once the base title setup has run.
     */
    override fun init_title() {
        super.init_title()

        // Reads the group's checked id rather than the callback argument; both refer to the same
        // button here.
        findViewById<RadioGroup>(R.id.rg_score_sex).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                when(group.checkedRadioButtonId){
                    R.id.rg_score_man->{//男
                        sex="2"
                    }

                    R.id.rg_score_woman->{//女
                        sex="1"
                    }

                }
            }
        })





        val width_px= DisplayUtils.getScreenWidthPixels(baseContext)
        // Two cards sit side by side in the screen width minus 60dp, each with a 164:100 aspect;
        // for a 1080px screen at density 3, (1080−180)/2 = 450px wide and 450*100/164 = 274px high
        // after integer division, evaluated left to right.
        val layoutParams1 = LinearLayout.LayoutParams((width_px-DisplayUtils.dp2px(baseContext,60f))/2, (width_px-DisplayUtils.dp2px(baseContext,60f))/2*100/164)

        // One LayoutParams object is shared by both boxes, so they always get the same size.
        findViewById<RelativeLayout>(R.id.re_score_idcard1).layoutParams=layoutParams1
        findViewById<RelativeLayout>(R.id.re_score_idcard2).layoutParams=layoutParams1
    }

    /**
     * Dispatches on view id; returning early on a failed check shows one toast and skips the save.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id){
            R.id.bt_score_next->{
                // Only emptiness of the name is checked; whitespace-only text passes.
                var text= findViewById<ClearEditText>(R.id.ced_score_name).text
                if(text.length==0){
                    showToast("请输入姓名")
                    return
                }
                var text_phone=  findViewById<TextView>(R.id.ced_score_phone).text
                if(text_phone.length==0){
                    showToast("请输入手机号")
                    return
                }
                // Phone must be exactly 11 characters; content is not checked for digits.
                if( findViewById<TextView>(R.id.ced_score_phone).text.toString().length!=11){
                    showToast("请输入正确的手机号")
                    return
                }
                var text_idcord= findViewById<ClearEditText>(R.id.ced_score_idcord).text
                if(text_idcord.length==0){
                    showToast("请输入身份证号")
                    return
                }
                // ID number must be exactly 18 characters; its format is not checked further.
                if( findViewById<ClearEditText>(R.id.ced_score_idcord).text.length!=18){
                    showToast("请输入正确的身份证")
                    return
                }

                // Saving is blocked while either card upload is in flight, since the URL it would
                // send is not yet known.
                if(Pic_Zheng_start||Pic_Fan_start){
                    showToast("图片正在上传中，请稍后")
                    return
                }



                // Nothing else on the form is required; blank optional fields are sent as empty
                // strings.
                getSaveData(true)
            }

            R.id.li_score_idcard1->{//选择正面身份证
                // Set before the chooser opens so onActivityResult knows which side the returned
                // photo belongs to.
                pictype=1
                // The bottom dialog reports the tapped row: 0 opens the camera, 1 the album;
                // doBack does nothing.
                PopupWindowCommonBottomUtils.getInstance().getCommonDialog(
                        this, 3, object : PopupWindowCommonBottomUtils.PopupYearWindowCallBack {
                    override fun doWork(index: Int) {
                        when (index) {
                            0 -> takePhotoForCamera()
                            1 -> takePhotoForAlbum()
                        }
                    }

                    override fun doBack() {
                    }

                })
            }
            R.id.li_score_idcard2->{//选择反面身份证
                pictype=2
                PopupWindowCommonBottomUtils.getInstance().getCommonDialog(
                        this, 3, object : PopupWindowCommonBottomUtils.PopupYearWindowCallBack {
                    override fun doWork(index: Int) {
                        when (index) {
                            0 -> takePhotoForCamera()
                            1 -> takePhotoForAlbum()
                        }
                    }

                    override fun doBack() {
                    }

                })
            }


            R.id.li_scroe_birthday->{//选择出生年月
                // Shows the birthday picker; the chosen date is written to ced_score_birthday by
                // initTimePicker's callback.
                pvTime!!.show(v)
            }

            R.id.li_scroe_country->{//选择国籍
               // Each list row sets the title, copies names into List_data, then builds and shows
               // a fresh picker.
               type="选择国籍"
                // Cleared first so names from a previously opened list never mix into this one.
                List_data.clear()
                for(item in List_states){
                    List_data.add(item.name)
                }
                initNoLinkOptionsPicker()


            }


            R.id.li_scroe_nation->{//选择民族
                type="选择民族"
                List_data.clear()
                for(item in List_nation){
                    List_data.add(item.name)
                }
                initNoLinkOptionsPicker()
            }



            R.id.li_scroe_politicsstatus->{//政治面貌
                type="政治面貌"
                List_data.clear()
                for(item in List_Politics){
                    List_data.add(item.name)
                }
                initNoLinkOptionsPicker()

            }
            R.id.li_scroe_educationstatus->{//教育程度
                type="教育程度"
                List_data.clear()
                for(item in List_Education){
                    List_data.add(item.name)
                }
                initNoLinkOptionsPicker()
            }

            R.id.li_scroe_city->{//选择城市
                type="选择城市"
                List_data.clear()
                for(item in List_City){
                    // Cities use areaName for display and are later matched back to areaId, unlike
                    // the other lists that use name and code.
                    List_data.add(item.areaName)
                }
                initNoLinkOptionsPicker()
            }


        }
    }


    //选择时间
    private fun initTimePicker() {//Dialog 模式下，在底部弹出
        // Shows year, month and day columns only (the boolean array turns off hour, minute and
        // second); picking a date writes it to the birthday field via getTime.
        pvTime = TimePickerBuilder(this, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View?) {//选中事件回调
                Log.i("pvTime", "onTimeSelect")
                findViewById<TextView>(R.id.ced_score_birthday).setText(getTime(date))
            }
        }) .setTimeSelectChangeListener {
            Log.i("pvTime", "onTimeSelectChanged")
        }.setType(booleanArrayOf(true, true, true, false, false, false))
                .setTitleText("出生年月")
                .isDialog(true) //默认设置false ，内部实现将DecorView 作为它的父控件。
                .addOnCancelClickListener( { Log.i("pvTime", "onCancelClickListener") } )
                .build()

        // In dialog mode the picker's container is set to full width at the bottom, with a slide
        // animation and a light dim behind it.
        val mDialog: Dialog? = pvTime!!.getDialog()
        if (mDialog != null) {
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM)
            params.leftMargin = 0
            params.rightMargin = 0
            pvTime!!.getDialogContainerLayout().setLayoutParams(params)
            val dialogWindow: Window? = mDialog.getWindow()
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) //修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
                dialogWindow.setDimAmount(0.1f)
            }
        }
    }

    /**
     * Formats the picked date as a four-digit year, two-digit month and two-digit day joined by
     * hyphens, the same text that is later sent as birthday.
     */
    private fun getTime(date: Date): String {
        Log.d("getTime()", "choice date millis: " + date.time)
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

    /**
     * Single-column picker over List_data; the select callback uses type to decide which text
     * field and which code to set.
     */
    private fun initNoLinkOptionsPicker() {// 不联动的多级选项
        pvNoLinkOptions = OptionsPickerBuilder(this, object :OnOptionsSelectListener{
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                // options1 indexes List_data, whose order matches the source list copied in
                // onClick.
                when(type){
                    "选择国籍"->{
                        val tx = findViewById<TextView>(R.id.ced_score_country)
                        tx.text = List_data[options1]
                        // Matching is by name over the whole list, so if two entries share a name
                        // the later one's code wins.
                        for(item in List_states){
                            if(item.name==List_data[options1]){
                                states_code=item.code
                            }
                        }

                    }

                    "选择民族"->{
                        val tx = findViewById<TextView>(R.id.ced_score_nation)
                        tx.text = List_data[options1]
                        for(item in List_nation){
                            if(item.name==List_data[options1]){
                                nation_code=item.code
                            }
                        }
                    }
                    "政治面貌"->{
                        val tx = findViewById<TextView>(R.id.ced_score_politicsstatus)
                        tx.text = List_data[options1]

                        for(item in List_Politics){
                            if(item.name==List_data[options1]){
                                politice_code=item.code
                            }
                        }
                    }


                    "教育程度"->{
                        val tx = findViewById<TextView>(R.id.ced_score_educationstatus)
                        tx.text = List_data[options1]

                        for(item in List_Education){
                            if(item.name==List_data[options1]){
                                education_code=item.code
                            }
                        }
                    }

                    "选择城市"->{
                        val tx = findViewById<TextView>(R.id.ced_score_city)
                        tx.text = List_data[options1]

                        // The city code comes from areaId, not a code field.
                        for(item in List_City){
                            if(item.areaName==List_data[options1]){
                                city_code=item.areaId
                            }
                        }
                    }

                }

            }
        }).setOptionsSelectChangeListener { options1, option2, options3 ->
            val str = "options1: $options1\noptions2: $option2\noptions3: $options3"

        }.build<Any>()


        // Only the first column is supplied; the two null lists leave the picker with one column.
        pvNoLinkOptions!!.setNPicker(List_data as List<Any>?, null, null)

        pvNoLinkOptions!!.setTitleText(type)
        // Starts on the first entry; the second and third values refer to the empty columns.
        pvNoLinkOptions!!.setSelectOptions(0, 1, 1)
        pvNoLinkOptions!!.show()
    }


    /**
     * Kept as a private property of anonymous object type, so Kotlin keeps its extra member
     * onTakePhoto callable even though the interface declares only onAddPicClick.
     */
    private val onAddPicClickListener = object : OnAdPicClickListener {//写一个回调接口
        override fun onAddPicClick() {//设置图片
            // Opens the gallery for one image in chooseMode, compressed and uncropped; the result
            // comes back to onActivityResult under request code 188.
            PictureSelector.create(this@ScoreChangeActivity)
                    .openGallery(chooseMode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(R.style.picture_default_style)
                    .maxSelectNum(1)// 最大图片选择数量 int
                    .minSelectNum(1)// 最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(PictureConfig.SINGLE)// PictureConfig.MULTIPLE : PictureConfig.SINGLE
                    .previewImage(true)// 是否可预览图片 true or false
                    .previewVideo(false)// 是否可预览视频 true or false
                    .enablePreviewAudio(false) // 是否可播放音频 true or false
                    .isCamera(false)// 是否显示拍照按钮 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(false)// 是否裁剪 true or false
                    .compress(true)// 是否压缩 true or false
                    .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示 true or false
                    .isGif(false)// 是否显示gif图片 true or false
                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                    .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                    .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                    .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                    .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                    .openClickSound(false)// 是否开启点击声音 true or false
                    .selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia> list
                    .forResult(188)//结果回调onActivityResult code
        }

        // Opens the camera for an image only; it uses the same request code 188 as the gallery, so
        // both paths are handled by the same branch in onActivityResult.
        fun onTakePhoto() {//设置拍照
            PictureSelector.create(this@ScoreChangeActivity)
                    .openCamera(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(R.style.picture_default_style)
                    .enableCrop(false)// 是否裁剪 true or false
                    .compress(true)// 是否压缩 true or false
                    .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效 float
                    .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示 true or false
                    .isGif(false)// 是否显示gif图片 true or false
                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                    .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                    .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                    .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                    .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                    .forResult(188)//结果回调onActivityResult code
        }
    }

    /**
     * Declares the gallery callback that onAddPicClickListener implements.
     */
    private interface OnAdPicClickListener {
        fun onAddPicClick()
    }






    /**
     * Limits the gallery to images, drops any earlier selection, then opens the album.
     */
    private fun takePhotoForAlbum() {
        chooseMode = PictureMimeType.ofImage()// 只让选择图片
        selectList.clear()
        photoPicking=true

        onAddPicClickListener.onAddPicClick()//相册
    }

    /**
     * Drops any earlier selection so the camera result is the only entry read back.
     */
    private fun takePhotoForCamera() {
        selectList.clear()
        photoPicking=true
        onAddPicClickListener.onTakePhoto()//拍照
    }


    /**
     * Handles only request code 188; the picked image is previewed and uploaded at once, and the
     * in-flight flag is raised before the upload starts.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            188 -> {
                // Replaces selectList with the picker's result; a cancelled pick yields an empty
                // list and the method returns without changing anything.
                selectList = PictureSelector.obtainMultipleResult(data)
                if(selectList.size==0) return
                // pictype 1 fills the front path and imv_score_idcard1; anything else fills the
                // back.
                if (pictype == 1) {
                    var path = selectList[0].compressPath//返回压缩图片路径
                    Pic_Zheng = path
                    var options = RequestOptions()

                    Glide.with(baseContext)
                            .load(selectList[0].compressPath)
                            .apply(
                                    options.placeholder(R.mipmap.pic_ico038)
                                            .error(R.mipmap.pic_ico038)
                                            .dontAnimate()
                                            .centerCrop()
                            )
                            .into(findViewById<RoundedImageView>(R.id.imv_score_idcard1))
                    // Raised before the request is queued so the next button cannot save until
                    // onFinally clears it.
                    Pic_Zheng_start=true
                    getPicData(Pic_Zheng)
                } else {
                    var path = selectList[0].compressPath//返回压缩图片路径
                    Pic_Fan = path
                    var options = RequestOptions()

                    Glide.with(baseContext)
                            .load(selectList[0].compressPath)
                            .apply(
                                    options.placeholder(R.mipmap.pic_ico038)
                                            .error(R.mipmap.pic_ico038)
                                            .dontAnimate()
                                            .centerCrop()
                            )
                            .into(findViewById<RoundedImageView>(R.id.imv_score_idcard2))
                    Pic_Fan_start=true
                    getPicData(Pic_Fan)
                }
            }
        }
    }


    /**
     * 上传图片
     */
    fun getPicData(pic_str: String) {
        // Uploads one image file as multipart field "file", with the stored user token as the
        // Authorization header.
        val request = NoHttp.createStringRequest(BaseHttpIP.UpdateImg, Const.POST)
        val currentUser: User = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", currentUser.token)

        // Sends the compressed file from the local path chosen in onActivityResult.
        request.add("file", FileBinary(File(pic_str)))
        val front = pictype == 1
        CallServer.getRequestInstance().add(
                baseContext, 0, request, object : CustomHttpListener<UpdateImgM>(baseContext, request, true, UpdateImgM::class.java) {
            // The returned fileUrl is stored in the URL field of the side this request carried.
            override fun doWork(data: UpdateImgM, isOne: Boolean) {
                val m = data

                if(front){
                    Pic_ZhengUrl=m.data.fileUrl
                }else{
                    Pic_FanUrl=m.data.fileUrl
                }

            }

            // Runs whether the upload succeeded or failed, so the in-flight flags always drop and
            // the next button is unblocked.
            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                // A failure toast appears for any code other than 200 or 401.
                if ("200" != obj.getString("code") && "401" != obj.getString("code")) {
                    CommonUtil.showToask(baseContext, "图片上传失败，请重新上传")
                }

                // Only the flag of the side this request carried is cleared here.
                if(front){
                    Pic_Zheng_start=false
                }else{
                    Pic_Fan_start=false
                }
            }
        }, true, true)
    }

    //获取资料
    private fun getMessData(b:Boolean){
        // Loads the option lists and any saved record with the user's token; b is passed through
        // to the request queue, true from onCreate and false from onResume.
        var request =
                NoHttp.createStringRequest(BaseHttpIP.ScoreBaseMess, Const.POST)
        val currentUser: User = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", currentUser.token)
        CallServer.getRequestInstance().add(
                baseContext,
                0,
                request,
                object : CustomHttpListener<ScoreMessM>(baseContext, request, true, ScoreMessM::class.java) {
                    @SuppressLint("SetTextI18n")
                    override fun doWork(data: ScoreMessM, isOne: Boolean) {
                        // Each list is cleared before refilling so repeated loads never duplicate
                        // entries.
                        List_states.clear()
                        List_states.addAll(data.data.states)
                        List_nation.clear()
                        List_nation.addAll(data.data.nation)
                        List_Politics.clear()
                        List_Politics.addAll(data.data.politics)
                        List_Education.clear()
                        List_Education.addAll(data.data.educationList)
                        List_City.clear()
                        List_City.addAll(data.data.city)


                        // With no saved record only the lists change and the form keeps its
                        // current input.
                        if(data.data.basic!=null){

                            if(data.data.basic.userName!=null){
                                findViewById<ClearEditText>(R.id.ced_score_name).setText(data.data.basic.userName)
                            }

                            // Sets both radio buttons and sex directly; values other than "1" and
                            // "2" leave the current choice as it is.
                            if("1"==data.data.basic.sex){
                                findViewById<RadioButton>(R.id.rg_score_man).setChecked(false)
                                findViewById<RadioButton>(R.id.rg_score_woman).setChecked(true)
                                sex="1"
                            }else if("2"==data.data.basic.sex){
                                findViewById<RadioButton>(R.id.rg_score_man).setChecked(true)
                                findViewById<RadioButton>(R.id.rg_score_woman).setChecked(false)
                                sex="2"
                            }






                            if(data.data.basic.birthday!=null){
                                findViewById<TextView>(R.id.ced_score_birthday).setText(data.data.basic.birthday)
                            }

                            if(data.data.basic.mobile!=null){
                                findViewById<TextView>(R.id.ced_score_phone).setText(data.data.basic.mobile)
                            }

                            if(data.data.basic.cardNo!=null){
                                findViewById<ClearEditText>(R.id.ced_score_idcord).setText(data.data.basic.cardNo)
                            }
                            // Existing card images are shown only when their path is non-empty,
                            // using a side-specific placeholder; the stored paths are also kept
                            // in the URL fields used for saving.
                            if (data.data.basic.cardFront != null) {
                                if (data.data.basic.cardFront.length > 0) {
                                    Pic_ZhengUrl=data.data.basic.cardFront
                                    ToolUtils.setRoundedImageViewPic(baseContext,findViewById<RoundedImageView>(R.id.imv_score_idcard1),R.mipmap.pic_ico130,
                                            ToolUtils.getUrl(data.data.basic.cardFront))

                                }
                            }
                            if (data.data.basic.cardReverse != null) {
                                if (data.data.basic.cardReverse.length > 0) {
                                    Pic_FanUrl=data.data.basic.cardReverse
                                    ToolUtils.setRoundedImageViewPic(baseContext,findViewById<RoundedImageView>(R.id.imv_score_idcard2),R.mipmap.pic_ico131,
                                            ToolUtils.getUrl(data.data.basic.cardReverse))

                                }
                            }

                            // Each stored code is looked up in its freshly filled list to show the
                            // display name and set the code; a code missing from the list leaves
                            // both untouched.
                            for(item in List_states){//国家
                                if(item.code==data.data.basic.nationality){
                                    findViewById<TextView>(R.id.ced_score_country).setText(item.name)
                                    states_code=item.code
                                }
                            }

                            for(item in List_nation){//民族
                                if(item.code==data.data.basic.nation){
                                    findViewById<TextView>(R.id.ced_score_nation).setText(item.name)
                                    nation_code=item.code
                                }
                            }

                            for(item in List_Politics){//政治面貌
                                if(item.code==data.data.basic.polStatus){
                                    findViewById<TextView>(R.id.ced_score_politicsstatus).setText(item.name)
                                    politice_code=item.code
                                }
                            }

                            for(item in List_Education){//教育程度
                                if(item.code==data.data.basic.eduDegree){
                                    findViewById<TextView>(R.id.ced_score_educationstatus).setText(item.name)
                                    education_code=item.code
                                }
                            }

                            // Unlike the fields around it, the student number is set without a
                            // null check.
                            findViewById<ClearEditText>(R.id.ced_score_studynum).setText(data.data.basic.studentNo)

                            for(item in List_City){//城市
                                if(item.areaId==data.data.basic.areaId){
                                    findViewById<TextView>(R.id.ced_score_city).setText(item.areaName)
                                    city_code=item.areaId
                                }
                            }

                            if(data.data.basic.company!=null){
                                findViewById<ClearEditText>(R.id.ced_score_workaddress).setText(data.data.basic.company)
                            }
                            if(data.data.basic.deptName!=null){
                                findViewById<ClearEditText>(R.id.ced_score_department).setText(data.data.basic.deptName)
                            }
                            if(data.data.basic.positionName!=null){
                                findViewById<ClearEditText>(R.id.ced_score_job).setText(data.data.basic.positionName)
                            }
                            if(data.data.basic.profTitle!=null){
                                findViewById<ClearEditText>(R.id.ced_score_jobname).setText(data.data.basic.profTitle )
                            }
                            if(data.data.basic.trade!=null){
                                findViewById<ClearEditText>(R.id.ced_score_jobtype).setText(data.data.basic.trade)
                            }
                            if(data.data.basic.phone!=null){
                                findViewById<ClearEditText>(R.id.ced_score_gphone).setText(data.data.basic.phone)
                            }
                            if(data.data.basic.qq!=null){
                                findViewById<ClearEditText>(R.id.ced_score_qq).setText(data.data.basic.qq)
                            }
                            if(data.data.basic.email!=null){
                                findViewById<ClearEditText>(R.id.ced_score_email).setText(data.data.basic.email)
                            }
                            if(data.data.basic.postcode!=null){
                                findViewById<ClearEditText>(R.id.ced_score_mailcode).setText(data.data.basic.postcode)
                            }
                            if(data.data.basic.address!=null){
                                findViewById<ClearEditText>(R.id.ced_score_address).setText(data.data.basic.address)
                            }
                            // Saving this id makes the next save include it.
                            if(data.data.basic.id!=null){
                                scoreId=data.data.basic.id

                            }



                        }



                    }

                    // On any non-200 code the server's info text is shown as a toast.
                    override fun onFinally(obj: JSONObject) {
                        super.onFinally(obj)
                        if ("200" == obj.getString("code")) {

                        }else{
                            CommonUtil.showToask(baseContext,obj.getString("info"))
                        }
                    }

                }, true, b)
    }


    //保存资料
    private fun getSaveData(b :Boolean){
        // Posts every form value plus the selected codes and uploaded URLs with the user's token;
        // success opens ScoreChangeNextActivity.
        var request =
                NoHttp.createStringRequest(BaseHttpIP.ScoreSaveBaseMess, Const.POST)
        val currentUser: User = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", currentUser.token)
        // The id is added only once a saved record has been loaded.
        if(scoreId.length>0){
            request.add("id",scoreId)
        }
        request.add("userName",findViewById<ClearEditText>(R.id.ced_score_name).text.toString())
        request.add("sex",sex)
        request.add("birthday", findViewById<TextView>(R.id.ced_score_birthday).text.toString())
        request.add("mobile", findViewById<TextView>(R.id.ced_score_phone).text.toString())
        request.add("cardNo", findViewById<ClearEditText>(R.id.ced_score_idcord).text.toString())
        // Empty unless an upload finished during this session or a loaded record had card images.
        request.add("cardFront", Pic_ZhengUrl)
        request.add("cardReverse",Pic_FanUrl)
        // Each code is empty if nothing was picked and no loaded record matched a list entry.
        request.add("nationality",  states_code)
        request.add("nation", nation_code)
        request.add("polStatus",  politice_code)
        request.add("eduDegree",  education_code)
        request.add("studentNo", findViewById<ClearEditText>(R.id.ced_score_studynum).text.toString())
        request.add("areaId", city_code)
        request.add("company", findViewById<ClearEditText>(R.id.ced_score_workaddress).text.toString())
        request.add("deptName", findViewById<ClearEditText>(R.id.ced_score_department).text.toString())
        request.add("positionName", findViewById<ClearEditText>(R.id.ced_score_job).text.toString())
        request.add("profTitle", findViewById<ClearEditText>(R.id.ced_score_jobname).text.toString())
        request.add("trade", findViewById<ClearEditText>(R.id.ced_score_jobtype).text.toString())
        request.add("phone", findViewById<ClearEditText>(R.id.ced_score_gphone).text.toString())
        request.add("qq", findViewById<ClearEditText>(R.id.ced_score_qq).text.toString())
        request.add("email", findViewById<ClearEditText>(R.id.ced_score_email).text.toString())
        request.add("postcode", findViewById<ClearEditText>(R.id.ced_score_mailcode).text.toString())
        request.add("address", findViewById<ClearEditText>(R.id.ced_score_address).text.toString())



        CallServer.getRequestInstance().add(
                baseContext,
                0,
                request,
                object : CustomHttpListener<CommonM>(baseContext, request, true, CommonM::class.java) {
                    // Runs only on a successful response; this activity stays in the back stack.
                    override fun doWork(data: CommonM, isOne: Boolean) {
                        startActivity(Intent(baseContext,ScoreChangeNextActivity::class.java))
                    }

                }, true, b)
    }


}
