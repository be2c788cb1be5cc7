/*
 * Fills one course row for ClassFragmentforceshi the same way CourseItemInjector does, with the
 * image, title and child tags. It sets no tag click listener, so tapping a tag opens nothing.
 */
package com.evnorix.fragment

import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.evnorix.bean.AllCourseBean
import com.evnorix.education.R
import com.evnorix.utils.ToolUtils
import com.zhy.view.flowlayout.TagFlowLayout
import net.idik.lib.slimadapter.SlimInjector
import net.idik.lib.slimadapter.viewinjector.IViewInjector

class ForceshiCourseItemInjector(val recyclerView: RecyclerView,val  fragmentforceshi: ClassFragmentforceshi) : SlimInjector<AllCourseBean.DataBean> {

    override fun onInject(data: AllCourseBean.DataBean, injector: IViewInjector<out IViewInjector<*>>) {
        injector.with(R.id.imv_course_pic, IViewInjector.Action<ImageView> {
            if(data.typeImg!=null){
                // The image load uses the fragment's activity as context and passes
                // R.mipmap.ico_qb_01all along with typeImg.
                ToolUtils.setImageViewPic(fragmentforceshi.activity,it, R.mipmap.ico_qb_01all,data.typeImg)
            }
        })
        injector.text(R.id.tv_title,data.courseTypeName)
        var flowLayout = injector.findViewById(R.id.id_flowlayout) as TagFlowLayout
        // A new adapter is built on every bind, so a recycled row shows the current data.child
        // list.
        flowLayout.adapter = ForceshiCourseTagAdapter(this,flowLayout, data, data.child)
    }
}
