/*
 * Lets the user add one work-history entry. On creation it posts a request carrying the stored
 * user token and fills three option lists: business types, positions and working years. Tapping a
 * row turns one list into names for a picker dialog. The picked name is shown, and the code of the
 * matching entry is kept. The commit button checks that all five fields are filled, then posts the
 * form. Success shows a toast, posts two EventBus events and closes the screen.
 */
package com.evnorix.education

import android.os.Bundle
import android.view.View
import com.aliyun.video.common.utils.ToastUtils
import com.evnorix.base.BaseActivity
import com.evnorix.base.showToast
import com.evnorix.bean.WorkListBean
import com.evnorix.model.CommonM
import com.evnorix.model.LocationMessageEvent
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.DialogHelper
import com.evnorix.utils.SPutils
import com.yolanda.nohttp.NoHttp
import kotlinx.android.synthetic.main.activity_add_work_pritice.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/***
 * 工作经历
 *  */
class AddWorkSeconedPriticeActivity : BaseActivity() {
    /**
     * These option lists are filled only by getMessData. A picker opened before that response
     * arrives gets an empty list.
     */
    var listYeTai: ArrayList<WorkListBean.DataBean.CommercialsBean> = ArrayList()
    var listPosition: ArrayList<WorkListBean.DataBean.PostsBean> = ArrayList()
    var listYear: ArrayList<WorkListBean.DataBean.WorkingYearsBean> = ArrayList()

    /**
     * The picker callbacks set these codes, and they stay empty until the user chooses. Only
     * yearCode goes into the submit request, as workLifeleaval.
     */
    var yearCode: String = ""
    var ytCode: String = ""
    var poCode: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_work_pritice)
        init_title("添加工作经历")

        // Loads the options at once, so the three pickers have entries to show.
        getMessData(true)
    }

    override fun init_title() {
        super.init_title()
    }

    override fun doClick(v: View) {
        super.doClick(v)
        when (v.id) {
            R.id.lay_yetai -> {
                var list: ArrayList<String> = ArrayList()
                for (i in listYeTai.indices) {
                    list.add(listYeTai[i].name)
                }
                // The choice is matched back by name, not by position. The loop does not break, so
                // if two entries share a name, the code of the last one wins.
                DialogHelper.showItemDialog(baseContext, "选择业态", list, object : DialogHelper.ItemCallBack {
                    override fun doWork(position: Int, item: String) {
                        tv_yetai.setText(item)
                        for (i in listYeTai.indices) {
                            if (item == listYeTai.get(i).name) {
                                ytCode = listYeTai.get(i).code
                            }
                        }
                    }
                })
            }
            R.id.lay_position -> {
                var list: ArrayList<String> = ArrayList()
                for (i in listPosition.indices) {
                    list.add(listPosition[i].name)
                }
                DialogHelper.showItemDialog(baseContext, "选择职位名称", list, object : DialogHelper.ItemCallBack {
                    override fun doWork(position: Int, item: String) {
                        tv_position.setText(item)
                        for (i in listPosition.indices) {
                            if (item == listPosition.get(i).name) {
                                poCode = listPosition.get(i).code
                            }
                        }

                    }
                })
            }
            // Working years differ from the other two lists. The label comes from enumName and the
            // code from sortOrder.
            R.id.lay_year -> {
                var list: ArrayList<String> = ArrayList()
                for (i in listYear.indices) {
                    list.add(listYear[i].enumName)
                }
                DialogHelper.showItemDialog(baseContext, "选择工作年限", list, object : DialogHelper.ItemCallBack {
                    override fun doWork(position: Int, item: String) {
                        tv_year.setText(item)
                        for (i in listYear.indices) {
                            if (item == listYear.get(i).enumName) {
                                yearCode = listYear.get(i).sortOrder
                            }
                        }
                    }
                })
            }
            // The checks run in form order, and the first empty field shows its toast and stops
            // the submit. Only length zero is rejected, so text made only of spaces passes.
            R.id.btn_commit -> {
                if (et_company_name.text.length == 0) {
                    showToast("请输入公司名称")
                    return
                }
                if (tv_yetai.text.length == 0) {
                    showToast("请选择业态")
                    return
                }
                if (tv_position.text.length == 0) {
                    showToast("请选择职位名称")
                    return
                }
                if (tv_year.text.length == 0) {
                    showToast("请选择工作年限")
                    return
                }
                if (et_intro.text.length == 0) {
                    showToast("请填写工作介绍")
                    return
                }
                getAddWorkData(true)
            }

        }
    }

    fun getMessData(isShow: Boolean) {
        var request = NoHttp.createStringRequest(BaseHttpIP.WorkList, Const.POST)
        var user = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", user.token)
        CallServer.getRequestInstance().add(baseContext, 0, request,
                object : CustomHttpListener<WorkListBean>(baseContext, request, true, WorkListBean::class.java) {
                    override fun doWork(t: WorkListBean, isRefresh: Boolean) {
                        // Each list is cleared before addAll, so a second load replaces the
                        // options instead of appending duplicates.
                        listYeTai.clear()
                        listYeTai.addAll(t.data.commercials)
                        listPosition.clear()
                        listPosition.addAll(t.data.posts)
                        listYear.clear()
                        listYear.addAll(t.data.workingYears)
                    }

                    override fun onFinally(t: JSONObject) {
                        super.onFinally(t)
                        // The result code is compared as the string "200". Any other value shows
                        // the server's info text as a toast.
                        if ("200" != t.getString("code")) {
                            CommonUtil.showToask(baseContext, t.getString("info"))
                        }
                        // This runs after every response, success or not, so the refresh spinner
                        // always stops.
                        swipe_refresh.isRefreshing = false
                    }

                }, true, isShow)
    }

    /**
     * Sends the entry built from the current screen fields, with the same Authorization header
     * used for loading the options.
     */
    fun getAddWorkData(isShow: Boolean) {
        var request = NoHttp.createStringRequest(BaseHttpIP.AddWork, Const.POST)
        var user = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", user.token)
        // The business type, position and working years are sent as the labels shown on screen.
        // The years choice is also sent as its sortOrder code in workLifeleaval.
        request.add("companyName", et_company_name.text.toString())
        request.add("operationType", tv_yetai.text.toString())
        request.add("position", tv_position.text.toString())
        request.add("workingLife", tv_year.text.toString())
        request.add("workTask", et_intro.text.toString())
        request.add("workLifeleaval", yearCode)
        CallServer.getRequestInstance().add(baseContext, 0, request,
                object : CustomHttpListener<CommonM>(baseContext, request, true, CommonM::class.java) {
                    override fun doWork(t: CommonM, isRefresh: Boolean) {
                        ToastUtils.show(baseContext, "添加成功")
                        // Two events go out before the screen closes, so that listeners elsewhere
                        // can reload their data. finish runs only on success, so a failed submit
                        // keeps the form open for another try.
                        EventBus.getDefault().post(LocationMessageEvent("getData"))
                        EventBus.getDefault().post(LocationMessageEvent("SavePerMess"))
                        finish()
                    }

                    override fun onFinally(t: JSONObject) {
                        super.onFinally(t)
                        if ("200" != t.getString("code")) {
                            CommonUtil.showToask(baseContext, t.getString("info"))
                        }
                    }

                }, true, isShow)
    }
}
