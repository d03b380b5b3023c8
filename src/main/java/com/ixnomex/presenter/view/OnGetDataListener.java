/*
 * Subclasses must supply onSuccess; onFailed does nothing unless overridden, so failures are then
 * dropped.
 */
package com.ixnomex.presenter.view;

/**
 * 单个结果的回调, 多数调用只关心成功
 */
public abstract class OnGetDataListener<T> {
    public abstract void onSuccess(String msg, T data);

    public void onFailed(String msg, int errCode, T data) {
    }
}
