/*
 * Shows the course category list in a pull-to-refresh RecyclerView, and opens the all-courses or
 * search screens from two header views. init wires the views and binds a SlimAdapter to datas.
 * getData then posts the category request, and its callbacks fill datas, close the refresh spinner
 * and toggle the empty-state text. The shared pageNum decides whether a response replaces or
 * extends datas, and the refresh listener resets it to 1 before reloading.
 */
package com.evnorix.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evnorix.base.BaseFragment
import com.evnorix.bean.AllCourseBean
import com.evnorix.education.R
import com.evnorix.education.SeacherActivity
import com.evnorix.education.activity.EquipmentManagementActivity
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yolanda.nohttp.NoHttp
import com.yolanda.nohttp.rest.CacheMode
import kotlinx.android.synthetic.main.fragment_class.*
import net.idik.lib.slimadapter.SlimAdapter
import org.json.JSONObject

class ClassFragment : BaseFragment(), View.OnClickListener {

    /**
     * Backing list for the category rows; doWork clears it on a first-page response and then
     * appends bean.data.
     */
    var datas: ArrayList<AllCourseBean.DataBean> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_class, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init must run before getData, because the response callbacks call mAdapter, which init
        // assigns.
        init()
        getData(true)
    }

    private fun init() {
        tv_quanbuke.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Opens the all-courses screen with only the fixed title extra; tag clicks in
                // CourseItemInjector also pass an id.
                startActivity(Intent(context, EquipmentManagementActivity::class.java).putExtra("title","全部课程"))
            }
        })
        tv_sou.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(activity, SeacherActivity::class.java))
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(context)
        mAdapter = SlimAdapter.create()
                .register(R.layout.item_courses, CourseItemInjector(recyclerView,this))
                .attachTo(recyclerView)
                .updateData(datas)

        // Load-more is turned off, so after the first load only pull-to-refresh triggers getData.
        smartrefresh.setEnableLoadMore(false)
        smartrefresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // Resetting pageNum makes doWork clear datas instead of appending, so a refresh
                // replaces the list.
                pageNum = 1
                getData(false)

            }
        })
    }

    /**
     *  Loads all course categories; falls back to the cache when the network request fails.
     */
    private fun getData(isShow: Boolean) {

        val request = NoHttp.createStringRequest(BaseHttpIP.allCoursePage, Const.POST)
        request.setCacheKey(BaseHttpIP.allCoursePage)
        // In this mode a network failure serves the last response cached under the same URL key,
        // so the list can show older categories while offline.
        request.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE)
        CallServer.getRequestInstance().add(context, 0, request, object : CustomHttpListener<AllCourseBean>(context, request,  true, AllCourseBean::class.java) {
            @SuppressLint("SetTextI18n")
            override fun doWork(bean: AllCourseBean, isCache: Boolean) {
                // Example: with 4 rows shown, a refresh (pageNum 1) that returns 6 categories
                // leaves 6 rows; any other pageNum would leave 10.
                if (pageNum == 1) {
                    datas.clear()
                    smartrefresh.finishRefresh(true)
                } else {
                    smartrefresh.finishLoadMore(true)
                }
                datas.addAll(bean.data)
                mAdapter.notifyDataSetChanged()
            }

            override fun onFinally(jsonObject: JSONObject) {
                super.onFinally(jsonObject)

                // The code is compared as a string; any value other than "200" closes the spinner
                // with a failure flag.
                if ("200" != jsonObject.getString("code")) {
                    if (pageNum == 1) {
                        smartrefresh.finishRefresh(false)
                    } else {
                        smartrefresh.finishLoadMore(false)
                    }
                }
                // The empty-state text follows the adapter's current count, so earlier rows still
                // in datas keep it hidden.
                if (mAdapter.itemCount > 0) {
                    tv_noData.visibility = View.GONE
                } else {
                    tv_noData.visibility = View.VISIBLE
                }
            }

            // Transport failures only close the spinner with a failure flag; datas is not touched
            // here.
            override fun onFailed(what: Int) {
                super.onFailed(what)
                if (pageNum == 1) {
                    smartrefresh.finishRefresh(false)
                } else {
                    smartrefresh.finishLoadMore(false)
                }
            }
        }, true, isShow)

    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        // setMenuVisibility can be called before onCreateView or after the view is destroyed, so
        // it returns early when there is no view.
        if (view == null) {
            return
        }
        if (menuVisible) {
            view!!.visibility = View.VISIBLE
        } else {
            view!!.visibility = View.GONE
        }
    }
}
