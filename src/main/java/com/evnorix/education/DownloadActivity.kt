/*
 * Shows the list of offline video downloads and lets the user start, pause, edit and delete them.
 * onCreate copies an encryption asset to external storage, and only that copy's success callback
 * builds the download config, binds the download manager and data provider to the view and
 * attaches the listeners. Until then the lateinit fields are unset. Downloader events come back
 * through MyDownloadInfoListener, which holds the activity weakly and forwards progress,
 * completion and errors to the view and the provider. A history list of vid/quality entries is
 * loaded from preferences on create, pruned on delete and written back on destroy, while EventBus
 * messages hide the list once nothing is pending.
 */
package com.evnorix.education

import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View

import com.alivc.player.VcPlayerLog
import com.aliyun.vodplayer.downloader.AliyunDownloadConfig
import com.aliyun.vodplayer.downloader.AliyunDownloadInfoListener
import com.aliyun.vodplayer.downloader.AliyunDownloadManager
import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo
import com.aliyun.vodplayer.downloader.AliyunRefreshStsCallback
import com.aliyun.vodplayer.media.AliyunVidSts
import com.aliyun.vodplayerview.constants.PlayParameter
import com.aliyun.vodplayerview.utils.Common
import com.aliyun.vodplayerview.utils.FixedToastUtils
import com.aliyun.vodplayerview.view.download.AlivcDialog
import com.aliyun.vodplayerview.view.download.AlivcDownloadMediaInfo
import com.aliyun.vodplayerview.view.download.DownloadDataProvider
import com.aliyun.vodplayerview.view.download.DownloadView
import com.google.gson.Gson
import com.evnorix.base.BaseActivity
import com.evnorix.model.CommonData
import com.evnorix.model.DownLoadHistoryM
import com.evnorix.model.FindCourseIdM
import com.evnorix.model.LocationMessageEvent
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.PreferencesUtils
import com.evnorix.utils.ToolUtils
import com.yolanda.nohttp.NoHttp

import java.io.File
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Collections

import kotlinx.android.synthetic.main.activity_download.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

class DownloadActivity : BaseActivity() {
    /**
     * Kept so onDestroy can call its onDestroy and drop the reference after the asset copy has
     * been started.
     */
    private var commenUtils: Common? = null
    /**
     * Assigned only inside the asset-copy success callback, so any read before that callback has
     * run throws UninitializedPropertyAccessException.
     */
    internal lateinit var config: AliyunDownloadConfig
    /**
     * Set in the same success callback as config; the listeners, doClick and addNewInfo all assume
     * it is already assigned.
     */
    internal lateinit var downloadManager: AliyunDownloadManager
    /**
     * Created anew in onError for every download error, so only the most recent instance is kept;
     * onDestroy clears its pending messages.
     */
    private var playerHandler: PlayerHandler? = null
    /**
     * Obtained from DownloadDataProvider.getSingleton; its allDownloadMediaInfo list is the source
     * for the view, for loadingData and pauseata, and for the start-all and pause-all loops.
     */
    internal lateinit var downloadDataProvider: DownloadDataProvider
    var datas: ArrayList<CommonData> = ArrayList()
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }
    /**
     * In-memory copy of the persisted history. Entries are matched by both vid and quality when
     * downloads are deleted, and the whole list is saved under the "DownloadHistory" preference
     * key in onDestroy.
     */
    internal var listDownLoadHistory = ArrayList<DownLoadHistoryM.ListBean>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_download)
        // Registering before anything else lets onMessageEvent receive the refresh events posted
        // by the download listener and by onDestroy.
        EventBus.getDefault().register(this)
        // Starts the asset copy; the rest of the downloader setup continues in its callback, not
        // on the following lines.
        copyAssets()
        init_title("正在缓存")
        // The history load does not depend on the downloader and runs no matter how the asset copy
        // turns out.
        setDownLoadHistory()

    }

    /**
     * Puts the edit toggle in the title bar's right slot; doClick flips its label between the edit
     * and cancel texts.
     */
    override fun init_title() {
        super.init_title()
        tvRight.text = "编辑"
        tvRight.visibility = View.VISIBLE
    }

    private fun copyAssets() {
        // Copies the "encrypt" asset folder into an "aliyun" folder on external storage;
        // secretImagePath below points inside that same folder.
        commenUtils = Common.getInstance(this.applicationContext).copyAssetsToSD("encrypt", "aliyun")
        commenUtils!!.setFileOperateCallback(object : Common.FileOperateCallback {
                    override fun onSuccess() {
                        config = AliyunDownloadConfig()
                        config.secretImagePath = (Environment.getExternalStorageDirectory().absolutePath + "/aliyun/encryptedApp.dat")

                        // Downloads go to the test_saveqb folder under the external storage root.
                        // mkdir creates only this last level, because the storage root already
                        // exists.
                        var savePath = Environment.getExternalStorageDirectory().absolutePath + "/test_saveqb/"
                        val saveDir = File(savePath)
                        if (!saveDir.exists()) {
                            saveDir.mkdir()
                        }
                        // The path is re-read from File so the trailing slash is dropped before it
                        // is handed to the config.
                        savePath = saveDir.absolutePath

                        config!!.setDownloadDir(savePath)
                        // Caps the number of concurrent downloads allowed by the config at one.
                        config!!.setMaxNums(1)

                        downloadManager = AliyunDownloadManager.getInstance(applicationContext)
                        // The manager is obtained through getInstance on the application context,
                        // and it must receive the config before any media is added or started.
                        downloadManager!!.setDownloadConfig(config!!)

                        downloadDataProvider = DownloadDataProvider.getSingleton(applicationContext)
                        // Seeds the view with every stored record, finished or not, before the
                        // click and delete listeners are attached.
                        downloading_view.addAllDownloadMediaInfo(downloadDataProvider!!.allDownloadMediaInfo)
                        // The view's delete-notify callback hides the edit toggle and the bulk
                        // start/pause row.
                        downloading_view.setmOndelNotifyItemListener(object :DownloadView.OndelNotifyItemListener{
                            override fun ondelCheck() {
                                tvRight.visibility=View.GONE
                                lay_anniu.visibility=View.GONE
                            }

                        })
                        downloadManager.setRefreshStsCallback(MyRefreshStsCallback())
                        // The listener gets the activity only through a WeakReference, so the
                        // manager holding the listener does not keep a destroyed activity
                        // reachable.
                        downloadManager.setDownloadInfoListener(MyDownloadInfoListener(this@DownloadActivity))
                        AliyunDownloadManager.enableNativeLog()
                        downloadViewSetting(downloading_view)

                        // The bulk button reflects the current state. For example, with three
                        // records of which one has status Stop, pauseata is 1 and the button
                        // offers start-all; with none stopped it offers pause-all.
                        if (pauseata > 0) {
                            tv_anniu.text = "全部开始"
                        } else {
                            tv_anniu.text = "全部暂停"
                        }
                    }

                    override fun onFailed(error: String) {

                    }
                })
    }

    /**
     * Wires the view's stop, start and delete actions to the download manager, and its item clicks
     * to playback parameters or restarts.
     */
    internal fun downloadViewSetting(downloadView: DownloadView) {
        downloadView.setOnDownloadViewListener(object : DownloadView.OnDownloadViewListener {
            override fun onStop(downloadMediaInfo: AliyunDownloadMediaInfo) {
                downloadManager!!.stopDownloadMedia(downloadMediaInfo)
            }

            override fun onStart(downloadMediaInfo: AliyunDownloadMediaInfo) {
                downloadManager!!.startDownloadMedia(downloadMediaInfo)
            }

            // Delete goes through a confirmation dialog; nothing is removed until the user
            // confirms.
            override fun onDeleteDownloadInfo(alivcDownloadMediaInfos: java.util.ArrayList<AlivcDownloadMediaInfo>?) {
                // 添加弹窗
                val dialog = AlivcDialog(this@DownloadActivity)
                dialog.setDialogIcon(R.drawable.icon_delete_tips)
                dialog.setMessage(resources.getString(R.string.alivc_delete_confirm))
                dialog.setOnConfirmclickListener(resources.getString(R.string.alivc_dialog_sure),
                        object : AlivcDialog.onConfirmClickListener {
                            override fun onConfirm() {
                                dialog.dismiss()

                                if (alivcDownloadMediaInfos != null && alivcDownloadMediaInfos.size > 0) {
                                    // The view's own deleteDownloadInfo runs first. After that,
                                    // only selected items that are not Complete are also removed
                                    // from the provider and from the history.
                                    downloadView.deleteDownloadInfo()
                                    for (i in alivcDownloadMediaInfos.indices) {
                                        val mediaInfo = (alivcDownloadMediaInfos[i] as AlivcDownloadMediaInfo).aliyunDownloadMediaInfo
                                        // Identity comparison on enum constants gives the same
                                        // result as equality, because each constant is a single
                                        // instance.
                                        if (mediaInfo.status !== AliyunDownloadMediaInfo.Status.Complete) {
                                            downloadDataProvider.deleteDownloadMediaInfo((alivcDownloadMediaInfos[i] as AlivcDownloadMediaInfo).aliyunDownloadMediaInfo)
                                            run {
                                                // The loop walks the history backwards so removeAt
                                                // never shifts an index not yet visited. For
                                                // example, with matches at 1 and 3 in a list of 4,
                                                // it removes index 3, checks 2, then removes index 1
                                                // without skipping anything.
                                                var j = listDownLoadHistory.size - 1
                                                while (j >= 0) {
                                                    if (listDownLoadHistory[j].vid == (alivcDownloadMediaInfos[i] as AlivcDownloadMediaInfo).aliyunDownloadMediaInfo.vid && listDownLoadHistory[j].quality == (alivcDownloadMediaInfos[i] as AlivcDownloadMediaInfo).aliyunDownloadMediaInfo.quality) {
                                                        listDownLoadHistory.removeAt(j)
                                                    }
                                                    j--
                                                }

                                            }
                                        }
                                    }

                                    // loadingData recounts the non-Complete records after pruning;
                                    // when it reaches zero, the list and its controls give way to
                                    // the empty view.
                                    if (loadingData==0){
                                        tvRight.visibility=View.GONE
                                        lay_anniu.visibility=View.GONE
                                        downloading_view.visibility=View.GONE
                                        empty_view.visibility=View.VISIBLE
                                    }

                                } else {
                                    // Reached when the confirm is pressed with a null or empty
                                    // selection.
                                    FixedToastUtils.show(this@DownloadActivity, "没有删除的视频选项...")
                                }
                            }
                        })
                dialog.setOnCancelOnclickListener(
                        resources.getString(R.string.alivc_dialog_cancle),
                        object : AlivcDialog.onCancelOnclickListener {
                            override fun onCancel() {
                                dialog.dismiss()
                            }
                        })
                dialog.show()
            }
        })
        downloadView.setOnDownloadedItemClickListener(object : DownloadView.OnDownloadItemClickListener {
            // Builds the ordering that the downloaded-item position indexes into. Records at
            // progress 100 come first with the newest on top (hence the reverse), followed by the
            // remaining records in their stored order.
            override fun onDownloadedItemClick(positin: Int) {
                val aliyunDownloadInfos = downloadDataProvider.allDownloadMediaInfo
                val infos = ArrayList<AliyunDownloadMediaInfo>()
                for (i in aliyunDownloadInfos.indices) {
                    if (aliyunDownloadInfos[i].progress == 100) {
                        infos.add(aliyunDownloadInfos[i])
                    }
                }
                Collections.reverse(infos) //使新缓存的排在上面

                infos.add(aliyunDownloadInfos[aliyunDownloadInfos.size - 1])
                for (i in aliyunDownloadInfos.indices) {
                    if (!infos.contains(aliyunDownloadInfos[i])) {
                        infos.add(aliyunDownloadInfos[i])
                    }
                }
                // A negative position shows a "resource missing" toast and returns before any
                // indexing.
                if (positin < 0) {
                    FixedToastUtils.show(this@DownloadActivity, "视频资源不存在")
                    return
                }
                val mediaInfo = infos[positin]
                // Only static play parameters are set here: the source type becomes local and the
                // URL becomes the record's saved file path, for the player to read from
                // PlayParameter.
                PlayParameter.PLAY_PARAM_TYPE = "localSource"
                if (mediaInfo != null) {
                    PlayParameter.PLAY_PARAM_URL = mediaInfo.savePath
                }

            }

            // Tapping an in-progress item restarts it only when its status is Error or Wait. Items
            // that are running, stopped or complete are left as they are.
            override fun onDownloadingItemClick(infos: java.util.ArrayList<AlivcDownloadMediaInfo>, position: Int) {
                val info = infos[position]
                val mediaInfo = info.aliyunDownloadMediaInfo
                val state = mediaInfo.status
                if (state == AliyunDownloadMediaInfo.Status.Error || state == AliyunDownloadMediaInfo.Status.Wait) {
                    downloadManager.startDownloadMedia(mediaInfo)
                }
            }
        })
    }

    /**
     * Posts videoId to the findByVideo endpoint. On success, it stores the vid and the access
     * credentials from the response into the static PlayParameter fields that callDownloadPrepare
     * and MyRefreshStsCallback read later.
     */
    fun getOnTimeExpiredData(b: Boolean, vid: String) {
        val request = NoHttp.createStringRequest(BaseHttpIP.findByVideo, Const.POST)
        request.add("videoId", vid)
        CallServer.getRequestInstance().add(baseContext, 0, request,
                object : CustomHttpListener<FindCourseIdM>(baseContext, request, true, FindCourseIdM::class.java) {
                    override fun doWork(data: FindCourseIdM, isOne: Boolean) {
                        PlayParameter.PLAY_PARAM_VID = vid
                        PlayParameter.PLAY_PARAM_AK_ID = data.data.akid
                        PlayParameter.PLAY_PARAM_AK_SECRE = data.data.getAkSecret()
                        PlayParameter.PLAY_PARAM_SCU_TOKEN = data.data.getToken()
                        val vidSts = AliyunVidSts()
                        vidSts.vid = PlayParameter.PLAY_PARAM_VID
                        vidSts.acId = PlayParameter.PLAY_PARAM_AK_ID
                        vidSts.akSceret = PlayParameter.PLAY_PARAM_AK_SECRE
                        vidSts.securityToken = PlayParameter.PLAY_PARAM_SCU_TOKEN
                    }

                    // A response whose code is not "200" shows the server's info text as a toast;
                    // the base onFinally runs first.
                    override fun onFinally(obj: JSONObject) {
                        super.onFinally(obj)
                        if ("200" != obj.getString("code")) {
                            CommonUtil.showToask(baseContext, obj.getString("info"))
                        }
                    }
                }, true, b)
    }

    /**
     * Registers the media, prepares it with the current static credentials, then starts it. The
     * null checks make a null info a no-op.
     */
    private fun addNewInfo(info: AliyunDownloadMediaInfo?) {
        if (downloadManager != null && info != null) {
            downloadManager!!.addDownloadMedia(info)
            val vid = info.vid
            val title = info.title
            callDownloadPrepare(vid, title)
            downloadManager!!.startDownloadMedia(info)
        }
    }

    /**
     * Every value except vid and title comes from the PlayParameter statics, so the prepare
     * request carries whatever credentials were stored last, for example by getOnTimeExpiredData.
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
     * Appends each prepared item to the shared PlayParameter list unless an entry with the same
     * savePath already exists. isSame stays true only when no match was found. For example, with
     * stored paths {a, b} and prepared {b, c}, only c is appended.
     */
    private fun onDownloadPrepared(infos: List<AliyunDownloadMediaInfo>) {
        //比较判断与当前队列中有没有重复的视频。savePath一样时就认为重复
        for (i in infos) {
            var isSame = true
            for (j in PlayParameter.aliyunDownloadMediaInfoList) {
                if (j.savePath == i.savePath) {
                    isSame = false
                    break
                }
            }
            if (isSame) {
                PlayParameter.aliyunDownloadMediaInfoList.add(i)
            }
        }

        Log.e("yds100DownloadPrepared", "" + PlayParameter.aliyunDownloadMediaInfoList.size)

    }

    /**
     * The label is checked before it is flipped. The start-all branch starts every record that is
     * not Complete, while the pause branch passes the provider's full list to stopDownloadMedias.
     */
    override fun doClick(v: View) {
        super.doClick(v)
        when (v.id) {
            R.id.tv_anniu -> {
                if (!::downloadManager.isInitialized || !::downloadDataProvider.isInitialized) return
                if ("全部开始" == tv_anniu.text.toString()) {
                    tv_anniu.text = "全部暂停"
                    for (i in 0 until downloadDataProvider.allDownloadMediaInfo.size) {
                        if ((downloadDataProvider.allDownloadMediaInfo[i] as AliyunDownloadMediaInfo).status !== AliyunDownloadMediaInfo.Status.Complete) {

                            downloadManager.startDownloadMedia(downloadDataProvider.allDownloadMediaInfo[i] as AliyunDownloadMediaInfo)
                        }
                    }
                } else {
                    tv_anniu.text = "全部开始"
                    downloadManager.stopDownloadMedias(downloadDataProvider.allDownloadMediaInfo)
                }
            }
            // Switches the view in and out of edit mode; the label text is both the display and
            // the stored state.
            R.id.tv_nav_right -> {
                if ("编辑" == tvRight.text.toString()) {
                    tvRight.text = "取消"
                    downloading_view.changeDownloadEditState(true)
                } else {
                    tvRight.text = "编辑"
                    downloading_view.changeDownloadEditState(false)
                }
            }
        }


    }

    /**
     * Counts records whose status is anything other than Complete; an empty provider gives 0,
     * which callers treat as nothing pending.
     */
    internal val loadingData: Int
        get() {
            var num = 0
            for (i in 0 until downloadDataProvider.allDownloadMediaInfo.size) {
                if ((downloadDataProvider.allDownloadMediaInfo[i] as AliyunDownloadMediaInfo).status !== AliyunDownloadMediaInfo.Status.Complete) {
                    num++
                }
            }
            return num
        }

    /**
     * Counts only records with status Stop. Records in Wait or Error are not counted, so they
     * alone do not switch the bulk button to start-all.
     */
    internal val pauseata: Int
        get() {
            var num = 0
            for (i in 0 until downloadDataProvider.allDownloadMediaInfo.size) {
                if ((downloadDataProvider.allDownloadMediaInfo[i] as AliyunDownloadMediaInfo).status === AliyunDownloadMediaInfo.Status.Stop) {
                    num++
                }
            }
            return num
        }

    override fun onDestroy() {

        // Removes any queued error message before dropping the handler reference, so a pending
        // message is discarded.
        if (playerHandler != null) {
            playerHandler!!.removeMessages(1)
            playerHandler = null
        }
        if (commenUtils != null) {
            commenUtils!!.onDestroy()
            commenUtils = null
        }
        // These posts run before unregister. With EventBus's default posting mode, this activity's
        // own onMessageEvent still receives the refresh event here, as do the other subscribers.
        EventBus.getDefault().post(LocationMessageEvent("刷新缓存"))
        EventBus.getDefault().post(LocationMessageEvent("刷新删除数据"))
        EventBus.getDefault().unregister(this)
        // Saves the history as JSON under the same key that setDownLoadHistory reads on the next
        // onCreate.
        PreferencesUtils.putString(baseContext, "DownloadHistory", ToolUtils.getJson(listDownLoadHistory))

        Log.e("DownloadHistory",ToolUtils.getJson(listDownLoadHistory))
        super.onDestroy()
    }

    override fun onStop() {

        super.onStop()
    }

    /**
     * A missing or empty preference leaves the history empty. Otherwise the stored JSON is parsed
     * as DownLoadHistoryM and its list is appended.
     */
    private fun setDownLoadHistory() {
        val str = PreferencesUtils.getString(baseContext, "DownloadHistory")
        if (!TextUtils.isEmpty(str)) {
            val m = Gson().fromJson(str, DownLoadHistoryM::class.java)
            listDownLoadHistory.addAll(m.list)
        }
    }

    /**
     * Only the cache-refresh type is handled, and it hides the list once no record is pending; all
     * other event types are ignored.
     */
    @Subscribe
    fun onMessageEvent(event: LocationMessageEvent) {
        when {
            "刷新缓存" == event.type -> {
                if (::downloadDataProvider.isInitialized && loadingData==0){
                    tvRight.visibility=View.GONE
                    lay_anniu.visibility=View.GONE
                    downloading_view.visibility=View.GONE
                    empty_view.visibility=View.VISIBLE
                }
            }

        }

    }

    /**
     * Receives the download manager's callbacks. Each one re-fetches the activity from the
     * WeakReference and skips the UI work when it has been collected.
     */
    internal class MyDownloadInfoListener(aliyunPlayerSkinActivity: DownloadActivity) : AliyunDownloadInfoListener {
        private val weakReference: WeakReference<DownloadActivity> = WeakReference(aliyunPlayerSkinActivity)
            override fun onPrepared(infos: MutableList<AliyunDownloadMediaInfo>) {
                Log.e("radish : ", "downLoad onPrepared: " + infos[0].title)
                Log.d("yds100", "onPrepared")
                val vid = infos[0].vid
                // Sorts the prepared variants by size in ascending order before forwarding them.
                // For example, sizes 30, 10 and 20 become 10, 20 and 30.
                Collections.sort(infos) { info, info2 ->
                    if (info.size > info2.size) {
                        return@sort 1
                    }
                    if (info.size < info2.size) {
                        return@sort -1
                    }
                    info.size.compareTo(info2.size)
                }

                val playerPlayerSkinActivity = weakReference.get()
                if (playerPlayerSkinActivity != null) {
                    playerPlayerSkinActivity.onDownloadPrepared(infos)
                }

            }

            /**
             * Shows a start toast and adds the record to the provider only when hasAdded reports
             * it absent, so restarting a known item does not add it twice.
             */
            override fun onStart(info: AliyunDownloadMediaInfo?) {
                Log.d("yds100", "onStart" + info!!.vid)
                val playerPlayerSkinActivity = weakReference.get()
                if (playerPlayerSkinActivity != null) {
                    FixedToastUtils.show(playerPlayerSkinActivity, "开始下载")
                    val downloadDataProvider = playerPlayerSkinActivity.downloadDataProvider
                    if (!downloadDataProvider.hasAdded(info)) {
                        playerPlayerSkinActivity.downloadDataProvider.addDownloadMediaInfo(info)
                    }
                }
            }

            /**
             * The view refreshes from the info object; the percent argument is not read.
             */
            override fun onProgress(info: AliyunDownloadMediaInfo, percent: Int) {
                val playerPlayerSkinActivity = weakReference.get()
                if (playerPlayerSkinActivity != null) {
                    playerPlayerSkinActivity.findViewById<DownloadView>(R.id.downloading_view).updateInfo(info)
                }
            }

            override fun onStop(info: AliyunDownloadMediaInfo) {
                Log.d("yds100", "onStop")
                val playerPlayerSkinActivity = weakReference.get()
                if (playerPlayerSkinActivity != null) {
                    playerPlayerSkinActivity.findViewById<DownloadView>(R.id.downloading_view).updateInfo(info)
                }
            }

            /**
             * Marks the item complete in the view and adds it to the provider. The refresh event
             * is posted even when the activity is gone, so other subscribers still hear about it.
             */
            override fun onCompletion(info: AliyunDownloadMediaInfo?) {
                Log.d("yds100", "onCompletion" + info!!.vid)
                val playerPlayerSkinActivity = weakReference.get()
                if (playerPlayerSkinActivity != null) {
                    if (playerPlayerSkinActivity.findViewById<DownloadView>(R.id.downloading_view) != null) {
                        playerPlayerSkinActivity.findViewById<DownloadView>(R.id.downloading_view).updateInfoByComplete(info)
                    }


                    val downloadDataProvider = playerPlayerSkinActivity.downloadDataProvider
                    downloadDataProvider.addDownloadMediaInfo(info)
                }
                if (null != playerPlayerSkinActivity) {
                    Log.d("yds100", "onCompletion" + playerPlayerSkinActivity.downloadDataProvider.getAllDownloadMediaInfo())
                }

                EventBus.getDefault().post(LocationMessageEvent("刷新缓存"))
            }

            /**
             * Updates the view's error state, then sends the error text under "error_key" with
             * what = 1 to a newly created PlayerHandler, which logs it.
             */
            override fun onError(info: AliyunDownloadMediaInfo?, code: Int, msg: String?, requestId: String?) {
                Log.d("yds100", "onError" + msg)
                val playerPlayerSkinActivity = weakReference.get()
                if (playerPlayerSkinActivity != null) {
                    playerPlayerSkinActivity.findViewById<DownloadView>(R.id.downloading_view).updateInfoByError(info)
                    if (playerPlayerSkinActivity.findViewById<DownloadView>(R.id.downloading_view) != null) {
                        playerPlayerSkinActivity.findViewById<DownloadView>(R.id.downloading_view).updateInfoByError(info)
                    }


                    val msgs = Message.obtain()
                    val bundle = Bundle()
                    bundle.putString("error_key", msg)
                    msgs.data = bundle
                    msgs.what = 1
                    playerPlayerSkinActivity.playerHandler = PlayerHandler(playerPlayerSkinActivity)

                    playerPlayerSkinActivity.playerHandler!!.sendMessage(msgs)
                }
            }

            override fun onWait(outMediaInfo: AliyunDownloadMediaInfo) {
                Log.d("yds100", "onWait")
            }

            override fun onM3u8IndexUpdate(outMediaInfo: AliyunDownloadMediaInfo, index: Int) {
                Log.d("yds100", "onM3u8IndexUpdate")
            }
        }

        /**
         * Supplies credentials when the downloader asks for them again. It builds them from the
         * current static PlayParameter values plus the vid, quality and title passed in; format
         * and encript are not used.
         */
        class MyRefreshStsCallback : AliyunRefreshStsCallback {
            override fun refreshSts(vid: String, quality: String, format: String, title: String, encript: Boolean): AliyunVidSts? {
                VcPlayerLog.d("refreshSts ", "refreshSts , vid = $vid")
                Log.d("yds100", "refreshSts")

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
        /**
         * Holds the activity weakly and handles only what = 1, logging the "error_key" string.
         * Messages that arrive after the activity has been collected are ignored.
         */
        private class PlayerHandler(activity: DownloadActivity): Handler() {
            private val mActivty: WeakReference<DownloadActivity> = WeakReference(activity)
            override fun handleMessage(msg: Message) {
                val playerPlayerSkinActivity = mActivty.get()
                super.handleMessage(msg)
                if (playerPlayerSkinActivity != null) {
                    when (msg.what) {
                        1 -> {
                            Log.d("donwload", msg.data.getString("error_key"))
                        }

                    }
                }
            }
        }
}
