/*
 * Draws a radar chart in onDraw from state that the setters replace before calling invalidate. The
 * side count is the larger size of the label and value lists, at least three. point() places one
 * vertex and polygon() joins one radius per vertex into a closed path. onDraw uses them for the
 * filled outer ring, the rings and spokes, then the value shape, then the labels.
 */
package com.evnorix.zlpolygonview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 雷达图（能力多边形）。每个文字标签占一个顶点，多边形的边数等于标签数（至少 3）；
 * edgeNumber 是由内到外的网格层数。网格线用 lineColor，网格内部用 innerColor 填充，
 * 数值区域用半透明的 lineColor 填充并描边。数值都不大于 1 时按比例（0~1）画，否则按百分数（0~100）画。
 */
public class ZLPolygonView extends View {

    private int edgeNumber = 5;
    private int lineColor = Color.GRAY;
    private int innerColor = Color.WHITE;
    private List<String> textLabels = new ArrayList<>();
    private List<Float> polygonValues = new ArrayList<>();

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ZLPolygonView(Context context) {
        this(context, null);
    }

    public ZLPolygonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZLPolygonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(density);
        fillPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public int getEdgeNumber() {
        return edgeNumber;
    }

    public void setEdgeNumber(int edgeNumber) {
        // Values below 1 become 1, so the ring division in onDraw never divides by zero; 1 draws
        // the outer ring alone.
        this.edgeNumber = Math.max(1, edgeNumber);
        invalidate();
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        invalidate();
    }

    public int getInnerColor() {
        return innerColor;
    }

    public void setInnerColor(int innerColor) {
        this.innerColor = innerColor;
        invalidate();
    }

    /**
     * Returns the list the view draws from; changing it does not call invalidate.
     */
    public List<String> getTextLabels() {
        return textLabels;
    }

    public void setTextLabels(List<String> textLabels) {
        // Copies the caller's list so later changes to it do not reach the view; null becomes
        // empty.
        this.textLabels = textLabels == null ? new ArrayList<String>() : new ArrayList<>(textLabels);
        invalidate();
    }

    public List<Float> getPolygonValues() {
        return polygonValues;
    }

    public void setPolygonValues(List<Float> polygonValues) {
        this.polygonValues = polygonValues == null ? new ArrayList<Float>() : new ArrayList<>(polygonValues);
        invalidate();
    }

    private int sides() {
        // Five labels and six values give six sides; two labels and no values give three.
        return Math.max(3, Math.max(textLabels.size(), polygonValues.size()));
    }

    /** 第 i 个顶点在半径 r 处的坐标，第一个顶点在正上方，顺时针排列。 */
    private float[] point(float cx, float cy, float r, int i, int n) {
        // For n = 4 and i = 1 the angle is 0, so the vertex lies at (cx + r, cy), to the right of
        // the centre.
        double angle = -Math.PI / 2 + 2 * Math.PI * i / n;
        return new float[]{(float) (cx + r * Math.cos(angle)), (float) (cy + r * Math.sin(angle))};
    }

    /**
     * radii must hold at least n entries.
     */
    private Path polygon(float cx, float cy, float[] radii, int n) {
        Path path = new Path();
        for (int i = 0; i < n; i++) {
            float[] p = point(cx, cy, radii[i], i, n);
            if (i == 0) {
                path.moveTo(p[0], p[1]);
            } else {
                path.lineTo(p[0], p[1]);
            }
        }
        path.close();
        return path;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = sides();
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn before layout, or when the padding uses up the whole size.
        if (w <= 0 || h <= 0) {
            return;
        }
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        // room for the labels outside the outermost ring
        float labelRoom = textPaint.getTextSize() * 2.5f;
        // At 400 × 300 with 24 px text, labelRoom is 60 and the radius is 150 − 60 = 90; if the
        // room is larger than half the short side, the full half is used.
        float radius = Math.min(w, h) / 2f - labelRoom;
        if (radius <= 0) {
            radius = Math.min(w, h) / 2f;
        }

        float[] radii = new float[n];
        // grid: filled outermost ring, then every ring and the spokes
        for (int i = 0; i < n; i++) {
            radii[i] = radius;
        }
        fillPaint.setColor(innerColor);
        canvas.drawPath(polygon(cx, cy, radii, n), fillPaint);
        linePaint.setColor(lineColor);
        for (int level = edgeNumber; level >= 1; level--) {
            // With edgeNumber 5 and radius 100 the rings are 100, 80, 60, 40 and 20.
            float r = radius * level / edgeNumber;
            for (int i = 0; i < n; i++) {
                radii[i] = r;
            }
            canvas.drawPath(polygon(cx, cy, radii, n), linePaint);
        }
        for (int i = 0; i < n; i++) {
            float[] p = point(cx, cy, radius, i, n);
            canvas.drawLine(cx, cy, p[0], p[1], linePaint);
        }

        // values
        if (!polygonValues.isEmpty()) {
            // One value above 1 switches every value to percent; for [0.5, 80] the scale is 100,
            // so 0.5 becomes 0.005.
            float max = 1f;
            for (Float v : polygonValues) {
                if (v != null && v > 1f) {
                    max = 100f;
                    break;
                }
            }
            for (int i = 0; i < n; i++) {
                Float v = i < polygonValues.size() ? polygonValues.get(i) : null;
                // Missing or null values sit at the centre; after scaling, values are clamped to
                // 0–1, so 120 on the percent scale draws as 1 and −5 as 0.
                float f = v == null ? 0f : Math.max(0f, Math.min(1f, v / max));
                radii[i] = radius * f;
            }
            Path valuePath = polygon(cx, cy, radii, n);
            // Keeps lineColor's RGB and sets alpha to 0x66, which is 102 of 255.
            fillPaint.setColor((lineColor & 0x00FFFFFF) | 0x66000000);
            canvas.drawPath(valuePath, fillPaint);
            // linePaint still carries lineColor from the grid step.
            canvas.drawPath(valuePath, linePaint);
        }

        // labels just outside each vertex
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < textLabels.size() && i < n; i++) {
            String label = textLabels.get(i);
            if (label == null || label.isEmpty()) {
                continue;
            }
            // 1.2 text sizes beyond the outer ring, inside the 2.5 reserved for labels.
            float[] p = point(cx, cy, radius + textPaint.getTextSize() * 1.2f, i, n);
            // ascent is negative, so subtracting half of ascent + descent centres the text
            // vertically on the point.
            canvas.drawText(label, p[0], p[1] - (fm.ascent + fm.descent) / 2f, textPaint);
        }
    }
}
