/*
 * Base for plan screen elements: holds the context, the listener that receives actions, and the
 * root view each subclass builds.
 */
package com.ixnomex.baseifire.view.element.plan;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * 计划界面元素的基类: 一个根 View, 操作交给 OnCheckMoreListener
 */
public abstract class ElementPlanBase implements OnActivityResultListener {

    /**
     * 元素里的操作(计划功能位, 如保存、提交)交给计划界面处理
     */
    public interface OnCheckMoreListener {
        void onCheckMore(long function);
    }

    protected Context mContext;
    protected OnCheckMoreListener mCheckMoreListener;
    /**
     * Set by subclass constructors; getRootView returns null if a subclass never assigns it.
     */
    protected View mRootView;

    protected ElementPlanBase(Context context, OnCheckMoreListener listener) {
        this.mContext = context;
        this.mCheckMoreListener = listener;
    }

    public View getRootView() {
        return mRootView;
    }

    /**
     * Empty default, so subclasses override it only when they need results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
