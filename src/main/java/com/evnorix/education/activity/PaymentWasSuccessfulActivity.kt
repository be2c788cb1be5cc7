/*
 * Shows the result screen after a payment or a form submission. It sets the amount text from
 * intent extras, posts refresh events on EventBus and trims the activity stack down to the main
 * screen and itself. It then waits for button clicks, which either open the order list or post a
 * "back to home" event, and both then close this screen.
 */
package com.evnorix.education.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.evnorix.base.BaseActivity
import com.evnorix.education.MainActivity
import com.evnorix.education.R
import com.evnorix.even.OrderPay
import com.evnorix.model.LocationMessageEvent
import com.evnorix.utils.ActivityStack

import org.greenrobot.eventbus.EventBus

class PaymentWasSuccessfulActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_was_successful)
        changeTitle("付款成功")

        findViewById<TextView>(R.id.tv_success_paymoney).text = "¥ " + intent.getStringExtra("money元")
        EventBus.getDefault().post(LocationMessageEvent("支付成功刷新页面信息"))
        // Popping every other activity except the main one means closing this screen returns to
        // the main screen.
        ActivityStack.getScreenManager().popAllActivityExcept(MainActivity::class.java,
                PaymentWasSuccessfulActivity::class.java)

        // 钱
        if (isNull(intent.getStringExtra("money"))) {
            findViewById<TextView>(R.id.tv_success_paymoney).text = ""
        } else {
            // This overrides the text set above; a "money" extra of "12.5" shows "¥12.5元".
            findViewById<TextView>(R.id.tv_success_paymoney).text = "¥" + intent.getStringExtra("money") + "元"
        }

        // 提交成功需要显示的东西
        if (!isNull(intent.getStringExtra("Phone"))) {
            // A "Phone" extra marks a submission, not a payment, so the amount is blanked and the
            // contact line with that number is shown instead.
            findViewById<TextView>(R.id.tv_success_paymoney).text = ""
            findViewById<TextView>(R.id.tv_mark).text = "恭喜你，提交成功！"
            findViewById<TextView>(R.id.tv_connecttext).text = "公司将在1-2个工作日内与你取得联系或直接拨打客服电话" + intent.getStringExtra("Phone")
            findViewById<TextView>(R.id.tv_connecttext).visibility = View.VISIBLE
        }

        EventBus.getDefault().post(OrderPay("freshen"))

    }


    public override fun doClick(v: View) {
        super.doClick(v)
        when (v.id) {
            R.id.bt_show_order -> {
                val intent = Intent(baseContext, MyOrderActivity::class.java)
                startActivity(intent)
                // Finishing here keeps this screen out of the back stack behind the order list.
                finish()
            }
            R.id.bt_backindex, R.id.iv_bef -> {
                EventBus.getDefault().post(LocationMessageEvent("返回主页"))
                finish()
            }
        }
    }
}
