/*
 * Base dialog that builds its content late. The constructor only drops the title and, in popup
 * style, the dim. onCreate runs when the dialog is first shown: it calls onCreateView, sizes the
 * window and then calls setUiBeforShow. widthScale therefore takes effect only if it is called
 * before that first show.
 */
package com.evnorix.base;

import android.content.Context;
import android.os.Bundle;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A centred dialog whose content comes from onCreateView; widthScale sets its width as a share of
 * the screen width.
 */
public abstract class BaseDialog extends Dialog {
    protected Context mContext;
    /**
     * Share of the screen width. The default of 1 fills the width; 0.8 on a 1080-pixel-wide screen
     * gives 864 pixels.
     */
    private float mWidthScale = 1f;

    public BaseDialog(Context context) {
        this(context, false);
    }

    /**
     * A popup-style dialog has no dimmed background.
     */
    public BaseDialog(Context context, boolean isPopupStyle) {
        super(context);
        mContext = context;
        // Has to run before any content is set, and onCreate sets the content later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (isPopupStyle && getWindow() != null) {
            getWindow().setDimAmount(0f);
        }
    }

    public abstract View onCreateView();

    public void setUiBeforShow() {
    }

    public void widthScale(float widthScale) {
        mWidthScale = widthScale;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(onCreateView());
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        if (getWindow() != null) {
            // Height wraps the content, and the int cast truncates the width toward zero.
            getWindow().setLayout((int) (dm.widthPixels * mWidthScale), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setUiBeforShow();
    }
}
