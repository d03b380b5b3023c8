/*
 * Keeps a chart's parent from intercepting touches while a finger is down or moving on the chart,
 * so a paging container does not take the drag away from it.
 */
package com.ixnomex.baseifire.view.element;

import android.view.MotionEvent;
import android.view.View;

import lecho.lib.hellocharts.view.AbstractChartView;

/**
 * 图表在可左右翻页的容器中: 手指在图表上拖动时不让上层(ViewPager)抢走触摸, 图表自己滚动
 */
public class ChartViewScrollTouchListener implements View.OnTouchListener {

    private final AbstractChartView mChartView;

    public ChartViewScrollTouchListener(AbstractChartView chartView) {
        this.mChartView = chartView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mChartView.getParent() != null) {
            int action = event.getActionMasked();
            // On UP or CANCEL, holding is false, which hands interception back to the parent.
            boolean holding = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
            mChartView.getParent().requestDisallowInterceptTouchEvent(holding);
        }
        // Returning false leaves the event unconsumed, so the chart's own touch handling still
        // runs and scrolls it.
        return false;
    }
}
