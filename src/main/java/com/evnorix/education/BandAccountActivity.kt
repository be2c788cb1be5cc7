/*
 * Binds a mobile number to an account, then logs the user in. The SMS-code tap checks the phone
 * field, posts an encrypted mobile number and starts a 60-second countdown that locks the resend
 * text. The login tap posts the accountId, mobile and code to the bind endpoint. Any bind response
 * that reaches doWork queues a login with the username and password from the intent and stores the
 * returned token under "Authorization". getInitData then uses that token to load the profile, save
 * a User and close the page. Both click handlers are attached only when the intent title is
 * "注册账号".
 */
package com.evnorix.education

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.widget.Button
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.TagAliasCallback
import com.google.gson.Gson
import com.evnorix.Constant
import com.evnorix.base.BaseActivity
import com.evnorix.base.showToast
import com.evnorix.bean.User
import com.evnorix.even.JiLuEven
import com.evnorix.even.LoginEven
import com.evnorix.model.LoginInitM
import com.evnorix.model.LoginM
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.ActivityStack
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.DesUtils
import com.evnorix.utils.SPutils
import com.evnorix.utils.Utils
import com.yolanda.nohttp.NoHttp
import kotlinx.android.synthetic.main.activity_band_account.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.util.Date

/**
 * 绑定账号页面
 */
class BandAccountActivity : BaseActivity() {

    /**
     * loginType is read before init_title so that getInitData can later save it under "loginType"
     * when login succeeds.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_band_account)
        loginType = intent.getStringExtra("loginType")
        init_title()
    }

    override fun init_title() {
        super.init_title()
        // The button starts with the inactive background and cannot be clicked; onTextChanged
        // turns it on once both fields have text.
        findViewById<Button>(R.id.bt_login).setBackgroundResource(R.drawable.rec_bg_50_100)
        bt_login.isClickable = false
        // Counts down 60000 ms in 1000 ms steps. onTick shows whole seconds by integer division,
        // so 42500 ms left shows "42秒后重发".
        time = TimeCount(60000, 1000)
        et_name.addTextChangedListener(this)
        et_pwd.addTextChangedListener(this)
        // Only the "注册账号" title changes the title and wires the buttons; any other title leaves
        // both without click listeners.
        when(intent.getStringExtra("title")){
            "注册账号"->{
                changeTitle(intent.getStringExtra("title"))
                bangding()
            }
        }
    }
    var loginType = ""
    private fun bangding() {
        tv_smsgetyzm.setOnClickListener {
            if (isNull(et_name)) {
                showToast("请输入手机号码");            return@setOnClickListener;
            }
            // This is only a length check. Fewer than 11 characters is rejected, while longer
            // input passes.
            if (et_name.text.length<11) {
                showToast("请输入正确的手机号码");   return@setOnClickListener;
            }
            // One millisecond timestamp drives DesUtils' IV and key and is also sent as "time".
            // DESIV is shared static state, so it is set right before encode runs.
            val time = Date().time
            DesUtils.DESIV = DesUtils.getiv(time.toString() + "")
            val key = DesUtils.getkey(time.toString() + "")
            var phoneCode = DesUtils.encode(key, et_name.text.toString().trim().toString() + "")
            val request = NoHttp.createStringRequest(BaseHttpIP.SMSCode)
            request.add("mobile", phoneCode)
            request.add("accountType", "App_Person")
            request.add("time", time)
            CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, false, JSONObject::class.java) {
                override fun doWork(obj_info: Any?, what: Boolean) {
                    var obj = obj_info as JSONObject
                    // YZM keeps the response's "data" string. In debug-log mode it is copied into
                    // the code field, which fires the text watcher and can enable the login
                    // button.
                    YZM = obj.getString("data")
                    if (Constant.DEBUG_MODE_LOG) {
                        et_pwd.setText(YZM)
                        et_pwd.setSelection(et_pwd.getText().length)
                    }
                    // 开始倒计时（此处 time 为页面的计时器，而非上面的时间戳）
                    this@BandAccountActivity.time?.start()
                }

                override fun onFinally(obj: JSONObject?) {
                    super.onFinally(obj)
                }
            }, true, true)
        }
        bt_login.setOnClickListener {
            if (isNull(et_name)) {
                showToast("请输入手机号码");return@setOnClickListener;
            }
            if (isNull(et_pwd)) {
                showToast("请输入验证码");return@setOnClickListener;
            }

            // Unlike the SMS request, the bind request sends the trimmed mobile number in plain
            // text, along with the accountId taken from the intent.
            val request = NoHttp.createStringRequest(BaseHttpIP.third_bind_mobile,Const.POST)
                request.add("accountId",intent.getStringExtra("accountId"))
                request.add("mobile",et_name.text.toString().trim().toString())
                request.add("smsCode",et_pwd.text.toString())
            Utils.getRequestData(request)
            CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, false, JSONObject::class.java) {
                override fun doWork(obj_info: Any?, what: Boolean) {
                    var obj = obj_info as JSONObject
                    // If "info" is missing, getString throws a JSONException, and the catch shows
                    // the fixed success text instead.
                    try {
                        showToast(obj.getString("info"))
                    }catch (e:Exception) {
                        showToast("手机号绑定成功")
                    }
                    // Login is queued after every bind response that reaches doWork. Its access
                    // token is saved with putString, and getInitData reads it back with GetString.
                    val request = NoHttp.createStringRequest(BaseHttpIP.login, Const.POST)
                    request.add("username", intent.getStringExtra("username"))
                    request.add("password", intent.getStringExtra("password"))
                    CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, true, LoginM::class.java) {
                        override fun doWork(data: Any, what: Boolean) {
                            val model = data as LoginM
                            putString("Authorization", model.data.access_token)
                            getInitData(false)
                        }

                        // This repeats the non-"200" handling of the other two requests: the
                        // server's "info" text is shown as a toast.
                        override fun onFinally(obj: JSONObject) {
                            super.onFinally(obj)
                            if ("200" != obj.getString("code")) {
                                CommonUtil.showToask(baseContext, obj.getString("info"))
                            }
                        }
                    }, true, false)
                    // This runs right after the login is queued, not after it finishes.
                    // getInitData saves its own User once the login chain completes.
                    if(obj.getString("code").equals("100")) {
                        val gson = Gson()
                         var user = gson.fromJson<User>(obj.getString("object"), User::class.java!!)
                        SPutils.setCurrentUser(baseContext,user)
                    }
                }

                override fun onFinally(obj: JSONObject) {
                    super.onFinally(obj)
                    if ("200" != obj.getString("code")) {
                        CommonUtil.showToask(baseContext, obj.getString("info"))
                    }
                }
            }, true, true)
        }
    }

    /**
     * b is passed through unchanged as the last argument to CallServer.add; the login callback
     * calls this with false.
     */
    fun getInitData(b: Boolean) {
        val request = NoHttp.createStringRequest(BaseHttpIP.logininit, Const.POST)
        request.addHeader("Authorization",GetString("Authorization"))
        CallServer.getRequestInstance().add(this@BandAccountActivity.baseContext, 0, request, object : CustomHttpListener<Any>(this@BandAccountActivity.baseContext, request, true, LoginInitM::class.java) {
            override fun doWork(data: Any, what: Boolean) {
                val model = data as LoginInitM
                showToast("登录成功")
                var user = User()
                // The token is the one the login callback just stored; the profile fields come
                // from the init response.
                user.token = GetString("Authorization")
                user.nickName = model.data.nickName
                user.userhead = model.data.avatar
                user.rongToken = model.data.rongToken
                user.userId = model.data.id
                SPutils.setCurrentUser(this@BandAccountActivity.baseContext,user)
                // The user id becomes the push alias. The callback only logs the result code and
                // alias.
                JPushInterface.setAlias(this@BandAccountActivity.baseContext, model.data.id, object : TagAliasCallback {
                    override fun gotResult(i: Int, s: String?, set: Set<String>?) {
                        Log.i("info", "$i:$s")
                    }
                })
                // MainActivity is started only when ActivityStack does not already hold one, so
                // returning to an open main screen does not stack a second copy.
                if (!ActivityStack.getScreenManager().isContainsActivity(MainActivity::class.java)) {
                    startActivity(Intent(baseContext, MainActivity::class.java))
                }

                // These events tell listeners that login finished: one carries "close", the other
                // "jilu".
                EventBus.getDefault().post(LoginEven("close"))
                EventBus.getDefault().post(JiLuEven("jilu"))
                SPutils.putString(baseContext,"loginType",loginType)
                finish()
                // After finish, every activity of this class is popped from ActivityStack, so
                // copies left on the stack go too.
                ActivityStack.getScreenManager().popActivities(this@BandAccountActivity.javaClass)
            }
            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                if ("200" != obj.getString("code")) {
                    CommonUtil.showToask(baseContext, obj.getString("info"))
                }
            }
        }, true, b)
    }

    /**
     * isBlank means whitespace-only input counts as empty, so the button stays disabled until both
     * fields hold visible text.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (!et_name.text.isBlank() && !et_pwd.text.isBlank()) {
            bt_login.setBackgroundResource(R.drawable.rec_bg_main_color)
            bt_login.isClickable = true
        } else {
            bt_login.setBackgroundResource(R.drawable.rec_bg_50_100)
            bt_login.isClickable = false
        }
    }

    /**
     * The timer is cancelled so that no tick or finish callback touches views after the activity
     * is gone.
     */
    override fun onDestroy() {
        time?.cancel()
        super.onDestroy()
    }

    var time: TimeCount? = null
    var YZM = ""
    private var isCanClick = false

    /**
     * This is an inner class so its callbacks can reach the activity's views and resources.
     */
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * When the count ends, the resend text becomes clickable and black again.
         */
        override fun onFinish() {
            tv_smsgetyzm.text = "获取验证码"
            isCanClick = true
            tv_smsgetyzm.isClickable = true
            tv_smsgetyzm.setTextColor(resources.getColor(R.color.black))
        }

        /**
         * Every tick disables the resend text again, so the user cannot request another code
         * during the countdown.
         */
        override fun onTick(millisUntilFinished: Long) {
            isCanClick = false
            tv_smsgetyzm.isClickable = false
            tv_smsgetyzm!!.setTextColor(resources.getColor(R.color.tv_color80))
            tv_smsgetyzm!!.text = (millisUntilFinished / 1000).toString() + "秒后重发"
        }
    }
}
