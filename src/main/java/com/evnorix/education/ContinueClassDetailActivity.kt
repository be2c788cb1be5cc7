/*
 * Shows one course's detail screen with an embedded Aliyun VOD player, builds a playlist from the
 * course catalog, and lets the user play, resume, share, collect and download lessons. onCreate
 * starts copyAssets, which sets up the download manager in an asynchronous callback. It then runs
 * init_title to configure the player and load saved positions, and getData to fetch the course.
 * For courseType "2" the response fills list_cataloBean and alivcVideoInfos, and GetDataListener
 * continues with the tabs and loadServicePlayList. Static PlayParameter fields hold the current
 * vid, the STS credentials and the download lists, and LocationMessageEvent messages on EventBus
 * switch lessons and refresh the catalog. Per-course play positions are stored as JSON in
 * preferences on pause and on destroy.
 */
package com.evnorix.education

import android.Manifest
import android.annotation.SuppressLint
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
import android.view.WindowManager
import android.widget.LinearLayout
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
import com.evnorix.fragment.ContinueCatalogFragment
import com.evnorix.model.CollectM
import com.evnorix.model.CommonM
import com.evnorix.model.CourseDetailsM
import com.evnorix.model.DownLoadHistoryM
import com.evnorix.model.FindCourseIdM
import com.evnorix.model.LocationMessageEvent
import com.evnorix.model.PlayTimeM
import com.evnorix.model.ShareM
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.share.Params
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.PopupWindowCommonUtils
import com.evnorix.utils.PopupWindowShareUtils
import com.evnorix.utils.PopupWindowSpeedUtils
import com.evnorix.utils.PopupWindowaliveCatalogUtils
import com.evnorix.utils.PreferencesUtils
import com.evnorix.utils.SPutils
import com.evnorix.utils.ToolUtils
import com.evnorix.view.ContinueAddonDownloadView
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
import java.util.Collections

import kotlinx.android.synthetic.main.activity_class_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Player callbacks reach this activity through small listener classes that hold it by
 * WeakReference. The two ControlView quality callbacks have empty bodies; quality and speed are
 * chosen through the in-layout overlay that showMore(qualities, currentQuality) opens.
 */
class ContinueClassDetailActivity : BaseActivity(), ControlView.OnQualityBtnClickListener {
    lateinit var controller: TxVideoPlayerController
    /**
     * Holds the Common instance that copyAssetsToSD returns, so onDestroy can call its onDestroy
     * and drop it.
     */
    private var commenUtils: Common? = null

    /**
     * Assigned only inside the copyAssets success callback; before that callback has run, or after
     * it failed, the lessons play without preparing or stopping downloads.
     */
    private lateinit var downloadManager: AliyunDownloadManager
    /**
     * Built inside the copyAssets success callback, like downloadManager, and passed to it there.
     */
    private lateinit var config: AliyunDownloadConfig
    /**
     * Null until the copyAssets success callback runs. setCataLogList, getFreeVideoList,
     * getDownLoadHistory, showAddDownloadView and the download listener dereference it with !!, so
     * they throw NullPointerException if they run before that callback.
     */
    private var downloadDataProvider: DownloadDataProvider? = null
    /**
     * Set by onDownload to the first item of the latest download selection.
     */
    private var aliyunDownloadMediaInfo: AliyunDownloadMediaInfo? = null
    /**
     * Set by requestVidSts and cleared by onStsFail, onStsSuccess and onStsRetrySuccess. While it
     * is true, requestVidSts returns at once and setPlaySource skips its vidsts branch.
     */
    var inRequest: Boolean = false
    /**
     * Created anew for every download error in MyDownloadInfoListener.onError; onDestroy removes
     * its pending messages and nulls it.
     */
    private var playerHandler: PlayerHandler? = null
    /**
     * Assigned a new dialog on each showAddDownloadView call; viewClickListener dismisses
     * whichever dialog was assigned last.
     */
    private lateinit var downloadDialog: DownloadChoiceDialog

    private var showMoreDialog: AlivcShowMoreDialog? = null
    private var showMuLuDialog: AlivcShowMoreDialog? = null
    /**
     * Index into alivcVideoInfos. getIndex syncs it to the playing vid, and onNext advances it and
     * wraps it to 0.
     */
    private var currentVideoPosition: Int = 0
    /**
     * Updated by the network listener. onNext refuses to advance while it is UnConnectInternet.
     */
    private var currentError: ErrorInfo = ErrorInfo.Normal
    /**
     * Assigned only when getData succeeds. getShareData, setCataLogList and the empty-playlist
     * branch of loadServicePlayList read it, so they throw UninitializedPropertyAccessException
     * before the first successful response.
     */
    lateinit var model: CourseDetailsM
    var list_title: ArrayList<String> = arrayListOf()
    /**
     * Mixed list handed to ContinueAddonDownloadView. It holds chapter title Strings, each
     * followed by that chapter's TwoListBean lessons. It also holds Int markers: 0 is added after
     * a null-data or network-error response when datas is empty, and 1 is added when the catalog
     * yields no rows.
     */
    private var datas_catalog: ArrayList<Any> = arrayListOf()
    /**
     * Passed to the catalog popup in showMore(). The failure callbacks of getData check whether it
     * is empty before adding the 0 marker.
     */
    var datas: ArrayList<CourseDetailsM.DataBean.CatalogBean> = arrayListOf()
    /**
     * Copy of model.data.catalog, refilled on each successful courseType "2" response. It is the
     * source for getAllAplayData and getFreeVideoList.
     */
    var list_cataloBean: ArrayList<CourseDetailsM.DataBean.CatalogBean> = arrayListOf()
    private var list_FreeVideo: ArrayList<CourseDetailsM.DataBean.CatalogBean.TwoListBean> = arrayListOf()
    /**
     * Copied from model.data.isBuy and passed to the catalog popup and the download view.
     */
    var isBuy = 0
    lateinit var myPagerAdapter: TabFragmentAdapter
    /**
     * Index 1 is cast to ContinueCatalogFragment in several places. That cast throws if the list
     * has fewer than two entries or index 1 holds another fragment type.
     */
    var fragments: ArrayList<Fragment> = ArrayList<Fragment>()
    var videoUrl: String = ""
    var videoimg: String = ""
    /**
     * Course id used as the key of play-time records and as the target of collect requests. It
     * comes from model on success, or from the intent extra "id" on null data or a network error.
     */
    var cid: String = ""
    private val DEFAULT_URL = "http://player.alicdn.com/video/aliyunmedia.mp4"
    /**
     * requestVidSts always requests credentials for this fixed vid, whatever lesson is playing.
     */
    private val DEFAULT_VID = "6e783360c811449d8692b2117acc9212"
    /**
     * Created in initAliyunPlayerView and refilled by getFreeVideoList. It is the playlist in
     * catalog order that loadServicePlayList, getIndex and onNext read.
     */
    private lateinit var alivcVideoInfos: ArrayList<AlivcVideoInfo.Video>
    /**
     * Scratch list rebuilt by getFreeVideoList and then copied into alivcVideoInfos.
     */
    private var alivcVideolist: ArrayList<AlivcVideoInfo.Video> = arrayListOf()
    private var preparedVid: String = ""
    /**
     * Stays empty until getShareData succeeds. showShare fetches the share data while it is empty
     * and reuses these four fields afterwards.
     */
    var ShareUrl: String = ""
    var ShareTitle: String = ""
    var ShareSTitle: String = ""
    var ShareImg: String = ""
    /**
     * One entry per course cid, holding the last vid and position. It is loaded by getPlayTimeMess
     * and written back as JSON by setPlayTime.
     */
    private var List_PlayTime: ArrayList<PlayTimeM.ListBean> = arrayListOf()
    /**
     * Filled from the "DownloadHistory" preference by getDownLoadHistory just before the download
     * view is built.
     */
    private var listDownLoadHistory: ArrayList<DownLoadHistoryM.ListBean> = arrayListOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        // setTheme must come before super.onCreate and setContentView, or the theme does not apply
        // to the created views.
        if (!isStrangePhone()) {
            setTheme(R.style.NoActionTheme)
        }
        // copyAssets only starts the asset copy, and downloadManager exists once its callback
        // runs. getAllAplayData is called both from that callback and after the course response,
        // and it returns early until the manager exists, so either order works.
        copyAssets()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_class_detail)
        // Registered before any request is made, so events posted during loading reach
        // onMessageEvent. onDestroy unregisters it.
        EventBus.getDefault().register(this)
        setToolbarVisibility(false)
        init_title()
        // Runs after init_title, so alivcVideoInfos already exists when the response builds the
        // playlist.
        getData(true)
    }

    override fun init_title() {
        super.init_title()
        // Empties the shared prepared-download list, so onDownloadPrepared fills it only with
        // media prepared for this screen.
        PlayParameter.aliyunDownloadMediaInfoList.clear()
        mtab.setTabTextColors(resources.getColor(R.color.black), resources.getColor(R.color.GoldBuLingBuLing))
        mtab.setSelectedTabIndicatorColor(resources.getColor(R.color.GoldBuLingBuLing))
        mtab.setSelectedTabIndicatorHeight(CommonUtil.dip2px(baseContext, 2.0))
        initAliyunPlayerView()
        // Saved positions are loaded only for logged-in users. For guests List_PlayTime stays
        // empty and loadServicePlayList starts at the first lesson.
        if (isboolenLogin()) {
            getPlayTimeMess()
        }
    }

    private fun initAliyunPlayerView() {
        // Sets up the player view once, and every listener is wrapped in a class that holds the
        // activity weakly.
        video_view.setKeepScreenOn(true)
        var sdDir: String?
        val sdDirFile = Environment.getExternalStorageDirectory()
        sdDir = sdDirFile.absolutePath
        val vcDir = sdDir + "/" + "test_save_cache"
        video_view.setPlayingCache(false, vcDir, 60 * 60 /*时长, s */, 300 /*大小，MB*/)
        video_view.setTheme(AliyunVodPlayerView.Theme.Blue)
        // Must exist before getFreeVideoList and loadServicePlayList run; onCreate calls
        // init_title before getData to ensure this.
        alivcVideoInfos = ArrayList<AlivcVideoInfo.Video>()
        video_view.setAutoPlay(true)
        video_view.setIsShowShareCollect(false)
        video_view.setOnShowMoreClickListener(MyShowMoreClickLisener(this))
        video_view.setOnShowSmallQualitySpeedClickListener(MyShowQualitySpeedClickLisener(this))
        video_view.setOnShowShareClickListener(MyShowShareClickLisener(this))
        video_view.setOnShowCollectClickListener(MyShowCollectClickLisener(this))
        video_view.setOnShowSpeedClickListener(MyShowSpeedClickLisener(this))
        video_view.setVideoForceQuality(false)

        video_view.setOnCompletionListener(MyCompletionListener(this))
        //网络连接监听器
        video_view.setNetConnectedListener(MyNetConnectedListener(this))
        //vid过期时触发此回调
        video_view.setOnTimeExpiredErrorListener(MyOnTimeExpiredErrorListener(this))
        video_view.enableNativeLog()
    }

    /**
     * The vid and credentials it receives are handed to onStsSuccess or onStsFail only while the
     * activity is still reachable; otherwise the result is dropped.
     */
    private class MyStsListener(act: ContinueClassDetailActivity) : VidStsUtil.OnStsResultListener {
        private val weakctivity: WeakReference<ContinueClassDetailActivity> = WeakReference(act)
        override fun onSuccess(vid: String, akid: String, akSecret: String, token: String) {
            val activity: ContinueClassDetailActivity? = weakctivity.get()
            if (activity != null) {
                activity.onStsSuccess(vid, akid, akSecret, token)
            }
        }

        override fun onFail() {
            val activity: ContinueClassDetailActivity? = weakctivity.get()
            if (activity != null) {
                activity.onStsFail()
            }
        }
    }

    /**
     * Sets the global vid to DEFAULT_VID before requesting, so PlayParameter.PLAY_PARAM_VID
     * changes even if the request later fails.
     */
    private fun requestVidSts() {
        if (inRequest) {
            return
        }
        inRequest = true
        PlayParameter.PLAY_PARAM_VID = DEFAULT_VID
        VidStsUtil.getVidSts(PlayParameter.PLAY_PARAM_VID, MyStsListener(this))
    }

    /**
     * Prepares every lesson of every chapter for download with the credentials currently in
     * PlayParameter. For example, three chapters of four lessons make twelve prepare calls.
     * Results come back through MyDownloadInfoListener.onPrepared into onDownloadPrepared.
     */
    fun getAllAplayData() {
        if (!::downloadManager.isInitialized) {
            return
        }
        for (i in list_cataloBean.indices) {
            for (j in list_cataloBean[i].twoList.indices) {
                val vidSts = AliyunVidSts()
                vidSts.vid = list_cataloBean[i].twoList[j].videoId
                vidSts.acId = PlayParameter.PLAY_PARAM_AK_ID
                vidSts.akSceret = PlayParameter.PLAY_PARAM_AK_SECRE
                vidSts.securityToken = PlayParameter.PLAY_PARAM_SCU_TOKEN
                vidSts.title = list_cataloBean[i].twoList[j].oneTitle
                downloadManager.prepareDownloadMedia(vidSts)
            }
        }
    }

    internal fun loadServicePlayList() {
        // Posted to the UI thread because it touches views and the player, whichever thread the
        // caller is on.
        runOnUiThread {
            if (alivcVideoInfos != null) {
                if (alivcVideoInfos.size > 0) {
                    re_class_unfree.visibility = View.GONE
                    // Picks the lesson saved for this cid, or falls back to the first lesson. For
                    // example, an entry {cid "15", vid "v2", plasytime 120000} with cid "15" plays
                    // v2 and seeks to 120000. If v2 is not in the playlist, lesson 0 plays at
                    // quality "LD".
                    var islive = false
                    var SelectVid = ""
                    var playtime = 0
                    // The loop does not break, so with several entries for the same cid the last
                    // one decides the vid and position.
                    for (item in List_PlayTime) {
                        if (item.cid == cid) {
                            SelectVid = item.vid
                            playtime = item.plasytime
                        }
                    }
                    for (next in alivcVideoInfos) {
                        if (next.videoId == SelectVid) {
                            PlayParameter.PLAY_PARAM_VID = next.videoId
                            setPlaySource(next.title)
                            // A stored position of 0 is treated as "start from the beginning" and
                            // no seek is issued.
                            if (playtime != 0) {
                                video_view.seekTo(playtime)
                            }
                            Log.e("Class_playtime", "播放在线资源" + playtime)
                            islive = true
                        }
                    }
                    if (!islive) {
                        video_view.mControlView.setCurrentQuality("LD")
                        PlayParameter.PLAY_PARAM_VID = alivcVideoInfos[0].videoId
                        setPlaySource(alivcVideoInfos[0].title)
                    }
                    video_view.setAutoPlay(true)
                } else {
                    // An empty playlist shows the cover layer with the course image instead of
                    // starting playback.
                    re_class_unfree.visibility = View.VISIBLE
                    ToolUtils.setImageViewPic(baseContext, imv_class_pic, R.mipmap.mo_750420, model.data.courseDetail.courseImage)
                }
            }
        }
    }


    private fun onStsFail() {
        inRequest = false
    }

    /**
     * The credentials passed in are not stored here; only onStsRetrySuccess writes them into
     * PlayParameter.
     */
    private fun onStsSuccess(mVid: String, akid: String, akSecret: String, token: String) {
        inRequest = false
        inRequest = false
    }

    /**
     * Switches the player to a given lesson using the global STS credentials. Unlike
     * setPlaySource, it sets no quality and does not check inRequest.
     */
    private fun changePlayVidSource(vid: String, title: String) {
        val vidSts = AliyunVidSts()
        //这里是accessKey token 方式播放
        PlayParameter.PLAY_PARAM_VID = vid
        vidSts.vid = PlayParameter.PLAY_PARAM_VID
        vidSts.acId = PlayParameter.PLAY_PARAM_AK_ID
        vidSts.akSceret = PlayParameter.PLAY_PARAM_AK_SECRE
        vidSts.securityToken = PlayParameter.PLAY_PARAM_SCU_TOKEN
        vidSts.title = title
        video_view.setVidSts(vidSts)
        // Also prepares download info for the lesson once the download manager exists.
        if (::downloadManager.isInitialized) downloadManager.prepareDownloadMedia(vidSts)
        // The fragments list is never null, so this always asks the catalog fragment to refresh
        // for the new vid.
        if (fragments != null) {
            (fragments[1] as ContinueCatalogFragment).getVidCatalog()
        }
    }

    /**
     * Plays a local file. The vid comes from the intent extra "vid", not from the file.
     */
    private fun changePlayLocalSource(url: String, title: String) {
        val localBuilder = AliyunLocalSource.AliyunLocalSourceBuilder()
        localBuilder.setSource(url)
        localBuilder.setTitle(title)
        PlayParameter.PLAY_PARAM_VID = intent.getStringExtra("vid")
        val aliyunLocalSource = localBuilder.build()
        video_view.setLocalSource(aliyunLocalSource)
        for (i in List_PlayTime.indices) {
            // Each stored entry for that vid causes a seek, except entries whose position is
            // exactly 100.
            if (List_PlayTime[i].vid == intent.getStringExtra("vid") && List_PlayTime[i].plasytime != 100) {
                video_view.seekTo(List_PlayTime[i].plasytime)
                Log.e("Class_playtime", "播放本地资源" + List_PlayTime[i].plasytime)
            }
        }
        if (fragments != null) {
            (fragments[1] as ContinueCatalogFragment).getVidCatalog()
        }
    }


    /**
     * The branch depends on PLAY_PARAM_TYPE. "localSource" plays PLAY_PARAM_URL. "vidsts" plays
     * the current vid at "LD" quality, but only while no STS request is pending. Any other type
     * sets no source, yet the catalog fragment is still refreshed.
     */
    private fun setPlaySource(title: String) {
        if ("localSource" == PlayParameter.PLAY_PARAM_TYPE) {
            val aliyunLocalSourceBuilder = AliyunLocalSource.AliyunLocalSourceBuilder()
            aliyunLocalSourceBuilder.setSource(PlayParameter.PLAY_PARAM_URL)

            val uri = Uri.parse(PlayParameter.PLAY_PARAM_URL)
            // A URL whose scheme is "rtmp" gets an empty title.
            if ("rtmp" == uri.scheme) {
                aliyunLocalSourceBuilder.setTitle("")
            }

            val aliyunLocalSource = aliyunLocalSourceBuilder.build()
            video_view?.setLocalSource(aliyunLocalSource)
        } else if ("vidsts" == PlayParameter.PLAY_PARAM_TYPE && !inRequest) {
            val vidSts = AliyunVidSts()
            vidSts.vid = PlayParameter.PLAY_PARAM_VID
            vidSts.acId = PlayParameter.PLAY_PARAM_AK_ID
            vidSts.akSceret = PlayParameter.PLAY_PARAM_AK_SECRE
            vidSts.securityToken = PlayParameter.PLAY_PARAM_SCU_TOKEN
            vidSts.title = title
            vidSts.quality = "LD"

            video_view?.setVidSts(vidSts)
            if (::downloadManager.isInitialized) downloadManager.prepareDownloadMedia(vidSts)
        }
        if (fragments != null) {
            (fragments[1] as ContinueCatalogFragment).getVidCatalog()
        }
    }

    /**
     * Re-applies the player layout after rotation. onWindowFocusChanged does the same after focus
     * returns.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        updatePlayerViewMode()

    }


    private fun updatePlayerViewMode() {
        if (video_view != null) {
            val orientation = resources.configuration.orientation
            // In portrait the player takes the full width at a 16:9 ratio. For example, a width of
            // 1080 gives 1080 * 9 / 16 = 607.5, which toInt truncates to 607. Orientations other
            // than portrait and landscape leave the layout as it is.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // 竖屏设置view的样式
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                video_view.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                val params = video_view.layoutParams as RelativeLayout.LayoutParams
                params.height = (ScreenUtils.getWidth(this) * 9.0f / 16).toInt()
                params.width = LinearLayout.LayoutParams.MATCH_PARENT
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // The full-screen window flags and immersive UI flags are applied only when
                // isStrangePhone() is false, the same check onCreate uses for the theme. The
                // player fills its parent in landscape either way.
                if (!isStrangePhone()) {
                    // 设置全屏
                    this.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    video_view.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                }
                val params = video_view.layoutParams as RelativeLayout.LayoutParams
                params.height = RelativeLayout.LayoutParams.MATCH_PARENT
                params.width = RelativeLayout.LayoutParams.MATCH_PARENT
            }
        }
    }

    override fun onHideQualityView() {
    }


    private fun showMore() {
        // Opens the catalog popup with the lessons, the purchase state and the playing vid. A
        // chosen lesson is played through changePlayVidSource with autoplay on.
        PopupWindowaliveCatalogUtils.getInstance().getShareDialog(baseContext, datas, isBuy, PlayParameter.PLAY_PARAM_VID, object : PopupWindowaliveCatalogUtils.PopupYearWindowCallBack {
            override fun doWork(vid: String, title: String) {
                video_view.setAutoPlay(true)
                changePlayVidSource(vid, title)
            }
        })
    }

    /**
     * Opens the overlay on its first-level panel and colours the current quality and the current
     * speed with bluelinecolor, and the others white.
     */
    private fun showMore(qualities: List<String>, currentQuality: String) {
        li_pop_qualityspeed.visibility = View.VISIBLE
        li_pop_quality_first.visibility = View.VISIBLE
        li_pop_speed.visibility = View.GONE
        li_pop_squality.visibility = View.GONE
        // Exactly one quality row is highlighted for "LD", "SD" or "HD". Any other string leaves
        // the quality colours as they were.
        if (currentQuality == "LD") {
            rb_popquality_ld.setTextColor(resources.getColor(R.color.bluelinecolor))
            rb_popquality_sd.setTextColor(resources.getColor(R.color.white))
            rb_popquality_hd.setTextColor(resources.getColor(R.color.white))
        }
        if (currentQuality == "SD") {
            rb_popquality_sd.setTextColor(resources.getColor(R.color.bluelinecolor))
            rb_popquality_ld.setTextColor(resources.getColor(R.color.white))
            rb_popquality_hd.setTextColor(resources.getColor(R.color.white))
        }
        if (currentQuality == "HD") {
            rb_popquality_hd.setTextColor(resources.getColor(R.color.bluelinecolor))
            rb_popquality_ld.setTextColor(resources.getColor(R.color.white))
            rb_popquality_sd.setTextColor(resources.getColor(R.color.white))
        }
        // Speeds are compared exactly as doubles. 1, 1.25, 1.5 and 2 are exact in binary, so
        // matching speeds hit their branch. Any other speed leaves the speed colours from the
        // previous showing.
        if (video_view.currentSpeed.toDouble() == 1.toDouble()) {
            rb_popspeed_normal.setTextColor(resources.getColor(R.color.bluelinecolor))
            rb_popspeed_onequartern.setTextColor(resources.getColor(R.color.white))
            rb_popspeed_onehalf.setTextColor(resources.getColor(R.color.white))
            rb_popspeed_twice.setTextColor(resources.getColor(R.color.white))
        }
        if (video_view.currentSpeed.toDouble() == 1.25) {
            rb_popspeed_onequartern.setTextColor(resources.getColor(R.color.bluelinecolor))
            rb_popspeed_onehalf.setTextColor(resources.getColor(R.color.white))
            rb_popspeed_twice.setTextColor(resources.getColor(R.color.white))
            rb_popspeed_normal.setTextColor(resources.getColor(R.color.white))
        }
        if (video_view.currentSpeed.toDouble() == 1.5) {
            rb_popspeed_onehalf.setTextColor(resources.getColor(R.color.bluelinecolor))
            rb_popspeed_twice.setTextColor(resources.getColor(R.color.white))
            rb_popspeed_normal.setTextColor(resources.getColor(R.color.white))
            rb_popspeed_onequartern.setTextColor(resources.getColor(R.color.white))
        }
        if (video_view.currentSpeed.toDouble() == 2.toDouble()) {
            rb_popspeed_twice.setTextColor(resources.getColor(R.color.bluelinecolor))
            rb_popspeed_normal.setTextColor(resources.getColor(R.color.white))
            rb_popspeed_onequartern.setTextColor(resources.getColor(R.color.white))
            rb_popspeed_onehalf.setTextColor(resources.getColor(R.color.white))
        }
        // Listeners are wired after the colours are set, on every showing.
        setUiBeforShow()
    }

    fun setUiBeforShow() {
        // Each call replaces the earlier listeners on the same views, so repeated showings do not
        // stack handlers. Tapping the outer panel closes the whole overlay.
        li_pop_qualityspeed.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                li_pop_qualityspeed.visibility = View.GONE
            }
        })
        // Moves from the first-level panel to the speed panel; li_pop_quality below does the same
        // for the quality panel.
        li_pop_fspeed.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                li_pop_quality_first.visibility = View.GONE
                li_pop_speed.visibility = View.VISIBLE
                li_pop_squality.visibility = View.GONE
            }
        })
        // Each speed button changes the playback speed, sets the control bar label to the matching
        // text and closes the overlay.
        rb_popspeed_normal.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                video_view.changeSpeed(SpeedValue.One)
                video_view.mControlView.setSpeedShow("1.0")
                li_pop_qualityspeed.visibility = View.GONE
            }
        })
        rb_popspeed_onequartern.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                video_view.changeSpeed(SpeedValue.OneQuartern)
                video_view.mControlView.setSpeedShow("1.25")
                li_pop_qualityspeed.visibility = View.GONE
            }

        })
        rb_popspeed_onehalf.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                video_view.changeSpeed(SpeedValue.OneHalf)
                video_view.mControlView.setSpeedShow("1.5")
                li_pop_qualityspeed.visibility = View.GONE
            }
        })
        rb_popspeed_twice.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                video_view.changeSpeed(SpeedValue.Twice)
                video_view.mControlView.setSpeedShow("2.0")
                li_pop_qualityspeed.visibility = View.GONE
            }
        })
        // 切换清晰度
        li_pop_quality.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                li_pop_quality_first.visibility = View.GONE
                li_pop_speed.visibility = View.GONE
                li_pop_squality.visibility = View.VISIBLE
            }
        })
        // Quality buttons stop the progress timer before changeQuality. With no player instance
        // nothing happens and the overlay stays open.
        rb_popquality_ld.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (video_view.mAliyunVodPlayer != null) {
                    video_view.stopProgressUpdateTimer()
                    video_view.mAliyunVodPlayer.changeQuality("LD")
                    li_pop_qualityspeed.visibility = View.GONE
                }
            }
        })
        rb_popquality_sd.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (video_view.mAliyunVodPlayer != null) {
                    video_view.stopProgressUpdateTimer()
                    video_view.mAliyunVodPlayer.changeQuality("SD")
                    li_pop_qualityspeed.visibility = View.GONE
                }
            }
        })
        rb_popquality_hd.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (video_view.mAliyunVodPlayer != null) {
                    video_view.stopProgressUpdateTimer()
                    video_view.mAliyunVodPlayer.changeQuality("HD")
                    li_pop_qualityspeed.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Forwards the control bar's catalog button to the activity's showMore().
     */
    private class MyShowMoreClickLisener(activity: ContinueClassDetailActivity) : ControlView.OnShowMoreClickListener {
        internal var weakReference = WeakReference(activity)
        override fun showMore() {
            val activity = weakReference.get()
            activity!!.showMore()
        }
    }

    /**
     * Forwards the control bar's quality/speed button, with its quality list, to the overlay
     * version of showMore.
     */
    private class MyShowQualitySpeedClickLisener(activity: ContinueClassDetailActivity) : ControlView.OnShowSmallQualitySpeedClickListener {
        internal var weakReference = WeakReference(activity)
        override fun showMore(qualities: List<String>, currentQuality: String) {
            val activity = weakReference.get()
            activity!!.showMore(qualities, currentQuality)
        }
    }

    /**
     * Applies the speed picked in the popup. Only the four known SpeedValue constants update the
     * label; a null or other value changes the speed but leaves the label as it was.
     */
    private fun showSpeed() {
        PopupWindowSpeedUtils.getInstance().getShareDialog(baseContext, video_view.currentSpeed, object : PopupWindowSpeedUtils.PopupYearWindowCallBack {
            override fun doWork(value: SpeedValue?) {
                video_view.changeSpeed(value)
                if (value === SpeedValue.One) {
                    video_view.mControlView.setSpeedShow("1.0")
                } else if (value === SpeedValue.OneQuartern) {
                    video_view.mControlView.setSpeedShow("1.25")
                } else if (value === SpeedValue.OneHalf) {
                    video_view.mControlView.setSpeedShow("1.5")
                } else if (value === SpeedValue.Twice) {
                    video_view.mControlView.setSpeedShow("2.0")
                }
            }

        })
    }


    private class MyShowSpeedClickLisener(activity: ContinueClassDetailActivity) : ControlView.OnShowSpeedClickListener {
        internal var weakReference = WeakReference(activity)
        override fun showMore() {
            val activity = weakReference.get()
            activity!!.showSpeed()
        }
    }

    private fun showShare() {
        // Requires login. The first tap fetches the share data, and getShareData opens the popup
        // itself on success. Later taps open the popup with the cached fields.
        if (isLogin()) {
            if (ShareUrl.length == 0) {
                getShareData(false)
            } else {
                PopupWindowShareUtils.getInstance().getShareDialog(baseContext, object : PopupWindowShareUtils.PopupYearWindowCallBack {
                    override fun doBack() {
                    }

                    override fun doWork(shareType: Int) {
                        share(shareType)
                    }
                })
            }
        }
    }

    private fun showCollect() {
        // Sends a collect request for cid on every tap, if logged in, and shows the server's
        // message.
        if (isLogin()) {
            getCollectData(false)
        }
    }


    /**
     * Forwards the control bar's share button to showShare.
     */
    private class MyShowShareClickLisener(activity: ContinueClassDetailActivity) : ControlView.OnShowShareClickListener {
        internal var weakReference = WeakReference(activity)
        override fun showMore() {
            val activity = weakReference.get()
            activity!!.showShare()
        }
    }

    /**
     * Forwards the control bar's collect button to showCollect.
     */
    private class MyShowCollectClickLisener(activity: ContinueClassDetailActivity) : ControlView.OnShowCollectClickListener {
        internal var weakReference = WeakReference(activity)
        override fun showMore() {
            val activity = weakReference.get()
            activity!!.showCollect()
        }
    }

    /**
     * getIndex first aligns currentVideoPosition with the vid that just finished. Logged-in users
     * then get a study record for that lesson's cateId, which getFreeVideoList copies from the
     * lesson id. An empty playlist does nothing.
     */
    private fun onCompletion() {
        getIndex()
        if (alivcVideoInfos.size > 0) {
            val video = alivcVideoInfos[currentVideoPosition]
            Log.e("Class_onCompletion", "onCompletion" + this.currentVideoPosition)
            if (isboolenLogin()) {//已登录时提交学习记录
                val videoId = video.cateId
                getUpdateData(videoId)
                Log.e("Class_onCompletion", "去学习计划cateId" + video.cateId)
            }
            this.onNext()
        }
    }

    /**
     * Forwards player completion to the activity only while it is still reachable.
     */
    private class MyCompletionListener(skinActivity: ContinueClassDetailActivity) : IAliyunVodPlayer.OnCompletionListener {
        private val activityWeakReference: WeakReference<ContinueClassDetailActivity> = WeakReference(skinActivity)
        override fun onCompletion() {
            val activity = activityWeakReference.get()
            if (activity != null) {
                activity.onCompletion()

            }
        }

    }

    /**
     * Linear search by vid; the last match wins. If the playing vid is not in the playlist, the
     * previous index is kept.
     */
    fun getIndex() {
        for (i in 0..alivcVideoInfos.size - 1) {
            if (PlayParameter.PLAY_PARAM_VID == alivcVideoInfos[i].videoId) {
                currentVideoPosition = i
            }
        }
        Log.e("Class_onCompletion", "getIndex" + this.currentVideoPosition)
    }

    private fun onNext() {
        // While offline the playlist does not advance. An error tip is shown for vidsts playback,
        // and the same lesson remains.
        if (currentError == ErrorInfo.UnConnectInternet) {
            if ("vidsts" == PlayParameter.PLAY_PARAM_TYPE) {
                video_view.showErrorTipView(4014/*ErrorCode*/, -1, "当前网络不可用")
            }

            return
        }


        // Advances with wrap-around. With five lessons, index 4 becomes 5, which exceeds 4 and
        // resets to 0, so the first lesson plays next.
        this.currentVideoPosition++
        Log.e("Class_onCompletion", "currentVideoPosition++" + this.currentVideoPosition)
        if (currentVideoPosition > alivcVideoInfos.size - 1) {
            currentVideoPosition = 0
        }
        if (alivcVideoInfos.size > 0) {
            val video = alivcVideoInfos.get(currentVideoPosition)
            Log.e("Class_onCompletion", "、、、" + alivcVideoInfos.size + "、、、" + currentVideoPosition)
            if (video != null) {
                val vid = video.getVideoId()
                val title = video.getTitle();
                changePlayVidSource(vid, title)
            }
        }
    }


    /**
     * Stops every prepared download listed in PlayParameter when the connection drops, provided
     * the manager exists.
     */
    private fun onNetUnConnected() {
        currentError = ErrorInfo.UnConnectInternet
        if (::downloadManager.isInitialized && PlayParameter.aliyunDownloadMediaInfoList != null && PlayParameter.aliyunDownloadMediaInfoList.size > 0) {
            downloadManager.stopDownloadMedias(PlayParameter.aliyunDownloadMediaInfoList)
        }
    }

    /**
     * Clears the offline state on any reconnect callback. Only a real reconnect counts the stopped
     * downloads to show a toast, and it reloads the course when the playlist is still empty.
     */
    private fun onReNetConnected(isReconnect: Boolean) {
        currentError = ErrorInfo.Normal
        if (isReconnect) {
            if (PlayParameter.aliyunDownloadMediaInfoList != null && PlayParameter.aliyunDownloadMediaInfoList.size > 0) {
                var num = 0
                for (mediaInfo in PlayParameter.aliyunDownloadMediaInfoList) {
                    if (mediaInfo.status == AliyunDownloadMediaInfo.Status.Stop) {
                        num++
                    }
                }
                if (num > 0) {
                    FixedToastUtils.show(this, "网络恢复, 请手动开启下载任务...")
                }

            }
            if (alivcVideoInfos != null) {
                if (alivcVideoInfos.size == 0) {
                    // getOnTimeExpiredData reloads the course through getData(false) on success,
                    // which rebuilds the playlist.
                    getOnTimeExpiredData(false, PlayParameter.PLAY_PARAM_VID)
                }
            }
        }
    }

    /**
     * Forwards network loss and recovery to the activity while it is still reachable.
     */
    private inner class MyNetConnectedListener(activity: ContinueClassDetailActivity) : AliyunVodPlayerView.NetConnectedListener {
        internal var weakReference = WeakReference(activity)
        override fun onReNetConnected(isReconnect: Boolean) {
            val activity = weakReference.get()
            if (activity != null) {
                activity.onReNetConnected(isReconnect)
            }
        }

        override fun onNetUnConnected() {
            val activity = weakReference.get()
            if (activity != null) {
                activity.onNetUnConnected()
            }
        }
    }


    fun getData(b: Boolean) {
        val request = NoHttp.createStringRequest(BaseHttpIP.CourseDetails, Const.POST)
        // The Authorization header is added only when a user is saved, so guests can still load
        // the course.
        if (SPutils.getCurrentUser(baseContext) != null) {
            val currentUser = SPutils.getCurrentUser(baseContext)
            request.addHeader("Authorization", currentUser.token)
        }
        request.add("courseId", intent.getStringExtra("id"))
        request.add(Params.page, pageNum)
        // The cache key combines the endpoint, the course id and pageNum. With
        // REQUEST_NETWORK_FAILED_READ_CACHE, the response cached under that key is used when the
        // network request fails.
        request.setCacheKey(BaseHttpIP.CourseDetails + intent.getStringExtra("id") + pageNum)
        request.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE)
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, true, CourseDetailsM::class.java) {
            override fun doWork(o: Any, responseCode: Boolean) {
                // The listener passes true for every successful request in this class.
                if (responseCode) {
                    cl_state.visibility = View.GONE
                    model = o as CourseDetailsM
                    val courseType = model.data.courseDetail.courseType
                    isBuy = model.data.isBuy
                    // Only courseType "2" builds a playlist from the catalog. The order matters:
                    // list_cataloBean must be filled before download preparation and
                    // getFreeVideoList, and getFreeVideoList fills alivcVideoInfos before
                    // loadServicePlayList reads it. GetDataListener builds the tabs and catalogue
                    // and calls loadServicePlayList.
                    if (courseType == "2") {
                        cid = model.data.courseDetail.courseId
                        card_data.visibility = View.VISIBLE
                        list_cataloBean.clear()
                        list_cataloBean.addAll(model.data.catalog)
                        getAllAplayData()
                        getFreeVideoList()
                        GetDataListener(this@ContinueClassDetailActivity, request, baseContext, request, true, CourseDetailsM::class.java).doWork(o, responseCode)
                    } else {
                        card_data.visibility = View.VISIBLE
                        GetDataListener(this@ContinueClassDetailActivity, request, baseContext, request, true, CourseDetailsM::class.java).doWork(o, responseCode)
                    }
                } else {
                    showToast("" + o)
                }
            }

            // After a null-data response, cid falls back to the intent id. Each such response with
            // an empty datas appends another 0 marker, because datas_catalog is not cleared here.
            override fun doNullData(t: Any?) {
                super.doNullData(t)
                Log.e("Class_doNullData", "dobbbbb")
                cid = intent.getStringExtra("id")
                if (datas.size == 0) {
                    datas_catalog.add(0)
                    card_data.visibility = View.GONE
                }
            }

            // Handles a network error the same way as doNullData: cid comes from the intent and a
            // 0 marker is added when datas is empty.
            override fun doNetError(t: Any?) {
                super.doNetError(t)
                Log.e("Class_doNetError", "dobbbbb")
                cid = intent.getStringExtra("id")
                if (datas.size == 0) {
                    datas_catalog.add(0)
                    card_data.visibility = View.GONE
                }
            }
        }, true, b)
    }

    /**
     * Needs a logged-in user, because currentUser.token is read without a null check. The response
     * fields are cached for later taps, and the share popup opens immediately.
     */
    private fun getShareData(b: Boolean) {
        val request = NoHttp.createStringRequest(BaseHttpIP.Share, Const.POST)
        val currentUser = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", currentUser.token)
        request.add("courseId", model.data.courseDetail.courseId)
        request.add("type", "1")
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, true, ShareM::class.java) {
            override fun doWork(o: Any, responseCode: Boolean) {
                if (responseCode) {
                    val shareModel = o as ShareM
                    ShareUrl = shareModel.data.url
                    ShareTitle = shareModel.data.title
                    ShareSTitle = shareModel.data.desc
                    ShareImg = shareModel.data.img
                    PopupWindowShareUtils.getInstance().getShareDialog(baseContext, object : PopupWindowShareUtils.PopupYearWindowCallBack {
                        override fun doBack() {
                        }

                        override fun doWork(shareType: Int) {
                            share(shareType)
                        }
                    })
                } else {
                    showToast("" + o)
                }
            }
        }, true, b)
    }

    /**
     * Maps the popup's share type to a platform: 1 WEIXIN, 2 WEIXIN_CIRCLE, 3 QQ, 4 SINA and 6
     * QZONE. Any other value, such as 5, builds the web media but shares nothing.
     */
    fun share(type: Int) {
        val image = UMImage(baseContext, ToolUtils.getUrl(ShareImg))
        val web = UMWeb(ToolUtils.getUrl(ShareUrl))
        web.title = ShareTitle//标题
        web.setThumb(image) //缩略图
        web.description = ShareSTitle //描述

        if (type == 6) {
            ShareAction(baseContext).setPlatform(SHARE_MEDIA.QZONE)
                    .setCallback(shareListener).withMedia(web).share()
        } else if (type == 1) {
            ShareAction(baseContext).setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(shareListener).withMedia(web).share()
        } else if (type == 2) {
            ShareAction(baseContext).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(shareListener).withMedia(web).share()
        } else if (type == 3) {

            ShareAction(baseContext).setPlatform(SHARE_MEDIA.QQ)
                    .setCallback(shareListener).withMedia(web).share()
        } else if (type == 4) {

            ShareAction(baseContext).setPlatform(SHARE_MEDIA.SINA)
                    .setCallback(shareListener).withMedia(web).share()
        }
    }

    /**
     * Only a cancel with a known platform shows a toast; results, errors and starts are ignored.
     */
    private val shareListener = object : UMShareListener {
        override fun onCancel(p0: SHARE_MEDIA?) {
            if (p0 != null) {
                showToast("取消了分享")
            }
        }

        override fun onResult(p0: SHARE_MEDIA?) {


        }

        override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
        }

        override fun onStart(p0: SHARE_MEDIA?) {
        }

    }

    /**
     * Called when the player reports an expired vid. It looks the course up by the current vid and
     * then reloads it.
     */
    private fun onTimExpiredError() {
        getOnTimeExpiredData(false, PlayParameter.PLAY_PARAM_VID)
    }

    /**
     * The FindCourseIdM body is not read. A success only triggers getData(false), which refetches
     * details for the intent's course id.
     */
    fun getOnTimeExpiredData(b: Boolean, vid: String) {
        val request = NoHttp.createStringRequest(BaseHttpIP.findByVideo, Const.POST)
        request.add("videoId", vid)
        request.setCacheKey(BaseHttpIP.findByVideo + vid)
        request.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE)
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, true, FindCourseIdM::class.java) {
            override fun doWork(o: Any, responseCode: Boolean) {
                if (responseCode) {
                    getData(false)
                }
            }
        }, true, b)
    }


    /**
     * Rebuilds datas_catalog from model and the download provider. Each chapter adds its title,
     * then its lessons with check reset to 0 and a download status.
     */
    fun setCataLogList() {
        val downEd = StringBuffer("")
        val downIng = StringBuffer("")
        Log.e("Class_setCataLogList", "downloadDataProvider.size" + downloadDataProvider!!.allDownloadMediaInfo.size)
        for (index in 0..downloadDataProvider!!.allDownloadMediaInfo.size - 1) {
            val dataProvide = downloadDataProvider!!.allDownloadMediaInfo[index]
            if (dataProvide.status == AliyunDownloadMediaInfo.Status.Complete) {
                // Vids are joined with trailing commas, e.g. "a1,b2,", and lessons are matched
                // below by looking for the whole vid between commas in this text.
                downEd.append("${dataProvide.vid},")
            } else {
                downIng.append("${dataProvide.vid},")
            }
        }
        val downEdstr = downEd.toString()
        val downIngstr = downIng.toString()
        datas_catalog.clear()
        for (i in 0..model.data.catalog.size - 1) {
            datas_catalog.add(model.data.catalog[i].cataLogTitle)
            for (j in 0..model.data.catalog[i].twoList.size - 1) {
                model.data.catalog[i].twoList[j].check = 0
                // "Loading" is tested first, so a vid with both a finished and an unfinished
                // record shows "Loading". For example, with downEd "a1," and downIng "b2,", lesson
                // a1 checks ",a1," inside ",b2," (no), then inside ",a1," (yes), giving
                // "Complete".
                model.data.catalog[i].twoList[j].loadstatue = if (("," + downIngstr).contains("," + model.data.catalog[i].twoList[j].videoId + ",")) {
                    "Loading"
                } else if (("," + downEdstr).contains("," + model.data.catalog[i].twoList[j].videoId + ",")) {
                    "Complete"
                } else {
                    ""
                }
            }
            datas_catalog.addAll(model.data.catalog[i].twoList)
        }
        // An empty catalog leaves the single Int marker 1 for the download view.
        if (datas_catalog.size == 0) {
            datas_catalog.add(1)
        }
    }

    /**
     * Sets isFree to "0" on every lesson that has a completed download record, then rebuilds the
     * playlist in catalog order. For example, chapters of three and two lessons give five videos.
     * Each video's cateId is the lesson id, which onCompletion later sends as catalogId.
     */
    fun getFreeVideoList() {
        alivcVideolist.clear()
        for (j in downloadDataProvider!!.allDownloadMediaInfo) {
            for (i in list_cataloBean) {
                for (k in i.twoList) {
                    if (j.status == AliyunDownloadMediaInfo.Status.Complete) {
                        if (j.vid == k.videoId) {
                            k.isFree = "0"
                        }
                    }
                }
            }
        }
        for (i in 0..list_cataloBean.size - 1) {
            for (j in 0..list_cataloBean[i].twoList.size - 1) {
                val chunk = AlivcVideoInfo.Video()
                chunk.setVideoId(list_cataloBean[i].twoList[j].videoId)
                chunk.setCoverURL(ToolUtils.getUrl(list_cataloBean[i].twoList[j].cataLogUrl))
                chunk.setCreateTime(list_cataloBean[i].twoList[j].createTime)
                chunk.setCateId(list_cataloBean[i].twoList[j].id)
                chunk.setTitle(list_cataloBean[i].twoList[j].cataLogTitle)
                alivcVideolist.add(chunk)
                // alivcVideoInfos is replaced after each addition, so it ends equal to the full
                // list. With no lessons it keeps its earlier contents.
                alivcVideoInfos.clear()
                alivcVideoInfos.addAll(alivcVideolist)
            }
        }
        Log.e("Class_ClassDetail", alivcVideolist.size.toString())
    }

    /**
     * Needs a logged-in user for the token. The response is cast and its msg shown without
     * checking responseCode.
     */
    private fun getCollectData(b: Boolean) {
        val request = NoHttp.createStringRequest(BaseHttpIP.AboutCollectAndZan, Const.POST)
        val currentUser = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", currentUser.token)
        request.add("targetId", cid)
        request.add("type", "1")
        request.add("optType", "1")
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, true, CollectM::class.java) {
            override fun doWork(o: Any, responseCode: Boolean) {
                val collectModel = o as CollectM
                showToast(collectModel.msg)
            }
        }, true, b)
    }

    /**
     * Records study progress for one lesson, using the intent extras "usercertfiId" and "id". A
     * toast appears only on failure.
     */
    private fun getUpdateData(catalogid: String) {
        val request = NoHttp.createStringRequest(BaseHttpIP.AddstudyDetail, Const.POST)
        val currentUser = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", currentUser.token)
        request.add("catalogId", catalogid)
        request.add("usercertfiId", intent.getStringExtra("usercertfiId"))
        request.add("courseId", intent.getStringExtra("id"))
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, true, CommonM::class.java) {
            override fun doWork(o: Any, responseCode: Boolean) {
                if (!responseCode) {
                    showToast("" + o)
                }
            }
        }, true, false)
    }

    /**
     * li_play only shows a toast, and only for logged-in users; imv_video_moreset does nothing.
     */
    override fun onClick(view: View) {
        super.onClick(view)
        when (view.getId()) {
            R.id.imv_video_back -> this.finish()
            R.id.imv_video_moreset -> {
            }
            R.id.iv_detail_back -> this.onBackPressed()
            R.id.li_play -> if (isLogin()) {
                showToast("暂无可播放视频")
            }
        }
    }

    override fun onQualityBtnClick(v: View, qualities: List<String>, currentQuality: String) {

    }

    private fun copyAssets() {
        // Copies the "encrypt" assets to the "aliyun" folder on external storage. The download
        // setup runs only in the success callback.
        commenUtils = Common.getInstance(getApplicationContext()).copyAssetsToSD("encrypt", "aliyun")
        commenUtils!!.setFileOperateCallback(object : Common.FileOperateCallback {
            override fun onSuccess() {
                config = AliyunDownloadConfig()
                val sdDir = Environment.getExternalStorageDirectory()
                // The secret image path points into the same "aliyun" folder the assets are copied
                // to.
                config.secretImagePath = sdDir.absolutePath + "/aliyun/encryptedApp.dat"
                val sdDirFile = Environment.getExternalStorageDirectory()
                val downloadDir = sdDirFile.absolutePath + "/test_saveqb/"
                val dir = File(downloadDir)
                // mkdir creates only the last path segment; the folder is created under the
                // external storage root.
                if (!dir.exists()) {
                    dir.mkdir()
                }
                config.setDownloadDir(dir.absolutePath)
                // Sets the download manager's maximum count to 1.
                config.setMaxNums(1)

                downloadManager = AliyunDownloadManager.getInstance(getApplicationContext())
                downloadManager.setDownloadConfig(config)
                downloadDataProvider = DownloadDataProvider.getSingleton(getApplicationContext())
                downloadManager.setRefreshStsCallback(MyRefreshStsCallback())
                val downloadListener = MyDownloadInfoListener(this@ContinueClassDetailActivity)
                downloadManager.setDownloadInfoListener(downloadListener)
                AliyunDownloadManager.enableNativeLog()
                // Prepares any catalog already loaded, in case the course response arrived before
                // this callback.
                getAllAplayData()
            }

            // On failure the error is only logged. downloadManager stays uninitialized, and every
            // download path that checks isInitialized does nothing.
            override fun onFailed(error: String) {
                Log.e("Class_copyAssets", "copyAssets failed: " + error)
            }
        })

    }

    /**
     * Gives the download manager fresh STS data built from the credentials currently in
     * PlayParameter, plus the requested vid, quality and title. The format and encript arguments
     * are not used.
     */
    private class MyRefreshStsCallback : AliyunRefreshStsCallback {
        override fun refreshSts(vid: String, quality: String, format: String, title: String,
                                encript: Boolean): AliyunVidSts? {
            Log.d("Class_yds100", " refreshSts vid = " + vid)
            val vidSts = AliyunVidSts()
            //这里是accessKey token 方式播放
            vidSts.acId = PlayParameter.PLAY_PARAM_AK_ID
            vidSts.akSceret = PlayParameter.PLAY_PARAM_AK_SECRE
            vidSts.securityToken = PlayParameter.PLAY_PARAM_SCU_TOKEN
            vidSts.vid = vid
            vidSts.quality = quality
            vidSts.title = title
            return vidSts
        }
    }

    /**
     * Receives download manager events and reaches the activity through a WeakReference. Only
     * onPrepared, onStart, onCompletion and onError act on it; the rest only log.
     */
    internal class MyDownloadInfoListener(aliyunPlayerSkinActivity: ContinueClassDetailActivity) : AliyunDownloadInfoListener {
        private val weakReference: WeakReference<ContinueClassDetailActivity> = WeakReference(aliyunPlayerSkinActivity)
        /**
         * 1 and "error_key" must match the literals PlayerHandler checks and the message id that
         * onDestroy removes.
         */
        private var DOWNLOAD_ERROR = 1
        private var DOWNLOAD_ERROR_KEY = "error_key"

        /**
         * Sorts the prepared list in place by ascending size, then hands it to onDownloadPrepared,
         * which keeps one entry per savePath.
         */
        @SuppressLint("LongLogTag")
        override fun onPrepared(infos: MutableList<AliyunDownloadMediaInfo>) {
            infos.firstOrNull()?.vid
            Collections.sort(infos) { first, second -> first.size.compareTo(second.size) }
            val activity = weakReference.get()

            if (activity != null) {
                activity.onDownloadPrepared(infos)
            }
            Log.e("Class_downloadDataProvideronPrepared2", activity?.downloadDataProvider?.allDownloadMediaInfo?.size.toString())
        }

        /**
         * Shows a toast and records the media in the provider only if it is not already there.
         */
        @SuppressLint("LongLogTag")
        override fun onStart(info: AliyunDownloadMediaInfo) {
            val activity = weakReference.get() ?: return
            Log.d("yds100", "onStart" + info.vid)
            Log.e("Class_downloadDataProvideronStart", activity.downloadDataProvider!!.allDownloadMediaInfo.size.toString())
            FixedToastUtils.show(activity, "开始下载")
            if (!activity.downloadDataProvider!!.hasAdded(info)) {
                activity.downloadDataProvider!!.addDownloadMediaInfo(info)
            }
        }

        override fun onProgress(info: AliyunDownloadMediaInfo, percent: Int) {
            val activity = weakReference.get()
        }

        override fun onStop(info: AliyunDownloadMediaInfo) {
            val activity = weakReference.get()
            Log.d("Class_yds100", "onStop")
        }

        /**
         * Records the finished media in the provider; setCataLogList and getFreeVideoList read
         * these records as Complete.
         */
        override fun onCompletion(info: AliyunDownloadMediaInfo) {
            Log.d("Class_yds100", "onCompletion" + info.vid)
            val activity = weakReference.get()
            if (activity != null) {
                activity.downloadDataProvider!!.addDownloadMediaInfo(info)

            }
        }

        /**
         * Sends the error text as a message to a newly created PlayerHandler, which replaces the
         * one stored on the activity.
         */
        override fun onError(info: AliyunDownloadMediaInfo, code: Int, msg: String, requestId: String) {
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
            val activity = weakReference.get()
            Log.e("Class_downloadDataProvideronWait", activity?.downloadDataProvider?.allDownloadMediaInfo?.size.toString())

        }

        override fun onM3u8IndexUpdate(outMediaInfo: AliyunDownloadMediaInfo, index: Int) {
            Log.d("Class_yds100", "onM3u8IndexUpdate")
        }

    }

    /**
     * Handler() binds to the Looper of the thread that constructs it, which is the thread
     * delivering onError. Messages are ignored once the activity is gone.
     */
    private class PlayerHandler(activity: ContinueClassDetailActivity) : Handler() {

        private val mActivty: WeakReference<ContinueClassDetailActivity>

        init {
            mActivty = WeakReference(activity)
        }

        override fun handleMessage(msg: Message) {
            val activity = mActivty.get()
            super.handleMessage(msg)
            if (activity != null) {

                // Only what == 1 is handled, by logging the "error_key" text; other message ids
                // are ignored.
                when (msg.what) {
                    1 -> {
                        Log.d("Class_donwload", msg.data.getString("error_key"))
                    }
                    else -> {
                    }
                }
            }

        }
    }

    /**
     * The order matters. setCataLogList refreshes lesson statuses and getDownLoadHistory loads
     * history before both are passed to the new view. The view also gets the prepared-media list
     * collected by onDownloadPrepared.
     */
    @SuppressLint("LongLogTag")
    private fun showAddDownloadView() {
        setCataLogList()
        getDownLoadHistory()
        downloadDialog = DownloadChoiceDialog(this, AliyunScreenMode.Small)
        val view = ContinueAddonDownloadView(this,
                datas_catalog, isBuy, listDownLoadHistory, cid, isboolenLogin())
        view.onPrepared(PlayParameter.aliyunDownloadMediaInfoList)

        view.setOnViewClickListener(viewClickListener)

        downloadDialog.setContentView(view)
        downloadDialog.setOnDismissListener { }

        downloadDialog.show()
        downloadDialog.setCanceledOnTouchOutside(true)
        Log.e("Class_downloadDataProvider-showAddDownloadView", downloadDataProvider!!.allDownloadMediaInfo.size.toString())
    }

    private val viewClickListener = object : ContinueAddonDownloadView.OnViewClickListener {
        override fun onCancel() {
            //取消
            if (downloadDialog != null) {
                downloadDialog.dismiss()
            }
        }

        // The full selection goes into PlayParameter.downloadVideolist starting at index 0, and
        // info[0] is kept in aliyunDownloadMediaInfo.
        override fun onDownload(info: List<AliyunDownloadMediaInfo>) {
            // 下载
            if (downloadDialog != null) {
                // The selection must be non-empty, because info[0] is read below. The catalog
                // fragment is told to refresh before downloading starts.
                downloadDialog.dismiss()
            }
            if (fragments != null) {
                (fragments[1] as ContinueCatalogFragment).setData()
            }
            PlayParameter.downloadVideolist.clear()
            PlayParameter.downloadVideolist.addAll(info)
            PlayParameter.downLoadIndex = 0
            aliyunDownloadMediaInfo = info[0]
            //权限判断.(6.0新增sd卡权限)
            if (Build.VERSION.SDK_INT > 21) {
                // Above API 21 the write permission is checked first. When it is missing, the
                // request result decides whether downloading starts.
                val permission = ContextCompat.checkSelfPermission(this@ContinueClassDetailActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    // After a grant, onRequestPermissionsResult adds every selected item kept in
                    // PlayParameter.downloadVideolist.
                    ActivityCompat.requestPermissions(this@ContinueClassDetailActivity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE)
                } else {
                    // Each selected item is added and started in order.
                    for (index in 0..info.size - 1)
                        addNewInfo(info[index])
                }
            } else {
                for (index in 0..info.size - 1)
                    addNewInfo(info[index])
            }
        }

    }

    /**
     * When the manager exists, adds, prepares and starts the media. The refresh event is posted
     * even when nothing was added, and this activity's onMessageEvent answers it with
     * setCataLogList, once per added item.
     */
    private fun addNewInfo(info: AliyunDownloadMediaInfo?) {
        if (::downloadManager.isInitialized) {
            if (info != null) {
                downloadManager.addDownloadMedia(info)
                val vid = info.vid
                val title = info.title
                callDownloadPrepare(vid, title)
                downloadManager.startDownloadMedia(info)
                Log.e("Class_yds100", "addNewInfo" + info.vid)
            }
        }
        EventBus.getDefault().post(LocationMessageEvent("刷新缓存"))
    }

    /**
     * Expects downloadManager to be initialized; addNewInfo is the only caller and checks this
     * first.
     */
    private fun callDownloadPrepare(vid: String, title: String) {
        val vidSts = AliyunVidSts()
        vidSts.vid = vid
        vidSts.acId = PlayParameter.PLAY_PARAM_AK_ID
        vidSts.akSceret = PlayParameter.PLAY_PARAM_AK_SECRE
        vidSts.securityToken = PlayParameter.PLAY_PARAM_SCU_TOKEN
        vidSts.title = title
        downloadManager.prepareDownloadMedia(vidSts)
    }

    /**
     * Both permissions are requested together under REQUEST_EXTERNAL_STORAGE.
     */
    private val PERMISSIONS_STORAGE = arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
    private val REQUEST_EXTERNAL_STORAGE = 1

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {

        if (requestCode == REQUEST_EXTERNAL_STORAGE) {
            // Only the first result is checked, and it belongs to the first permission in
            // PERMISSIONS_STORAGE. On a grant, every item kept in downloadVideolist is added.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                for (item in PlayParameter.downloadVideolist)
                    addNewInfo(item)
            } else {
                FixedToastUtils.show(this@ContinueClassDetailActivity, "没有sd卡读写权限, 无法下载")
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // When the player view returns false for a key, the activity also returns false and skips
        // super. The player view decides which keys it handles.
        if (video_view != null && !video_view.onKeyDown(keyCode, event)) {
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        updatePlayerViewMode()
    }

    /**
     * Adds prepared media to the shared list unless one with the same savePath is already there.
     * For example, preparing the same lesson twice leaves one entry.
     */
    private fun onDownloadPrepared(info: List<AliyunDownloadMediaInfo>) {
        for (mediaInfo in info) {
            if (!PlayParameter.aliyunDownloadMediaInfoList.any { it.savePath == mediaInfo.savePath }) {
                PlayParameter.aliyunDownloadMediaInfoList.add(mediaInfo)
            }
        }
    }

    /**
     * The first two checks use ===, which compares references. They match only when the posted
     * type is the same String instance, as with identical literals, which are interned. The play
     * branch uses addressId as the vid and address as the title.
     */
    @Subscribe
    fun onMessageEvent(event: LocationMessageEvent) {
        if ("播放视频" === event.type) {
            changePlayVidSource(event.addressId, event.address)
        }
        if ("显示下载弹窗" === event.type) {
            // On a mobile data connection a confirmation dialog comes first, and the download view
            // opens only from its doWork.
            if (NetWatchdog.is4GConnected(baseContext)) {

                PopupWindowCommonUtils.getInstance().getCommonDialog(baseContext, 22, object : PopupWindowCommonUtils.PopupYearWindowCallBack {
                    override fun doWork() {
                        showAddDownloadView()
                    }

                    override fun doBack() {
                    }

                })
            } else {
                showAddDownloadView()
            }

        }
        if ("刷新缓存" == event.type) {//刷新下载按钮
            setCataLogList()
        }
        if ("刷新收藏按钮" == event.type) {
            video_view.mControlView.seCollectionShow(event.addressId);
        }
        // Clears the prepared list and prepares every lesson again, so statuses reflect the
        // deleted data.
        if ("刷新删除数据" == event.type) {
            Log.e("yds100", "刷新删除数据")
            PlayParameter.aliyunDownloadMediaInfoList.clear()
            getAllAplayData()
        }
    }

    /**
     * Reloads the stored list first, then updates or appends the entry for cid with the playing
     * vid and the control bar position, and saves it as JSON. For example, with no entry for cid
     * "15", one is appended with cid "15".
     */
    fun setPlayTime() {
        getPlayTimeMess()
        var isLive = false
        for (q in List_PlayTime.indices) {
            if (List_PlayTime[q].cid == cid) {
                isLive = true
                List_PlayTime[q].vid = PlayParameter.PLAY_PARAM_VID
                List_PlayTime[q].plasytime = video_view.mControlView.videoPosition
            }
        }
        if (!isLive) {
            val listBean = PlayTimeM.ListBean()
            listBean.vid = PlayParameter.PLAY_PARAM_VID
            listBean.plasytime = video_view.mControlView.videoPosition
            listBean.cid = cid
            List_PlayTime.add(listBean)
        }
        PreferencesUtils.putString(baseContext, "List_PlayTimeA", ToolUtils.getJson(List_PlayTime))
        Log.e("Class_playtime", ToolUtils.getJson(List_PlayTime))
    }

    /**
     * Empty or missing stored text leaves List_PlayTime empty.
     */
    fun getPlayTimeMess() {
        List_PlayTime.clear()
        val list = PreferencesUtils.getString(baseContext, "List_PlayTimeA")
        if (!TextUtils.isEmpty(list)) {
            val model = Gson().fromJson(list, PlayTimeM::class.java)
            List_PlayTime.addAll(model.list)
        }
    }

    /**
     * Empty or missing stored text leaves the history empty. The final log line requires
     * downloadDataProvider to be set.
     */
    private fun getDownLoadHistory() {
        listDownLoadHistory.clear()
        val list = PreferencesUtils.getString(baseContext, "DownloadHistory")
        if (!TextUtils.isEmpty(list)) {
            val model = Gson().fromJson(list, DownLoadHistoryM::class.java)

            listDownLoadHistory.addAll(model.list)
        }
        Log.e("DownloadHistory", "size" + listDownLoadHistory.size)
        Log.e("DownloadHistory", "downloadDataProvider" + downloadDataProvider!!.allDownloadMediaInfo.size)
    }

    override fun onPause() {
        super.onPause()
        // The position is saved before pausing, for logged-in users only.
        if (isboolenLogin()) {
            setPlayTime()
        }
        video_view.pause()
    }
    

    override fun onStop() {
        super.onStop()
        if (video_view != null) {
            video_view.onStop()
        }
    }

    override fun onDestroy() {
        // Saves the position again, then releases the player, pending error messages and the
        // Common helper, and unregisters from EventBus before super.onDestroy.
        if (isboolenLogin()) {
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
     * Forwards an expired-vid error from the player to onTimExpiredError while the activity is
     * reachable.
     */
    class MyOnTimeExpiredErrorListener(activity: ContinueClassDetailActivity) : IAliyunVodPlayer.OnTimeExpiredErrorListener {
        internal var weakReference = WeakReference(activity)
        override fun onTimeExpiredError() {
            val activity = weakReference.get()
            if (activity != null) {
                activity.onTimExpiredError()
            }
        }
    }

    /**
     * Forwards retried STS results to onStsRetrySuccess; a failure is ignored.
     */
    private class RetryExpiredSts(activity: ContinueClassDetailActivity) : VidStsUtil.OnStsResultListener {
        private val weakReference: WeakReference<ContinueClassDetailActivity>
        init {
            weakReference = WeakReference(activity)
        }

        override fun onSuccess(vid: String, akid: String, akSecret: String, token: String) {
            val activity = weakReference.get()
            if (activity != null) {
                activity.onStsRetrySuccess(vid, akid, akSecret, token)
            }
        }

        override fun onFail() {}
    }

    /**
     * Stores the new vid and credentials globally, so later setVidSts calls, prepare calls and
     * MyRefreshStsCallback use them. It then re-applies the source for that vid.
     */
    private fun onStsRetrySuccess(mVid: String, akid: String, akSecret: String, token: String) {
        PlayParameter.PLAY_PARAM_VID = mVid
        PlayParameter.PLAY_PARAM_AK_ID = akid
        PlayParameter.PLAY_PARAM_AK_SECRE = akSecret
        PlayParameter.PLAY_PARAM_SCU_TOKEN = token
        inRequest = false

        //     更新sts数据
        val vidSts = AliyunVidSts()
        vidSts.vid = PlayParameter.PLAY_PARAM_VID
        vidSts.acId = PlayParameter.PLAY_PARAM_AK_ID
        vidSts.akSceret = PlayParameter.PLAY_PARAM_AK_SECRE
        vidSts.securityToken = PlayParameter.PLAY_PARAM_SCU_TOKEN
        video_view.setVidSts(vidSts)
    }


}
