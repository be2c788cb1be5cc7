/*
 * Runs a checkout screen for one item. It loads the item's title, image, price and the user's
 * learning-coin balance, lets the user pick learning coins, WeChat or Alipay, and then pays.
 * Paying either reuses an order id from the intent (when applyType is "1") or first creates an
 * order and pays it inside that callback. Alipay runs on a worker thread and reports back through
 * mHandler, while WeChat reports back through a PayEven EventBus event, so the activity registers
 * in onCreate and unregisters in onDestroy. Every successful path opens
 * PaymentWasSuccessfulActivity and finishes this screen.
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alipay.sdk.app.PayTask
import com.makeramen.roundedimageview.RoundedImageView
import com.evnorix.base.BaseActivity
import com.evnorix.base.showToast
import com.evnorix.bean.WxPay
import com.evnorix.education.activity.PaymentWasSuccessfulActivity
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
import com.evnorix.utils.ToolUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yolanda.nohttp.NoHttp

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

class LiveBuyActivity : BaseActivity() {
    /**
     * Empty until it is filled from the intent or by getOrderData; it is also passed to the
     * success screen, so it must hold the paid order by the time an Alipay or WeChat result
     * arrives.
     */
    var orderid = ""
    /**
     * Price from getData. While it is empty the page data has not loaded, so tv_submit refetches
     * instead of paying.
     */
    var money: String = ""
    var applyType = ""
    /**
     * One of "xuexi", "wx" or "zfb", set by doClick. It defaults to learning coins, and init
     * switches it to "zfb" for type "5".
     */
    var payType = "xuexi"

    fun isKeyongXueXiBI(): Boolean {
        return isKeyongXueXiBI
    }

    fun setKeyongXueXiBI(keyongXueXiBI: Boolean) {
        isKeyongXueXiBI = keyongXueXiBI
    }

    /**
     * Set in getData from shortAmount being exactly "0". For example "0" gives true, while "" or
     * "12" gives false.
     */
    private var isKeyongXueXiBI = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_buy)
        EventBus.getDefault().register(this)
        changeTitle("立即支付")
        // Sends the page request first. It reads only the type and id extras, so it does not
        // depend on the orderId and applyType fields set below.
        getData(true)
        if (!TextUtils.isEmpty(intent.getStringExtra("orderId"))) {
            orderid = intent.getStringExtra("orderId")
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("applyType"))) {
            applyType = intent.getStringExtra("applyType")
        }
        // Must follow setContentView, because init looks views up by id.
        init()
    }

    fun init() {
        // For type "5" the learning-coin row is hidden and Alipay is preselected (ll_2 marked,
        // ll_1 and ll_3 cleared), so payType agrees with the shown selection.
        if("5"==intent.getStringExtra("type")){
            findViewById<LinearLayout>(R.id.ll_xuexibid).visibility= View.GONE
            findViewById<View>(R.id.view_x).visibility=View.GONE
            findViewById<ImageView>(R.id.ll_1).setImageResource(R.mipmap.pic_ico048)
            findViewById<ImageView>(R.id.ll_2).setImageResource(R.mipmap.pic_ico047)
            findViewById<ImageView>(R.id.ll_3).setImageResource(R.mipmap.pic_ico048)
            payType = "zfb"
        }
    }

    /**
     * Each option click first clears all three marks with qing and then marks its own icon.
     * Exactly one of ll_1 (learning coins), ll_2 (Alipay) or ll_3 (WeChat) then shows pic_ico047,
     * matching payType.
     */
    override fun doClick(v: View) {
        super.doClick(v)
        when (v.id) {
            R.id.ll_wx -> {
                qing()
                payType = "wx"
                findViewById<ImageView>(R.id.ll_3).setImageResource(R.mipmap.pic_ico047)
            }
            R.id.ll_1 -> {
                qing()
                payType = "xuexi"
                findViewById<ImageView>(R.id.ll_1).setImageResource(R.mipmap.pic_ico047)
            }
            R.id.ll_zfb -> {
                qing()
                payType = "zfb"
                findViewById<ImageView>(R.id.ll_2).setImageResource(R.mipmap.pic_ico047)
            }
            R.id.tv_submit -> {
                // Prevents paying before the price has loaded; the refetch passes false as its
                // isLoad flag.
                if (isNull(money)) {
                    getData(false)
                    return
                }
                when (payType) {
                    "wx" -> {
                        // The incoming order is reused only when an orderId extra exists and
                        // applyType is "1". Otherwise a new order is created, and getOrderData
                        // then calls getWXData with the new id.
                        if (!TextUtils.isEmpty(orderid) && applyType.equals("1")) {
                            getWXData(orderid)
                        } else {
                            getOrderData(true, "WxPay")
                        }
                    }
                    "zfb" -> {
                        if (!TextUtils.isEmpty(orderid) && applyType.equals("1")) {
                            getApilyData(orderid)
                        } else {
                            getOrderData(true, "AliPay")
                        }
                    }
                    "xuexi" -> {
                        // Learning-coin payment waits for the confirm button of the dialog; only
                        // its doWork continues to payment.
                        PopupWindowNormalUtils.getInstance().getShareDialog(baseContext, "你确定用学习币支付么？", "取消", "确定", object : PopupWindowNormalUtils.PopupYearWindowCallBack {
                            override fun doWork() {
                                if (!TextUtils.isEmpty(orderid) && applyType.equals("1")) {
                                    xuePay(orderid)
                                } else {
                                    getOrderData(true, "XueXi")
                                }
                            }
                        })
                    }
                }
            }
            R.id.tv_0 -> {
                // Opens MyLearnCoinActivity.
                startActivity(Intent(baseContext, MyLearnCoinActivity::class.java))
            }
        }
    }

    /**
     * Resets all three option icons to the unselected pic_ico048 image before one is marked again.
     */
    fun qing() {
        findViewById<ImageView>(R.id.ll_1).setImageResource(R.mipmap.pic_ico048)
        findViewById<ImageView>(R.id.ll_2).setImageResource(R.mipmap.pic_ico048)
        findViewById<ImageView>(R.id.ll_3).setImageResource(R.mipmap.pic_ico048)
    }

    /**
     * Posts the type and id extras with the user's token and a fixed applyType "1". On success it
     * fills the views, money and the learning-coin flag. isLoad is passed as the last CallServer
     * flag, and onFinally shows the server's info text whenever code is not "200".
     */
    private fun getData(isLoad: Boolean) {
        val request = NoHttp.createStringRequest(BaseHttpIP.buyPageMess, Const.POST)
        val model = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", model.token)
        request.add("type", intent.getStringExtra("type"))
        request.add("targetId", intent.getStringExtra("id"))
        request.add("applyType", "1")
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, true,
                BuyPageMessM::class.java) {
            @SuppressLint("SetTextI18n")
            override fun doWork(`object`: Any, id: Boolean) {
                val model = `object` as BuyPageMessM
                if (!TextUtils.isEmpty(model.data.img)) {
                    ToolUtils.setRoundedImageViewPic(baseContext, findViewById<RoundedImageView>(R.id.imv_personal), R.mipmap.mo_190250, ToolUtils.getUrl(model.data.img))
                }
                findViewById<TextView>(R.id.tv_title).text = model.data.title
                findViewById<TextView>(R.id.tv_money).text = "¥ ${model.data.price}"
                findViewById<TextView>(R.id.tv_money2).text = "¥ ${model.data.price}"
                money = model.data.price
                // Both checks must hold: an empty shortAmount counts as not enough coins.
                isKeyongXueXiBI = (model.data.shortAmount.isNotEmpty() && model.data.shortAmount=="0")
                findViewById<TextView>(R.id.tv_xuexibi).text = "学习币支付(可用学习币${model.data.userAmount})"
            }

            override fun onFinally(json: JSONObject) {
                super.onFinally(json)
                if ("200" != json.getString("code")) {
                    CommonUtil.showToask(baseContext, json.getString("info"))
                }
            }
        }, true, isLoad)
    }

    /**
     * Creates an order from the "Ordertype" extra, which is a different extra from the "type" that
     * getData sends. The payType parameter shadows the field and takes "AliPay", "WxPay" or
     * "XueXi". Any other value only stores the new order id.
     */
    private fun getOrderData(isLoad: Boolean, payType: String) {
        val request = NoHttp.createStringRequest(BaseHttpIP.addOrder, Const.POST)
        val model = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", model.token)
        request.add("type", intent.getStringExtra("Ordertype"))
        request.add("targetId", intent.getStringExtra("id"))
        request.add("applyType", "1")
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, true,
                GetOrderM::class.java) {
            @SuppressLint("SetTextI18n")
            override fun doWork(`object`: Any, id: Boolean) {
                val model = `object` as GetOrderM
                // Stored in the field so that the later result handlers can send it to the success
                // screen, and marked with applyType "1" so that a later tap pays this order again.
                orderid = model.data.orderId
                applyType = "1"
                if (payType == "AliPay") {
                    getApilyData(orderid)
                } else if (payType == "WxPay") {
                    getWXData(orderid)//微信支付
                } else if (payType == "XueXi") {
                    xuePay(orderid)//学习币支付
                }
            }

            override fun onFinally(json: JSONObject?) {
                super.onFinally(json)
                if (json != null && "200" != json.getString("code")) {
                    CommonUtil.showToask(baseContext, json.getString("info"))
                }
            }
        }, true, isLoad)
    }

    /**
     * 支付宝支付下单
     */
    fun getApilyData(orderId: String) {
        // Uses the same Pay endpoint as getWXData and xuePay; only payCode differs between the
        // three.
        val request = NoHttp.createStringRequest(BaseHttpIP.Pay, Const.POST)
        val model = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", model.token)
        request.add("orderId", orderId)
        request.add("payCode", "AliPay")
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, true,
                ApliyPayM::class.java) {
            @SuppressLint("SetTextI18n")
            override fun doWork(`object`: Any, id: Boolean) {
                val model = `object` as ApliyPayM
                // model.data is the order string that the Alipay SDK consumes.
                payMoney(model.data)
            }

            override fun onFinally(json: JSONObject) {
                super.onFinally(json)
                if ("200" != json.getString("code")) {
                    CommonUtil.showToask(baseContext, json.getString("info"))
                }
            }
        }, true, false)
    }

    /**
     * 支付宝APP支付
     */
    fun payMoney(alipayRes: String) {
        // payV2 blocks until the user leaves the Alipay flow, so it runs on a new thread. The
        // result map is posted to mHandler so that the toasts and activity starts happen on the
        // main thread. An exception is only logged, so no message is sent and the screen shows
        // nothing.
        val payRunnable = Runnable {
            try {
                val alipay = PayTask(baseContext)
                // The second argument asks the SDK to show its loading indicator.
                val result = alipay.payV2(alipayRes, true)
                Log.i("AliPay", result.toString() + "")
                val msg = Message()
                msg.what = SDK_PAY_FLAG
                msg.obj = result
                mHandler.sendMessage(msg)
            } catch (e: Exception) {
                Log.i("AlipayError", e.toString())
                e.printStackTrace()
            }
        }
        val alipayThread = Thread(payRunnable)
        alipayThread.start()
    }

    private val SDK_PAY_FLAG = 1
    /**
     * A no-argument Handler binds to the looper of the thread that creates it, here the main
     * thread while the activity is being constructed.
     */
    internal var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val payResult = msg.obj as Map<String, String>
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同时建议商户根据支付宝返回的消息检查支付的结果
                     */
                    val resultStatus = payResult["resultStatus"]
                    // "9000" opens the success screen with type 1 and the order id, "6001" shows
                    // the cancelled toast, and any other status shows the failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //支付宝成功走的是同步通知
                        val intent = Intent(baseContext, PaymentWasSuccessfulActivity::class.java)
                        intent.putExtra("type", 1)
                        intent.putExtra("orderid", orderid)
                        startActivity(intent)
                        finish()
                    } else {
                        if (TextUtils.equals(resultStatus, "6001")) {
                            CommonUtil.showToask(baseContext, "支付已取消")
                        } else {
                            CommonUtil.showToask(baseContext, "支付失败")
                        }
                    }
                }
            }
        }
    }

    /**
     * 微信支付下单
     */
    fun getWXData(orderId: String) {
        // The server returns signed WeChat parameters inside WxPay.object. No onFinally is
        // overridden here, so a non-"200" reply gets only the listener's default handling.
        val request = NoHttp.createStringRequest(BaseHttpIP.Pay, Const.POST)
        val model = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", model.token)
        request.add("orderId", orderId)
        request.add("payCode", "WxPay")
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, true,
                WxPay::class.java) {
            @SuppressLint("SetTextI18n")
            override fun doWork(`object`: Any, id: Boolean) {
                val model = `object` as WxPay
                payWX(model)
            }
        }, true, false)
    }

    /**
     * 微信APP支付
     */
    fun payWX(data: WxPay) {
        // The appid from the server is used both to create the API and to register it, before
        // sendReq.
        val wxapi = WXAPIFactory.createWXAPI(this, data.`object`.appid, true)// 初始化微信api
        wxapi.registerApp(data.`object`.appid)// 注册appid
        val request = PayReq() //调起微信APP的对象
        request.appId = data.`object`.appid
        request.partnerId = data.`object`.partnerid
        request.prepayId = data.`object`.prepayid
        // Fixed package value used by the WeChat app-pay request.
        request.packageValue = "Sign=WXPay"
        request.nonceStr = data.`object`.noncestr
        // PayReq takes the timestamp as a string.
        request.timeStamp = data.`object`.timestamp.toString() + ""
        request.sign = data.`object`.sign
        // This call only launches WeChat. The payment result arrives later as a PayEven handled in
        // onMessageEvent.
        wxapi.sendReq(request)// 发送调起微信的请求
    }

    /**
     * 学习币下单支付
     */
    fun xuePay(orderId: String) {
        // Pays the order from the learning-coin balance with payCode "Balance". On success it
        // opens the success screen without extras, unlike the Alipay and WeChat paths.
        val request = NoHttp.createStringRequest(BaseHttpIP.Pay, Const.POST)
        val model = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", model.token)
        request.add("orderId", orderId)
        request.add("payCode", "Balance")
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, false,
                WxPay::class.java) {
            @SuppressLint("SetTextI18n")
            override fun doWork(`object`: Any, id: Boolean) {
                val model = `object` as JSONObject
                try {
                    // If info is missing, the exception is swallowed and navigation still happens.
                    showToast(model.getString("info")!!)
                } catch (e: Exception) {
                }
                startActivity(Intent(baseContext, PaymentWasSuccessfulActivity::class.java))
                finish()
            }

            override fun onFinally(json: JSONObject?) {
                super.onFinally(json)
                if (json != null && "200" != json.getString("code")) {
                    CommonUtil.showToask(baseContext, json.getString("info"))
                }
            }
        }, true, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate, so events stop once the screen is gone.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onMessageEvent(event: PayEven) {
        // WeChat success takes the same route as Alipay success: type 1 and the stored orderid go
        // to the success screen.
        if ("微信支付成功" === event.even) {
            val intent = Intent(baseContext, PaymentWasSuccessfulActivity::class.java)
            intent.putExtra("type", 1)
            intent.putExtra("orderid", orderid)
            startActivity(intent)
            finish()
        }
        // Reloads price and balance with loading shown, which also recomputes the learning-coin
        // flag.
        if ("刷新充值页面Live" == event.even) {
            getData(true)
        }
    }
}
