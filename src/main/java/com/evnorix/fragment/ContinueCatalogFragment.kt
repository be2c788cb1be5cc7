/*
 * Shows a course's catalog as an expandable RecyclerView list: chapter rows, each followed by its
 * lesson rows when expanded, with each lesson marked as downloading or downloaded from the Aliyun
 * download provider's records. setData rebuilds the flat row list from the model on view creation,
 * on resume, on chapter taps, and through getVidCatalog, which first expands only the chapters
 * holding the playing vid. Taps either post LocationMessageEvent objects on EventBus (play a
 * video, show the download dialog) or start other activities. init_title must run before setData,
 * because it creates mAdapter and wires the views that setData touches. A separate OkDownload path
 * asks for storage permission and then queues every entry in apks.
 */
package com.evnorix.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.support.v4.app.ActivityCompat
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo
import com.aliyun.vodplayerview.constants.PlayParameter
import com.aliyun.vodplayerview.view.download.DownloadDataProvider
import com.lzy.okgo.OkGo
import com.lzy.okgo.db.DownloadManager
import com.lzy.okserver.OkDownload
import com.evnorix.base.BaseFragment
import com.evnorix.base.load_Linear
import com.evnorix.download.LogDownloadListener
import com.evnorix.education.LiveBuyActivity
import com.evnorix.education.R
import com.evnorix.education.activity.LeaveWordActivity
import com.evnorix.model.ApkModel
import com.evnorix.model.CourseDetailsM
import com.evnorix.model.LocationMessageEvent
import com.evnorix.utils.SPutils
import com.evnorix.utils.ToolUtils

import net.idik.lib.slimadapter.SlimAdapter
import net.idik.lib.slimadapter.SlimInjector

import org.greenrobot.eventbus.EventBus

class ContinueCatalogFragment : BaseFragment() {
    /**
     * Copied from model.data.isBuy on each setData call and sent as a string in the
     * download-dialog event.
     */
    var isBuy: Int = 0
    private lateinit var model: CourseDetailsM
    /**
     * Mixed row list: CatalogBean chapters, TwoListBean lessons, or a single Int 1 when empty; the
     * adapter picks a layout by each row's registered type.
     */
    var datas: ArrayList<Any> = ArrayList()
    private val REQUEST_PERMISSION_STORAGE = 0x01
    var courseImage = ""



    /**
     * Comma-terminated vid lists such as "v1,v2,", rebuilt by getLoadStatue before each use in
     * setData.
     */
    var Loading_vids = ""
    var Loaded_vids = ""
    var orderId = ""
    var applyType = ""
    private var downloadDataProvider: DownloadDataProvider? = null




    /**
     * Refreshes this fragment's rows through setData, then returns a newly built instance that the
     * refresh never touches.
     */
    fun inistance(): ContinueCatalogFragment {
        val mainFragment = ContinueCatalogFragment()
        setData()
        return mainFragment
    }
    fun inistanceadapter(): ContinueCatalogFragment {
        val mainFragment = ContinueCatalogFragment()
        mAdapter?.notifyDataSetChanged()
        return mainFragment
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Arguments must exist and hold a serialized CourseDetailsM under "model"; otherwise the
        // !! or the cast throws.
        val arguments = arguments!!
        model = arguments.getSerializable("model") as CourseDetailsM

        //下载
        downloadDataProvider = DownloadDataProvider.getSingleton(activity!!.applicationContext)


        // applyType is read only when orderId is present; both are forwarded later to the purchase
        // screen.
        if (arguments.getString("orderId") != null) {
            orderId = arguments.getString("orderId")
            applyType = arguments.getString("applyType")


        }

        // Expands the first chapter by default, so its lessons appear on first display.
        if (model.data.catalog.size > 0)
            model.data.catalog[0].check = 1

        return inflater.inflate(R.layout.fragment_catalog, container, false)
    }

    //随菜单可见性显示或隐藏视图
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        // getView() is null until onCreateView has returned, so the visibility change is skipped
        // before then.
        if (this.getView() != null)
            this.getView()!!.visibility = if (menuVisible) View.VISIBLE else View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init_title must come first: it creates mAdapter and sets up the RecyclerView and
        // listeners that setData uses.
        init_title()
        setData()
        initData()

    }

    override fun onResume() {
        super.onResume()
        setData()

    }

    //视频目录
    fun setData() {
        // The list is rebuilt from scratch on each call, so collapsed chapters drop their lessons
        // and expanded ones regain them.
        datas.clear()
        // Refreshes the vid lists first, so lesson statuses match the provider's current records.
        getLoadStatue()
        for (i in 0 until model.data.catalog.size) {
            datas.add(model.data.catalog[i])
            if (model.data.catalog[i].check == 1) {
                // Example: Loading_vids "v1,v12," becomes ",v1,v12,". Vid "v1" is searched as
                // ",v1," and matches, while "v2" does not. A vid found in both lists gets
                // "Loading", because that list is checked first.
                for (j in 0 until model.data.catalog[i].twoList.size) {
                    // Matching looks for the whole vid between commas in the comma-joined list,
                    // so only an exact vid matches.
                    if (("," + Loading_vids).contains("," + model.data.catalog[i].twoList[j].videoId + ",")) {
                        model.data.catalog[i].twoList[j].loadstatue = "Loading"
                    } else if (("," + Loaded_vids).contains("," + model.data.catalog[i].twoList[j].videoId + ",")) {
                        model.data.catalog[i].twoList[j].loadstatue = "Complete"
                    } else {
                        model.data.catalog[i].twoList[j].loadstatue = ""
                    }
                }
                var a: List<CourseDetailsM.DataBean.CatalogBean.TwoListBean> =
                    model.data.catalog[i].twoList
                datas.addAll(a)
            }
        }
        // With no chapters, a single Int row shows the empty layout and the download icon is
        // hidden.
        if (datas.size == 0) {
            getView()!!.findViewById<ImageView>(R.id.iv_down).visibility = View.GONE
            datas.add(1)
        } else {
            getView()!!.findViewById<ImageView>(R.id.iv_down).visibility = View.VISIBLE
        }
        isBuy = model.data.isBuy
        // courseDetail must be non-null here, or the !! throws.
        courseImage = ToolUtils.getUrl(model.data.courseDetail!!.courseImage)

        val lay_catalogbottom = getView()!!.findViewById<LinearLayout>(R.id.lay_catalogbottom)

        // The bottom bar (enroll and support buttons) is hidden on every refresh.
        lay_catalogbottom.visibility = View.GONE


        mAdapter.updateData(datas).notifyDataSetChanged()
    }

    /**
     * 获取视频播放vid在目录中的位置
     */
    fun getVidCatalog() {
        // Collapses every chapter, then expands each one that contains PLAY_PARAM_VID; more than
        // one stays open if the vid appears in several chapters.
        model.data.catalog.forEach { catalog ->
            catalog.check = 0
            catalog.twoList.forEach { twoListBean ->
                if (PlayParameter.PLAY_PARAM_VID == twoListBean.videoId) {/*是当前vid*/
                    catalog.check = 1
                    Log.e("getVidCatalog", "111")
                }
            }
        }
        Log.e("getVidCatalog", PlayParameter.PLAY_PARAM_VID)
        setData()
    }

    //获取当前状态
    fun getLoadStatue() {
        Loading_vids = ""
        Loaded_vids = ""
        // Each vid is appended with a trailing comma, which produces the format that setData
        // searches.
        var Loading = StringBuffer("")
        val Loaded = StringBuffer("")
        // With no provider, both lists stay empty and every lesson's status is cleared.
        if (downloadDataProvider != null) {
            var infos: List<AliyunDownloadMediaInfo> = downloadDataProvider!!.getAllDownloadMediaInfo()

            infos.let {
                for (i in it.indices) {
                    val info = it[i] as AliyunDownloadMediaInfo
                    //已完成的记为已下载，其余记为下载中
                    if (info.getStatus() == AliyunDownloadMediaInfo.Status.Complete) {
                        Loaded.append(info.vid + ",")
                    } else
                        Loading.append(info.vid + ",")
                }
            }
        }
        Loading_vids = Loading.toString()
        Loaded_vids = Loaded.toString()
    }


    /**
     * Filled by initData and consumed by startAll.
     */
    private val apks = mutableListOf<ApkModel>()


    override fun init_title() {
        super.init_title()
        // Downloads go to a folder on external storage with three core threads. restore re-adds
        // tasks saved in OkGo's download database.
        OkDownload.getInstance().setFolder(Environment.getExternalStorageDirectory().getAbsolutePath() + "/aaa/")
        OkDownload.getInstance().getThreadPool().setCorePoolSize(3)
        //还原未完成的下载
        OkDownload.restore(DownloadManager.getInstance().getAll())

        view!!.findViewById<ImageView>(R.id.iv_down).setOnClickListener {
            // isLogin() comes from BaseFragment; when it returns false, the tap does nothing.
            if (isLogin() == true) {
                //显示下载弹窗
                EventBus.getDefault().post(LocationMessageEvent("显示下载弹窗", isBuy.toString(), courseImage))

            }
        }
        view!!.findViewById<Button>(R.id.bt_cabaoming).setOnClickListener {
            if (isLogin() == true) {
                //报名
                var intent: Intent = Intent(activity, LiveBuyActivity::class.java)
                intent.putExtra("id", model.data.courseDetail!!.courseId)
                intent.putExtra("type", "1")
                intent.putExtra("Ordertype", "OT_COURSE")
                // The order id and apply type are forwarded only when the arguments supplied a
                // non-empty orderId.
                if (orderId.length > 0) {
                    intent.putExtra("orderId", orderId)
                    intent.putExtra("applyType", applyType)
                    Log.e("orderId", "CatalogFragment" + orderId)
                }
                startActivity(intent)
            }
        }

        view!!.findViewById<LinearLayout>(R.id.lay_cakefu).setOnClickListener {
            if (isLogin() == true) {
                //点击客服
                startActivity(Intent(activity, LeaveWordActivity::class.java))
            }
        }


        val recyclerView = view!!.findViewById<RecyclerView>(R.id.recyclerView_ca)
        recyclerView.load_Linear(recyclerView.context)

        // Creates the adapter that setData feeds. Each row class maps to one layout: chapter
        // title, lesson, or empty placeholder.
        mAdapter = SlimAdapter.create()
            .register<CourseDetailsM.DataBean.CatalogBean>(
                R.layout.item_catalog_title,
                SlimInjector<CourseDetailsM.DataBean.CatalogBean>
                { data, injector ->
                    injector.text(R.id.tv_title, data.cataLogTitle)
                        .visible(R.id.li_mark)
                        .with<View>(
                            R.id.imv_mark
                        ) { view ->
                            val img = view as ImageView

                            // Icon t1 marks an expanded chapter and t2 a collapsed one.
                            if (data.check == 1)
                                img.setBackgroundResource(R.mipmap.t1)
                            else
                                img.setBackgroundResource(R.mipmap.t2)
                        }
                        .clicked(
                            R.id.li_catalog_title,
                            View.OnClickListener {
                                //展开/收缩
                                if (data.check == 1)
                                    // Flipping check and calling setData inserts or removes this
                                    // chapter's lessons in the list.
                                    data.check = 0
                                else
                                    data.check = 1
                                setData()
                            })
                }
            )
            .register<CourseDetailsM.DataBean.CatalogBean.TwoListBean>(
                R.layout.item_catalog_second_title,
                SlimInjector<CourseDetailsM.DataBean.CatalogBean.TwoListBean>
                { data, injector ->
                    injector.text(
                        R.id.tv_title,
                        data.cataLogNo + " " + data.cataLogTitle
                    )
                        .with<View>(
                            R.id.tv_title
                        ) { view ->
                            val tv_title = view as TextView
                            if (SPutils.isLogin(activity)) {
                                tv_title.text = data.cataLogNo + " " + data.cataLogTitle
                            } else {
                                tv_title.text = data.cataLogNo + " " + data.cataLogTitle
                                tv_title.setTextColor(activity!!.resources.getColor(R.color.name_black))
                            }

                            // The currently playing lesson is drawn in the gold colour; every
                            // other lesson is drawn in black.
                            if (data.videoId == PlayParameter.PLAY_PARAM_VID) {
                                tv_title.setTextColor(activity!!.resources.getColor(R.color.GoldBuLingBuLing))
                            } else {
                                tv_title.setTextColor(activity!!.resources.getColor(R.color.name_black))

                            }
                        }
                        .with<View>(
                            R.id.iv_lock
                        ) { view ->
                            val iv_lock = view as ImageView
                            // In this block, the lock is hidden for bought courses and for lessons
                            // whose isFree is "0", and shown otherwise.
                            if (model.data.isBuy > 0) {
                                iv_lock.visibility = View.GONE
                            } else {
                                if (data.isFree == "0") {
                                    iv_lock.visibility = View.GONE
                                } else {
                                    iv_lock.visibility = View.VISIBLE
                                }
                            }
                        }
                        .gone(R.id.iv_lock)
                        .clicked(
                            R.id.lay_catalog, View.OnClickListener {

                                // Tapping a lesson posts the play event with its vid and title for
                                // an EventBus subscriber to handle.
                                EventBus.getDefault()
                                    .post(
                                        LocationMessageEvent(
                                            "播放视频",
                                            data.videoId,
                                            data.cataLogTitle
                                        )
                                    )
                            })


                })
            .register<Int>(
                R.layout.layout_empty,
                SlimInjector<Int> { data, injector ->
                    injector.visible(R.id.ll_empty)

                })
            .attachTo<Any>(recyclerView)

    }

    /*申请读写权限*/
    protected fun checkSDCardPermission() {
        // If permission is already granted, downloads start immediately; otherwise the request's
        // result arrives in onRequestPermissionsResult with REQUEST_PERMISSION_STORAGE.
        if (ActivityCompat.checkSelfPermission(
                context!!,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                REQUEST_PERMISSION_STORAGE
            )
        } else {
            Toast.makeText(context, "开始下载文件！", Toast.LENGTH_SHORT).show()
            startAll()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            // An empty grantResults array, as from a cancelled request, is treated as a denial.
            if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                Toast.makeText(context, "开始下载文件！", Toast.LENGTH_SHORT).show()
                startAll()
            } else {
                Toast.makeText(context, "权限被禁止，无法下载文件！", Toast.LENGTH_SHORT).show()
            }
            // Other request codes fall through after the super call with no extra handling.
            return
        }
    }

    fun startAll() {
        // Each apk's url serves as the OkDownload tag. save() stores the task in the database that
        // restore reads, and extra1 attaches the ApkModel to the task.
        for (apk in apks) {
            val request = OkGo.get<String>(apk.url)
                .headers("aaa", "111")
                .params("bbb", "222")
            OkDownload.request(apk.url, request)
                .priority(apk.priority)
                .extra1(apk)
                .save()
                .register(LogDownloadListener())
                .start()
        }
    }



    /**
     * Adds one entry each time the view is created, so apks can hold duplicates; because tasks are
     * tagged by url, duplicates map to the same download.
     */
    private fun initData() {
        val apk0 = ApkModel()
        apk0.name = "新浪微博"
        apk0.iconUrl = "http://file.market.xiaomi.com/thumbnail/PNG/l114/AppStore/01db44d7f809430661da4fff4d42e703007430f38"
        apk0.url = "http://203.0.113.1/f1.market.xiaomi.com/download/AppStore/0ff41344f280f40c83a1bbf7f14279fb6542ebd2a/com.sina.weibo.apk"
        apks.add(apk0)
    }
}
