/*
 * Adapts NoHttp's OnResponseListener to HttpListener. It forwards success and failure to the
 * callback; on failure only the what code is passed on. When a context is given and isLoading is
 * set, it shows a CustomProgress wait dialog on start and dismisses it on finish or failure.
 * Cancelling that dialog cancels the request. A static field points to the most recent listener
 * and is cleared when that listener finishes.
 */
package com.evnorix.nohttp;

import android.content.Context;
import android.content.DialogInterface;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.evnorix.education.R;
import com.evnorix.view.CustomProgress;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

public class HttpResponseListener<T> implements OnResponseListener<T> {
    private HttpListener<T> callback;

    private Request<?> mRequest;
    private SVProgressHUD progress;

    /**
     * Overwritten by the constructor, so this default never takes effect.
     */
    private boolean isLoading = true;
    Context mcontext;


    /**
     * Returns null before any listener is built and after the latest one finishes.
     */
    public static HttpResponseListener getInstance() {
        return  instance;
    }

    /**
     * Holds the most recently constructed listener until its request finishes, replaced on every
     * construction, so with concurrent requests it points to the latest one only.
     */
    static HttpResponseListener instance = null;

    private CustomProgress mWaitDialog;

    /**
     * Constructor.
     *
     * @param request  request  对应这次请求
     * @param callback callback
     */
    public HttpResponseListener(Context context, Request<?> request, HttpListener<T> callback, boolean canCancel, boolean
            isLoading) {
        instance = this;

        this.mRequest = request;
        // The dialog exists only with a context and isLoading, which is why the later calls check
        // it for null.
        if (context != null && isLoading) {

            mWaitDialog = CustomProgress.setDialog(context, context.getString(R.string.wait), null);
            mWaitDialog.setCancelable(canCancel);
            mWaitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mRequest.cancel(); // 取消请求。
                }
            });
        }
        this.callback = callback;
        this.isLoading = isLoading;

        mcontext = context;
    }

    /**
     * 开始请求, 这里显示一个dialog。
     */
    @Override
    public void onStart(int what) {
        if (isLoading) {
            if (mWaitDialog != null) {
                // Guards against showing the dialog again if onStart fires while it is already
                // visible.
                if (!mWaitDialog.isShowing()){
                    mWaitDialog.show();
                }
            }
        }
    }

    /**
     * 结束请求, 这里关闭dialog。
     */
    public void setDialogDissmiss() {
        if (isLoading && mWaitDialog != null) {
            if (mWaitDialog.isShowing()){
                mWaitDialog.dismiss();
            }
        }
    }

    @Override
    public void onFinish(int what) {
        if (isLoading && mWaitDialog != null) {
            if (mWaitDialog.isShowing()){
                mWaitDialog.dismiss();
            }
        }
        // Clears the reference only if no newer listener has replaced it.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * 成功回调。
     */
    @Override
    public void onSucceed(int what, Response<T> response) {
        if (callback != null) {
            callback.onSucceed(what, response);
        }
    }

    /**
     * 失败回调。
     */
    @Override
    public void onFailed(int what, Response<T> response) {
        if (callback != null) {
            callback.onFailed(what);
        }
        // Dismissal also happens in onFinish; the isShowing check makes the second call do
        // nothing.
        setDialogDissmiss();
    }
}
