/*
 * Shows a web page for a message or notice in a WebView, with a progress overlay while the page
 * loads. The "type" extra selects what to load, and "1" loads the notice page for the given "id".
 * When the screen closes, it posts a RefreshMessageEvent on the default EventBus.
 */
package com.evnorix.education.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bigkoo.svprogresshud.SVProgressHUD
import com.evnorix.base.BaseActivity
import com.evnorix.education.R
import com.evnorix.model.RefreshMessageEvent
import com.evnorix.share.BaseHttpIP
import kotlinx.android.synthetic.main.activity_web_view.*
import org.greenrobot.eventbus.EventBus

class WebViewActivity : BaseActivity() {

    private lateinit var progress: SVProgressHUD

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)

        changeTitle(intent.getStringExtra("title"))

        init_title()
    }

    /**
     * Called from onCreate after setContentView, so the webView view already exists when it is set
     * up here.
     */
    override fun init_title() {
        super.init_title()
        //加载webViews
        webView.settings.javaScriptEnabled = true //开启js交互。false无交互
        webView.settings.domStorageEnabled = true // 开启 DOM storage
        progress = SVProgressHUD(baseContext)
        progress.showWithStatus("加载中...")

        // Only type "1" loads a URL; any other type, or no type at all, leaves the WebView empty.
        when (intent.getStringExtra("type")) {
            "1" -> webView.loadUrl(BaseHttpIP.getNotice + "?noticeId=" + intent.getStringExtra("id"))

        }

        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (progress != null) {
                    progress.dismiss()
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                progress.show()
            }
        }

    }

    /**
     * The event is posted every time this screen is destroyed, whatever type it showed.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 发送刷新消息
        EventBus.getDefault().post(RefreshMessageEvent("刷新消息"))
    }
}
