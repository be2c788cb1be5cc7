/*
 * Shows a paged list of courses from the course-list endpoint, filtered by course type, status and
 * sort order. onCreate reads the title and type id from the launching intent, sets up the views in
 * init, then loads the first page. Pull-to-refresh, load-more, the title popup and the filter
 * popup all reload through getData. Its callbacks replace or extend the shared list, store the VIP
 * flag that the row binder reads, and move pageNum forward only after a successful response.
 * Tapping a row opens one of two detail screens, chosen by the course's online flag.
 */
package com.evnorix.education.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evnorix.base.BaseActivity
import com.evnorix.education.ClassDetailActivity
import com.evnorix.education.R
import com.evnorix.education.SeacherActivity
import com.evnorix.model.ModelM
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.share.Params
import com.evnorix.utils.PopupWindowCommonLiftUtils
import com.evnorix.utils.SPutils
import com.evnorix.utils.ToolUtils
import com.evnorix.utils.Utils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.yolanda.nohttp.NoHttp
import net.idik.lib.slimadapter.SlimAdapter
import org.json.JSONObject

class EquipmentManagementActivity : BaseActivity(), View.OnClickListener {
    /**
     * Course type filter sent as "coursetypeId". It starts empty, takes the intent's id only when
     * that id is non-empty, and is replaced by the title popup's choice.
     */
    var coursetypeId = ""
    /**
     * Filter values sent as "status" and "sortOT". Only the filter popup callback changes them.
     */
    var status = ""
    var sort = ""
    /**
     * Copy of the intent title. The filter popup opens only when this is non-empty, and it is
     * passed as the popup's first value.
     */
    var mytitle = ""
    /**
     * Backing list shared with the adapter. A page-1 response clears it before adding, and any
     * later page appends to it.
     */
    var list= arrayListOf<ModelM.DataBean.ListsBean>()
    /**
     * VIP flag from the latest successful response. The price binder treats any value other than
     * "0" as a VIP user.
     */
    var isVip="";
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_equipment_management)

        setToolbarVisibility(false)
        var title = findViewById<TextView>(R.id.tv_title)
        title.text = intent.getStringExtra("title")
        mytitle =  intent.getStringExtra("title")

        // init runs before the first getData, so the adapter and refresh listener exist before any
        // response tries to update them.
        init()
        if(!TextUtils.isEmpty(intent.getStringExtra("id"))){
            coursetypeId = intent.getStringExtra("id")
        }
        // The first load shows the progress dialog. Refresh and load-more pass false and rely on
        // the refresh layout's own indicator.
        getData(true)
    }

    private fun init() {
        findViewById<TextView>(R.id.tv_sou).setOnClickListener {
            startActivity(Intent(baseContext,SeacherActivity::class.java))
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }


        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(baseContext)
        var recyclerView = findViewById<RecyclerView>(R.id.recyclerView);
        mAdapter = SlimAdapter.create()
                .register<ModelM.DataBean.ListsBean>(R.layout.item_sebei) { data, injector ->

                    injector.clicked(R.id.ll_kecheng) {

                        // An online flag of "1" opens ClassDetailActivity, and any other value
                        // opens CourseDetailsActivity. Either way the course id goes along as
                        // "id".
                        intent = if (data.getOnLine() == "1") {
                            Intent(baseContext, ClassDetailActivity::class.java)
                        } else {
                            Intent(baseContext, CourseDetailsActivity::class.java)
                        }

                        intent.putExtra("id", data.getId())
                        startActivity(intent)
                    }

                    var urlLoad = Glide.with(baseContext)

                    // The image path goes through ToolUtils.getUrl, and a failed load shows the
                    // placeholder mipmap.
                    urlLoad.load(ToolUtils.getUrl(data.getCourseImage())).apply(RequestOptions().error(R.mipmap.mo_340190)).into(injector.findViewById<ImageView>(R.id.iv_head))

                    injector.text(R.id.tv_title, data.getCourseTitle())
                    injector.text(R.id.tv_teachName, data.getUserName())
                    injector.text(R.id.tv_num, data.courseCount + "视频")
                    injector.text(R.id.tv_class_videonum, data.courseCount)

                    // A null or empty recordNum both show "0", so the view count is never left
                    // blank.
                    data.recordNum?.let {
                        if (it.isNotEmpty()) {
                            injector.text(R.id.tv_class_seenum, data.recordNum)
                        } else{
                            injector.text(R.id.tv_class_seenum, "0")
                        }
                    } ?: injector.text(R.id.tv_class_seenum, "0")
                    var PricePrice = data.coursePrice

                    // coursePrice must parse as a number. For example "0.00" gives 0.0 and shows
                    // "免费" in grey, while "19.9" shows "¥19.9" in red.
                    if (PricePrice.toDouble() == 0.0) {
                        injector.text(R.id.tv_price, "免费")
                        injector.textColor(R.id.tv_price, Color.parseColor("#999999"))
                    } else {
                        injector.text(R.id.tv_price, "¥" + data.coursePrice)
                        injector.textColor(R.id.tv_price, Color.parseColor("#fe3400"))
                    }
                    // The VIP badge appears only when isFree is "1" and isVipFree is "0". Every
                    // other row hides it explicitly, so a reused row does not keep a stale badge.
                    if ("1" ==data.isFree&&"0" ==data.isVipFree) {
                        injector.visible(R.id.iv_vip)
                        injector.image(R.id.iv_vip,R.mipmap.pic_vip)
                    }else{
                        injector.gone(R.id.iv_vip)
                    }
                    // Strike through the price for VIP users when the course is not VIP-free
                    injector.with<TextView>(R.id.tv_price) {
                        // Rows are recycled, so every branch sets the paint flags. Strike-through
                        // applies only for a VIP user, a course whose isVipFree is "0", and a
                        // price that is not "免费". Every other case resets the flags to 0 so an
                        // earlier row's strike does not carry over.
                        var textView = it as TextView
                        if (isVip!="0"){
                            if ("0"==data.getIsVipFree()){
                                if (textView.text.toString()!="免费"){
                                    // Assigning the flags replaces all paint flags, which is why
                                    // anti-aliasing is switched back on right after.
                                    textView.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                                    textView.paint.isAntiAlias = true
                                }else{
                                    textView.paint.flags = 0
                                    textView.paint.isAntiAlias = true
                                }
                            }else{
                                textView.paint.flags = 0
                                textView.paint.isAntiAlias = true
                            }
                        }else{
                            textView.paint.flags = 0
                            textView.paint.isAntiAlias = true
                        }

                    }
                }.attachTo(findViewById<RecyclerView>(R.id.recyclerView)).updateData(list)

        // Load-more requests the current pageNum, which onFinally has already moved past the last
        // loaded page. Refresh resets pageNum to 1 so the response clears the list.
        findViewById<SmartRefreshLayout>(R.id.smartrefresh).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout?) {
                getData(false)
            }

            override fun onRefresh(refreshlayout: RefreshLayout?) {
                pageNum = 1
                getData(false)
            }

        })
        findViewById<TextView>(R.id.tv_title).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_shaixuan).setOnClickListener(this)

    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_title -> {
                // The popup gets the current type id to mark the selection. Its callback returns
                // the new id (yearStr) and the label to show as the title (monthStr), then reloads
                // from page 1.
                PopupWindowCommonLiftUtils.getInstance().getCommonDialog(baseContext, coursetypeId, 1, object : PopupWindowCommonLiftUtils.PopupYearWindowCallBack {
                    override fun doWork(yearStr: String, monthStr: String) {
                        pageNum = 1
                        coursetypeId = yearStr
                        findViewById<TextView>(R.id.tv_title).text = monthStr


                        getData(true)
                    }

                }, true)
            }
            R.id.tv_shaixuan -> {

                if(!TextUtils.isEmpty(mytitle)){

                    // The current title, status and sort are passed in so the popup can show them.
                    // The callback returns the new status and sort, and the list reloads from page
                    // 1.
                    PopupWindowCommonLiftUtils.getInstance().getCommonDialog(baseContext, arrayOf(mytitle,status,sort), object : PopupWindowCommonLiftUtils.PopupYearWindowCallBack {
                        override fun doWork(yearStr: String, monthStr: String) {
                            status = yearStr
                            sort = monthStr
                            pageNum = 1
                            getData(true)
                        }

                    }, true)
                }


            }
        }
    }

    private fun getData(showDialog: Boolean) {
        var request = NoHttp.createStringRequest(BaseHttpIP.courseList, Const.POST)
        // The Authorization header is added only when a user is stored, so guests still get the
        // list without a token.
        if (SPutils.getCurrentUser(baseContext) != null) {
            var user = SPutils.getCurrentUser(baseContext)
            request.addHeader("Authorization", user.token)
        }
        request.add("coursetypeId", coursetypeId)
        request.add("status", status)
        request.add("sortOT", sort)
        // pageNum is sent as the page parameter. Its value when the response arrives decides
        // whether the list is replaced or appended.
        request.add(Params.page, "$pageNum")

        Utils.getRequestData(request);

        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, true, ModelM::class.java) {
            override fun doWork(data: Any, isOne: Boolean) {
                val model = data as ModelM
                // Page 1 means a new query or a refresh, so old rows are dropped and the refresh
                // header is closed. Any other page closes the load-more footer instead.
                if (pageNum == 1) {
                    list.clear()
                    findViewById<SmartRefreshLayout>(R.id.smartrefresh).finishRefresh(true)
                } else {
                    findViewById<SmartRefreshLayout>(R.id.smartrefresh).finishLoadMore(true)
                }
                list.addAll(model.getData().getLists())
                // isVip is set before notifyDataSetChanged, so rebound rows apply the
                // strike-through rule with the new flag.
                isVip=model.getData().getIsVip();
                mAdapter.updateData(list).notifyDataSetChanged();
            }

            override fun onFailed(what: Int) {
                super.onFailed(what)
                if (pageNum == 1) {
                    findViewById<SmartRefreshLayout>(R.id.smartrefresh).finishRefresh(false)
                } else {
                    findViewById<SmartRefreshLayout>(R.id.smartrefresh).finishLoadMore(false)
                }
            }

            override fun onFinally(bObject: JSONObject) {
                super.onFinally(bObject)
                // pageNum advances only on code "200", so a failed page is requested again next
                // time. For example, after page 1 succeeds pageNum is 2, and load-more fetches
                // page 2.
                if ("200" == bObject.getString("code")) {
                    pageNum++
                } else {
                    if (pageNum == 1) {
                        findViewById<SmartRefreshLayout>(R.id.smartrefresh).finishRefresh(false)
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.smartrefresh).finishLoadMore(false)
                    }
                }
                // The empty-state message depends on the adapter's item count after every
                // response, success or not, so a failed first load with no rows still shows it.
                if (mAdapter!!.itemCount > 0) {
                    findViewById<TextView>(R.id.tv_noData).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tv_noData).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_noData).text = "没有找到相关课程"
                }
            }

        }, true, showDialog)

    }
}
