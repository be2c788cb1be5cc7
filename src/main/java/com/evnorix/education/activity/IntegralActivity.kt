/*
 * Shows the user's points total and a paged history of point records in a pull-to-refresh list.
 * onCreate sets up the list and refresh listeners, then loads the first page with a loading
 * dialog. getData posts pageNum with the user's token. Its callbacks replace the list when pageNum
 * is 1 and append otherwise. onFinally advances pageNum only after a "200" response, so the next
 * request moves on to the next page.
 */
package com.evnorix.education.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.evnorix.base.BaseActivity
import com.evnorix.bean.MyIntegral
import com.evnorix.education.R
import com.evnorix.education.WebviewActivity
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.share.Params
import com.evnorix.utils.SPutils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.yolanda.nohttp.NoHttp
import kotlinx.android.synthetic.main.activity_integral.*
import net.idik.lib.slimadapter.SlimAdapter
import org.json.JSONObject

/**
 * 我的积分
 */
class IntegralActivity : BaseActivity() {
    /**
     * Backing data for the adapter; getData clears and refills this same instance, so it must be
     * changed in place rather than reassigned.
     */
    var list: ArrayList<MyIntegral.DataBean.RecordsBean> = ArrayList()

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_integral)
        setToolbarVisibility(false)

        init()

        // Only the first load shows a loading dialog; refresh and load-more calls pass false.
        getData(true)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun init() {
        tv_title.text = "我的积分"
        tv_right.text = "积分规则"
        iv_back.setOnClickListener {
            finish()
        }
        tv_right.setOnClickListener {
            startActivity(Intent(baseContext, WebviewActivity::class.java)
                    .putExtra("title", "积分规则")
                    .putExtra("type", "integralrule")
            )
        }

        recyclerView.layoutManager = LinearLayoutManager(baseContext)
        // Each row shows the record text, its time and the points with a "+" prefix, so integral 5
        // is shown as "+5".
        mAdapter = SlimAdapter.create()
                .register<MyIntegral.DataBean.RecordsBean>(R.layout.item_jifen) { data, injector ->
                    injector.text(R.id.tv_title, data.recordBody)
                            .text(R.id.tv_share_time, data.createTime)
                            .text(R.id.tv_score, "+" + data.integral)
                            .clicked(R.id.ll_jifen) {

                            }
                }
                .attachTo(recyclerView).updateData(list)

        smartrefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout?) {
                // Resetting to 1 makes doWork clear the list instead of appending, and makes the
                // callbacks finish the refresh indicator rather than load-more.
                pageNum = 1
                getData(false)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout?) {
                // Requests the current pageNum, which onFinally has already moved past the last
                // page that loaded.
                getData(false)
            }

        })
    }

    private fun getData(showDialog: Boolean) {
        var request = NoHttp.createStringRequest(BaseHttpIP.myIntegralRecord, Const.POST)
        var user = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", user.token)
        request.add(Params.page, pageNum.toString() + "")
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, true, MyIntegral::class.java) {
            override fun doWork(data: Any, isOne: Boolean) {
                var bean = data as MyIntegral
                // The total is rewritten from every page's response, not only the first.
                tv_integral.text = bean.data.integral.toString() + ""
                if (pageNum == 1) {
                    list.clear()
                }
                list.addAll(bean.data.records)
                mAdapter.notifyDataSetChanged()
                // The empty-state text appears only when no records are loaded at all.
                if (mAdapter.itemCount == 0) {
                    tv_noData.visibility = View.VISIBLE
                } else {
                    tv_noData.visibility = View.GONE
                }

            }

            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                // Only a "200" code advances the page: after page 1 succeeds pageNum becomes 2,
                // while an error leaves it unchanged so the same page is requested again.
                if ("200" == obj.getString("code")) {
                    if (pageNum == 1) {
                        smartrefresh.finishRefresh(true)
                    } else {
                        smartrefresh.finishLoadMore(true)
                    }
                    pageNum++
                } else {
                    if (pageNum == 1) {
                        smartrefresh.finishRefresh(false)
                    } else {
                        smartrefresh.finishLoadMore(false)
                    }
                }
            }


            // A failed request stops whichever indicator matches the current page and leaves
            // pageNum as it is.
            override fun onFailed(what: Int) {
                super.onFailed(what)
                if (pageNum == 1) {
                    smartrefresh.finishRefresh(false)
                } else {
                    smartrefresh.finishLoadMore(false)
                }
            }
        }, true, showDialog)
    }
}
