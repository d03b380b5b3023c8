/*
 * Shows a plain list of FireStatic items from ListFireStaticAdapter, with the load-more and
 * pull-to-refresh gestures turned off, no divider drawable, a large gap between rows and side
 * padding sized from resources.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.ListFireStaticAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.FireStatic;

public class ListFireStaticAty extends ListSingleAbsAty<FireStatic> {

    private ListFireStaticAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.main_home_fireinfo);

        mAdapter = new ListFireStaticAdapter(this, this);
        // The adapter is created and set only after super.onCreate has run.
        setAdapter(mAdapter);
    }

    @Override
    protected void onListViewPrepare(ListViewExt listView) {
        super.onListViewPrepare(listView);
        // Load-more and refresh are both disabled and neither is routed to an external listener,
        // so the list shows only what the adapter supplies.
        listView.setEnableLoad(false);
        listView.setUseExternalLoading(false);
        listView.setEnableRefresh(false);
        listView.setUseExternalRefresh(false);
        listView.setDivider(null);
        listView.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.divide_distance_big));
        int padding = getResources().getDimensionPixelOffset(R.dimen.image_edge_loading4actionbar);
        listView.setPadding(padding, 0, padding, 0);
    }
}
