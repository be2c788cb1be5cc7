package com.example.huan.progressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

/**
 * Stand-in for the local module's CircleBarView (com.example.huan, not served): a ring with a grey
 * track and a coloured arc for progressNum / maxNum. setProgressNum animates the arc from 0 over the
 * given time; on every step the OnAnimationListener chooses the text for the bound TextView and may
 * change the arc's paint.
 */
public class CircleBarView extends View {
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float maxNum = 100f;
    private float progressNum;
    private float sweepAngle;
    private TextView textView;
    private OnAnimationListener onAnimationListener;
    private ValueAnimator animator;

    public CircleBarView(Context context) {
        this(context, null);
    }

    public CircleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = 8 * context.getResources().getDisplayMetrics().density;
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(stroke);
        bgPaint.setColor(Color.parseColor("#E0E0E0"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#1E88E5"));
    }

    /** Text shown while the arc animates. */
    public interface OnAnimationListener {
        /** Text for the bound TextView at this point of the animation. */
        String howToChangeText(float interpolatedTime, float updateNum, float maxNum);

        /** May change the arc's paint at this point of the animation. */
        void howTiChangeProgressColor(Paint paint, float interpolatedTime, float updateNum, float maxNum);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnAnimationListener(OnAnimationListener listener) {
        this.onAnimationListener = listener;
    }

    /** Value of a full ring. */
    public void setMaxNum(float maxNum) {
        this.maxNum = maxNum;
    }

    /** Animates the arc from 0 to progressNum over time milliseconds. */
    public void setProgressNum(float progressNum, int time) {
        this.progressNum = progressNum;
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(0, time));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                step((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void step(float interpolatedTime) {
        float ratio = maxNum > 0 ? Math.min(1f, progressNum / maxNum) : 0f;
        sweepAngle = 360f * ratio * interpolatedTime;
        if (onAnimationListener != null) {
            if (textView != null) {
                textView.setText(onAnimationListener.howToChangeText(interpolatedTime, progressNum, maxNum));
            }
            onAnimationListener.howTiChangeProgressColor(progressPaint, interpolatedTime, progressNum, maxNum);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = progressPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        oval.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(oval, 0f, 360f, false, bgPaint);
        canvas.drawArc(oval, -90f, sweepAngle, false, progressPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
