/*
 * Shows a pull-to-refresh list of exam registrations for the exam type passed in the launching
 * intent, and lets the user read a row's notes or go on to register. The screen's request fills
 * List_Data, hands it to the adapter and then calls showEmpty to swap between the list and an
 * empty placeholder. Each row's buttons open either a popup with the row's remark or
 * ChooseExamTimesActivity.
 */
package com.evnorix.education

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.evnorix.base.BaseActivity
import com.evnorix.bean.GradeListBean
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.LoadUtils
import com.evnorix.utils.PopupWindowWithTimeUtils
import com.evnorix.utils.SPutils
import com.yolanda.nohttp.NoHttp
import kotlinx.android.synthetic.main.activity_exam_applay_list.*
import net.idik.lib.slimadapter.SlimAdapter
import net.idik.lib.slimadapter.SlimInjector
import net.idik.lib.slimadapter.viewinjector.IViewInjector
import org.json.JSONObject

class ExamApplayListActivity : BaseActivity() {
    /**
     * Holds the rows from the latest successful response; it is refilled on each load and read by
     * showEmpty.
     */
    var List_Data = ArrayList<GradeListBean.DataBean>()
    /**
     * Overwritten with the clicked row's remark just before the popup is shown.
     */
    var introContent = "考试指南内容"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exam_applay_list)
        init_title("考试报名")
        // Runs after setContentView, so the synthetic swipe_refresh and recycle_list views used in
        // the callback already exist; true shows a progress indicator on the first load.
        getListData(true);
    }

    override fun init_title() {
        super.init_title()
        // The loading hook gets an empty callback, so only the refresh hook below reloads data.
        LoadUtils.loading(this, findViewById<SwipeRefreshLayout>(R.id.swipe_refresh), findViewById<RecyclerView>(R.id.recycle_list), false, object : LoadUtils.WindowCallBack {
            override fun doWork() {
            }
        })
        LoadUtils.refresh(this, findViewById<SwipeRefreshLayout>(R.id.swipe_refresh), object : LoadUtils.WindowCallBack {
            override fun doWork() {
                // A pull reloads the whole list, replacing the rows rather than appending to them.
                getListData(true)
            }
        })
        mAdapter = SlimAdapter.create()
                .register<GradeListBean.DataBean>(R.layout.item_examapplay, object : SlimInjector<GradeListBean.DataBean> {
                    override fun onInject(bean: GradeListBean.DataBean, injector: IViewInjector<*>) {
                        injector.text(R.id.tv_examapplay_name, bean.examName)
                        // Keeps the first ten characters of each date and swaps dashes for
                        // slashes, e.g. "YYYY-MM-DD hh:mm" becomes "YYYY/MM/DD". Each date string
                        // must therefore hold at least ten characters, or substring throws.
                        injector.text(R.id.tv_examapplay_cycletime, StringBuilder().append(bean.applyBeginDate.substring(0, 10).replace("-", "/")).append(" 至 ").append(bean.applyEndDate.substring(0, 10).replace("-", "/")).toString())
                        injector.with<TextView>(R.id.tv_examapplay_type, object : IViewInjector.Action<TextView> {
                            override fun action(view: TextView) {
                                val textView: TextView = (view as TextView)
                                // Only the exact string "1" counts as an online exam; any other
                                // value, including null, shows the offline label.
                                if ("1" == bean.exanMode) {
                                    textView.setText("网络考试")
                                } else {
                                    textView.setText("线下考试")
                                }
                            }
                        })
                        injector.text(R.id.tv_examapplay_condition, bean.conditionitem)
                        injector.clicked(R.id.tv_examapplay_intro, object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                introContent = bean.remark
                                PopupWindowWithTimeUtils.getInstance()!!.getCommonDialog(this@ExamApplayListActivity, 2, introContent, 10, object : PopupWindowWithTimeUtils.PopupYearWindowCallBack {
                                })
                            }
                        })
                        injector.clicked(R.id.tv_examapplay_applay, object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // The next screen receives the chosen exam's id and name as
                                // extras.
                                startActivity(Intent(this@ExamApplayListActivity, ChooseExamTimesActivity::class.java).putExtra("examId", bean.examId).putExtra("examName", bean.examName))
                            }
                        })
                    }
                })
                .attachTo(findViewById<RecyclerView>(R.id.recycle_list))
    }

    private fun getListData(isProgress: Boolean) {
        val request = NoHttp.createStringRequest(BaseHttpIP.GradeList, Const.POST)
        request.addHeader("Authorization", SPutils.getCurrentUser(baseContext).token)
        // The exam type id comes from the "id" extra of the intent that opened this screen.
        request.add("examTypeId", getIntent().getStringExtra("id"))//考试类型
        request.add("examType", "")
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<GradeListBean>(baseContext, request, true, GradeListBean::class.java) {
            override fun doWork(data: GradeListBean, isOne: Boolean) {
                val bean: GradeListBean = data as GradeListBean
                // Clearing first keeps repeated refreshes from stacking duplicate rows.
                List_Data.clear()
                List_Data.addAll(bean.data)
                mAdapter.updateData(List_Data).notifyDataSetChanged()
                showEmpty()
            }

            override fun onFinally(obj: JSONObject?) {
                super.onFinally(obj)
                // The pull-to-refresh spinner is stopped here, once the request has finished.
                swipe_refresh.setRefreshing(false)
            }
        }, true, isProgress)
    }


    /**
     * When the list is empty, the list is hidden and only the hint text is shown.
     */
    fun showEmpty() {
        if (List_Data.isEmpty()) {
            recycle_list.setVisibility(View.GONE)
            empty_view.setVisibility(View.VISIBLE)
            // The placeholder image stays hidden, so the hint text stands alone.
            empty_img.setVisibility(View.GONE)
            empty_hint.setText("暂无考试信息")
        } else {
            recycle_list.setVisibility(View.VISIBLE)
            empty_view.setVisibility(View.GONE)
        }
    }
}
