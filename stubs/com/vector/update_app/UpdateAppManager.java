/*
 * The library shows its own dialog fragment in the theme colour, then downloads the APK itself
 * with progress and installs it. Here the prompt is a system AlertDialog, and the download is left
 * to whatever app opens the address, so a missing or empty address does nothing. The last bean
 * that said yes is kept in updateApp, so showDialogFragment only works after a check has found
 * one.
 */
package com.vector.update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.vector.update_app.listener.ExceptionHandler;
import com.vector.update_app.listener.IUpdateDialogFragmentListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for UpdateAppManager (not served): checkNewApp asks the update URL through the app's
 * HttpManager (POST or GET with the given params), hands the answer to the callback's parseJson and
 * then calls hasNewApp or noNewApp on the main thread. showDialogFragment shows a plain prompt with
 * the new version and its log; "update" hands the APK address to the system (ACTION_VIEW).
 */
public class UpdateAppManager {
    private final Builder builder;
    private UpdateAppBean updateApp;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UpdateAppManager(Builder builder) {
        this.builder = builder;
    }

    /** Asks the server; the callback methods run on the main thread. */
    public void checkNewApp(final UpdateCallback callback) {
        final UpdateCallback cb = callback != null ? callback : new UpdateCallback();
        if (builder.activity == null || builder.httpManager == null || builder.updateUrl == null) {
            report(new IllegalStateException("activity, httpManager and updateUrl must be set"));
            cb.noNewApp("update check not configured");
            return;
        }
        cb.onBefore();
        HttpManager.Callback httpCallback = new HttpManager.Callback() {
            @Override
            public void onResponse(final String result) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onAfter();
                        try {
                            UpdateAppBean bean = cb.parseJson(result);
                            if (bean != null && bean.isUpdate()) {
                                updateApp = bean;
                                cb.hasNewApp(bean, UpdateAppManager.this);
                            } else {
                                cb.noNewApp("没有新版本");
                            }
                        } catch (Exception e) {
                            report(e);
                            cb.noNewApp(String.valueOf(e.getMessage()));
                        }
                    }
                });
            }

            @Override
            public void onError(final String error) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onAfter();
                        cb.noNewApp(error);
                    }
                });
            }
        };
        try {
            if (builder.post) {
                builder.httpManager.asyncPost(builder.updateUrl, builder.params, httpCallback);
            } else {
                builder.httpManager.asyncGet(builder.updateUrl, builder.params, httpCallback);
            }
        } catch (Exception e) {
            report(e);
            cb.onAfter();
            cb.noNewApp(String.valueOf(e.getMessage()));
        }
    }

    /** Shows the update prompt for the bean that the last check found. */
    public void showDialogFragment() {
        final Activity activity = builder.activity;
        final UpdateAppBean bean = updateApp;
        if (activity == null || bean == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                .setTitle("是否升级到" + (bean.getNewVersion() == null ? "" : bean.getNewVersion()) + "版本？")
                .setMessage(bean.getUpdateLog() == null ? "" : bean.getUpdateLog())
                .setCancelable(!bean.isConstraint())
                .setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        openApkUrl(activity, bean.getApkFileUrl());
                    }
                });
        if (builder.topPic != 0) {
            dialog.setIcon(builder.topPic);
        }
        if (!bean.isConstraint()) {
            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (builder.dialogListener != null) {
                        builder.dialogListener.onUpdateNotifyDialogCancel(bean);
                    }
                }
            });
        }
        dialog.show();
    }

    private void openApkUrl(Activity activity, String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            report(e);
        }
    }

    private void report(Exception e) {
        if (builder.exceptionHandler != null) {
            builder.exceptionHandler.onException(e);
        }
    }

    /** Collects the settings; build() makes the manager. */
    public static class Builder {
        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl;
        private ExceptionHandler exceptionHandler;
        private boolean post;
        private Map<String, String> params = new HashMap<>();
        private int topPic;
        private int themeColor;
        private String targetPath;
        private IUpdateDialogFragmentListener dialogListener;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder handleException(ExceptionHandler handler) {
            this.exceptionHandler = handler;
            return this;
        }

        public Builder setPost(boolean post) {
            this.post = post;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params != null ? params : new HashMap<String, String>();
            return this;
        }

        /** Drawable shown at the top of the prompt. */
        public Builder setTopPic(int topPic) {
            this.topPic = topPic;
            return this;
        }

        /** Kept; the plain prompt uses the system colours. */
        public Builder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        /** Kept; the APK is handed to the system rather than downloaded here. */
        public Builder setTargetPath(String targetPath) {
            this.targetPath = targetPath;
            return this;
        }

        public Builder setUpdateDialogFragmentListener(IUpdateDialogFragmentListener listener) {
            this.dialogListener = listener;
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
