/*
 * Screen for adding a training record. On creation it requests the training organizations and
 * fills listPlace and listName, which the place picker then shows. Picking a name stores that
 * organization's code in organizationNum, and the two date pickers fill the start and end fields.
 * Save checks that all four fields are filled, then posts them with the current user's token. On
 * success it shows a toast, posts a LocationMessageEvent carrying "getData" on EventBus and
 * closes. The place picker has items only after the organization request has returned.
 */
package com.evnorix.education

import android.os.Bundle
import android.view.View

import com.evnorix.base.BaseActivity
import com.evnorix.base.showToast
import com.evnorix.bean.AddTrainMessBean
import com.evnorix.bean.OtherMessBean
import com.evnorix.model.LocationMessageEvent
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.DialogHelper
import com.evnorix.utils.SPutils
import com.yolanda.nohttp.NoHttp

import kotlinx.android.synthetic.main.activity_add_train_experience.*

import org.greenrobot.eventbus.EventBus

/**
 * 添加培训经历
 */
class AddTrainExperienceActivity : BaseActivity() {
    /**
     * Code of the chosen organization, sent as organizationNum on save. It stays empty until a
     * picked name matches an entry in listPlace.
     */
    var organizationNum = ""
    /**
     * Organizations from the server, kept beside listName so that a picked display name can be
     * mapped back to its code.
     */
    var listPlace = ArrayList<OtherMessBean.DataBean>()
    /**
     * Names in the same order as listPlace, used as the item dialog's choices.
     */
    var listName = ArrayList<String>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_train_experience)
        init_title("添加培训经历")
        getOtherData(true)
    }

    /**
     * Registers this activity as the click listener for the picker rows and the save button;
     * onClick dispatches on the view id.
     */
    override fun init_title() {
        super.init_title()
        li_addtrain_place.setOnClickListener(this)
        li_addtrain_start.setOnClickListener(this)
        li_addtrain_end.setOnClickListener(this)
        bt_addtrain_save.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.bt_addtrain_save -> {
                // The checks run in screen order and return at the first empty field, so each tap
                // shows at most one toast.
                if (tv_addtrain_place.text.isEmpty()) {
                    showToast("请选择培训机构")
                    return
                }
                if (ed_addtrain_name.text.isEmpty()) {
                    showToast("请输入培训名称")
                    return
                }
                if (tv_addtrain_start.text.isEmpty()) {
                    showToast("请选择开始时间")
                    return
                }
                if (tv_addtrain_end.text.isEmpty()) {
                    showToast("请选择结束时间")
                    return
                }
                getSaveData(true)
            }
            R.id.li_addtrain_place -> {
                DialogHelper.showItemDialog(baseContext, "选择培训机构", listName, object : DialogHelper.ItemCallBack {
                    override fun doWork(id: Int, item: String?) {
                        tv_addtrain_place.text = item
                        // The loop never breaks, so if two organizations share a name, the code of
                        // the later one wins. If nothing matches, organizationNum keeps its
                        // previous value.
                        for (i in 0 until listPlace.size) {
                            if (item == listPlace[i].name) {
                                organizationNum = listPlace[i].code
                            }
                        }
                    }
                })
            }
            R.id.li_addtrain_start -> {
                DialogHelper.showTimeDialog(baseContext, "选择开始时间", object : DialogHelper.DateItemCallBack {
                    override fun doWork(date: String?, time: String?) {
                        // Only the date string is shown; the time argument from the dialog is
                        // ignored.
                        tv_addtrain_start.text = date
                    }
                })
            }
            R.id.li_addtrain_end -> {
                DialogHelper.showTimeDialog(baseContext, "选择结束时间", object : DialogHelper.DateItemCallBack {
                    override fun doWork(date: String?, time: String?) {
                        tv_addtrain_end.text = date
                    }
                })
            }
        }
    }

    /**
     * 保存数据
     */
    private fun getSaveData(isOpen: Boolean) {
        // Sends the organization name as displayed together with its code, the two date strings as
        // picked, and the typed training name under organizationContent.
        val request = NoHttp.createStringRequest(BaseHttpIP.AddTrain, Const.POST)
        val user = SPutils.getCurrentUser(this@AddTrainExperienceActivity)
        request.addHeader("Authorization", user.token)
        request.add("organization", tv_addtrain_place.text.toString())
        request.add("organizationNum", organizationNum)
        request.add("cultivatestartDate", tv_addtrain_start.text.toString())
        request.add("cultivateendDate", tv_addtrain_end.text.toString())
        request.add("organizationContent", ed_addtrain_name.text.toString())
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<AddTrainMessBean>(baseContext, request, true, AddTrainMessBean::class.java) {
            override fun doWork(bean: AddTrainMessBean, isOne: Boolean) {
                showToast("添加成功")
                // The event is posted before finish(), so subscribers to LocationMessageEvent
                // receive "getData" as this screen closes.
                EventBus.getDefault().post(LocationMessageEvent("getData"))
                finish()
            }

        }, true, isOpen)

    }

    /**
     * 获取培训机构
     */
    private fun getOtherData(isOpen: Boolean) {
        val request = NoHttp.createStringRequest(BaseHttpIP.OterMess, Const.POST)
        val user = SPutils.getCurrentUser(this@AddTrainExperienceActivity)
        request.addHeader("Authorization", user.token)
        // Requests entries of dicType "train"; the data list in the response fills both picker
        // lists.
        request.add("dicType", "train")
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<OtherMessBean>(baseContext, request, true, OtherMessBean::class.java) {
            override fun doWork(bean: OtherMessBean, isOne: Boolean) {
                // Entries are appended rather than replaced. This request runs once from onCreate,
                // so the lists hold a single copy.
                listPlace.addAll(bean.data)
                for (i in 0 until bean.data.size) {
                    listName.add(bean.data[i].name)
                }
            }

        }, true, isOpen)
    }


}
