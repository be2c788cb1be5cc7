package com.evnorix.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The search screen's input: the same clearable EditText as com.evnorix.utils.ClearEditText
 * (clear icon while focused and not empty), under the name its layout and code use.
 */
public class ClearEditText extends com.evnorix.utils.ClearEditText {

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
