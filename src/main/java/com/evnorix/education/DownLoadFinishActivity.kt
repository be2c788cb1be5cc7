/*
 * Lists the finished video downloads that belong to one course title. The user can select and
 * delete them, or open one of them in ClassDetailActivity. onCreate sets up the title bar and
 * adapter. Then setData filters the download provider's completed entries by the "onetitle" extra
 * into two parallel lists, and setDownLoadHistory loads the saved history from preferences. Edit
 * mode shows checkboxes and the bottom bar; deleting removes the media from the provider and the
 * matching history entries, then rebuilds the list. Tapping a row looks up the course id in the
 * saved history first and falls back to a server request; the pruned history is written back in
 * onDestroy.
 */
package com.evnorix.education

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo
import com.aliyun.vodplayerview.view.download.AlivcDialog
import com.aliyun.vodplayerview.view.download.DownloadDataProvider
import com.google.gson.Gson
import com.evnorix.base.BaseActivity
import com.evnorix.base.load_Linear
import com.evnorix.model.CommonData
import com.evnorix.model.DownLoadHistoryM
import com.evnorix.model.DownLoadMuLUM
import com.evnorix.model.FindCourseIdM
import com.evnorix.model.LocationMessageEvent
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.ActivityStack
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.PreferencesUtils
import com.evnorix.utils.ToolUtils
import com.yolanda.nohttp.NoHttp

import net.idik.lib.slimadapter.SlimAdapter

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class DownLoadFinishActivity : BaseActivity() {

    /**
     * True only right after the select-all button checked every row. Any single checkbox tap
     * clears it, and this flag decides whether delete removes every row or only the checked ones.
     */
    var isAll = false//是否全选
    /**
     * Controls whether rows show their checkboxes and whether tapping a row opens the video.
     */
    var isEdit = false
    var datas: ArrayList<CommonData> = ArrayList()
    var IsCheckAll = true// true 表示需要全选
    /**
     * Row models shown by the adapter. This list is kept index-aligned with List_Download because
     * the same loop fills both, so position i in one names the same download in the other.
     */
    var listdownedload: ArrayList<DownLoadMuLUM.twoMuLuList> = ArrayList()
    /**
     * Provider entries behind each row, used when deleting by row index.
     */
    var List_Download: ArrayList<AliyunDownloadMediaInfo> = ArrayList()

    //管理视频下载
    private lateinit var downloadDataProvider: DownloadDataProvider
    /**
     * Saved history entries (vid, quality, cid) loaded from preferences, pruned by deletions and
     * written back in onDestroy.
     */
    private var listDownLoadHistory: ArrayList<DownLoadHistoryM.ListBean> = ArrayList()




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_down_load_finish)
        changeTitle("离线缓存")
        init_title()
        // init_title must run before this call, because it assigns the lateinit
        // downloadDataProvider and creates mAdapter, and setData uses both.
        setData()
        setDownLoadHistory()


    }

    private fun setData() {


        // Both lists are cleared together so their indexes stay matched when this runs again after
        // a delete.
        List_Download.clear()//注意每次遍历清楚数据重新装载
        listdownedload.clear()

        //获取全部的下载数据（无论什么状态）
        for (i in 0 until downloadDataProvider.getAllDownloadMediaInfo().size) {
            if (downloadDataProvider.allDownloadMediaInfo.get(i).status == AliyunDownloadMediaInfo.Status.Complete) {
                val string = intent.getStringExtra("onetitle")
                val title = downloadDataProvider.allDownloadMediaInfo.get(i).title
                // Titles hold the course name and lesson name joined by ",,,,". For example,
                // "Math,,,,Lesson 3" gives "Math" here, which is compared with the "onetitle"
                // extra so only this course's downloads are shown.
                val indexOf = title.indexOf(",,,,")
                val substring = if (indexOf >= 0) title.substring(0, indexOf) else title
                if (string == substring) {
                    val mInfo = DownLoadMuLUM.twoMuLuList()
                    val info = downloadDataProvider.allDownloadMediaInfo.get(i)
                    mInfo.quality = info.quality
                    mInfo.size = info.size
                    mInfo.saveurl = info.savePath
                    if (title.contains(",,,,")) {
                        // Cutting from the first comma and then removing every comma turns
                        // "Math,,,,Lesson 3" into "Lesson 3"; commas inside the lesson name are
                        // removed as well.
                        val index = title.indexOf(",")
                        val length = title.length

                        val substring = title.substring(index, length)
                        mInfo.seconedtitle = substring.replace(",", "")
                    } else {
                        mInfo.seconedtitle = ""
                    }
                    mInfo.vid = info.vid
                    listdownedload.add(mInfo)
                    List_Download.add(downloadDataProvider.allDownloadMediaInfo.get(i))
                }
            }
        }


        mAdapter.updateData(listdownedload as List<DownLoadMuLUM.twoMuLuList>?).notifyDataSetChanged()

        // When the list is empty, the bottom bar, list and edit button are hidden and the empty
        // view is shown. The non-empty branch leaves lay_bottom unchanged, so it keeps whatever
        // the current edit state set.
        if (listdownedload.size == 0) {
            //数据为空
            findViewById<LinearLayout>(R.id.lay_bottom).visibility = View.GONE
            findViewById<RecyclerView>(R.id.recycle_dowaloadlist).visibility = View.GONE
            findViewById<TextView>(R.id.tv_nav_right).visibility = View.GONE
            findViewById<LinearLayout>(R.id.empty_view).visibility = View.VISIBLE

        } else {
            findViewById<RecyclerView>(R.id.recycle_dowaloadlist).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_nav_right).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.empty_view).visibility = View.GONE
        }

    }

    override fun init_title() {
        super.init_title()
        downloadDataProvider = DownloadDataProvider.getSingleton(applicationContext)
        findViewById<TextView>(R.id.tv_nav_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_nav_right).text = "编辑"

        findViewById<RecyclerView>(R.id.recycle_dowaloadlist).load_Linear(baseContext)
        // Each row binds one twoMuLuList. The checkbox is visible only in edit mode, the size goes
        // through formatSize, and the quality codes LD, SD and HD get their text labels.
        mAdapter = SlimAdapter.create()
                .register<DownLoadMuLUM.twoMuLuList>(R.layout.item_download_finish) { data, injector ->
                    val view = injector.findViewById<ImageView>(R.id.iv_check)
                    injector.visibility(R.id.iv_check, if (isEdit) View.VISIBLE else View.GONE)

                    if (data.isChecked) {
                        view.setImageResource(R.mipmap.choose_ok)
                    } else {
                        view.setImageResource(R.mipmap.choose_no)
                    }
                    injector.text(R.id.tv_title, data.seconedtitle)
                    injector.text(R.id.tv_size, formatSize(data.size))
                    if ("LD" == data.quality) {
                        injector.text(R.id.tv_ziliang, "标清")
                    }
                    if ("SD" == data.quality) {
                        injector.text(R.id.tv_ziliang, "高清")
                    }
                    if ("HD" == data.quality) {
                        injector.text(R.id.tv_ziliang, "超清")
                    }
                    // Toggling one row clears isAll, so a later delete takes the checked-only
                    // branch.
                    injector.clicked(R.id.iv_check) {
                        data.isChecked = !data.isChecked
                        isAll = false
                        mAdapter.notifyDataSetChanged()
                    }
                    // In edit mode a row tap does nothing. Otherwise the course id comes from the
                    // saved history when possible, and the server is asked only when getCid finds
                    // no matching vid.
                    injector.clicked(R.id.li_dfinish) {
                        if (!isEdit) {
                            if (!getCid(data.saveurl, data.seconedtitle, data.vid)) {
                                getData(false, data.saveurl, data.seconedtitle, data.vid)
                            }
                        }
                    }

                }.attachTo(findViewById(R.id.recycle_dowaloadlist))


    }

    override fun doClick(v: View) {
        super.doClick(v)
        when (v.id) {
            R.id.tv_nav_right -> {
                // The button's own label tells which mode is active: "编辑" means enter edit mode,
                // and any other label means leave it.
                if ("编辑" == findViewById<TextView>(R.id.tv_nav_right).text.toString()) {
                    findViewById<TextView>(R.id.tv_nav_right).text = "完成"
                    findViewById<LinearLayout>(R.id.lay_bottom).visibility = View.VISIBLE
                    isEdit = true
                } else {
                    isEdit = false
                    findViewById<TextView>(R.id.tv_nav_right).text = "编辑"
                    findViewById<LinearLayout>(R.id.lay_bottom).visibility = View.GONE
                }
                mAdapter.notifyDataSetChanged()
            }
            R.id.tv_all -> {
                // Alternates between checking and unchecking every row; isAll records which state
                // was applied last.
                if (!isAll) {
                    for (i in 0 until listdownedload.size) {
                        val item = listdownedload[i]
                        item.isChecked = true
                    }
                    isAll = true
                } else {
                    for (i in 0 until listdownedload.size) {
                        val item = listdownedload[i]
                        item.isChecked = false
                    }
                    isAll = false
                }
                mAdapter.notifyDataSetChanged()
            }
            R.id.tv_deleted -> {
                // Counts the checked rows so that an empty selection shows a toast instead of the
                // confirm dialog.
                var isok = 0
                for (i in 0 until listdownedload.size) {
                    val item = listdownedload[i]
                    if (item.isChecked) {
                        isok++
                    }
                }
                if (isok == 0) {
                    CommonUtil.showToask(baseContext, "请选择您要删除的课程")
                } else {
                    //删除dialog
                    var alivcDialog = AlivcDialog(this)
                    alivcDialog.setDialogIcon(R.drawable.icon_delete_tips)//设置icon,默认不显示
                    alivcDialog.setMessage(resources.getString(R.string.alivc_delete_confirm))
                    alivcDialog.setOnConfirmclickListener(resources.getString(R.string.alivc_dialog_sure)) {
                        alivcDialog.dismiss()
                        // With isAll false only the checked rows are deleted; with isAll true
                        // every row is deleted regardless of its checkbox.
                        if (!isAll) {
                            for (i in 0 until listdownedload.size) {
                                val item = listdownedload[i]
                                if (item.isChecked) {
                                    // List_Download.get(i) is the provider entry for row i,
                                    // because setData fills both lists in parallel.
                                    downloadDataProvider.deleteDownloadMediaInfo(List_Download.get(i))
                                    run outer@ { //从集合的最后面开始遍历判断
                                        // Walks the history from the end so that removeAt does not
                                        // shift entries still to be checked. Every entry with the
                                        // same vid and quality is dropped.
                                        for (j_index in listDownLoadHistory.size - 1 downTo 0)
                                            if (listDownLoadHistory[j_index].getVid() == listdownedload[i].vid && listDownLoadHistory[j_index].getQuality() == listdownedload[i].quality) {
                                                listDownLoadHistory.removeAt(j_index)
                                            }
                                    }
                                }
                            }
                        } else {
                            for (i in 0 until listdownedload.size) {
                                downloadDataProvider.deleteDownloadMediaInfo(List_Download.get(i))
                                run outer@ { //从集合的最后面开始遍历判断
                                    for (j_index in listDownLoadHistory.size - 1 downTo 0)
                                        if (listDownLoadHistory[j_index].getVid() == listdownedload[i].vid && listDownLoadHistory[j_index].getQuality() == listdownedload[i].quality) {
                                            listDownLoadHistory.removeAt(j_index)
                                        }
                                }
                            }
                        }


                        EventBus.getDefault().post(LocationMessageEvent("刷新删除数据"))

                        // Rebuilds both lists from the provider, so the deleted entries disappear
                        // and the indexes line up again.
                        setData()
                    }
                    alivcDialog.setOnCancelOnclickListener(resources.getString(R.string.alivc_dialog_cancle)) {
                        alivcDialog.dismiss()
                    }

                    alivcDialog.show()
                }
            }
        }
    }

    /**
     * Results are truncated to whole numbers. For example, 500000 bytes gives 488KB, and 5242880
     * bytes gives sizeK 5120, which is at least 1024, so the result is 5MB.
     */
    fun formatSize(size: Long): String {
        val sizeK = (size / 1024f).toInt()
        return if (sizeK < 1024) {
            "" + sizeK + "KB"
        } else {
            val result = (sizeK / 1024f).toInt()
            "" + result + "MB"
        }
    }


    fun getData(array: Boolean, url: String, title: String, vid1: String) {
        // Sends the video id to findByVideo to learn which course the video belongs to.
        val mRequest = NoHttp.createStringRequest(BaseHttpIP.findByVideo, Const.POST)
        mRequest.add("videoId", vid1)
        CallServer.getRequestInstance().add(baseContext, 0, mRequest, object : CustomHttpListener<FindCourseIdM>(baseContext, mRequest,
                true,
                FindCourseIdM::class.java) {
            override fun doWork(model: FindCourseIdM, isOne: Boolean) {
                run {
                    // Any open ClassDetailActivity is popped before the new one starts. Then this
                    // screen and ManagerCacheActivity are popped, so pressing back does not return
                    // to the cache list.
                    ActivityStack.getScreenManager().popActivities(ClassDetailActivity::class.java)
                    val intent = Intent(baseContext, ClassDetailActivity::class.java)
                    intent.putExtra("url", url)
                    intent.putExtra("title", title)
                    intent.putExtra("vid", vid1)
                    // url is the local save path, so the detail screen receives the downloaded
                    // file rather than a remote address.
                    intent.putExtra("id", model.data.course.id)

                    startActivity(intent)
                    ActivityStack.getScreenManager().popActivities(DownLoadFinishActivity::class.java,
                            ManagerCacheActivity::class.java)
                }
            }

            override fun onFinally(`object`: JSONObject) {
                super.onFinally(`object`)

                run {
                    // Any response code other than "200" shows the server's info message as a
                    // toast.
                    if ("200" != `object`.getString("code")) {
                        CommonUtil.showToask(baseContext, `object`.getString("info"))
                    }
                }
            }

        }, true, array)
    }

    /**
     * 读取下载历史记录
     */
    private fun setDownLoadHistory() {
        //获取下载历史记录
        val string = PreferencesUtils.getString(baseContext, "DownloadHistory")
        // If no string is stored, the history stays empty and every row tap falls back to getData.
        if (!TextUtils.isEmpty(string)) {
            val downLoadHistoryM = Gson().fromJson(string, DownLoadHistoryM::class.java)
            listDownLoadHistory.addAll(downLoadHistoryM.list)
        }
    }

    /**
     * Matches on vid alone, ignoring quality. Returns true when some history entry has the same
     * vid, after starting ClassDetailActivity with that entry's cid as the course id.
     */
    fun getCid(url: String, title: String, vid1: String): Boolean {
        var isOptionCid = false
        for (listBean in listDownLoadHistory) {
            if (listBean.getVid() == vid1) {
                //说面可以获取到cid
                Log.e("DownloadHistory", listBean.getCid())

                ActivityStack.getScreenManager().popActivities(ClassDetailActivity::class.java)
                val intent = Intent(baseContext, ClassDetailActivity::class.java)
                intent.putExtra("url", url)
                intent.putExtra("title", title)
                intent.putExtra("vid", vid1)
                intent.putExtra("id", listBean.getCid())

                startActivity(intent)
                ActivityStack.getScreenManager().popActivities(DownLoadFinishActivity::class.java,
                        ManagerCacheActivity::class.java)
                isOptionCid = true
                break
            }
        }
        return isOptionCid
    }

    override fun onDestroy() {
        // Posts a refresh event, then saves the pruned history as JSON under the same
        // "DownloadHistory" key that setDownLoadHistory reads, all before the superclass teardown.
        EventBus.getDefault().post(LocationMessageEvent("刷新缓存"))
        PreferencesUtils.putString(baseContext, "DownloadHistory", ToolUtils.getJson(listDownLoadHistory))
        Log.e("DownloadHistory", ToolUtils.getJson(listDownLoadHistory))
        super.onDestroy()

    }


}
