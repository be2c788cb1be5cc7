/*
 * Lists listString in item_record rows, each with ll_check visible and ll_shoucagn hidden. The
 * title bar is given an "编辑" action, and getData runs only after init so the adapter exists when
 * it is called.
 */
package com.evnorix.education.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.evnorix.base.BaseActivity
import com.evnorix.education.R

import net.idik.lib.slimadapter.SlimAdapter

class OfflineBufferActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_offline_buffer)
        init_title()
        changeTitle("", "编辑")
        init()
        getData()
    }

    private fun init() {
        var recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(baseContext)
        // The binder sets only view visibility, so every row looks the same whatever its string.
        mAdapter = SlimAdapter.create()
            .register<String>(R.layout.item_record) { data, injector ->
                injector.visibility(R.id.ll_check,View.VISIBLE)
                injector.visibility(R.id.ll_shoucagn,View.GONE)
            }
            .attachTo(recyclerView)
        mAdapter.updateData(listString).notifyDataSetChanged()

    }

}
