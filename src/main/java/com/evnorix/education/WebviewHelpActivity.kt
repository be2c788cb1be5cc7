/*
 * Opens a server page in a WebView at BaseHttpIP.issuePageMess followed by the intent's id as a
 * path segment. JavaScript and DOM storage are turned on, and a progress HUD is shown from each
 * page start until that page finishes.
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

class WebviewHelpActivity : BaseActivity(){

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
        // The id is appended as a path segment without encoding.
        htmlwebview.loadUrl("${BaseHttpIP.issuePageMess}/${intent.getStringExtra("id")}")
        htmlwebview.setWebViewClient(object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Runs for the first load and for every later navigation inside the WebView.
                progress.show();
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (progress != null) {
                    progress.dismiss()
                }
            }
        })

    }

}
