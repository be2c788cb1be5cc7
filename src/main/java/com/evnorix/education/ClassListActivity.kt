/*
 * Builds a course-directory screen: a swipe-to-refresh RecyclerView whose rows a SlimAdapter binds
 * from a list of strings. init_title wires the load-more and refresh callbacks through LoadUtils,
 * then attaches the adapter and feeds it the list.
 */
package com.evnorix.education

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView

import com.evnorix.base.BaseActivity
import com.evnorix.utils.LoadUtils

import net.idik.lib.slimadapter.SlimAdapter
import net.idik.lib.slimadapter.SlimInjector

class ClassListActivity : BaseActivity() {
    /**
     * Backing list for the adapter; each string yields one item_classlist row.
     */
    var List_data = ArrayList<String>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_class_list)
        init_title("课程目录")
    }

    override fun init_title() {
        super.init_title()
        // doWork only sets isLoadingMore when it is clear, so a repeated trigger changes nothing.
        LoadUtils.loading(this, findViewById<SwipeRefreshLayout>(R.id.swipe_refresh), findViewById<RecyclerView>(R.id.recycle_list), false, object : LoadUtils.WindowCallBack {
            override fun doWork() {
                if (!isLoadingMore) {
                    isLoadingMore = true
                }
            }
        })
        LoadUtils.refresh(this, findViewById<SwipeRefreshLayout>(R.id.swipe_refresh), object : LoadUtils.WindowCallBack {
            override fun doWork() {
                // Ending a refresh only hides the spinner; List_data is left as it was.
                findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setRefreshing(false)
            }
        })
        mAdapter = SlimAdapter.create()
                .register<String>(R.layout.item_classlist, SlimInjector<String> { data, injector ->
                    injector.text(R.id.tv_text,"1111")
                })
                .attachTo(findViewById<RecyclerView>(R.id.recycle_list))
        // Fill the list with three placeholder rows
        for (i in 0..2) {
            List_data.add("")
        }
        // After the loop, the adapter redraws three rows.
        mAdapter.updateData(List_data).notifyDataSetChanged()

    }
}
