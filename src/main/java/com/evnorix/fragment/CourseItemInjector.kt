/*
 * Fills one course category row. It loads the category image when typeImg is set, shows the name,
 * and lays out the child categories as clickable tags in a TagFlowLayout. Each bind gives the flow
 * layout a new CourseTagAdapter over data.child, and a tag click opens the equipment screen for
 * that child.
 */
package com.evnorix.fragment

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.evnorix.bean.AllCourseBean
import com.evnorix.education.R
import com.evnorix.education.activity.EquipmentManagementActivity
import com.evnorix.utils.ToolUtils
import com.zhy.view.flowlayout.TagFlowLayout
import net.idik.lib.slimadapter.SlimInjector
import net.idik.lib.slimadapter.viewinjector.IViewInjector

class CourseItemInjector(val recyclerView: RecyclerView, val  fragment: ClassFragment) : SlimInjector<AllCourseBean.DataBean> {

    override fun onInject(data: AllCourseBean.DataBean, injector: IViewInjector<out IViewInjector<*>>) {
        injector.with(R.id.imv_course_pic, IViewInjector.Action<ImageView> {
            if(data.typeImg!=null){
                ToolUtils.setImageViewPic(fragment.activity,it, R.mipmap.ico_qb_01all,data.typeImg)
            }
        })

        // The title comes from the parent category, and the tags below list its children.
        injector.text(R.id.tv_title, data.courseTypeName)


        var flowLayout = injector.findViewById(R.id.id_flowlayout) as TagFlowLayout
        flowLayout.adapter = CourseTagAdapter(this,flowLayout, data, data.child)
        // position indexes data.child, the same list the adapter above was built from; returning
        // true marks the click as handled.
        flowLayout.setOnTagClickListener { view, position, parent ->
            fragment.startActivity(
                    Intent(recyclerView.context, EquipmentManagementActivity::class.java).putExtra("title",data.child.get(position).courseTypeName).putExtra("id",data.child.get(position).id))
            true
        }
    }
}
