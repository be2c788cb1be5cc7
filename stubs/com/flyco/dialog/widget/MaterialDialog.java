/*
 * Builds the whole view once, in onCreateView, from the fields as they stand at the first show, so
 * title, content and button settings changed between shows never reach the screen here; the real
 * MaterialDialog applies them in setUiBeforShow before every show.
 */
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;

/**
 * Stand-in for FlycoDialog's MaterialDialog (not served): an alert built in code with a title, a
 * content text and btnNum (1 to 3) text buttons in a row at the bottom right. Buttons take the
 * texts, colours and listeners in the order given; a button without a listener just dismisses.
 */
public class MaterialDialog extends BaseDialog<MaterialDialog> {
    private String mTitle = "温馨提示";
    private CharSequence mContent = "";
    private int mContentTextColor = Color.parseColor("#383838");
    private int mBtnNum = 2;
    private String[] mBtnTexts = {"取消", "确定", "继续"};
    private int[] mBtnTextColors = {Color.parseColor("#468ED0"), Color.parseColor("#468ED0"), Color.parseColor("#468ED0")};
    private OnBtnClickL[] mListeners = new OnBtnClickL[3];

    public MaterialDialog(Context context) {
        super(context);
        mWidthScale = 0.88f;
    }

    public MaterialDialog title(String title) {
        mTitle = title;
        return this;
    }

    public MaterialDialog content(String content) {
        mContent = content;
        return this;
    }

    public MaterialDialog contentTextColor(int color) {
        mContentTextColor = color;
        return this;
    }

    /** Number of buttons, 1 to 3. */
    public MaterialDialog btnNum(int btnNum) {
        // Out-of-range counts are clamped here (0 gives 1, 5 gives 3); the real dialog throws
        // IllegalStateException for a count outside 1 to 3.
        mBtnNum = Math.max(1, Math.min(3, btnNum));
        return this;
    }

    public MaterialDialog btnText(String... texts) {
        for (int i = 0; i < texts.length && i < 3; i++) {
            mBtnTexts[i] = texts[i];
        }
        return this;
    }

    public MaterialDialog btnTextColor(int... colors) {
        for (int i = 0; i < colors.length && i < 3; i++) {
            mBtnTextColors[i] = colors[i];
        }
        return this;
    }

    /** Listeners for the buttons from left to right. */
    public void setOnBtnClickL(OnBtnClickL... listeners) {
        for (int i = 0; i < 3; i++) {
            mListeners[i] = i < listeners.length ? listeners[i] : null;
        }
    }

    @Override
    public View onCreateView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp2px(24), dp2px(20), dp2px(16), dp2px(8));
        root.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.WHITE, dp2px(3)));

        TextView title = new TextView(mContext);
        title.setText(mTitle);
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
        root.addView(title);

        TextView content = new TextView(mContext);
        content.setText(mContent);
        content.setTextColor(mContentTextColor);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        content.setPadding(0, dp2px(12), dp2px(8), dp2px(12));
        root.addView(content);

        LinearLayout buttons = new LinearLayout(mContext);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        for (int i = 0; i < mBtnNum; i++) {
            final int index = i;
            TextView button = new TextView(mContext);
            button.setText(mBtnTexts[i]);
            button.setTextColor(mBtnTextColors[i]);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            button.setPadding(dp2px(12), dp2px(10), dp2px(12), dp2px(10));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListeners[index] != null) {
                        mListeners[index].onBtnClick();
                    } else {
                        dismiss();
                    }
                }
            });
            buttons.addView(button);
        }
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return root;
    }
}
