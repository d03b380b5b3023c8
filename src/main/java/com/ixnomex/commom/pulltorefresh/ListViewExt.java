/*
 * A ListView that calls a refresh listener when the user pulls down at the top and a loading
 * listener when scrolling stops at the end. A DataSetObserver on the adapter treats any adapter
 * change as the arrival of data: it ends a refresh or load in progress and, after a load, compares
 * the item count with the count before it. A refresh only starts when enabled and not already
 * running. A load also needs hasMore, which only startRefresh() sets back to true.
 */
package com.ixnomex.commom.pulltorefresh;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 下拉刷新、滑到底部加载更多的列表(进度由界面的加载提示显示)
 * 刷新/加载进行中不再重复触发, 适配器数据变化(结果到来)时结束; 加载后数目未增加则不再自动加载, 直到刷新
 */
public class ListViewExt extends ListView implements AbsListView.OnScrollListener {

    private boolean mEnableRefresh = false;
    private boolean mEnableLoad = false;
    private boolean mUseExternalRefresh = false;
    private boolean mUseExternalLoading = false;
    private OnRefreshListener mRefreshListener;
    private OnLoadingListener mLoadingListener;
    private int mMaxHeight = 0;

    private boolean isRefreshing = false;
    private boolean isLoading = false;
    private boolean hasMore = true;
    private int mCountBeforeLoad = 0;
    private float mDownY = -1;
    private ListAdapter mAdapter;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            onDataArrived();
        }

        @Override
        public void onInvalidated() {
            onDataArrived();
        }
    };

    public ListViewExt(Context context) {
        this(context, null);
    }

    public ListViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list listens to its own scroll state so it can detect a scroll that stops at the
        // bottom.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Moves the observer from the old adapter to the new one, so only changes in the current
        // adapter end a refresh or load.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        super.setAdapter(adapter);
    }

    public void setEnableRefresh(boolean enable) {
        this.mEnableRefresh = enable;
    }

    public void setEnableLoad(boolean enable) {
        this.mEnableLoad = enable;
    }

    /**
     * 为 true 时刷新一直进行到外部的数据到来, 否则回调后即结束
     */
    public void setUseExternalRefresh(boolean external) {
        this.mUseExternalRefresh = external;
    }

    public void setUseExternalLoading(boolean external) {
        this.mUseExternalLoading = external;
    }

    public void setRefreshListener(OnRefreshListener listener) {
        this.mRefreshListener = listener;
    }

    public void setLoadingListener(OnLoadingListener listener) {
        this.mLoadingListener = listener;
    }

    public void setMaxHeight(int maxHeight) {
        this.mMaxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When a max height is set, the list is measured at most that tall, whatever height the
        // parent offers.
        if (mMaxHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 开始刷新(与下拉松手的效果相同)
     */
    public void startRefresh() {
        if (!mEnableRefresh || isRefreshing || mRefreshListener == null) {
            return;
        }
        isRefreshing = true;
        hasMore = true;
        mRefreshListener.onRefreshing(mAdapter);
        // Without external refresh the flag is cleared as soon as the listener returns, so the
        // next pull can start another refresh at once.
        if (!mUseExternalRefresh) {
            isRefreshing = false;
        }
    }

    /**
     * 加载下一页(与滑到底部的效果相同)
     */
    public void startLoading() {
        if (!mEnableLoad || isLoading || isRefreshing || !hasMore || mLoadingListener == null) {
            return;
        }
        isLoading = true;
        // Recorded so that onDataArrived() can tell whether this load added any rows.
        mCountBeforeLoad = mAdapter != null ? mAdapter.getCount() : 0;
        mLoadingListener.onLoading(mAdapter);
        if (!mUseExternalLoading) {
            isLoading = false;
        }
    }

    private void onDataArrived() {
        if (isLoading) {
            // 加载后数目没有增加: 没有更多了, 刷新前不再自动加载
            int count = mAdapter != null ? mAdapter.getCount() : 0;
            // E.g. 20 rows before and 20 after sets hasMore to false; 20 before and 30 after keeps
            // it true.
            hasMore = count > mCountBeforeLoad;
        }
        // Any data change clears both in-progress flags, including a change that no refresh or
        // load caused.
        isRefreshing = false;
        isLoading = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 在顶部下拉超过一定距离后松手
                if (mDownY >= 0 && getFirstVisiblePosition() == 0
                        && ev.getY() - mDownY > 60 * getResources().getDisplayMetrics().density) {
                    // The pull threshold is 60dp: on a density-2 screen, releasing more than 120px
                    // below the touch-down point while position 0 is the first visible row starts
                    // a refresh.
                    startRefresh();
                }
                // Reset so that an UP with no recorded DOWN cannot trigger a refresh.
                mDownY = -1;
                break;
            default:
                break;
        }
        // The event still goes to ListView, so normal scrolling is unaffected.
        return super.onTouchEvent(ev);
    }

    /**
     * 滑动停在底部时加载下一页
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int dataCount = mAdapter != null ? mAdapter.getCount() : 0;
        // getCount() on the ListView also counts header and footer views; dataCount only keeps an
        // empty adapter from triggering a load.
        if (scrollState == SCROLL_STATE_IDLE && dataCount > 0 && getLastVisiblePosition() >= getCount() - 1) {
            startLoading();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    public interface OnRefreshListener {
        void onRefreshing(ListAdapter adapter);
    }

    public interface OnLoadingListener {
        void onLoading(ListAdapter adapter);
    }
}
