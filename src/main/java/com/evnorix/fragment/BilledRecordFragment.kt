/*
 * Shows a paged list of invoice records in a pull-to-refresh RecyclerView. onViewCreated wires the
 * refresh and load-more callbacks and the row adapter through init_title, then fetches page 1.
 * getData posts the current pageNum with the user's token, replaces or extends the shared `list`,
 * and toggles an empty-state view once each request finishes. The page counter and the
 * `isLoadingMore` flag are shared by the load-more callback and getData, and they keep one page
 * request in flight at a time.
 */
package com.evnorix.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.evnorix.base.BaseFragment
import com.evnorix.bean.MyInvoice
import com.evnorix.education.R
import com.evnorix.model.CourseDetailsM
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.share.Params
import com.evnorix.utils.LoadUtils
import com.evnorix.utils.SPutils
import com.yolanda.nohttp.NoHttp
import net.idik.lib.slimadapter.SlimAdapter
import org.json.JSONObject

class BilledRecordFragment : BaseFragment() {

    private var model: CourseDetailsM? = null
    /**
     * Returns a new instance without setting any arguments, so it behaves exactly like inistance.
     */
    fun inistanceadapter(): BilledRecordFragment {
        val fragment = BilledRecordFragment()
        return fragment
    }

    fun inistance(): BilledRecordFragment {
        val fragment = BilledRecordFragment()
        return fragment
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        arguments

        return inflater.inflate(R.layout.fragment_unbill, container, false)
    }
    /**
     * Hides the whole root view while the fragment's menu is not visible and shows it again when
     * it is, but only once a view exists.
     */
    override
    fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (this.view!=null) {
            this.view!!.visibility = if (menuVisible) View.VISIBLE else View.GONE
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init_title()
        getData(true)
    }
    var datas: ArrayList<Any> = java.util.ArrayList<Any>()
    /**
     * Backing list handed to the adapter in init_title; getData mutates this same object, so
     * notifying the adapter is enough to show new rows.
     */
    var list: ArrayList<MyInvoice.DataBean> = java.util.ArrayList()
    override fun init_title() {
        // The load-more callback skips work while a request is pending, and it advances pageNum
        // before fetching. For example, page 3 becomes 4, and if that fetch fails, getData's
        // onFinally puts it back to 3.
        LoadUtils.loading(activity, requireView().findViewById(R.id.swipe_refreshbill), requireView().findViewById(R.id.recycle_listbill),false, object : LoadUtils.WindowCallBack {
            override fun doWork() {
                if (!isLoadingMore) {
                    isLoadingMore = true
                    pageNum++
                    getData(false)
                }
            }
        })
        // Setting pageNum to 1 makes getData's success handler clear the list before adding rows,
        // so a refresh replaces the data instead of appending to it.
        LoadUtils.refresh(activity, requireView().findViewById(R.id.swipe_refreshbill), object : LoadUtils.WindowCallBack {
            override fun doWork() {
                pageNum = 1
                getData(true)
            }
        })
        mAdapter = SlimAdapter.create().register<MyInvoice.DataBean>(R.layout.item_fapiao2) { data, injector ->
            injector.text(R.id.tv_danhao, "订单号：" + data.id)
            // When einvoice is "1", the row shows the email line in tv_kuaidi and hides the
            // courier block and the status text.
            if ("1" == data.einvoice) {
                injector.text(R.id.tv_type, "发票类型：电子发票")
                injector.gone(R.id.ll_kuaidi)

                injector.visible(R.id.tv_kuaidi)
                injector.text(R.id.tv_kuaidi, "邮箱：" + data.email)
                injector.gone(R.id.tv_statues)
            } else {
                injector.text(R.id.tv_type, "发票类型：纸质发票")
                val expressNo = data.expressNo
                // A paper invoice with an empty express number shows the status text in place of
                // courier details. With a number, it shows the courier name and tracking number.
                if (expressNo.length == 0) {
                    injector.gone(R.id.ll_kuaidi)

                    injector.gone(R.id.tv_kuaidi)
                    injector.visible(R.id.tv_statues)
                } else {
                    injector.text(R.id.tv_kuaidi, "快递名称：" + data.expressCompany)
                    injector.text(R.id.tv_kuaididanhao, "快递单号：" + data.expressNo)
                    injector.visible(R.id.ll_kuaidi)
                    injector.visible(R.id.tv_kuaidi)
                    injector.gone(R.id.tv_statues)
                }
            }
            injector.text(R.id.tv_data, "申请时间：" + data.createTime)
            injector.text(R.id.tv_fapiao_conten, "发票内容：" + data.invoiceBody)
            injector.text(R.id.tv_money, "商品金额：" + data.invoiceAmount)
            injector.text(R.id.tv_taitou, "抬头类型：" + data.typeName)
            // Copies this row's express number to the clipboard under a fixed label, then shows a
            // short toast.
            injector.clicked(R.id.tv_fuzhi) {
                val manager = activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                manager.primaryClip = ClipData.newPlainText("Label", data.expressNo)
                var sequence = "复制成功"
                if (!TextUtils.isEmpty(sequence)) {
                    Toast.makeText(activity, sequence, Toast.LENGTH_SHORT).show()
                }
            }

        }.attachTo(requireView().findViewById(R.id.recycle_listbill) as RecyclerView)
        // Binds the adapter to `list` itself rather than a copy, so later in-place changes are
        // picked up by notifyDataSetChanged.
        mAdapter.updateData<SlimAdapter>(list).notifyDataSetChanged()

    }

    private fun getData(isRefresh: Boolean) {
        val mRequest = NoHttp.createStringRequest(BaseHttpIP.myInvoicePage, Const.POST)
        val currentUser = SPutils.getCurrentUser(activity)
        mRequest.addHeader("Authorization", currentUser.token)
        mRequest.add(Params.page, pageNum.toString() + "")
        // This flag is captured by both callbacks and set only in doWork. onFinally reads it to
        // tell whether this request produced data.
        var loaded = false
        CallServer.getRequestInstance().add(activity, 0, mRequest, object : CustomHttpListener<Any>(activity, mRequest, true, MyInvoice::class.java) {
            override fun doWork(data: Any?, isOne: Boolean) {
                val bean = data as MyInvoice
                loaded = true
                // Whether to clear depends on pageNum rather than isRefresh, so any request for
                // page 1 discards the rows already loaded.
                if (pageNum == 1) {
                    list.clear()
                }
                list.addAll(bean.data)
                mAdapter.notifyDataSetChanged()
            }

            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                isLoadingMore = false
                // Only a failed load-more rolls the page back. A failed refresh leaves pageNum at
                // 1.
                if (!isRefresh && !loaded) {
                    pageNum--
                }
                // Stops the pull-to-refresh spinner whether the request succeeded or not.
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refreshbill).setRefreshing(false)
                val view1 = requireView().findViewById(R.id.empty_view) as LinearLayout
                // An empty list after any request hides the RecyclerView and shows the empty view
                // with its own image and hint text. Otherwise the list is shown and the empty view
                // hidden.
                if (list.isEmpty()) {
                    view1.visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.empty_img).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.empty_imgbill).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.empty_imgbill).setBackgroundResource(R.mipmap.mo_bill)
                    val viewById = requireView().findViewById<TextView>(R.id.empty_hint)
                    viewById.text = "你还没有已开票记录哦~\r\n赶快添加吧~"
                    requireView().findViewById<RecyclerView>(R.id.recycle_listbill).visibility = View.GONE
                } else {
                    view1.visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.recycle_listbill).visibility = View.VISIBLE
                }
            }
        }, true, isRefresh)
    }
}
