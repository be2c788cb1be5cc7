/*
 * Shows a modal notice dialog whose confirm button counts down, and closes it by tap, by the
 * countdown, or on request. getCommonDialog stores the type, content and seconds on the shared
 * instance and shows a CustomCommonDialog. The dialog's onCreateView builds the page from those
 * fields and starts the handler, which ticks once a second on the same num field until the dialog
 * closes. Because the instance comes from getInstance, each new call overwrites the fields the
 * previous dialog and its countdown still use.
 */
package com.evnorix.utils

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.view.View
import android.webkit.WebView
import android.widget.TextView

import com.flyco.dialog.utils.CornerUtils
import com.flyco.dialog.widget.base.BaseDialog
import com.evnorix.education.R
import com.evnorix.share.BaseHttpIP

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class PopupWindowWithTimeUtils {

    private var activity: Context? = null
    private var callBack: PopupYearWindowCallBack? = null

    var tv_Title: TextView? = null
    var tv_Content: TextView? = null
    var tv_Certain: TextView? = null
    var webview_Content: WebView? = null

    private var mContent: String? = null
    private var type: Int = 0

    var dialog: CustomCommonDialog? = null

    interface PopupYearWindowCallBack {
    }


    /**
     * Every dialog shown through the shared instance reuses these fields, so a second call before
     * the first closes replaces its content, count and callback.
     */
    fun getCommonDialog(context: Context?, type: Int, content: String?, time: Int, callBack: PopupYearWindowCallBack?) {
        this.activity = context
        this.type = type
        this.callBack = callBack
        this.mContent = content
        // These assignments must come before show(), because onCreateView reads type, mContent and
        // num while the dialog is being shown.
        this.num = time
        dialog = CustomCommonDialog(activity)
        val shown = dialog
        // dialog and tv_Certain stay set: the countdown keeps ticking after a tap closes the
        // dialog and reads them until it ends.
        dialog!!.setOnDismissListener {
            // Only the latest dialog clears the context and callback, so an older dialog closing
            // late leaves a newer dialog's references intact.
            if (dialog === shown) {
                this.activity = null
                this.callBack = null
            }
        }
        dialog!!.widthScale(0.7f)
        dialog!!.show()
        // Outside touches don't close it, leaving the confirm button, the countdown and setDismiss
        // to close it.
        dialog!!.setCanceledOnTouchOutside(false)
    }

    /**
     * Being inner, it writes the view references and reads type, mContent and num of the enclosing
     * instance.
     */
    inner class CustomCommonDialog(context: Context?) : BaseDialog<CustomCommonDialog>(context) {
        override fun onCreateView(): View {
            val inflate = View.inflate(mContext, R.layout.pop_withtime, null)
            // White background with corners rounded by a radius of 5 dp.
            inflate.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5f).toFloat()))
            tv_Certain = inflate.findViewById(R.id.tv_pop_read) as TextView
            tv_Title = inflate.findViewById(R.id.tv_pop_title) as TextView
            webview_Content = inflate.findViewById(R.id.webview_content) as WebView
            // Types 1, 4 and 5 load a remote page, passing mContent as the type query parameter
            // rather than as the page body.
            if (type == 1||type == 4||type==5){
                val webSetting = webview_Content!!.settings
                webSetting.javaScriptEnabled = true
                webSetting.domStorageEnabled = true
                var str: String? = null
                try {
                    str = URLEncoder.encode("技能等级考试介绍", "utf-8")
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }

                // The title parameter is the URL-encoded title, so the Chinese characters reach
                // the server as percent-escaped UTF-8 bytes.
                webview_Content!!.loadUrl(BaseHttpIP.getHtml+ "?title=" + str + "&type=" + mContent)
            }
            // Types 2 and 3 treat mContent as an HTML fragment and wrap it in a styled page;
            // relative image paths resolve against Base_IpIMage.
            if (type==2||type==3){
                var getHtmlData = "<!doctype html><html>\n" +
                        "<meta charset=\"utf-8\"><style type=\"text/css\">" +
                        "body{padding:0; margin:0;}\n" +
                        ".view_h1{ width:90%%;display:block; overflow:hidden; margin:0 auto; font-size:1.2em; color:#333; padding:1em 0; line-height:1.2em; text-align:center;}\n" +
                        ".view_time{ width:90%; display:block; text-align:center;overflow:hidden; margin:0 auto; font-size:1em; color:#999;}\n" +
                        ".con{width:90%; margin:0 auto; color:#fff; color:#333; padding:0.5em 0; overflow:hidden; display:block; font-size:0.92em; line-height:1.8em;}\n" +
                        ".con h1,h2,h3,h4,h5,h6{ font-size:1em;}\n " +
                        ".con img{width: auto; max-width: 100%;height: auto;margin:0 auto;}\n" +
                        "</style>\n" +
                        "<body style=\"padding:0; margin:0; \"><div class=\"con\">" + mContent + "</div></body></html>"
                webview_Content!!.loadDataWithBaseURL(BaseHttpIP.Base_IpIMage, getHtmlData, "text/html", "UTF-8", null)
            }
            // Any type outside 1 to 5 keeps the layout's own title and loads no content.
            if (type==1){
                tv_Title!!.setText("技能等级考试介绍")
            }else if (type==2){
                tv_Title!!.setText("考试须知")
            }else if (type==3){
                tv_Title!!.setText("考试说明")
            }else if (type==4){
                tv_Title!!.setText("技能登记证书及继续教育说明")
            }else if (type==5){
                tv_Title!!.setText("说明")
            }


            tv_Certain!!.setText("我已阅读(" + num + "s)")
            // Schedules the first tick; the handler then reschedules itself once a second.
            handler.sendEmptyMessageDelayed(0, 1000)
            return inflate
        }

        override fun setUiBeforShow() {
            // A tap closes the dialog at once, even before the countdown ends.
            tv_Certain!!.setOnClickListener {
                dismiss()
            }
        }
    }

    var num: Int = 0
    /**
     * Created without a looper argument, so ticks run on the thread that constructs the shared
     * instance.
     */
    val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 0) {
                // With time 3 the button reads 3s, then 2s and 1s a second apart, and the third
                // tick reaches 0 and closes the dialog.
                num--
                if (num != 0) {
                    tv_Certain!!.setText("我已阅读(" + num + "s)")
                    // Drops any other queued tick before queuing the next, so at most one tick
                    // stays pending after each update.
                    this.removeMessages(0)
                    this.sendEmptyMessageDelayed(0, 1000)
                } else {
                    dialog!!.dismiss()
                }
            }
        }
    }

    /**
     * Closes the current dialog only if one exists and is on screen.
     */
    fun setDismiss() {
        if (dialog != null) {
            if (dialog!!.isShowing()) {
                dialog!!.dismiss()
            }
        }
    }

    companion object {
        private var popupWindowPrivinceListUtils: PopupWindowWithTimeUtils? = null

        /**
         * Synchronized, so concurrent first calls still create a single shared instance.
         */
        @Synchronized
        fun getInstance(): PopupWindowWithTimeUtils? {
            if (popupWindowPrivinceListUtils == null) {
                popupWindowPrivinceListUtils = PopupWindowWithTimeUtils()
            }
            return popupWindowPrivinceListUtils
        }
    }
}
