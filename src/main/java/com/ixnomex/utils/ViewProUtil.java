/*
 * Applies padding, text size and text colour from resource ids, resolving them through each view's
 * own context.
 */
package com.ixnomex.utils;

import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * View属性设置的工具类
 */
public class ViewProUtil {

    /**
     * 设置控件左右上下的padding
     */
    public static void setPadding(View v, @DimenRes int dimen) {
        setPadding(v, dimen, dimen, dimen, dimen);
    }

    public static void setPadding(View v, @DimenRes int start, @DimenRes int top, @DimenRes int end, @DimenRes int bottom) {
        // A resource id of 0 sets that side to 0 pixels instead of being looked up; other ids
        // become pixel offsets.
        v.setPadding(start!=0?v.getContext().getResources().getDimensionPixelOffset(start):0,
                     top!=0?v.getContext().getResources().getDimensionPixelOffset(top):0,
                     end!=0?v.getContext().getResources().getDimensionPixelOffset(end):0,
                     bottom!=0?v.getContext().getResources().getDimensionPixelOffset(bottom):0);
    }

    public static void setTextSize(TextView view, @DimenRes int size) {
        if (view !=null && size !=0) {
            // The size is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled again;
            // a null view or id 0 changes nothing.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getContext().getResources().getDimensionPixelOffset(size));
        }
    }

    public static void setTextColor(TextView view, @ColorRes int color) {
        view.setTextColor(view.getContext().getResources().getColor(color));
    }
}
