/**
 * Stand-in for TagFlowLayout (com.zhy, not served): a FlowLayout whose tags come from a TagAdapter.
 * Tapping a tag toggles its selected state, reports the selected positions to the
 * OnSelectListener and then calls the OnTagClickListener.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    private TagAdapter adapter;
    private OnTagClickListener onTagClickListener;
    private OnSelectListener onSelectListener;
    private final Set<Integer> selected = new HashSet<>();

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            adapter.attach(this);
        }
        selected.clear();
        rebuild();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    @SuppressWarnings("unchecked")
    void rebuild() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            // each tag sits in a frame that takes the tag's margins and handles its taps, so a
            // click listener the tag has of its own stays in place
            FrameLayout frame = new FrameLayout(getContext());
            MarginLayoutParams outer;
            ViewGroup.LayoutParams lp = tag.getLayoutParams();
            if (lp instanceof MarginLayoutParams) {
                outer = new MarginLayoutParams((MarginLayoutParams) lp);
                outer.width = LayoutParams.WRAP_CONTENT;
                outer.height = LayoutParams.WRAP_CONTENT;
            } else {
                outer = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            frame.addView(tag, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            boolean isSelected = selected.contains(i);
            frame.setSelected(isSelected);
            tag.setSelected(isSelected);
            final int position = i;
            frame.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagTapped((FrameLayout) v, position);
                }
            });
            addView(frame, outer);
        }
    }

    private void onTagTapped(FrameLayout frame, int position) {
        View tag = frame.getChildAt(0);
        boolean nowSelected = !selected.contains(position);
        if (nowSelected) {
            selected.add(position);
        } else {
            selected.remove(position);
        }
        // The stub marks the frame and the tag as selected. The library's TagView is Checkable and
        // sets the checked state instead, so a background selector keyed on state_checked changes
        // on a tap there but not in this stub.
        frame.setSelected(nowSelected);
        tag.setSelected(nowSelected);
        if (onSelectListener != null) {
            onSelectListener.onSelected(new HashSet<>(selected));
        }
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(tag, position, this);
        }
    }
}
