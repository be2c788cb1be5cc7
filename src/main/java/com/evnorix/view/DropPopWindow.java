package com.evnorix.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A drop-down popup built from a layout; subclasses fill the inflated view in afterInitView. It is
 * as wide as parent and closes when touched outside.
 */
public abstract class DropPopWindow extends PopupWindow {

    public DropPopWindow(Context context, @LayoutRes int layoutId, View parent) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(contentView);
        setWidth(parent != null && parent.getWidth() > 0 ? parent.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        afterInitView(contentView);
    }

    public abstract void afterInitView(View contentView);
}
