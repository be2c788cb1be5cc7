/*
 * Shows the e-books from the index endpoint in a three-column grid. onCreate wires the grid to
 * list_book and then requests page 1, and the fictions in the reply replace the list's contents
 * before the grid is redrawn.
 */
package com.evnorix.education

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import com.evnorix.adapter.EbookAdapter
import com.evnorix.base.BaseActivity
import com.evnorix.model.IndexM
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.share.Params
import com.yolanda.nohttp.NoHttp
import kotlinx.android.synthetic.main.activity_ebook.*

/**
 * The 电子书 screen opened from the home page: the e-books of the home page's answer, listed
 * through EbookAdapter.
 */
class EBookActivity : BaseActivity() {
    // Shared by reference with the adapter, so it is filled in place and never reassigned.
    var list_book = ArrayList<IndexM.DataBean.FictionsBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ebook)
        init_title("电子书")
        recycle_book.layoutManager = GridLayoutManager(baseContext, 3)
        recycle_book.adapter = EbookAdapter(baseContext, list_book)
        getData(true)
    }

    private fun getData(isShow: Boolean) {
        val request = NoHttp.createStringRequest(BaseHttpIP.index, Const.POST)
        // The page is fixed at 1, so only the first page's books are shown.
        request.add(Params.page, 1)
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<IndexM>(baseContext, request, true, IndexM::class.java) {
            override fun doWork(data: IndexM, isOne: Boolean) {
                // Clearing first keeps a repeated load from doubling the books before the grid is
                // redrawn.
                list_book.clear()
                list_book.addAll(data.data.fictions)
                recycle_book.adapter!!.notifyDataSetChanged()
            }
        }, true, isShow)
    }
}
