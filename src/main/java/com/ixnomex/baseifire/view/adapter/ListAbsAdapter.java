/*
 * Base list adapter that holds rows fetched page by page through a ListAbsPresenter and merges
 * them by identity. refresh marks the next result to replace the current rows and asks for the
 * first page. load asks for the next page until an empty page or the no-more-data error ends
 * paging. Results come back through onSuccess and onFailed, where a sub id of 1 or less also
 * counts as a first page. Subclasses can opt in to dictionary icons: the pids from
 * getCacheDictValue are fetched into a static cache shared by all adapters, and setIcon reads from
 * it.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.baseifire.presenter.ListDictPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnListDataSucListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 列表适配器基类: 数据由 presenter 分页取回(refresh 重新取第一页, load 取下一页)
 */
public abstract class ListAbsAdapter<T> extends BaseAdapter implements OnListDataListener<T> {

    /**
     * 没有更多数据时服务端的错误码
     */
    public static final int ERR_NO_MORE_DATA = -13;

    protected Context mContext;
    protected OnLoadDataListener mOnLoadDataListener;
    /**
     * The live rows; getData returns this same list.
     */
    protected List<T> mListData = new ArrayList<>();
    protected boolean mAddPremission = false;
    protected OnItemClickListener<T> mOnItemClickListener;
    protected OnItemLongClickListener<T> mItemLongClickListener;

    /**
     * Constructor ints read by position through getArgument. For example, arguments (1, 1) make
     * getArgument(0, 0) return 1 and getArgument(5, 0) return 0.
     */
    private final int[] mArguments;
    /**
     * Set by setPresenter; while null, refresh, load and the keyword and agency setters do
     * nothing.
     */
    private ListAbsPresenter mPresenter;
    //下一次结果到来时先清空旧数据
    private boolean isRefreshing = false;
    /**
     * Cleared by an empty page or ERR_NO_MORE_DATA and set again by refresh and clean.
     */
    private boolean hasMoreData = true;

    //字典 pid -> (字典 id -> 字典)
    private static final Map<Long, Map<Long, Dict>> mDictCache = new HashMap<>();
    /**
     * Pids with a request in flight, so adapters refreshing together fetch each dictionary only
     * once at a time.
     */
    private static final java.util.Set<Long> mDictLoading = new java.util.HashSet<>();

    protected ListAbsAdapter(Context context, OnLoadDataListener listener, int... arguments) {
        this.mContext = context;
        this.mOnLoadDataListener = listener;
        this.mArguments = arguments;
    }

    public void setPresenter(ListAbsPresenter presenter) {
        this.mPresenter = presenter;
    }

    public ListAbsPresenter getPresenter() {
        return mPresenter;
    }

    protected int getArgument(int index, int def) {
        if (mArguments != null && index >= 0 && index < mArguments.length) {
            return mArguments[index];
        }
        return def;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> listener) {
        this.mItemLongClickListener = listener;
    }

    public void setAddPermissionEnable(boolean enable) {
        this.mAddPremission = enable;
    }

    /**
     * 重新取第一页
     */
    public void refresh() {
        if (mPresenter == null) {
            return;
        }
        // Set before the request, so the reply clears the old rows whatever page number it
        // carries.
        isRefreshing = true;
        hasMoreData = true;
        onStartRefreshData();
        loadDictionary();
        mPresenter.refresh();
    }

    /**
     * 取下一页, 没有更多时不再请求
     */
    public void load() {
        // Once paging has ended, only refresh or clean starts it again.
        if (mPresenter == null || !hasMoreData) {
            return;
        }
        loadDictionary();
        mPresenter.load();
    }

    public boolean hasMoreData() {
        return hasMoreData;
    }

    @Override
    public void onSuccess(String msg, List<T> list, int taskSubId) {
        // For example, with 20 old rows, a refresh that returns 20 rows shows only the new 20, not
        // 40.
        if (isRefreshing || taskSubId <= 1) {
            isRefreshing = false;
            mListData.clear();
        }
        // An empty or null page ends paging. Rows already present stay, except on a first page,
        // which was just cleared and so leaves the list empty.
        if (list == null || list.isEmpty()) {
            hasMoreData = false;
        } else {
            addData(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onFailed(String msg, int errCode, int taskSubId) {
        // Only the no-more-data code ends paging, and it clears rows only on a first page; other
        // errors keep the rows and leave paging on.
        if (errCode == ERR_NO_MORE_DATA) {
            hasMoreData = false;
            if (isRefreshing || taskSubId <= 1) {
                mListData.clear();
            }
        }
        // Reset on every failure so a later page reply does not wipe the rows.
        isRefreshing = false;
        notifyDataSetChanged();
    }

    /**
     * 加入数据, 已有同一 id 的项被替换
     */
    public void addData(List<T> list) {
        if (list == null) {
            return;
        }
        // A row matching by isSameId is replaced in place at its old position, and anything else
        // is appended and passed to onAddData. For example, [A, B] plus [B', C], where B' matches
        // B, gives [A, B', C].
        for (T data : list) {
            int index = indexOf(data);
            if (index >= 0) {
                mListData.set(index, data);
            } else {
                mListData.add(data);
                onAddData(data);
            }
        }
        notifyDataSetChanged();
    }

    private int indexOf(T data) {
        // A linear scan, so adding n rows to m existing rows takes about n times m comparisons.
        for (int i = 0; i < mListData.size(); i++) {
            if (isSameId(mListData.get(i), data)) {
                return i;
            }
        }
        return -1;
    }

    public boolean remove(T data) {
        int index = indexOf(data);
        if (index >= 0) {
            mListData.remove(index);
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    public void clean() {
        clean(true);
    }

    public void clean(boolean isNotifyDataSetChange) {
        mListData.clear();
        // Unlike destory, clean also re-enables paging and can notify the view.
        hasMoreData = true;
        if (isNotifyDataSetChange) {
            notifyDataSetChanged();
        }
    }

    public void destory() {
        mListData.clear();
    }

    public List<T> getData() {
        return mListData;
    }

    public void setSearchKey(String searchKey) {
        if (mPresenter != null) {
            mPresenter.setSearchKey(searchKey);
        }
    }

    public void setAgency(Agency agency) {
        if (mPresenter != null) {
            mPresenter.setCurrentAgency(agency);
        }
    }

    public Agency getCurrentAgency() {
        return mPresenter != null ? mPresenter.getCurrentAgency() : null;
    }

    public void resetAgency() {
        if (mPresenter != null) {
            mPresenter.initializeAgency();
        }
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public T getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so it changes when rows are removed.
        return position;
    }

    @Override
    public boolean isEmpty() {
        return mListData.isEmpty();
    }

    /**
     * 两项是否为同一数据(加入时替换而不重复)
     */
    protected boolean isSameId(T t1, T t2) {
        // The default relies on equals; overriding it to compare ids lets a re-fetched row replace
        // its old copy instead of being duplicated.
        return t1 == t2 || (t1 != null && t1.equals(t2));
    }

    protected void onAddData(T data) {

    }

    protected void onStartRefreshData() {

    }

    // ---------------- 字典图标 ----------------

    /**
     * 为 true 时随列表一起取 getCacheDictValue 所列的字典
     */
    protected boolean syncDictionary() {
        return false;
    }

    protected Long[] getCacheDictValue() {
        return null;
    }

    private void loadDictionary() {
        Long[] pids = getCacheDictValue();
        if (!syncDictionary() || pids == null) {
            return;
        }
        for (final Long pid : pids) {
            // Skips null pids, pids already cached, and pids already loading (add returns false
            // for them).
            if (pid == null || mDictCache.containsKey(pid) || !mDictLoading.add(pid)) {
                continue;
            }
            new ListDictPresenter(mContext, null, new OnListDataSucListener<Dict>() {
                @Override
                public void onSuccess(String msg, List<Dict> list, int taskSubId) {
                    Map<Long, Dict> dicts = new HashMap<>();
                    for (Dict dict : list) {
                        // Cast to long so the key boxes to Long and matches setIcon's lookup with
                        // a long id.
                        dicts.put((long) dict.getDictId(), dict);
                    }
                    mDictCache.put(pid, dicts);
                    mDictLoading.remove(pid);
                    // Redraws the rows so icons show once their dictionary arrives.
                    notifyDataSetChanged();
                }

                @Override
                public void onFailed(String msg, int errCode, int taskSubId) {
                    // Failure only clears the in-flight mark, so the next refresh or load tries
                    // again.
                    mDictLoading.remove(pid);
                }
            }, pid).load();
        }
    }

    /**
     * 由字典 pid 下 id 对应项的扩展信息(图片地址)设置图标, 没有时显示默认图标
     */
    protected void setIcon(LazyImageView view, long pid, long dictId) {
        // Until the dictionary arrives, and for an unknown id or an empty extend info, the default
        // unknown-type icon is shown.
        Map<Long, Dict> dicts = mDictCache.get(pid);
        Dict dict = dicts != null ? dicts.get(dictId) : null;
        if (dict != null && !TextUtils.isEmpty(dict.getExtendInfo())) {
            view.setPath(dict.getExtendInfo());
        } else {
            view.setImageResource(R.mipmap.icon_devtype_unknow);
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(ListAbsAdapter adapter, T data, DtlAbsTransferAty.OnDtlDataChangeListener<T> holder);
    }

    public interface OnItemLongClickListener<T> {
        void onItemLongClick(ListAbsAdapter adapter, T data, DtlAbsTransferAty.OnDtlDataChangeListener<T> holder);
    }
}
