/*
 * Adapts DtlAbsLineAty2 to a lazy setup. The first time the base asks for the raw edit model,
 * onRequestInitModel runs. The subclass answers by calling setDtlPresenter and initModel, which
 * store the presenter, the displayed model, the empty edit model and the listener. No detail
 * download happens at start.
 */
package com.ixnomex.baseifire.view;

import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.presenter.model.BaseModel;

/**
 * 按行显示的详情界面(较早的初始化方式): 子类在 onRequestInitModel 中建 presenter(setDtlPresenter),
 * 以 initModel 给出要显示的模型与空的编辑模型
 */
public abstract class DtlAbsLineAty<T extends BaseModel> extends DtlAbsLineAty2<T> {

    private DtlAbsPresenter<T> mInitPresenter;
    private T mRawEditModel;

    /**
     * 界面建立时调用一次
     */
    protected abstract void onRequestInitModel(boolean isAddMode, T data, OnDtlDataChangeListener<T> listener);

    protected void setDtlPresenter(DtlAbsPresenter<T> presenter) {
        this.mInitPresenter = presenter;
    }

    /**
     * @param input     显示的模型
     * @param emptyEdit 用作编辑模型的空对象
     */
    protected void initModel(T input, T emptyEdit, boolean isAddMode, OnDtlDataChangeListener<T> listener) {
        this.mInputTModel = input;
        this.mRawEditModel = emptyEdit;
        this.mDtlDataChangeListener = listener;
    }

    @Override
    protected T onInitRawEditModel() {
        // Asks the subclass only while no edit model is stored; if initModel is never called, null
        // is returned and the request repeats on the next call.
        if (mRawEditModel == null) {
            onRequestInitModel(isAddMode, mInputTModel, mDtlDataChangeListener);
        }
        return mRawEditModel;
    }

    @Override
    protected DtlAbsPresenter<T> getDtlPresenter() {
        return mInitPresenter;
    }

    /**
     * 详情已随列表带来, 不另外下载
     */
    @Override
    protected void onDownloadInfoAtFirst(DtlAbsPresenter<T> presenter) {

    }
}
