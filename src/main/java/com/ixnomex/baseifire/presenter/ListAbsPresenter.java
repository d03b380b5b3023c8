/*
 * Base for paged lists: each task requests page mCurrentPage + 1 and passes that number as
 * taskSubId to doListTask and on to the listener. refresh invalidates earlier tasks and resets
 * paging before starting page 1; load starts the next page only when hasNextPage allows it and
 * otherwise reports -13 at once. postListResult adapts OnListDataListener to the OnGetDataListener
 * that postResult uses.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.R;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * 分页列表 presenter 基类: load 取下一页, refresh 从第一页重新取
 * doListTask 与回调中的 taskSubId 为请求的页码(从 1 开始), 没有更多数据时回调 -13
 */
public abstract class ListAbsPresenter<T> extends CondPresenter {

    private static final int ERR_NO_MORE_DATA = -13;

    protected OnListDataListener<T> mListDataListener;

    protected ListAbsPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<T> listDataListener) {
        super(context, loadListener);
        this.mListDataListener = listDataListener;
    }

    protected abstract void doListTask(long taskId, int taskSubId);

    @Override
    protected void doTask(long taskId) {
        doListTask(taskId, mCurrentPage + 1);
    }

    /**
     * 加载下一页
     */
    public void load() {
        if (hasNextPage()) {
            startTask();
        } else {
            // No request is made; a fresh id keeps this reply valid, and it carries the page
            // number that would have been asked for.
            postListResult(newTaskId(), ERR_NO_MORE_DATA, R.string.err_no_more_data, null, mCurrentPage + 1, mListDataListener);
        }
    }

    /**
     * 从第一页重新加载
     */
    public void refresh() {
        // The reset must come first: onParamChanged sets the threshold to the last issued id, so a
        // task started before it would be dropped too.
        cleanPage();
        startTask();
    }

    public void cleanPage() {
        onParamChanged();
    }

    @Override
    protected void onParamChanged() {
        super.onParamChanged();
        // Every invalidation also resets paging, so each caller that invalidates restarts from the
        // first page.
        resetPage();
    }

    /**
     * @return false 任务已作废(参数改变或已销毁), 结果不回调
     */
    protected boolean postListResult(final long taskId, final int flag, final String msg, final List<T> data, final int taskSubId, final OnListDataListener<T> listener) {
        // Checked here as well as at delivery so the caller learns at once whether to update
        // paging; obj is null because the data travels inside the wrapper.
        if (!isValid(taskId))
            return false;
        postResult(taskId, flag, msg, null, listener == null ? null : new OnGetDataListener<Object>() {
            @Override
            public void onSuccess(String msg, Object obj) {
                listener.onSuccess(msg, data, taskSubId);
            }

            @Override
            public void onFailed(String msg, int errCode, Object obj) {
                listener.onFailed(msg, errCode, taskSubId);
            }
        });
        return true;
    }

    protected boolean postListResult(long taskId, int flag, int msgResId, List<T> data, int taskSubId, OnListDataListener<T> listener) {
        return postListResult(taskId, flag, mContext.getString(msgResId), data, taskSubId, listener);
    }
}
