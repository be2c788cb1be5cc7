/*
 * Shows the current user's conversion records in a pull-to-refresh list. onCreate sets the layout
 * and title, then requests the list, and the refresh callback repeats the same request. Each
 * response replaces List_data and pushes it into the adapter. showEmpty then swaps between the
 * list and the empty view, and the refresh spinner is stopped.
 */
package com.evnorix.education

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.evnorix.base.BaseActivity
import com.evnorix.bean.ChangeRecordBean
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.LoadUtils
import com.evnorix.utils.SPutils
import com.yolanda.nohttp.NoHttp
import kotlinx.android.synthetic.main.activity_change_record.*
import net.idik.lib.slimadapter.SlimAdapter
import net.idik.lib.slimadapter.SlimInjector
import net.idik.lib.slimadapter.viewinjector.IViewInjector
import org.json.JSONObject

/**
 * 转换记录
 */

class ChangeRecordActivity : BaseActivity() {
    override fun init_title() {
        super.init_title()
        LoadUtils.refresh(this, swipe_refresh, object : LoadUtils.WindowCallBack {
            override fun doWork() {
                getrecordistData(true)
            }

        })
        LoadUtils.loading(this, swipe_refresh, recycle_list, false, object : LoadUtils.WindowCallBack {
            override fun doWork() {

            }
        })
        // Each row shows the certificate number, the name wrapped in book-title marks, the
        // creation time and an audit label mapped from auditState "1", "2" or "3"; any other value
        // leaves the label text as it was.
        mAdapter = SlimAdapter.create().register(R.layout.item_changerecord, object : SlimInjector<ChangeRecordBean.DataBean> {
            override fun onInject(bean: ChangeRecordBean.DataBean, injector: IViewInjector<out IViewInjector<*>>) {
                injector.text(R.id.tv_certificate_code, bean.certificateNum)
                        .with(R.id.tv_certificate_statues, IViewInjector.Action<TextView> {
                            if (bean.auditState.equals("1")) {
                                it.text = "待审核"
                            } else if (bean.auditState.equals("2")) {
                                it.text = "审核通过"
                            } else if (bean.auditState.equals("3")) {
                                it.text = "审核不通过"
                            }
                        })
                        .text(R.id.tv_certificate_name, "《" + bean.certificateName + "》")
                        .text(R.id.tv_certificate_time, bean.createTime)
            }

        }).attachTo(recycle_list)


    }

    /**
     * Shared backing list: the network callback fills it, the adapter is handed it, and showEmpty
     * reads it to decide which view is visible.
     */
    var List_data: ArrayList<ChangeRecordBean.DataBean> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_record)
        init_title("转换记录")
        getrecordistData(true)
    }

    private fun getrecordistData(load: Boolean) {
        val request = NoHttp.createStringRequest(BaseHttpIP.GetChangeList, Const.POST)
        val loginBean = SPutils.getCurrentUser(baseContext)
        // The stored login token is sent as the Authorization header; the token is read straight
        // from the current user, so a logged-in user is expected here.
        request.addHeader("Authorization", loginBean.token)
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, true, ChangeRecordBean::class.java) {
            override fun doWork(any: Any, isCache: Boolean) {
                val bean = any as ChangeRecordBean
                // Clearing before adding makes each refresh replace the rows instead of appending
                // duplicates; for example, two pulls over 5 records still show 5 rows.
                List_data.clear()
                List_data.addAll(bean.data)
                mAdapter.updateData(List_data).notifyDataSetChanged()
            }

            override fun onFinally(jsonObject: JSONObject?) {
                super.onFinally(jsonObject)
                // Runs after the adapter update, so the empty view follows the list's current
                // size; the spinner started by pull-to-refresh is then stopped.
                showEmpty()
                swipe_refresh.setRefreshing(false);
            }
        }, true, load)
    }


    fun showEmpty() {
        // An empty list hides the list and the image and shows only the hint; otherwise the list
        // returns and the empty view is hidden.
        if (List_data.isEmpty()) {
            recycle_list.visibility = View.GONE
            empty_view.visibility = View.VISIBLE
            empty_img.visibility = View.GONE
            empty_hint.text = "暂无数据"
        } else {
            recycle_list.visibility = View.VISIBLE
            empty_view.visibility = View.GONE
        }
    }
}
