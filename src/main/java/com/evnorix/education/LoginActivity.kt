/*
 * Runs the sign-in screen, where the user logs in with a phone number and an SMS code, or through
 * QQ, WeChat or Weibo via the UMeng share SDK. Each login path sends credentials with NoHttp
 * through CallServer and stores the returned access token under "Authorization". getInitData then
 * sends that token as a header, saves the profile as the current User, sets the JPush alias and
 * opens MainActivity. The class keeps a little state of its own: the returned SMS code, the chosen
 * loginType, and a 60-second resend countdown. The activity registers with EventBus in onCreate
 * and unregisters in onDestroy, and it must pass activity results on to UMShareAPI so third-party
 * authorization can finish.
 */
package com.evnorix.education

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.google.gson.Gson
import com.evnorix.Constant
import com.evnorix.base.BaseActivity
import com.evnorix.base.showToast
import com.evnorix.bean.SMSCode
import com.evnorix.bean.ThirdLogin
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
import com.evnorix.utils.DialogHelperM
import com.evnorix.utils.PopupWindowXieyi
import com.evnorix.utils.PreferencesUtils
import com.evnorix.utils.SPutils
import com.evnorix.utils.Utils
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.yolanda.nohttp.NoHttp
import java.util.Date
import kotlinx.android.synthetic.main.activity_login.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.TagAliasCallback

/**
 * Handles its clicks through doClick and acts as the text watcher for both input fields, both
 * hooked up by BaseActivity.
 */
class LoginActivity : BaseActivity() {
    /**
     * Only TimeCount writes this: false on each tick and true when the countdown ends.
     */
    private var isCanClick = false
    private var mShareAPI: UMShareAPI? = null
    /**
     * Created in init_title, started after a successful SMS request, and cancelled in onDestroy.
     */
    var time: TimeCount? = null
    /**
     * Holds the code returned by the SMS endpoint; in debug mode it is also filled into the code
     * field.
     */
    var YZM = ""
    /**
     * Set by each login button; the third-party callbacks pass their own loginType parameter,
     * which hides this field inside thirdPartyLogin.
     */
    var loginType = "mobile"
    /**
     * The test numbers' fixed code, from the setting evnorix.testCode; unset, they sign in by SMS
     * like any number.
     */
    private val testCode: String? = System.getProperty("evnorix.testCode")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        setToolbarVisibility(false)
        // init_title touches views, so it must run after setContentView.
        init_title()

        mShareAPI = UMShareAPI.get(this)
        EventBus.getDefault().register(this)
        // Marks the platform used last time, which thirdPartyLogin stores only after a bound
        // account logs in; values other than the three platform names show nothing.
        if (!TextUtils.isEmpty(SPutils.getString(baseContext, "loginType"))) {
            when (SPutils.getString(baseContext, "loginType")) {
                "Weixin" -> {
                    tv_shang1.visibility = View.VISIBLE
                }
                "QQ" -> {
                    tv_shang2.visibility = View.VISIBLE
                }
                "Weibo" -> {
                    tv_shang3.visibility = View.VISIBLE
                }
            }
        }
        // Shows the agreement popup until it has been accepted once; accepting stores
        // first_xieyi=1, and cancelling closes the screen.
        if (PreferencesUtils.getInt(this, "first_xieyi", 0) == 0)
        //协议弹窗
             PopupWindowXieyi.getInstance().getShareDialog(baseContext,
                     object : PopupWindowXieyi.PopupYearWindowCallBack {
                         override fun doWork() {
                             PreferencesUtils.putInt(this@LoginActivity, "first_xieyi", 1)
                         }
                     }, object : PopupWindowXieyi.PopupYearWindowCallBackCancle {
                 override fun doCancle() {
                     finish()
                 }

             })
    }

    override fun init_title() {
        super.init_title()

        // "offLine" forces a logout only when the user is still logged in, then clears every other
        // activity from the stack.
        if (!TextUtils.isEmpty(intent.getStringExtra("offLine"))) {
            if (SPutils.isLogin(baseContext)) {
                DialogHelperM.showDialog(this@LoginActivity, "提示", "您的账号在别的设备登录，您被迫下线！", "知道了", null)
                SPutils.loginOut(baseContext)
                ActivityStack.getScreenManager().popAllActivityExcept(LoginActivity::class.java)
            }
        }

        // "token_out" logs out in every case, with no login check first.
        if (!TextUtils.isEmpty(intent.getStringExtra("token_out"))) {
            DialogHelperM.showDialog(this@LoginActivity, "下线通知", "您的账号长时间未登录，请重新登录", "知道了", null)
            SPutils.loginOut(baseContext)
            ActivityStack.getScreenManager().popAllActivityExcept(LoginActivity::class.java)
        }
        // Stays disabled until onTextChanged sees text in both fields.
        bt_login.isClickable = false
        // A 60 000 ms countdown with one tick per 1 000 ms drives the resend label.
        time = TimeCount(60000, 1000)
        et_name.addTextChangedListener(this)
        et_pwd.addTextChangedListener(this)
    }

    override fun doClick(v: View) {
        super.doClick(v)
        when (v.id) {
            R.id.iv_fin -> {
                // Starts MainActivity first if it is not on the stack, so going back from login
                // still lands on the main screen.
                if (!ActivityStack.getScreenManager().isContainsActivity(MainActivity::class.java))
                    startActivity(Intent(baseContext, MainActivity::class.java))
                onBackPressed()
            }
            R.id.tv_smsgetyzm -> {
                if (TextUtils.isEmpty(et_name.text.toString().trim())) {
                    showToast("请输入手机号码")
                    return
                }
                // Only checks the length here; the full format check happens at login.
                if (et_name.text.toString().length < 11) {
                    showToast("请输入正确的手机号码")
                    return
                }

                // One timestamp drives both the DES IV and the key, and the same value is sent as
                // the time parameter.
                val identify = Date().time
                // DESIV is a static field on DesUtils, so it must be set before encode is called.
                DesUtils.DESIV = DesUtils.getiv(identify.toString())//设置第一步加密的偏移量
                val key = DesUtils.getkey(identify.toString())
                val phone2 = DesUtils.encode(key, et_name.text.trim().toString());//加密手机号

                val sms = NoHttp.createStringRequest(BaseHttpIP.SMSCode)
                sms.add("mobile", phone2);//手机号码
                sms.add("accountType", "App_Person");
                sms.add("time", identify);
                CallServer.getRequestInstance().add(baseContext,
                        0,
                        sms,
                        object : CustomHttpListener<SMSCode>(baseContext, sms, true, SMSCode::class.java) {
                            override fun doWork(smsCode: SMSCode, isOne: Boolean) {
                                YZM = smsCode.data
                                // In debug mode the code is logged and typed into the code field,
                                // with the cursor moved to the end.
                                if (Constant.DEBUG_MODE_LOG) {
                                    Log.i("YZM", YZM)
                                    et_pwd.setText(YZM)
                                    et_pwd.setSelection(et_pwd.text.length)
                                }
                                // 开启计时器.
                                if (null != time) {
                                    // The countdown starts only when the request succeeds, so a
                                    // failed request leaves the button clickable at once.
                                    time!!.start()
                                }
                            }

                            override fun onFinally(volleyError: JSONObject) {
                                super.onFinally(volleyError)
                                // Any code other than "200" shows the server's info message.
                                if ("200" == volleyError.getString("code")) {
                                } else
                                    CommonUtil.showToask(baseContext, volleyError.getString("info"))
                            }
                        },
                        true,
                        true)
            }
            R.id.bt_login -> {
                loginType = "mobile"
                // A bad number clears the field and puts the focus back on it before returning.
                if (!CommonUtil.isMobile(et_name.text.toString())) {
                    et_name.requestFocus()
                    et_name.setText("")
                    showToast("手机号码格式错误，请重新输入")
                    return
                }
                if (et_pwd.text.isEmpty()) {
                    showToast("请输入验证码")
                    return
                }
                // Four fixed numbers, each with the configured testCode, log in by password
                // through setpassworddata. If testCode is unset, the comparison with the field
                // text is always false, so every number uses getLoginData.
                if (et_pwd.text.toString() == testCode && et_name.text.toString() == "13800000001")
                    setpassworddata()
                else if (et_pwd.text.toString() == testCode && et_name.text.toString() == "13800000002")
                    setpassworddata()
                else if (et_pwd.text.toString() == testCode && et_name.text.toString() == "13800000003")
                    setpassworddata()
                else if (et_pwd.text.toString() == testCode && et_name.text.toString() == "13800000004")
                    setpassworddata()
                else
                    getLoginData(true)
            }
            R.id.login_qq -> {
                loginType = "QQ"
                // getPlatformInfo authorizes the user and fetches the profile, then reports to
                // umAuthListener; the result arrives through onActivityResult.
                mShareAPI!!.getPlatformInfo(this, SHARE_MEDIA.QQ, umAuthListener)
            }
            R.id.login_wx -> {
                loginType = "Weixin"
                mShareAPI!!.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener)
            }
            R.id.login_sina -> {
                loginType = "Weibo"
                mShareAPI!!.getPlatformInfo(this, SHARE_MEDIA.SINA, umAuthListener)
            }
            R.id.tv_login_userservice -> {//用户协议
                startActivity(Intent(baseContext, WebviewActivity::class.java).putExtra("title", "用户服务协议").putExtra("type", "disclaimer"))
            }
            R.id.tv_login_userysservice -> {//隐私政策
                startActivity(Intent(baseContext, WebviewActivity::class.java).putExtra("title", "隐私政策").putExtra("type", "privacyPolicy"))
            }
        }
    }

    /**
     * Receives the UMeng authorization results for all three platforms.
     */
    private val umAuthListener = object : UMAuthListener {
        // Shows a toast for each platform on cancel; for any other platform nothing happens.
        override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
            when (p0) {
                SHARE_MEDIA.WEIXIN -> showToast("微信用户登录失败，请稍后再试 用户取消")
                SHARE_MEDIA.QQ -> showToast("QQ用户登录失败，请稍后再试 用户取消")
                SHARE_MEDIA.SINA -> showToast("微博用户登录失败，请稍后再试 用户取消")
                else -> {}
            }
        }

        override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {

        }

        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        override fun onStart(platform: SHARE_MEDIA?) {}

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>?) {
            val temp = StringBuffer()
            for (key in data!!.keys) {
                temp.append(key + ":" + data[key] + "    \n")
            }
            // Maps the platform to the same loginType strings that onCreate reads.
            when (platform) {
                SHARE_MEDIA.WEIXIN -> thirdPartyLogin("Weixin", data)
                SHARE_MEDIA.QQ -> thirdPartyLogin("QQ", data)
                SHARE_MEDIA.SINA -> thirdPartyLogin("Weibo", data)
                else -> {}
            }//授权成功 并拿到用户信息
        }
    }

    /**
     * Sends the platform's uid, iconurl and name to the third-party login endpoint. If bindStatus
     * is 0, it opens the account-binding screen with the returned credentials. Otherwise it logs
     * in with the returned username and password, then takes the same token-saving path as SMS
     * login.
     */
    private fun thirdPartyLogin(loginType: String, map: Map<String, String>) {
        val request = NoHttp.createStringRequest(BaseHttpIP.third_login, Const.POST)
        request.add("loginType", loginType)
        request.add("identifier", map["uid"])
        request.add("userhead", map["iconurl"])
        request.add("nickname", map["name"])
        Utils.getRequestData(request)
        Log.e("login", "thirdPartyLogin")
        CallServer.getRequestInstance().add(baseContext, 0, request,
                object : CustomHttpListener<JSONObject>(baseContext, request, false, JSONObject::class.java) {
                    override fun doWork(obj: JSONObject, isOne: Boolean) {
                        val thirdLogin = Gson().fromJson<ThirdLogin>(obj.toString(), ThirdLogin::class.java)
                        if (thirdLogin.data.bindStatus == 0)
                            startActivity(Intent(baseContext, BandAccountActivity::class.java)
                                    .putExtra("accountId", thirdLogin.data.accountId)
                                    .putExtra("username", thirdLogin.data.username)
                                    .putExtra("password", thirdLogin.data.password)
                                    .putExtra("loginType", loginType)
                                    .putExtra("title", "注册账号"))
                        else {
                            // Saved only for a bound account; onCreate reads it to mark this
                            // platform next time.
                            SPutils.putString(baseContext, "loginType", loginType)

                            // This inner request hides the outer request variable.
                            val request = NoHttp.createStringRequest(BaseHttpIP.login, Const.POST)
                            request.add("username", thirdLogin.data.username)
                            request.add("password", thirdLogin.data.password)
                            Log.e("login", "username+")
                            CallServer.getRequestInstance().add(baseContext,
                                    0,
                                    request,
                                    object : CustomHttpListener<LoginM>(baseContext, request, true, LoginM::class.java) {
                                        override fun doWork(loginM: LoginM, isOne: Boolean) {
                                            // Both tokens are stored before getInitData, which
                                            // reads them back.
                                            putString("Authorization", loginM.data.access_token)
                                            putString("refresh_token", loginM.data.refresh_token)
                                            getInitData(false)
                                        }

                                        override fun onFinally(volleyError: JSONObject) {
                                            super.onFinally(volleyError)
                                            if ("200" == volleyError.getString("code")) {
                                            } else
                                                CommonUtil.showToask(baseContext, volleyError.getString("info"))
                                        }
                                    },
                                    true,
                                    false)
                        }


                    }
                },
                true,
                true)
    }

    private fun getThirdLogin(loginType: String?, openId: String, nickName: String, headImgUrl: String) {


    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Uses isBlank, so fields holding only spaces still keep the button disabled.
        if (et_name.text.isBlank() || et_pwd.text.isBlank()) {
            bt_login.setBackgroundResource(R.drawable.rec_bg_50_100)
            bt_login.isClickable = false
        } else {
            bt_login.setBackgroundResource(R.drawable.rec_bg_main_color)
            bt_login.isClickable = true
        }
    }

    /**
     * Sends testCode as the password instead of an SMS code.
     */
    fun setpassworddata() {
        val request = NoHttp.createStringRequest(BaseHttpIP.login, Const.POST)
        request.add("username", et_name.text.trim().toString())
        request.add("password", testCode)
        CallServer.getRequestInstance().add(baseContext,
                0,
                request,
                object : CustomHttpListener<LoginM>(baseContext, request, true, LoginM::class.java) {
                    override fun doWork(loginM: LoginM, isOne: Boolean) {
                        // Only Authorization is written here; getInitData then reads whatever
                        // refresh_token was stored earlier.
                        putString("Authorization", loginM.data.access_token)
                        getInitData(false)
                    }

                    override fun onFinally(volleyError: JSONObject) {
                        super.onFinally(volleyError)
                        if ("200" == volleyError.getString("code")) {
                        } else
                            CommonUtil.showToask(baseContext, volleyError.getString("info"))
                    }
                },
                true,
                true)
    }

    /**
     * Logs in with the phone number and the SMS code; b is passed as the last flag to
     * CallServer.add.
     */
    fun getLoginData(b: Boolean) {
        val request = NoHttp.createStringRequest(BaseHttpIP.login, Const.POST)
        request.add("username", et_name.text.trim().toString())
        request.add("smscode", et_pwd.text.trim().toString())
        CallServer.getRequestInstance().add(baseContext,
                0,
                request,
                object : CustomHttpListener<LoginM>(baseContext, request, true, LoginM::class.java) {
                    override fun doWork(loginM: LoginM, isOne: Boolean) {
                        putString("Authorization", loginM.data.access_token)
                        putString("refresh_token", loginM.data.refresh_token)
                        getInitData(false)
                    }

                    override fun onFinally(volleyError: JSONObject) {
                        super.onFinally(volleyError)
                        if ("200" == volleyError.getString("code")) {
                        } else
                            CommonUtil.showToask(baseContext, volleyError.getString("info"))
                    }
                },
                true,
                b)
    }

    /**
     * Needs the Authorization value stored by the login callback, since it sends that value as the
     * request header.
     */
    fun getInitData(b: Boolean) {
        val request = NoHttp.createStringRequest(BaseHttpIP.logininit, Const.POST)
        request.addHeader("Authorization", GetString("Authorization"))
        CallServer.getRequestInstance().add(baseContext,
                0,
                request,
                object : CustomHttpListener<LoginInitM>(baseContext, request, true, LoginInitM::class.java) {
                    override fun doWork(loginInitM: LoginInitM, isOne: Boolean) {
                        showToast("登录成功")

                        // The User combines the stored tokens with the profile fields from the
                        // init response.
                        val user = User()
                        user.token = GetString("Authorization")
                        user.refresh_token = GetString("refresh_token")
                        user.nickName = loginInitM.data.nickName
                        user.userhead = loginInitM.data.avatar
                        user.rongToken = loginInitM.data.rongToken
                        user.userId = loginInitM.data.id
                        SPutils.setCurrentUser(baseContext, user)
                        // Sets the JPush alias to the user id; the callback only logs the result
                        // code and alias.
                        JPushInterface.setAlias(this@LoginActivity, loginInitM.data.id, object : TagAliasCallback {
                            override fun gotResult(p0: Int, p1: String?, p2: MutableSet<String>?) {
                                Log.i("info", p0.toString() + ":" + p1)
                            }

                        })
                        // Opens MainActivity if needed, finishes this screen, pops any other
                        // LoginActivity instances, and posts JiLuEven("jilu").
                        if (!ActivityStack.getScreenManager().isContainsActivity(MainActivity::class.java))
                            startActivity(Intent(baseContext, MainActivity::class.java))
                        finish()
                        ActivityStack.getScreenManager().popActivities(this@LoginActivity.javaClass)
                        EventBus.getDefault().post(JiLuEven("jilu"))
                    }

                    override fun onFinally(volleyError: JSONObject) {
                        super.onFinally(volleyError)
                        if ("200" == volleyError.getString("code")) {
                        } else
                            CommonUtil.showToask(baseContext, volleyError.getString("info"))
                    }
                },
                true,
                b)
    }

    /**
     * Drives the resend label; onTick shows the whole seconds left, so 42 300 ms shows "42".
     * onFinish makes the label clickable again.
     */
    inner class TimeCount
    /**
     * 初始化一个计时器.
     *
     * @param millisInFuture    The number of millis in the future from the call
     * to [.start] until the countdown is done and
     * [.onFinish] is called.
     * @param countDownInterval The interval along the way to receive
     * [.onTick] callbacks.
     */
    (millisInFuture: Long, countDownInterval: Long) :
            CountDownTimer(millisInFuture, countDownInterval) {
        // Puts back the original label, the click and the black color once the 60 seconds are up.
        override fun onFinish() {// 计时完毕
            tv_smsgetyzm!!.text = "获取验证码"
            isCanClick = true
            tv_smsgetyzm!!.isClickable = true
            tv_smsgetyzm!!.setTextColor(resources.getColor(R.color.black))
        }

        // Keeps the label disabled and grey while the countdown runs.
        override fun onTick(millisUntilFinished: Long) {
            isCanClick = false
            tv_smsgetyzm!!.isClickable = false
            tv_smsgetyzm!!.setTextColor(resources.getColor(R.color.tv_color80))
            tv_smsgetyzm!!.text = "${millisUntilFinished / 1000}" + "秒后重发"
        }
    }

    /**
     * Closes this screen when a LoginEven with the value "close" is posted, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun guanbi(even: LoginEven) {
        if ("close" == even.even) {
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without this forwarding, the UMeng callbacks in umAuthListener would never run.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // The countdown is cancelled first, so no tick touches views after the activity is
        // destroyed.
        time?.cancel()
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Sets isLogin to false and overwrites the stored profile strings with empty values.
     */
    private fun clearData() {
        PreferencesUtils.putBoolean(this, "isLogin", false)
        putString("token", "")
        putString("nickName", "")
        putString("userhead", "")
        putString("sex", "")
        putString("pass", "")
        putString("status", "")
    }
}
