/*
 * Shows a centered dialog at 70% of screen width through a single shared instance; it loads a page
 * into a WebView and hands that WebView to the caller on a long press. getCommonDialog stores the
 * context, the callback and a path string, then builds and shows the dialog. onCreateView appends
 * the path to a base address and sizes the WebView from the screen. It also shows a progress HUD
 * that each page start reopens and each page finish closes. The dismiss listener drops the context
 * and callback only while the dismissed dialog is current, and setDismiss closes it from outside.
 */
package com.evnorix.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;
import com.evnorix.education.R;
import com.evnorix.share.BaseHttpIP;

/**
 * 学习证明长按显示
 */
public class PopupWindowStudayProveUtils {
    private Context activity;
    private PopupYearWindowCallBack callBack;
    CustomCommonDialog dialog;
    private static PopupWindowStudayProveUtils popupWindowPrivinceListUtils;
    private int mType;
    /**
     * A path appended to BaseHttpIP.DownloadHtml. It is read in onCreateView, so it has to be set
     * before show().
     */
    String mUrl;

    /**
     * Created lazily and synchronized, so every caller shares one instance and its fields.
     */
    public synchronized static PopupWindowStudayProveUtils getInstance() {
        if (popupWindowPrivinceListUtils == null) {
            popupWindowPrivinceListUtils = new PopupWindowStudayProveUtils();
        }
        return popupWindowPrivinceListUtils;
    }

    /** 普通dialog */
    public void getCommonDialog(Context context, String mPositon, PopupYearWindowCallBack callBack) {
        this.activity = context;
        this.callBack = callBack;
        this.mUrl = mPositon;
        dialog = new CustomCommonDialog(activity);
        // Captured so the listener can check the field still holds this dialog before clearing
        // state.
        final CustomCommonDialog shown = dialog;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Example: dialog d1 is still closing after d2 has been shown; because dialog ==
                // d2, d1's dismissal leaves d2's callback intact.
                if (dialog == shown) {
                    dialog = null;
                    PopupWindowStudayProveUtils.this.activity = null;
                    PopupWindowStudayProveUtils.this.callBack = null;
                }
            }
        });
        dialog.widthScale(0.7f);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    public interface PopupYearWindowCallBack {
        void doWork(WebView webView);
    }

    /**
     * Does nothing when no dialog is current or it is already hidden.
     */
    public void setDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    class CustomCommonDialog extends BaseDialog<CustomCommonDialog> {
        ImageView imv_Uimg,imv_pop;

        WebView webview_pop;

        public CustomCommonDialog(Context context) {
            super(context);
        }

        ScrollView scview;
        @Override
        public View onCreateView() {
            View view = View.inflate(mContext, R.layout.pop_studayprove, null);
            // Fully transparent fill with 5dp corners, so only the layout's own content shows.
            view.setBackgroundDrawable(CornerUtils.cornerDrawable(
                    Color.parseColor("#00000000"), dp2px(5)));
            webview_pop = (WebView) view.findViewById(R.id.webview_pop);
            // activity has to be non-null here; getCommonDialog assigns it before constructing the
            // dialog.
            WindowManager wm = (WindowManager) activity
                    .getSystemService(Context.WINDOW_SERVICE);
            int screenWidth = wm.getDefaultDisplay().getWidth();
            int screenHeight = wm.getDefaultDisplay().getHeight();
            // The cast requires the WebView's parent to be a LinearLayout; any other parent type
            // throws ClassCastException.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) webview_pop.getLayoutParams(); //取控件当前的布局参数
            // A fixed 900 pixels wide and 500 pixels shorter than the screen; a 1920-pixel-high
            // screen gives a height of 1420.
            linearParams.width =900;
            linearParams.height = screenHeight-500;
            webview_pop.getSettings().setJavaScriptEnabled(true);
            webview_pop.getSettings().setDomStorageEnabled(true);
            webview_pop.getSettings().setUseWideViewPort(true);//   将图片调整到适合webview的大小
            webview_pop.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
            SVProgressHUD progress=new SVProgressHUD(activity);
            progress.showWithStatus("加载中...");

            webview_pop.loadUrl(BaseHttpIP.DownloadHtml+mUrl);


            // Each start, including redirects, reshows the same HUD, and each finish hides it.
            webview_pop.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (progress != null) {
                        progress.dismiss();
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    progress.show();;
                }

            });
            return view;
        }

        @Override
        public void setUiBeforShow() {
            // Runs after onCreateView, so webview_pop is already assigned.
            webview_pop.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    callBack.doWork(webview_pop);
                    // Returning false leaves the long press unconsumed, so the WebView's own
                    // long-press handling still runs.
                    return false;
                }
            });
        }
    }

}
