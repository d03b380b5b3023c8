package com.ixnomex.baseifire.presenter;

/**
 * 界面生命周期对 presenter 的通知 (BaseActivity.setPresenter / ElementBase.getPresenter)
 */
public interface IPresenter {
    void resume();

    void pause();

    void destory();
}
