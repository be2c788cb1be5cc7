/**
 * Stand-in for LoopView (com.weigan, not served): a wheel list of strings. It draws seven rows
 * with the selected one between two divider lines; dragging turns the wheel, letting go settles it
 * on the nearest row, tapping a row above or below selects that row. After setNotLoop the wheel
 * stops at its ends, otherwise it wraps round.
 */
package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows lie flat, each rowHeight (2.2 times the text size) apart, and offset alone decides which
 * rows show. The library's curved drum drawing and fling inertia are absent here, so a drag stops
 * where the finger stops.
 */
public class LoopView extends View {

    private static final int VISIBLE_ROWS = 7;

    private final List<String> items = new ArrayList<>();
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private final int touchSlop;
    private OnItemSelectedListener listener;
    private boolean loop = true;
    private float textSizePx;
    private float rowHeight;
    private float offset; // scroll in px: row i is centred when offset == i * rowHeight
    private int selected;
    private float downY;
    private float downOffset;
    private boolean moved;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        centerPaint.setColor(Color.BLACK);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setColor(Color.GRAY);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(Color.LTGRAY);
        dividerPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        setTextSize(16);
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        textSizePx = size * getResources().getDisplayMetrics().scaledDensity;
        centerPaint.setTextSize(textSizePx);
        outerPaint.setTextSize(textSizePx * 0.9f);
        rowHeight = textSizePx * 2.2f;
        offset = selected * rowHeight;
        requestLayout();
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    public void setNotLoop() {
        loop = false;
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setItems(List<String> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        setCurrentPosition(selected);
    }

    public void setCurrentPosition(int position) {
        if (items.isEmpty()) {
            selected = 0;
        } else {
            selected = Math.max(0, Math.min(position, items.size() - 1));
        }
        offset = selected * rowHeight;
        invalidate();
    }

    public int getSelectedItem() {
        return selected;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantedHeight = (int) Math.ceil(rowHeight * VISIBLE_ROWS) + getPaddingTop() + getPaddingBottom();
        float widest = 0;
        for (String s : items) {
            widest = Math.max(widest, centerPaint.measureText(s));
        }
        int wantedWidth = (int) Math.ceil(widest + textSizePx) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        canvas.drawLine(0, centerY - rowHeight / 2, getWidth(), centerY - rowHeight / 2, dividerPaint);
        canvas.drawLine(0, centerY + rowHeight / 2, getWidth(), centerY + rowHeight / 2, dividerPaint);
        if (items.isEmpty()) {
            return;
        }
        int first = (int) Math.floor(offset / rowHeight) - VISIBLE_ROWS / 2 - 1;
        int last = first + VISIBLE_ROWS + 2;
        int n = items.size();
        for (int row = first; row <= last; row++) {
            int index = row;
            if (loop) {
                index = ((row % n) + n) % n;
            } else if (row < 0 || row >= n) {
                continue;
            }
            float y = centerY + row * rowHeight - offset;
            boolean center = Math.abs(y - centerY) < rowHeight / 2;
            Paint p = center ? centerPaint : outerPaint;
            float baseline = y - (p.descent() + p.ascent()) / 2;
            canvas.drawText(items.get(index), centerX, baseline, p);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downOffset = offset;
                moved = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (Math.abs(dy) > touchSlop) {
                    moved = true;
                }
                if (moved) {
                    offset = clampOffset(downOffset - dy);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                float target = offset;
                if (!moved) {
                    // a tap: move the tapped row to the centre
                    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    target = clampOffset(offset + Math.round((event.getY() - centerY) / rowHeight) * rowHeight);
                }
                settle(target);
                return true;
            case MotionEvent.ACTION_CANCEL:
                settle(offset);
                return true;
            default:
                return true;
        }
    }

    private float clampOffset(float value) {
        if (loop) {
            return value;
        }
        return Math.max(0, Math.min(value, (items.size() - 1) * rowHeight));
    }

    private void settle(float target) {
        int row = Math.round(target / rowHeight);
        int n = items.size();
        int index = loop ? ((row % n) + n) % n : Math.max(0, Math.min(row, n - 1));
        selected = index;
        // The wheel jumps to the row at once, and the listener is told on every release or cancel,
        // even when the row did not change; the library scrolls there with an animation and
        // reports only after it stops.
        offset = index * rowHeight;
        invalidate();
        if (listener != null) {
            listener.onItemSelected(index);
        }
    }
}
