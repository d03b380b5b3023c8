package com.ixnomex.presenter.view;

/**
 * 加载状态回调: 任务开始、结束与出错时由 presenter 在主线程调用
 */
public interface OnLoadDataListener {
    void showLoading();

    void hideLoading();

    void showError(String msg, int errCode);
}
