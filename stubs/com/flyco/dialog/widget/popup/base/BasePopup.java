package com.flyco.dialog.widget.popup.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.flyco.dialog.widget.base.BaseDialog;

/**
 * Stand-in for FlycoDialog's BasePopup (not served): a dialog window of its content's size placed
 * next to anchorView: gravity BOTTOM puts it below the anchor, TOP above, LEFT / RIGHT beside it,
 * centred on the anchor along the other axis (CENTER: on the anchor); offset moves it by x / y dp.
 * Without an anchor it is centred on the screen. The content is the view onCreatePopupView returns.
 */
public abstract class BasePopup<T extends BasePopup<T>> extends BaseDialog<T> {
    private View mAnchorView;
    private int mGravity = Gravity.BOTTOM;
    private float mOffsetX;
    private float mOffsetY;

    public BasePopup(Context context) {
        super(context, true);
    }

    /** The popup's content. */
    public abstract View onCreatePopupView();

    @Override
    public View onCreateView() {
        return onCreatePopupView();
    }

    @SuppressWarnings("unchecked")
    public T anchorView(View anchorView) {
        mAnchorView = anchorView;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T gravity(int gravity) {
        mGravity = gravity;
        return (T) this;
    }

    /** Shift in dp from the place gravity gives. */
    @SuppressWarnings("unchecked")
    public T offset(float offsetX, float offsetY) {
        mOffsetX = offsetX;
        mOffsetY = offsetY;
        return (T) this;
    }

    @Override
    protected int contentWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int windowWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void placeWindow(WindowManager.LayoutParams lp) {
        if (mAnchorView == null || mLlControlHeight == null) {
            lp.gravity = Gravity.CENTER;
            return;
        }
        int screenW = mDisplayMetrics.widthPixels;
        int screenH = mDisplayMetrics.heightPixels;
        mLlControlHeight.measure(
                View.MeasureSpec.makeMeasureSpec(screenW, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(screenH, View.MeasureSpec.AT_MOST));
        int pw = mLlControlHeight.getMeasuredWidth();
        int ph = mLlControlHeight.getMeasuredHeight();
        int[] loc = new int[2];
        mAnchorView.getLocationOnScreen(loc);
        int aw = mAnchorView.getWidth();
        int ah = mAnchorView.getHeight();

        int horizontal = mGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = mGravity & Gravity.VERTICAL_GRAVITY_MASK;
        int x;
        int y;
        if (horizontal == Gravity.LEFT) {
            x = loc[0] - pw;
        } else if (horizontal == Gravity.RIGHT) {
            x = loc[0] + aw;
        } else {
            x = loc[0] + aw / 2 - pw / 2;
        }
        if (vertical == Gravity.TOP) {
            y = loc[1] - ph;
        } else if (vertical == Gravity.BOTTOM) {
            y = loc[1] + ah;
        } else {
            y = loc[1] + ah / 2 - ph / 2;
        }
        x += dp2px(mOffsetX);
        y += dp2px(mOffsetY);
        x = Math.max(0, Math.min(x, screenW - pw));
        y = Math.max(0, y);

        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.x = x;
        lp.y = y;
        lp.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
    }
}
