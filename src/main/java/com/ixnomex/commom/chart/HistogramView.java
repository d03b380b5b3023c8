/*
 * Draws a bar chart in which each Bar is two rectangles on the same base line. upperRatio and
 * lowerRatio are fractions of the plot height, and the lower rectangle is painted over the upper
 * one. Value text sits above each bar and the label below it. setBarLists() copies the given list
 * into mBars and redraws, and onDraw splits the padded width into equal slots, one per bar.
 */
package com.ixnomex.commom.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * 柱状图: 每根柱由总数(upper)与其中一部分(lower, 画在底部)两段组成, 柱下方为名称, 上方为数值文字
 */
public class HistogramView extends View {

    public static class Bar {
        public int id;
        public float lowerRatio;
        public float upperRatio;
        public int lowerColor;
        public int upperColor;
        public String label;
        public String valueText;

        public Bar(int id, float lowerRatio, float upperRatio, int lowerColor, int upperColor, String label, String valueText) {
            this.id = id;
            this.lowerRatio = lowerRatio;
            this.upperRatio = upperRatio;
            this.lowerColor = lowerColor;
            this.upperColor = upperColor;
            this.label = label;
            this.valueText = valueText;
        }
    }

    private final ArrayList<Bar> mBars = new ArrayList<>();
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HistogramView(Context context) {
        this(context, null);
    }

    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Text size is 12sp, scaled by the user's font-size setting through scaledDensity.
        mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(0xff666666);
    }

    public void setBarLists(ArrayList<Bar> bars) {
        mBars.clear();
        if (bars != null) {
            mBars.addAll(bars);
        }
        invalidate();
    }

    /**
     * Clamps a ratio into 0..1 and maps NaN to 0, so 1.4 draws a full-height bar and -0.2 draws
     * nothing.
     */
    private static float limit(float ratio) {
        return Float.isNaN(ratio) ? 0 : Math.max(0, Math.min(1, ratio));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBars.isEmpty()) {
            return;
        }
        // A band of 1.5 text sizes is kept at the top for value text and at the bottom for labels;
        // e.g. 24px text gives a 36px band, so on a 300px-high view with no padding the bars span
        // y 36 to 264.
        float textHeight = mTextPaint.getTextSize() * 1.5f;
        float top = getPaddingTop() + textHeight;
        float bottom = getHeight() - getPaddingBottom() - textHeight;
        float chartHeight = Math.max(0, bottom - top);
        // Each bar gets an equal slot of the inner width and is a third of that slot wide, centred
        // in it: 300px and 3 bars give 100px slots and 33.3px bars.
        float slot = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) mBars.size();
        float barWidth = slot / 3;
        for (int i = 0; i < mBars.size(); i++) {
            Bar bar = mBars.get(i);
            float center = getPaddingLeft() + slot * i + slot / 2;
            float upperTop = bottom - chartHeight * limit(bar.upperRatio);
            float lowerTop = bottom - chartHeight * limit(bar.lowerRatio);
            mBarPaint.setColor(bar.upperColor);
            canvas.drawRect(center - barWidth / 2, upperTop, center + barWidth / 2, bottom, mBarPaint);
            // Drawn after the upper rectangle, so the lower part stays visible on top when it is
            // the shorter of the two.
            mBarPaint.setColor(bar.lowerColor);
            canvas.drawRect(center - barWidth / 2, lowerTop, center + barWidth / 2, bottom, mBarPaint);
            if (bar.valueText != null) {
                // The value text is placed just above whichever segment reaches higher, since a
                // smaller y is higher on screen.
                canvas.drawText(bar.valueText, center, Math.min(upperTop, lowerTop) - mTextPaint.getTextSize() / 3, mTextPaint);
            }
            if (bar.label != null) {
                canvas.drawText(bar.label, center, bottom + mTextPaint.getTextSize() * 1.2f, mTextPaint);
            }
        }
    }
}
