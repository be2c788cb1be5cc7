/*
 * Unlike the library, which adds its HUD view into the Activity's content view, this stub shows
 * the box in a separate Dialog that is built on the first show and reused after that.
 */
package com.bigkoo.svprogresshud;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for SVProgressHUD (not served): a dark rounded box with a spinner and an optional status
 * text, shown as a dialog over the Activity that the given Context belongs to. Given an Activity's
 * base context, the HUD waits for that Activity to be resumed (Application lifecycle callbacks) and
 * shows then if it is still wanted; a Context of no Activity shows nothing.
 */
public class SVProgressHUD {
    private final Context context;
    private Dialog dialog;
    private TextView statusView;
    private boolean showing;
    private String status;
    private Activity owner;
    private Application.ActivityLifecycleCallbacks ownerWatcher;

    public SVProgressHUD(Context context) {
        this.context = context;
    }

    /** Shows the spinner without text. */
    public void show() {
        showWithStatus(null);
    }

    /** Shows the spinner with status below it. */
    public void showWithStatus(String status) {
        showing = true;
        this.status = status;
        Activity activity = findActivity(context);
        // The library casts the given Context straight to Activity, so a Context that is not an
        // Activity fails there; this stub returns quietly instead.
        if (activity == null) {
            watchOwner();
            return;
        }
        showIn(activity);
    }

    private void showIn(Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = buildDialog(activity);
        }
        statusView.setText(status);
        statusView.setVisibility(TextUtils.isEmpty(status) ? View.GONE : View.VISIBLE);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * The library checks whether its view is attached, but this returns the wanted flag, so it
     * stays true while the HUD is still waiting for its Activity.
     */
    public boolean isShowing() {
        return showing;
    }

    /**
     * The library's dismiss plays an exit animation before removing its view; here the box goes at
     * once, just as with dismissImmediately.
     */
    public void dismiss() {
        dismissImmediately();
    }

    public void dismissImmediately() {
        showing = false;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (RuntimeException ignored) {
                // the activity window is already gone
            }
        }
    }

    private Dialog buildDialog(Activity activity) {
        float density = activity.getResources().getDisplayMetrics().density;
        Dialog d = new Dialog(activity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setCancelable(true);
        d.setCanceledOnTouchOutside(false);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(android.view.Gravity.CENTER);
        int pad = (int) (20 * density);
        box.setPadding(pad, pad, pad, pad);
        box.setMinimumWidth((int) (100 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(8 * density);
        box.setBackgroundDrawable(bg);
        box.addView(new ProgressBar(activity));
        statusView = new TextView(activity);
        statusView.setTextColor(Color.WHITE);
        statusView.setPadding(0, (int) (10 * density), 0, 0);
        box.addView(statusView);
        d.setContentView(box);
        Window window = d.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0f);
        }
        d.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(android.content.DialogInterface dialogInterface) {
                showing = false;
            }
        });
        return d;
    }

    /** Waits for the Activity whose base context this HUD was given. */
    private void watchOwner() {
        if (owner != null && !owner.isFinishing()) {
            showIn(owner);
            return;
        }
        if (ownerWatcher != null || context == null
                || !(context.getApplicationContext() instanceof Application)) {
            return;
        }
        final Application app = (Application) context.getApplicationContext();
        ownerWatcher = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                if (activity.getBaseContext() == context) {
                    owner = activity;
                    if (showing) {
                        showIn(activity);
                    }
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity.getBaseContext() == context) {
                    dismissImmediately();
                    owner = null;
                    dialog = null;
                    app.unregisterActivityLifecycleCallbacks(this);
                    ownerWatcher = null;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        };
        app.registerActivityLifecycleCallbacks(ownerWatcher);
    }

    private static Activity findActivity(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
