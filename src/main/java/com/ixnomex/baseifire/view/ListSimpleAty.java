/*
 * Shows a single list whose adapter is given by the caller. start stores the adapter in a static
 * map under a key and puts only that key into the intent; onCreate looks it up, attaches the
 * screen to it if it asks for that, and shows it. The entry is removed only when the screen really
 * finishes, so a recreated screen still finds its adapter.
 */
package com.ixnomex.baseifire.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 只显示一个列表的界面: 列表内容由传入的适配器决定
 * 适配器可在界面之外先建好(context/listener 为 null), 界面打开时再经 OnAttachListener 交给它
 */
public class ListSimpleAty extends ListSingleAbsAty<Object> {

    private static final String KEY_SIMPLE_ADAPTER = "KEY_SIMPLE_ADAPTER";
    /**
     * Static so an adapter outlives the activity that started the screen; each entry stays until
     * the screen finishes for good.
     */
    private static final Map<String, ListAbsAdapter> mAdapters = new HashMap<>();

    /**
     * 界面打开时交给适配器的 context、加载监听, 以及界面标题
     */
    public interface OnAttachListener {
        void onAttach(Context context, OnLoadDataListener listener);

        String getTitle(Context context);
    }

    /**
     * Adapters are handed over through the map because the intent carries only the key string; a
     * second start under the same key replaces the earlier entry.
     */
    public static void start(Context context, ListAbsAdapter adapter) {
        String key = toKey(context);
        mAdapters.put(key, adapter);
        Intent intent = new Intent(context, ListSimpleAty.class);
        intent.putExtra(KEY_SIMPLE_ADAPTER, key);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String key = getIntent().getStringExtra(KEY_SIMPLE_ADAPTER);
        // 界面关闭时才移除, 重建(如旋转)时仍取得到
        ListAbsAdapter adapter = key != null ? mAdapters.get(key) : null;
        // A missing key, or an entry already removed, closes the screen at once rather than
        // showing an empty list.
        if (adapter == null) {
            finish();
            return;
        }
        // Adapters built outside a screen, with null context and listener, get them here before
        // setAdapter loads the first page.
        if (adapter instanceof OnAttachListener) {
            OnAttachListener listener = (OnAttachListener) adapter;
            listener.onAttach(this, this);
            setTitle(listener.getTitle(this));
        }
        super.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Entries are kept across configuration-change recreation and dropped only when
        // isFinishing() is true.
        if (isFinishing()) {
            mAdapters.remove(getIntent().getStringExtra(KEY_SIMPLE_ADAPTER));
        }
    }
}
