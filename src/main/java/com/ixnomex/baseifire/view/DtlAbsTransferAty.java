/*
 * Starts detail screens without putting the model in the Intent: the model, the change callback
 * and two mode flags go into a static map, and the Intent carries only the map key under
 * KEY_TRANSPORT_INFO. Every start overload funnels into the seven-argument start, which stores the
 * entry, copies any extra bundle values and launches the screen. onCreate reads the entry back
 * before the subclass body runs, and falls back to saved state when the entry is gone.
 * onSaveInstanceState writes the model (if Serializable) and both flags, and onDestroy drops the
 * entry only when the screen is finishing.
 */
package com.ixnomex.baseifire.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 详情界面基类: 启动时的数据模型与改动回调不经 Intent 传, 暂存在静态表中, Intent 只带其键
 */
public abstract class DtlAbsTransferAty<T> extends BaseActivity {

    /**
     * Intent extra name under which the map key travels; the value is the key, not the data.
     */
    public static final String KEY_TRANSPORT_INFO = "KEY_TRANSPORT_INFO";
    /**
     * Static, so it is shared by every subclass and lives only in process memory; after the
     * process dies it is empty, which is why onCreate has a saved-state path.
     */
    private static final HashMap<String, Transfer> mTransfers = new HashMap<>();

    protected T mInputTModel;
    /**
     * Defaults apply when neither a map entry nor saved state is found.
     */
    protected boolean isAddMode = false;
    protected boolean isEnableModify = true;
    protected OnDtlDataChangeListener<T> mDtlDataChangeListener;

    /**
     * Lets the detail screen report an added or edited item back to the screen that opened it;
     * ListAbsAty implements it to reload or redraw its list.
     */
    public interface OnDtlDataChangeListener<T> {
        void onDataAdd(T data);

        void onDataChanged(T data);
    }

    /**
     * Raw-typed holder: the model is stored as Object and cast back to T in onCreate, so the
     * caller must pass a model matching the target class's T.
     */
    private static class Transfer {
        Object model;
        OnDtlDataChangeListener listener;
        boolean isAddMode;
        boolean isEnableModify;
    }

    /**
     * The shortcut overloads below only fill defaults (not add mode, no listener, no extras,
     * editing allowed) and delegate to the full start.
     */
    public static <T> void start(Context context, T model, Class<?> cls) {
        start(context, false, model, null, null, true, cls);
    }

    public static <T> void start(Context context, T model, Class<?> cls, Intent extras) {
        start(context, false, model, null, extras, true, cls);
    }

    public static <T> void start(Context context, T model, OnDtlDataChangeListener<T> listener, Class<?> cls) {
        start(context, false, model, listener, null, true, cls);
    }

    public static <T> void start(Context context, T model, OnDtlDataChangeListener<T> listener, Class<?> cls, Intent extras) {
        start(context, false, model, listener, extras, true, cls);
    }

    public static <T> void start(Context context, boolean isAdd, T model, OnDtlDataChangeListener<T> listener, Class<?> cls) {
        start(context, isAdd, model, listener, null, true, cls);
    }

    public static <T> void start(Context context, boolean isAdd, T model, OnDtlDataChangeListener<T> listener, boolean isEnableModify, Class<?> cls) {
        start(context, isAdd, model, listener, null, isEnableModify, cls);
    }

    /**
     * Stores the Transfer under the key and launches cls with that key; the target must be a
     * subclass of this class, or nothing reads the entry back.
     */
    public static <T> void start(Context context, boolean isAdd, T model, OnDtlDataChangeListener<T> listener, Intent extras, boolean isEnableModify, Class<?> cls) {
        Transfer transfer = new Transfer();
        transfer.model = model;
        transfer.listener = listener;
        transfer.isAddMode = isAdd;
        transfer.isEnableModify = isEnableModify;
        String key = toKey(context);
        mTransfers.put(key, transfer);

        Intent intent = new Intent(context, cls);
        // Only the Bundle of extras is copied; its component and action are ignored, and an extras
        // Intent without values adds nothing.
        if (extras != null && extras.getExtras() != null) {
            intent.putExtras(extras.getExtras());
        }
        // Put after the copied extras, so an extra with the same name in extras is overwritten by
        // the key.
        intent.putExtra(KEY_TRANSPORT_INFO, key);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 数据须在子类 onCreate 之前取出
        // 界面关闭时才移除, 重建(如旋转)时仍取得到
        String key = getIntent().getStringExtra(KEY_TRANSPORT_INFO);
        // A missing key (screen launched with a plain Intent) or a missing entry (process
        // recreated) both lead to the fallback branch.
        Transfer transfer = key != null ? mTransfers.get(key) : null;
        if (transfer != null) {
            // Unchecked cast; a model of the wrong type fails only later, when it is used as T.
            mInputTModel = (T) transfer.model;
            mDtlDataChangeListener = transfer.listener;
            isAddMode = transfer.isAddMode;
            isEnableModify = transfer.isEnableModify;
        } else if (savedInstanceState != null) {
            // 进程被回收后重建: 回调已无法恢复
            mInputTModel = (T) savedInstanceState.getSerializable("inputModel");
            isAddMode = savedInstanceState.getBoolean("isAddMode", false);
            isEnableModify = savedInstanceState.getBoolean("isEnableModify", true);
        }
        // Called after the fields are set, so a subclass that calls super.onCreate first already
        // sees mInputTModel and the flags.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A model that is not Serializable is not saved, so after process death mInputTModel stays
        // null and subclasses must handle that.
        if (mInputTModel instanceof Serializable) {
            outState.putSerializable("inputModel", (Serializable) mInputTModel);
        }
        outState.putBoolean("isAddMode", isAddMode);
        outState.putBoolean("isEnableModify", isEnableModify);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing is false during a configuration change, so the entry survives for the
        // recreated screen and is removed only on a real close.
        if (isFinishing()) {
            mTransfers.remove(getIntent().getStringExtra(KEY_TRANSPORT_INFO));
        }
    }
}
