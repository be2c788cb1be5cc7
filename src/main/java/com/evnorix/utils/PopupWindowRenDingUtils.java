/*
 * Shows one centered confirmation dialog at 70% of screen width through a single shared instance.
 * getCommonDialog stores the context, the callback and the content text in fields, then builds and
 * shows a CustomCommonDialog. The inner dialog's onCreateView reads the stored content twice: once
 * for the content text view, and once as the type query value of a page loaded into a WebView.
 * setUiBeforShow makes the confirm text run the callback and then dismiss. The dismiss listener
 * clears the stored references only while the dismissed dialog is still the current one, and
 * setDismiss closes it from outside.
 */
package com.evnorix.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;
import com.evnorix.education.R;
import com.evnorix.share.BaseHttpIP;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PopupWindowRenDingUtils {
    private Context activity;
    private PopupYearWindowCallBack callBack;
    /**
     * The current dialog, or null once it has dismissed through its own listener; setDismiss
     * checks it for null.
     */
    CustomCommonDialog dialog;
    private static PopupWindowRenDingUtils popupWindowPrivinceListUtils;
    /**
     * Assigned by the inner dialog's onCreateView and cleared again when the current dialog
     * dismisses.
     */
    TextView tv_Certain,tv_Title,tv_Content;
    /**
     * Read in onCreateView, so it has to be set before show() builds the view.
     */
    private String mContent;

    /**
     * Created lazily and synchronized, so concurrent first calls still yield one object; each
     * later getCommonDialog call overwrites its fields.
     */
    public synchronized static PopupWindowRenDingUtils getInstance() {
        if (popupWindowPrivinceListUtils == null) {
            popupWindowPrivinceListUtils = new PopupWindowRenDingUtils();
        }
        return popupWindowPrivinceListUtils;
    }

    /**普通dialog*/
    public void getCommonDialog(Context context, String mPositon, PopupYearWindowCallBack callBack){
        this.activity=context;
        this.callBack=callBack;
        this.mContent=mPositon;
        dialog=new CustomCommonDialog(activity);
        // Captures this exact dialog so the listener can tell whether a later call has replaced
        // the field.
        final CustomCommonDialog shown = dialog;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Example: call A shows d1 and call B then shows d2; when d1 dismisses, dialog is
                // d2, so this check fails and B's callback and views stay intact.
                if (dialog == shown) {
                    dialog = null;
                    PopupWindowRenDingUtils.this.activity = null;
                    PopupWindowRenDingUtils.this.callBack = null;
                    tv_Certain = null;
                    tv_Title = null;
                    tv_Content = null;
                }
            }
        });
        dialog.widthScale(0.7f);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    public interface PopupYearWindowCallBack {
        void doWork();
    }

    /**
     * Does nothing when no dialog is current or the current one is already hidden.
     */
    public void setDismiss() {
        if(dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
    }

    class CustomCommonDialog extends BaseDialog<CustomCommonDialog> {
        WebView web_rend;

        public CustomCommonDialog(Context context) {
            super(context);
        }

        @Override
        public View onCreateView() {
            View inflate = View.inflate(mContext, R.layout.pop_rending, null);
            // White fill with corners rounded to a 5dp radius.
            inflate.setBackgroundDrawable(CornerUtils.cornerDrawable(
                    Color.parseColor("#ffffff"), dp2px(5)));
            tv_Certain = (TextView) inflate.findViewById(R.id.tv_pop_read);
            tv_Title = (TextView) inflate.findViewById(R.id.tv_pop_title);
            tv_Content=(TextView) inflate.findViewById(R.id.tv_pop_content);
            web_rend=(WebView) inflate.findViewById(R.id.web_rend);

            tv_Title.setText("认定声明");
            tv_Content.setText(mContent);

            web_rend.getSettings().setJavaScriptEnabled(true);
            web_rend.getSettings().setDomStorageEnabled(true);
            web_rend.getSettings().setUseWideViewPort(true);//   将图片调整到适合webview的大小
            web_rend.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小

            // The same fixed title is URL-encoded as UTF-8, so its non-ASCII characters survive in
            // the query string.
            String whereJson = null;
            try {
                whereJson = URLEncoder.encode("认定声明", "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // mContent is appended as given, so content X yields getHtml?title=<encoded
            // title>&type=X.
            web_rend.loadUrl(BaseHttpIP.getHtml+"?title="+ whereJson +"&type="+mContent);
            return inflate;
        }

        @Override
        public void setUiBeforShow() {
            tv_Certain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback runs before dismiss because the dismiss listener nulls callBack
                    // for the current dialog.
                    callBack.doWork();
                     dismiss();
                }
            });
        }
    }
}
