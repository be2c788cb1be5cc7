/*
 * Lets a logged-in user confirm the account's mobile number with an SMS code before opening
 * ChangePhoneConfirmActivity. getData loads the account info into tv_phone. Tapping tv_smsgetyzm
 * calls yanZhen, or retries getData if no number has arrived yet. yanZhen stores the returned code
 * in YZM and starts a 60-second TimeCount that locks the button. btn_yanzheng refuses to continue
 * until YZM is set; jiaoyan then posts the typed code and number, and on success opens the confirm
 * screen and finishes. onDestroy cancels the timer.
 */
package com.evnorix.education.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import com.evnorix.Constant
import com.evnorix.base.BaseActivity
import com.evnorix.base.showToast
import com.evnorix.bean.MyCentre
import com.evnorix.bean.SMSCode
import com.evnorix.bean.UserCentre
import com.evnorix.education.R
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.DesUtils
import com.evnorix.utils.SPutils
import com.yolanda.nohttp.NoHttp
import kotlinx.android.synthetic.main.activity_change_phone.*
import java.util.Date

class ChangePhoneActivity : BaseActivity() {
    /**
     * Nullable so that onDestroy and the SMS callback can both guard against it.
     */
    internal var time: TimeCount? = null
    /**
     * Holds the code returned by the SMS request. Empty means no code has been requested yet,
     * which is all btn_yanzheng checks.
     */
    internal var YZM = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_phone)
        changeTitle("换绑手机")

        getData(true)
        // A 60000 ms countdown with 1000 ms ticks; for example, 45000 ms left shows 45 on the
        // button.
        time = TimeCount(60000, 1000)
        init()
    }

    override fun onDestroy() {
        // Stops pending ticks so that onTick never updates views after the screen is destroyed.
        time?.cancel()
        super.onDestroy()
    }

    /**
     * 视图初始化
     */
    private fun init() {
        btn_yanzheng.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Only checks that a code was requested; the typed code itself is checked by the
                // server in jiaoyan.
                if (TextUtils.isEmpty(YZM)) {
                    showToast("请先获取验证码")
                } else {
                    jiaoyan()
                }
            }
        })


        /**
         * 发送短信
         */
        tv_smsgetyzm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val phone = tv_phone.text

                // A blank tv_phone means the info request has not filled it yet, so getData is
                // retried instead of sending an SMS to an empty number.
                if (TextUtils.isEmpty(phone.trim().toString())) {
                    getData(false)
                } else {
                    yanZhen()
                }
            }
        })
    }

    private fun yanZhen() {
        // One timestamp feeds both getiv and getkey and is also sent as "time". DESIV is a shared
        // static field and must be set before encode runs.
        val time = Date().time
        DesUtils.DESIV = DesUtils.getiv("" + time)
        val key = DesUtils.getkey("" + time)
        val passwordSMS = DesUtils.encode(key, tv_phone.text!!.trim().toString())

        val url = BaseHttpIP.SMSCode
        val request = NoHttp.createStringRequest(url)
        request.add("mobile", passwordSMS)
        request.add("accountType", "App_Person")
        request.add("time", time)
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, true, SMSCode::class.java) {
            override fun doWork(data: Any, isSave: Boolean) {
                val code = data as SMSCode
                showToast("验证码发送成功")
                YZM = code.getData()

                // In debug log mode the received code is filled into et_yanzheng, with the cursor
                // moved to the end.
                if (Constant.DEBUG_MODE_LOG) {
                    et_yanzheng.setText(YZM)
                    et_yanzheng.setSelection(et_yanzheng.getText().length)
                }
                // Qualified with the activity because the local val time, the timestamp, shadows
                // the timer field here.
                if (this@ChangePhoneActivity.time != null)
                    this@ChangePhoneActivity.time!!.start()
            }
        }, true, true)
    }

    private fun jiaoyan() {
        val url = BaseHttpIP.yanzheng
        val request = NoHttp.createStringRequest(url, Const.POST)
        val user = SPutils.getCurrentUser(baseContext)
        request!!.addHeader("Authorization", user.token)
        // The code and mobile go as typed and displayed, not encoded as in yanZhen, along with the
        // user's token header.
        request.add("smsCode", et_yanzheng.getText().toString())
        request.add("mobile", tv_phone.getText().toString())
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, true, UserCentre::class.java) {
            override fun doWork(data: Any, isSave: Boolean) {
                // Finishing removes this screen, so going back from the confirm screen does not
                // return here.
                startActivity(Intent(baseContext, ChangePhoneConfirmActivity::class.java))
                finish()
            }
        }, true, true)
    }

    /**
     * 获取数据
     */
    private fun getData(isfirst: Boolean) {
        val url = BaseHttpIP.info
        val message_request = NoHttp.createStringRequest(url, Const.POST)
        val user = SPutils.getCurrentUser(baseContext)
        message_request!!.addHeader("Authorization", user.token)
        CallServer.getRequestInstance().add(baseContext, 0, message_request, object : CustomHttpListener<Any>(baseContext, message_request, true, MyCentre::class.java) {
            override fun doWork(data: Any, isSave: Boolean) {
                val centre = data as MyCentre
                // Fills the number that yanZhen encodes and jiaoyan sends.
                tv_phone.setText(centre.data.mobile)
            }
        }, true, isfirst)

    }


    /**
     * 定时器
     */
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * Makes the button clickable again and restores its original label.
         */
        override fun onFinish() { //计时完毕时触发
            tv_smsgetyzm.text = "获取验证码"
            tv_smsgetyzm.isClickable = true
            tv_smsgetyzm.setTextColor(resources.getColor(R.color.main_color))
        }

        override fun onTick(millisUntilFinished: Long) { //计时过程显示
            // Kept unclickable on every tick so that a second SMS cannot be requested during the
            // countdown.
            tv_smsgetyzm.isClickable = false
            tv_smsgetyzm.setTextColor(resources.getColor(R.color.main_color))
            tv_smsgetyzm.text = (millisUntilFinished / 1000).toString() + "秒后重试"
        }
    }
}
