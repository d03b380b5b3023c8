/*
 * Lays child views out in a grid of rows by columns, with 2-pixel gaps between cells, and draws
 * divider lines across the grid. Children come from an OnGetChildViewListener, which is asked once
 * for each FunctionFeature when setFunctions runs, so the listener must be set before the list.
 * Only the first rows × columns children are positioned, and the view takes whatever size its
 * parent offers.
 */
package com.ixnomex.baseifire.view.element;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.ixnomex.baseifire.R;
import com.ixnomex.utils.LogUtil;

import java.util.List;

public class FunctionView extends ViewGroup {
    private Paint mLinePaint = new Paint();
    /**
     * Sets both the gap between cells and the divider stroke width, in pixels.
     */
    private static final int LINE_SPACE = 2;

    private int mLine = 2;
    private int mColumn = 2;
    protected Context mContext;
    private List<FunctionFeature> mFuncs;
    private OnGetChildViewListener mOnGetChildViewListener;

    /**
     * Describes one grid entry. Its fields are only handed to the listener, which decides how they
     * are shown.
     */
    public static class FunctionFeature {
        public int functionId;
        public int iconId;
        public String title;
    }

    public FunctionView(Context context){
        super(context);
        mContext = context;
        mLinePaint.setColor(getResources().getColor(R.color.stroke_lightgray));
        mLinePaint.setStrokeWidth(LINE_SPACE);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public int getGirdCount(){
        return mLine * mColumn;
    }

    public void setOnGetChildViewListener(OnGetChildViewListener onGetChildViewListener) {
        this.mOnGetChildViewListener = onGetChildViewListener;
    }

    public interface OnGetChildViewListener {
        View onGetChildView(Context context, FunctionFeature feature);
    }

    /**
     * The second argument sets the column count. Both values must be positive, because layout and
     * drawing divide by them.
     */
    public void setGrid(int lineCount, int rowCount) {
        this.mLine = lineCount;
        this.mColumn = rowCount;
    }

    public void setFunctions(List<FunctionFeature> functions) {
        this.mFuncs = functions;

        // Old children are dropped without requesting a layout pass. Features for which the
        // listener returns null are skipped, so there can be fewer children than features.
        removeAllViewsInLayout();

        for (int i = 0; i < mFuncs.size(); i++) {
            FunctionFeature feature = mFuncs.get(i);
            View view = generateChildView(feature);
            if (view == null) {
                continue;
            }
            addView(view);
        }

        postInvalidate();
    }

    private View generateChildView(FunctionFeature feature) {
        if (mOnGetChildViewListener != null) {
            LogUtil.logd("generateChildView");
            return mOnGetChildViewListener.onGetChildView(getContext(), feature);
        }
        LogUtil.loge("generateChildView err, please setOnGetChildViewListener");
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children beyond the grid's capacity get no layout. Each cell is the available size,
        // minus one gap per column, divided by the column count: a 400-pixel width with 2 columns
        // gives (400 − 4) / 2 = 198.
        int count = Math.min(getChildCount(), getGirdCount());
        LogUtil.logd("generateChildView onLayout " + count);
        if (count <= 0) {
            return;
        }
        int width = (r - l - LINE_SPACE * mColumn) / mColumn;
        int height = (b - t - LINE_SPACE * mLine) / mLine;
        int left = 0;
        int top = 0;

        // Cells fill from left to right. After every mColumn-th index the cursor returns to the
        // left edge and moves down one cell plus a gap. A GONE child takes no slot, but its index
        // still counts toward the row break.
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() == View.GONE) {
                continue;
            }

            //按格子大小精确测量子View
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            view.layout(left, top, left + width, top + height);
            if ((i + 1) % mColumn == 0) {
                left = 0;
                top += height + LINE_SPACE;
                continue;
            }
            left += width + LINE_SPACE;

        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // Vertical dividers are inset top and bottom by 9% of the height, so a view 200 pixels
        // high draws them from 18 to 182. Horizontal dividers span the full width.
        float mMarginH = h * 0.09f;

        for (int i = 1; i <= mColumn - 1; ++i) {
            canvas.drawLine(w * i / mColumn, mMarginH, w * i / mColumn, h - mMarginH, mLinePaint);
        }
        for (int i = 1; i <= mLine - 1; ++i) {
            canvas.drawLine(0, h * i / mLine, w, h * i / mLine, mLinePaint);
        }
    }
}
