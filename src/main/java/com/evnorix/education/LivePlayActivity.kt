/*
 * Shows the page at the "url" extra in a WebView with JavaScript and DOM storage enabled, and
 * hides the toolbar. A progress HUD opens before loading starts. The WebViewClient then shows it
 * at every page start and dismisses it at every page finish, so each redirect or in-page
 * navigation brings the HUD back until that page completes.
 */
package com.evnorix.education

import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bigkoo.svprogresshud.SVProgressHUD
import com.evnorix.base.BaseActivity
import kotlinx.android.synthetic.main.activity_live_play.*

class LivePlayActivity : BaseActivity() {
    private lateinit var progress: SVProgressHUD
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_play)
        setToolbarVisibility(false)
        init()
    }


    fun init() {
        web_live.settings.javaScriptEnabled = true
        web_live.settings.domStorageEnabled = true

        progress = SVProgressHUD(baseContext)
        progress.showWithStatus("加载中...")

        web_live.loadUrl(intent.getStringExtra("url"))
        web_live.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                progress?.dismiss()

            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                progress.show()


            }
        }
    }

}
