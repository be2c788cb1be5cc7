/*
 * Lets a user buy a personal VIP and pay with their learning-coin balance, Alipay or WeChat Pay.
 * onCreate loads the price and balance through getData, and onResume repeats that call so the
 * balance updates after a recharge. Tapping a payment row sets payType. Pressing pay, once the
 * agreement box is checked, calls getOrderData to create an order, and the order id then goes to
 * xuePay, to getApilyData and payMoney, or to getWXData and payWX. The Alipay result comes back
 * through mHandler, the WeChat result arrives as an EventBus PayEven caught by finashZF, and a
 * balance payment finishes inside xuePay; every success opens PaymentWasSuccessfulActivity and
 * closes this screen.
 */
package com.evnorix.education.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.alipay.sdk.app.PayTask
import com.evnorix.base.BaseActivity
import com.evnorix.base.showToast
import com.evnorix.bean.User
import com.evnorix.bean.WxPay
import com.evnorix.education.MyLearnCoinActivity
import com.evnorix.education.R
import com.evnorix.education.WebviewActivity
import com.evnorix.even.PayEven
import com.evnorix.model.ApliyPayM
import com.evnorix.model.BuyPageMessM
import com.evnorix.model.GetOrderM
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.PopupWindowNormalUtils
import com.evnorix.utils.SPutils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yolanda.nohttp.NoHttp
import com.yolanda.nohttp.rest.Request

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

//个人VIP
class PersonalVIPActivity : BaseActivity() {
    /**
     * Holds the "money" extra as text; it is only used to fill tv_jiage before the server price
     * arrives.
     */
    var money = ""
    /**
     * The selected payment method, one of "xuexi", "zfb" or "wx"; onClick sets it and the tv_pay
     * branch maps it to the payment type used for the order. It starts on balance payment.
     */
    var payType = "xuexi"
    /**
     * The what-code that marks Alipay results posted by payMoney, so handleMessage ignores any
     * other message.
     */
    private val SDK_PAY_FLAG = 1
    /**
     * Built with the no-argument Handler constructor while the activity is constructed, so it is
     * bound to the main thread's looper and handleMessage can touch the UI even though payMoney
     * sends from a worker thread.
     */
    internal var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == SDK_PAY_FLAG) {
                // msg.obj is the map that payV2 returned; its "resultStatus" entry decides the
                // outcome.
                var rsultMap = (msg.obj as Map<String, String>)
                var resultStatus = rsultMap.get("resultStatus")
                // "9000" is handled as success and "6001" as a cancel; any other status, including
                // a missing key (null), falls to the failure toast.
                if (TextUtils.equals(resultStatus, "9000")) {
                    var intent = Intent(baseContext, PaymentWasSuccessfulActivity::class.java)
                    startActivity(intent)
                    finish()
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    CommonUtil.showToask(baseContext, "支付已取消")
                } else {
                    CommonUtil.showToask(baseContext, "支付失败")
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_vip)
        changeTitle("开通个人VIP")
        // getIntExtra defaults to 0, so a missing extra shows "¥0"; an extra of 199 shows "¥199"
        // until getData overwrites the label with the server price.
        money = "" + intent.getIntExtra("money", 0)
        var tv_jiage = findViewById<View>(R.id.tv_jiage) as TextView
        tv_jiage.setText("¥" + money)
        // Registration has to happen before any payment starts so finashZF can receive the WeChat
        // result; onDestroy undoes it.
        EventBus.getDefault().register(this)
        getData(true)
    }

    override fun onResume() {
        super.onResume()
            // This also runs right after onCreate, so the first display sends a second page
            // request, this one with isdlg false. On return from MyLearnCoinActivity it refreshes
            // the balance and the shortfall.
            getData(false)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            // The three rows act as a radio group: qing resets every icon to pic_ico048, then the
            // tapped row's icon becomes pic_ico047 and payType changes.
            R.id.ll_xuexi ->  {
                qing();
                payType = "xuexi"
                ( findViewById<View>(R.id.ll_1) as ImageView).setImageResource(R.mipmap.pic_ico047)
            }
            R.id.ll_zfb ->{
                qing();
                payType = "zfb"
                ( findViewById<View>(R.id.ll_2) as ImageView).setImageResource(R.mipmap.pic_ico047)
            }
            R.id.ll_wx ->{
                qing();
                payType = "wx"
                ( findViewById<View>(R.id.ll_3) as ImageView).setImageResource(R.mipmap.pic_ico047)
            }
                R.id.bt_chongzhi -> {
                val intent = Intent()
                intent.setClass(baseContext, MyLearnCoinActivity::class.java)
                startActivity(intent)
            }
                R.id.tv_pay -> {
                    // The agreement checkbox gates payment; no request is sent while it is
                    // unchecked.
                    if (!(findViewById<View>(R.id.cb_xieyi) as CheckBox).isChecked) {
                        showToast("请同意开通协议")
                        return
                    }
                    // If isNull holds for the available-balance label, the page data is loaded
                    // again instead of paying, so the user must tap pay once more afterwards.
                    if (isNull(findViewById<View>(R.id.tv_pay_canuse) as TextView)) {
                        getData(true)
                        return
                    } else {
                        // Only balance payment asks for confirmation, and the dialog's doWork
                        // creates the order. An unknown payType does nothing.
                        when (payType) {
                            "xuexi" -> PopupWindowNormalUtils.getInstance().getShareDialog(baseContext, "你确定用学习币支付么？", "取消", "确定", object : PopupWindowNormalUtils.PopupYearWindowCallBack {
                                override fun doWork() {
                                    getOrderData(true, "Balance")
                                }
                            })
                            "wx" -> getOrderData(true, "WxPay")
                            "zfb" -> getOrderData(true, "AliPay")
                        }
                        return
                    }
                }

                R.id.tv_persion_info ->{
                    if (isLogin()){
                        var intent = Intent();
                        intent.setClass(baseContext,LeaveWordActivity::class.java);
                        startActivity(intent);
                    }
                }

                R.id.tv_vip_xy ->{
                    var intent= Intent(baseContext,WebviewActivity::class.java)
                    intent.putExtra("title","个人钻石VIP用户协议")
                    intent.putExtra("type","personageVIP")
                    startActivity(intent)
                }
        }
    }

    /**
     * Resets all three method icons to the unselected image; callers set the chosen one after
     * calling it.
     */
    fun qing(){
        ( findViewById<View>(R.id.ll_1) as ImageView).setImageResource(R.mipmap.pic_ico048)
        ( findViewById<View>(R.id.ll_2) as ImageView).setImageResource(R.mipmap.pic_ico048)
        ( findViewById<View>(R.id.ll_3) as ImageView).setImageResource(R.mipmap.pic_ico048)
    }

    /**
     * Fetches the purchase page for the VIP target: balance, price and whether a recharge is
     * needed. targetId comes from the "id" extra and is the same value getOrderData sends.
     */
    private fun getData(isdlg: Boolean) {

        var request = NoHttp.createStringRequest(BaseHttpIP.buyPageMess, Const.POST)
        var userInfo =SPutils.getCurrentUser(baseContext) as User
        request.addHeader("Authorization", userInfo.token)
        request.add("type", "5")
        request.add("targetId",intent.getStringExtra("id"))
        request.add("applyType", "1")
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<BuyPageMessM>(baseContext, request, true, BuyPageMessM::class.java) {
            @SuppressLint("SetTextI18n")
            override fun doWork(data: BuyPageMessM, isOne: Boolean) {
                (findViewById<View>(R.id.tv_pay_canuse) as TextView).setText("(可用学习币" + data.data.userAmount + ")")
                (findViewById<View>(R.id.tv_money) as TextView).setText("¥" + data.data.price)
                (findViewById<View>(R.id.tv_jiage) as TextView).setText("¥" + data.data.price)
                // needRecharge is compared as the string "1"; any other value, including null,
                // hides the shortfall labels and tv_cz.
                if (data.data.needRecharge == "1") {
                    (findViewById<View>(R.id.tv_pay_need) as TextView).setVisibility(View.VISIBLE)
                    (findViewById<View>(R.id.tv_pay_isenough) as TextView).setVisibility(View.VISIBLE)
                    (findViewById<View>(R.id.tv_cz) as TextView).setVisibility(View.VISIBLE)
                    (findViewById<View>(R.id.tv_pay_need) as TextView).setText("还需充值" + data.data.shortAmount+ "个学习币")
                } else {
                    (findViewById<View>(R.id.tv_pay_isenough) as TextView).setVisibility(View.GONE)
                    (findViewById<View>(R.id.tv_pay_need) as TextView).setVisibility(View.GONE)
                    (findViewById<View>(R.id.tv_cz) as TextView).setVisibility(View.GONE)
                }
                (findViewById<View>(R.id.tv_pay) as TextView).setText("确认支付")
            }

            // Runs for every response; a code other than "200" shows the server's info text as a
            // toast.
            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                if ("200" != obj.getString("code")) {
                    CommonUtil.showToask(baseContext, obj.getString("info"))
                }
            }
        }, true, isdlg)


    }


    /**
     * Creates the VIP order on the server. The type argument is not sent; once the order id
     * arrives, it only decides which payment call follows.
     */
    private fun getOrderData(isdlg: Boolean, type: String) {
        var request = NoHttp.createStringRequest(BaseHttpIP.addOrder, Const.POST)
        var userInfo =SPutils.getCurrentUser(baseContext) as User
        request.addHeader("Authorization", userInfo.token)
        request.add("type", "OT_VIP")
        request.add("targetId",intent.getStringExtra("id"))
        request.add("applyType", "1")
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<GetOrderM>(baseContext, request, true, GetOrderM::class.java) {
            @SuppressLint("SetTextI18n")
            override fun doWork(data: GetOrderM, isOne: Boolean) {
                var orderid = data.data.orderId
                // "AliPay" and "WxPay" go to external payment; everything else, which here is
                // "Balance" from the confirm dialog, pays from the balance.
                if (type == "AliPay") {
                    getApilyData(orderid)
                } else if (type == "WxPay") {
                   getWXData(orderid)
                } else {
                    xuePay(orderid)
                }
            }

            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                if ("200" != obj.getString("code")) {
                    CommonUtil.showToask(baseContext, obj.getString("info"))
                }
            }
        }, true, isdlg)

    }

    /**
     * Asks the server to sign the order for Alipay; the returned order string goes to payMoney.
     */
    internal fun getApilyData(oid: String) {
        var request = NoHttp.createStringRequest(BaseHttpIP.Pay, Const.POST)
        var userInfo =SPutils.getCurrentUser(baseContext) as User
        request.addHeader("Authorization", userInfo.token)
        request.add("orderId", oid)
        request.add("payCode", "AliPay")
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<ApliyPayM>(baseContext, request, true, ApliyPayM::class.java) {
            @SuppressLint("SetTextI18n")
            override fun doWork(data: ApliyPayM, isOne: Boolean) {
                payMoney(data.data)
            }

            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                if ("200" != obj.getString("code")) {
                    CommonUtil.showToask(baseContext, obj.getString("info"))
                }
            }
        }, true, false)
    }

    internal fun payMoney(alipayRes: String) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and hands its result
        // map to mHandler rather than touching the UI here. Exceptions are only logged, so no
        // toast appears in that case.
        val payRunnable = Runnable {
            try {
                val payTask = PayTask(baseContext)
                val result = payTask.payV2(alipayRes, true)
                Log.i("AliPay", result.toString())
                val msg = Message()
                msg.what = SDK_PAY_FLAG
                msg.obj = result
                mHandler.sendMessage(msg)
            } catch (err: Exception) {
                Log.i("AlipayError", err.toString())
                err.printStackTrace()
            }
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    /**
     * Requests WeChat prepay parameters for the order. This listener has no onFinally override, so
     * failure codes get no toast here.
     */
    internal fun getWXData(oid: String) {
        var request = NoHttp.createStringRequest(BaseHttpIP.Pay, Const.POST)
        var userInfo =SPutils.getCurrentUser(baseContext) as User
        request.addHeader("Authorization", userInfo.token)
        request.add("orderId", oid)
        request.add("payCode", "WxPay")
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<WxPay>(baseContext, request, true, WxPay::class.java) {
            @SuppressLint("SetTextI18n")
            override fun doWork(data: WxPay, isOne: Boolean) {
                payWX(data)
            }
        }, true, false)
    }

    fun payWX(data: WxPay) {
        // The app id comes from the server response, and every other PayReq field except
        // packageValue is copied from data.`object` as well.
        val msgApi = WXAPIFactory.createWXAPI(this@PersonalVIPActivity, data.`object`.appid, true) // 初始化微信api
        msgApi.registerApp(data.`object`.appid) // 注册appid
        val request = PayReq()
        //填充各个参数，这里直接使用PayReq封装的我后台返回回来的信息
        request.appId = data.`object`.appid
        request.partnerId = data.`object`.partnerid
        request.prepayId = data.`object`.prepayid
        // A fixed value, not taken from the server response.
        request.packageValue = "Sign=WXPay"
        request.nonceStr = data.`object`.noncestr
        // Turns the numeric timestamp into a string, so 1234 becomes "1234".
        request.timeStamp = "" + data.`object`.timestamp
        request.sign = data.`object`.sign
        // sendReq only launches WeChat; the outcome arrives later as a PayEven through EventBus.
        msgApi.sendReq(request)
    }

    /**
     * Delivered on the main thread. Only the event text "微信支付成功" ends the flow; other events are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finashZF(even: PayEven) {
        if ("微信支付成功".equals(even.even)) {
            var intent = Intent(baseContext, PaymentWasSuccessfulActivity::class.java)
            startActivity(intent)
            finish()
        }
    }


    /**
     * Pays the order from the learning-coin balance and, on a delivered response, goes straight to
     * the success screen.
     */
    fun xuePay(oid: String) {
        var request = NoHttp.createStringRequest(BaseHttpIP.Pay, Const.POST)
        var userInfo =SPutils.getCurrentUser(baseContext) as User
        request.addHeader("Authorization", userInfo.token)
        request.add("orderId", oid)
        request.add("payCode", "Balance")
        // unparsed response: the raw JSONObject is delivered to doWork
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<JSONObject>(baseContext, request, false, WxPay::class.java) {
            @SuppressLint("SetTextI18n")
            override fun doWork(data: JSONObject, isOne: Boolean) {
                var obj = data
                // A missing "info" key is swallowed, so the flow still reaches the success screen.
                try {
                    showToast(obj.getString("info"))
                } catch (e: Exception) {
                }
                startActivity(Intent(baseContext, PaymentWasSuccessfulActivity::class.java))
                finish()
            }

            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                if ("200" != obj.getString("code")) {
                    CommonUtil.showToask(baseContext, obj.getString("info"))
                }
            }
        }, true, false)

    }




    /**
     * Unregisters to match the registration in onCreate; after this, PayEven events no longer
     * reach the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
