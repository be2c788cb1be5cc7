/*
 * Lists the user's certificates that are open to continuing education and sends each item's button
 * to study, payment or a reminder dialog. onCreate registers on EventBus, sets the title and loads
 * the list. The no-argument init_title wires up pull-to-refresh and binds the adapter to
 * recycle_list. getMyBankListData posts the request, refills lisr_certificate, pushes it into the
 * adapter and switches to the empty view when nothing came back. A "refreshList" event reloads the
 * same data.
 */
package com.evnorix.education

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.evnorix.base.BaseActivity
import com.evnorix.bean.MyCertificateBean
import com.evnorix.model.LocationMessageEvent
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.LoadUtils
import com.evnorix.utils.PopupWindowContinueStudayUtils
import com.evnorix.utils.PopupWindowWithReminderUtils
import com.evnorix.utils.SPutils
import com.yolanda.nohttp.NoHttp
import com.yolanda.nohttp.rest.Request

import kotlinx.android.synthetic.main.activity_coutinue_study_list.*

import net.idik.lib.slimadapter.SlimAdapter
import net.idik.lib.slimadapter.SlimInjector

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

/**
 * 继续教育选择列表页
 */
class CoutinueStudyListActivity : BaseActivity() {
    /**
     * Backing list shared by the response handler, the adapter and showEmpty; each response
     * replaces its contents.
     */
    var lisr_certificate: ArrayList<MyCertificateBean.DataBean.UserctListBean> = java.util.ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coutinue_study_list)
        // Registration lets onMessageEvent receive the "refreshList" events that trigger a reload.
        EventBus.getDefault().register(this)
        init_title("继续教育")
        getMyBankListData(true)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun init_title() {
        super.init_title()
        // Pulling down reloads the whole list with isRefresh set to true, the same call onCreate
        // makes.
        LoadUtils.refresh(this, swipe_refresh, object : LoadUtils.WindowCallBack {
            override fun doWork() {
                getMyBankListData(true)
            }
        })
        // This callback does nothing, so only the refresh path ever requests data.
        LoadUtils.loading(this, swipe_refresh, recycle_list, false, object : LoadUtils.WindowCallBack {
            override fun doWork() {

            }
        })
        mAdapter = SlimAdapter.create().register<MyCertificateBean.DataBean.UserctListBean>(R.layout.item_scorelist, SlimInjector<MyCertificateBean.DataBean.UserctListBean> { data, injector ->
            injector.gone(R.id.li_success)
            injector.gone(R.id.li_status)
            injector.gone(R.id.li_endtime)
            injector.gone(R.id.tv_exam)
            injector.gone(R.id.tv_applaychange)
            injector.text(R.id.tv_certificate_name, "《" + data.certificateName + "》")
            injector.text(R.id.tv_certificate_uname, data.userName)
            injector.text(R.id.tv_certificate_time, data.awardTime)
            injector.text(R.id.tv_certificate_card, data.certificateNum)
            injector.text(R.id.tv_certificate_endtime, data.validity)
//          时间去掉时分秒
            injector.text(R.id.tv_certificate_dtime, data.djTime.substring(0, 10))
            injector.text(R.id.tv_certificate_place, data.award)
            injector.clicked(R.id.tv_continuestudy) {
                // The checks run in order and the first match wins: isFull "1" opens study
                // directly, isLearn "0" shows a reminder, learnCourse "0" offers payment, and
                // anything else opens study with an empty isFull.
                if (data.isFull != null && data.isFull == "1") {
                    startActivity(Intent(baseContext, ContinueStudayActivity::class.java).putExtra("id", data.id).putExtra("isFull", data.isFull))
                } else if (data.isLearn == "0") {
                    PopupWindowWithReminderUtils.getInstance().getCommonDialog(baseContext, 4,
                            "友情提示", "该继续教育有效期为" + data.validity + ",当前未满足继续教育时间期限", object : PopupWindowWithReminderUtils.PopupYearWindowCallBack {
                        override fun doWork() {
                        }
                    })
                } else if (data.learnCourse == "0") {
                    PopupWindowContinueStudayUtils.getInstance().getCommonDialog(baseContext, data.studyConfig, object : PopupWindowContinueStudayUtils.PopupYearWindowCallBack {
                        override fun doWork() {
                            // The cycle text joins start and end with "至" and then turns every "-"
                            // into "/", so a start of "A-B" and an end of "C-D" become "A/B至C/D".
                            startActivity(Intent(baseContext, CertificatePayActivity::class.java).putExtra("id", data.id)
                                    .putExtra("name", data.certificateName).putExtra("cycle", (data.studyConfig.studyStartTime + "至" + data.studyConfig.studyEndTime).replace("-", "/"))
                                    .putExtra("money", data.studyConfig.registrationFee))
                        }
                    })
                } else {
                    startActivity(
                            Intent(baseContext, ContinueStudayActivity::class.java).putExtra("id", data.id).putExtra("isFull", ""))
                }
            }
            injector.clicked(R.id.li_certificate) {
                // Tapping the card opens the proof page only when applyType is "0"; its URL is
                // DownloadHtml with the id appended.
                if (data.applyType != null && data.applyType == "0") {
                    var id = data.id;
                    startActivity(Intent(this@CoutinueStudyListActivity, StudayProvePopActivity::class.java).putExtra("url", BaseHttpIP.DownloadHtml + id).putExtra("id", id))
                }
            }
        }).attachTo(recycle_list)
    }

    //    获取我的等级证书列表
    private fun getMyBankListData(isRefresh: Boolean) {
        val request: Request<String>
        request = NoHttp.createStringRequest(BaseHttpIP.MyCertificate, Const.POST)
        request.addHeader("Authorization", SPutils.getCurrentUser(baseContext).token)
        // Sends type "1" with the user's stored token in the Authorization header.
        request.add("type", "1")
        // The listener parses the response into MyCertificateBean and calls doWork with the
        // result.
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<MyCertificateBean>(baseContext, request, true, MyCertificateBean::class.java) {
            override fun doWork(bean: MyCertificateBean, isOne: Boolean) {
                // Clearing before adding makes each response replace the list instead of appending
                // to it.
                lisr_certificate.clear()
                bean.data.userctList.let {
                    lisr_certificate.addAll(bean.data.userctList)
                }
                mAdapter.updateData(lisr_certificate)
                        .notifyDataSetChanged()
                showEmpty()
            }

            override fun onFinally(obj: JSONObject?) {
                super.onFinally(obj)
                // Stops the pull-to-refresh spinner once the request has finished.
                swipe_refresh.isRefreshing = false
            }
        }, true, isRefresh)
    }


    /**
     * 显示空view
     */
    fun showEmpty() {
        // An empty list hides the RecyclerView and shows "暂无数据" without the image. A non-empty
        // list brings the RecyclerView back.
        if (lisr_certificate.isEmpty()) {
            recycle_list.visibility = View.GONE
            empty_view.visibility = View.VISIBLE
            empty_img.visibility = View.GONE
            empty_hint.text = "暂无数据"
        } else {
            recycle_list.visibility = View.VISIBLE
            empty_view.visibility = View.GONE
        }
    }

    //订阅及注解订阅对应类型的事件消息
    @Subscribe
    fun onMessageEvent(event: LocationMessageEvent) {
        // Only events whose type is "refreshList" reload the list, and they pass false for
        // isRefresh.
        if ("refreshList" == event.type) {
            getMyBankListData(false)
        }
    }
}
