/*
 * Forwards each candidate point that the decoder reports to the viewfinder view, which buffers it
 * until the next draw.
 */
package com.ixnomex.library.zxing.android;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * 解码过程中找到的定位点交给取景框显示
 */
public final class ViewfinderResultPointCallback implements ResultPointCallback {

    private final ViewfinderView mViewfinderView;

    public ViewfinderResultPointCallback(ViewfinderView viewfinderView) {
        this.mViewfinderView = viewfinderView;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        mViewfinderView.addPossibleResultPoint(point);
    }
}
