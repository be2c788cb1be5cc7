/*
 * Shows the app's cached videos: a header row with the count of unfinished downloads, then one row
 * per first-level directory grouping the finished ones. onCreate copies the "encrypt" assets to
 * external storage, and only when that succeeds are the Aliyun download manager and
 * DownloadDataProvider set up. Until then setData does nothing. setData reads every media info
 * from the provider, counts unfinished items and collects finished ones. getDownloadMulu then
 * groups the finished items by title prefix, fills datas and refreshes the SlimAdapter that
 * init_title attached to recycle_list. The list is rebuilt on every onResume and whenever an
 * EventBus "刷新缓存" event arrives.
 */
package com.evnorix.education

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.aliyun.vodplayer.downloader.AliyunDownloadConfig
import com.aliyun.vodplayer.downloader.AliyunDownloadManager
import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo
import com.aliyun.vodplayer.downloader.AliyunRefreshStsCallback
import com.aliyun.vodplayer.media.AliyunVidSts
import com.aliyun.vodplayerview.constants.PlayParameter
import com.aliyun.vodplayerview.utils.Common
import com.aliyun.vodplayerview.view.download.DownloadDataProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lzy.okserver.OkDownload
import com.makeramen.roundedimageview.RoundedImageView
import com.evnorix.base.BaseActivity
import com.evnorix.download.DownloadfinishAdapter
import com.evnorix.model.DownLoadMuLUM
import com.evnorix.model.LocationMessageEvent
import com.evnorix.utils.LoadUtils
import com.evnorix.utils.Tools

import java.io.File

import kotlinx.android.synthetic.main.activity_manager_cache.*

import net.idik.lib.slimadapter.SlimAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ManagerCacheActivity : BaseActivity() {

    /**
     * loadedNum counts finished downloads; loadingNum counts all others and is read by the header
     * row when it is bound.
     */
    var loadedNum = 0
    var loadingNum = 0
    private lateinit var madapter: DownloadfinishAdapter
    /**
     * A mixed list: an optional Int header first, then DownLoadMuLUM groups. The SlimAdapter picks
     * the layout from each element's type.
     */
    var datas = ArrayList<Any>()
    /**
     * Finished downloads only; this is the input that getDownloadMulu groups.
     */
    var listdownedload = ArrayList<AliyunDownloadMediaInfo>()
    var listMuLu = ArrayList<DownLoadMuLUM>()
    private var okDownload: OkDownload? = null

    /**
     * Stays null until the asset copy succeeds, so setData calls made before then change nothing.
     */
    private var downloadDataProvider: DownloadDataProvider? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        copyAssets()
        setContentView(R.layout.activity_manager_cache)
        // Registered here and unregistered in onDestroy, so onMessageEvent only fires while the
        // activity exists.
        EventBus.getDefault().register(this)
        init_title("管理缓存")
    }

    override fun onResume() {
        super.onResume()
        // Rebuilds the list every time the screen comes back, for example after returning from
        // DownloadActivity.
        setData()
    }

    fun setData() {

        if (downloadDataProvider != null) {
            listdownedload.clear()
            loadedNum = 0
            loadingNum = 0
            datas.clear()
            Log.e("DownloadHistory", "setData" + "+downloadDataProvider" + downloadDataProvider!!.allDownloadMediaInfo.size)
            // Makes two passes over the same list. With 5 infos of which 2 are not Complete, the
            // first pass gives loadingNum 2 and the second collects the 3 finished ones.
            for (i in 0..downloadDataProvider!!.allDownloadMediaInfo.size - 1) {
                var info: AliyunDownloadMediaInfo = downloadDataProvider!!.allDownloadMediaInfo[i]
                if (info.status != AliyunDownloadMediaInfo.Status.Complete) {
                    loadingNum = loadingNum + 1
                }
            }
            if (loadingNum > 0) {
                // The value 0 carries no meaning; its Int type selects the item_down_online
                // layout, which shows loadingNum.
                datas.add(0)
            }

            for (i in 0..downloadDataProvider!!.allDownloadMediaInfo.size - 1) {
                var info = downloadDataProvider!!.allDownloadMediaInfo[i]
                if (info.status == AliyunDownloadMediaInfo.Status.Complete) {
                    listdownedload.add(downloadDataProvider!!.allDownloadMediaInfo[i])
                    loadedNum = loadedNum + 1
                }
            }
            // Groups listdownedload, appends the groups after the header and pushes datas to the
            // adapter.
            getDownloadMulu()
        }
    }

    override fun init_title() {
        super.init_title()
        LoadUtils.loading(baseContext, null, recycle_list, false, object : LoadUtils.WindowCallBack {
            override fun doWork() {

            }
        })
        // Registers one binder per element type of datas, so each row layout follows the element's
        // class.
        mAdapter = SlimAdapter.create()
                .register<Int>(R.layout.item_down_online) { integer, injector ->
                    injector.clicked(R.id.lay_top) {
                        startActivity(Intent(baseContext, DownloadActivity::class.java))
                    }
                    injector.with<TextView>(R.id.tv_online_num) {
                        it.text = loadingNum.toString()
                    }
                }
                .register<DownLoadMuLUM>(R.layout.item_down_finish) { lum, injector ->
                    injector.with<RoundedImageView>(R.id.imv_type) {
                        Glide.with(baseContext).load(Tools.getUrl(lum.cover)).apply(RequestOptions().placeholder(R.mipmap.mo_400220).error(R.mipmap.mo_400220).dontAnimate()).into(it as ImageView)
                    }

                    // Cuts the title at ",,,," if present, so only the first-level name is shown.
                    if (lum.onetitle.contains(",,,,")) {
                        injector.text(R.id.tv_title, lum.onetitle.substring(0, lum.onetitle.indexOf(",,,,")))
                    } else {
                        injector.text(R.id.tv_title, lum.onetitle)
                    }
                    injector.text(R.id.tv_num, "已缓存" + lum.list.size.toString() + "个视频")
                    injector.clicked(R.id.lay_top, View.OnClickListener {
                        intent = Intent(baseContext, DownLoadFinishActivity::class.java)
                        // The group's first-level name is passed on so the next screen can pick
                        // which finished videos to list.
                        intent.putExtra("onetitle", lum.onetitle)
                        startActivity(intent)
                    })
                }
                .attachTo(recycle_list)
    }

    fun getDownloadMulu() {
        listMuLu.clear()
        var listOneMulu = ArrayList<String>()

        // 标题中",,,,"之前为一级目录名,之后为二级目录名
        listdownedload.forEach {
            // A title without ",,,," is its own first-level name.
            val indexOf = it.title.indexOf(",,,,")
            val substring = if (indexOf >= 0) it.title.substring(0, indexOf) else it.title
            // A prefix is added only if it is not already in the list, so first-seen order is kept
            // and each directory appears once.
            var b = listOneMulu.any { a ->
                a == substring
            }
            if (b == false) {
                listOneMulu.add(substring)
            }
        }

        // Each distinct prefix becomes one group. All finished items are scanned for matches, and
        // every match overwrites cover, so the last matching item's cover is shown.
        for (i in 0..listOneMulu.size - 1) {
            var lum = DownLoadMuLUM()
            lum.onetitle = listOneMulu[i]
            lum.list = ArrayList()
            for (j in 0..listdownedload.size - 1) {
                val indexOf = listdownedload[j].title.indexOf(",,,,")
                val substring = if (indexOf >= 0) listdownedload[j].title.substring(0, indexOf) else listdownedload[j].title
                if (listOneMulu[i] == substring) {
                    var twoMulu = DownLoadMuLUM.twoMuLuList()
                    // Keeps the text after the first comma of ",,,," and then removes all commas.
                    // For "Math,,,,Lesson 1", indexOf is 4, the substring from 5 is ",,,Lesson 1",
                    // and the result is "Lesson 1".
                    twoMulu.setSeconedtitle(listdownedload[j].title.substring(listdownedload[j].title.indexOf(",,,,") + 1, listdownedload[j].title.length).replace(",", ""))
                    twoMulu.setVid(listdownedload[j].vid)
                    twoMulu.setSize(listdownedload[j].size)
                    twoMulu.setQuality(listdownedload[j].quality)
                    lum.cover = listdownedload[j].coverUrl
                    lum.list.add(twoMulu)
                }
            }
            listMuLu.add(lum)
        }
        if (listMuLu.size > 0)
            datas.addAll(listMuLu)
        // The empty view appears only when there is neither a header row nor any finished group.
        if (loadingNum == 0 && listMuLu.size == 0) {
            recycle_list.visibility = View.GONE
            empty_view.visibility = View.VISIBLE
            view_mtop.visibility = View.VISIBLE
            view_mbottom.visibility = View.VISIBLE
        } else {
            recycle_list.visibility = View.VISIBLE
            empty_view.visibility = View.GONE
            view_mtop.visibility = View.GONE
            view_mbottom.visibility = View.GONE
        }
        // datas was cleared in setData before this, so the adapter always receives the complete
        // rebuilt list.
        mAdapter.updateData(datas).notifyDataSetChanged()
    }

    /**
     * 拷贝assets资源文件到sd卡
     */
    private fun copyAssets() {
        // Copies the "encrypt" asset folder into an "aliyun" folder; the callback runs when the
        // copy finishes.
        val mCopyAssetsSDTask = Common.getInstance(applicationContext).copyAssetsToSD("encrypt", "aliyun")
        mCopyAssetsSDTask.setFileOperateCallback(object : Common.FileOperateCallback {
            override fun onSuccess() {
                val conf = AliyunDownloadConfig()
                //这里指定了加密文件的位置
                conf.setSecretImagePath(Environment.getExternalStorageDirectory().absolutePath + "/aliyun/encryptedApp.dat")
                // The folder is created if missing before it is handed to the config as the
                // download directory.
                val outputDir = File(Environment.getExternalStorageDirectory().absolutePath + "/test_saveqb/")
                if (!outputDir.exists()) {
                    outputDir.mkdir()
                }
                //这里可以设置视频存放的文件夹
                conf.setDownloadDir(outputDir.absolutePath)
                //这里设置同时下载的个数
                conf.setMaxNums(1)
                val downloadManager = AliyunDownloadManager.getInstance(applicationContext)
                downloadManager.setDownloadConfig(conf)
                // Sets the STS refresh callback used by the download manager.
                downloadManager.setRefreshStsCallback(MyRefreshStsCallback())

                // Assigning the provider here is what lets setData do its work.
                downloadDataProvider = DownloadDataProvider.getSingleton(applicationContext)

                //使用log
                AliyunDownloadManager.enableNativeLog()

                // Fills the list for the first time, now that the provider exists.
                setData()
            }

            // On failure the provider stays null, so the list is never filled on this path.
            override fun onFailed(error: String) {

            }
        })
    }

    /**
     * 刷新STS的回调.
     */
    private class MyRefreshStsCallback : AliyunRefreshStsCallback {
        /**
         * Builds a fresh AliyunVidSts from the PlayParameter key, secret and token constants plus
         * the given vid, quality and title; format and encript are not read.
         */
        override fun refreshSts(vid: String, quality: String, format: String, title: String, encript: Boolean): AliyunVidSts? {
            Log.d("yds100", " refreshSts vid = $vid")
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

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onMessageEvent(messageEvent: LocationMessageEvent) {
        // Only events whose type equals this exact string rebuild the list; all other
        // LocationMessageEvent types are ignored.
        if ("刷新缓存" == messageEvent.type) {
            setData()
        }
    }
}
