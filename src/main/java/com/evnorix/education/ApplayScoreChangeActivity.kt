/*
 * Shows a credit-conversion application for one certificate and submits it. The id of that
 * certificate is read from the starting Intent into usercertifiId, and both requests send it.
 * getMessData fills the form, either from the user's profile or from an existing conversion
 * record. The save button sends the application only after the declaration checkbox is ticked. On
 * success it broadcasts a refresh event and closes the screen.
 */
package com.evnorix.education

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import com.evnorix.base.BaseActivity
import com.evnorix.base.showToast
import com.evnorix.bean.GetChangeInfoBean
import com.evnorix.model.CommonM
import com.evnorix.model.LocationMessageEvent
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.SPutils
import com.evnorix.utils.Utils
import com.yolanda.nohttp.NoHttp
import com.yolanda.nohttp.rest.Request
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 申请学分转换
 *
 */
class ApplayScoreChangeActivity : BaseActivity() {

    /**
     * Stays empty until init_title reads the Intent extra, so it must be set before either request
     * is built.
     */
    var usercertifiId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_applay_score_change)
        init_title("申请学分转换")
        getMessData()
    }

    override fun init_title() {
        super.init_title()
        // The starting Intent is expected to carry the certificate id under the key "id".
        usercertifiId = intent.getStringExtra("id")
        // The activity itself is the listener, and onClick tells the two views apart by id.
        findViewById<Button>(R.id.bt_applaychange_save).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_exampay_xieyi).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.bt_applaychange_save -> {//申请学分转换
                var cb_read = findViewById<CheckBox>(R.id.cb_read)
                // An unticked box stops here with a toast, so no application request is sent.
                if (!cb_read.isChecked) {
                    showToast("请阅读并同意《学分转换声明》")
                    return
                }
                getApplayChangeData()
            }
            R.id.tv_exampay_xieyi -> {//协议
                // Passes a title and a type key to WebviewActivity so it can show the declaration.
                var intent = Intent(this, WebviewActivity::class.java)
                intent.putExtra("title", "学分转换声明")
                intent.putExtra("type", "xfzhsm")
                startActivity(intent)
            }
        }
    }

    /**
     * 获取数据
     */
    private fun getMessData(isShow: Boolean = true) {
        // Every call to getMessData builds a new POST request and attaches the stored user's token
        // as the Authorization header.
        var request = NoHttp.createStringRequest(BaseHttpIP.GetChangeInfo, Const.POST)
        var user = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", user.getToken())
        request.add("usercertifiId", usercertifiId);
        // The listener parses the response into GetChangeInfoBean and calls doWork only on
        // success; isShow is passed through unchanged.
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<GetChangeInfoBean>(baseContext, request, true, GetChangeInfoBean::class.java) {

            override fun doWork(data: GetChangeInfoBean, isOne: Boolean) {
                var data = data as GetChangeInfoBean

                var changeDataM = data.getData()

                // An empty changeList means no application exists yet, so the fields come from the
                // user's profile. Otherwise the first record is shown; for example, with two
                // records only index 0 appears.
                if (changeDataM.changeList.isEmpty()) {
                    var user = changeDataM.user
                    findViewById<TextView>(R.id.tv_applayname).text = user.userName
                    findViewById<TextView>(R.id.tv_applayiccard).text = user.idCard
                    findViewById<TextView>(R.id.tv_applayxjnum).text = user.schoolNum
                    findViewById<TextView>(R.id.tv_applay_schooltime).text = user.schoolTime

                    findViewById<TextView>(R.id.tv_applay_certificate).text = user.certificateName
                    findViewById<TextView>(R.id.tv_applay_certificatenum).text = user.certificateNum
                    findViewById<TextView>(R.id.tv_applay_certificateplace).text = user.award
                    // With no record there is no registration time, so the current system date is
                    // shown instead, formatted as yyyy-MM-dd.
                    findViewById<TextView>(R.id.tv_applay_certificatetime).text = Utils.getSysTime("yyyy-MM-dd")
                } else {
                    var change = changeDataM.changeList.get(0)
                    findViewById<TextView>(R.id.tv_applayname).text = change.userName
                    findViewById<TextView>(R.id.tv_applayiccard).text = change.idCard
                    findViewById<TextView>(R.id.tv_applayxjnum).text = change.schoolNum
                    findViewById<TextView>(R.id.tv_applay_schooltime).text = change.schoolTime

                    findViewById<TextView>(R.id.tv_applay_certificate).text = change.certificateName
                    findViewById<TextView>(R.id.tv_applay_certificatenum).text = change.certificateNum
                    findViewById<TextView>(R.id.tv_applay_certificateplace).text = change.award
                    // An existing record shows its own regTime in place of today's date.
                    findViewById<TextView>(R.id.tv_applay_certificatetime).text = change.regTime

                }
            }

            override fun onFinally(obj: JSONObject?) {
                super.onFinally(obj)
            }
        }, true, isShow)
    }

    /**
     * 申请学分转换
     */
    private fun getApplayChangeData(isShow: Boolean = true) {
        // Submits the application to AddcertChange, sending the same certificate id and token
        // header as the info request.
        var request = NoHttp.createStringRequest(BaseHttpIP.AddcertChange, Const.POST)
        var user = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", user.getToken())
        request.add("usercertifiId", usercertifiId);
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<CommonM>(baseContext, request, true, CommonM::class.java) {

            override fun doWork(data: CommonM, isOne: Boolean) {
                var data = data as CommonM
                // Subscribers listening for "refreshList" can reload their lists. The screen
                // closes only after a successful response, so a failed request leaves the form
                // open.
                EventBus.getDefault().post(LocationMessageEvent("refreshList"))
                finish()
            }

            override fun onFinally(obj: JSONObject?) {
                super.onFinally(obj)
            }
        }, true, isShow)
    }

}
