/*
 * Lets the user pay for a study item named by intent extras, choosing Alipay, WeChat Pay or
 * account balance, and then runs a two-step server flow. Tapping the pay button creates an order,
 * and the returned order id is routed by payType to one of three requests to the same pay
 * endpoint. Alipay's blocking SDK call runs on a worker thread and hands its result back to
 * mHandler on the main thread. WeChat results arrive later as a PayEven over EventBus. Every
 * success path posts a "refreshList" LocationMessageEvent and closes the screen.
 */
package com.evnorix.education

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.CheckBox

import com.alipay.sdk.app.PayTask
import com.evnorix.base.BaseActivity
import com.evnorix.base.showToast
import com.evnorix.bean.WxPay
import com.evnorix.education.activity.PaymentWasSuccessfulActivity
import com.evnorix.even.PayEven
import com.evnorix.model.ApliyPayM
import com.evnorix.model.GetOrderM
import com.evnorix.model.LocationMessageEvent
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.SPutils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yolanda.nohttp.NoHttp

import kotlinx.android.synthetic.main.activity_certificate_pay.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class CertificatePayActivity : BaseActivity() {
    /**
     * Read only when the order response arrives in getOrderData, so a method picked while the
     * order request is still pending decides which payment runs.
     */
    var payType: String = "AliPay"
    /**
     * Tags the Message sent from the Alipay worker thread so that mHandler handles only that
     * message.
     */
    private val SDK_PAY_FLAG = 1
    /**
     * Created during construction on the main thread, so handleMessage runs there and may show
     * toasts and call finish().
     */
    internal var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == SDK_PAY_FLAG) {
                // The map returned by payV2. Status "9000" counts as success and "6001" shows the
                // cancelled toast. Any other status, including a missing one, shows the failure
                // toast.
                val payResult = msg.obj as Map<String, String>
                val resultStatus = payResult["resultStatus"]
                if (TextUtils.equals(resultStatus, "9000")) {
                    EventBus.getDefault().post(LocationMessageEvent("refreshList"))
                    finish()
                } else {
                    if (TextUtils.equals(resultStatus, "6001")) {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        CommonUtil.showToask(baseContext, "支付已取消")
                    } else {
                        CommonUtil.showToask(baseContext, "支付失败")
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before any title setup, because the synthetic view properties look up
        // their views in this layout.
        setContentView(R.layout.activity_certificate_pay)
        init_title("立即支付")
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Routes the three method rows, the pay button and the recharge button to onClick, then fills
     * the labels from the "name", "cycle" and "money" extras, with the money shown after a ￥ sign.
     */
    override fun init_title() {
        super.init_title()
        ll_alpay.setOnClickListener(this)
        ll_wxpay.setOnClickListener(this)
        ll_xxbay.setOnClickListener(this)
        tv_cpay.setOnClickListener(this)
        bt_cpay_cz.setOnClickListener(this)
        tv_cpay_name.setText(intent.getStringExtra("name"))
        tv_cpay_cycletime.setText(intent.getStringExtra("cycle"))
        tv_cpay_money.text="￥"+intent.getStringExtra("money")
        tv_bottomprice.text="￥"+intent.getStringExtra("money")
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // The three checkboxes act as a radio group: each row sets payType and checks only its own
        // box.
        when (v?.id) {
            R.id.ll_alpay -> {
                payType = "AliPay"
                findViewById<CheckBox>(R.id.cb_alpay).isChecked = true
                findViewById<CheckBox>(R.id.cb_wxpay).isChecked = false
                findViewById<CheckBox>(R.id.cb_xxbpay).isChecked = false
            }
            R.id.ll_wxpay -> {
                payType = "WxPay"
                findViewById<CheckBox>(R.id.cb_alpay).isChecked = false
                findViewById<CheckBox>(R.id.cb_wxpay).isChecked = true
                findViewById<CheckBox>(R.id.cb_xxbpay).isChecked = false
            }
            R.id.ll_xxbay -> {
                payType = "XueXi"
                findViewById<CheckBox>(R.id.cb_alpay).isChecked = false
                findViewById<CheckBox>(R.id.cb_wxpay).isChecked = false
                findViewById<CheckBox>(R.id.cb_xxbpay).isChecked = true
            }
            R.id.tv_cpay -> {
                getOrderData(true)
            }
            // Opens the coin recharge screen, which tops up the balance that the "XueXi" choice
            // pays from.
            R.id.bt_cpay_cz->{
                startActivity(Intent(baseContext, MyLearnCoinActivity::class.java))
            }
        }
    }

    /**
     * Posts an OT_STUDY order for the "id" extra with applyType "1" and the user's token.
     * showDialog is passed through as the last argument of CallServer.add. If payType matches none
     * of the three values, doWork starts no payment.
     */
    private fun getOrderData(showDialog: Boolean) {
        val request = NoHttp.createStringRequest(BaseHttpIP.addOrder, Const.POST)
        val user = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", user.token)
        request.add("type", "OT_STUDY")
        request.add("targetId", intent.getStringExtra("id"))
        request.add("applyType", "1")
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, true, GetOrderM::class.java) {
            @SuppressLint("SetTextI18n")
            override fun doWork(data: Any, isOne: Boolean) {
                data as GetOrderM
                var orderId = data.data.orderId
                if (payType == "AliPay") {
                    getApilyData(orderId)
                } else if (payType == "WxPay") {
                    getWXData(orderId)
                }else if (payType=="XueXi"){
                    xuePay(orderId)
                }
            }

            // Gets the raw JSON response; any code other than "200" shows the server's info text,
            // and a null response is skipped.
            override fun onFinally(obj: JSONObject?) {
                super.onFinally(obj)
                if (obj != null) {
                    if ("200" != obj.getString("code")) {
                        CommonUtil.showToask(baseContext, obj.getString("info"))
                    }
                }
            }
        }, true, showDialog)
    }

    /**
     * Asks the server for an Alipay order string for this order; the response's data field goes to
     * payMoney unchanged.
     */
    internal fun getApilyData(oid: String) {
        val request = NoHttp.createStringRequest(BaseHttpIP.Pay, Const.POST)
        val user = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", user.token)
        request.add("orderId", oid)
        request.add("payCode", "AliPay")
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, true, ApliyPayM::class.java) {
            @SuppressLint("SetTextI18n")
            override fun doWork(data: Any, isOne: Boolean) {
                data as ApliyPayM
                var alipayRes = data.data
                payMoney(alipayRes)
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
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread; passing true asks the
     * SDK to show its own loading UI.
     */
    internal fun payMoney(str: String) {

        val payRunnable = Runnable {
            try {
                val alipay = PayTask(baseContext)
                val result = alipay.payV2(str, true)
                Log.i("AliPay", result.toString())
                val msg = Message()
                msg.what = SDK_PAY_FLAG
                msg.obj = result
                // Sending the result to mHandler moves the toasts and finish() back onto the main
                // thread.
                mHandler.sendMessage(msg)
            } catch (e: Exception) {
                // An exception is only logged; no message is sent, so the user sees no toast.
                Log.i("AlipayError", e.toString())
                e.printStackTrace()
            }
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    /**
     * Same pay endpoint with payCode "WxPay". The response is parsed into WxPay, whose `object`
     * carries the signed parameters.
     */
    internal fun getWXData(oid: String) {
        val request = NoHttp.createStringRequest(BaseHttpIP.Pay, Const.POST)
        val user = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", user.token)
        request.add("orderId", oid)
        request.add("payCode", "WxPay")
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, true, WxPay::class.java) {
            @SuppressLint("SetTextI18n")
            override fun doWork(data: Any, isOne: Boolean) {
                data as WxPay
                payWX(data)
            }
        }, true, false)
    }

    /**
     * Builds a PayReq from the server-signed fields and hands it to the WeChat app. sendReq only
     * launches the payment, and its outcome comes back as a PayEven handled by finashZF.
     */
    fun payWX(data: WxPay) {
        var api = WXAPIFactory.createWXAPI(this, data.`object`.appid, true)
        api.registerApp(data.`object`.appid)
        var request = PayReq()
        request.appId = data.`object`.appid
        request.partnerId = data.`object`.partnerid
        request.prepayId = data.`object`.prepayid
        // The fixed package value that WeChat app payments use.
        request.packageValue = "Sign=WXPay"
        request.nonceStr = data.`object`.noncestr
        // The timestamp is turned into a string because PayReq.timeStamp is a String field.
        request.timeStamp = "" + data.`object`.timestamp
        request.sign = data.`object`.sign
        api.sendReq(request)
    }

    /**
     * Runs on the main thread. Only the event text "微信支付成功" (WeChat payment succeeded) refreshes
     * listings and closes the screen; any other PayEven is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finashZF(even: PayEven) {
        if ("微信支付成功".equals(even.even)) {
            var intent = Intent(baseContext, PaymentWasSuccessfulActivity::class.java)
            EventBus.getDefault().post(LocationMessageEvent("refreshList"))
            finish()
        }
    }

    /**
     * Pays the order from the account balance with payCode "Balance". On success it shows the
     * server's info message, then refreshes listings and closes.
     */
    fun xuePay(oid:String){
        val request = NoHttp.createStringRequest(BaseHttpIP.Pay, Const.POST)
        val user = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", user.token)
        request.add("orderId", oid)
        request.add("payCode", "Balance")
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, false, WxPay::class.java) {
            @SuppressLint("SetTextI18n")
            override fun doWork(data: Any, isOne: Boolean) {
                var jsonObject = data as JSONObject

                var info = "";
                // A missing "info" key is swallowed, so the refresh and finish below still run.
                try {
                    info = jsonObject.getString("info")
                    showToast(info)
                } catch (e: Exception) {
                }
                EventBus.getDefault().post(LocationMessageEvent("refreshList"))
                finish()
            }

            // A code other than "200" shows the server's info text as a toast.
            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                if ("200" != obj.getString("code")) {
                    CommonUtil.showToask(baseContext, obj.getString("info"))
                }
            }
        }, true, false)
    }
}
