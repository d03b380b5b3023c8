/*
 * Base for a page inflated from a layout id that forwards resume, pause and destroy to whatever
 * presenter the subclass returns. A subclass with no presenter returns null, and these calls then
 * do nothing. onActivityResult is an empty hook for subclasses to override.
 */
package com.ixnomex.baseifire.view.element;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 主界面中一个页签的内容: 由布局 layoutId 生成, 生命周期随界面转给自己的 presenter
 */
public abstract class ElementBase {

    protected Context mContext;
    protected View mElement;
    protected OnLoadDataListener mOnLoadDataListener;

    public ElementBase(Context context, int layoutId, OnLoadDataListener listener) {
        this.mContext = context;
        this.mOnLoadDataListener = listener;
        // Inflated without a parent, so the caller must attach getElement() to its own container.
        this.mElement = View.inflate(context, layoutId, null);
    }

    public View getElement() {
        return mElement;
    }

    public abstract IPresenter getPresenter();

    public void resume() {
        IPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.resume();
        }
    }

    public void pause() {
        IPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.pause();
        }
    }

    public void destroy() {
        IPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.destory();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
