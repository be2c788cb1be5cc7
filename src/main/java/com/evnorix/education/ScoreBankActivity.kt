/*
 * Shows the credit-bank page in a WebView and fetches the user's account details in the
 * background. onCreate sets the title first, which creates the progress HUD and loads the page,
 * and then calls getPerData. When the POST request answers, schoolregister and idCard are stored.
 * onClick reads both fields: only a schoolRegister of "2" opens ScoreBankListActivity, with idCard
 * passed along. Until the reply arrives, schoolregister stays empty, so that tap shows the
 * no-account toast.
 */
package com.evnorix.education

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

import com.bigkoo.svprogresshud.SVProgressHUD
import com.evnorix.base.BaseActivity
import com.evnorix.base.showToast
import com.evnorix.bean.MyAccountMessBean
import com.evnorix.bean.User
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.SPutils
import com.yolanda.nohttp.NoHttp
import kotlinx.android.synthetic.main.activity_score_bank.*

import java.net.URLEncoder

class ScoreBankActivity : BaseActivity() {
    /**
     * Holds the schoolRegister code from the account reply, and only "2" unlocks the list screen.
     */
    var schoolregister = ""
    var idCard = ""
    /**
     * Created in init_title before the page load starts; the WebViewClient callbacks below depend
     * on it.
     */
    private lateinit var progress: SVProgressHUD

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_score_bank)
        init_title("学分银行")
        getPerData(true)
    }

    override fun init_title() {
        super.init_title()
        li_scorechange_account.setOnClickListener(this)
        li_scorechange.setOnClickListener(this)
        web_scorechange.settings.javaScriptEnabled = true
        web_scorechange.settings.domStorageEnabled = true
        progress = SVProgressHUD(baseContext)//实例化dialog
        progress.showWithStatus("加载中...")
        // The title is UTF-8 percent-encoded so the Chinese text survives as a query parameter.
        var encode = URLEncoder.encode("学分银行", "utf-8")
        web_scorechange.loadUrl(BaseHttpIP.getHtml + "?title=" + encode + "&type=creditBank")
        // Shows the HUD each time a page starts loading and hides it when the page finishes, so
        // links opened inside the view get the same indicator.
        web_scorechange!!.setWebViewClient(object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                progress.show()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                progress.dismiss()
            }

        })
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.li_scorechange_account -> startActivity(
                Intent(
                    this,
                    PerAccountMessActivity::class.java
                ).putExtra("isGK", 1)
            )
            R.id.li_scorechange -> {
                if (schoolregister != "2") {
                    showToast("你还没有学分银行账户！")
                    return
                }
                // The stored idCard goes to the list screen as the "idCard" extra.
                startActivity(Intent(this, ScoreBankListActivity::class.java).putExtra("idCard", idCard))
            }
        }
    }

    private fun getPerData(isTijiao: Boolean) {
        // Sends the saved user's token in the Authorization header; the reply is parsed as
        // MyAccountMessBean.
        var request = NoHttp.createStringRequest(BaseHttpIP.PerAccountMess, Const.POST)
        var user: User = SPutils.getCurrentUser(this)
        request.addHeader("Authorization", user.token)
        CallServer.getRequestInstance().add(baseContext, 0, request, object :
            CustomHttpListener<MyAccountMessBean>(
                baseContext,
                request,
                true,
                MyAccountMessBean::class.java
            ) {
            // Runs with the parsed reply and stores schoolRegister and idCard for onClick to read.
            override fun doWork(data: MyAccountMessBean, isOne: Boolean) {
                schoolregister = data.data.userInfo.schoolRegister
                idCard = data.data.userInfo.idCard
            }

        }, true, isTijiao)
    }
}
