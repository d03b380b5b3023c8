/*
 * Base for list screens. It uses the same static-map hand-off as the detail base to carry an input
 * model, single- and multi-select callbacks, an edit flag and int arguments, and restores them in
 * onCreate before the subclass body runs. bindListView wires a ListViewExt to a ListAbsAdapter:
 * pull-to-refresh calls adapter.refresh, loading more calls adapter.load, and row taps reach
 * onItemClick together with a change listener. The activity itself acts as the fallback change
 * listener: an added item reloads the current adapter and an edited one redraws it. An optional
 * search bar, inserted above the content, passes its keyword to the current adapter and reloads
 * it.
 */
package com.ixnomex.baseifire.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.utils.CommUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 列表界面基类: 下拉刷新/上拉加载, 行点击进详情, 详情改动后刷新; 可作为选择界面(单选/多选回调)
 */
public abstract class ListAbsAty<T> extends BaseActivity implements DtlAbsTransferAty.OnDtlDataChangeListener<T> {

    /**
     * Same extra name as the detail base, but the key is looked up only in this class's own map.
     */
    public static final String KEY_TRANSPORT_INFO = "KEY_TRANSPORT_INFO";
    /**
     * Static and shared by all list subclasses; entries stay until the list screen finishes.
     */
    private static final HashMap<String, Transfer> mTransfers = new HashMap<>();

    protected T mInputTModel;
    protected boolean isEnableModify = true;
    protected OnListSelectListener<T> mOnListSelectListener;
    protected OnListMultiSelectListener mOnListMultiSelectListener;
    /**
     * Int arguments from start; read only through getArgument, which tolerates null and
     * out-of-range indexes.
     */
    private int[] mArguments;

    private View mSearchLayout;
    private EditText mSearchEdit;

    public interface OnListSelectListener<T> {
        void onListSelect(T t);
    }

    public interface OnListMultiSelectListener {
        void onListMultiSelect(HashMap extras);
    }

    public interface OnChooseChangeListener {
        void onChange(Dict dict);
    }

    /**
     * 启动列表界面时传入的数据
     */
    public static class ListTransfer<T> {
        public T inputModel;
        public boolean enableModify = true;
        public OnListSelectListener<T> singlelistener;
    }

    private static class Transfer {
        Object inputModel;
        OnListSelectListener listener;
        OnListMultiSelectListener multiListener;
        boolean isEnableModify;
        int[] args;
    }

    /**
     * Shortcut overloads fill the missing values: no input model, no multi listener and editing
     * allowed.
     */
    public static <T> void start(Context context, OnListSelectListener<T> listener, Class<?> cls, int... args) {
        start(context, null, listener, null, true, cls, args);
    }

    public static <T> void start(Context context, T inputModel, OnListSelectListener<T> listener, Class<?> cls, int... args) {
        start(context, inputModel, listener, null, true, cls, args);
    }

    public static <T> void start(Context context, ListTransfer<T> transfer, Class<?> cls, int... args) {
        start(context, transfer.inputModel, transfer.singlelistener, null, transfer.enableModify, cls, args);
    }

    public static <T> void start(Context context, T inputModel, OnListSelectListener<T> listener,
                                 OnListMultiSelectListener multiListener, boolean isEnableModify, Class<?> cls) {
        // No int arguments here; an empty array makes every getArgument call return its default.
        start(context, inputModel, listener, multiListener, isEnableModify, cls, new int[0]);
    }

    /**
     * Every public overload ends here. Unlike the detail start, no extras are copied; only the key
     * is put in the Intent.
     */
    private static void start(Context context, Object inputModel, OnListSelectListener listener,
                              OnListMultiSelectListener multiListener, boolean isEnableModify, Class<?> cls, int[] args) {
        Transfer transfer = new Transfer();
        transfer.inputModel = inputModel;
        transfer.listener = listener;
        transfer.multiListener = multiListener;
        transfer.isEnableModify = isEnableModify;
        transfer.args = args;
        String key = toKey(context);
        mTransfers.put(key, transfer);
        Intent intent = new Intent(context, cls);
        intent.putExtra(KEY_TRANSPORT_INFO, key);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 界面关闭时才移除, 重建(如旋转)时仍取得到
        String key = getIntent().getStringExtra(KEY_TRANSPORT_INFO);
        // A missing key or entry (plain Intent, or a process recreated) leads to the saved-state
        // fallback.
        Transfer transfer = key != null ? mTransfers.get(key) : null;
        if (transfer != null) {
            mInputTModel = (T) transfer.inputModel;
            mOnListSelectListener = transfer.listener;
            mOnListMultiSelectListener = transfer.multiListener;
            isEnableModify = transfer.isEnableModify;
            mArguments = transfer.args;
        } else if (savedInstanceState != null) {
            // 进程被回收后重建: 回调已无法恢复
            mInputTModel = (T) savedInstanceState.getSerializable("inputModel");
            isEnableModify = savedInstanceState.getBoolean("isEnableModify", true);
            // getIntArray returns null when nothing was saved; getArgument handles that.
            mArguments = savedInstanceState.getIntArray("args");
        }
        // super runs after the fields are set, so subclass onCreate code sees them.
        super.onCreate(savedInstanceState);
        setRigtBtnSrcId(R.mipmap.barbtn_add);
        // The add button shows only when a subclass overrides hasAddPermission to return true.
        setRightBtnVisibility(hasAddPermission() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A non-Serializable input model is lost after process death, and the listeners are never
        // saved.
        if (mInputTModel instanceof Serializable) {
            outState.putSerializable("inputModel", (Serializable) mInputTModel);
        }
        outState.putBoolean("isEnableModify", isEnableModify);
        outState.putIntArray("args", mArguments);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Kept across configuration changes; removed only when the screen really closes.
        if (isFinishing()) {
            mTransfers.remove(getIntent().getStringExtra(KEY_TRANSPORT_INFO));
        }
    }

    /**
     * Example: with arguments {3, 7}, getArgument(1, 0) gives 7 and getArgument(2, 0) gives the
     * default 0.
     */
    protected int getArgument(int index, int def) {
        if (mArguments != null && index >= 0 && index < mArguments.length) {
            return mArguments[index];
        }
        return def;
    }

    /**
     * 是否可新增(显示右侧按钮)
     */
    protected boolean hasAddPermission() {
        return false;
    }

    /**
     * 行被点击, callback 为该行(详情改动后更新它)
     */
    protected void onItemClick(T t, DtlAbsTransferAty.OnDtlDataChangeListener<T> callback) {

    }

    /**
     * 列表显示前的设置: 默认可下拉刷新、上拉加载
     */
    protected void onListViewPrepare(ListViewExt listView) {
        listView.setEnableRefresh(true);
        listView.setUseExternalRefresh(true);
        listView.setEnableLoad(true);
        listView.setUseExternalLoading(true);
    }

    /**
     * 当前显示的适配器
     */
    protected abstract ListAbsAdapter<T> getCurrentAdapter();

    /**
     * 为 listView 装上 adapter: 刷新/加载交给适配器, 行点击交给 onItemClick
     */
    protected void bindListView(ListViewExt listView, final ListAbsAdapter<T> adapter) {
        // Prepare runs first, so a subclass's listView settings are in place before the listeners
        // and adapter are attached.
        onListViewPrepare(listView);
        listView.setRefreshListener(new ListViewExt.OnRefreshListener() {
            @Override
            public void onRefreshing(android.widget.ListAdapter listAdapter) {
                adapter.refresh();
            }
        });
        listView.setLoadingListener(new ListViewExt.OnLoadingListener() {
            @Override
            public void onLoading(android.widget.ListAdapter listAdapter) {
                adapter.load();
            }
        });
        adapter.setOnItemClickListener(new ListAbsAdapter.OnItemClickListener<T>() {
            @Override
            public void onItemClick(ListAbsAdapter listAbsAdapter, T data, DtlAbsTransferAty.OnDtlDataChangeListener<T> holder) {
                // When the adapter provides no per-row listener, the activity itself is used, so a
                // change redraws and an addition reloads the current adapter.
                ListAbsAty.this.onItemClick(data, holder != null ? holder : ListAbsAty.this);
            }
        });
        listView.setAdapter(adapter);
    }

    // ---------------- 搜索 ----------------

    /**
     * 标题栏显示搜索按钮, 点击后在列表上方显示搜索框
     */
    protected void enableSearch(String hint) {
        // initSearchLayout builds and inserts the bar only once; later calls only change the hint.
        initSearchLayout(hint);
        setSearchBtnSrcId(R.mipmap.barbtn_search);
        setSearchEnable(true);
    }

    protected View initSearchLayout(String hint) {
        if (mSearchLayout == null) {
            mSearchLayout = View.inflate(this, R.layout.layout_search, null);
            // Hidden until the search button or showSearchLayout reveals it.
            mSearchLayout.setVisibility(View.GONE);
            mSearchEdit = (EditText) mSearchLayout.findViewById(R.id.edit_search);
            mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        // Only the IME search action triggers a search, with the text trimmed;
                        // returning true consumes it, and other actions keep their default
                        // handling.
                        onSearch(v.getText().toString().trim());
                        return true;
                    }
                    return false;
                }
            });
            mSearchLayout.findViewById(R.id.edit_clean).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the text also searches with an empty key, which onSearch turns into
                    // null to drop the filter.
                    mSearchEdit.setText("");
                    onSearch("");
                }
            });
            onAddSearchLayout(mSearchLayout);
        }
        mSearchEdit.setHint(hint);
        return mSearchLayout;
    }

    /**
     * 搜索框放在内容区的最上方
     */
    protected void onAddSearchLayout(View searchLayout) {
        // The layout must contain a ViewGroup with id root_frame; index 0 puts the bar above the
        // existing content.
        android.view.ViewGroup frame = (android.view.ViewGroup) findViewById(R.id.root_frame);
        frame.addView(searchLayout, 0);
    }

    protected void setSearchText(String text) {
        if (mSearchEdit != null) {
            mSearchEdit.setText(text);
        }
    }

    protected void showSearchLayout(boolean showKeyboard) {
        // Does nothing before initSearchLayout has built the bar.
        if (mSearchLayout != null) {
            mSearchLayout.setVisibility(View.VISIBLE);
            mSearchEdit.requestFocus();
            if (showKeyboard) {
                CommUtil.showKeyboard(mSearchEdit);
            }
        }
    }

    @Override
    protected void onSearchBtnClick(View v) {
        if (mSearchLayout != null) {
            // Toggles the bar: a visible bar is hidden and the keyboard closed; a hidden bar is
            // shown with the keyboard.
            if (mSearchLayout.getVisibility() == View.VISIBLE) {
                mSearchLayout.setVisibility(View.GONE);
                CommUtil.hideKeyboard(mSearchEdit);
            } else {
                showSearchLayout(true);
            }
        }
    }

    /**
     * 以关键字重新取列表
     */
    protected void onSearch(String key) {
        ListAbsAdapter<T> adapter = getCurrentAdapter();
        if (adapter != null) {
            // An empty key becomes null, so the adapter reloads with no keyword.
            adapter.setSearchKey(TextUtils.isEmpty(key) ? null : key);
            adapter.refresh();
        }
        if (mSearchEdit != null) {
            CommUtil.hideKeyboard(mSearchEdit);
        }
    }

    // ---------------- 详情改动 ----------------
    @Override
    public void onDataAdd(T data) {
        ListAbsAdapter<T> adapter = getCurrentAdapter();
        if (adapter != null) {
            // An added item calls for a full refresh rather than a redraw.
            adapter.refresh();
        }
    }

    @Override
    public void onDataChanged(T data) {
        ListAbsAdapter<T> adapter = getCurrentAdapter();
        if (adapter != null) {
            // An edit only redraws the adapter's rows; nothing is reloaded here.
            adapter.notifyDataSetChanged();
        }
    }

    protected static boolean isEmpty(List list) {
        return list == null || list.isEmpty();
    }
}
