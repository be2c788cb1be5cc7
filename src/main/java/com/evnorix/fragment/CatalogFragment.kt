/*
 * Shows a course's catalog as a list of chapters that open and close to show their lessons, and
 * marks each lesson's download state. It also controls lesson playback and the price bar according
 * to whether the course is bought. onCreateView reads a CourseDetailsM from the arguments.
 * onViewCreated then wires the listeners and creates the adapter in init_title before setData
 * first fills the list, and onResume, chapter clicks and getVidCatalog rebuild it later. setData
 * flattens each chapter with check == 1, together with its lessons, into datas, using the
 * comma-joined vid strings that getLoadStatue builds from the download provider. Playback and the
 * download dialog are requested by posting LocationMessageEvent on EventBus, while a separate path
 * queues file downloads through OkDownload once storage permission is held.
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
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.SPutils
import com.evnorix.utils.ToolUtils

import net.idik.lib.slimadapter.SlimAdapter
import net.idik.lib.slimadapter.viewinjector.IViewInjector

import org.greenrobot.eventbus.EventBus

/**
 *    直播课目录
 */
class CatalogFragment : BaseFragment() {

    /**
     * Copied from model.data.isBuy on every setData; any value above zero counts as purchased for
     * the price bar, and the download event sends it as text.
     */
    var isBuy: Int = 0
    /**
     * Assigned only in onCreateView, so setData and every adapter callback depend on that having
     * run first.
     */
    private lateinit var model: CourseDetailsM
    /**
     * Rows handed to the adapter, which picks a layout by element class: CatalogBean for chapters,
     * TwoListBean for lessons, or a lone Int placeholder for the empty layout.
     */
    var datas: ArrayList<Any> = ArrayList()
    private val REQUEST_PERMISSION_STORAGE = 1

    /**
     * Calls setData on the fragment it is invoked on, which needs that instance's model and view,
     * and returns a separate new CatalogFragment with no arguments.
     */
    fun inistance(): CatalogFragment {
        var fragment = CatalogFragment()

        setData()
        return fragment
    }

    /**
     * Refreshes the adapter of the receiving fragment if one exists, then returns a separate new
     * CatalogFragment.
     */
    fun inistanceadapter(): CatalogFragment {
        var fragment = CatalogFragment()

        if (mAdapter!=null){
            mAdapter!!.notifyDataSetChanged()
        }
        return fragment
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var bundle = arguments
        // The "model" argument is required; a missing bundle or entry throws here instead of
        // failing later.
        model = bundle!!.getSerializable("model") as CourseDetailsM
        downloadDataProvider = DownloadDataProvider.getSingleton(activity!!.applicationContext)
        // applyType is read only when orderId is present; otherwise both stay "", and the purchase
        // button then leaves them out of its intent.
        if (bundle.getString("orderId") != null) {
            orderId = bundle.getString("orderId")
            applyType = bundle.getString("applyType")
        }

        // Opens the first chapter so its lessons appear on the first setData.
        if (model.data.catalog.size > 0) {
            model.data.catalog[0].check = 1
        }


        return inflater.inflate(R.layout.fragment_catalog, container, false)
    }

    /**
     * Hides the root view while the fragment is not the visible menu page; before the view exists,
     * only the superclass call runs.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (view == null) {
            return
        }
        view!!.visibility = if (menuVisible) View.VISIBLE else View.GONE

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init_title must run before setData, because it creates mAdapter, which setData updates.
        init_title()
        setData()
        initData()
    }

    override fun onResume() {
        super.onResume()
        // Rebuilding on resume picks up download status changes made while another screen was in
        // front.
        setData()
    }

    /**
     * Example: two chapters, the first with check 1 and three lessons, the second with check 0,
     * give datas = [ch1, l1, l2, l3, ch2].
     */
    fun setData() {

        datas.clear()
        // Refreshes Loading_vids and Loaded_vids before lesson statuses are matched against them.
        getLoadStatue()
        for (i in 0 until model.data.catalog.size) {
            datas.add(model.data.catalog[i])
            if (model.data.catalog[i].check == 1) {
                for (j in 0 until model.data.catalog[i].twoList.size) {
                    // Adding a leading comma and wrapping the id in commas makes only whole ids
                    // match: ",ab,cd," contains ",cd," but not ",b,". Loading is tested first, so
                    // it wins if a vid appears in both strings.
                    if (("," + Loading_vids).contains("," + model.data.catalog[i].twoList[j].videoId + ",")) {
                        model.data.catalog[i].twoList[j].loadstatue = "Loading"
                    } else if (("," + Loaded_vids).contains("," + model.data.catalog[i].twoList[j].videoId + ",")) {
                        model.data.catalog[i].twoList[j].loadstatue = "Complete"
                    } else {
                        model.data.catalog[i].twoList[j].loadstatue = ""
                    }
                }
                datas.addAll(model.data.catalog[i].twoList)
            }
        }

        // An empty catalog becomes a single Int 1 row, shown with the empty layout, and the
        // download icon is hidden.
        if (datas.size == 0) {
            requireView().findViewById<ImageView>(R.id.iv_down).visibility = View.GONE

            datas.add(1)
        } else {
            requireView().findViewById<ImageView>(R.id.iv_down).visibility = View.VISIBLE

        }

        isBuy = model.data.isBuy
        courseImage = ToolUtils.getUrl(model.data.courseDetail!!.courseImage)

        // The price bar shows only when the course is not bought and its price parses to a value
        // other than zero.
        if (isBuy <= 0) {
            if (model.data.courseDetail!!.coursePrice.toDouble() != 0.00) {
                requireView().findViewById<LinearLayout>(R.id.lay_catalogbottom).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_camoney).text = "¥ " + model.data.courseDetail!!.coursePrice

            } else {
                requireView().findViewById<LinearLayout>(R.id.lay_catalogbottom).visibility = View.GONE
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.lay_catalogbottom).visibility = View.GONE
        }




        mAdapter.updateData(datas).notifyDataSetChanged()
    }


    /**
     * Closes every chapter, then opens each one that holds the lesson whose videoId equals
     * PlayParameter.PLAY_PARAM_VID, so the playing lesson is visible after the rebuild.
     */
    fun getVidCatalog() {

        for (bean in model.data.catalog) {
            bean.check = 0
            for (beanTwo in bean.twoList) {
                if (PlayParameter.PLAY_PARAM_VID == beanTwo.videoId) {
                    bean.check = 1
                    Log.e("getVidCatalog", "111")
                }
            }
        }

        Log.e("getVidCatalog", PlayParameter.PLAY_PARAM_VID)

        setData()

    }


    /**
     * Sorts every download record by status: Complete goes to Loaded_vids and any other status
     * goes to Loading_vids. Example: (v1, Complete) and (v2, any other status) give Loaded_vids
     * "v1," and Loading_vids "v2,".
     */
    fun getLoadStatue() {

        Loading_vids = ""
        Loaded_vids = ""
        val sbd_Loading = StringBuffer("")
        val sbd_Complete = StringBuffer("")
        // With no provider, both strings stay empty, and every lesson gets an empty loadstatue.
        if (downloadDataProvider != null) {

            for (i in 0 until downloadDataProvider!!.allDownloadMediaInfo.size) {

                val dataSource = downloadDataProvider!!.allDownloadMediaInfo[i] as AliyunDownloadMediaInfo
                if (dataSource.status == com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo.Status.Complete) {
                    sbd_Complete.append("${dataSource.vid},")
                } else {
                    sbd_Loading.append("${dataSource.vid},")
                }

            }

        }
        Loading_vids = sbd_Loading.toString()
        Loaded_vids = sbd_Complete.toString()

    }


    /**
     * Each ApkModel in apks gets a task keyed by its url, carrying its priority and the model
     * itself as extra1. The task is saved before it starts, so it can be restored later.
     */
    fun startAll() {

        for (apk in apks) {

            OkDownload.request(apk.url, OkGo.get<Any>(apk.url)
                    .headers("aaa", "111")
                    .params("bbb", "222"))
                    .priority(apk.priority)
                    .extra1(apk)
                    .save()
                    .register(LogDownloadListener())
                    .start()
        }


    }

    /**
     * Set from the app-wide DownloadDataProvider singleton in onCreateView.
     */
    private var downloadDataProvider: DownloadDataProvider? = null

    var courseImage: String = ""
    /**
     * Comma-terminated vid lists rebuilt by getLoadStatue; setData matches lesson videoIds against
     * them.
     */
    var Loading_vids: String = ""
    var Loaded_vids: String = ""

    /**
     * Passed on to LiveBuyActivity only when orderId is non-empty.
     */
    var orderId: String = ""
    var applyType: String = ""


    /**
     * Puts one fixed ApkModel into apks, which is the list startAll downloads.
     */
    private fun initData() {

        val apk = ApkModel()
        apk.name = "新浪微博"
        apk.iconUrl = "http://file.market.xiaomi.com/thumbnail/PNG/l114/AppStore/01db44d7f809430661da4fff4d42e703007430f38"
        apk.url = "http://60.28.125.129/f1.market.xiaomi.com/download/AppStore/0ff41344f280f40c83a1bbf7f14279fb6542ebd2a/com.sina.weibo.apk"
        apks.add(apk)
    }

    override fun init_title() {
        super.init_title()

        // Sets the OkDownload folder on external storage and allows three core download threads
        // before saved tasks are restored.
        OkDownload.getInstance().setFolder(Environment.getExternalStorageDirectory().absolutePath + "/aaa/")
        OkDownload.getInstance().threadPool.corePoolSize = 3

        //第一次使用需要调用restore方法恢复之前保存的状态
        OkDownload.restore(DownloadManager.getInstance().all)

        // Download icon: posts the dialog request with isBuy and courseImage, but only when
        // isLogin() succeeds.
        requireView().findViewById<ImageView>(R.id.iv_down).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isLogin()) {
                    EventBus.getDefault().post(LocationMessageEvent("显示下载弹窗", isBuy.toString(), courseImage))
                }
            }
        })
        requireView().findViewById<Button>(R.id.bt_cabaoming).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                if (isLogin()) {


                    // Opens the purchase screen for this course with fixed type and order-type
                    // extras.
                    var intent = Intent(activity, LiveBuyActivity::class.java)

                    val courseDetailsbean = model.data.courseDetail
                    intent.putExtra("id", courseDetailsbean.courseId)
                    intent.putExtra("type", "1")
                    intent.putExtra("Ordertype", "OT_COURSE")
                    if (orderId.length > 0) {
                        intent.putExtra("orderId", orderId)
                        intent.putExtra("applyType", applyType)
                        Log.e("orderId", "CatalogFragment" + orderId)

                    }
                    startActivity(intent)
                }

            }
        })

        // For a logged-in user, opens LeaveWordActivity.
        requireView().findViewById<LinearLayout>(R.id.lay_cakefu).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isLogin()) {
                    startActivity(Intent(activity, LeaveWordActivity::class.java))
                }
            }
        })
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView_ca)

        recyclerView.load_Linear(recyclerView.context)
        // Registers three row types by class, matching what setData places in datas.
        mAdapter = SlimAdapter.create()
                .register<CourseDetailsM.DataBean.CatalogBean>(R.layout.item_catalog_title) { data, injector ->
                    injector.text(R.id.tv_title, data.cataLogTitle)
                            .visible(R.id.li_mark)
                            .with(R.id.imv_mark, IViewInjector.Action<View> {
                                // The marker image shows whether the chapter is open (check == 1).
                                if (data.check == 1) {
                                    it.setBackgroundResource(R.mipmap.t1)
                                } else {
                                    it.setBackgroundResource(R.mipmap.t2)
                                }
                            })
                            .clicked(R.id.li_catalog_title) {
                                run {


                                    // Switches the chapter between open and closed, then rebuilds
                                    // datas so its lessons are added or dropped.
                                    if (data.check == 1) {
                                        data.check = 0
                                    } else {
                                        data.check = 1

                                    }

                                    setData()

                                }

                            }

                }
                .register<CourseDetailsM.DataBean.CatalogBean.TwoListBean>(R.layout.item_catalog_second_title) { data, injector ->
                    injector.text(R.id.tv_title, data.cataLogNo + " " + data.cataLogTitle)
                            .with<TextView>(R.id.tv_title) {

                                // Both branches set the same text; the check below sets the final
                                // colour, so only lessons matching PLAY_PARAM_VID end up gold.
                                if (SPutils.isLogin(activity)) {
                                    it.text = data.cataLogNo + " " + data.cataLogTitle

                                } else {
                                    it.text = data.cataLogNo + " " + data.cataLogTitle
                                    it.setTextColor(activity!!.resources.getColor(R.color.name_black))
                                }




                                if (data.videoId == PlayParameter.PLAY_PARAM_VID) {
                                    it.setTextColor(activity!!.resources.getColor(R.color.GoldBuLingBuLing))
                                } else {
                                    it.setTextColor(activity!!.resources.getColor(R.color.name_black))
                                }


                            }
                            .with(R.id.iv_lock, IViewInjector.Action<View> {

                                // The lock is hidden when the course is bought or when isFree
                                // equals "0", and shown otherwise.
                                val datebean = model.data
                                if (datebean.isBuy > 0) {
                                    it.visibility = View.GONE
                                } else {
                                    if (data.isFree == "0") {
                                        it.visibility = View.GONE
                                    } else {
                                        it.visibility = View.VISIBLE
                                    }
                                }
                            })

                            .clicked(R.id.lay_catalog) {

                                run {

                                    // A lesson with isFree "0" plays without a login check; any
                                    // other lesson needs a login and a purchase, and if the course
                                    // is not bought a toast appears instead.
                                    if (data.isFree == "0") {
                                        EventBus.getDefault().post(LocationMessageEvent("播放视频", data.videoId, data.cataLogTitle))

                                    } else {
                                        if (isLogin()) {
                                            val datebean = model.data
                                            if (datebean.isBuy > 0) {

                                                EventBus.getDefault().post(LocationMessageEvent("播放视频", data.videoId, data.cataLogTitle))
                                            } else {

                                                CommonUtil.showToask(recyclerView.context, "请先购买课程！")

                                            }

                                        }

                                    }
                                }


                            }


                }

                .register<Int>(R.layout.layout_empty) { data, injector ->
                    injector
                            .visible(R.id.ll_emptyview)
                }
                .attachTo(recyclerView)

    }

    /**
     * Only the first result is checked, matching the single permission requested with
     * REQUEST_PERMISSION_STORAGE.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Toast.makeText(context, "开始下载文件！", Toast.LENGTH_SHORT).show()
                startAll()
            } else {
                Toast.makeText(context, "权限被禁止，无法下载文件！", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Download queue, filled by initData and read by startAll.
     */
    private var apks: MutableList<ApkModel> = ArrayList()

    //检查读写文件权限
    protected fun checkSDCardPermission() {
        // If write permission is already held, downloads start at once; otherwise,
        // onRequestPermissionsResult starts them after the user grants it.
        if (ActivityCompat.checkSelfPermission(context!!,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    REQUEST_PERMISSION_STORAGE)
        } else {
            Toast.makeText(context, "开始下载文件！", Toast.LENGTH_SHORT).show()
            startAll()

        }
    }

}
