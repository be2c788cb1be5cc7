/*
 * Shows a paged list of system messages that refreshes whenever the screen comes back into view,
 * and opens a message's detail page when it is tapped. On resume and on pull-to-refresh, pageNum
 * is reset to 1 and getData posts a page request with messageType "1". The response callbacks
 * replace or extend the shared list, redraw mAdapter and end the refresh or load-more gesture.
 * pageNum moves forward only after a reply whose code is "200", so a failed page is requested
 * again on the next load-more.
 */
package com.evnorix.education.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView
import com.evnorix.base.BaseActivity
import com.evnorix.bean.MsgList2
import com.evnorix.education.R
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.share.Params
import com.evnorix.utils.SPutils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.yolanda.nohttp.NoHttp
import kotlinx.android.synthetic.main.activity_system_message.*
import net.idik.lib.slimadapter.SlimAdapter
import net.idik.lib.slimadapter.viewinjector.IViewInjector
import org.json.JSONObject

/**
 *  消息——系统消息
 */
class SystemMessageActivity : BaseActivity() {

    /**
     * Backing list that the adapter is bound to; it is filled in place and never replaced, so
     * updateData in init only has to run once and notifyDataSetChanged keeps the view in step.
     */
    var list = ArrayList<MsgList2.DataBean.RowsBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_system_message)

        changeTitle("系统消息")

        init()
    }

    //模拟刷新
    override fun onResume() {
        super.onResume()
        // Resetting to 1 makes the reply clear the list before adding rows, so coming back from
        // the detail page reloads the first page rather than appending to it.
        pageNum = 1
        getData(true)
    }

    private fun init() {
        recyclerView.layoutManager = LinearLayoutManager(baseContext)

        // Each row opens WebViewActivity with type "1" and the message id, which is the only type
        // that activity loads a page for.
        mAdapter = SlimAdapter.create().register<MsgList2.DataBean.RowsBean>(R.layout.item_system_msg) { data, injector ->
            injector.clicked(R.id.ll_all) {
                var intent = Intent(baseContext, WebViewActivity::class.java)
                intent.putExtra("title", "消息详情")
                intent.putExtra("type", "1")
                intent.putExtra("id", data.id)
                startActivity(intent)
            }
            injector.text(R.id.tv_tiem, data.createTime)
                    .text(R.id.tv_title, data.messageTitle)
                    .text(R.id.tv_content, data.messageContent)
                    .with<TextView>(R.id.tv_title, object : IViewInjector.Action<TextView> {
                        override fun action(view: TextView?) {
                            // A messageStatus of "0" shows the title in black; any other value,
                            // including null, shows it in the tv_color_99 grey.
                            if (data.messageStatus == "0") {
                                view?.setTextColor(recyclerView.resources.getColor(R.color.black))
                            } else {
                                view?.setTextColor(recyclerView.resources.getColor(R.color.tv_color_99))
                            }
                        }
                    })
        }.attachTo(recyclerView).updateData(list)

        // Refresh resets pageNum to 1 before loading, while load-more keeps the counter already
        // moved on by the last successful reply.
        smartrefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout?) {
                getData(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout?) {
                pageNum = 1
                getData(false)
            }
        })
    }


    /**
     * The view flag is passed straight to CallServer: onResume passes true and the refresh
     * gestures pass false.
     */
    private fun getData(view: Boolean) {
        var request = NoHttp.createStringRequest(BaseHttpIP.msgList, Const.POST)
        var userBean = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", userBean.token)
        request.add(Params.page, pageNum.toString())
        request.add("messageType", "1")

        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, true, MsgList2::class.java) {
            override fun doWork(data: Any?, isOne: Boolean) {
                data as MsgList2
                // On page 1 the old rows are dropped first; any later page is appended, so after
                // pages 1 and 2 the list holds both pages' rows in order.
                if (pageNum == 1) { //下拉刷新
                    list.clear()
                }
                list.addAll(data.data.rows)
                mAdapter.notifyDataSetChanged()
            }

            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                if ("200" == obj.getString("code")) {
                    if (pageNum == 1) {
                        smartrefresh.finishRefresh(true)
                    } else {
                        smartrefresh.finishLoadMore(true)
                    }
                    // Only a "200" reply moves the counter on: after page 1 succeeds pageNum is 2,
                    // so the next load-more asks for page 2.
                    pageNum++
                    if (mAdapter.itemCount == 0) {
                        tv_noData.visibility = View.VISIBLE
                        val drawable = resources.getDrawable(R.mipmap.pic_ico109)
                        // 这一步必须要做,否则不会显示.
                        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                        tv_noData.setCompoundDrawables(null, drawable, null, null)
                    } else {
                        tv_noData.visibility = View.GONE
                    }
                } else {
                    // On a non-"200" code, pageNum picks which gesture to end as failed, and the
                    // counter is left unchanged.
                    if (pageNum == 1) {
                        smartrefresh.finishRefresh(false)
                    } else {
                        smartrefresh.finishLoadMore(false)
                    }
                }

            }

            override fun onFailed(what: Int) {
                super.onFailed(what)
                // A failed request also leaves pageNum unchanged, so a later load-more asks for
                // the same page again.
                if (pageNum == 1) {
                    smartrefresh.finishRefresh(false)
                } else {
                    smartrefresh.finishLoadMore(false)
                }
            }
        }, true, view)
    }
}
