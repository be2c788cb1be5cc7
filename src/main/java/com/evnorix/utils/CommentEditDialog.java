/*
 * Builds a bottom-docked input bar in code, with a weighted text field beside a send button, and
 * sends its trimmed text to whichever listener is set when the button is tapped. Blank or
 * whitespace-only text is ignored and leaves the dialog open; otherwise the field is cleared and
 * the dialog closes, even when no listener is set.
 */
package com.evnorix.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A bottom input bar for writing a message: a text field and a send button. Sending hands the
 * text to the listener, clears the field and closes the dialog; empty text is not sent.
 */
public class CommentEditDialog extends Dialog {
    private DialogViewListener listener;
    private final EditText editText;

    public interface DialogViewListener {
        void onListSureClick(View view, String content);
    }

    public CommentEditDialog(Context context) {
        super(context);
        // Must run before setContentView, or Android throws when the window feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setBackgroundColor(0xFFFFFFFF);
        // 8dp in pixels, truncated: a density of 2.75 gives 22.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        editText = new EditText(context);
        editText.setHint("请输入留言内容");
        // Zero width with weight 1 lets the field take all the width the button leaves.
        root.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                if (listener != null) {
                    listener.onListSureClick(v, content);
                }
                editText.setText("");
                dismiss();
            }
        });
        root.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // Full width at the bottom, with the keyboard asked to show when the dialog opens.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }
}
