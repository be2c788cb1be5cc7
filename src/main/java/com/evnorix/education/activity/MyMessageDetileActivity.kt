/*
 * Shows a paged list of the current user's messages, each tied to an order, loaded from the
 * msgList endpoint with pull-to-refresh and load-more. pageNum drives the paging: onResume and
 * pull-to-refresh reset it to 1, and each fetch sends it as the page parameter. A response whose
 * code is "200" advances it, so the next load-more asks for the following page. The adapter is
 * bound to list, so fetched rows are added to list and the adapter is then notified. Tapping a row
 * opens the order detail screen for its orderId.
 */
package com.evnorix.education.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView

import com.evnorix.base.BaseActivity
import com.evnorix.bean.MsgList
import com.evnorix.bean.User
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

import kotlinx.android.synthetic.main.activity_my_message_detile.*

import net.idik.lib.slimadapter.SlimAdapter
import net.idik.lib.slimadapter.SlimInjector
import net.idik.lib.slimadapter.viewinjector.IViewInjector

import org.json.JSONObject

class MyMessageDetileActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_message_detile)
        changeTitle("我的消息")
        init()
    }
    override fun onResume() {
        super.onResume()
        // Resuming always restarts at page 1, so the list is rebuilt rather than appended to. This
        // keeps read status current after returning from an order detail screen.
        pageNum = 1
        getData(false)
    }

    private fun init() {
        recyclerView.setLayoutManager(LinearLayoutManager(baseContext))
        mAdapter = SlimAdapter.create()
                .register(R.layout.item_msg, object : SlimInjector<MsgList.DataBean.RowsBean> {
                    override fun onInject(data: MsgList.DataBean.RowsBean, injector: IViewInjector<out IViewInjector<*>>) {

                        injector.text(R.id.tv_time, data.createTime)
                                .text(R.id.tv_title, data.orderTitle)
                        // tv_content shows orderBody when present. A null body clears the text, so a
                        // recycled row does not keep whatever text the view last held.
                        if (data.orderBody != null) {
                            injector.text(R.id.tv_content, data.orderBody)
                        } else {
                            injector.text(R.id.tv_content, "")
                        }
                        injector.text(R.id.tv_dindanhao,"订单编号："+data.orderId)
                                .text(R.id.tv_time1,"订单时间："+data.createTime)
                                .clicked(R.id.cv_msg, View.OnClickListener {
                                    // The orderId is turned into a string before it is put in the
                                    // Intent, so the detail screen receives it as a String extra.
                                    startActivity(Intent(baseContext , MsgOrderDetailsActivity::class.java).putExtra("orderId",""+data.orderId))
                                })
                                .with<TextView>(R.id.tv_title, object : IViewInjector.Action<TextView> {
                                    override fun action(view: TextView) {

                                        // A messageStatus of exactly "0" shows the title in black;
                                        // any other value, null included, uses tv_color_99. The
                                        // same rule is applied to tv_content below.
                                        if (data.messageStatus == "0") {
                                            view.setTextColor(recyclerView.resources.getColor(R.color.black))
                                        } else {
                                            view.setTextColor(recyclerView.resources.getColor(R.color.tv_color_99))
                                        }
                                    }
                                })
                                .with<TextView>(R.id.tv_content, object : IViewInjector.Action<TextView> {
                                    override fun action(view: TextView) {

                                        if (data.messageStatus == "0") {
                                            view.setTextColor(recyclerView.resources.getColor(R.color.black))
                                        } else {
                                            view.setTextColor(recyclerView.resources.getColor(R.color.tv_color_99))
                                        }
                                    }
                                })
                    }

                })
                .attachTo(recyclerView).updateData(list)


        smartrefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Load-more reuses the current pageNum, which the last successful response has already
            // advanced past the pages already shown.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getData(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNum = 1
                getData(false)
            }
        })
    }


    /**
     * This is the same list instance handed to updateData in init, so it is changed in place and
     * never replaced.
     */
    var list = arrayListOf<MsgList.DataBean.RowsBean>()

    private fun getData(loading: Boolean) {
        val request = NoHttp.createStringRequest(BaseHttpIP.msgList, Const.POST)
        var user: User = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", user.token)
        request.add(Params.page, "" + pageNum)
        // Every request sends messageType "2", which fixes the kind of messages this screen lists.
        request.add("messageType", "2")
        CallServer.getRequestInstance()
                .add(baseContext, 0, request, object : CustomHttpListener<MsgList>(baseContext, request, true, MsgList::class.java) {

                    override fun doWork(result: MsgList?, isCache: Boolean) {
                        (result as MsgList).run {
                            // Only a page-1 response clears the list; later pages are appended.
                            // For example, refresh loads page 1 and 10 rows, then load-more
                            // requests page 2 and adds its rows after them.
                            if (pageNum == 1) {
                                list.clear()
                            }
                            list.addAll(result.data.rows)
                            mAdapter.notifyDataSetChanged()
                        }
                    }

                    override fun onFinally(obj: JSONObject) {
                        super.onFinally(obj)
                        // The refresh or load-more indicator is stopped as a success only when the
                        // response code is "200". Both checks use the page just requested, because
                        // pageNum is incremented only after them.
                        if ("200" == obj.getString("code")) {
                            if (pageNum == 1) {
                                smartrefresh.finishRefresh(true)
                            } else {
                                smartrefresh.finishLoadMore(true)
                            }
                            // After a successful page 1, pageNum becomes 2, so the next load-more
                            // requests page 2. A failed response leaves pageNum unchanged, so the
                            // same page is retried.
                            pageNum++
                            if (mAdapter.itemCount == 0) {
                                tv_noData.visibility = View.VISIBLE
                                var drawable = resources.getDrawable(R.mipmap.pic_ico109)
                                // setCompoundDrawables draws nothing unless the drawable has
                                // bounds, so the bounds are set to its own minimum size first.
                                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                                tv_noData.setCompoundDrawables(null, drawable, null, null)
                            } else {
                                tv_noData.visibility = View.GONE
                            }
                        } else {
                            if (pageNum == 1) {
                                smartrefresh.finishRefresh(false)
                            } else {
                                smartrefresh.finishLoadMore(false)
                            }
                        }

                    }

                    // On a network failure only the indicator for the page in flight is stopped as
                    // failed; list and pageNum stay as they were.
                    override fun onFailed(what: Int) {
                        super.onFailed(what)
                        if (pageNum == 1) {
                            smartrefresh.finishRefresh(false)
                        } else {
                            smartrefresh.finishLoadMore(false)
                        }
                    }


                }, true, loading)
    }


}
