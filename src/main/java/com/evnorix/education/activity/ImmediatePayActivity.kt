/*
 * Runs a checkout screen for one item. It shows the title, price and picture from the launching
 * Intent, lets the user pick Alipay or WeChat, and then pays. The pay button either reuses an
 * order id passed in (when applyType is "1") or first posts to addOrder to create one, and both
 * routes end in zfb or wx, which post to the Pay endpoint with a payCode. Alipay runs PayTask on a
 * worker thread and posts its result map to mHandler as message 100. WeChat hands a PayReq to the
 * WeChat app and learns the outcome through a PayEven that EventBus delivers to finashZF. ztype
 * and orderid are the shared state that every path reads.
 */
package com.evnorix.education.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.alipay.sdk.app.PayTask
import com.makeramen.roundedimageview.RoundedImageView
import com.evnorix.base.BaseActivity
import com.evnorix.bean.WxPay
import com.evnorix.education.R
import com.evnorix.even.PayEven
import com.evnorix.model.ApliyPayM
import com.evnorix.model.GetOrderM
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.MyDialog
import com.evnorix.utils.SPutils
import com.evnorix.utils.ToolUtils
import com.evnorix.utils.Utils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yolanda.nohttp.NoHttp

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class ImmediatePayActivity : BaseActivity(), View.OnClickListener {
    //1.支付宝2.微信
    var ztype = 1
    /**
     * Empty until it is set from the "orderid" extra in onCreate or from the addOrder response; a
     * non-empty value together with applyType "1" lets the pay button skip order creation.
     */
    var orderid = ""
    /**
     * Only the exact string "1" counts; any other value, including empty, makes the pay button
     * create a new order first.
     */
    var applyType = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_immediate_pay)
        changeTitle("立即支付")
        init()
        // Registered so that finashZF receives WeChat results; this must stay paired with the
        // unregister in onDestroy, or EventBus keeps a reference to a destroyed activity.
        EventBus.getDefault().register(this)
        // Extras are copied only when non-empty, so a missing extra leaves the empty default in
        // place instead of null.
        if (!TextUtils.isEmpty(intent.getStringExtra("orderid"))) {
            orderid = intent.getStringExtra("orderid")
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("applyType"))) {
            applyType = intent.getStringExtra("applyType")
        }
    }

    /**
     * Fills the header from the title, price and url extras and wires the three payment rows and
     * two buttons; orderid and applyType are read after this, which works because they are only
     * used on click.
     */
    private fun init() {
        ToolUtils.setRoundedImageViewPic(
            baseContext,
            findViewById<RoundedImageView>(R.id.iv_im_pic),
            R.mipmap.mo_340190,
            ToolUtils.getUrl(intent.getStringExtra("url"))
        )
        val tv_im_title = findViewById<TextView>(R.id.tv_im_title)
        tv_im_title.setText(intent.getStringExtra("title"))
        val tv_im_price = findViewById<TextView>(R.id.tv_im_price)
        tv_im_price.setText("¥ " + intent.getStringExtra("price"))
        val tv_im_paymoney = findViewById<TextView>(R.id.tv_im_paymoney)
        tv_im_paymoney.setText("¥ " + intent.getStringExtra("price"))
        val rl_zfb = findViewById<RelativeLayout>(R.id.rl_zfb)
        rl_zfb.setOnClickListener(this)
        val rl_wx = findViewById<RelativeLayout>(R.id.rl_wx)
        rl_wx.setOnClickListener(this)
        val rl_ylzf = findViewById<RelativeLayout>(R.id.rl_ylzf)
        rl_ylzf.setOnClickListener(this)
        val tv_kefu = findViewById<TextView>(R.id.tv_kefu)
        tv_kefu.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Opens the message screen only when isLogin is true; otherwise the tap does
                // nothing here.
                val isFlag = isLogin
                if (isFlag) {
                    startActivity(Intent(baseContext, LeaveWordActivity::class.java))
                }
            }
        })
        val bt_quzhifu = findViewById<TextView>(R.id.bt_quzhifu)
        bt_quzhifu.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Example: orderid "A12" with applyType "1" and ztype 2 calls wx("A12") directly;
                // with applyType "2" the same tap first creates a fresh order through orderData.
                if (!TextUtils.isEmpty(orderid) && applyType == "1") {
                    if (ztype == 1) {
                        zfb(orderid)
                    } else if (ztype == 2) {
                        wx(orderid)
                    }
                } else {
                    // Reading the orderData property runs its getter, which sends the addOrder
                    // request; the resulting Unit value is discarded.
                    orderData
                }
            }
        })
    }

    /**
     * 生成订单
     */
    private val orderData: Unit
        /**
         * Posts type and targetId from the launching Intent, with applyType fixed at "1" and the
         * saved user's token; on success it stores the returned orderId and continues with
         * whichever payment method ztype holds when the response arrives.
         */
        private get() {
            val request = NoHttp.createStringRequest(BaseHttpIP.addOrder, Const.POST)
            val user = SPutils.getCurrentUser(baseContext)
            request.addHeader("Authorization", user.token)
            request.add("type", intent.getStringExtra("type"))
            request.add("targetId", intent.getStringExtra("id"))
            request.add("applyType", "1")
            Utils.getRequestData(request)
            CallServer.getRequestInstance().add(
                baseContext,
                0,
                request,
                object : CustomHttpListener<Any>(
                    baseContext,
                    request,
                    true,
                    GetOrderM::class.java
                ) {
                    @SuppressLint("SetTextI18n")
                    override fun doWork(data: Any, isOne: Boolean) {
                        val m = data as GetOrderM
                        // Stored on the activity so the Alipay and WeChat success paths can pass
                        // the id on to the success screen.
                        orderid = m.data.orderId
                        applyType = "1"
                        if (ztype == 1) {
                            zfb(orderid)
                        } else if (ztype == 2) {
                            wx(orderid)
                        }
                    }

                    override fun onFinally(obj: JSONObject) {
                        super.onFinally(obj)
                        // Any response whose code is not the string "200" shows the server's info
                        // message as a toast.
                        if ("200" != obj.getString(
                                "code"
                            )
                        ) CommonUtil.showToask(baseContext, obj.getString("info"))
                    }
                },
                true,
                true
            )
        }

    /**
     * Requests an Alipay order string for the given id with payCode "AliPay"; the string in
     * ApliyPayM.data is handed straight to payMoney.
     */
    fun zfb(orderid: String) {
        val request = NoHttp.createStringRequest(BaseHttpIP.Pay, Const.POST)
        val user = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", user.token)
        request.add("orderId", orderid)
        request.add("payCode", "AliPay")
        CallServer.getRequestInstance().add(
            baseContext,
            0,
            request,
            object : CustomHttpListener<Any>(
                baseContext,
                request,
                true,
                ApliyPayM::class.java
            ) {
                @SuppressLint("SetTextI18n")
                override fun doWork(data: Any, isOne: Boolean) {
                    val m = data as ApliyPayM
                    payMoney(m.data)
                }

                override fun onFinally(obj: JSONObject) {
                    super.onFinally(obj)
                    if ("200" != obj.getString(
                            "code"
                        )
                    ) CommonUtil.showToask(baseContext, obj.getString("info"))
                }
            },
            true,
            false
        )
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new Thread, and the result
     * map crosses back to the main thread through mHandler as message 100. Exceptions are only
     * logged, so a failure there produces no message and no toast.
     */
    fun payMoney(alipayRes: String) {
        val runnable = Runnable {
            try {
                val alipay = PayTask(this@ImmediatePayActivity.baseContext)
                val result = alipay.payV2(alipayRes, true)
                Log.i("AliPay", result.toString())
                val msg = Message()
                msg.what = 100
                msg.obj = result
                this@ImmediatePayActivity.mHandler.sendMessage(msg)
            } catch (e: Exception) {
                Log.i("AlipayError", e.toString())
                e.printStackTrace()
            }
        }
        val thread = Thread(runnable)
        thread.start()
    }

    /**
     * Asks the server for WeChat prepay fields with payCode "WxPay" and builds a PayReq from them;
     * sendReq only launches the WeChat app, and success arrives later as a PayEven.
     */
    fun wx(orderid: String) {
        val request = NoHttp.createStringRequest(BaseHttpIP.Pay, Const.POST)
        val user = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", user.token)
        request.add("orderId", orderid)
        request.add("payCode", "WxPay")
        CallServer.getRequestInstance().add(
            baseContext,
            0,
            request,
            object : CustomHttpListener<Any>(
                baseContext,
                request,
                true,
                WxPay::class.java
            ) {
                @SuppressLint("SetTextI18n")
                override fun doWork(data: Any, isOne: Boolean) {
                    val pay = data as WxPay
                    val wxapi = WXAPIFactory.createWXAPI(baseContext, pay.`object`.appid, true)
                    wxapi.registerApp(pay.`object`.appid)
                    val payRequest = PayReq()
                    payRequest.appId = pay.`object`.appid
                    payRequest.partnerId = pay.`object`.partnerid
                    payRequest.prepayId = pay.`object`.prepayid
                    // Fixed package string used for WeChat app payments; the other fields are
                    // copied unchanged from the server because the sign value covers them.
                    payRequest.packageValue = "Sign=WXPay"
                    payRequest.nonceStr = pay.`object`.noncestr
                    // Concatenating with an empty string turns the timestamp into the String that
                    // PayReq.timeStamp holds.
                    payRequest.timeStamp = "" + pay.`object`.timestamp
                    payRequest.sign = pay.`object`.sign
                    wxapi.sendReq(payRequest)
                }
            },
            true,
            false
        )
    }

    /**
     * 微信支付结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finashZF(even: PayEven) {
        // Only the exact WeChat success event text acts; this method ignores every other PayEven.
        if ("微信支付成功" == even.even) {
            val intent = Intent(baseContext, PaymentWasSuccessfulActivity::class.java)
            if (!TextUtils.isEmpty(intent.getStringExtra("orderid"))) {
                intent.putExtra("orderid", intent.getStringExtra("orderid"))
            } else {
                intent.putExtra("orderid", orderid)
            }
            startActivity(intent)
            // finish closes the checkout, so going back from the success screen does not return
            // here.
            finish()
        }
    }

    /**
     * Built with the no-argument Handler on the main thread, so handleMessage runs where starting
     * activities and showing toasts are allowed; only what 100 from payMoney is handled.
     */
    internal var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                100 -> {
                    val map = msg.obj as Map<*, *>
                    // Alipay reports status codes as strings: "9000" opens the success screen with
                    // type 1, "6001" means the user cancelled, and every other status shows a
                    // generic failure toast.
                    val resultStatus = map["resultStatus"] as String?
                    if (TextUtils.equals(resultStatus, "9000")) {
                        val intent =
                            Intent(baseContext, PaymentWasSuccessfulActivity::class.java)
                        intent.putExtra("type", 1)
                        if (!TextUtils.isEmpty(intent.getStringExtra("orderid"))) {
                            intent.putExtra("orderid", intent.getStringExtra("orderid"))
                        } else {
                            intent.putExtra("orderid", orderid)
                        }
                        startActivity(intent)
                        finish()
                    } else if (TextUtils.equals(
                            resultStatus,
                            "6001"
                        )
                    ) {
                        CommonUtil.showToask(baseContext, "已取消")
                    } else {
                        CommonUtil.showToask(baseContext, "失败")
                    }
                }
            }
        }
    }

    /**
     * Tapping Alipay or WeChat first resets all three check icons through clear, then marks the
     * tapped row and records ztype 1 or 2. The third row never changes ztype and only opens a
     * common dialog of kind 4 whose callback does nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.rl_zfb -> {
                clear()
                val iv_zfb = findViewById<ImageView>(R.id.iv_zfb)
                iv_zfb.setImageResource(R.mipmap.pic_ico047)
                ztype = 1
            }
            R.id.rl_wx -> {
                clear()
                val iv_wx = findViewById<ImageView>(R.id.iv_wx)
                iv_wx.setImageResource(R.mipmap.pic_ico047)
                ztype = 2
            }
            R.id.rl_ylzf -> {
                MyDialog.getInstance().getCommonDialog(
                    baseContext,
                    4,
                    object : MyDialog.CallBack {
                        override fun doWork(type: Int) {}
                    },
                    false
                )
            }
        }
    }

    /**
     * Sets all three payment icons, including iv_ylzf, to the unselected image so that after
     * onClick only the tapped row shows as chosen.
     */
    private fun clear() {
        val iv_zfb = findViewById<ImageView>(R.id.iv_zfb)
        iv_zfb.setImageResource(R.mipmap.pic_ico048)
        val iv_wx = findViewById<ImageView>(R.id.iv_wx)
        iv_wx.setImageResource(R.mipmap.pic_ico048)
        val iv_ylzf = findViewById<ImageView>(R.id.iv_ylzf)
        iv_ylzf.setImageResource(R.mipmap.pic_ico048)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
