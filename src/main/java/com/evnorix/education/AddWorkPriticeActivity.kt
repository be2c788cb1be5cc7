/*
 * Shows a form for adding a new work-experience entry or changing an existing one, and picks the
 * mode by whether the launching intent carries an "id" extra. On creation it fetches the option
 * lists and the user's saved entries. In change mode it fills the form from the entry whose id
 * matches. Picker dialogs put a label into a TextView and keep the matching code in ytCode, poCode
 * or yearCode, and those codes are what the submit sends. A valid submit posts to one endpoint,
 * with or without the id, then posts a RefreshMessageEvent and closes this screen.
 */
package com.evnorix.education

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.evnorix.base.BaseActivity
import com.evnorix.base.showToast
import com.evnorix.model.CommonM
import com.evnorix.model.RefreshMessageEvent
import com.evnorix.model.WorkUndergoPageM
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.ActivityStack
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.DialogHelper
import com.evnorix.utils.SPutils
import com.yolanda.nohttp.NoHttp
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

/**
 * 描述:添加或修改工作经历
 */

class AddWorkPriticeActivity : BaseActivity() {


    /**
     * Filled only by getMessData. Both the picker dialogs and the change-mode prefill look up
     * names and codes here, so the pickers list no items until that request succeeds.
     */
    var listYeTai = ArrayList<WorkUndergoPageM.DataBean.CommercialsBean>()//业态
    var listPosition = ArrayList<WorkUndergoPageM.DataBean.PostsBean>()//工作岗位
    var listYear = ArrayList<WorkUndergoPageM.DataBean.WorkingYearsBean>()//工作年限
    /**
     * Codes sent on submit. Each starts empty and is set only by a picker choice or the prefill in
     * getMessData.
     */
    var ytCode = ""
    var poCode = ""
    var yearCode = ""
    /**
     * Starts true and is set false only when the loaded entry has isWork "1". After that the three
     * picker rows ignore taps, and setEdit locks the text fields.
     */
    var IsEdit = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_work_pritice)

        // Paired with the unregister in onDestroy, so the subscriber is held only while this
        // screen exists.
        EventBus.getDefault().register(this)
        // Presence of the "id" extra decides change mode versus add mode. doClick and getMessData
        // repeat the same test.
        if (intent.getStringExtra("id") != null) {
            changeTitle("修改工作经历")
        } else {
            changeTitle("添加工作经历")
        }
        init_title()
        // Loads the option lists that the pickers need. The change-mode prefill happens inside
        // this request's success callback.
        getMessData(true)
    }

    @Subscribe
    fun onMessageEvent(event: RefreshMessageEvent) {

        when (event.type) {

        }
    }

    override fun init_title() {

        super.init_title()
    }

    /**
     * Handles the submit button and the three picker rows. A picker row only opens its dialog
     * while IsEdit is true.
     */
    override fun doClick(v: View) {
        super.doClick(v)

        when (v.id) {
            R.id.bt_next -> {
                // Checks run in form order and stop at the first empty field with a toast. Picker
                // fields are checked by their shown label, not by the stored code.
                if (findViewById<EditText>(R.id.et_company_name).text.isEmpty()) {
                    showToast("请输入公司名称")
                    return
                }

                if (findViewById<TextView>(R.id.tv_yetai).text.isEmpty()) {
                    showToast("请选择业态")
                    return
                }
                if (findViewById<TextView>(R.id.tv_position).text.isEmpty()) {
                    showToast("请选择职位名称")
                    return
                }
                if (findViewById<TextView>(R.id.tv_year).text.isEmpty()) {
                    showToast("请选择工作年限")
                    return
                }

                if (findViewById<EditText>(R.id.et_intro).text.isEmpty()) {
                    showToast("请填写工作介绍")
                    return
                }

                // Change mode sends the id through getChangeData, and add mode uses getAddData.
                // Both post the same form fields.
                if (intent.getStringExtra("id") != null) {
                    getChangeData(true)

                } else {
                    getAddData(true)
                }
            }
            R.id.lay_yetai -> {//业态
                if (IsEdit) {
                    // Builds the dialog items from the option names, so item positions follow
                    // listYeTai order.
                    var list = ArrayList<String>()
                    for (item in listYeTai) {
                        list.add(item.name)
                    }
                    DialogHelper.showItemDialog(baseContext, "选择业态", list, object : DialogHelper.ItemCallBack {
                        override fun doWork(position: Int, item: String) {
                            findViewById<TextView>(R.id.tv_yetai).text = item
                            // Maps the chosen name back to its code by comparing names. If two
                            // options share a name, the last match decides ytCode.
                            for (i in 0 until listYeTai.size) {
                                if (item == listYeTai[i].name) {
                                    ytCode = listYeTai[i].code
                                }
                            }

                        }

                    })
                }

            }
            R.id.lay_position -> {
                if (IsEdit) {
                    // Same pattern as the 业态 picker, built over listPosition and storing the match
                    // in poCode.
                    var list = ArrayList<String>()
                    for (item in listPosition) {
                        list.add(item.name)
                    }
                    DialogHelper.showItemDialog(baseContext, "选择职位名称", list, object : DialogHelper.ItemCallBack {
                        override fun doWork(position: Int, item: String) {
                            findViewById<TextView>(R.id.tv_position).text = item
                            for (i in 0 until listPosition.size) {
                                if (item == listPosition[i].name) {
                                    poCode = listPosition[i].code
                                }
                            }

                        }

                    })
                }

            }
            R.id.lay_year -> {
                if (IsEdit) {
                    // Working-year options are shown by their text field.
                    var list = ArrayList<String>()
                    for (item in listYear) {
                        list.add(item.text)
                    }
                    DialogHelper.showItemDialog(baseContext, "选择工作年限", list, object : DialogHelper.ItemCallBack {
                        override fun doWork(position: Int, item: String) {
                            findViewById<TextView>(R.id.tv_year).text = item
                            // The label comes from text while yearCode takes the matching bean's
                            // name field. For example, choosing the option whose text is shown
                            // stores that same option's name, not its code.
                            for (i in 0 until listYear.size) {
                                if (item == listYear[i].text) {
                                    yearCode = listYear[i].name
                                }
                            }

                        }

                    })
                }

            }
            else -> {

            }
        }
    }

    /**
     * Posts with the current user's token to fetch the option lists and the saved entries. isView
     * is passed through to CallServer unchanged. It assumes a logged-in user, since the token read
     * uses a non-null assertion.
     */
    fun getMessData(isView: Boolean) {
        var request = NoHttp.createStringRequest(BaseHttpIP.workUndergoPage, Const.POST)
        var user = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", user!!.token)
        // The response is parsed into WorkUndergoPageM before doWork runs. onFinally receives the
        // raw JSON.
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, true, WorkUndergoPageM::class.java) {
            override fun doWork(data: Any, isOne: Boolean) {

                var m = data as WorkUndergoPageM
                // Each list is cleared before refilling, so calling this again replaces the
                // options instead of appending duplicates.
                listYeTai.clear()
                listYeTai.addAll(m.data.commercials)
                listPosition.clear()
                listPosition.addAll(m.data.posts)
                listYear.clear()
                listYear.addAll(m.data.workingYears)

                if (intent.getStringExtra("id") != null) {

                    // Scans every saved entry and prefills only the one whose id equals the
                    // intent's "id". If none match, the form stays empty.
                    for (i in 0 until m.data.list.size) {
                        if (intent.getStringExtra("id") == m.data.list[i].id) {
                            findViewById<EditText>(R.id.et_company_name).setText(m.data.list[i].companyName)

                            for (i2 in 0 until listYeTai.size) {
                                // The entry's operationType is a code. The matching option gives
                                // both the shown name and ytCode, so a resubmit without touching
                                // the picker sends the same code.
                                if (m.data.list[i].operationType.equals(listYeTai[i2].code)) {
                                    findViewById<TextView>(R.id.tv_yetai).text = listYeTai[i2].name
                                    ytCode = listYeTai[i2].code
                                }
                            }
                            for (i2 in 0 until listPosition.size) {
                                // Position is matched the same way, by code against listPosition.
                                if (m.data.list[i].position.equals(listPosition[i2].code)) {
                                    findViewById<TextView>(R.id.tv_position).text = listPosition[i2].name
                                    poCode = listPosition[i2].code
                                }
                            }
                            for (i2 in 0 until listYear.size) {
                                if (m.data.list[i].workingLife.code.equals(listYear[i2].code)) {
                                    findViewById<TextView>(R.id.tv_year).text = listYear[i2].text
                                    yearCode = listYear[i2].name
                                }
                            }

                            // The intro text is copied straight from the entry's workTask.
                            findViewById<EditText>(R.id.et_intro).setText(m.data.list[i].workTask)
                            // An entry flagged isWork "1" turns the whole form read-only and
                            // removes the submit button.
                            if (m.data.list[i].isWork.equals("1")) {
                                IsEdit = false
                                setEdit()
                            }

                        }
                    }

                }

            }

            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                // Any reply code other than "200" shows the server's info text as a toast.
                if (!"200".equals(obj.getString("code"))) {
                    CommonUtil.showToask(baseContext, obj.getString("info"))
                }
            }
        }, true, isView)
    }

    /**
     * Sends the typed company name and intro together with the three stored codes, without an id,
     * to the addWork endpoint.
     */
    fun getAddData(isView: Boolean) {
        var request = NoHttp.createStringRequest(BaseHttpIP.addWork, Const.POST)
        var user = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", user!!.token)
        request.add("companyName", findViewById<EditText>(R.id.et_company_name).text.toString())
        request.add("position", poCode)
        request.add("workingLife", yearCode)
        request.add("operationType", ytCode)
        request.add("workTask", findViewById<EditText>(R.id.et_intro).text.toString())
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, true, CommonM::class.java) {
            override fun doWork(data: Any, isOne: Boolean) {

                var m = data as CommonM
                // Tells subscribers a work entry was saved, then pops this activity off the app's
                // stack.
                EventBus.getDefault().post(RefreshMessageEvent("添加工作经历"))
                ActivityStack.getScreenManager().popActivities(AddWorkPriticeActivity::class.java)
            }

            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                // A non-"200" reply shows the server's info text, and the screen stays open.
                if (!"200".equals(obj.getString("code"))) {
                    CommonUtil.showToask(baseContext, obj.getString("info"))
                }
            }
        }, true, isView)
    }

    /**
     * Same endpoint and fields as getAddData, plus the intent's "id" so the server can tell which
     * entry to change.
     */
    fun getChangeData(isView: Boolean) {
        var request = NoHttp.createStringRequest(BaseHttpIP.addWork, Const.POST)
        var user = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", user!!.token)
        request.add("id", intent.getStringExtra("id"))
        request.add("companyName", findViewById<EditText>(R.id.et_company_name).text.toString())
        request.add("position", poCode)
        request.add("workingLife", yearCode)
        request.add("operationType", ytCode)
        request.add("workTask", findViewById<EditText>(R.id.et_intro).text.toString())

        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, true, CommonM::class.java) {
            override fun doWork(data: Any, isOne: Boolean) {

                var m = data as CommonM
                // Posts the same event text as the add path, so subscribers see no difference
                // between an add and a change.
                EventBus.getDefault().post(RefreshMessageEvent("添加工作经历"))
                ActivityStack.getScreenManager().popActivities(AddWorkPriticeActivity::class.java)
            }

            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                if (!"200".equals(obj.getString("code"))) {
                    CommonUtil.showToask(baseContext, obj.getString("info"))
                }
            }
        }, true, isView)
    }

    /**
     * Applies IsEdit to both text fields' focusability, so they cannot take input while IsEdit is
     * false. It hides the submit button whatever IsEdit holds.
     */
    fun setEdit() {
        findViewById<EditText>(R.id.et_company_name).isFocusable = IsEdit//是否可以编辑
        findViewById<EditText>(R.id.et_company_name).isFocusableInTouchMode = IsEdit//设置触摸View的时候是否 获得焦点
        findViewById<EditText>(R.id.et_intro).isFocusable = IsEdit//是否可以编辑
        findViewById<EditText>(R.id.et_intro).isFocusableInTouchMode = IsEdit//设置触摸View的时候是否 获得焦点
        findViewById<TextView>(R.id.bt_next).visibility =  View.GONE

    }

    /**
     * Unregisters the subscriber that onCreate registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
