/*
 * Shows the user's learn-coin balance and sells recharges. getData loads the recharge options into
 * the grid adapter and preselects the first one; the adapter's listener updates pid and money when
 * the user picks another. Pressing pay opens a payment chooser, creates an order, and then uses
 * the order id to request signed parameters for WeChat or Alipay. Alipay results come back through
 * mHandler on the main thread, while WeChat success arrives as an EventBus PayEven. That is why
 * the activity registers with EventBus in onCreate and unregisters in onDestroy, and both success
 * paths open PaymentWasSuccessfulActivity.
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
import android.widget.Button
import com.alipay.sdk.app.PayTask
import com.evnorix.adapter.LearnCoinRechargeAdapter
import com.evnorix.base.BaseActivity
import com.evnorix.bean.WxPay
import com.evnorix.education.activity.PaymentWasSuccessfulActivity
import com.evnorix.even.PayEven
import com.evnorix.model.ApliyPayM
import com.evnorix.model.ChargeCinfigMessM
import com.evnorix.model.GetOrderM
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.PopupWindowPayUtils
import com.evnorix.utils.SPutils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yolanda.nohttp.NoHttp
import kotlinx.android.synthetic.main.activity_my_learn_coin.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class MyLearnCoinActivity : BaseActivity() {

    /**
     * Created in init_title and filled in getData's callback; the `!!` there relies on init_title
     * having run before any response arrives.
     */
    var adapter: LearnCoinRechargeAdapter? = null

    /**
     * Id of the selected recharge option, sent as targetId when an order is created; set by the
     * preselection in getData or by the adapter listener.
     */
    var pid:String? = null

    private var rate: String? = null

    /**
     * Options received from chargeconfig; getData replaces this list's contents and hands it to
     * the adapter.
     */
    val list = ArrayList<ChargeCinfigMessM.DataBean.ListsBean>()

    /**
     * Amount of the selected option. It is empty until an option is chosen, and doClick checks
     * that before opening the payment chooser, which receives it for display.
     */
    var money:String = ""

    private var type = 1
    /**
     * Callbacks from the adapter when the user taps a recharge option.
     */
    var listener = object : LearnCoinRechargeAdapter.CoinRechargeAdapterListener{
        override fun showSoftware() {
        }

        // Stores the first argument as pid and the second as money, then enables bt_pay and gives
        // it the main-colour background.
        override fun setShiValue(amount: String, money_: String) {
            pid = amount

            findViewById<Button>(R.id.bt_pay).setBackgroundResource(R.drawable.rec_bg_main_color)
            findViewById<Button>(R.id.bt_pay).isClickable = true
            this@MyLearnCoinActivity.money = money_
        }

    }


    /**
     * The layout must be set before init_title binds gridview, and the adapter must exist before
     * getData's response is handled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_learn_coin)
        changeTitle("我的学习币")
        init_title()
        getData(true)
        EventBus.getDefault().register(this)
    }

    override fun init_title() {
        super.init_title()

        adapter = LearnCoinRechargeAdapter(this,listener)
        gridview.adapter = adapter

    }


    @SuppressLint("SetTextI18n")
    private fun getData(showLoading: Boolean) {
        // Requests the recharge configuration with type 1, authorised by the current user's token.
        val request = NoHttp.createStringRequest(BaseHttpIP.chargeconfig, Const.POST)
        request.addHeader("Authorization", SPutils.getCurrentUser(baseContext).token)
        request.add("type", "1")

        CallServer.getRequestInstance().add(baseContext, 0, request,
            object : CustomHttpListener<Any>(baseContext, request, true, ChargeCinfigMessM::class.java) {
                // Shows the balance in tv_coin and replaces the options. It marks the first option
                // with check = 1 and copies its id and amount into pid and money, so pay works
                // without a tap; if the list is empty, pid and money keep their earlier values.
                override fun doWork(data: Any, isOne: Boolean) {
                   var m: ChargeCinfigMessM = data as ChargeCinfigMessM
                    tv_coin.text = m.data.amount
                    list.clear()
                    list.addAll(m.data.lists)
                    // Preselect the first recharge option
                    if (list.size>0)
                    {
                        list[0].check = 1
                        pid = list[0].id
                        money = list[0].amount
                    }
                    adapter!!.addList(list)

                }

                override fun onFinally(obj: JSONObject) {
                    super.onFinally(obj)

                    if ("200" == obj.getString("code")) {

                    }
                }
            }, true, showLoading
        )
    }
    /**
     * Creates an OT_TOP order for pid. The type parameter shadows the field: "zfb" routes the new
     * order to Alipay, and any other value routes it to WeChat.
     */
    @SuppressLint("SetTextI18n")
    private fun getOrderData(showLoading: Boolean,type:String) {
        val request = NoHttp.createStringRequest(BaseHttpIP.addOrder, Const.POST)
        request.addHeader("Authorization", SPutils.getCurrentUser(baseContext).token)
        request.add("type", "OT_TOP")
        request.add("targetId", pid)
        request.add("applyType", "1")

        CallServer.getRequestInstance().add(baseContext, 0, request,
            object : CustomHttpListener<Any>(baseContext, request, true, GetOrderM::class.java) {
                override fun doWork(data: Any, isOne: Boolean) {
                    var m: GetOrderM = data as GetOrderM

                    // Kept in the field because mHandler passes it to the success screen after
                    // Alipay returns.
                    orderid = m.data.orderId

                    if (type.equals("zfb"))
                    {
                        getApilyData(orderid)
                    }else{
                        getWXData(orderid)
                    }



                }

            }, true, showLoading
        )
    }
    /**
     * Id of the most recently created order; empty until an order request succeeds.
     */
    var orderid = ""
    /**
     * Asks the server for WeChat payment parameters for the order, without a loading indicator.
     */
    fun getWXData(oid: String){
        val request = NoHttp.createStringRequest(BaseHttpIP.Pay, Const.POST)
        request.addHeader("Authorization", SPutils.getCurrentUser(baseContext).token)
        request.add("orderId", oid)
        request.add("payCode", "WxPay")


        CallServer.getRequestInstance().add(baseContext, 0, request,
            object : CustomHttpListener<Any>(baseContext, request, true, WxPay::class.java) {
                override fun doWork(data: Any, isOne: Boolean) {
                    var m: WxPay = data as WxPay
                    payWX(m)
                }

            }, true, false
        )
    }

    /**
     * Builds a PayReq from the server-signed fields with the fixed package value, and turns the
     * timestamp into a string by concatenation. The payment result does not return here; it
     * arrives later as a PayEven.
     */
    fun payWX(data: WxPay){
        val api = WXAPIFactory.createWXAPI(this, data.`object`.appid, true)
        api.registerApp(data.`object`.appid);
        var req = PayReq()
        req.appId=data.`object`.appid
        req.partnerId =data.`object`.partnerid
        req.prepayId =data.`object`.prepayid
        req.packageValue = "Sign=WXPay"
        req.nonceStr =data.`object`.noncestr
        req.timeStamp =""+data.`object`.timestamp
        req.sign =data.`object`.sign
        api.sendReq(req);
    }
    /**
     * Acts only on the exact success string. It opens the success screen and reloads the data
     * without a loader to refresh the balance; unlike the Alipay path, it neither passes orderid
     * nor finishes this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finashZF(even: PayEven) {
        if ("微信支付成功".equals(even.even)) {
            var intent = Intent(baseContext,PaymentWasSuccessfulActivity::class.java)
            intent.putExtra("type",1)
            intent.putExtra("from","2")
            startActivity(intent)
            getData(false)
        }
    }


    /**
     * Uses the same Pay endpoint with the AliPay code; the response's data string goes straight to
     * payMoney.
     */
    fun getApilyData(oid: String){

        var request = NoHttp.createStringRequest(BaseHttpIP.Pay, Const.POST)
        request.addHeader("Authorization", SPutils.getCurrentUser(baseContext).token)
        request.add("orderId", oid)
        request.add("payCode", "AliPay")


        CallServer.getRequestInstance().add(baseContext, 0, request,
            object : CustomHttpListener<Any>(baseContext, request, true, ApliyPayM::class.java) {
                override fun doWork(data: Any, isOne: Boolean) {
                    var m: ApliyPayM = data as ApliyPayM

                    payMoney(m.data)
                }

                override fun onFinally(obj: JSONObject) {
                    super.onFinally(obj)

                    // On any code other than "200", shows the server's info text.
                    if (!"200".equals(obj.getString("code"))) {
                        CommonUtil.showToask(baseContext,obj.getString("info"))
                    }

                }

            }, true, false
        )
    }

    /**
     * Tag that marks Alipay results among the messages mHandler receives.
     */
    private val SDK_PAY_FLAG = 1

    // Alipay's payV2 blocks, so it runs off the main thread and reports back through mHandler
    fun payMoney(alipayRes:String) {
        var runnable = Runnable {
            try {
                val pay = PayTask(baseContext)
                // payV2 with true shows the SDK's own loading UI and returns the result map that
                // handleMessage reads.
                var result = pay.payV2(alipayRes, true)
                Log.i("AliPay", result.toString())
                val msg = Message();
                msg.what = SDK_PAY_FLAG
                msg.obj = result
                // Passing the result through mHandler moves it back to the thread that created the
                // handler, where the UI may be touched.
                mHandler.sendMessage(msg);
            } catch (e: Exception) {
                // On an exception, only a log entry is written; no message is sent, so the screen
                // shows no feedback.
                Log.i("AlipayError", e.toString())
                e.printStackTrace()
            }
        }
        var thread = Thread(runnable);
        thread.start();
    }

    @SuppressLint("HandlerLeak")
    internal var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == SDK_PAY_FLAG) {
                // Status "9000" opens the success screen with orderid and closes this activity,
                // and "6001" shows the cancelled toast. Any other status, including a missing key
                // (TextUtils.equals accepts null), shows the failure toast.
                var payResult = msg.obj as Map<String, String>;
                var resultStatus =  payResult.get("resultStatus")
                if (TextUtils.equals(resultStatus, "9000")) {
                    var intent = Intent(baseContext,PaymentWasSuccessfulActivity::class.java)
                    intent.putExtra("type",1)
                    intent.putExtra("orderid",orderid)
                    intent.putExtra("from","2")
                    startActivity(intent)
                    finish()
                }
                else if (TextUtils.equals(resultStatus, "6001")) {
                    CommonUtil.showToask(baseContext, "已取消")
                }
                else {
                    CommonUtil.showToask(baseContext, "失败")
                }
            }
        }
    }



    /**
     * rel_wx and rel_bao open the recharge-process web page with different remark types, and
     * bt_pay starts payment.
     */
    override fun doClick(v: View) {
        super.doClick(v)
        when (v.id) {
            R.id.rel_wx -> {

                var intent = Intent(baseContext, WebviewActivity::class.java)
                intent.putExtra("title", "充值流程")
                intent.putExtra("type", "weixinRemark")
                startActivity(intent)

            }
            R.id.rel_bao -> {

                var intent = Intent(baseContext, WebviewActivity::class.java)
                intent.putExtra("title", "充值流程")
                intent.putExtra("type", "alipayRemark")
                startActivity(intent)

            }
            R.id.bt_pay -> {
                // With no amount selected, the options are reloaded and the user is asked to pick
                // one.
                if (TextUtils.isEmpty(money)) {
                    getData(true)
                    CommonUtil.showToask(baseContext, "请选择充值金额")
                } else {

                    // The popup returns "WxPay" or "AliPay", and each starts the order with its
                    // own route key; any other value is ignored.
                    PopupWindowPayUtils.getInstance()
                        .getShareDialog(this, object : PopupWindowPayUtils.PopupYearWindowCallBack {
                            override fun doWork(pay: String?) {
                                when(pay){
                                    "WxPay"->{
                                        getOrderData(true,"wx")
                                    }
                                    "AliPay"->{
                                        getOrderData(true,"zfb")
                                    }
                                }

                            }
                        }, money)

                }

            }

        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in onCreate so that PayEven is no longer delivered after
        // destruction.
        EventBus.getDefault().unregister(this);

    }
}
