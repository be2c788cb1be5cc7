package com.flyco.dialog.widget.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

/**
 * Stand-in for FlycoDialog's BottomBaseDialog (not served): a BaseDialog whose window sits at the
 * bottom of the screen, full width by default. animateView (optional) is the view behind that the
 * caller names; it is kept and left as it is.
 */
public abstract class BottomBaseDialog<T extends BottomBaseDialog<T>> extends BaseDialog<T> {
    protected View mAnimateView;

    public BottomBaseDialog(Context context) {
        this(context, null);
    }

    public BottomBaseDialog(Context context, View animateView) {
        super(context);
        mAnimateView = animateView;
    }

    @Override
    protected int windowGravity() {
        return Gravity.BOTTOM;
    }
}
