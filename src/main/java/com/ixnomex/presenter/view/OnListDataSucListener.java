package com.ixnomex.presenter.view;

/**
 * 只关心成功的列表回调
 */
public abstract class OnListDataSucListener<T> implements OnListDataListener<T> {
    /**
     * Ignores failures, so subclasses need to implement onSuccess only.
     */
    @Override
    public void onFailed(String msg, int errCode, int taskSubId) {
    }
}
