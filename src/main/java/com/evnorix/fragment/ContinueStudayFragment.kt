/*
 * Shows the continuing-study courses held in a ContinueStudayBean as a RecyclerView list, and
 * opens a course detail screen when a row is tapped. inistance stores the bean and certificate id,
 * then copies course_List into list_Skillexams through getStudyData. init_title, run from
 * onViewCreated, builds the SlimAdapter that renders each CourseListBean row. getStudyData
 * dereferences mAdapter, so it needs init_title to have run first.
 */
package com.evnorix.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.makeramen.roundedimageview.RoundedImageView
import com.evnorix.base.BaseFragment
import com.evnorix.bean.ContinueStudayBean
import com.evnorix.education.ContinueClassDetailActivity
import com.evnorix.education.R
import com.evnorix.utils.LoadUtils
import com.evnorix.utils.ToolUtils
import net.idik.lib.slimadapter.SlimAdapter
import net.idik.lib.slimadapter.SlimInjector
import net.idik.lib.slimadapter.viewinjector.IViewInjector

class ContinueStudayFragment : BaseFragment() {
    private lateinit var model: ContinueStudayBean
    var datas = ArrayList<Any>()
    var usercertfiId =""
    var list_Skillexams = java.util.ArrayList<ContinueStudayBean.DataBean.CourseListBean>()//规范自建适配器的数据集合对象


    /**
     * Writes model1 and id into the receiving instance, then reloads that instance's list from
     * model1 via getStudyData, so the receiver's adapter must already exist.
     */
    fun inistance(model1: ContinueStudayBean, id: String): ContinueStudayFragment {
        var fragment = ContinueStudayFragment()
        this.model=model1
        this.usercertfiId=id
        getStudyData()
        return fragment
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        arguments
        return inflater.inflate(R.layout.fragment_continuestuday, container, false)
    }

    /**
     * Toggles the root view between VISIBLE and GONE along with menu visibility; the null check
     * skips this before onCreateView has produced a view.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (view != null) view!!.visibility = if (menuVisible) View.VISIBLE else View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init_title()
    }

    override fun init_title() {
        super.init_title()
        // Sets up the course RecyclerView through LoadUtils with an empty load-more callback, so
        // no further pages are requested from here.
        LoadUtils.loading(activity, null, requireView().findViewById(R.id.recycle_liststudy),
                false, object : LoadUtils.WindowCallBack {
            override fun doWork() {

            }
        })
        mAdapter = SlimAdapter.create()
                .register(R.layout.item_continuestuday, (object : SlimInjector<ContinueStudayBean.DataBean.CourseListBean> {
                    override fun onInject(bean: ContinueStudayBean.DataBean.CourseListBean, injector: IViewInjector<*>) {
                        // Each row loads courseImage into the rounded head image with mo_400220 as
                        // fallback, shows the title, and appends 学时 (study hours) to period, e.g.
                        // period 12 shows as 12学时.
                        injector.with(R.id.imv_head, IViewInjector.Action { view -> ToolUtils.setRoundedImageViewPic(activity, view as RoundedImageView, R.mipmap.mo_400220, bean.courseImage) })
                                .text(R.id.tv_continue_name,bean.courseTitle)
                                .text(R.id.tv_continue_time,bean.period.toString() + "学时")
                                .clicked(R.id.li_class, View.OnClickListener {

                                    // Tapping a row opens ContinueClassDetailActivity with the
                                    // certificate id and the course's own id as the extras
                                    // usercertfiId and id.
                                    var intent = Intent(activity, ContinueClassDetailActivity::class.java)
                                    intent.putExtra("usercertfiId", usercertfiId)
                                    intent.putExtra("id", bean.id)
                                    startActivity(intent)

                                })
                    }

                })).attachTo(requireView().findViewById<RecyclerView>(R.id.recycle_liststudy))

    }

    var introContent: String = "考试指南内容"

    private fun getStudyData() {
        // Clearing before adding makes repeated calls replace the course list instead of
        // duplicating it; the same list object is handed to the adapter each time.
        list_Skillexams.clear()
        list_Skillexams.addAll(model.data.course_List)
        mAdapter!!.updateData(list_Skillexams).notifyDataSetChanged();

    }

}
