/*
 * Signature pad: touch events build one Path and onDraw strokes it. save renders the path onto a
 * white bitmap, can crop it to the ink's bounds plus a margin, and writes it in the chosen
 * compress format. hasDrawn records whether any stroke exists beyond a bare touch-down. clear
 * resets both the path and that flag.
 */
package com.ixnomex.commom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 手写签名板: 手指画线, save 时把笔迹存为图片
 */
public class LinePathView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private Bitmap.CompressFormat mCompressFormat = Bitmap.CompressFormat.PNG;
    /**
     * Set by move and up events only, so a touch-down by itself does not count as drawing.
     */
    private boolean hasDrawn = false;
    private float mLastX;
    private float mLastY;

    public LinePathView(Context context) {
        super(context);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        // A 6 dp stroke, converted to pixels by the display density.
        mPaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setCompressFormat(Bitmap.CompressFormat format) {
        this.mCompressFormat = format;
    }

    public void clear() {
        mPath.reset();
        hasDrawn = false;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPath.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Smooths the stroke by using the previous point as the control point and the
                // midpoint to the current point as the end. Example: previous (0,0) and current
                // (10,4) give a curve ending at (5,2).
                mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                hasDrawn = true;
                break;
            case MotionEvent.ACTION_UP:
                mPath.lineTo(x, y);
                hasDrawn = true;
                break;
            default:
                break;
        }
        // Recorded for every action, including DOWN, so the first MOVE curves from the touch-down
        // point.
        mLastX = x;
        mLastY = y;
        invalidate();
        // Returning true claims the gesture; without it the view would receive no MOVE or UP
        // events after DOWN.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(mPath, mPaint);
    }

    /**
     * 保存笔迹, 没有笔迹时返回 false
     *
     * @param clearBlank 只保留笔迹所在区域(四周留 blank 像素)
     */
    public boolean save(File file, boolean clearBlank, int blank) throws IOException {
        // There is nothing to save without a stroke, and a view that has not been laid out has no
        // size to create a bitmap from.
        if (!hasDrawn || getWidth() <= 0 || getHeight() <= 0) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill gives the saved image an opaque background; the view's own background is
        // not part of it.
        canvas.drawColor(Color.WHITE);
        canvas.drawPath(mPath, mPaint);
        if (clearBlank) {
            RectF bounds = new RectF();
            mPath.computeBounds(bounds, true);
            // computeBounds covers only the path geometry, so half the stroke width is added to
            // take in the ink's edge. Example: left 40, stroke 6 (half is 3) and blank 10 give a
            // crop left of 27, clamped at 0.
            float stroke = mPaint.getStrokeWidth() / 2;
            int left = (int) Math.max(0, bounds.left - stroke - blank);
            int top = (int) Math.max(0, bounds.top - stroke - blank);
            int right = (int) Math.min(bitmap.getWidth(), bounds.right + stroke + blank);
            int bottom = (int) Math.min(bitmap.getHeight(), bounds.bottom + stroke + blank);
            // An empty or inverted rectangle after clamping leaves the full bitmap uncropped.
            if (right > left && bottom > top) {
                bitmap = Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
            }
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            // Quality 100 applies to lossy formats; PNG ignores it.
            return bitmap.compress(mCompressFormat, 100, out);
        } finally {
            out.close();
        }
    }
}
