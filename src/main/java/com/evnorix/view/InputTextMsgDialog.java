/*
 * Builds a bottom-anchored input dialog entirely in code: a white horizontal row with a weighted
 * edit field and a send button. The click handler trims the field's text and either shows a toast
 * when nothing is left, or passes it to the listener set through setmOnTextSendListener, empties
 * the field and dismisses.
 */
package com.evnorix.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * Bottom input bar for writing a comment: an edit field and a send button. Sending passes the
 * trimmed text to the listener, clears the field and closes the dialog; empty text is refused.
 */
public class InputTextMsgDialog extends Dialog {
    private final EditText editText;
    private OnTextSendListener mOnTextSendListener;

    public interface OnTextSendListener {
        void onTextSend(String msg);
    }

    public InputTextMsgDialog(Context context) {
        super(context);
        // The title feature has to be dropped before setContentView further down, because
        // requesting a window feature after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 8 dp in pixels; at density 1.5 this is 12 px, and Math.round keeps fractional densities
        // from being cut down.
        int pad = Math.round(8 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        editText = new EditText(context);
        editText.setTextColor(Color.BLACK);
        editText.setMaxLines(4);
        // Width 0 with weight 1 gives the field all the width the button leaves.
        root.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a field of only spaces count as empty.
                String msg = editText.getText().toString().trim();
                if (TextUtils.isEmpty(msg)) {
                    Toast.makeText(getContext(), "请输入内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                // With no listener set, the text is dropped, but the field is still cleared and
                // the dialog closed.
                if (mOnTextSendListener != null) {
                    mOnTextSendListener.onTextSend(msg);
                }
                editText.setText("");
                dismiss();
            }
        });
        root.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // Set after setContentView so the dialog spans the screen width at the bottom.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    public void setmOnTextSendListener(OnTextSendListener listener) {
        this.mOnTextSendListener = listener;
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }
}
