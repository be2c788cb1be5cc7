package com.flyco.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.flyco.animation.BaseAnimatorSet;

/**
 * Stand-in for FlycoDialog's BaseDialog (not served): a dialog without title or frame whose content
 * is the view that onCreateView returns; setUiBeforShow runs each time before it appears. The window
 * is widthScale times the screen width (1 by default), centred, dimmed behind unless dimEnabled(false);
 * showAnim / dismissAnim play on the content view.
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {
    protected Context mContext;
    protected DisplayMetrics mDisplayMetrics;
    protected boolean mIsPopupStyle;
    /** Holds the content view; its window is sized in onStart. */
    protected FrameLayout mLlControlHeight;
    protected float mWidthScale = 1f;
    private View mContentView;
    private BaseAnimatorSet mShowAnim;
    private BaseAnimatorSet mDismissAnim;
    private boolean mDimEnabled = true;
    private boolean mIsDismissing;

    public BaseDialog(Context context) {
        this(context, false);
    }

    public BaseDialog(Context context, boolean isPopupStyle) {
        super(context);
        mContext = context;
        mIsPopupStyle = isPopupStyle;
        mDisplayMetrics = context.getResources().getDisplayMetrics();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** The dialog's content; called once, when the dialog is first shown. */
    public abstract View onCreateView();

    /** Runs before every appearance, after onCreateView. */
    public void setUiBeforShow() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLlControlHeight = new FrameLayout(mContext);
        mContentView = onCreateView();
        if (mContentView != null) {
            mLlControlHeight.addView(mContentView, new FrameLayout.LayoutParams(contentWidth(),
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(mLlControlHeight, new ViewGroup.LayoutParams(contentWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mIsDismissing = false;
        setUiBeforShow();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = windowWidth();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = windowGravity();
            placeWindow(lp);
            window.setAttributes(lp);
            if (mDimEnabled) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        if (mShowAnim != null && mContentView != null) {
            mShowAnim.playOn(mContentView);
        }
    }

    /** Layout width of the content inside the window. */
    protected int contentWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /** Window width: widthScale of the screen width. */
    protected int windowWidth() {
        return (int) (mDisplayMetrics.widthPixels * mWidthScale);
    }

    protected int windowGravity() {
        return Gravity.CENTER;
    }

    /** Hook for subclasses that place the window themselves. */
    protected void placeWindow(WindowManager.LayoutParams lp) {
    }

    /** The content view that onCreateView returned (null before the first show). */
    protected View getContentView() {
        return mContentView;
    }

    @SuppressWarnings("unchecked")
    public T widthScale(float widthScale) {
        mWidthScale = widthScale;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T showAnim(BaseAnimatorSet showAnim) {
        mShowAnim = showAnim;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T dismissAnim(BaseAnimatorSet dismissAnim) {
        mDismissAnim = dismissAnim;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T dimEnabled(boolean dimEnabled) {
        mDimEnabled = dimEnabled;
        return (T) this;
    }

    /** Plays the dismiss animation, if any, then closes. */
    @Override
    public void dismiss() {
        if (mDismissAnim != null && mContentView != null && isShowing()) {
            if (mIsDismissing) {
                return;
            }
            mIsDismissing = true;
            mDismissAnim.playOn(mContentView, new Runnable() {
                @Override
                public void run() {
                    superDismiss();
                }
            });
        } else {
            superDismiss();
        }
    }

    /** Closes at once, without the dismiss animation. */
    public void superDismiss() {
        mIsDismissing = false;
        super.dismiss();
    }

    /** dp to pixels on this screen. */
    protected int dp2px(float dp) {
        return (int) (dp * mDisplayMetrics.density + 0.5f);
    }
}
