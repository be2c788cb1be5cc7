/*
 * Shows the user's invoice records as a paged list with pull-to-refresh and load-more. init binds
 * a SlimAdapter to the shared list and wires the refresh layout callbacks to getData. getData
 * posts the inherited pageNum with the user's token. On a response, page 1 replaces the list and
 * later pages are appended. onFinally advances pageNum only when the response code is "200", then
 * shows or hides the empty-state text.
 */
package com.evnorix.education.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.evnorix.base.BaseActivity
import com.evnorix.base.showToast
import com.evnorix.bean.MyInvoice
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
import kotlinx.android.synthetic.main.activity_billing_record.*
import net.idik.lib.slimadapter.SlimAdapter
import org.json.JSONObject

class BillingRecordActivity : BaseActivity() {

    /**
     * Rows shown by the adapter; getData clears it for page 1, appends later pages and then calls
     * notifyDataSetChanged on mAdapter.
     */
    var list = ArrayList<MyInvoice.DataBean>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_billing_record)
        changeTitle("开票记录")

        init()
        // The first load passes true as the isfirst flag forwarded to CallServer; refresh and
        // load-more pass false.
        getData(true)
    }

    /**
     * 初始化适配器
     */
    private fun init() {
        recyclerView.layoutManager = LinearLayoutManager(baseContext)

        // Each row reuses the same views for two layouts, so every branch below sets both visible
        // and gone states explicitly; otherwise a recycled row could keep the wrong views.
        mAdapter = SlimAdapter.create()
                .register<MyInvoice.DataBean>(R.layout.item_fapiao2) { bean, injector ->
                    injector.text(R.id.tv_danhao, "订单号：" + bean.id)

                    // Only "1" selects the electronic branch: the courier block is hidden and
                    // tv_kuaidi is reused to show the email. Any other value, null included, is
                    // treated as a paper invoice.
                    if ("1" == bean.einvoice) {
                        injector.text(R.id.tv_type, "发票类型：电子发票")
                        injector.gone(R.id.ll_kuaidi)
                        injector.visible(R.id.tv_kuaidi)
                        injector.text(R.id.tv_kuaidi, "邮箱：" + bean.email)
                        injector.gone(R.id.tv_statues)
                    } else {
                        injector.text(R.id.tv_type, "发票类型：纸质发票")
                        // For a paper invoice, a non-empty expressNo means it has shipped, so the
                        // courier company and tracking number are shown. Otherwise the courier
                        // views are hidden and tv_statues is shown instead.
                        if (bean.expressNo.length > 0) {
                            injector.text(R.id.tv_kuaidi, "快递名称：" + bean.expressCompany)
                            injector.text(R.id.tv_kuaididanhao, "快递单号：" + bean.expressNo)
                            injector.visible(R.id.ll_kuaidi)
                            injector.visible(R.id.tv_kuaidi)
                            injector.gone(R.id.tv_statues)
                        } else {
                            injector.gone(R.id.ll_kuaidi)
                            injector.gone(R.id.tv_kuaidi)
                            injector.visible(R.id.tv_statues)
                        }

                    }
                    injector.text(R.id.tv_data, "申请时间：" + bean.createTime)
                    injector.text(R.id.tv_fapiao_conten, "发票内容：" + bean.invoiceBody)
                    injector.text(R.id.tv_fapiao_money, "商品金额：" + bean.invoiceAmount)
                    injector.text(R.id.tv_taitou, "抬头类型：" + bean.typeName)
                    // Copies this row's expressNo to the clipboard as plain text.
                    injector.clicked(R.id.tv_fuzhi, View.OnClickListener { v ->
                        val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        cmb.primaryClip = ClipData.newPlainText("Label", bean.expressNo)
                        showToast("复制成功")
                    })
                }
                .attachTo(recyclerView).updateData(list)

        smartrefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout?) {
                getData(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout?) {
                // Refresh resets to page 1 so doWork clears the list before adding results.
                // Load-more keeps the pageNum that the last successful response already advanced.
                pageNum = 1
                getData(false)
            }
        })
    }

    /**
     * 获取数据
     */
    private fun getData(isfirst: Boolean) {
        val url = BaseHttpIP.myInvoicePage
        val request = NoHttp.createStringRequest(url, Const.POST)
        val user = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", user.token)
        // For example, after two successful loads pageNum is 3, so the next load-more asks for
        // page 3.
        request.add(Params.page, pageNum.toString() + "")
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, true, MyInvoice::class.java) {
            override fun doWork(data: Any?, isOne: Boolean) {
                val invoice = data as MyInvoice
                // The page number picks both the list action and which animation is finished,
                // clearing the list on refresh or ending load-more on later pages.
                if (pageNum == 1) {
                    list.clear()
                    smartrefresh.finishRefresh(true)
                } else {
                    smartrefresh.finishLoadMore(true)
                }
                list.addAll(invoice.data)
                mAdapter.notifyDataSetChanged()
            }

            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                // Only a "200" code advances pageNum. Any other code leaves the page unchanged, so
                // the same page is requested again, and the matching animation ends as failed.
                if ("200" == obj.getString("code")) {
                    pageNum++
                } else { //加载失败
                    if (pageNum == 1)
                        smartrefresh.finishRefresh(false)
                    else
                        smartrefresh.finishLoadMore(false)
                }
                // The empty-state text follows the adapter's item count. It appears when nothing
                // has been loaded yet, for example when page 1 is empty.
                if (mAdapter.itemCount > 0) {
                    tv_noData.visibility = View.GONE
                } else {
                    tv_noData.visibility = View.VISIBLE
                }
            }

            // A network failure leaves pageNum unchanged and only stops the spinner that matches
            // the current page.
            override fun onFailed(what: Int) {
                super.onFailed(what)
                if (pageNum == 1)
                    smartrefresh.finishRefresh(false)
                else
                    smartrefresh.finishLoadMore(false)
            }
        }, true, isfirst)

    }

}
