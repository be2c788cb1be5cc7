/*
 * Shows the signed-in user's orders one page at a time, filtered by the orderStatus argument, and
 * sends taps on each order to detail, payment, invoice or delete screens and requests.
 * onViewCreated reads the filter, init builds the adapter over orderlist and wires pull-to-refresh
 * and load-more, and getData posts the filter and page number, replacing orderlist on page 1 and
 * appending on later pages. page is shared state: refresh and the EventBus "freshen" event set it
 * to 1, and only a response whose code is "200" advances it. delOrder deletes a closed order on
 * the server and then drops it from orderlist. EventBus registration lasts from the first
 * onCreateView until onDestroy.
 */
package com.evnorix.education.activity.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.evnorix.base.BaseFragment
import com.evnorix.bean.OrderList
import com.evnorix.education.ClassDetailActivity
import com.evnorix.education.ExamPayActivity
import com.evnorix.education.LiveBuyActivity
import com.evnorix.education.LiveDetailActivity
import com.evnorix.education.R
import com.evnorix.education.activity.CourseDetailsActivity
import com.evnorix.education.activity.ImmediatePayActivity
import com.evnorix.education.activity.OrderDetailsActivity
import com.evnorix.education.activity.ReceiptActivity
import com.evnorix.even.OrderPay
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.share.Params
import com.evnorix.utils.LogUtils
import com.evnorix.utils.SPutils
import com.evnorix.utils.ToolUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.yolanda.nohttp.NoHttp

import kotlinx.android.synthetic.main.recyclerview_list.*

import net.idik.lib.slimadapter.SlimAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class OrderFragment : BaseFragment(), View.OnClickListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The check is needed because onCreateView can run again for the same instance while the
        // registration from the first run is still active, and EventBus throws if a subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        return inflater.inflate(R.layout.recyclerview_list, container, false)
    }

    /**
     * Hides the root view (GONE) whenever the fragment is not the menu-visible one; calls that
     * arrive before the view exists change nothing.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (view != null) {
            view!!.visibility = if (menuVisible) View.VISIBLE else View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // arguments must be set, or the !! throws; a missing or empty "orderStatus" becomes "",
        // which is still sent as the filter on every list request.
        orderStatus = if (TextUtils.isEmpty(arguments!!.getString("orderStatus"))) "" else arguments!!.getString("orderStatus")
        init()
        getData(false)
    }

    // Reloads the list from the first page when a "freshen" event is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun ggg(even: OrderPay) {
        // Only the "freshen" value triggers a reload; any other OrderPay value is ignored here.
        when (even.even) {
            "freshen" -> {
                // Resetting to 1 makes the response handler clear orderlist instead of appending
                // to it.
                page = 1
                getData(false)
            }
        }
    }

    /**
     * The one list the adapter shows; getData and delOrder change it in place and then notify the
     * adapter instead of handing it a new list.
     */
    var orderlist: ArrayList<OrderList.DataBean.RowsBean> = ArrayList()
    private fun init() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Each bind sets every view of a row from its RowsBean, because rows are recycled and
        // would otherwise keep text, visibility or click handlers from an earlier order.
        mAdapter = SlimAdapter.create()
                .register<OrderList.DataBean.RowsBean>(R.layout.item_neworder) { data, injector ->
                    injector.findViewById<LinearLayout>(R.id.cl_item).setOnClickListener {
                        // Course, live and class orders open their own detail screen with
                        // targetId, orderId and applyType; every other entity type opens
                        // OrderDetailsActivity with the order's pay and target data.
                        if ("OT_OFFCOURSE" == data.orderEntity) {
                            startActivity(Intent(recyclerView.context, CourseDetailsActivity::class.java)
                                    .putExtra("id", data.targetId)
                                    .putExtra("orderId", data.orderId)
                                    .putExtra("applyType", data.applyType))
                        } else if ("OT_LIVE" == data.orderEntity) {
                            startActivity(Intent(recyclerView.context, LiveDetailActivity::class.java)
                                    .putExtra("id", data.targetId)
                                    .putExtra("orderId", data.orderId)
                                    .putExtra("applyType", data.applyType))

                        } else if ("OT_COURSE" == data.orderEntity) {
                            startActivity(Intent(recyclerView.context, ClassDetailActivity::class.java)
                                    .putExtra("id", data.targetId)
                                    .putExtra("orderId", data.orderId)
                                    .putExtra("applyType", data.applyType))
                        } else {
                            startActivity(Intent(recyclerView.context, OrderDetailsActivity::class.java)
                                    .putExtra("orderId", data.orderId)
                                    .putExtra("payType", data.payType)
                                    .putExtra("targetEntity", data.orderEntity)
                                    .putExtra("targetId", data.targetId))
                        }
                    }
                    // The details button always opens OrderDetailsActivity, whatever the entity
                    // type.
                    injector.findViewById<TextView>(R.id.tv_xq).setOnClickListener {
                        startActivity(Intent(recyclerView.context, OrderDetailsActivity::class.java)
                                .putExtra("orderId", data.orderId)
                                .putExtra("payType", data.payType)
                                .putExtra("targetEntity", data.orderEntity)
                                .putExtra("targetId", data.targetId))
                    }
                    injector.text(R.id.textView9, "订单编号：" + data.orderId)
                    // Defaults for every row: the action button shown, textView14 hidden; the
                    // status branches below then adjust them.
                    injector.visible(R.id.tv_zhifu)
                    injector.gone(R.id.textView14)
                    when (data.orderStatus) {
                        "OS_UNPAID" -> {
                            injector.text(R.id.textView10, "待支付")
                            // With applyType "2" an unpaid order gets no pay button, and
                            // textView14 is shown in its place.
                            if (data.applyType=="2") {
                                injector.visibility(R.id.tv_zhifu, View.GONE)
                                injector.visible(R.id.textView14)
                            }else{
                                injector.gone(R.id.textView14)
                                injector.text(R.id.tv_zhifu, "立即支付")
                                // Orders with payType "offline" get no pay button.
                                if ("offline"==data.payType) {
                                    injector.visibility(R.id.tv_zhifu, View.GONE)
                                }else{
                                    injector.visibility(R.id.tv_zhifu, View.VISIBLE)
                                    injector.clicked(R.id.tv_zhifu) {
                                        // The payment screen depends on the entity: offline
                                        // courses and top-ups go to ImmediatePayActivity (only
                                        // offline courses add view=1), "OT-EXAM" goes to
                                        // ExamPayActivity with just the orderId, and everything
                                        // else goes to LiveBuyActivity.
                                        if ("OT_OFFCOURSE" == data.orderEntity) {
                                            var intent = Intent(recyclerView.context, ImmediatePayActivity::class.java)
                                            intent.putExtra("title", data.courseTitle)
                                            intent.putExtra("url", data.courseImage)
                                            // Concatenating with "" stores the amount as a String
                                            // extra, whatever type orderAmount has.
                                            intent.putExtra("price", "" + data.orderAmount)
                                            intent.putExtra("orderid",data.orderId)
                                            intent.putExtra("applyType", data.applyType)
                                            intent.putExtra("view", 1)
                                            this@OrderFragment.startActivity(intent)
                                        } else if("OT_TOP" == data.orderEntity) {//充值
                                            var intent = Intent(recyclerView.context, ImmediatePayActivity::class.java)
                                            intent.putExtra("title", data.courseTitle)
                                            intent.putExtra("url", data.courseImage)
                                            intent.putExtra("applyType", data.applyType)
                                            intent.putExtra("price", "" + data.orderAmount)
                                            intent.putExtra("orderid",data.orderId)
                                            this@OrderFragment.startActivity(intent)
                                        }else if("OT-EXAM" == data.orderEntity){
                                            var intent = Intent(recyclerView.context, ExamPayActivity::class.java)
                                            intent.putExtra("orderId", data.orderId)
                                            this@OrderFragment.startActivity(intent)
                                        }else {
                                            var type: String = ""
                                            // Maps the entity to LiveBuyActivity's type code, e.g.
                                            // OT_LIVE gives "3" and OT_VIP gives "5"; an entity
                                            // not listed leaves type as "".
                                            when (data.orderEntity) {
                                                "OT_COURSE"->{
                                                    type = "1"
                                                }
                                                "OT_APPRAISAL"->{
                                                    type = "2"
                                                }
                                                "OT_LIVE"->{
                                                    type = "3"
                                                }
                                                "OT_VIP"->{
                                                    type = "5"
                                                }
                                            }
                                            startActivity(Intent(recyclerView.context, LiveBuyActivity::class.java).putExtra("type", type)
                                                    .putExtra("id", data.targetId)
                                                    .putExtra("orderId",data.orderId)
                                                    .putExtra("applyType", data.applyType)
                                                    .putExtra("Ordertype", data.orderEntity))
                                        }
                                    }
                                }
                            }

                        }
                        "OS_FINISH" -> {
                            injector.text(R.id.textView10, "已完成")
                            // isInvoice "1" hides the action; any other value offers an invoice
                            // request that opens ReceiptActivity for this order.
                            if (data.isInvoice=="1") {
                                injector.gone(R.id.tv_zhifu)
                            }else{
                                injector.text(R.id.tv_zhifu, "申请发票")
                                injector.clicked(R.id.tv_zhifu) {
                                    startActivity(Intent(recyclerView.context, ReceiptActivity::class.java)
                                            .putExtra("orderId", data.orderId))
                                }
                            }

                        }
                        "OS_CLOSE" -> {
                            injector.text(R.id.textView10, "已关闭")

                            injector.text(R.id.tv_zhifu, "删除订单")
                            injector.clicked(R.id.tv_zhifu) {
                                // Only the orderId is passed; the row is found by it when the
                                // answer arrives, so removals or a reload meanwhile do not matter.
                                delOrder(data.orderId)
                            }

                        }
                    }
                    // Loads courseImage into the rounded image through ToolUtils, also passing a
                    // bundled mipmap resource.
                    ToolUtils.setImageViewPic(recyclerView.context, injector.findViewById<ImageView>(R.id.roundedImageView2), R.mipmap.mo_340190, data.courseImage)

                    injector.text(R.id.textView11, data.courseTitle)
                    // The amount is shown as received, prefixed with the yuan sign.
                    injector.text(R.id.textView13, "¥" + data.orderAmount)
                }
                .attachTo(recyclerView).updateData(orderlist)


        // Refresh restarts from page 1; load-more sends the current page, which already points at
        // the next page because onFinally advanced it after the last successful response.
        smartrefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout?) {
                page = 1
                getData(false)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout?) {
                getData(false)
            }
        })
    }

    /**
     * Posts the status filter and the current page with the user's token; b is passed unchanged as
     * the last argument to CallServer.
     */
    private fun getData(b: Boolean) {
        var request = NoHttp.createStringRequest(BaseHttpIP.orderList, Const.POST)
        var currentUser = SPutils.getCurrentUser(context)
        request.addHeader("Authorization", currentUser.token)
        request.add("orderStatus", orderStatus)
        request.add(Params.page, "" + page)
        LogUtils.i("aaaa", orderStatus)
        LogUtils.i("aaaa", page.toString() + "")

        CallServer.getRequestInstance().add(context, 0, request, object : CustomHttpListener<Any>(context, request, true, OrderList::class.java) {
            override fun doWork(data: Any, isOne: Boolean) {
                // The listener was built with OrderList::class.java, so the parsed body arrives as
                // an OrderList.
                data as OrderList
                // On page 1 the old rows are dropped before the new ones are added; on later pages
                // rows are appended. Safe calls are used because the synthetic views are null if
                // the fragment's view is gone when the answer arrives.
                if (page == 1) {
                    orderlist.clear()
                    smartrefresh?.finishRefresh(true)
                } else {
                    smartrefresh?.finishLoadMore(true)
                }
                orderlist.addAll(data.data.rows)
                mAdapter.notifyDataSetChanged()
                // The empty-state text follows the adapter's count after the merge: a page-1
                // answer with zero rows clears the list and shows tv_noData.
                if (mAdapter.itemCount > 0) {
                    tv_noData?.visibility = View.GONE
                } else {
                    tv_noData?.visibility = View.VISIBLE
                }
            }

            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                // page moves forward only on code "200"; for example, a successful page 1 sets
                // page to 2, so the next load-more asks for page 2, while any other code leaves
                // page unchanged so the same page is requested again.
                if ("200".equals(obj.getString("code"))) {
                    page++
                } else if (smartrefresh == null) {
                } else if (page == 1) {
                    smartrefresh.finishRefresh(false)
                } else {
                    smartrefresh.finishLoadMore(false)
                }
            }

            // A failed request leaves page as it was and only stops the refresh or load-more
            // spinner with a failure result.
            override fun onFailed(what: Int) {
                super.onFailed(what)
                if (smartrefresh == null) return
                if (page == 1) {
                    smartrefresh.finishRefresh(false)
                } else {
                    smartrefresh.finishLoadMore(false)
                }
            }
        }, true, b)
    }

    /**
     * Posts the orderId with the user's token; unlike getData it uses activity as the context and
     * expects a plain JSONObject body.
     */
    internal fun delOrder(s: String) {
        var request = NoHttp.createStringRequest(BaseHttpIP.delOrder, Const.POST)
        var currentUser = SPutils.getCurrentUser(activity)
        request.addHeader("Authorization", currentUser.token)
        request.add("orderId", s)
        CallServer.getRequestInstance().add(activity, 0, request, object : CustomHttpListener<Any>(activity, request, false, JSONObject::class.java) {
            override fun doWork(data: Any?, isOne: Boolean) {
                data as JSONObject
                // Removes the order whose orderId matches; the adapter is then refreshed in full
                // rather than by a single-item removal.
                orderlist.removeAll { it.orderId == s }
                mAdapter.notifyDataSetChanged()
            }
        }, true, true)
    }

    /**
     * The next page to request; it starts at 1, is reset to 1 by refresh and by the "freshen"
     * event, and is advanced only in onFinally.
     */
    var page: Int = 1
    /**
     * Set once in onViewCreated from the arguments and sent with every list request.
     */
    var orderStatus = ""

    /**
     * Ends the EventBus registration made in onCreateView, so the fragment receives no more
     * OrderPay events after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
