/*
 * Shows the start screen for the talent ability evaluation. It fetches the evaluation details from
 * the server, shows their rich-text description in a web view, and decides what the start button
 * does. onCreate sets up the web view in init_title before getData runs, so the loading-dialog
 * hooks are in place when the HTML loads. getData's callback stores id, isBuy and education, which
 * doClick reads later to pick the evaluation screen, the base-data form or a purchase prompt.
 * EventBus refresh messages run getData again.
 */
package com.evnorix.education

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.content.Intent
import com.evnorix.base.BaseActivity
import com.evnorix.education.activity.AbilityEvaluationActivity
import com.evnorix.model.AbilityMessM
import com.evnorix.model.LocationMessageEvent
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.DialogHelper
import com.evnorix.utils.PopupWindowNormalUtils
import com.evnorix.utils.SPutils
import com.evnorix.utils.ToolUtils
import com.evnorix.view.NoScrollWebView
import com.yolanda.nohttp.NoHttp
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

/**
 * 人才能力测评开始
 */
class EvalutionStartActivity : BaseActivity() {

    /**
     * Ability id from the latest getData response. It stays at its initial value until the first
     * response arrives, and is passed to the purchase screen.
     */
    var id = ""

    /**
     *  1 已购买 0 没购买
     */
    var isBuy: Int = 0
    /**
     *  1 已填写基础信息 0 没填
     */
    var education: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_evalution_start)
        changeTitle("人才能力测评")

        // Registering here lets onMessageEvent receive refresh events. onDestroy unregisters.
        EventBus.getDefault().register(this)
        init_title()
        getData(true)

    }


    /*消息回调*/
    @Subscribe
    fun onMessageEvent(event: LocationMessageEvent) {
        // Both event types trigger the same refresh, with false for isShow instead of the true
        // used on first load. This way isBuy and education pick up changes made after paying or
        // after filling in base info.
        if ("支付成功刷新页面信息" == event.type) {
            getData(false)
        }
        if ("刷新education" == event.type) {
            getData(false)
        }

    }

    override fun init_title() {
        super.init_title()
        // getData later loads its generated HTML into this same view.
        val mWebView = findViewById<NoScrollWebView>(R.id.wv_web)
        val webSettings = mWebView.settings
        webSettings.javaScriptEnabled = true
        mWebView.settings?.setSupportZoom(true)
        webSettings.loadWithOverviewMode = true
        // With loadWithOverviewMode, SINGLE_COLUMN lays the content out to fit the screen width,
        // and the horizontal scroll bar is turned off to match.
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        mWebView.isHorizontalScrollBarEnabled = false//水平不显示
        webSettings?.setBuiltInZoomControls(true);
        webSettings?.setDisplayZoomControls(false);//影藏按钮
        mWebView.settings.setAppCacheEnabled(true)
        webSettings.domStorageEnabled = true; // 开启 DOM storage API 功能
        mWebView.webViewClient = object : WebViewClient() {
            // Links that CommonUtil.isWeb accepts are loaded in this same view and reported as
            // handled. For any other URL, false is returned and the WebView's default handling
            // applies.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val isWeb = CommonUtil.isWeb(url)
                if (isWeb) {
                    view.loadUrl(url)
                }
                return isWeb
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Every page start shows the loading dialog. Both onPageFinished and
                // onReceivedError dismiss it, so a failed load does not leave it on screen.
                DialogHelper.showDialog(this@EvalutionStartActivity)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                DialogHelper.dismissDialog()
            }


            override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                DialogHelper.dismissDialog()
            }
        }
    }

    override fun doClick(v: View) {
        super.doClick(v)
        when (v.id) {
            R.id.bt_jiao -> {
                val cb = findViewById<CheckBox>(R.id.cb_anonymity)
                // The agreement checkbox must be ticked before any navigation or purchase prompt
                // happens.
                if (!cb.isChecked) {
                    CommonUtil.showToask(baseContext, "请先阅读并同意《启明学苑评测》用户协议")
                    return
                }
                // If bought with base info filled, the evaluation opens. If bought without base
                // info, BaseDataActivity opens. Otherwise a purchase dialog appears. Both flags
                // start at 0, so a tap before data arrives shows the purchase dialog.
                if (isBuy > 0) {
                    if (education > 0) {
                        startActivity(Intent(baseContext, AbilityEvaluationActivity::class.java))
                    } else {
                        startActivity(Intent(baseContext, BaseDataActivity::class.java))
                    }
                } else {
                    PopupWindowNormalUtils
                            .getInstance().getShareDialog(baseContext, "您还未购买人才能力测评，是否前去购买？"
                            , "取消", "确定", object : PopupWindowNormalUtils.PopupYearWindowCallBack {
                        override fun doWork() {
                            val intent = Intent(baseContext, LiveBuyActivity::class.java)
                            // These extras mark the order as an evaluation purchase (OT_APPRAISAL)
                            // for the ability id stored by getData.
                            intent.putExtra("type", "2")
                            intent.putExtra("Ordertype", "OT_APPRAISAL")//测评使用OT_APPRAISAL
                            intent.putExtra("id", id)
                            startActivity(intent)
                        }
                    })
                }


            }
            R.id.tv_pro -> {
                val intent = Intent(baseContext, WebviewActivity::class.java)
                intent.putExtra("title", "用户协议")
                // Opens the agreement page in WebviewActivity with type "appraisal".
                intent.putExtra("type", "appraisal")
                startActivity(intent)
            }
            R.id.chatting_click_back -> {
            }
        }


    }


    /*我的能力*/
    fun getData(isShow: Boolean) {
        // POST request authorised with the current user's token, which SPutils reads from local
        // storage.
        val request = NoHttp.createStringRequest(BaseHttpIP.abilityPageMess, Const.POST)
        val user = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", user.token)

        CallServer.getRequestInstance()
                .add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, true, AbilityMessM::class.java) {
                    // The listener was built with AbilityMessM::class.java, so the parsed result
                    // is cast to that type.
                    override fun doWork(o: Any, isCache: Boolean) {
                        val abilityMessM = o as AbilityMessM
                        ToolUtils.setImageViewPic(baseContext, findViewById<ImageView>(R.id.imv_ability),
                                R.mipmap.mo_750420, ToolUtils.getUrl(abilityMessM.data.ability.abilityImage))
                        id = abilityMessM.data.ability.id
                        isBuy = abilityMessM.data.isBuy
                        education = abilityMessM.data.education
                        // The agreement row is hidden once the evaluation is bought and shown
                        // otherwise. doClick still reads the checkbox either way.
                        if (isBuy > 0) {
                            findViewById<LinearLayout>(R.id.ll_xieye).visibility = View.GONE
                        } else {
                            findViewById<LinearLayout>(R.id.ll_xieye).visibility = View.VISIBLE
                        }
                        // 将富文本内容包装成完整的 HTML 页面后显示
                        val text = "<!doctype html><html>\n" +
                                "<meta charset=\"utf-8\"><style type=\"text/css\">body{padding:0; margin:0;}\n" +
                                ".view_h1{ width:90%%;display:block; overflow:hidden; margin:0 auto; font-size:1.2em; color:#333; padding:1em 0; line-height:1.2em; text-align:center;}\n" +
                                ".view_time{ width:90%; display:block; text-align:center;overflow:hidden; margin:0 auto; font-size:1em; color:#999;}\n" +
                                ".con{width:90%; margin:0 auto; color:#fff; color:#333; padding:0.5em 0; overflow:hidden; display:block; font-size:0.92em; line-height:1.8em;}\n" +
                                ".con h1,h2,h3,h4,h5,h6{ font-size:1em;}\n" +
                                " .con img{width: auto; max-width: 100%;height: auto;margin:0 auto;}\n" +
                                "</style>\n" +
                                "<body style=\"padding:0; margin:0; \"><div class=\"con\"" +
                                ">" + abilityMessM.data.ability.abilityContent + "</div></body></html>"
                        val mWebView = findViewById<NoScrollWebView>(R.id.wv_web)
                        // Using the image host as the base URL lets relative image paths inside
                        // abilityContent resolve against that server.
                        mWebView.loadDataWithBaseURL(BaseHttpIP.Base_IpIMage, text, "text/html", "UTF-8", null)
                    }

                    override fun onFinally(obj: JSONObject) {
                        super.onFinally(obj)
                        // Any response code other than "200" shows the server's info message as a
                        // toast.
                        if (!"200".equals(obj.getString("code"))) {
                            CommonUtil.showToask(baseContext, obj.getString("info"))
                        }
                    }
                }, true, isShow)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering pairs with the registration in onCreate, so a destroyed activity no longer
        // receives refresh events.
        EventBus.getDefault().unregister(this)
    }
}
