/*
 * Lists the user's work experience, fetched from the workUndergoPage endpoint. onCreate registers
 * with EventBus, builds the adapter and starts the first load. getMessData fills the lookup tables
 * and the mixed datas list, and the adapter renders datas by element type. A RefreshMessageEvent
 * "添加工作经历" triggers a reload. onDestroy broadcasts a refresh event and then unregisters.
 */
package com.evnorix.education

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.evnorix.base.BaseActivity
import com.evnorix.base.load_Linear
import com.evnorix.education.activity.AbilityEvaluationActivity
import com.evnorix.model.LocationMessageEvent
import com.evnorix.model.RefreshMessageEvent
import com.evnorix.model.WorkUndergoPageM
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.ActivityStack
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.SPutils
import com.yolanda.nohttp.NoHttp

import kotlinx.android.synthetic.main.activity_work_pritice.*

import net.idik.lib.slimadapter.SlimAdapter
import net.idik.lib.slimadapter.SlimInjector
import net.idik.lib.slimadapter.viewinjector.IViewInjector

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

/***
 * 工作经历Activity
 */
class WorkPriticeActivity : BaseActivity() {
    /**
     * Holds the most recent response; it is assigned only in doWork, so reading it before the
     * first load completes throws.
     */
    private lateinit var model: WorkUndergoPageM
    var type: Int = 0
    /**
     * Contains ListBean rows followed by one "" String; SlimAdapter picks the layout by element
     * type, so the String is drawn as the add row.
     */
    var datas = ArrayList<Any>()
    var currentIndex = -1//当前坐标
    /**
     * These three lists are lookup tables from the same response, used to turn the codes on each
     * row into display labels.
     */
    var listYeTai = ArrayList<WorkUndergoPageM.DataBean.CommercialsBean>()
    var listPosition = ArrayList<WorkUndergoPageM.DataBean.PostsBean>()
    var listYear = ArrayList<WorkUndergoPageM.DataBean.WorkingYearsBean>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_work_pritice)

        // Registration is required for onMessageEvent to receive events and is paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this)

        changeTitle("工作经历")
        init_title()
        getMessData(true)
    }


    @Subscribe
    fun onMessageEvent(event: RefreshMessageEvent) {
        when (event.type) {
            "添加工作经历" -> {
                // Reloads with false, where onCreate passes true; the flag is only forwarded to
                // CallServer.
                getMessData(false)
            }

        }
    }

    override fun init_title() {
        super.init_title()

        // Any non-null "isShow" value hides the next-step button, whatever its content.
        if (intent.getStringExtra("isShow") != null) {
            bt_start.visibility = View.GONE
        }

        recyclerView.load_Linear(baseContext)
        mAdapter = SlimAdapter.create()
                .register(R.layout.item_work_expretice, SlimInjector<WorkUndergoPageM.DataBean.ListBean> { data, injector ->
                    injector.text(R.id.tv_company_name, data.companyName)

                    // This is a linear scan by code, and the last match wins. If no code matches,
                    // this binding does not set tv_year.
                    for (i in 0 until listYear.size) {
                        if (data.workingLife.code == listYear[i].code) {
                            injector.text(R.id.tv_year, "工作年限：" + listYear[i].text)
                        }
                    }


                    for (i in 0 until listPosition.size) {
                        if (data.position == listPosition[i].code) {
                            injector.text(R.id.tv_position, "职位：" + listPosition[i].name)
                        }
                    }

                    injector.text(R.id.tv_task, data.workTask)
                    injector.visibility(R.id.view_bottom, if (datas.indexOf(data) == datas.size - 2) View.GONE else View.VISIBLE)

                    // Tapping a row opens the editor with that row's id; the add row at 157 opens
                    // it without an id.
                    injector.clicked(R.id.li_work, View.OnClickListener {
                        val intent = Intent(baseContext, AddWorkPriticeActivity::class.java)
                        intent.putExtra("id", data.id)
                        startActivity(intent)
                    })
                }).register(R.layout.layout_add, SlimInjector<String> { _: String, injector: IViewInjector<*> ->

            injector.visible(R.id.rel_add)
            injector.clicked(R.id.rel_add, View.OnClickListener {
                startActivity(Intent(baseContext, AddWorkPriticeActivity::class.java))
            })
        }).attachTo(recyclerView)
    }


    override fun doClick(v: View) {
        super.doClick(v)
        when (v.id) {
            R.id.bt_pass -> {
                // Unlike bt_start, this first asks ActivityStack to pop this screen,
                // BaseDataActivity and EducationPriticeActivity before opening the evaluation.
                ActivityStack.getScreenManager().popActivities(WorkPriticeActivity::class.java, BaseDataActivity::class.java, EducationPriticeActivity::class.java)
                startActivity(Intent(baseContext, AbilityEvaluationActivity::class.java))
            }

            R.id.bt_start -> {//下一步
                startActivity(Intent(baseContext, AbilityEvaluationActivity::class.java))
            }

            R.id.tv_add -> {
                type = 1
                startActivity(Intent(baseContext, AddWorkPriticeActivity::class.java))
            }

        }
    }


    fun getMessData(b: Boolean) {
        var request = NoHttp.createStringRequest(BaseHttpIP.workUndergoPage, Const.POST)
        // Every request carries the stored user's token as the Authorization header.
        request.addHeader("Authorization", SPutils.getCurrentUser(baseContext).token)
        CallServer.getRequestInstance().add(baseContext, 0, request, object :
                CustomHttpListener<Any>(baseContext, request, true, WorkUndergoPageM::class.java) {
            override fun doWork(data: Any, isOne: Boolean) {
                model = data as WorkUndergoPageM
                // Everything is cleared before refilling, so repeated loads do not duplicate rows.
                datas.clear()
                listYeTai.clear()
                // The lookup tables are filled before the adapter update at the end, so binding
                // can resolve codes.
                listYeTai.addAll(model.data.commercials)

                listPosition.clear()
                listPosition.addAll(model.data.posts)


                listYear.clear()
                listYear.addAll(model.data.workingYears)

                datas.addAll(model.data.list)
                // With no rows, the empty-state layout is shown and no placeholder is appended.
                if (datas.size == 0) {//没有本工作经历
                    lay_pritice.visibility = View.GONE
                    lay_add.visibility = View.VISIBLE
                } else {
                    // For example, two jobs give datas a size of 3, and index 2 renders as
                    // layout_add.
                    datas.add("")
                    lay_pritice.visibility = View.VISIBLE
                    lay_add.visibility = View.GONE
                    bt_wu.visibility = View.GONE
                }
                mAdapter.updateData(datas).notifyDataSetChanged()
            }

            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                // The code is compared as a string, and any value other than "200" shows the
                // server's info text.
                if ("200" != obj.getString("code")) {
                    CommonUtil.showToask(baseContext, obj.getString("info"))
                }
            }
        }, true, b)
    }

    override fun onDestroy() {
        super.onDestroy()

        // The event is posted before unregistering, so any subscribers to LocationMessageEvent can
        // react when this screen closes.
        EventBus.getDefault().post(LocationMessageEvent("刷新教育经历"))
        EventBus.getDefault().unregister(this)
    }
}
