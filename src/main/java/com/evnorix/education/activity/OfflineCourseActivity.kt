/*
 * Lists listString in item_offlinecourse rows. Each row shows the launcher icon and a fixed
 * sign-up text, and tapping ll_baoming opens CourseDetailsActivity.
 */
package com.evnorix.education.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.evnorix.base.BaseActivity
import com.evnorix.education.R

import net.idik.lib.slimadapter.SlimAdapter

class OfflineCourseActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_offline_course)
        changeTitle("")
        init()
    }

    private fun init() {
        var recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(baseContext)
        // Here updateData is chained straight after attachTo and the result is not kept; mAdapter
        // holds the attached adapter.
        mAdapter = SlimAdapter.create()
            .register<String>(R.layout.item_offlinecourse) { data, injector ->
                injector.clicked(R.id.ll_baoming,
                    View.OnClickListener {
                        // The intent carries no extras, so every row opens CourseDetailsActivity
                        // with the same input.
                        startActivity(Intent(baseContext,
                            CourseDetailsActivity::class.java))
                    })
                injector.image(R.id.roundedImg, R.mipmap.ic_launcher)
                injector.text(R.id.tv_text, "云帆课程12月20日线下开始报名")
            }.attachTo(findViewById<RecyclerView>(R.id.recyclerView))
            .updateData(listString)
    }

}
