/*
 * Shows and hides a loading dialog from whichever of three progress-dialog libraries can be found.
 * The constructor looks each one up by class name in a fixed order and builds a dialog for each
 * hit into one shared field, so a later hit replaces an earlier one. Show and dismiss test the
 * class fields in reverse order, so the branch chosen matches the object last stored. If no lookup
 * succeeds, all fields stay null and both calls do nothing.
 */
package com.lzy;

import android.app.Activity;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.maning.mndialoglibrary.MProgressDialog;

public class ProgressDialogManager {

    /**
     * Its real type is known only from which class fields are non-null.
     */
    private Object mProgressDialog;
    /**
     * Non-null only after its lookup succeeds; read by show and dismiss to pick the cast.
     */
    private Class<?> mMProgressDialogCls;
    private Class<?> mKProgressHUDCls;
    private Class<?> mSVProgressHUDCls;

    public ProgressDialogManager(Activity activity) {
        initDialog(activity);
    }

    // Each available dialog library overrides the previous one, so the last one found is used
    private void initDialog(Activity activity) {
        try {
            mMProgressDialogCls = Class.forName("com.maning.mndialoglibrary.MProgressDialog");
            if (mMProgressDialogCls != null) {
                // Back press cancels it, touching outside does not; the background is dimmed by
                // half.
                mProgressDialog = new MProgressDialog.Builder(activity)
                        .setCancelable(true)
                        .isCanceledOnTouchOutside(false)
                        .setDimAmount(0.5f)
                        .build();
            }
        } catch (ClassNotFoundException e) {
        }

        try {
            mKProgressHUDCls = Class.forName("com.kaopiz.kprogresshud.KProgressHUD");
            if (mKProgressHUDCls != null) {
                mProgressDialog = KProgressHUD.create(activity)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setLabel("加载中...")
                        .setCancellable(true)
                        .setDimAmount(0.5f);
            }
        } catch (ClassNotFoundException e) {

        }
        try {
            mSVProgressHUDCls = Class.forName("com.bigkoo.svprogresshud.SVProgressHUD");
            if (mSVProgressHUDCls != null) {
                // Checked last, so if found it replaces any dialog built above.
                mProgressDialog = new SVProgressHUD(activity);
            }
        } catch (ClassNotFoundException e) {

        }
    }

    public void show() {
        // For example, with KProgressHUD and MProgressDialog both present, the field holds the
        // KProgressHUD and the second branch runs.
        if (mSVProgressHUDCls != null) {
            ((SVProgressHUD) mProgressDialog).showWithStatus("加载中...");
        } else if (mKProgressHUDCls != null) {
            ((KProgressHUD) mProgressDialog).show();
        } else if (mMProgressDialogCls != null) {
            ((MProgressDialog) mProgressDialog).show();
        }
    }

    public void dismiss() {
        // Same order as show, so dismiss acts on the same object.
        if (mSVProgressHUDCls != null) {
            ((SVProgressHUD) mProgressDialog).dismissImmediately();
        } else if (mKProgressHUDCls != null) {
            ((KProgressHUD) mProgressDialog).dismiss();
        } else if (mMProgressDialogCls != null) {
            ((MProgressDialog) mProgressDialog).dismiss();
        }
    }
}
