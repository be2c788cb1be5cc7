/*
 * Opens a server HTML page in a WebView, built from BaseHttpIP.getHtml with the intent's title and
 * type as query parameters. JavaScript and DOM storage are turned on, and an SVProgressHUD covers
 * each page load.
 */
package com.evnorix.education

import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

import com.bigkoo.svprogresshud.SVProgressHUD
import com.evnorix.base.BaseActivity
import com.evnorix.share.BaseHttpIP

import kotlinx.android.synthetic.main.activity_webview.*

import java.net.URLEncoder

class WebviewActivity : BaseActivity() {

    private lateinit var progress: SVProgressHUD

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        init_title(intent.getStringExtra("title"))
    }

    override fun init_title() {
        super.init_title()
        htmlwebview.getSettings().setJavaScriptEnabled(true);
        htmlwebview.getSettings().setDomStorageEnabled(true);
        progress = SVProgressHUD(baseContext)
        progress.showWithStatus("加载中...")
        // The title is URL-encoded as UTF-8 so that non-ASCII text or spaces stay valid inside the
        // query string. The type value is appended as is.
        var title = URLEncoder.encode(intent.getStringExtra("title"), "utf-8");
        htmlwebview.loadUrl("${BaseHttpIP.getHtml}?title=${title}&type=${intent.getStringExtra("type")}")

        htmlwebview.setWebViewClient(object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Shown again on every page start, which includes links followed inside the
                // WebView.
                progress.show();
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (progress != null) {
                    // Hidden when each page finishes loading.
                    progress.dismiss()
                }
            }
        })

    }

}
