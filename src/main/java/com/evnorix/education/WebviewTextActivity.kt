/*
 * Shows an HTML fragment passed in the intent's "content" extra. The fragment is wrapped in a full
 * page whose stylesheet centers text at 90% width and limits images to the screen width. The page
 * is loaded into the WebView with loadDataWithBaseURL, with no network request for the page
 * itself.
 */
package com.evnorix.education

import android.os.Bundle

import com.bigkoo.svprogresshud.SVProgressHUD
import com.evnorix.base.BaseActivity
import com.evnorix.share.BaseHttpIP

import kotlinx.android.synthetic.main.activity_webview.*

class WebviewTextActivity : BaseActivity() {
    private var progress: SVProgressHUD? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        init_title(intent.getStringExtra("title"))
    }

    override fun init_title() {
        super.init_title()
        //自定义HTML布局，根据自身需求编写，然后塞入到loadDataWithBaseURL这个方法中即可
        val html = "<!doctype html><html>\n" +
                "<meta charset=\"utf-8\">" +
                "<style type=\"text/css\">" +
                "body{padding:0; margin:0;}\n" +
                ".view_h1{ width:90%%;display:block; overflow:hidden; margin:0 auto; font-size:1.2em; color:#333; padding:1em 0; line-height:1.2em; text-align:center;}\n" +
                ".view_time{ width:90%; display:block; text-align:center;overflow:hidden; margin:0 auto; font-size:1em; color:#999;}\n" +
                ".con{width:90%; margin:0 auto; color:#fff; color:#333; padding:0.5em 0; overflow:hidden; display:block; font-size:0.92em; line-height:1.8em;}\n" +
                ".con h1,h2,h3,h4,h5,h6{ font-size:1em;}\n .con img{width: auto; max-width: 100%;height: auto;margin:0 auto;}\n" +
                "</style>\n" +
                "<body style=\"padding:0; margin:0; \"><div class=\"con\">" +
                "" + intent.getStringExtra("content") + "" +
                "</div></body></html>"
        // Using Base_IpIMage as the base URL lets relative image paths in the content resolve
        // against that server. "text/html" with UTF-8 matches the meta charset, and passing null
        // for the history URL leaves no fallback for back navigation.
        htmlwebview.loadDataWithBaseURL(BaseHttpIP.Base_IpIMage,html,"text/html","UTF-8",null);
    }
}
