/*
 * Shows a web page whose address arrives in the "url" intent extra, with JavaScript and DOM
 * storage turned on. A loading HUD covers the view while pages load. onCreate inflates the layout
 * and passes the "title" extra to the base title setup. The no-argument init_title override
 * configures the WebView and attaches a client that shows the HUD when each page starts and
 * dismisses it when the page finishes.
 */
package com.evnorix.education

import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

import com.bigkoo.svprogresshud.SVProgressHUD
import com.evnorix.base.BaseActivity

import kotlinx.android.synthetic.main.activity_webview.*

class WebviewurlActivity : BaseActivity() {
    private lateinit var progress: SVProgressHUD
    override fun init_title() {
        super.init_title()


        var settings = htmlwebview.settings
        settings.javaScriptEnabled = true // 设置支持javascript脚本

        var settings1 = htmlwebview.settings
        settings1.domStorageEnabled = true // 开启 DOM storage 功能

        // The HUD is built and shown before loadUrl, so the first request is covered without
        // waiting for the client's onPageStarted callback.
        progress = SVProgressHUD(baseContext)
        progress.showWithStatus("加载中...")
        htmlwebview.loadUrl(intent.getStringExtra("url"))

        htmlwebview.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // This fires on every navigation inside the view, link clicks included, so the HUD
                // reappears for each new page.
                progress.show()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (progress != null) progress.dismiss()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)

        var url = intent.getStringExtra("title")
        init_title(url)

    }

}
