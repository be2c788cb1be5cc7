/*
 * Shows a course and plays its lessons in an Aliyun VOD player view, and manages offline downloads
 * of those lessons. onCreate starts copying the encryption assets, which sets up the download
 * manager on success, and then posts the course-details request. getFreeVideoList turns the
 * catalog into the playable list alivcVideoInfos, and loadServicePlayList picks the lesson to
 * resume from the saved per-course play positions. Player and download callbacks reach the
 * activity through small listener classes that hold weak references. EventBus string events drive
 * catalog plays, the download dialog and list refreshes, and the current vid, STS credentials and
 * download lists live in static PlayParameter fields.
 */
package com.evnorix.education

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout

import com.aliyun.vodplayer.downloader.AliyunDownloadConfig
import com.aliyun.vodplayer.downloader.AliyunDownloadInfoListener
import com.aliyun.vodplayer.downloader.AliyunDownloadManager
import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo
import com.aliyun.vodplayer.downloader.AliyunRefreshStsCallback
import com.aliyun.vodplayer.media.AliyunLocalSource
import com.aliyun.vodplayer.media.AliyunVidSts
import com.aliyun.vodplayer.media.IAliyunVodPlayer
import com.aliyun.vodplayerview.constants.PlayParameter
import com.aliyun.vodplayerview.playlist.AlivcVideoInfo
import com.aliyun.vodplayerview.utils.Common
import com.aliyun.vodplayerview.utils.FixedToastUtils
import com.aliyun.vodplayerview.utils.NetWatchdog
import com.aliyun.vodplayerview.utils.ScreenUtils
import com.aliyun.vodplayerview.utils.VidStsUtil
import com.aliyun.vodplayerview.view.choice.AlivcShowMoreDialog
import com.aliyun.vodplayerview.view.control.ControlView
import com.aliyun.vodplayerview.view.download.DownloadChoiceDialog
import com.aliyun.vodplayerview.view.download.DownloadDataProvider
import com.aliyun.vodplayerview.view.more.SpeedValue
import com.aliyun.vodplayerview.view.tipsview.ErrorInfo
import com.aliyun.vodplayerview.widget.AliyunScreenMode
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView
import com.google.gson.Gson
import com.evnorix.adapter.TabFragmentAdapter
import com.evnorix.base.BaseActivity
import com.evnorix.base.showToast
import com.evnorix.fragment.CatalogFragment
import com.evnorix.model.CollectM
import com.evnorix.model.CommonM
import com.evnorix.model.CourseDetailsM
import com.evnorix.model.DownLoadHistoryM
import com.evnorix.model.FindCourseIdM
import com.evnorix.model.LocationMessageEvent
import com.evnorix.model.PlayTimeM
import com.evnorix.model.ShareM
import com.evnorix.nohttp.CallServer
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.share.Params
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.PopupWindowCommonUtils
import com.evnorix.utils.PopupWindowNormalUtils
import com.evnorix.utils.PopupWindowShareUtils
import com.evnorix.utils.PopupWindowSpeedUtils
import com.evnorix.utils.PopupWindowaliveCatalogUtils
import com.evnorix.utils.PreferencesUtils
import com.evnorix.utils.SPutils
import com.evnorix.utils.ToolUtils
import com.evnorix.view.AddonDownloadView
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.xiao.nicevideoplayer.TxVideoPlayerController
import com.yolanda.nohttp.NoHttp
import com.yolanda.nohttp.rest.CacheMode

import java.io.File
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Collections

import kotlinx.android.synthetic.main.activity_class_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 课程详情，视频播放页面
 */
class ClassDetailActivity : BaseActivity(),
        ControlView.OnQualityBtnClickListener {

    /**
     * Assigned only in showAddDownloadView. viewClickListener dismisses it, and its callbacks come
     * from the AddonDownloadView placed inside this dialog, so the dialog exists by the time they
     * run.
     */
    private lateinit var downloadDialog: DownloadChoiceDialog

    /**
     * Purchase flag. A value above 0 makes every catalog lesson playable in getFreeVideoList and
     * is passed to the catalog popup and the download view. In the li_play click it decides
     * between the no-video toast and the buy prompt.
     */
    var isBuy: Int = 0

    lateinit var controller: TxVideoPlayerController

    //加载失败原因
    private var currentError: ErrorInfo = ErrorInfo.Normal



    //章节目录列表
    internal var list_title = ArrayList<String>()
    /**
     * Flat list for the download view, built by setCataLogList. Each chapter title (a String) is
     * followed by that chapter's lesson beans. When the catalog is empty it holds the single Int 1
     * instead.
     */
    private var datas_catalog = ArrayList<Any>()

    //章节目录实际列表
    internal var datas = ArrayList<CourseDetailsM.DataBean.CatalogBean>()
    //章节目录实际列表
    internal var list_cataloBean = ArrayList<CourseDetailsM.DataBean.CatalogBean>()

    //免费视频列表
    private var list_FreeVideo = ArrayList<CourseDetailsM.DataBean.CatalogBean.TwoListBean>()


    //课程详情实体
    internal lateinit var model: CourseDetailsM

    /**
     * Index 1 is cast to CatalogFragment by setPlaySource, changePlayVidSource,
     * changePlayLocalSource and onDownload, so the tab order must keep that fragment second.
     */
    var fragments = ArrayList<Fragment>()

    //适配器
    internal lateinit var myPagerAdapter: TabFragmentAdapter

    //课程id
    var cid = ""

    //视频播放地址
    var videoUrl = ""
    //预览图
    var videoimg = ""


    // 默认视频地址
    private val DEFAULT_URL = "http://player.alicdn.com/video/aliyunmedia.mp4"
    /**
     * requestVidSts writes this value into PlayParameter.PLAY_PARAM_VID before asking VidStsUtil
     * for credentials.
     */
    private val DEFAULT_VID = "6e783360c811449d8692b2117acc9212"


    /**
     * Scratch list that getFreeVideoList clears and refills. Its contents are then copied into
     * alivcVideoInfos.
     */
    private val alivcVideolist = ArrayList<AlivcVideoInfo.Video>() // 视频列表
    /**
     * The ordered list of lessons the player may play. currentVideoPosition indexes into it, for
     * completion handling and auto-advance. It is created in initAliyunPlayerView, so that must
     * run before getFreeVideoList or loadServicePlayList touches it.
     */
    private lateinit var alivcVideoInfos: ArrayList<AlivcVideoInfo.Video> // 视频列表
    private var showMoreDialog: AlivcShowMoreDialog? = null //布局
    private var showMuLuDialog: AlivcShowMoreDialog? = null //目录

    // vid和临时sts
    private var preparedVid = ""

    /**
     * Guards requestVidSts against overlapping requests. While it is true, setPlaySource skips
     * building a vidsts source. onStsFail, onStsSuccess and onStsRetrySuccess set it back to
     * false.
     */
    internal var inRequest = false

    //当前播放位置，播放完成后自动播放下一个
    private var currentVideoPosition: Int = 0

    // 下载配置
    private lateinit var config: AliyunDownloadConfig

    /**
     * Replaced by a fresh PlayerHandler on each download error in MyDownloadInfoListener.onError.
     * onDestroy removes its pending what==1 messages and drops it.
     */
    private var playerHandler: PlayerHandler? = null

    /**
     * Set only in copyAssets' onSuccess. setCataLogList, getFreeVideoList, showAddDownloadView,
     * getDownLoadHistory and the download listener read it with !!, so they depend on that copy
     * having succeeded first.
     */
    private var downloadDataProvider: DownloadDataProvider? = null

    // 工具类
    private var commenUtils: Common? = null

    /**
     * Some callers check ::downloadManager.isInitialized before use, because it is assigned only
     * after the asset copy succeeds.
     */
    private lateinit var downloadManager: AliyunDownloadManager

    /**
     * Holds the first item of the most recent download selection, written in
     * viewClickListener.onDownload.
     */
    private var aliyunDownloadMediaInfo: AliyunDownloadMediaInfo? = null

    //分享URL
    var ShareUrl = ""
    /**
     * These three fill the UMWeb title, description and thumbnail in share(). While ShareUrl is
     * empty, showShare requests the share data instead of opening the share popup.
     */
    var ShareTitle = ""
    var ShareSTitle = ""
    var ShareImg = ""

    /**
     * Per-course resume records, each holding cid, vid and plasytime. getPlayTimeMess loads them
     * from the preference key "List_PlayTimeA" and setPlayTime writes them back.
     * loadServicePlayList matches by cid, while changePlayLocalSource matches by vid.
     */
    private var List_PlayTime = ArrayList<PlayTimeM.ListBean>()

    /**
     * Download history parsed from the "DownloadHistory" preference by getDownLoadHistory and
     * handed to AddonDownloadView.
     */
    private var listDownLoadHistory = ArrayList<DownLoadHistoryM.ListBean>()

    /**
     * Copies the "encrypt" assets to an "aliyun" folder on external storage and configures
     * downloading only when the copy reports success. Inside onSuccess the order matters: the
     * config is built before it is given to the manager, and the listeners are set before
     * getAllAplayData starts preparing media, so that onPrepared results reach this activity.
     */
    private fun copyAssets() {
        commenUtils = Common.getInstance(applicationContext).copyAssetsToSD("encrypt", "aliyun")
        commenUtils!!.setFileOperateCallback(object : Common.FileOperateCallback {
            override fun onSuccess() {
                // 创建下载配置类
                config = AliyunDownloadConfig()
                // 设置加密文件路径，即刚复制到sd卡的encryptedApp.dat
                config.secretImagePath = Environment.getExternalStorageDirectory().absolutePath + "/aliyun/encryptedApp.dat"
                // 下载路径
                val saveDir = Environment.getExternalStorageDirectory().absolutePath + "/test_saveqb/"
                val saveDirFile = File(saveDir)
                // mkdir creates only the final folder, whose parent is the external storage root.
                if (!saveDirFile.exists()) {
                    saveDirFile.mkdir()
                }
                config.downloadDir = saveDirFile.absolutePath
                // 设置同时下载个数
                config.setMaxNums(1)

                // 构建下载器（单例对象）
                downloadManager = AliyunDownloadManager.getInstance(applicationContext)
                // 设置下载参数
                downloadManager.setDownloadConfig(config)
                // Obtained here as a singleton, and only after a successful copy.
                downloadDataProvider = DownloadDataProvider.getSingleton(applicationContext)
                // 设置sts过期的方法回调

                downloadManager.setRefreshStsCallback(MyRefreshStsCallback())

                // 设置下载事件回调
                downloadManager.setDownloadInfoListener(MyDownloadInfoListener(this@ClassDetailActivity))
                AliyunDownloadManager.enableNativeLog()
                // Prepares only what list_cataloBean holds at this moment; if the course data has
                // not arrived yet, nothing is prepared.
                getAllAplayData()
            }

            override fun onFailed(error: String) {
                Log.e("Class_copyAssets", "copyAssets failed: " + error)
            }
        })
    }

    /**
     * sts过期时为下载重新生成sts
     */
    private class MyRefreshStsCallback : AliyunRefreshStsCallback {
        /**
         * Called by the download manager when its STS expires. It builds a new AliyunVidSts from
         * the current PlayParameter credentials plus the vid, quality and title the manager passes
         * in. The format and encript arguments are not used.
         */
        override fun refreshSts(vid: String,
                                quality: String,
                                format: String,
                                title: String,
                                encript: Boolean): AliyunVidSts? {
            Log.d("Class_yds100", " refreshSts vid = " + vid)
            val vidSts = AliyunVidSts()
            vidSts.acId = PlayParameter.PLAY_PARAM_AK_ID
            vidSts.akSceret = PlayParameter.PLAY_PARAM_AK_SECRE
            vidSts.securityToken = PlayParameter.PLAY_PARAM_SCU_TOKEN
            vidSts.vid = vid
            vidSts.quality = quality
            vidSts.title = title
            return vidSts
        }
    }


    //保存路径未出现过的下载信息加入列表
    private fun onDownloadPrepared(infos: List<AliyunDownloadMediaInfo>) {

        // Merges newly prepared infos into the shared PlayParameter.aliyunDownloadMediaInfoList,
        // using savePath as the identity. Example: if the list already holds an item with savePath
        // A and infos holds A and B, only B is appended. Each incoming item is checked against the
        // whole list, so the cost is the product of the two sizes.
        for (mediaInfo in infos) {
            var temp = false
            for (downloadInfo in PlayParameter.aliyunDownloadMediaInfoList) {
                if (mediaInfo.savePath == downloadInfo.savePath) {
                    temp = true
                    break
                }
            }
            if (!temp) {
                PlayParameter.aliyunDownloadMediaInfoList.add(mediaInfo)
            }
        }
    }


    /**
     * Holds the activity weakly, so a queued message does not keep a finished activity alive. Only
     * what == 1 is handled, by logging the "error_key" text that MyDownloadInfoListener.onError
     * puts in the bundle.
     */
    private class PlayerHandler internal constructor(activity: ClassDetailActivity) : Handler() {
        private val mActivty: WeakReference<ClassDetailActivity>

        init {
            mActivty = WeakReference(activity)
        }

        override fun handleMessage(msg: Message) {
            val activity = mActivty.get()
            super.handleMessage(msg)
            if (activity != null) {
                when (msg.what) {
                    1 -> Log.d("Class_donwload", msg.data.getString("error_key"))
                }
            }
        }
    }

    /**
     * Rebuilds datas_catalog and tags each lesson with its download state. First it joins the vids
     * from downloadDataProvider into two comma-terminated strings: Complete items go to s1 and all
     * other statuses go to s. Example: "a" Complete and "b" Start give s_Complete "a," and
     * s_Loading "b,". model must already be initialized, and downloadDataProvider must be set.
     */
    fun setCataLogList() {
        val s = StringBuffer("")
        val s1 = StringBuffer("")
        Log.e("Class_setCataLogList", "downloadDataProvider.size" + downloadDataProvider!!.allDownloadMediaInfo.size)
        for (p in 0 until downloadDataProvider!!.allDownloadMediaInfo.size) {
            if (downloadDataProvider!!.allDownloadMediaInfo.get(p).status == AliyunDownloadMediaInfo.Status.Complete) {
                s1.append(downloadDataProvider!!.allDownloadMediaInfo.get(p).vid + ",")
            } else {
                s.append(downloadDataProvider!!.allDownloadMediaInfo.get(p).vid + ",")
            }
        }
        var s_Loading = ""
        var s_Complete = ""
        s_Loading = s.toString()
        s_Complete = s1.toString()

        // Cleared before the rebuild so that repeated "刷新缓存" events do not duplicate entries.
        datas_catalog.clear()
        for (int in 0 until model.data.catalog.size) {
            datas_catalog.add(model.data.catalog.get(int).cataLogTitle)
            for (int1 in 0 until model.data.catalog.get(int).twoList.size) {
                // Resets each lesson's selection mark to 0 on every refresh.
                model.data.catalog.get(int).twoList.get(int1).setCheck(0)
                // Matching looks for the whole vid between commas in the comma-joined vid lists,
                // so only an exact vid matches. When a vid is in both lists, Loading wins over
                // Complete.
                if (("," + s_Loading).contains("," + model.data.catalog.get(int).twoList.get(int1).videoId + ",")) {
                    model.data.catalog.get(int).twoList.get(int1).setLoadstatue("Loading")
                } else if (("," + s_Complete).contains("," + model.data.catalog.get(int).twoList.get(int1).videoId + ",")) {
                    model.data.catalog.get(int).twoList.get(int1).setLoadstatue("Complete")
                } else {
                    model.data.catalog.get(int).twoList.get(int1).setLoadstatue("")
                }
            }
            datas_catalog.addAll(model.data.catalog.get(int).twoList)
        }
        // The placeholder Int 1 keeps the list non-empty for the download view when the course has
        // no chapters.
        if (datas_catalog.size == 0) {
            datas_catalog.add(1)
        }

    }

    /**
     * Request code that onRequestPermissionsResult matches to resume the pending downloads.
     */
    private val REQUEST_EXTERNAL_STORAGE = 1
    private val PERMISSIONS_STORAGE = arrayOf<String>(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)




    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate and setContentView so that it takes effect
        // for this window. It is skipped when isStrangePhone is set.
        if (!isStrangePhone) {
            setTheme(R.style.NoActionTheme)
        }
        //复制assets内容到sd卡
        copyAssets()
        // copyAssets() runs before super.onCreate. config and downloadManager are assigned only
        // inside its onSuccess callback, and onFailed only logs the error. If the copy fails they
        // stay uninitialized, and the lessons play without preparing or stopping downloads.
        super.onCreate(savedInstanceState)
        // The content view must be set before init_title, because init_title reaches the synthetic
        // views mtab and video_view.
        setContentView(R.layout.activity_class_detail)
        // 注册EventBus
        EventBus.getDefault().register(this)
        setToolbarVisibility(false)
        init_title()
        // getData(true) asks for the course details last, after the player and the EventBus
        // registration are ready for the response.
        getData(true)
    }

    override fun init_title() {
        super.init_title()
        // The download info list is a static shared across screens. Clearing it here means
        // onPrepared results fill it afresh for this course.
        PlayParameter.aliyunDownloadMediaInfoList.clear()
        mtab.setTabTextColors(resources.getColor(R.color.black), resources.getColor(R.color.GoldBuLingBuLing))
        mtab.setSelectedTabIndicatorColor(resources.getColor(R.color.GoldBuLingBuLing))
        mtab.setSelectedTabIndicatorHeight(CommonUtil.dip2px(baseContext, 2.0))
        // The player is configured before the play-time records load, and before any course data
        // can call setPlaySource.
        initAliyunPlayerView()
        val b = isboolenLogin()
        // Resume records are loaded only for a logged-in user. Otherwise List_PlayTime stays
        // empty, and loadServicePlayList starts from the first lesson.
        if (b) {
            getPlayTimeMess()
        }
    }


    /**
     * 初始化播放器布局
     */
    private fun initAliyunPlayerView() {
        // Keeps the screen on while the player view is shown. Below, the cache path and limits
        // (one hour, 300 MB) are passed but the cache is turned off, and autoplay, the share and
        // collect buttons and all listeners are wired.
        video_view.setKeepScreenOn(true)
        //手动设置缓存
        val dir = Environment.getExternalStorageDirectory()
        val str = dir.absolutePath + "/test_save_cache"
        //不用缓存：
        video_view.setPlayingCache(false, str, 60 * 60/*时长, s */, 300 /*大小，MB*/)
        video_view.setTheme(AliyunVodPlayerView.Theme.Blue)
        // alivcVideoInfos is created here; getFreeVideoList and loadServicePlayList depend on
        // this.
        alivcVideoInfos = ArrayList()
        video_view.setAutoPlay(true)

        video_view.setIsShowShareCollect(true)

        //设置事件监听
        video_view.setOnShowMoreClickListener(MyShowMoreClickLisener(this))
        video_view.setOnShowSmallQualitySpeedClickListener(MyShowQualitySpeedClickLisener(this))
        video_view.setOnShowShareClickListener(MyShowShareClickLisener(this))
        video_view.setOnShowCollectClickListener(MyShowCollectClickLisener(this))
        video_view.setOnShowSpeedClickListener(MyShowSpeedClickLisener(this))

        //不强制清晰度
        video_view.setVideoForceQuality(false)
        //播放状态回调
        video_view.setOnCompletionListener(MyCompletionListener(this))
        video_view.setNetConnectedListener(MyNetConnectedListener(this))
        video_view.setOnTimeExpiredErrorListener(MyOnTimeExpiredErrorListener(this))
        video_view.enableNativeLog()
    }

    /**
     * 请求临时sts, 模拟客户从服务器请求
     */
    private fun requestVidSts() {
        //正在请求中则不重复请求
        if (inRequest) {
            return
        }
        // The flag is raised before the call, so a second call returns early until MyStsListener
        // reports success or failure.
        inRequest = true
        // The vid requested here is always the DEFAULT_VID constant, whichever lesson is current.
        PlayParameter.PLAY_PARAM_VID = DEFAULT_VID
        VidStsUtil.getVidSts(PlayParameter.PLAY_PARAM_VID, MyStsListener(this))
    }


    /**
     * Chooses what to play once alivcVideoInfos is filled, running on the UI thread. Example: a
     * record {cid "12", vid "v3", time 85} when cid is "12" and v3 is in the list plays v3 and
     * seeks to 85. If no record matches, the first lesson plays at LD. If several records share
     * the cid, the last one wins.
     */
    internal fun loadServicePlayList() {
        runOnUiThread {
            if (alivcVideoInfos != null) {
                if (alivcVideoInfos.size > 0) {
                    re_class_unfree.visibility = View.GONE
                    //开始播放 进入界面默认播放第一个视频
                    var playVid = ""
                    var mPleaytime = 0
                    // Finds the saved vid and position for the current course; playVid stays empty
                    // when there is no record.
                    for (listBean in List_PlayTime) {
                        if (listBean.cid == cid) {
                            playVid = listBean.vid
                            mPleaytime = listBean.plasytime
                        }
                    }
                    //查找上次播放的视频
                    var isPlatList = false
                    for (video in alivcVideoInfos) {
                        if (video.videoId == playVid) {
                            PlayParameter.PLAY_PARAM_VID = video.videoId
                            setPlaySource(video.title)
                            // A saved position of 0 means start from the beginning, so no seek is
                            // issued.
                            if (mPleaytime != 0) {
                                video_view.seekTo(mPleaytime)
                            }
                            Log.e("Class_playtime", "播放在线资源" + mPleaytime)
                            isPlatList = true
                        }
                    }

                    // When there is no resume match, quality is forced to LD, matching the quality
                    // setPlaySource puts on the vidsts source.
                    if (!isPlatList) {
                        video_view.mControlView.setCurrentQuality("LD")
                        PlayParameter.PLAY_PARAM_VID = alivcVideoInfos.get(0).videoId
                        setPlaySource(alivcVideoInfos.get(0).title)
                    }
                    video_view.setAutoPlay(true)
                } else {
                    // With no playable lesson, the locked overlay is shown with the course image.
                    // This reads model, so the course details must already be loaded.
                    re_class_unfree.visibility = View.VISIBLE
                    ToolUtils.setImageViewPic(baseContext, imv_class_pic, R.mipmap.mo_750420, model.data.courseDetail.courseImage)
                }

            }
        }
    }

    /**
     * 从服务器获取临时sts失败
     */
    private fun onStsFail() {
        // Only releases the in-request guard, so a later requestVidSts can try again.
        inRequest = false
    }

    /**
     * Only releases the guard; unlike onStsRetrySuccess, it stores none of the returned values.
     */
    private fun onStsSuccess(vid: String, akid: String, aeSecret: String, token: String) {
        inRequest = false
        inRequest = false
    }


    /**
     * Switches the player to another lesson by vid. The global vid is updated first, because
     * getIndex and setPlayTime read it. The source uses the current PlayParameter credentials and
     * sets no quality. If the download manager exists, the lesson is also prepared for download,
     * and the catalog fragment is asked to refresh its marks.
     */
    private fun changePlayVidSource(vid: String, title: String) {
        val alivcVidSts = AliyunVidSts()
        PlayParameter.PLAY_PARAM_VID = vid
        alivcVidSts.vid = PlayParameter.PLAY_PARAM_VID
        alivcVidSts.acId = PlayParameter.PLAY_PARAM_AK_ID
        alivcVidSts.akSceret = PlayParameter.PLAY_PARAM_AK_SECRE
        alivcVidSts.securityToken = PlayParameter.PLAY_PARAM_SCU_TOKEN
        alivcVidSts.title = title
        video_view.setVidSts(alivcVidSts)
        if (::downloadManager.isInitialized) downloadManager.prepareDownloadMedia(alivcVidSts)
        if (fragments != null) {
            (fragments!!.get(1) as CatalogFragment).getVidCatalog()
        }
    }

    /**
     * Plays a downloaded file. The current vid comes from the "vid" intent extra, not from the
     * file, and the resume record is looked up by that vid across all courses. A saved position
     * equal to 100 is not sought to.
     */
    internal fun changePlayLocalSource(url: String, title: String) {
        val builder = AliyunLocalSource.AliyunLocalSourceBuilder()
        builder.setSource(url)
        builder.setTitle(title)
        PlayParameter.PLAY_PARAM_VID = intent.getStringExtra("vid")
        val source = builder.build()
        video_view.setLocalSource(source)
        for (listBean in List_PlayTime) {
            if (listBean.vid == intent.getStringExtra("vid")) {
                if (listBean.plasytime != 100) {
                    video_view.seekTo(listBean.plasytime)
                    Log.e("Class_playtime", "播放本地资源" + listBean.plasytime)
                }
            }
        }
        if (fragments != null) {
            (fragments!!.get(1) as CatalogFragment).getVidCatalog()
        }
    }


    /**
     * Builds the source for the current PLAY_PARAM_VID according to PLAY_PARAM_TYPE. "localSource"
     * plays PLAY_PARAM_URL, with an empty title for rtmp URLs. "vidsts" builds an STS source at LD
     * quality, but only while no STS request is running. Any other type sets no source, yet the
     * catalog fragment is still refreshed.
     */
    private fun setPlaySource(title: String) {
        //资源类型
        if (PlayParameter.PLAY_PARAM_TYPE == "localSource") {
            //播放本地视频地址
            //播放地址
            val builder = AliyunLocalSource.AliyunLocalSourceBuilder()
            builder.setSource(PlayParameter.PLAY_PARAM_URL)
            val uri = Uri.parse(PlayParameter.PLAY_PARAM_URL)
            if ("rtmp" == uri.scheme) {
                builder.setTitle("")
            }
            val source = builder.build()
            if (video_view != null) {
                video_view.setLocalSource(source)
            }
        } else if (PlayParameter.PLAY_PARAM_TYPE == "vidsts") {

            if (!inRequest) {
                //播放vid的视频
                val alivcVidSts = AliyunVidSts()
                alivcVidSts.vid = PlayParameter.PLAY_PARAM_VID
                alivcVidSts.acId = PlayParameter.PLAY_PARAM_AK_ID
                alivcVidSts.akSceret = PlayParameter.PLAY_PARAM_AK_SECRE
                alivcVidSts.securityToken = PlayParameter.PLAY_PARAM_SCU_TOKEN
                alivcVidSts.title = title
                alivcVidSts.quality = "LD"

                if (video_view != null) {
                    video_view.setVidSts(alivcVidSts)
                }
                if (::downloadManager.isInitialized) downloadManager.prepareDownloadMedia(alivcVidSts)
            }

        }

        if (fragments != null) {
            (fragments!!.get(1) as CatalogFragment).getVidCatalog()
        }
    }

    /**
     * On grant, adds every item saved in PlayParameter.downloadVideolist by
     * viewClickListener.onDownload. Only grantResults[0] is checked, which corresponds to
     * READ_EXTERNAL_STORAGE, the first entry of PERMISSIONS_STORAGE.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == REQUEST_EXTERNAL_STORAGE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //有sd卡读写权限
                for (item in PlayParameter.downloadVideolist)
                    addNewInfo(item)
            } else {
                FixedToastUtils.show(this, "没有sd卡读写权限, 无法下载")
            }
            // Returns here so this request code is not passed on to super.
            return
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Re-lays out the player for the new orientation; this needs the activity to receive
        // configuration changes itself instead of being recreated.
        updatePlayerViewMode()
    }

    /**
     * When the player view reports false from onKeyDown, the activity returns false and skips
     * super, so for example back does not finish the screen. Otherwise the normal handling runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (video_view != null && !video_view.onKeyDown(keyCode, event)) {
            false
        } else super.onKeyDown(keyCode, event)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Applied again on focus change so the fullscreen flags and system UI state are restored
        // when the window returns.
        updatePlayerViewMode()
    }

    override fun onHideQualityView() {

    }

    /**
     * 更新播放器显示模式 - 横屏或者竖屏,
     */
    private fun updatePlayerViewMode() {
        if (video_view != null) {
            val orientation = resources.configuration.orientation
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                video_view.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                val params = video_view.layoutParams as RelativeLayout.LayoutParams
                //布局高度按16:9比例
                params.height = (ScreenUtils.getWidth(this) * 9.0f / 16).toInt()
                params.width = ViewGroup.LayoutParams.MATCH_PARENT

            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!isStrangePhone) {
                    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    video_view.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                }

                val params = video_view.layoutParams as RelativeLayout.LayoutParams
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                params.width = ViewGroup.LayoutParams.MATCH_PARENT

            }
        }
    }

    /**
     * 显示目录弹窗
     */
    private fun showMore() {
        PopupWindowaliveCatalogUtils.getInstance().getShareDialog(baseContext, datas, isBuy, PlayParameter.PLAY_PARAM_VID, object : PopupWindowaliveCatalogUtils.PopupYearWindowCallBack {
            override fun doWork(vid: String, title:String) {
                video_view.setAutoPlay(true)
                changePlayVidSource(vid, title)
            }

        })
    }

    /**
     * Forwards the player's more-button click to the activity's catalog popup through a weak
     * reference.
     */
    private class MyShowMoreClickLisener(activity: ClassDetailActivity) : ControlView.OnShowMoreClickListener {
        internal var weakReference: WeakReference<ClassDetailActivity>

        init {
            weakReference = WeakReference(activity)
        }

        override fun showMore() {
            val activity = weakReference.get()
            activity!!.showMore()
        }
    }

    /**
     * 弹出码率和倍速
     */
    private fun showMore(qualities: List<String>, currentQuality: String) {
        li_pop_qualityspeed.visibility = View.VISIBLE
        li_pop_quality_first.visibility = View.VISIBLE
        li_pop_speed.visibility = View.GONE
        li_pop_squality.visibility = View.GONE
        //根据当前清晰度设置文本颜色
        if ("LD" == currentQuality) {
            rb_popquality_ld.setTextColor(resources.getColor(R.color.bluelinecolor))
            rb_popquality_sd.setTextColor(resources.getColor(R.color.white))
            rb_popquality_hd.setTextColor(resources.getColor(R.color.white))
        }
        if ("SD" == currentQuality) {
            rb_popquality_sd.setTextColor(resources.getColor(R.color.bluelinecolor))
            rb_popquality_ld.setTextColor(resources.getColor(R.color.white))
            rb_popquality_hd.setTextColor(resources.getColor(R.color.white))
        }
        if ("HD" == currentQuality) {
            rb_popquality_hd.setTextColor(resources.getColor(R.color.bluelinecolor))
            rb_popquality_ld.setTextColor(resources.getColor(R.color.white))
            rb_popquality_sd.setTextColor(resources.getColor(R.color.white))
        }

        //根据当前倍速设置文本颜色
        if (video_view.getCurrentSpeed().toDouble() == 1.0) {
            rb_popspeed_normal.setTextColor(resources.getColor(R.color.bluelinecolor))
            rb_popspeed_onequartern.setTextColor(resources.getColor(R.color.white))
            rb_popspeed_onehalf.setTextColor(resources.getColor(R.color.white))
            rb_popspeed_twice.setTextColor(resources.getColor(R.color.white))
        }
        if (video_view.getCurrentSpeed().toDouble() == 1.25) {
            rb_popspeed_onequartern.setTextColor(resources.getColor(R.color.bluelinecolor))
            rb_popspeed_onehalf.setTextColor(resources.getColor(R.color.white))
            rb_popspeed_twice.setTextColor(resources.getColor(R.color.white))
            rb_popspeed_normal.setTextColor(resources.getColor(R.color.white))
        }
        if (video_view.getCurrentSpeed().toDouble() == 1.5) {
            rb_popspeed_onehalf.setTextColor(resources.getColor(R.color.bluelinecolor))
            rb_popspeed_twice.setTextColor(resources.getColor(R.color.white))
            rb_popspeed_normal.setTextColor(resources.getColor(R.color.white))
            rb_popspeed_onequartern.setTextColor(resources.getColor(R.color.white))
        }
        if (video_view.getCurrentSpeed().toDouble() == 2.0) {
            rb_popspeed_twice.setTextColor(resources.getColor(R.color.bluelinecolor))
            rb_popspeed_normal.setTextColor(resources.getColor(R.color.white))
            rb_popspeed_onequartern.setTextColor(resources.getColor(R.color.white))
            rb_popspeed_onehalf.setTextColor(resources.getColor(R.color.white))
        }
        // The click handlers are wired each time the panel opens, replacing the previous
        // listeners.
        setUiBeforShow()
    }

    /**
     * Each speed button changes the playback speed, updates the control-bar label and closes the
     * panel. Each quality button first stops the progress timer and then changes quality; when
     * mAliyunVodPlayer is null it does nothing and the panel stays open. Tapping the panel
     * background closes it.
     */
    fun setUiBeforShow() {


        li_pop_qualityspeed.setOnClickListener {
            li_pop_qualityspeed.visibility = View.GONE
        }

        li_pop_fspeed.setOnClickListener {
            li_pop_quality_first.visibility = View. GONE
            li_pop_speed.visibility =  View. VISIBLE
            li_pop_squality.visibility = View. GONE

        }
        rb_popspeed_normal.setOnClickListener {
            video_view.changeSpeed(SpeedValue.One)
            video_view.mControlView.setSpeedShow("1.0")
            li_pop_qualityspeed.visibility = View.GONE


        }
        rb_popspeed_onequartern.setOnClickListener {
            video_view.changeSpeed(SpeedValue.OneQuartern)
            video_view.mControlView.setSpeedShow("1.25")
            li_pop_qualityspeed.visibility = View.GONE

        }
        rb_popspeed_onehalf.setOnClickListener {
            video_view.changeSpeed(SpeedValue.OneHalf)
            video_view.mControlView.setSpeedShow("1.5")
            li_pop_qualityspeed.visibility = View.GONE

        }
        rb_popspeed_twice.setOnClickListener {
            video_view.changeSpeed(SpeedValue.Twice)
            video_view.mControlView.setSpeedShow("2.0")
            li_pop_qualityspeed.visibility = View.GONE

        }
        li_pop_quality.setOnClickListener {
            li_pop_quality_first.visibility = View.GONE
            li_pop_speed.visibility = View.GONE
            li_pop_squality.visibility = View.VISIBLE
        }
        rb_popquality_ld.setOnClickListener {
            if (video_view.mAliyunVodPlayer != null) {
                video_view.stopProgressUpdateTimer()
                video_view.mAliyunVodPlayer!!.changeQuality("LD")
                li_pop_qualityspeed.visibility = View.GONE
            }

        }
        rb_popquality_sd.setOnClickListener {
            if (video_view.mAliyunVodPlayer != null) {
                video_view.stopProgressUpdateTimer()
                video_view.mAliyunVodPlayer!!.changeQuality("SD")
                li_pop_qualityspeed.visibility = View.GONE
            }


        }
        rb_popquality_hd.setOnClickListener {
            if (video_view.mAliyunVodPlayer != null) {
                video_view.stopProgressUpdateTimer()
                video_view.mAliyunVodPlayer!!.changeQuality("HD")
                li_pop_qualityspeed.visibility = View.GONE
            }
        }
    }

    /**
     * Forwards the small-screen quality/speed click, with its quality list, to showMore(qualities,
     * currentQuality).
     */
    private class MyShowQualitySpeedClickLisener(activity: ClassDetailActivity) : ControlView.OnShowSmallQualitySpeedClickListener {
        internal var weakReference: WeakReference<ClassDetailActivity>

        init {
            weakReference = WeakReference(activity)
        }

        override fun showMore(qualities: List<String>, currentQuality: String) {
            val activity = weakReference.get()
            activity!!.showMore(qualities, currentQuality)
        }
    }

    /**
     * 弹出倍速
     */
    private class MyShowSpeedClickLisener(activity: ClassDetailActivity) : ControlView.OnShowSpeedClickListener {
        internal var weakReference: WeakReference<ClassDetailActivity>

        init {
            weakReference = WeakReference(activity)
        }

        /**
         * Forwards the speed button to showSpeed.
         */
        override fun showMore() {
            val activity = weakReference.get()
            activity!!.showSpeed()
        }
    }

    /**
     * 倍速
     */
    private fun showSpeed() {
        // Opens the speed popup with the current speed. The chosen SpeedValue is applied and its
        // label shown; a value outside the four handled ones changes speed without updating the
        // label.
        PopupWindowSpeedUtils.getInstance().getShareDialog(baseContext, video_view.currentSpeed, object : PopupWindowSpeedUtils.PopupYearWindowCallBack {
            override fun doWork(value: SpeedValue) {
                video_view.changeSpeed(value)
                if (value == SpeedValue.One) {
                    video_view.mControlView.setSpeedShow("1.0")
                } else if (value == SpeedValue.OneQuartern) {
                    video_view.mControlView.setSpeedShow("1.25")
                } else if (value == SpeedValue.OneHalf) {
                    video_view.mControlView.setSpeedShow("1.5")
                } else if (value == SpeedValue.Twice) {
                    video_view.mControlView.setSpeedShow("2.0")
                }
            }
        })
    }

    /**
     * 分享点击
     */
    private class MyShowShareClickLisener(activity: ClassDetailActivity) : ControlView.OnShowShareClickListener {
        internal var weakReference: WeakReference<ClassDetailActivity>

        init {
            weakReference = WeakReference(activity)
        }

        /**
         * Forwards the share button to showShare.
         */
        override fun showMore() {
            val activity = weakReference.get()
            activity!!.showShare()
        }
    }

    /**
     * 显示分享界面
     */

    private fun showShare() {
        // Nothing happens when the user is logged out. The first tap while ShareUrl is empty only
        // sends the share-data request; the popup opens on a later tap once the share fields are
        // filled.
        val login = isLogin
        if (login) {
            if (ShareUrl.length == 0) {
                getShareData(false)
            } else {
                PopupWindowShareUtils.getInstance().getShareDialog(baseContext, object : PopupWindowShareUtils.PopupYearWindowCallBack {
                    override fun doBack() {

                    }

                    override fun doWork(type: Int) {
                        share(type)
                    }
                })
            }
        }
    }

    /**
     * 收藏点击
     */

    private class MyShowCollectClickLisener(activity: ClassDetailActivity) : ControlView.OnShowCollectClickListener {
        internal var weakReference: WeakReference<ClassDetailActivity>

        init {
            weakReference = WeakReference(activity)
        }

        /**
         * Forwards the collect button to showCollect.
         */
        override fun showMore() {
            val activity = weakReference.get()
            activity!!.showCollect()
        }
    }


    /**
     * 收藏
     */
    private fun showCollect() {
        // Collecting is sent only for a logged-in user; getCollectData needs the user's token.
        val login = isLogin
        if (login) {
            getCollectData(false)
        }
    }


    /**
     * 播放结束, 指定播放下一个
     */
    private class MyCompletionListener(skinActivity: ClassDetailActivity) : IAliyunVodPlayer.OnCompletionListener {

        /**
         * A weak reference, so a completion after the activity is gone does nothing.
         */
        private val activityWeakReference: WeakReference<ClassDetailActivity>

        init {
            activityWeakReference = WeakReference(skinActivity)
        }

        override fun onCompletion() {
            val skinActivity = activityWeakReference.get()
            skinActivity?.onCompletion()
        }
    }

    /**
     * Handles the end of a lesson. getIndex first locates the finished vid; for a logged-in user
     * its cateId is reported as learned; then onNext advances. Nothing happens when
     * alivcVideoInfos is empty.
     */
    private fun onCompletion() {
        getIndex()
        if (alivcVideoInfos!!.size > 0) {
            val alivcVideoInfo = alivcVideoInfos!![currentVideoPosition]
            Log.e("Class_onCompletion", "onCompletion" + currentVideoPosition)
            val b = isboolenLogin()
            if (b) {
                //catalogId
                getUpdateData(alivcVideoInfo.cateId)
                Log.e("Class_onCompletion", "去学习计划cateId" + alivcVideoInfo.cateId)
            }
            onNext()
        }
    }

    /**
     * Sets currentVideoPosition to the index of PLAY_PARAM_VID in alivcVideoInfos; with duplicates
     * the last match wins. When the vid is absent, the previous position is kept.
     */
    fun getIndex() {
        for (int in 0 until alivcVideoInfos.size) {
            if (PlayParameter.PLAY_PARAM_VID == alivcVideoInfos.get(int).videoId) {
                currentVideoPosition = int
            }
        }
        Log.e("Class_onCompletion", "getIndex" + currentVideoPosition)
    }


    /**
     * Plays the following lesson and wraps around after the last. Example: with 3 lessons,
     * position 2 becomes 3, which is past the end, so it resets to 0. While offline it shows error
     * 4014 (for vidsts only) and stays on the current lesson.
     */
    private fun onNext() {
        if (currentError === ErrorInfo.UnConnectInternet) {
            if ("vidsts" == PlayParameter.PLAY_PARAM_TYPE) {
                video_view.showErrorTipView(4014, -1, "当前网络不可用")
            }
            return
        }
        currentVideoPosition++
        Log.e("Class_onCompletion", "currentVideoPosition++" + currentVideoPosition)
        // With an empty list the bound is -1, so any position resets to 0, and the size check
        // below then skips playback.
        if (currentVideoPosition > alivcVideoInfos!!.size - 1) {
            //播放完最后一个之后从头开始播放
            currentVideoPosition = 0
        }

        if (alivcVideoInfos!!.size > 0) {
            val alivcVideoInfo = alivcVideoInfos!![currentVideoPosition]
            Log.e("Class_onCompletion", "、、、" + alivcVideoInfos.size + "、、、" + currentVideoPosition)
            if (alivcVideoInfo != null) {
                changePlayVidSource(alivcVideoInfo.videoId, alivcVideoInfo.title)
            }
        }
    }

    /**
     * 处理联网播放的网络异常
     */
    private inner class MyNetConnectedListener(activity: ClassDetailActivity) : AliyunVodPlayerView.NetConnectedListener {
        internal var weakReference: WeakReference<ClassDetailActivity>

        init {
            weakReference = WeakReference(activity)
        }

        override fun onReNetConnected(isReconnect: Boolean) {
            val activity = weakReference.get()
            activity?.onReNetConnected(isReconnect)
        }

        /**
         * Both network callbacks reach the activity through the weak reference and are dropped
         * once it is gone.
         */
        override fun onNetUnConnected() {
            val activity = weakReference.get()
            activity?.onNetUnConnected()
        }
    }

    /**
     * Records the offline state, which makes onNext stop advancing, and stops every download in
     * the shared list when the manager exists.
     */
    private fun onNetUnConnected() {
        currentError = ErrorInfo.UnConnectInternet
        if (::downloadManager.isInitialized && PlayParameter.aliyunDownloadMediaInfoList != null && PlayParameter.aliyunDownloadMediaInfoList.size > 0) {
            downloadManager.stopDownloadMedias(PlayParameter.aliyunDownloadMediaInfoList)
        }
    }

    /**
     * Clears the offline state. On a reconnect it counts downloads in Stop status and asks the
     * user to restart them by hand. If no lesson is playable yet, it queries the course again by
     * the current vid.
     */
    private fun onReNetConnected(isReconnect: Boolean) {
        currentError = ErrorInfo.Normal
        if (isReconnect) {

            if (PlayParameter.aliyunDownloadMediaInfoList != null && PlayParameter.aliyunDownloadMediaInfoList.size > 0) {
                var count = 0

                for (downloadInfo in PlayParameter.aliyunDownloadMediaInfoList) {
                    if (downloadInfo.getStatus() === AliyunDownloadMediaInfo.Status.Stop) {
                        count++
                    }
                }
                if (count > 0) {
                    FixedToastUtils.show(this, "网络恢复, 请手动开启下载任务...")
                }
            }

            if (alivcVideoInfos.size == 0) {
                //重新拉取播放地址
                val s = PlayParameter.PLAY_PARAM_VID
                getOnTimeExpiredData(false, s)
            }

        }
    }


    /**
     * 处理鉴权过期的错误
     */
    class MyOnTimeExpiredErrorListener(activity: ClassDetailActivity) : IAliyunVodPlayer.OnTimeExpiredErrorListener {
        internal var weakReference: WeakReference<ClassDetailActivity>

        init {
            weakReference = WeakReference(activity)
        }

        /**
         * Forwards the player's auth-expired error to the activity, if it still exists.
         */
        override fun onTimeExpiredError() {
            val activity = weakReference.get()
            activity?.onTimExpiredError()
        }
    }


    /**
     * Responds to expired playback auth by looking the course up again by the current vid, through
     * getOnTimeExpiredData.
     */
    private fun onTimExpiredError() {
        val s = PlayParameter.PLAY_PARAM_VID
        getOnTimeExpiredData(false, s)
    }

    /**
     * STS retry listener: success goes to onStsRetrySuccess and failure is ignored.
     */
    private class RetryExpiredSts internal constructor(activity: ClassDetailActivity) : VidStsUtil.OnStsResultListener {
        private val weakReference: WeakReference<ClassDetailActivity>

        init {
            weakReference = WeakReference(activity)
        }

        override fun onSuccess(vid: String, akid: String, aeSecret: String, token: String) {
            val activity = weakReference.get()
            activity?.onStsRetrySuccess(vid, akid, aeSecret, token)
        }

        override fun onFail() {

        }

    }

    /**
     * Stores the new vid and credentials in PlayParameter, so later sources built by
     * setPlaySource, changePlayVidSource, callDownloadPrepare and refreshSts use them. It then
     * clears the request guard and reloads the player without a title or quality.
     */
    private fun onStsRetrySuccess(vid: String, akid: String, aeSecret: String, token: String) {
        PlayParameter.PLAY_PARAM_VID = vid
        PlayParameter.PLAY_PARAM_AK_ID = akid
        PlayParameter.PLAY_PARAM_AK_SECRE = aeSecret
        PlayParameter.PLAY_PARAM_SCU_TOKEN = token
        inRequest = false
        val alivcVidSts = AliyunVidSts()
        alivcVidSts.vid = PlayParameter.PLAY_PARAM_VID
        alivcVidSts.acId = PlayParameter.PLAY_PARAM_AK_ID
        alivcVidSts.akSceret = PlayParameter.PLAY_PARAM_AK_SECRE
        alivcVidSts.securityToken = PlayParameter.PLAY_PARAM_SCU_TOKEN
        video_view.setVidSts(alivcVidSts)
    }

    /**
     * 数据请求
     */


    fun getData(b: Boolean) {
        // The Authorization header is added only when a user is stored. The cache key combines the
        // endpoint, course id and pageNum, and the request reads the cache only when the network
        // fails.
        val request = NoHttp.createStringRequest(BaseHttpIP.CourseDetails, Const.POST)
        if (SPutils.getCurrentUser(baseContext) != null) {
            val user = SPutils.getCurrentUser(baseContext)!!
            request.addHeader("Authorization", user.token)
        }
        request.add("courseId", intent.getStringExtra("id"))
        request.add(Params.page, pageNum)
        request.setCacheKey(BaseHttpIP.CourseDetails + intent.getStringExtra("id") + pageNum)
        request.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE)

        CallServer.getRequestInstance().add(baseContext, 0, request,
                CourseDataListener(this, request, baseContext, request, true,
                        CourseDetailsM::class.java), true, b)
    }


    /**
     * 数据请求
     * 查询课程分享
     */
    private fun getShareData(b: Boolean) {
        // Needs a logged-in user because of the !! token read; showShare checks isLogin before
        // calling. model must already hold the course details.
        val request = NoHttp.createStringRequest(BaseHttpIP.Share, Const.POST)
        request.addHeader("Authorization", SPutils.getCurrentUser(baseContext)!!.token)
        request.add("courseId", model.data.courseDetail.courseId)
        request.add("type", "1")
        CallServer.getRequestInstance().add(baseContext, 0, request,
                ShareDataListener(this, request, baseContext, request, true,
                        ShareM::class.java!!), true, b)
    }

    /**
     * 分享
     */

    fun share(type: Int) {
        // Builds one web card from the share fields. Type codes 1, 2, 3, 4 and 6 select WEIXIN,
        // WEIXIN_CIRCLE, QQ, SINA and QZONE; any other code shares nothing.
        val image = UMImage(baseContext, ToolUtils.getUrl(ShareImg))
        val web = UMWeb(ToolUtils.getUrl(ShareUrl))
        web.title = ShareTitle//标题
        web.thumb = image  //缩略图
        web.description = ShareSTitle//描述
        when (type) {
            6 ->//QQ空间
                ShareAction(baseContext).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(shareListener).withMedia(web).share()
            1 ->//微信
                ShareAction(baseContext).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(shareListener).withMedia(web).share()
            2 ->//朋友圈
                ShareAction(baseContext).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(shareListener).withMedia(web).share()
            3 ->//qq好友
                ShareAction(baseContext).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(shareListener).withMedia(web).share()
            4 ->//微博
                ShareAction(baseContext).setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(shareListener).withMedia(web).share()
            else -> {
            }
        }
    }

    /**
     * Only cancellation gives feedback: a toast when the platform is known. Start, result and
     * error are ignored.
     */
    private val shareListener = object : UMShareListener {
        override fun onStart(share_media: SHARE_MEDIA?) {

        }

        override fun onResult(share_media: SHARE_MEDIA?) {
        }

        override fun onError(share_media: SHARE_MEDIA?, throwable: Throwable?) {
        }

        override fun onCancel(share_media: SHARE_MEDIA?) {
            if (share_media != null) {
                showToast("取消了分享")
            }
        }
    }

    /**
     * 根据vid查询课程
     */
    fun getOnTimeExpiredData(b: Boolean, vid: String) {
        // Looks up a course by video id without an auth header, cached per vid and read from the
        // cache only when the network fails.
        val request = NoHttp.createStringRequest(BaseHttpIP.findByVideo, Const.POST)
        request.add("videoId", vid)
        request.setCacheKey(BaseHttpIP.findByVideo + vid)
        request.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE)
        CallServer.getRequestInstance().add(baseContext, 0, request, OnTimeExpiredDataListener(this, vid, request,
                baseContext, request, true,
                FindCourseIdM::class.java), true, b)
    }

    /**
     * 获取免费观看资源
     */
    fun getFreeVideoList() {
        // First marks lessons whose download has Complete status as free ("0"). Then every lesson
        // that is free, or every lesson when isBuy > 0, is added in catalog order. Example: with
        // isBuy 0 and one downloaded lesson out of 5 paid ones, the list holds just that lesson.
        alivcVideolist.clear()
        //设置为本地视频为可看
        for (mediaInfo in downloadDataProvider!!.allDownloadMediaInfo) {
            for (catalogBean in list_cataloBean) {
                for (twoListBean in catalogBean.twoList) {
                    if (mediaInfo.status == AliyunDownloadMediaInfo.Status.Complete) {

                        if (mediaInfo.vid == twoListBean.videoId) {
                            twoListBean.isFree = "0"
                        }
                    }
                }

            }
        }

        for (int in list_cataloBean.indices) {
            for (int1 in list_cataloBean[int].twoList.indices) {
                if (list_cataloBean[int].twoList[int1].isFree == "0" || isBuy > 0) {
                    val video = AlivcVideoInfo.Video()
                    video.videoId = list_cataloBean[int].twoList[int1].videoId
                    video.coverURL = ToolUtils.getUrl(list_cataloBean[int].twoList[int1].cataLogUrl)
                    video.createTime = list_cataloBean[int].twoList[int1].createTime
                    video.cateId = list_cataloBean[int].twoList[int1].id
                    video.title = list_cataloBean[int].twoList[int1].cataLogTitle
                    alivcVideolist.add(video)
                    // The copy into alivcVideoInfos happens only when a lesson qualifies. If none
                    // qualify, alivcVideoInfos keeps its previous contents.
                    alivcVideoInfos.clear()
                    alivcVideoInfos.addAll(alivcVideolist)
                }
            }
        }
        Log.e("Class_ClassDetail", alivcVideolist.size.toString());
    }

    /**
     * Download events from the manager, routed to the activity through a weak reference.
     */
    private class MyDownloadInfoListener internal constructor(aliyunPlayerSkinActivity: ClassDetailActivity) : AliyunDownloadInfoListener {
        private val weakReference: WeakReference<ClassDetailActivity>
        private var DOWNLOAD_ERROR = 1


        private var DOWNLOAD_ERROR_KEY = "error_key"

        init {
            weakReference = WeakReference(aliyunPlayerSkinActivity)
        }

        /**
         * Sorts the prepared infos with OnPreparedComparator and merges them into the shared list
         * through onDownloadPrepared.
         */
        @SuppressLint("LongLogTag")
        override fun onPrepared(infos: List<AliyunDownloadMediaInfo>) {
            // infos may be empty: the first vid is read only when there is one, before the sort.
            val vid = infos.firstOrNull()?.vid
            Collections.sort(infos, OnPreparedComparator())
            val activity = weakReference.get()
            activity?.onDownloadPrepared(infos)
            Log.e("Class_downloadDataProvideronPrepared2", activity?.downloadDataProvider?.allDownloadMediaInfo?.size.toString())
        }

        /**
         * Shows a start toast and records the item in the provider only if hasAdded reports it
         * missing.
         */
        @SuppressLint("LongLogTag")
        override fun onStart(info: AliyunDownloadMediaInfo) {
            val activity = weakReference.get() ?: return
            Log.d("yds100", "onStart" + info.vid)
            Log.e("Class_downloadDataProvideronStart", activity.downloadDataProvider!!.allDownloadMediaInfo.size.toString())
            //开始下载
            FixedToastUtils.show(activity, "开始下载")
            if (!activity.downloadDataProvider!!.hasAdded(info)) {
                activity.downloadDataProvider!!.addDownloadMediaInfo(info)
            }
        }

        override fun onProgress(info: AliyunDownloadMediaInfo, percent: Int) {
            val activity = weakReference.get()
        }

        override fun onStop(info: AliyunDownloadMediaInfo) {
            // 停止下载
            Log.d("Class_yds100", "onStop")
            val activity = weakReference.get()
        }

        /**
         * On completion, the item is added to the provider without the hasAdded check used in
         * onStart.
         */
        override fun onCompletion(info: AliyunDownloadMediaInfo) {
            //  下载完成
            Log.d("Class_yds100", "onCompletion" + info.vid)
            val activity = weakReference.get()
            if (activity != null) {
                activity.downloadDataProvider!!.addDownloadMediaInfo(info)
            }
        }

        /**
         * Passes the error text to the UI thread through a new PlayerHandler stored on the
         * activity, with what = 1 and key "error_key", which is what handleMessage expects.
         */
        override fun onError(info: AliyunDownloadMediaInfo,
                             code: Int,
                             msg: String,
                             requestId: String) {
            Log.d("Class_yds100", "onError" + msg)
            val activity = weakReference.get()
            if (activity != null) {
                val message = Message.obtain()
                val bundle = Bundle()
                bundle.putString(DOWNLOAD_ERROR_KEY, msg)
                message.data = bundle
                message.what = DOWNLOAD_ERROR
                activity.playerHandler = PlayerHandler(activity)
                activity.playerHandler!!.sendMessage(message)
            }
        }

        @SuppressLint("LongLogTag")
        override fun onWait(outMediaInfo: AliyunDownloadMediaInfo) {
            //  等待下载 一般是同时下载的数量已达到最大，需要等待下载
            val activity = weakReference.get()
            Log.e("Class_downloadDataProvideronWait", activity?.downloadDataProvider?.allDownloadMediaInfo?.size.toString())
        }

        override fun onM3u8IndexUpdate(outMediaInfo: AliyunDownloadMediaInfo, index: Int) {
            //M3U8 文件下载回调
            Log.d("Class_yds100", "onM3u8IndexUpdate")
        }
    }

    /**
     * 收藏数据请求
     */
    private fun getCollectData(b: Boolean) {
        // Sends a collect action for this course (targetId cid, type "1", optType "1"); it needs a
        // logged-in user for the token.
        val request = NoHttp.createStringRequest(BaseHttpIP.AboutCollectAndZan, Const.POST)
        val user = SPutils.getCurrentUser(baseContext)!!
        request.addHeader("Authorization", user.token)
        request.add("targetId", cid)
        request.add("type", "1")
        request.add("optType", "1")

        CallServer.getRequestInstance().add(baseContext, 0, request,
                CollectDataListener(this, request, baseContext, request, true,
                        CollectM::class.java), true, b)
    }

    /**
     * 更新学习记录
     * catalogId 章节id
     */
    private fun getUpdateData(catalogid: String) {
        // Reports the finished lesson's catalog id as learned; needs a stored user for the token.
        val request = NoHttp.createStringRequest(BaseHttpIP.UpdateLearn, Const.POST)
        val user = SPutils.getCurrentUser(baseContext)!!
        request.addHeader("Authorization", user.token)
        request.add("catalogId", catalogid)
        CallServer.getRequestInstance().add(baseContext, 0, request,
                UpdateDataListener(this, catalogid, request, baseContext, request, true,
                        CommonM::class.java), true, false)
    }

    override fun onQualityBtnClick(v: View, qualities: List<String>, currentQuality: String) {


    }


    override fun onStop() {
        super.onStop()
        // Forwards onStop to the player view so it can react to the activity leaving the
        // foreground.
        if (video_view != null) {
            video_view.onStop()
        }
    }

    /**
     * The play position is saved first, because setPlayTime reads it from the control view that
     * video_view.onDestroy tears down. Pending error messages and the asset helper are released,
     * and the EventBus registration from onCreate is undone.
     */
    override fun onDestroy() {
        val b = isboolenLogin()
        if (b) {
            setPlayTime()
        }
        if (video_view != null) {
            video_view.onDestroy()
        }
        if (playerHandler != null) {
            playerHandler!!.removeMessages(1)
            playerHandler = null
        }
        if (commenUtils != null) {
            commenUtils!!.onDestroy()
            commenUtils = null
        }
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * li_play is the locked-overlay button. A logged-out user gets no response. A buyer sees the
     * no-video toast. Anyone else gets a buy prompt that opens LiveBuyActivity with this course
     * id, type "1" and Ordertype "OT_COURSE".
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {

            R.id.imv_video_back -> {
                finish()
            }
            R.id.iv_detail_back -> onBackPressed()
            R.id.imv_video_moreset -> {
            }
            R.id.li_play -> {
                //判断是否能看视频
                val login = isLogin

                if (login) {
                    if (isBuy > 0) {
                        showToast("暂无可播放视频")
                    } else {
                        PopupWindowNormalUtils.getInstance().getShareDialog(baseContext, "您还未购买该课程，是否前去购买？", "取消", "去购买", object : PopupWindowNormalUtils.PopupYearWindowCallBack {
                            override fun doWork() {
                                val intent = Intent(baseContext, LiveBuyActivity::class.java)
                                intent.putExtra("id", getIntent().getStringExtra("id"))
                                intent.putExtra("type", "1")
                                intent.putExtra("Ordertype","OT_COURSE")
                                startActivity(intent)
                            }

                        })

                    }

                    return
                }

                return
            }

            else -> {
            }
        }
    }


    /**
     * "播放视频" plays addressId as the vid with address as the title. "显示下载弹窗" shows common dialog 22
     * before the download view on a 4G connection, and opens it directly otherwise. "刷新缓存" re-tags
     * download states. "刷新收藏按钮" updates the collect button. "刷新删除数据" clears the shared download
     * list and prepares all lessons again.
     */
    @Subscribe
    fun onMessageEvent(event: LocationMessageEvent) {
        if ("播放视频" === event.type) {
            changePlayVidSource(event.addressId, event.address)
        }

        if ("显示下载弹窗" === event.type) {
            if (NetWatchdog.is4GConnected(baseContext)) {
                PopupWindowCommonUtils.getInstance().getCommonDialog(baseContext, 22, object : PopupWindowCommonUtils.PopupYearWindowCallBack {
                    override fun doBack() {

                    }

                    override fun doWork() {
                        showAddDownloadView()
                    }
                })
            } else {
                showAddDownloadView()
            }

        }
        if ("刷新缓存" == event.type) {
            setCataLogList()
        }
        if ("刷新收藏按钮" == event.type) {
            video_view.mControlView.seCollectionShow(event.addressId)
        }
        if ("刷新删除数据" == event.type) {
            Log.e("yds100", "刷新删除数据")
            PlayParameter.aliyunDownloadMediaInfoList.clear()

            getAllAplayData()
        }
    }

    //显示下载框
    @SuppressLint("LongLogTag")
    private fun showAddDownloadView() {
        // Download states and history are refreshed before the view is built, because the view
        // receives these lists. A new dialog is created on each call.
        setCataLogList()
        getDownLoadHistory()
        downloadDialog = DownloadChoiceDialog(this@ClassDetailActivity, AliyunScreenMode.Small)
        val addonDownloadView = AddonDownloadView(this@ClassDetailActivity, datas_catalog,
                isBuy, listDownLoadHistory, cid, isboolenLogin())
        addonDownloadView.onPrepared(PlayParameter.aliyunDownloadMediaInfoList)
        addonDownloadView.setOnViewClickListener(viewClickListener)
        downloadDialog.setContentView(addonDownloadView)
        downloadDialog.setOnDismissListener { }
        downloadDialog.show()
        downloadDialog.setCanceledOnTouchOutside(true)
        Log.e("Class_downloadDataProvider-showAddDownloadView", downloadDataProvider!!.allDownloadMediaInfo.size.toString())
    }


    /**
     * Callbacks from the download view. onDownload saves the selection in
     * PlayParameter.downloadVideolist, so that onRequestPermissionsResult can add it once storage
     * permission is granted.
     */
    private val viewClickListener = object : AddonDownloadView.OnViewClickListener {
        override fun onCancel() {
            if (downloadDialog!= null) {
                downloadDialog!!.dismiss()
            }
        }

        override fun onDownload(info: List<AliyunDownloadMediaInfo>) {
            if (downloadDialog!= null) {
                downloadDialog!!.dismiss()
            }
            if (fragments != null) {
                (fragments!!.get(1) as CatalogFragment).setData()
            }
            PlayParameter.downloadVideolist.clear()
            PlayParameter.downloadVideolist.addAll(info)
            PlayParameter.downLoadIndex = 0

            //添加到列表
            aliyunDownloadMediaInfo = info[0]
            // SDK_INT above LOLLIPOP means API 22 and up. When the write permission still has to
            // be requested, every selected item kept in PlayParameter.downloadVideolist is added
            // from onRequestPermissionsResult.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                //当前系统高于5.0
                //申请WRITE_EXTERNAL_STORAGE权限
                if (ContextCompat.checkSelfPermission(this@ClassDetailActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this@ClassDetailActivity, PERMISSIONS_STORAGE,
                            REQUEST_EXTERNAL_STORAGE)
                } else {
                    for (index in info.indices) {
                        addNewInfo(info[index])
                    }
                }
            } else {
                //其余系统版本直接添加下载
                for (index in info.indices) {
                    addNewInfo(info[index])
                }
            }
        }
    }

    /**
     * Adds, prepares and starts one download when the manager exists. The "刷新缓存" event is posted
     * even when nothing was added, which makes this activity re-run setCataLogList.
     */
    private fun addNewInfo(info: AliyunDownloadMediaInfo?) {

        //添加下载任务，先prepare再开始下载
        if (::downloadManager.isInitialized && info != null) {
            downloadManager.addDownloadMedia(info)
            callDownloadPrepare(info.vid, info.title)
            downloadManager.startDownloadMedia(info)
            Log.e("Class_yds100","addNewInfo"+info.vid)
        }
        EventBus.getDefault().post(LocationMessageEvent("刷新缓存"))
    }


    /**
     * Has no manager check of its own; it is reached only from addNewInfo after that check.
     */
    private fun callDownloadPrepare(vid: String, title: String) {
        val alivcVidSts = AliyunVidSts()
        alivcVidSts.vid = vid
        alivcVidSts.acId = PlayParameter.PLAY_PARAM_AK_ID
        alivcVidSts.akSceret = PlayParameter.PLAY_PARAM_AK_SECRE
        alivcVidSts.securityToken = PlayParameter.PLAY_PARAM_SCU_TOKEN
        alivcVidSts.title = title
        downloadManager.prepareDownloadMedia(alivcVidSts)
    }


    /**
     * Prepares every lesson in the catalog for download, so onPrepared can fill the shared
     * download list. It returns at once before the manager is set up.
     */
    fun getAllAplayData() {
        if (!::downloadManager.isInitialized) {
            return
        }
        for (int in 0 until list_cataloBean.size) {
            for (int1 in 0 until list_cataloBean[int].twoList.size) {
                val alivcVidSts = AliyunVidSts()
                alivcVidSts.vid = list_cataloBean[int].twoList[int1].videoId
                alivcVidSts.acId = PlayParameter.PLAY_PARAM_AK_ID
                alivcVidSts.akSceret = PlayParameter.PLAY_PARAM_AK_SECRE
                alivcVidSts.securityToken = PlayParameter.PLAY_PARAM_SCU_TOKEN
                alivcVidSts.title = list_cataloBean[int].twoList[int1].cataLogTitle
                downloadManager.prepareDownloadMedia(alivcVidSts)
            }
        }
    }

    /**
     * Reloads the stored records first, so entries for other courses survive, then updates or
     * inserts this course's record. Example: with records for cids "3" and "7" and cid "7" open,
     * only "7" gets the current vid and position; with cid "9" a third record is appended. The
     * list is then saved under "List_PlayTimeA".
     */
    fun setPlayTime() {
        getPlayTimeMess()
        var issaveCid = false

        for (listBean in List_PlayTime) {
            if (listBean.cid == cid) {
                issaveCid = true
                //如果已经存在记录cid，更新播放位置
                listBean.vid = PlayParameter.PLAY_PARAM_VID
                listBean.plasytime = video_view.mControlView.videoPosition
            }
        }
        //如果不存在这条播放数据
        if (!issaveCid) {
            val listBeanNew = PlayTimeM.ListBean()
            listBeanNew.vid = PlayParameter.PLAY_PARAM_VID
            listBeanNew.plasytime = video_view.mControlView.videoPosition
            listBeanNew.cid = cid
            List_PlayTime.add(listBeanNew)
        }
        val playTimeString = ToolUtils.getJson(List_PlayTime)
        PreferencesUtils.putString(baseContext, "List_PlayTime" + "A", playTimeString)
        Log.e("Class_playtime", playTimeString)
    }

    /**
     * Replaces List_PlayTime with the stored records; an empty or missing preference leaves the
     * list empty.
     */
    fun getPlayTimeMess() {
        List_PlayTime.clear()
        val j = PreferencesUtils.getString(baseContext, "List_PlayTime" + "A")
        if (!TextUtils.isEmpty(j)) {
            val model = Gson().fromJson<PlayTimeM>(j, PlayTimeM::class.java!!)
            List_PlayTime.addAll(model.list)
        }
    }

    private fun getDownLoadHistory() {

        listDownLoadHistory.clear()
        // Read fresh each time the download dialog opens, so the history reflects the latest
        // writes to the "DownloadHistory" preference.
        val j = PreferencesUtils.getString(baseContext, "DownloadHistory")
        if (!TextUtils.isEmpty(j)) {
            val modelDownLoadHistory = Gson().fromJson<DownLoadHistoryM>(j, DownLoadHistoryM::class.java!!)
            listDownLoadHistory.addAll(modelDownLoadHistory.list)
        }
        Log.e("DownloadHistory", "size" + listDownLoadHistory.size)
        Log.e("DownloadHistory", "downloadDataProvider" + downloadDataProvider!!.allDownloadMediaInfo.size)
    }

    /**
     * Saves the position for a logged-in user on every pause, then pauses playback. onDestroy
     * saves again afterwards, overwriting the record with the position at that time.
     */
    override fun onPause() {
        super.onPause()
        val b = isboolenLogin()
        if (b) {
            setPlayTime()
        }
        video_view.pause()
    }

    /**
     * STS listener for requestVidSts; it forwards success and failure through a weak reference,
     * and both paths clear inRequest.
     */
    private class MyStsListener internal constructor(act: ClassDetailActivity) : VidStsUtil.OnStsResultListener {
        private val weakctivity: WeakReference<ClassDetailActivity>

        init {
            weakctivity = WeakReference(act)
        }

        override fun onSuccess(vid: String, akid: String, aeSecret: String, token: String) {
            val activity = weakctivity.get()
            activity?.onStsSuccess(vid, akid, aeSecret, token)
        }

        override fun onFail() {
            val activity = weakctivity.get()
            activity?.onStsFail()
        }

    }
}
