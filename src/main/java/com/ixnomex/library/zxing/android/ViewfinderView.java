/*
 * Custom view drawn over the camera preview. It shades everything outside the camera manager's
 * framing rectangle, draws corner brackets and up to two hint lines below the frame, and plots
 * candidate points found while decoding. Points arrive through addPossibleResultPoint, and onDraw
 * swaps that buffer out under the same lock, so the two point lists are shared state. Each draw
 * shows the current batch brightly and the previous batch faintly, then schedules a redraw of the
 * frame area 80 ms later. Nothing is drawn until setCameraManager has been called and the manager
 * can supply both rectangles.
 */
package com.ixnomex.library.zxing.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.ixnomex.library.zxing.camera.CameraManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 盖在相机预览上的取景框: 框外半透明遮罩, 框的四角, 框下的提示文字, 以及解码时找到的定位点
 */
public final class ViewfinderView extends View {

    private static final int MASK_COLOR = 0x60000000;
    private static final int POINT_COLOR = 0xC0FFBD21;
    /**
     * Cap on buffered points; adding a 21st point drops the oldest one.
     */
    private static final int MAX_RESULT_POINTS = 20;
    private static final long ANIMATION_DELAY = 80L;

    /**
     * Static, so a color set through setScanFrameCornerColor applies to every instance, including
     * ones created later.
     */
    private static int sScanFrameCornerColor = Color.GREEN;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels per dp, used to scale the corner sizes and the point radii.
     */
    private final float mDensity;
    private CameraManager mCameraManager;
    private String mDescribe;
    private String mFocusTip;
    /**
     * Filled by addPossibleResultPoint and replaced in onDraw; every access synchronizes on this
     * view.
     */
    private List<ResultPoint> mPossibleResultPoints = new ArrayList<>();
    /**
     * The batch from the previous draw, drawn faded; null when that batch was empty.
     */
    private List<ResultPoint> mLastPossibleResultPoints;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public static void setScanFrameCornerColor(int color) {
        sScanFrameCornerColor = color;
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.mCameraManager = cameraManager;
    }

    /** 框下的两行提示: 对准说明和点击对焦说明 */
    public void setDescribeString(String describe, String focusTip) {
        this.mDescribe = describe;
        this.mFocusTip = focusTip;
        invalidate();
    }

    public void drawViewfinder() {
        invalidate();
    }

    /**
     * Keeps the list as a bounded FIFO holding only the newest 20 points.
     */
    public void addPossibleResultPoint(ResultPoint point) {
        synchronized (this) {
            mPossibleResultPoints.add(point);
            if (mPossibleResultPoints.size() > MAX_RESULT_POINTS) {
                mPossibleResultPoints.remove(0);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Drawing waits until a camera manager is set and it can compute both the screen rectangle
        // and the preview rectangle.
        if (mCameraManager == null) {
            return;
        }
        Rect frame = mCameraManager.getFramingRect();
        Rect previewFrame = mCameraManager.getFramingRectInPreview();
        if (frame == null || previewFrame == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // 框外遮罩
        mPaint.setColor(MASK_COLOR);
        // The four strips cover the areas above, left of, right of and below the frame; the +1
        // offsets leave the column at frame.right and the row at frame.bottom unshaded.
        canvas.drawRect(0, 0, width, frame.top, mPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, mPaint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, mPaint);
        canvas.drawRect(0, frame.bottom + 1, width, height, mPaint);

        // 四角
        int len = (int) (16 * mDensity);
        int thick = (int) (4 * mDensity);
        mPaint.setColor(sScanFrameCornerColor);
        canvas.drawRect(frame.left, frame.top, frame.left + len, frame.top + thick, mPaint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + len, mPaint);
        canvas.drawRect(frame.right - len, frame.top, frame.right, frame.top + thick, mPaint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + len, mPaint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + len, frame.bottom, mPaint);
        canvas.drawRect(frame.left, frame.bottom - len, frame.left + thick, frame.bottom, mPaint);
        canvas.drawRect(frame.right - len, frame.bottom - thick, frame.right, frame.bottom, mPaint);
        canvas.drawRect(frame.right - thick, frame.bottom - len, frame.right, frame.bottom, mPaint);

        // 提示文字
        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
        // The hints sit 1.5 and 3 font spacings below the frame, so the two lines stack without
        // overlapping.
        float lineHeight = mPaint.getFontSpacing();
        if (mDescribe != null) {
            canvas.drawText(mDescribe, width / 2f, frame.bottom + lineHeight * 1.5f, mPaint);
        }
        if (mFocusTip != null) {
            canvas.drawText(mFocusTip, width / 2f, frame.bottom + lineHeight * 3f, mPaint);
        }

        // 定位点: 坐标在预览帧的裁剪框内, 竖屏时预览帧相对屏幕转了 90 度
        boolean rotated = mCameraManager.isPortrait();
        // Point coordinates are in pixels of the preview crop. In portrait, the crop's height runs
        // along the screen's horizontal axis, so the scale divides by it. Example: a 500 px frame
        // over a 300 px tall crop gives a scale of about 1.667.
        float scale = (float) frame.width() / (rotated ? previewFrame.height() : previewFrame.width());
        List<ResultPoint> current;
        List<ResultPoint> last;
        // Swap under the lock: new points go into a fresh list while this draw uses the old one.
        // The old list becomes the next draw's faded batch unless it was empty.
        synchronized (this) {
            current = mPossibleResultPoints;
            last = mLastPossibleResultPoints;
            mPossibleResultPoints = new ArrayList<>(5);
            mLastPossibleResultPoints = current.isEmpty() ? null : current;
        }
        mPaint.setColor(POINT_COLOR);
        if (last != null) {
            mPaint.setAlpha(80);
            drawPoints(canvas, last, frame, scale, rotated, 3 * mDensity);
        }
        mPaint.setAlpha(160);
        drawPoints(canvas, current, frame, scale, rotated, 6 * mDensity);

        // Redraws only the frame area every 80 ms, so the points keep refreshing while the view is
        // shown.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }

    /**
     * Plots each point as a circle of the given radius, using the paint's current color and alpha.
     */
    private void drawPoints(Canvas canvas, List<ResultPoint> points, Rect frame, float scale,
                            boolean rotated, float radius) {
        for (ResultPoint point : points) {
            // In portrait, the preview's y maps leftward from the frame's right edge and its x
            // maps downward from the top, which undoes the 90 degree display rotation. In
            // landscape, both axes map directly from the frame's top-left corner.
            float x = rotated ? frame.right - point.getY() * scale : frame.left + point.getX() * scale;
            float y = rotated ? frame.top + point.getX() * scale : frame.top + point.getY() * scale;
            canvas.drawCircle(x, y, radius, mPaint);
        }
    }
}
