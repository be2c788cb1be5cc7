/*
 * Shows one order's details, loaded from the server by the orderId in the launching intent, and
 * offers cancel, pay or invoice actions that depend on the order's status. onCreate registers for
 * OrderPay events, wires the cancel button, stores the id and calls getData. The getData callback
 * fills the views, stores the order's type fields, rewires the pay button and, for unpaid orders,
 * starts a TimeCount countdown. The countdown's end and any "freshen" OrderPay event both lead
 * back to getData, so the screen is rebuilt each time from the latest server state.
 */
package com.evnorix.education.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.evnorix.base.BaseActivity
import com.evnorix.base.showToast
import com.evnorix.bean.OrderDetail
import com.evnorix.education.ExamPayActivity
import com.evnorix.education.LiveBuyActivity
import com.evnorix.education.R
import com.evnorix.even.OrderPay
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.SPutils
import com.evnorix.utils.ToolUtils
import com.evnorix.utils.Utils
import com.yolanda.nohttp.NoHttp
import com.yolanda.nohttp.rest.Request
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * //==========================我的订单详情=========================================
 */
class OrderDetailsActivity : BaseActivity() {
    /**
     * Countdown for an unpaid order; a new instance is assigned each time an unpaid response
     * arrives.
     */
    var time: TimeCount? = null
    /**
     * Becomes true on the first countdown finish and is never reset, so only one finish per
     * activity triggers a refresh.
     */
    private var isClose: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_details)
        // Registering lets ddd receive OrderPay events on the main thread, including the one this
        // screen posts after cancelling.
        EventBus.getDefault().register(this)
        changeTitle("订单详情")
        // init runs before id_2 is set, which works because the click handlers read id_2 only when
        // clicked.
        init()
        // getStringExtra returns a nullable value that is assigned to a non-null field, so the
        // launching intent must carry orderId or this assignment throws.
        id_2 = intent.getStringExtra("orderId")
        getData(true)
    }

    override fun onDestroy() {
        time?.cancel()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Order id sent with every request. The fields below are filled by each getData response and
     * read later by the pay button's click handler.
     */
    var id_2: String = ""
    var applyType: String = ""
    var targetEntity: String = ""
    var targetId: String = ""
    var payType: String = ""

    /**
     * Wires the cancel button to a delete-order request; getData decides later whether the button
     * is shown.
     */
    private fun init() {
        findViewById<Button>(R.id.bt_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val request: Request<String> = NoHttp.createStringRequest(BaseHttpIP.delOrder, Const.POST)
                val userInfo = SPutils.getCurrentUser(baseContext)
                request.addHeader("Authorization", userInfo.token)
                request.add("orderId", id_2)
                // On success the server's info message is shown, OrderPay("freshen") lets
                // subscribers reload, and the screen closes.
                CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<JSONObject>(baseContext, request, false, JSONObject::class.java) {
                    override fun doWork(data: JSONObject?, isOne: Boolean) {
                        val `object` = data as JSONObject
                        val info = `object`.getString("info")
                        showToast(info)
                        EventBus.getDefault().post(OrderPay("freshen"))
                        finish()
                    }
                }, true, true)
            }
        })
        // A view holds a single click listener, so this registration replaces the identical one
        // above and is the handler that runs.
        findViewById<Button>(R.id.bt_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val request: Request<String> = NoHttp.createStringRequest(BaseHttpIP.delOrder, Const.POST)
                val userInfo = SPutils.getCurrentUser(baseContext)
                request.addHeader("Authorization", userInfo.token)
                request.add("orderId", id_2)
                CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<JSONObject>(baseContext, request, false, JSONObject::class.java) {
                    override fun doWork(data: JSONObject?, isOne: Boolean) {
                        val `object` = data as JSONObject
                        val info = `object`.getString("info")
                        showToast(info)
                        EventBus.getDefault().post(OrderPay("freshen"))
                        finish()
                    }
                }, true, true)
            }
        })
    }

    /**
     * An OrderPay event carrying "freshen" reloads the details with showDialog false; events with
     * other values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun ddd(even: OrderPay) {
        if ("freshen" == even.getEven()) {
            getData(false)
        }
    }

    /**
     * Fetches the order and rebuilds the screen from it. showDialog is passed as the last argument
     * of the queue call: true on the first load and false on refreshes.
     */
    private fun getData(showDialog: Boolean) {
        val request: Request<String> = NoHttp.createStringRequest(BaseHttpIP.orderDetail, Const.POST)
        val userInfo = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", userInfo.token)
        request.add("orderId", id_2)
        Utils.getRequestData(request)
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<OrderDetail>(baseContext, request, true, OrderDetail::class.java) {
            override fun doWork(data: OrderDetail?, isOne: Boolean) {
                // The cast needs a non-null response. The click handlers set below capture this
                // object, so after each refresh they use that response's data.
                val `object` = data as OrderDetail
                findViewById<TextView>(R.id.tv_title).setText(`object`.getData().orderBody)
                applyType = `object`.getData().applyType
                targetEntity = `object`.getData().orderEntity
                targetId = `object`.getData().targetId
                payType = `object`.getData().payType
                // The pay handler is replaced on every response and routes by the order's
                // orderEntity, which is stored in targetEntity.
                findViewById<Button>(R.id.bt_zf).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Offline-course orders also pass view = 1 to ImmediatePayActivity; OT_TOP
                        // orders send the same extras without it.
                        if ("OT_OFFCOURSE" == targetEntity) {
                            val intent = Intent(baseContext, ImmediatePayActivity::class.java)
                            intent.putExtra("title", `object`.getData().orderEntityText)
                            intent.putExtra("url", `object`.getData().orderImage)
                            intent.putExtra("price", "" + `object`.getData().orderAmount)
                            intent.putExtra("orderid", id_2)
                            intent.putExtra("view", 1)
                            intent.putExtra("applyType", applyType)
                            startActivity(intent)
                        } else if ("OT_TOP" == targetEntity) {
                            val intent = Intent(baseContext, ImmediatePayActivity::class.java)
                            intent.putExtra("title", `object`.getData().orderEntityText)
                            intent.putExtra("url", `object`.getData().orderImage)
                            intent.putExtra("price", "" + `object`.getData().orderAmount)
                            intent.putExtra("orderid", id_2)
                            intent.putExtra("applyType", applyType)
                            startActivity(intent)
                        } else if ("OT-EXAM" == targetEntity) {
                            val detail = `object`.getData()
                            if ("2" == detail.applyType) {
                                showToast("该订单请前往IOS端支付")
                            } else {
                                val intent = Intent(baseContext, ExamPayActivity::class.java)
                                intent.putExtra("orderId", id_2)
                                startActivity(intent)
                            }
                        } else {
                            // Remaining entities map to a numeric type for LiveBuyActivity, e.g.
                            // OT_LIVE gives "3". An unlisted entity leaves type empty but still
                            // opens LiveBuyActivity, with the raw entity as Ordertype.
                            var type: String = ""
                            when (targetEntity) {
                                "OT_VIP" -> {
                                    type = "5"
                                }
                                "OT_LIVE" -> {
                                    type = "3"
                                }
                                "OT_COURSE" -> {
                                    type = "1"
                                }
                                "OT_APPRAISAL" -> {
                                    type = "2"
                                }
                            }
                            startActivity(Intent(baseContext, LiveBuyActivity::class.java).putExtra("type", type)
                                    .putExtra("id", targetId).putExtra("orderId", id_2)
                                    .putExtra("applyType", applyType).putExtra("Ordertype", targetEntity))
                        }
                    }
                })
                // An empty image URL leaves the image view as it was.
                if (!TextUtils.isEmpty(`object`.getData().orderImage)) {
                    ToolUtils.setImageViewPic(baseContext, findViewById<RoundedImageView>(R.id.iv_img), R.mipmap.mo_340190, `object`.getData().orderImage)
                }
                // Unpaid: show cancel and the countdown. The applyType check runs after the
                // payType check, so it sets the pay button's final visibility.
                if ("OS_UNPAID" == `object`.getData().orderStatus) {
                    findViewById<Button>(R.id.bt_cancel).setVisibility(View.VISIBLE)
                    if ("offline" == payType) {
                        findViewById<Button>(R.id.bt_zf).setVisibility(View.GONE)
                    } else {
                        findViewById<Button>(R.id.bt_zf).setVisibility(View.VISIBLE)
                    }
                    if ("2" == `object`.getData().applyType || "offline" == payType) {
                        findViewById<Button>(R.id.bt_zf).setVisibility(View.GONE)
                    } else {
                        findViewById<Button>(R.id.bt_zf).setVisibility(View.VISIBLE)
                    }
                    findViewById<TextView>(R.id.tv_name).setText("等待买家付款")
                    Glide.with(baseContext).load(R.mipmap.pic_ico103).into(findViewById<ImageView>(R.id.iv_status))
                    val time_View = findViewById<TextView>(R.id.tv_d_time)
                    time_View.setVisibility(View.VISIBLE)
                    try {
                        // countDown is read as milliseconds. A non-numeric value throws into the
                        // empty catch, so no timer starts; a value of zero also skips start.
                        time?.cancel()
                        val timeMillis = `object`.getData().countDown.toLong()
                        time = TimeCount(timeMillis, 1000)
                        if (time != null && `object`.getData().countDown.toLong() != 0L) time!!.start()
                    } catch (e: Exception) {

                    }
                } else if ("OS_FINISH" == `object`.getData().orderStatus) {//已支付
                    findViewById<TextView>(R.id.tv_order_mark).setText("已付款")
                    if ("1" == `object`.getData().isInvoice) {
                        findViewById<Button>(R.id.bt_zf).setVisibility(View.GONE)
                    } else {
                        findViewById<Button>(R.id.bt_cancel).setVisibility(View.GONE)
                        findViewById<Button>(R.id.bt_zf).setVisibility(View.VISIBLE)
                        findViewById<Button>(R.id.bt_zf).setText("申请发票")
                        findViewById<Button>(R.id.bt_zf).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                startActivity(Intent(baseContext, ReceiptActivity::class.java).putExtra("orderId", id_2))
                            }

                        })
                    }
                    findViewById<TextView>(R.id.tv_d_time).setVisibility(View.GONE)
                    findViewById<TextView>(R.id.tv_name).setText("订单已完成")
                    Glide.with(baseContext).load(R.mipmap.pic_ico104).into(findViewById<ImageView>(R.id.iv_status))
                    findViewById<RelativeLayout>(R.id.ll_pay_time).setVisibility(View.VISIBLE)
                    findViewById<RelativeLayout>(R.id.rl_pay_type).setVisibility(View.VISIBLE)
                    findViewById<TextView>(R.id.tv_pay_time).setText(`object`.getData().payDate)
                    findViewById<TextView>(R.id.tv_pay_type).setText(`object`.getData().payTypeText)
                } else if ("OS_CLOSE" == `object`.getData().orderStatus) {
                    findViewById<Button>(R.id.bt_zf).setVisibility(View.GONE)
                    findViewById<TextView>(R.id.tv_d_time).setVisibility(View.GONE)
                    findViewById<TextView>(R.id.tv_name).setText("订单已关闭")
                    Glide.with(baseContext).load(R.mipmap.pic_ico105).into(findViewById<ImageView>(R.id.iv_status))
                    findViewById<RelativeLayout>(R.id.ll_pay_time).setVisibility(View.VISIBLE)
                    findViewById<RelativeLayout>(R.id.rl_pay_type).setVisibility(View.GONE)
                    findViewById<TextView>(R.id.tv_paytime_title).setText("关闭时间")
                    findViewById<TextView>(R.id.tv_pay_time).setText(`object`.getData().closeDate)
                    findViewById<TextView>(R.id.tv_pay_type).setText(`object`.getData().payTypeText)
                }
                if (!TextUtils.isEmpty(`object`.getData().orderAmount)) {
                    findViewById<TextView>(R.id.tv_pay).setText("¥ " + `object`.getData().orderAmount)
                } else {
                    findViewById<TextView>(R.id.tv_pay).setText("¥ " + `object`.getData().orderAmount)
                }
                findViewById<TextView>(R.id.tv_pay2).setText("¥ " + `object`.getData().orderAmount)
                // The order's id field is shown as its number.
                findViewById<TextView>(R.id.tv_bainhao).setText(`object`.getData().id)
                findViewById<TextView>(R.id.tv_create_time).setText(`object`.getData().createTime)
                // This check runs last, so it overrides any cancel-button visibility set by the
                // status branches. For example, an unpaid order with allowDel "0" ends with no
                // cancel button.
                if ("1" == `object`.getData().allowDel) {
                    findViewById<Button>(R.id.bt_cancel).setVisibility(View.VISIBLE)
                } else {
                    findViewById<Button>(R.id.bt_cancel).setVisibility(View.GONE)
                }
            }


        }, true, showDialog)
    }

    /**
     * Counts down from the server's remaining milliseconds. It updates the label once per second
     * and refreshes the order when it reaches zero.
     */
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            // Only the first finish refreshes, even if a later unpaid response starts another
            // timer that also finishes.
            if (!isClose) {
                isClose = true
                getData(false)//发起刷新订单详情
            }
        }

        /**
         * Hours are subtracted but not shown. For example, 3,725,000 ms gives hour 1 with 125,000
         * ms left, then min 2 and sec 5, so the label reads 剩余2分5秒自动关闭.
         */
        override fun onTick(millisUntilFinished: Long) {
            // 转换小时数
            val hour: Long = millisUntilFinished / (60 * 60 * 1000)
            // 转换分钟
            var minute = millisUntilFinished - hour * (60 * 60 * 1000)
            var min: Long = minute / (60 * 1000)

            // 转换秒
            val s = millisUntilFinished - hour * (60 * 60 * 1000) - min * (60 * 1000)
            val sec = s / 1000

            findViewById<TextView>(R.id.tv_d_time).setText("剩余${min}分${sec}秒自动关闭")

        }
    }
}
