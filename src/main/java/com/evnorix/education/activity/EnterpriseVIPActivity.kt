/*
 * Shows the enterprise VIP purchase page. onCreate requests the price for the id passed in the
 * launching intent. getData posts type "5", the target id and applyType "1" with the user's token.
 * On success, the price is written into two labels, and onFinally toasts the server's info
 * whenever the code is not "200". onClick handles the buy, agreement and contact taps.
 */
package com.evnorix.education.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.evnorix.base.BaseActivity
import com.evnorix.base.showToast
import com.evnorix.education.R
import com.evnorix.education.WebviewActivity
import com.evnorix.model.BuyPageMessM
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.MyDialog
import com.evnorix.utils.SPutils
import com.yolanda.nohttp.NoHttp
import kotlinx.android.synthetic.main.activity_enterprise_vip.*
import org.json.JSONObject

class EnterpriseVIPActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enterprise_vip)
        changeTitle("开通企业VIP")
        getData(true)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.bt_buy -> {
                // Opens common dialog kind 4. The callback's doWork is empty, so choosing any
                // index has no effect here.
                MyDialog.getInstance().getCommonDialog(baseContext, 4, object : MyDialog.CallBack {
                    override fun doWork(index: Int) {

                    }
                }, false)
            }
            R.id.tv_xieye -> {
                // The agreement page opens only when cb_xieyi is checked. Otherwise a toast asks
                // for consent and the handler returns early.
                if (!cb_xieyi.isChecked) {
                    showToast("请同意开通协议")
                    return
                }
                startActivity(
                    Intent(baseContext, WebviewActivity::class.java).putExtra("title", "企业钻石VIP用户协议").putExtra(
                        "type",
                        "companyVIP"
                    )
                )
            }
            R.id.tv_lianxi -> {
                var isLogin = isLogin()
                // LeaveWordActivity starts only when isLogin() returns true. Otherwise nothing
                // else happens in this branch.
                if (isLogin) {
                    startActivity(
                        Intent(
                            baseContext,
                            LeaveWordActivity::class.java
                        )
                    )
                }
            }
        }
    }

    private fun getData(isShow: Boolean) {
        val mRequest = NoHttp.createStringRequest(
            BaseHttpIP.buyPageMess,
            Const.POST
        )
        val user = SPutils.getCurrentUser(baseContext)
        mRequest.addHeader("Authorization", user.token)
        mRequest.add("type", "5")
        // targetId is the "id" string extra the caller put on this activity's intent.
        mRequest.add("targetId", intent.getStringExtra("id"))
        mRequest.add("applyType", "1")
        CallServer.getRequestInstance().add(baseContext, 0, mRequest, object :
            CustomHttpListener<Any>(baseContext, mRequest, true, BuyPageMessM::class.java) {

            @SuppressLint("SetTextI18n")
            override fun doWork(result: Any, isOne: Boolean) {
                var result = result as BuyPageMessM
                // The same price goes into both labels with a "¥ " prefix. For example, price 199
                // gives "¥ 199".
                tv_moneyvip.setText("¥ " + result.data.price)
                tv_jiage.setText("¥ " + result.data.price)
            }

            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                // Compares the response code as a string, so only an exact "200" suppresses the
                // toast of the server's info message.
                if (!"200".equals(obj.getString("code"))) {
                    CommonUtil.showToask(baseContext, obj.getString("info"))
                }
            }
        }, true, isShow)
    }
}
