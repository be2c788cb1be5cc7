/*
 * Shows the user's learning plans in a paged, pull-to-refresh list. init registers two row types
 * on one adapter, plan headers and course rows. getData posts the page number with the user's
 * token, flattens each plan and its courses into listMyPan, and notifies the adapter. pageNum is
 * shared state: refresh sets it to 1, load-more increments it, and the response handlers read it
 * to decide whether to clear the list and whether to finish a refresh or a load-more. onResume
 * requests the first page again whenever the screen returns.
 */
package com.evnorix.education.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.evnorix.base.BaseActivity
import com.evnorix.bean.MyPlan
import com.evnorix.education.ClassDetailActivity
import com.evnorix.education.R
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.share.Params
import com.evnorix.utils.LogUtils
import com.evnorix.utils.SPutils
import com.evnorix.utils.ToolUtils
import com.evnorix.utils.Utils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.yolanda.nohttp.NoHttp

import net.idik.lib.slimadapter.SlimAdapter

import org.json.JSONObject

class MyPlanActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_plan)
        init()
        changeTitle("我的计划")

    }

    // Mixed list: each plan header is followed by its courses
    var listMyPan = ArrayList<Any>()


    /**
     * onResume also runs right after onCreate, so this is where the first page load happens, and
     * the list is requested again after coming back from ClassDetailActivity.
     */
    override fun onResume() {
        super.onResume()
        pageNum = 1
        getData(false)
    }

    private fun init() {

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(baseContext)
        // SlimAdapter picks the layout by each item's runtime class, so MyPlansBean items use
        // item_plantop and CourseBean items use item_jihua within the same list.
        mAdapter = SlimAdapter.create()
            .register<MyPlan.DataBean.MyPlansBean>(R.layout.item_plantop) { imyplans, injector ->
                injector.text(R.id.tv_plan_title, imyplans.planName)
                // deptIds are joined with a full-width comma and the trailing one is cut, so
                // ["A","B"] becomes "A，B，" and then "A，B"; an empty deptIds leaves the buffer
                // empty and hides li_part.
                val stringBuffer = StringBuffer("")
                for (s in imyplans.deptIds) {
                    stringBuffer.append(s + "，")
                }
                if (stringBuffer.length == 0) {
                    injector.gone(R.id.li_part)
                } else {
                    injector.visible(R.id.li_part)
                    if (stringBuffer.endsWith("，")) {
                        injector.text(
                            R.id.tv_plan_part,
                            stringBuffer.toString().subSequence(0, stringBuffer.toString().length-1)
                        )
                    } else {
                        injector.text(R.id.tv_plan_part, stringBuffer.toString())
                    }

                }

                // Drop the last three characters of the time string
                if (imyplans.createTime.length > 0) {
                    // For example, a 19-character time string keeps its first 16 characters; when
                    // the string is empty, the view is not written at all.
                    injector.text(
                        R.id.tv_plan_starttime,
                        "创建时间：" + imyplans.createTime.subSequence(0, imyplans.createTime.length - 3)
                    )
                }
                if (imyplans.endTime.length > 0) {
                    injector.text(
                        R.id.tv_plan_endtime,
                        "结束时间：" + imyplans.endTime.subSequence(0, imyplans.endTime.length - 3)
                    )
                }
            }.register<MyPlan.DataBean.MyPlansBean.CourseBean>(R.layout.item_jihua) { data, injector ->
                injector.text(R.id.textView4, "创建时间：" + data.createTime)
                injector.gone(R.id.textView4)

                ToolUtils.setImageViewPic(
                    baseContext,
                    injector.findViewById<ImageView>(R.id.roundedImageView),
                    R.mipmap.mo_340190,
                    data.courseImage
                )
                injector.text(R.id.textView5, data.courseTitle)
                injector.text(R.id.textView6, data.courseCount.toString() + "视频")


                // degree is a completion ratio between 0 and 1
                if (Utils.stringToDouble(data.degree) == 1.0) {
                    injector.text(R.id.textView8, "已完成")
                    injector.background(R.id.textView8, R.drawable.red_hui_oval)
                } else {
                    injector.text(R.id.textView8, "去学习")
                    injector.background(R.id.textView8, R.drawable.red_09_oval)
                }
                if (!TextUtils.isEmpty(data.degree)) {
                    // The percentage is truncated, not rounded: degree "0.456" gives 45.6 and then
                    // 45, shown as "完成 45%".
                    val i = (Utils.stringToDouble(data.degree) * 100).toInt()
                    injector.text(R.id.textView7, "完成 $i%")
                } else {
                    injector.text(R.id.textView7, "完成 0%")
                }
                // Tapping a course row opens ClassDetailActivity with the courseId under the extra
                // "id".
                injector.clicked(R.id.ll_item, View.OnClickListener {
                    val intent = Intent(recyclerView.context, ClassDetailActivity::class.java)
                    intent.putExtra("id", data.courseId)
                    LogUtils.i("aaa--",data.courseId)
                    startActivity(intent)
                })
            }.attachTo(recyclerView)
        // getData never calls updateData again; it edits listMyPan in place and only notifies the
        // adapter.
        mAdapter.updateData(listMyPan).notifyDataSetChanged()

        val smartRefreshLayout = findViewById<SmartRefreshLayout>(R.id.smartrefresh)
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // pageNum is raised before the request, so the handlers see a value above 1 and append
            // instead of clearing.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageNum = pageNum + 1
                getData(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNum = 1
                getData(false)
            }
        })

    }

    /**
     * Sends a POST to myPlanPage with the stored user's token as Authorization and pageNum as the
     * page parameter; z is passed through as the last argument to CallServer.
     */
    private fun getData(z: Boolean) {
        LogUtils.i("aaa", pageNum.toString() + "")
        val mRequest = NoHttp.createStringRequest(BaseHttpIP.myPlanPage, Const.POST)
        val user = SPutils.getCurrentUser(baseContext)
        mRequest.addHeader("Authorization", user.token)
        mRequest.add(Params.page, pageNum.toString() + "")
        CallServer.getRequestInstance().add(
            baseContext, 0, mRequest,
            object : CustomHttpListener<Any>(baseContext, mRequest, true, MyPlan::class.java) {
                override fun doWork(
                    bean: Any,
                    isOne: Boolean
                ) {
                    val myPlan = bean as MyPlan

                    // Page 1 replaces the list and later pages append. Each plan is followed by
                    // its courses, so a plan with two courses adds [plan, course1, course2].
                    if (pageNum == 1) {
                        listMyPan.clear()
                    }
                    for (demo in myPlan.data.myPlans) {
                        listMyPan.add(demo)
                        for (course in demo.course) {
                            listMyPan.add(course)
                        }
                    }

                    mAdapter.notifyDataSetChanged()
                    // When the flattened list is empty, the empty view replaces the RecyclerView;
                    // otherwise the RecyclerView is shown.
                    if (listMyPan.size == 0) {
                        findViewById<LinearLayout>(R.id.empty_view).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.empty_view).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                    }
                }

                override fun onFinally(
                    jo: JSONObject
                ) {
                    super.onFinally(jo)
                    // A response code of "200" reports success to the refresh layout and any other
                    // code reports failure. pageNum 1 ends a refresh and higher pages end a
                    // load-more.
                    if ("200" == jo.getString("code")) {
                        if (pageNum == 1) {
                            findViewById<SmartRefreshLayout>(R.id.smartrefresh).finishRefresh(true)
                        } else {
                            findViewById<SmartRefreshLayout>(R.id.smartrefresh).finishLoadMore(true)
                        }
                    } else {
                        if (pageNum == 1) {
                            findViewById<SmartRefreshLayout>(R.id.smartrefresh).finishRefresh(false)
                        } else {
                            findViewById<SmartRefreshLayout>(R.id.smartrefresh).finishLoadMore(false)
                            pageNum = pageNum - 1
                        }
                    }
                }

                // A network failure also stops the refresh or load-more indicator, marking it as
                // failed.
                override fun onFailed(what: Int) {
                    super.onFailed(what)
                    if (pageNum == 1) {
                        findViewById<SmartRefreshLayout>(R.id.smartrefresh).finishRefresh(false)
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.smartrefresh).finishLoadMore(false)
                        pageNum = pageNum - 1
                    }
                }
            }, true, z
        )
    }

}
