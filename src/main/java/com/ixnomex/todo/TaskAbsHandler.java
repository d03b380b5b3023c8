/*
 * Lets a subclass describe a to-do item's actions as power-of-two function values; showFunctions
 * keeps those the item's handle type permits, shows them as a dialog list and passes the chosen
 * value to onFunctionClick. The context, model and listener are stored first so subclass callbacks
 * can use them, and data changes are forwarded to that listener.
 */
package com.ixnomex.todo;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.presenter.model.Todo;

import java.util.ArrayList;
import java.util.List;

/**
 * 待办事项处理: 按数据的操作权限位列出可做的操作, 选中后交子类处理
 */
public abstract class TaskAbsHandler<T> implements DtlAbsTransferAty.OnDtlDataChangeListener<T> {

    protected Activity mContext;
    protected T mInputTModel;
    private DtlAbsTransferAty.OnDtlDataChangeListener<T> mListener;

    /**
     * 在 context 上列出 model 可做的操作(权限位从 1 到 getMaxFunctionValue); 数据的改动告诉 listener
     */
    public void showFunctions(Activity context, T model, DtlAbsTransferAty.OnDtlDataChangeListener<T> listener) {
        mContext = context;
        mInputTModel = model;
        mListener = listener;
        long handleType = getHandleType(model);
        final List<Integer> functions = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // Walks powers of two up to the maximum, so a maximum of 8 tests 1, 2, 4 and 8; a value is
        // kept only if it is permitted and has a nonzero label resource.
        for (int func = 1; func <= getMaxFunctionValue(); func <<= 1) {
            if (Constant.PermissionBit.hasPermission(func, handleType) && getFunctionDescribe(func) != 0) {
                functions.add(func);
                names.add(mContext.getString(getFunctionDescribe(func)));
            }
        }
        // With no permitted action, no dialog is shown at all.
        if (functions.isEmpty()) {
            return;
        }
        // functions and names were appended together, so the clicked index which picks the
        // matching function value.
        new AlertDialog.Builder(mContext)
                .setItems(names.toArray(new String[names.size()]), (dialog, which) -> onFunctionClick(functions.get(which)))
                .show();
    }

    protected abstract void onFunctionClick(int handleFunc);

    protected abstract long getHandleType(T model);

    public abstract void openSoureDetail();

    protected abstract int getMaxFunctionValue();

    protected abstract int getFunctionDescribe(int handleFunc);

    protected abstract T convertModel(Todo todo);

    @Override
    public void onDataAdd(T data) {
        // Calls made before showFunctions find no listener and are dropped.
        if (mListener != null) {
            mListener.onDataAdd(data);
        }
    }

    @Override
    public void onDataChanged(T data) {
        if (mListener != null) {
            mListener.onDataChanged(data);
        }
    }
}
