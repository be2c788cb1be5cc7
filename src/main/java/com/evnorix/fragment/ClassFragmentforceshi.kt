/*
 * Sets up the same category layout as ClassFragment, with the all-courses and search header clicks
 * and a linear RecyclerView, but makes no network request. datas keeps its initial empty contents.
 * init creates a SlimAdapter that uses ForceshiCourseItemInjector for item_courses rows and stores
 * it in mAdapter. setMenuVisibility shows or hides the root view.
 */
package com.evnorix.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evnorix.base.BaseFragment
import com.evnorix.bean.AllCourseBean
import com.evnorix.education.R
import com.evnorix.education.SeacherActivity
import com.evnorix.education.activity.EquipmentManagementActivity
import kotlinx.android.synthetic.main.fragment_class.*
import net.idik.lib.slimadapter.SlimAdapter

class ClassFragmentforceshi : BaseFragment(), View.OnClickListener {

    var datas: ArrayList<AllCourseBean.DataBean> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_class, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Nothing loads data after init, so tv_noData keeps the visibility that the layout gives
        // it.
        init()
    }

    private fun init() {
        tv_quanbuke.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(context, EquipmentManagementActivity::class.java).putExtra("title","全部课程"))
            }
        })
        tv_sou.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(activity, SeacherActivity::class.java))
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The injector receives this fragment so that its image loading can use the fragment's
        // activity.
        mAdapter = SlimAdapter.create()
                .register(R.layout.item_courses, ForceshiCourseItemInjector(recyclerView,this))
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        // Returns early when the view does not exist yet or has been destroyed, because
        // setMenuVisibility can run outside the view's lifetime.
        if (view == null) {
            return
        }
        if (menuVisible) {
            view!!.visibility = View.VISIBLE
        } else {
            view!!.visibility = View.GONE
        }
    }
}
