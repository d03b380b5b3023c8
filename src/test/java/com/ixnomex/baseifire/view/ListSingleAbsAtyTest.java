/*
 * Checks paging in a ListSingleAbsAty: page 1 loads on start, startLoading appends page 2, a load
 * after the last page adds nothing and leaves the adapter reporting no more data, and startRefresh
 * reloads page 1 and replaces the rows. PagePresenter serves two pages of two rows each and
 * records every page it is asked for. RowAdapter supplies bare TextView rows, and RowListAty
 * connects the activity, adapter and presenter in onCreate.
 */
package com.ixnomex.baseifire.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A list screen pages and refreshes through its presenter. */
@RunWith(RobolectricTestRunner.class)
public class ListSingleAbsAtyTest {

    /** two pages of two rows; the page asked for is recorded */
    public static class PagePresenter extends ListAbsPresenter<String> {
        /**
         * Pages in the order requested; appends lock on the list, and the test reads it once the
         * loads have settled.
         */
        final List<Integer> mRequested = new ArrayList<>();

        PagePresenter(Context context, OnLoadDataListener l, OnListDataListener<String> cb) {
            super(context, l, cb);
        }

        @Override
        protected void doListTask(long taskId, int page) {
            synchronized (mRequested) {
                mRequested.add(page);
            }
            // Setting the current page and a maximum of 2 is what stops a third request:
            // mRequested ends as [1, 2, 1], so loading after page 2 never reaches doListTask.
            mCurrentPage = page;
            mMaxPage = 2;
            // Rows are named from the page, so page 2 gives p2a and p2b, which makes the appended
            // order checkable.
            postListResult(taskId, 0, "", Arrays.asList("p" + page + "a", "p" + page + "b"), page, mListDataListener);
        }
    }

    public static class RowAdapter extends ListAbsViewHolderAdapter<String> {
        RowAdapter(Context context, OnLoadDataListener l) {
            super(context, l);
        }

        @Override
        protected View onGetItemView() {
            return new TextView(mContext);
        }

        @Override
        protected AbsViewHolder onGetViewHolder() {
            // The holder does nothing because the test checks the adapter's data list, never the
            // row views.
            return new AbsViewHolder() {
                @Override
                protected void initView(View view) {
                }

                @Override
                protected void update(String data) {
                }
            };
        }
    }

    public static class RowListAty extends ListSingleAbsAty<String> {
        RowAdapter mAdapter;
        PagePresenter mPresenter;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The adapter gets the activity as its load listener, the presenter gets the adapter
            // as its list listener, and the adapter receives the presenter before setAdapter. No
            // first load is requested here, yet page 1 arrives.
            mAdapter = new RowAdapter(this, this);
            mPresenter = new PagePresenter(this, this, mAdapter);
            mAdapter.setPresenter(mPresenter);
            setAdapter(mAdapter);
        }
    }

    /**
     * Runs the main looper until the adapter holds the given count or 5 s pass, then sleeps 50 ms
     * and runs it once more. When the count is already reached, as in the load after page 2, that
     * extra pass is what lets the "no more" answer arrive before hasMoreData is checked.
     */
    private static void await(ListAbsAdapter<?> adapter, int count) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; adapter.getCount() != count && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pagesOnScrollAndRefreshStartsAgain() throws Exception {
        RowListAty aty = Robolectric.buildActivity(RowListAty.class).setup().get();
        await(aty.mAdapter, 2);
        assertEquals(Arrays.asList("p1a", "p1b"), aty.mAdapter.getData());

        // reaching the end asks the presenter for page 2, added after page 1
        aty.mListView.startLoading();
        await(aty.mAdapter, 4);
        assertEquals(Arrays.asList("p1a", "p1b", "p2a", "p2b"), aty.mAdapter.getData());

        // after the last page the presenter answers "no more" and the rows stay
        aty.mListView.startLoading();
        await(aty.mAdapter, 4);
        assertEquals(4, aty.mAdapter.getCount());
        assertFalse(aty.mAdapter.hasMoreData());

        // pull to refresh: page 1 again, old rows replaced
        aty.mListView.startRefresh();
        await(aty.mAdapter, 2);
        assertEquals(Arrays.asList("p1a", "p1b"), aty.mAdapter.getData());
        // The request log proves the refresh asked for page 1 again, and that no page 3 was ever
        // requested.
        assertEquals(Arrays.asList(1, 2, 1), aty.mPresenter.mRequested);
    }
}
