/*
 * Collects and submits one activity-hours record: an activity name, a hosting organisation picked
 * from a server list, start and end times, a sign-in address from the Baidu location client, and
 * three photos. Each photo row first sets photoType and opens a camera/album chooser. The picked
 * image comes back in onActivityResult, is previewed with Glide and uploaded by getPicData. The
 * returned URL goes into SignInUrl, ActivityUrl or SelfUrl by the photoType of its upload.
 * Saving checks every field in turn, joins the three URLs with commas and posts them through
 * getAddData; on success it posts an EventBus event and finishes.
 */
package com.evnorix.education

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.evnorix.base.BaseActivity
import com.evnorix.base.showToast
import com.evnorix.bean.OtherMessBean
import com.evnorix.model.LocationMessageEvent
import com.evnorix.model.UpdateImgM
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.DialogHelper
import com.evnorix.utils.PopupWindowCommonBottomUtils
import com.evnorix.utils.PopupWindowWithTimeUtils
import com.evnorix.utils.SPutils
import com.yolanda.nohttp.FileBinary
import com.yolanda.nohttp.NoHttp
import kotlinx.android.synthetic.main.activity_add_class_num.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.io.File

/**
 * All view clicks are routed through the inherited onClick, which this class overrides to dispatch
 * by view id.
 */
class AddActivityClassNumActivity : BaseActivity() {
    /**
     * Null until initMapLocation runs in onCreate; the sign-in field dereferences it with !!, so
     * that setup must come first.
     */
    var mLocClient: LocationClient? = null
    var introContent = "说明内容"

    /**
     * Names of hosting organisations, cleared and refilled from each server response before the
     * picker dialog shows them.
     */
    var listPlace = ArrayList<String>()

    /**
     * Photo slot being filled: 1 sign-in photo, 2 activity-scene photo, 3 personal photo. It is
     * read again when the pick result and the upload response arrive, so the value at that moment
     * decides which preview and URL field get the image.
     */
    var photoType = 1
    /**
     * Stays 0 until the album path sets it to the image mime type before opening the gallery.
     */
    private var chooseMode: Int = 0
    /**
     * Cleared before every pick and passed as the preselection, so the gallery opens with nothing
     * selected; onActivityResult then replaces it with the picker's result.
     */
    private var selectList = mutableListOf<LocalMedia>()

    /**
     * Each URL stays empty until its upload succeeds; the save handler refuses to submit while any
     * of the three is empty.
     */
    var SignInUrl = ""
    var ActivityUrl = ""
    var SelfUrl = ""
    var sponsor = ""

    private val myListener = MyLocationListener()

    /**
     * Both pick routes finish with PictureConfig.CHOOSE_REQUEST, so onActivityResult handles
     * gallery and camera results the same way.
     */
    private val onAddPicClickListener = object : OnAdPicClickListener {
        override fun onAddPicClick() {
            // Single-selection gallery of at most one item with compression on and cropping off,
            // so the result carries a compressed path for the upload.
            PictureSelector.create(this@AddActivityClassNumActivity)
                    .openGallery(chooseMode)
                    .theme(R.style.picture_default_style)
                    .maxSelectNum(1)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.SINGLE)
                    .previewImage(true)
                    .previewVideo(false)
                    .enablePreviewAudio(false)
                    .isCamera(false)
                    .isZoomAnim(true)
                    .enableCrop(false)
                    .compress(true)
                    .glideOverride(160, 160)
                    .withAspectRatio(1, 1)
                    .hideBottomControls(true)
                    .isGif(false)
                    .freeStyleCropEnabled(false)
                    .scaleEnabled(true)
                    .circleDimmedLayer(false)
                    .showCropFrame(true)
                    .showCropGrid(true)
                    .openClickSound(false)
                    .selectionMedia(selectList)
                    .forResult(PictureConfig.CHOOSE_REQUEST)
        }

        override fun onTakePhoto() {
            // Image-only camera capture, also compressed and uncropped, so its result has the same
            // shape as a gallery pick.
            PictureSelector.create(this@AddActivityClassNumActivity)
                    .openCamera(PictureMimeType.ofImage())
                    .theme(R.style.picture_default_style)
                    .enableCrop(false)
                    .compress(true)
                    .sizeMultiplier(0.5f)
                    .glideOverride(160, 160)
                    .withAspectRatio(1, 1)
                    .hideBottomControls(true)
                    .isGif(false)
                    .freeStyleCropEnabled(false)
                    .scaleEnabled(true)
                    .circleDimmedLayer(false)
                    .showCropFrame(true)
                    .showCropGrid(true)
                    .forResult(PictureConfig.CHOOSE_REQUEST)
        }
    }

    /**
     * Holds the two pick routes that takePhotoForAlbum and takePhotoForCamera call after resetting
     * the selection.
     */
    private interface OnAdPicClickListener {
        fun onAddPicClick()
        fun onTakePhoto()

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout must be set before init_title and init_Listener, because both reach views in
        // activity_add_class_num.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_class_num)
        init_title("活动学时", "说明")
        init_Listener()
        // Only configures the location client; no fix is requested until the sign-in field is
        // tapped.
        initMapLocation()
    }

    override fun onDestroy() {
        mLocClient?.stop()
        mLocClient?.unRegisterLocationListener(myListener)
        super.onDestroy()
    }

    private fun init_Listener() {
        tv_nav_right.setOnClickListener(this)
        bt_addactivity_save.setOnClickListener(this)
        li_addactivity_jbname.setOnClickListener(this)
        li_addactivity_start.setOnClickListener(this)
        li_addactivity_end.setOnClickListener(this)
        li_addactivity_sign.setOnClickListener(this)
        li_addactivity_perisignmv.setOnClickListener(this)
        li_addactivity_acimv.setOnClickListener(this)
        li_addactivity_perimv.setOnClickListener(this)
        ed_addactivity_sign!!.setOnClickListener(this)
    }

    var latitude = ""
    var longitude = ""

    /**
     * Builds the client and its options. The bd09ll coordinate type fixes how the latitude and
     * longitude are expressed, and the address flag is set so the listener can fill the sign-in
     * field from addrStr.
     */
    fun initMapLocation() {
        mLocClient = LocationClient(baseContext)
        mLocClient!!.registerLocationListener(myListener)
        val option = LocationClientOption()
        option.isOpenGps = true// 打开gps
        option.setAddrType("all")
        option.coorType = "bd09ll"
        option.setIsNeedAddress(true)
        option.setNeedNewVersionRgc(true)
        option.scanSpan = 0
        mLocClient!!.setLocOption(option)
    }


    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_nav_right -> {
                // The popup callback overrides nothing, so closing it changes no state here.
                PopupWindowWithTimeUtils.getInstance()!!.getCommonDialog(this, 5, "hdxs", 10, object : PopupWindowWithTimeUtils.PopupYearWindowCallBack {

                })
            }
            R.id.li_addactivity_jbname -> {
                // Fetches the organisation list and then shows the picker; the true is passed
                // through as getOtherData's z.
                getOtherData(true)
            }
            R.id.li_addactivity_start -> {
                // Only DateItem is written to the field; TimeItem is ignored. The field's text is
                // later sent as activityTime.
                DialogHelper.showTimeWithMinuteDialog(baseContext, "选择开始时间", object : DialogHelper.DateItemCallBack {
                    override fun doWork(DateItem: String, TimeItem: String) {
                        tv_addactivity_start.setText(DateItem)
                    }

                })
            }
            R.id.li_addactivity_end -> {
                // Same dialog as the start time; its text is sent as activityendTime.
                DialogHelper.showTimeWithMinuteDialog(baseContext, "选择结束时间", object : DialogHelper.DateItemCallBack {
                    override fun doWork(DateItem: String, TimeItem: String) {
                        tv_addactivity_end.setText(DateItem)
                    }

                })
            }
            R.id.li_addactivity_perisignmv -> {
                // photoType is set before the chooser opens. Position 0 opens the camera and 1 the
                // album; any other position, or doBack, leaves the slot unchanged.
                photoType = 1
                PopupWindowCommonBottomUtils.getInstance().getCommonDialog(this@AddActivityClassNumActivity, 3, object : PopupWindowCommonBottomUtils.PopupYearWindowCallBack {
                    override fun doWork(selpositon: Int) {
                        when (selpositon) {
                            0 -> {
                                takePhotoForCamera()
                            }
                            1 -> {
                                takePhotoForAlbum()
                            }
                        }
                    }

                    override fun doBack() {

                    }


                })
            }
            R.id.li_addactivity_acimv -> {
                photoType = 2
                PopupWindowCommonBottomUtils.getInstance().getCommonDialog(this@AddActivityClassNumActivity, 3, object : PopupWindowCommonBottomUtils.PopupYearWindowCallBack {
                    override fun doWork(selpositon: Int) {
                        when (selpositon) {
                            0 -> {
                                takePhotoForCamera()
                            }
                            1 -> {
                                takePhotoForAlbum()
                            }
                        }
                    }

                    override fun doBack() {

                    }


                })
            }
            R.id.li_addactivity_perimv -> {
                photoType = 3
                PopupWindowCommonBottomUtils.getInstance().getCommonDialog(this@AddActivityClassNumActivity, 3, object : PopupWindowCommonBottomUtils.PopupYearWindowCallBack {
                    override fun doWork(selpositon: Int) {
                        when (selpositon) {
                            0 -> {
                                takePhotoForCamera()
                            }
                            1 -> {
                                takePhotoForAlbum()
                            }
                        }
                    }

                    override fun doBack() {

                    }


                })
            }
            R.id.bt_addactivity_save -> {
                // Checks run top to bottom and the first empty field shows its toast and returns,
                // so at most one message appears per tap.
                if (ed_addactivity_name.text.isEmpty()) {
                    showToast("请输入活动名称")
                    return
                }
                if (tv_addactivity_jbname.text.isEmpty()) {
                    showToast("请选择线下机构")
                    return
                }
                if (tv_addactivity_start.text.isEmpty() || tv_addactivity_end.text.isEmpty()) {
                    showToast("请选择活动时间")
                    return
                }
                if (ed_addactivity_sign.text.isEmpty()) {
                    showToast("请点击定位签到")
                    return
                }
                if (SignInUrl.isEmpty()) {
                    showToast("请上传个人签到照片")
                    return
                }
                if (ActivityUrl.isEmpty()) {
                    showToast("请上传个人活动现场照片")
                    return
                }
                if (SelfUrl.isEmpty()) {
                    showToast("请上传个人照片")
                    return
                }
                // The URLs are joined in slot order, e.g. "s.jpg", "a.jpg" and "p.jpg" become
                // "s.jpg,a.jpg,p.jpg" for activityImgs.
                getAddData("$SignInUrl,$ActivityUrl,$SelfUrl")
            }
            R.id.ed_addactivity_sign -> {
                // Starts the location request; the address arrives later in MyLocationListener,
                // which fills this same field.
                mLocClient!!.start()
            }
        }

    }

    /**
     * 拍照从相册选择
     */
    private fun takePhotoForAlbum() {
        // Sets the image mime type as the gallery mode before opening the gallery.
        chooseMode = PictureMimeType.ofImage()
        selectList.clear()
        onAddPicClickListener.onAddPicClick()
    }

    /**
     * 拍照获取图片
     */
    private fun takePhotoForCamera() {
        // The camera route leaves chooseMode alone, because openCamera is given the image mime
        // type directly.
        selectList.clear()
        onAddPicClickListener.onTakePhoto()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            PictureConfig.CHOOSE_REQUEST -> {
                // An empty result (nothing picked) returns before any preview or upload, so the
                // slot's previous URL stays as it was.
                selectList = PictureSelector.obtainMultipleResult(data)
                if (selectList.size == 0)
                    return

                // Chooses the preview ImageView from photoType; all three use the same placeholder
                // and error image.
                if (photoType == 1) {
                    Glide.with(baseContext).load(selectList.get(0).getCompressPath()).apply(RequestOptions().placeholder(R.mipmap.pic_ico038).error(R.mipmap.pic_ico038).dontAnimate().centerCrop()).into(imv_addactivity_persingnimv)
                } else if (photoType == 2) {
                    Glide.with(baseContext).load(selectList.get(0).getCompressPath()).apply(RequestOptions().placeholder(R.mipmap.pic_ico038).error(R.mipmap.pic_ico038).dontAnimate().centerCrop()).into(imv_addactivity_acimv)
                } else if (photoType == 3) {
                    Glide.with(baseContext).load(selectList.get(0).getCompressPath()).apply(RequestOptions().placeholder(R.mipmap.pic_ico038).error(R.mipmap.pic_ico038).dontAnimate().centerCrop()).into(imv_addactivity_perimv)
                }

                // Uploads the compressed file, which exists because both pick routes enable
                // compression.
                getPicData(selectList.get(0).getCompressPath())
            }

        }

    }

    /**
     * Sends the file as multipart field "file" with the user's token as Authorization. doWork
     * copies the returned fileUrl into the slot that photoType named at the start; any other value
     * than 1 or 2 goes to SelfUrl.
     */
    fun getPicData(pic_str: String) {
        val request = NoHttp.createStringRequest(BaseHttpIP.UpdateImg, Const.POST)
        val user = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", user.token)
        request.add("file", FileBinary(File(pic_str)))
        val type = photoType
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, true, UpdateImgM::class.java) {
            override fun doWork(data: Any, isOne: Boolean) {
                var m = data as UpdateImgM
                if (type == 1) {
                    SignInUrl = m.data.fileUrl
                } else if (type == 2) {
                    ActivityUrl = m.data.fileUrl
                } else {
                    SelfUrl = m.data.fileUrl
                }
            }

            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                // Any response code except "200" and "401" shows a slot-specific retry toast, e.g.
                // "500" on slot 2 reports the activity-scene photo; that slot's URL stays empty,
                // so saving stays blocked.
                if ("200" != obj.getString("code") && "401" != obj.getString("code")) {
                    if (type == 1) {
                        CommonUtil.showToask(baseContext, "个人签到照片上传失败，请重新上传")
                    } else if (type == 2) {
                        CommonUtil.showToask(baseContext, "个人活动现场照片上传失败，请重新上传")
                    } else {
                        CommonUtil.showToask(baseContext, "个人照片上传失败，请重新上传")
                    }
                }
            }
        }, true, true)
    }


    /**
     * Posts the form fields with the user's token. usercertificateId comes from the launching
     * Intent's "id" extra, and location is "latitude,longitude" as set by the listener, e.g.
     * "31.2,121.4".
     */
    fun getAddData(activityImgs: String) {
        val request = NoHttp.createStringRequest(BaseHttpIP.AddActivity, Const.POST)
        val user = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", user.token)
        request.add("activityName", ed_addactivity_name.text.toString())
        request.add("sponsor", tv_addactivity_jbname.text.toString())
        request.add("activityTime", tv_addactivity_start.text.toString())
        request.add("activityendTime", tv_addactivity_end.text.toString())
        request.add("activityImgs", activityImgs)
        request.add("activityAddress", ed_addactivity_sign.text.toString())
        request.add("usercertificateId", getIntent().getStringExtra("id"))
        request.add("location", "$latitude,$longitude")
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, true, UpdateImgM::class.java) {
            override fun doWork(data: Any, isOne: Boolean) {
                var m = data as UpdateImgM
                // On success, posts an event to EventBus subscribers and then closes this screen;
                // the parsed response is not otherwise used.
                EventBus.getDefault().post(LocationMessageEvent("更新继续教育有效期"))
                finish()
            }

        }, true, true)
    }


    /**
     * Requests the dictionary entries of type "jbtrain" and shows their names in a picker; z is
     * passed as the last argument to CallServer's add.
     */
    private fun getOtherData(z: Boolean) {
        val request = NoHttp.createStringRequest(BaseHttpIP.OterMess, Const.POST)
        val user = SPutils.getCurrentUser(this)
        request.addHeader("Authorization", user.token)
        request.add("dicType", "jbtrain")

        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, true, OtherMessBean::class.java) {
            override fun doWork(data: Any, isOne: Boolean) {
                var bean = data as OtherMessBean
                // Clearing first keeps repeated taps from adding the names twice.
                listPlace.clear()
                for (m in bean.data) {
                    listPlace.add(m.name)
                }
                DialogHelper.showItemDialog(baseContext, "举办机构", listPlace, object : DialogHelper.ItemCallBack {
                    override fun doWork(position: Int, s: String) {
                        // Only the chosen name is kept, as text; save sends this text as sponsor.
                        tv_addactivity_jbname.setText(s)
                        for (i in 0..listPlace.size - 1) {
                        }
                    }
                })
                return

            }

        }, true, z)
    }


    /**
     * Declared inner so it can write this activity's coordinate fields and the sign-in view.
     */
    inner class MyLocationListener : BDAbstractLocationListener() {
        /**
         * Coordinates are stored as strings for the location parameter, and addrStr fills the
         * sign-in field, which the save check requires to be non-empty.
         */
        override fun onReceiveLocation(location: BDLocation) {
            //获取纬度信息
            latitude = location.latitude.toString()
            //获取经度信息
            longitude = location.longitude.toString()
            ed_addactivity_sign.setText(location.addrStr)
        }

    }


}
