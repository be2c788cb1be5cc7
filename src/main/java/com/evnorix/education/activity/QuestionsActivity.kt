/*
 * Shows the list of common questions, loaded once from the server. One POST request fills a list
 * that the SlimAdapter is already bound to. Tapping a row opens the help web page for that
 * question's id and title. Pull-to-refresh and load-more are turned off, so the list only ever
 * gets this single load.
 */
package com.evnorix.education.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.evnorix.base.BaseActivity
import com.evnorix.bean.IssuePage
import com.evnorix.education.R
import com.evnorix.education.WebviewHelpActivity
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yolanda.nohttp.NoHttp

import net.idik.lib.slimadapter.SlimAdapter
import net.idik.lib.slimadapter.SlimInjector

class QuestionsActivity : BaseActivity() {
    /**
     * The adapter is bound to this same list object, so adding to it and notifying the adapter is
     * enough to update the rows.
     */
    var list: ArrayList<IssuePage.DataBean> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_questions)
        changeTitle("常见问题")
        // init must run before getData, because doWork uses mAdapter, which is assigned in init.
        init()
        getData(true)
    }

    private fun init() {
        // 禁止"加载更多"
        findViewById<SmartRefreshLayout>(R.id.smartrefresh).setEnableLoadMore(false)
        // 禁止"下拉刷新"
        findViewById<SmartRefreshLayout>(R.id.smartrefresh).setEnableRefresh(false)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(baseContext)
        mAdapter = SlimAdapter.create().register(R.layout.item_wenti, SlimInjector<IssuePage.DataBean> { data, injector ->
            injector.text(R.id.tv_title, data.htmlTitle)
            // Each row's listener captures its own data item, so the extras sent match the tapped
            // question.
            injector.clicked(R.id.ll_kai, View.OnClickListener {
                val intent = Intent(baseContext, WebviewHelpActivity::class.java)
                intent.putExtra("id", data.id)
                intent.putExtra("title", data.htmlTitle)
                startActivity(intent)
            })
        }).attachTo(findViewById<RecyclerView>(R.id.recyclerView)).updateData(list)
    }

    private fun getData(isLoading: Boolean) {
        val request = NoHttp.createStringRequest(BaseHttpIP.issuePage, Const.POST)
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, true, IssuePage::class.java) {
            override fun doWork(data: Any?, isOne: Boolean) {
                // The listener is built with IssuePage::class.java, so data arrives as that type;
                // a different type would throw here.
                data as IssuePage
                // addAll appends rather than replaces, so a second call to getData would show
                // every question twice.
                list.addAll(data.data)
                mAdapter.notifyDataSetChanged()
            }
        }, true, isLoading)
    }
}
