/*
 * Base for list screens with a required row of top tabs and an optional row of bottom tabs, where
 * each top/bottom pair has its own list. Each list is built the first time its pair is shown: the
 * subclass supplies the adapter, the list view is added to a shared FrameLayout, and its first
 * page is loaded. Later switches only change which view is visible. Both positions are clamped to
 * their tab lists, and every adapter created is destroyed in onDestroy.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Dict;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分页签的列表界面: 上方页签(必有)与下方页签(可无)的每种组合各有一个列表, 首次显示时才创建并取数据
 */
public abstract class ListMultiAbsAty<T> extends ListAbsAty<T> {

    /**
     * Holds every adapter in creation order so onDestroy can release all of them, including lists
     * that are now hidden.
     */
    protected View mTopGuideLiner;
    protected List<ListAbsAdapter<T>> mAdapterList = new ArrayList<>();

    private List<Dict> mTopGuide;
    private List<Dict> mBottomGuide;
    private LinearLayout mBottomGuideLiner;
    private FrameLayout mContentLayout;
    private int mTopPos = 0;
    private int mBottomPos = 0;
    /**
     * Both maps use the keyOf string as their key, so a view and its adapter are always stored and
     * found together.
     */
    private final Map<String, ListViewExt> mListViews = new HashMap<>();
    private final Map<String, ListAbsAdapter<T>> mAdapters = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before getTopGuide and getBottomGuide are called, so subclasses can read their
        // parameters here and build the tabs from them.
        onInitParams(savedInstanceState);
        setContentView(R.layout.aty_list_multi);
        mTopGuideLiner = findViewById(R.id.top_guide);
        mBottomGuideLiner = (LinearLayout) findViewById(R.id.bottom_guide);
        mContentLayout = (FrameLayout) findViewById(R.id.list_content);

        mTopGuide = getTopGuide();
        mBottomGuide = getBottomGuide();
        // A null top guide becomes an empty list, so showCurrent and getCurrentTopDict can call
        // isEmpty without a null check.
        if (mTopGuide == null) {
            mTopGuide = new ArrayList<>();
        }
        initGuide((LinearLayout) mTopGuideLiner, mTopGuide, true);
        // With no bottom tabs the row is hidden and has no children; mBottomPos then stays 0,
        // giving a single list per top tab.
        if (mBottomGuide != null && !mBottomGuide.isEmpty()) {
            initGuide(mBottomGuideLiner, mBottomGuide, false);
        } else {
            mBottomGuideLiner.setVisibility(View.GONE);
        }
        // Initial positions from the intent are clamped: for example, KEY_TOP_INIT_POSITION 5 with
        // three top tabs falls back to tab 0.
        mTopPos = limit(getTopInitPos(), mTopGuide);
        mBottomPos = limit(getBottomInitPos(), mBottomGuide);
        showCurrent();
    }

    /**
     * Any position outside [0, size) and any null guide map to 0: with three tabs, -1 and 3 both
     * give 0, while 2 stays 2.
     */
    private int limit(int pos, List<Dict> guide) {
        if (guide == null || pos < 0 || pos >= guide.size()) {
            return 0;
        }
        return pos;
    }

    /**
     * Each tab takes an equal share of the row's width (width 0, weight 1), and the index it
     * captures is the position it selects when tapped.
     */
    private void initGuide(LinearLayout layout, List<Dict> guide, final boolean isTop) {
        for (int i = 0; i < guide.size(); i++) {
            TextView tab = (TextView) View.inflate(this, R.layout.item_guide_tab, null);
            tab.setText(guide.get(i).getDictName());
            tab.setGravity(Gravity.CENTER);
            final int position = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isTop) {
                        setTopGuidePosition(position, true);
                    } else {
                        setBottomGuidePosition(position);
                    }
                }
            });
            layout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
    }

    /**
     * For example, top 2 and bottom 0 give "2_0", which keys both mListViews and mAdapters.
     */
    private String keyOf(int top, int bottom) {
        return top + "_" + bottom;
    }

    private Dict bottomDict() {
        // Returns null when there are no bottom tabs, so onRequestAdapter and preferSearch get
        // null as the bottom Dict in that case.
        return (mBottomGuide != null && !mBottomGuide.isEmpty()) ? mBottomGuide.get(mBottomPos) : null;
    }

    //显示当前页签组合的列表, 首次显示时创建并取数据
    private void showCurrent() {
        // With no top tabs nothing is created or shown, and getCurrentAdapter then returns null.
        if (mTopGuide.isEmpty()) {
            return;
        }
        selectTab((LinearLayout) mTopGuideLiner, mTopPos);
        // Safe to call on an empty bottom row: with no children the loop does nothing.
        selectTab(mBottomGuideLiner, mBottomPos);
        String key = keyOf(mTopPos, mBottomPos);
        ListViewExt listView = mListViews.get(key);
        if (listView == null) {
            Dict top = mTopGuide.get(mTopPos);
            Dict bottom = bottomDict();
            // The view and adapter are stored under the key before binding, so the pair is never
            // built twice for one combination.
            ListAbsAdapter<T> adapter = onRequestAdapter(top, bottom);
            listView = (ListViewExt) View.inflate(this, R.layout.com_listview, null);
            mListViews.put(key, listView);
            mAdapters.put(key, adapter);
            mAdapterList.add(adapter);
            mContentLayout.addView(listView);
            bindListView(listView, adapter);
            // Asked only when a combination's list is first created, so a later switch back to it
            // does not call enableSearch again.
            if (preferSearch(top, bottom)) {
                enableSearch(getString(R.string.search_hint));
            }
            // Only the first showing of a combination loads data; returning to a combination keeps
            // its loaded rows as they are.
            adapter.refresh();
        }
        // Exactly one list is visible afterwards: the current one is shown and every other cached
        // list is set to GONE.
        for (ListViewExt view : mListViews.values()) {
            view.setVisibility(view == listView ? View.VISIBLE : View.GONE);
        }
    }

    private void selectTab(LinearLayout layout, int pos) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            layout.getChildAt(i).setSelected(i == pos);
        }
    }

    /**
     * 切换上方页签
     */
    protected void setTopGuidePosition(int position, boolean show) {
        // With show false only the position changes; until showCurrent runs, the tab highlight is
        // unchanged and getCurrentAdapter may return null if that combination has not been built
        // yet.
        mTopPos = limit(position, mTopGuide);
        if (show) {
            showCurrent();
        }
    }

    private void setBottomGuidePosition(int position) {
        mBottomPos = limit(position, mBottomGuide);
        showCurrent();
    }

    /**
     * 重新取上方第 position 个页签(当前下方页签)的列表
     */
    protected void refreshPosition(int position) {
        // Does nothing if that top tab's list has not been created yet for the current bottom tab;
        // other bottom tabs are not refreshed.
        ListAbsAdapter<T> adapter = mAdapters.get(keyOf(limit(position, mTopGuide), mBottomPos));
        if (adapter != null) {
            adapter.refresh();
        }
    }

    @Override
    protected ListAbsAdapter<T> getCurrentAdapter() {
        return mAdapters.get(keyOf(mTopPos, mBottomPos));
    }

    protected Dict getCurrentTopDict() {
        // Returns null when there are no top tabs; otherwise it returns the tab at the clamped
        // current position.
        return mTopGuide.isEmpty() ? null : mTopGuide.get(mTopPos);
    }

    /**
     * 在建立页签前读取参数(super.onCreate 中调用)
     */
    protected void onInitParams(Bundle savedInstanceState) {

    }

    protected int getTopInitPos() {
        // Read before clamping, so an out-of-range value here is harmless and becomes 0.
        return getIntent().getIntExtra("KEY_TOP_INIT_POSITION", 0);
    }

    protected int getBottomInitPos() {
        return getIntent().getIntExtra("KEY_BOTTOM_INIT_POSITION", 0);
    }

    /**
     * 该组合的列表是否提供搜索
     */
    protected boolean preferSearch(Dict top, Dict bottom) {
        return false;
    }

    protected abstract List<Dict> getTopGuide();

    protected abstract List<Dict> getBottomGuide();

    protected abstract ListAbsAdapter<T> onRequestAdapter(Dict top, Dict bottom);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs over mAdapterList instead of the map values, covering each adapter created during
        // the screen's life.
        for (ListAbsAdapter<T> adapter : mAdapterList) {
            adapter.destory();
        }
    }
}
