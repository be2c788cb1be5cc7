/*
 * Shows one order's details, fetched by the orderId string extra of the launching intent, and
 * tells other screens to refresh their messages when it closes. getData sends the id in a POST
 * with the stored user's token. On a parsed OrderDetail, it fills the image, title, both amounts,
 * the order number and the creation and payment times.
 */
package com.evnorix.education.activity

import android.os.Bundle
import android.text.TextUtils

import com.evnorix.base.BaseActivity
import com.evnorix.bean.OrderDetail
import com.evnorix.bean.User
import com.evnorix.education.R
import com.evnorix.model.RefreshMessageEvent
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.LogUtils
import com.evnorix.utils.SPutils
import com.evnorix.utils.ToolUtils
import com.yolanda.nohttp.NoHttp

import kotlinx.android.synthetic.main.activity_msg_order_details.*

import org.greenrobot.eventbus.EventBus

class MsgOrderDetailsActivity:BaseActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_msg_order_details)
        changeTitle("订单详情")
        getData(true)
    }

    private fun getData(b:Boolean){
        var request = NoHttp.createStringRequest(BaseHttpIP.orderDetail, Const.POST);
        request.addHeader("Authorization", (SPutils.getCurrentUser(baseContext) as User).token);

        // Joining with an empty string turns a missing extra into the text "null" instead of
        // throwing here.
        request.add("orderId",""+intent.getStringExtra("orderId"))

        LogUtils.i("aaa",intent.getStringExtra("orderId"))
        CallServer.getRequestInstance().add(baseContext, 0, request, object:CustomHttpListener<Any>(baseContext,request,true,OrderDetail::class.java){
            override fun doWork(data: Any?, isOne: Boolean) {
                val model = data as OrderDetail
                // The mo_340190 drawable is passed together with the order image URL to
                // ToolUtils.setImageViewPic.
                ToolUtils.setImageViewPic(baseContext,iv_img,R.mipmap.mo_340190,model.data.orderImage)
                tv_title.text = model.data.orderEntityText

                // An empty or null amount leaves the price views with whatever text they already
                // had. Otherwise the value is shown after a yuan sign, so 99.00 becomes ¥99.00.
                if (!TextUtils.isEmpty(model.data.orderAmount)){
                    tv_money.text = "¥"+model.data.orderAmount
                }

                if (!TextUtils.isEmpty(model.data.orderAmount)){
                    tv_payMoney.text = "¥"+model.data.orderAmount
                }
                tv_order_bianhao.text = model.data.orderNo

                tv_create_time.text = model.data.createTime
                tv_pay_time.text = model.data.payDate
            }

        },true,b)
    }

    /**
     * Posted on every close, even if the detail request failed, so subscribers to
     * RefreshMessageEvent reload their message data.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().post(RefreshMessageEvent("刷新消息"))
    }
}
