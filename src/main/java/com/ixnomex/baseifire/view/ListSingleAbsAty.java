/*
 * Base for screens with exactly one list. setAdapter builds the list view on first use, binds the
 * adapter and loads its first page; getCurrentAdapter and onDestroy use the last adapter passed
 * in.
 */
package com.ixnomex.baseifire.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;

/**
 * 只有一个列表的界面
 */
public abstract class ListSingleAbsAty<T> extends ListAbsAty<T> {

    protected ListViewExt mListView;
    private ListAbsAdapter<T> mListAdapter;

    /**
     * 显示列表并取第一页
     */
    protected void setAdapter(ListAbsAdapter<T> adapter) {
        mListAdapter = adapter;
        if (mListView == null) {
            mListView = (ListViewExt) View.inflate(this, R.layout.com_listview, null);
            LinearLayout frame = (LinearLayout) findViewById(R.id.root_frame);
            // Height 0 with weight 1 makes the list fill whatever space root_frame leaves after
            // its other children.
            frame.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        bindListView(mListView, adapter);
        adapter.refresh();
    }

    @Override
    protected ListAbsAdapter<T> getCurrentAdapter() {
        return mListAdapter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mListAdapter != null) {
            // Only the most recent adapter is destroyed here; adapters replaced by earlier
            // setAdapter calls are not tracked.
            mListAdapter.destory();
        }
    }
}
