/*
 * Shows the fee and session details of one exam order and lets the user pay for it by Alipay,
 * WeChat or account balance. onCreate registers for events, and init_title reads the orderId,
 * wires the clicks and builds the session list. getMessData then loads the order into mData and
 * the views. The pay button checks the agreement box and sends the order to the same Pay endpoint;
 * only payCode differs between methods. Alipay replies through a worker thread and mHandler,
 * WeChat through a PayEven event, and balance through its HTTP callback. Every success path opens
 * ExamApplaySuccessfulActivity, passing mData once it has loaded.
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

import com.alipay.sdk.app.PayTask
import com.evnorix.base.BaseActivity
import com.evnorix.base.showToast
import com.evnorix.bean.ExamPayBean
import com.evnorix.bean.WxPay
import com.evnorix.even.PayEven
import com.evnorix.model.ApliyPayM
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.ActivityStack
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.LoadUtils
import com.evnorix.utils.SPutils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yolanda.nohttp.NoHttp
import com.yolanda.nohttp.rest.Request

import kotlinx.android.synthetic.main.activity_exam_pay.*

import net.idik.lib.slimadapter.SlimAdapter
import net.idik.lib.slimadapter.SlimInjector

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

//缴费详情
class ExamPayActivity : BaseActivity() {
    /**
     * Set only when getMessData succeeds. All three success paths serialize it, so reading it
     * before the order has loaded throws UninitializedPropertyAccessException.
     */
    lateinit var mData: ExamPayBean
    /**
     * Holds the order-level exam time. It stays empty until the order loads, and the list binder
     * checks only whether it is empty to pick a row format.
     */
    var examTime = ""//用来判断列表时间的显示格式

    //默认选中支付方式
    var payType = "AliPay"

    //在线支付  微信  乐币支付
    var orderId = ""//订单id
    var examId = ""//考试id
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exam_pay)
        // Registration is what lets finashZF receive the PayEven posted after a WeChat payment.
        EventBus.getDefault().register(this)
        init_title("缴费信息")
        // The request sends orderId, so it must run after orderId has been read from the intent.
        getMessData(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun init_title() {
        super.init_title()
        // The launching intent must carry this extra, because every request below is keyed by it.
        orderId = intent.getStringExtra("orderId")
        cb_read.setOnClickListener(this)
        tv_exampay_xieyi.setOnClickListener(this)
        ll_alpay.setOnClickListener(this)
        ll_wxpay.setOnClickListener(this)
        ll_xxbay.setOnClickListener(this)
        bt_dbaoming.setOnClickListener(this)
        tv_exam_pay.setOnClickListener(this)

        LoadUtils.loading(baseContext, null, recycle_exams
                , false, object : LoadUtils.WindowCallBack {

            override fun doWork() {
            }
        })
        // Each row is bound from one season entry: its name, and below it its time text.
        mAdapter = SlimAdapter.create()
                .register(R.layout.item_exams, SlimInjector<ExamPayBean.DataBean.SeasonListBean> { data, injector ->
                    injector.text(R.id.tv_exampay_nametext, data.childexamName)

                    if (examTime.length > 0) {

                        // When the order has an examTime, the item's examTime is cut to its first
                        // 10 characters and the start and end times to their first 5. For example,
                        // "09:30:00" becomes "09:30". Shorter strings throw
                        // StringIndexOutOfBoundsException.
                        injector.text(R.id.tv_exampay_timetext, data.examTime.substring(0, 10) + "  " + data.examStartTime.substring(0, 5) + " - " + data.examEndTime.substring(0, 5))
                    } else {

                        // With no order-level examTime, the item's examTime is shown whole, while
                        // the start and end times are still cut to 5 characters.
                        injector.text(R.id.tv_exampay_timetext, "" + data.examTime + "  " + data.examStartTime.substring(0, 5) + " - " + data.examEndTime.substring(0, 5))
                    }

                })

                .attachTo(recycle_exams)
    }


    /**
     * 获取报名费用，考试信息
     */
    fun getMessData(isLoading: Boolean) {

        val request: Request<String> = NoHttp.createStringRequest(BaseHttpIP.GetExamOrder, Const.POST)
        val userInfo = SPutils.getCurrentUser(baseContext)

        // The user's token goes into the Authorization header, as in every request in this class.
        request.addHeader("Authorization", userInfo.token)
        request.add("orderId", orderId)

        // The JSON is parsed into ExamPayBean, and isLoading is passed straight through to the
        // request call.
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<ExamPayBean>(baseContext, request, true, ExamPayBean::class.java) {
            override fun doWork(data: ExamPayBean, isOne: Boolean) {
                mData = data
                tv_exampay_name.text = mData.data.examName

                // Only the exact string "1" counts as an online exam; any other value, null
                // included, shows the offline label.
                if (mData.data.exanMode == "1") {
                    tv_exampay_typename.text = "网络考试"
                } else {
                    tv_exampay_typename.text = "线下考试"
                }
                tv_exampay_money.text = "￥" + mData.data.amount
                tv_bottom_money.text = "￥" + mData.data.amount
                // examTime is stored before the list refreshes, so the rows are bound with the
                // current format choice.
                examTime = mData.data.examTime
                mAdapter.updateData(mData.data.seasonList).notifyDataSetChanged()

            }

            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                // For any code other than "200", the server's info text is shown. getString throws
                // JSONException if that key is absent.
                if ("200" != obj.getString("code")) {
                    CommonUtil.showToask(baseContext, obj.getString("info"))
                }
            }
        }, true, isLoading)
    }


    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_exampay_xieyi -> {
//考试须知
                val intent = Intent(baseContext, WebviewActivity::class.java)
                intent.putExtra("title", "考试须知")
                intent.putExtra("type", "kssz")
                startActivity(intent)
            }
            R.id.bt_dbaoming -> {
                startActivity(Intent(baseContext, MyLearnCoinActivity::class.java))
            }
            R.id.cb_read -> {
                if (cb_read.isChecked) {
                } else {
                }
            }


            // Payment needs the agreement box to be ticked; otherwise a toast is shown and no
            // request is sent.
            R.id.tv_exam_pay -> {
                if (cb_read.isChecked) {
                } else {
                    showToast("请同意《考试须知》")
                    return
                }
                // If no row was tapped, payType keeps its default of AliPay. Any value other than
                // AliPay or WxPay falls through to balance payment.
                if (payType == "AliPay") {
                    getApilyData(orderId)

                } else if (payType == "WxPay") {
                    getWXData(orderId)
                } else {
                    xuePay(orderId)
                }
            }
            R.id.ll_alpay -> {

                // Each pay row sets payType and ticks only its own box, so exactly one method is
                // shown as chosen.
                payType = "AliPay"
                cb_alpay.isChecked = true
                cb_wxpay.isChecked = false
                cb_xxbpay.isChecked = false
            }
            R.id.ll_wxpay -> {

                payType = "WxPay"
                cb_alpay.isChecked = false
                cb_wxpay.isChecked = true
                cb_xxbpay.isChecked = false
            }

            R.id.ll_xxbay -> {
                payType = "Balance"
                cb_alpay.isChecked = false
                cb_wxpay.isChecked = false
                cb_xxbpay.isChecked = true
            }
        }
    }






    /**
     * 获取调取阿里支付的签名
     */
    private fun getApilyData(oid: String) {
        // This asks the server for the signed Alipay order string, which doWork hands to payMoney.
        val request = NoHttp.createStringRequest(BaseHttpIP.Pay, Const.POST)
        val userInfo = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", userInfo.token)

        request.add("orderId", oid)
        request.add("payCode", "AliPay")

        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<ApliyPayM>(baseContext, request, true, ApliyPayM::class.java) {
            @SuppressLint("SetTextI18n")
            override fun doWork(m: ApliyPayM, isOne: Boolean) {
                payMoney(m.data)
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
     * Tags the Alipay result message so that mHandler can recognise it.
     */
    private val SDK_PAY_FLAG = 1
    /**
     * @param alipayRes 支付宝返回的内容
     */
    fun payMoney(alipayRes: String) {

        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map is
        // then posted to mHandler to get back to the main thread.
        val payRunnable = Runnable {
            try {
                val alipay = PayTask(baseContext)
                val result = alipay.payV2(alipayRes, true)
                Log.i("AliPay", result.toString())
                val msg = Message()
                msg.what = SDK_PAY_FLAG
                msg.obj = result
                mHandler.sendMessage(msg)
            } catch (e: Exception) {
                // Exceptions are only logged, and no message is sent, so the user sees no toast in
                // this case.
                Log.i("AlipayError", e.toString())

                e.printStackTrace()
            }


        }


        val thread = Thread(payRunnable)
        thread.start()

    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * handleMessage runs there.
     */
    internal var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // payV2 returns a map from key to string. Only resultStatus is read; a missing
                    // or unknown status falls to the failure toast.
                    val payResult = msg.obj as Map<String, String>
                    val resultStatus = payResult["resultStatus"]
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        val bundle = Bundle()
                        if (this@ExamPayActivity::mData.isInitialized) bundle.putSerializable("model", mData)
                        val intent = Intent(baseContext, ExamApplaySuccessfulActivity::class.java)
                        intent.putExtras(bundle)
                        intent.putExtra("examId", examId)
                        startActivity(intent)
                        ActivityStack.screenManager.popActivities(ExamPayActivity::class.java,ChooseExamTimesActivity::class.java)

                    } else if (TextUtils.equals(resultStatus, "6001")) {// resultStatus 为6001代表支付已取消

                        CommonUtil.showToask(baseContext, "支付已取消")
                    } else {
                        CommonUtil.showToask(baseContext, "支付失败")
                    }
                }
            }
        }
    }


    /**
     * 获取调取微信支付的签名
     */
    private fun getWXData(oid: String) {
        // Same Pay endpoint with payCode WxPay. There is no onFinally override here, so a non-200
        // reply shows no error toast from this method.
        val request = NoHttp.createStringRequest(BaseHttpIP.Pay, Const.POST)
        val userInfo = SPutils.getCurrentUser(baseContext)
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
        // The WeChat API is created and registered with the appid from the response, and that same
        // appid goes into the request.
        val api = WXAPIFactory.createWXAPI(this, data.`object`.appid, true)
        api.registerApp(data.`object`.appid)

        val req = PayReq()

        req.appId = data.`object`.appid
        req.partnerId = data.`object`.partnerid
        req.prepayId = data.`object`.prepayid
        // The package value is fixed rather than taken from the response, and the numeric
        // timestamp is turned into a string by concatenation.
        req.packageValue = "Sign=WXPay"
        req.nonceStr = data.`object`.noncestr
        req.timeStamp = "" + data.`object`.timestamp
        req.sign = data.`object`.sign
        // sendReq only hands the request to WeChat. The outcome comes back later as a PayEven
        // handled by finashZF.
        api.sendReq(req)


    }



    /**
     * 微信支付成功后跳转到报名成功页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finashZF(even: PayEven) {
        // Only an event whose text matches exactly triggers navigation; every other PayEven is
        // ignored. Unlike the Alipay path, no examId extra is added here.
        if ("微信支付成功".equals(even.even)) {
            val bundle = Bundle()
            if (this@ExamPayActivity::mData.isInitialized) bundle.putSerializable("model", mData)
            val intent = Intent(baseContext, ExamApplaySuccessfulActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
            ActivityStack.screenManager.popActivities(ExamPayActivity::class.java,ChooseExamTimesActivity::class.java)

        }

    }

    fun xuePay(oid: String) {
        val request = NoHttp.createStringRequest(BaseHttpIP.Pay, Const.POST)
        val userInfo = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", userInfo.token)

        request.add("orderId", oid)
        request.add("payCode", "Balance")

        // The balance payment is typed as JSONObject, and its third argument is false, unlike the
        // other two payment requests.
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<JSONObject>(baseContext, request, false, WxPay::class.java) {
            @SuppressLint("SetTextI18n")
            override fun doWork(data: JSONObject, isOne: Boolean) {
                // The info text is optional: a missing key is swallowed so that the success
                // navigation below still runs.
                try {
                    showToast(data.getString("info"))
                } catch (e: Exception) {
                }
                val bundle = Bundle()
                if (this@ExamPayActivity::mData.isInitialized) bundle.putSerializable("model", mData)
                val intent = Intent(baseContext, ExamApplaySuccessfulActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
                ActivityStack.screenManager.popActivities(ExamPayActivity::class.java,ChooseExamTimesActivity::class.java)

            }

            // As elsewhere, a non-200 code shows the server's info text.
            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                if ("200" != obj.getString("code")) {
                    CommonUtil.showToask(baseContext, obj.getString("info"))
                }
            }

        }, true, false)
    }
}
