/*
 * Builds a TextView tag from R.layout.tv for each child category shown by
 * ForceshiCourseItemInjector, setting its text to courseTypeName.
 */
package com.evnorix.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.evnorix.bean.AllCourseBean
import com.evnorix.education.R
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class ForceshiCourseTagAdapter(val injector: ForceshiCourseItemInjector, val flowLayout: TagFlowLayout, val data: AllCourseBean.DataBean, list: MutableList<AllCourseBean.DataBean.ChildBean>) : TagAdapter<AllCourseBean.DataBean.ChildBean>(list){
    /**
     * Unlike in CourseTagAdapter, parent is declared nullable here; it is not used, because
     * inflation goes through flowLayout.
     */
    override fun getView(parent: FlowLayout?, position: Int, s: AllCourseBean.DataBean.ChildBean): View {
        val tv = LayoutInflater.from(injector.recyclerView.context).inflate(R.layout.tv,flowLayout,false) as TextView
        tv.text = s.courseTypeName
        return tv
    }
}
