/*
 * Lets a logged-in user move their account to a new phone number in two steps. Tapping
 * tv_smsgetyzm sends the typed number, encoded with DesUtils using values derived from the current
 * timestamp, to the SMS-code endpoint. On success it starts a 60-second TimeCount that keeps the
 * label unclickable. Tapping btn_yanzheng posts the number and the entered code with the stored
 * user token, then on success posts a PersonaEven on EventBus and closes the screen. Server error
 * codes arrive in each listener's onFinally and are shown as toasts.
 */
package com.evnorix.education.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import com.evnorix.Constant
import com.evnorix.base.BaseActivity
import com.evnorix.base.showToast
import com.evnorix.bean.SMSCode
import com.evnorix.education.R
import com.evnorix.even.PersonaEven
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.DesUtils
import com.evnorix.utils.SPutils
import com.yolanda.nohttp.NoHttp
import com.yolanda.nohttp.rest.Request
import java.util.Date
import kotlinx.android.synthetic.main.activity_change_phone_confirm.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 更换手机验证
 */
class ChangePhoneConfirmActivity : BaseActivity(),View.OnClickListener{


    /**
     * Created in onCreate and cancelled and cleared in onDestroy, so no tick can write to the
     * views after the activity is gone.
     */
    var time: TimeCount? = null
    /**
     * Holds the code from the last successful SMS request and stays empty until one succeeds.
     */
    var YZM = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_phone_confirm)

        changeTitle("换绑手机")
        // 60000 ms in total with a tick every 1000 ms, so the label counts down whole seconds for
        // one minute.
        time = TimeCount(60000, 1000)
        init()
    }

    override fun onDestroy() {
        // Cancelling before super.onDestroy stops any further onTick or onFinish calls.
        time?.cancel()
        time = null
        super.onDestroy()
    }

    private fun init() {
        tv_smsgetyzm.setOnClickListener(this)
        btn_yanzheng.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.btn_yanzheng->{
                xiugai()
            }
            R.id.tv_smsgetyzm->{
                yanZhen()
            }
        }
    }

    private fun yanZhen() {
        // One timestamp feeds the IV, the key and the "time" parameter, so all three come from the
        // same value.
        val time = Date().time
        // DESIV is shared static state on DesUtils, and it must be assigned before encode is
        // called.
        DesUtils.DESIV = DesUtils.getiv(time.toString() + "")
        val s =  DesUtils.getkey(time.toString() + "")
        val mobile = DesUtils.encode(s, et_phone.text.toString().trim())

        val request: Request<String> = NoHttp.createStringRequest(BaseHttpIP.SMSCode)
        request.add("mobile", mobile)
        request.add("accountType", "App_Person")
        request.add("time",time)
        CallServer.getRequestInstance()
                .add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, true, SMSCode::class.java) {
                    override fun doWork(data: Any, isOne: Boolean) {
                        val response = data as SMSCode
                        // The !! throws if a successful response carries no data.
                        YZM = response.data!!
                        showToast(this@ChangePhoneConfirmActivity, "验证码发送成功")
                        if( Constant.DEBUG_MODE_LOG){
                            et_yanzheng.setText(YZM)
                            et_yanzheng.setSelection(et_yanzheng.text.length)
                        }
                        // The countdown starts only after a successful send, so a failed request
                        // leaves the label clickable.
                        this@ChangePhoneConfirmActivity.time?.start()
                    }

                    override fun onFinally(obj: JSONObject?) {
                        super.onFinally(obj)
                        // Codes "500" and "5000" carry a message in "info", which is shown after
                        // the base onFinally runs.
                        if (obj != null && (obj!!.getString("code") == "500"||obj!!.getString("code") == "5000")) {
                            val info = obj!!.getString("info")
                            showToast(this@ChangePhoneConfirmActivity,info)
                        }
                    }

                }, true, true)
    }

    ///提交新手机号和验证码，更换绑定手机
    private fun xiugai() {
        val request: Request<String> = NoHttp.createStringRequest(BaseHttpIP.changePhone, Const.POST)
        val user =SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", user.token)
        // Unlike in yanZhen, the number goes out unencoded here.
        request.add("mobile", et_phone.text.toString().trim())
        request.add("smsCode", et_yanzheng.text.toString().trim())
        CallServer.getRequestInstance()
                .add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, false, JSONObject::class.java) {
                    override fun doWork(data: Any, isOne: Boolean) {
                        val response = data as JSONObject
                        val info = response.getString("info")
                        showToast(this@ChangePhoneConfirmActivity, info)
                        // Subscribers are notified before finish() closes the screen.
                        EventBus.getDefault().post(PersonaEven("getData"))
                        finish()

                    }

                    override fun onFinally(obj: JSONObject?) {
                        super.onFinally(obj)
                        // Only "5000" is toasted here, not "500".
                        if (obj != null && obj!!.getString("code") == "5000") {
                            val info = obj!!.getString("info")
                            showToast(this@ChangePhoneConfirmActivity,info)
                        }
                    }

                }, true, true)
    }

    /**
     * 获取倒计时效果
     *
     */

    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * Once the minute runs out, the label text and its clickability are restored.
         */
        override fun onFinish() {
            tv_smsgetyzm.setText("获取验证码")
            tv_smsgetyzm.isClickable = true
            tv_smsgetyzm.setTextColor(resources.getColor(R.color.main_color))
        }

        /**
         * Clickability is cleared again on every tick. With 42300 ms left, integer division shows
         * 42.
         */
        override fun onTick(millisUntilFinished: Long) {
            tv_smsgetyzm.isClickable = false
            tv_smsgetyzm.setTextColor(resources.getColor(R.color.main_color))

            tv_smsgetyzm.setText((millisUntilFinished / 1000).toString() + "秒后重试")
        }
    }

}
