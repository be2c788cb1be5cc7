/*
 * Abstract base for dialogs built on BottomBaseDialog; it only forwards both constructors, leaving
 * content and setup to subclasses.
 */
package com.evnorix.base;

import android.content.Context;
import android.view.View;

import com.flyco.dialog.widget.base.BottomBaseDialog;

public abstract class BottomDialog extends BottomBaseDialog {
    public BottomDialog(Context context) {
        super(context);
    }

    public BottomDialog(Context context, View animateView) {
        super(context, animateView);
    }
}
