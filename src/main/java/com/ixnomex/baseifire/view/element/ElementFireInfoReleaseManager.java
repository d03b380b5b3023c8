/*
 * Drives a pull-to-refresh list through ListFireInfoReleaseManagerAdapter, giving the adapter a
 * date range plus the search id and type supplied at construction. The constructor stores the
 * search values, looks up the views, then builds the adapter with this week's Monday-to-Sunday
 * range. Tapping the time label opens a range picker; a new range rewrites mStartDate and
 * mEndDate, updates the label and passes the range to the adapter before refreshing it.
 * Pull-to-refresh and refreshData also go to the adapter's refresh.
 */
package com.ixnomex.baseifire.view.element;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.baseifire.view.DatePickerDialog;
import com.ixnomex.baseifire.view.adapter.ListFireInfoReleaseManagerAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.DateFmtUtil;

import java.util.Calendar;
import java.util.Date;

public class ElementFireInfoReleaseManager extends ElementBase implements View.OnClickListener {
    private LinearLayout mLlytTime;
    private TextView mTvTime;
    private ListViewExt mListView;

    private ListFireInfoReleaseManagerAdapter mAdapter;
    /**
     * Range bounds kept as strings; onClick parses them back into dates to preselect the picker,
     * so they must stay in a form DateFmtUtil.parserString2Date can read.
     */
    private String mStartDate, mEndDate;
    private long mSearchId;
    private int mSearchType;

    public ElementFireInfoReleaseManager(Context context, OnLoadDataListener listener, long searchId, int searchType) {
        super(context, R.layout.element_fire_info_release_manager, listener);
        // The search values are stored before setListener runs, because it passes them to the
        // adapter.
        mSearchId = searchId;
        mSearchType = searchType;
        assignViews();
        setListener();
    }

    private void assignViews() {
        mLlytTime = (LinearLayout) mElement.findViewById(R.id.llyt_time);
        mTvTime = (TextView) mElement.findViewById(R.id.tv_time);
        mListView = (ListViewExt) mElement.findViewById(R.id.list_fire_info);
    }

    private void setListener() {

        // Default range: Monday of the current week through the following Sunday
        Calendar calendar = Calendar.getInstance();
        // With weeks starting on Monday, setting DAY_OF_WEEK to Monday moves back within the
        // current week; on a Sunday the start falls six days earlier and the end, six days after
        // it, is that same Sunday.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        mStartDate = DateFmtUtil.formatSim(calendar.getTime());
        calendar.add(Calendar.DAY_OF_YEAR, 6);
        mEndDate = DateFmtUtil.formatSim(calendar.getTime());
        mTvTime.setText(mStartDate + " ～ " + mEndDate);

        mAdapter = new ListFireInfoReleaseManagerAdapter(mContext, mOnLoadDataListener, mSearchId, mSearchType);
        mAdapter.setTime(mStartDate, mEndDate);
        mListView.setAdapter(mAdapter);
        mLlytTime.setOnClickListener(this);
        // Load-more paging is turned off; pull-to-refresh is on and handled by the listener set
        // below.
        mListView.setUseExternalLoading(false);
        mListView.setEnableLoad(false);
        mListView.setUseExternalRefresh(true);
        mListView.setEnableRefresh(true);
        mListView.setRefreshListener(new ListViewExt.OnRefreshListener() {
            @Override
            public void onRefreshing(ListAdapter adapter) {
                if(mAdapter != null)
                    mAdapter.refresh();
            }
        });
        // Clearing the divider drawable resets the ListView divider height, so the spacing height
        // is set afterwards to leave a plain gap between rows.
        mListView.setDivider(null);
        mListView.setDividerHeight(mContext.getResources().getDimensionPixelOffset(R.dimen.edge_distance_small));
    }

    public void refreshData() {
        if(mAdapter != null)
            mAdapter.refresh();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llyt_time) {
            Date startDate = DateFmtUtil.parserString2Date(mStartDate);
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(startDate);


            Date endDate = DateFmtUtil.parserString2Date(mEndDate);
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(endDate);


            DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker startDatePicker, int startYear, int startMonth, int startDayOfMonth, DatePicker endDatePicker, int endYear, int endMonth, int endDayOfMonth) {
                    // The picked range replaces both strings, joined as year-month-day from the
                    // values the dialog delivers; then the label and the adapter are updated and
                    // the list is reloaded.
                    mStartDate = startYear + "-" + (startMonth) + "-" + startDayOfMonth;
                    mEndDate = endYear + "-" + (endMonth) + "-" + endDayOfMonth;
                    mTvTime.setText(mStartDate + " ～ " + mEndDate);
                    if (mAdapter != null) {
                        mAdapter.setTime(mStartDate, mEndDate);
                        mAdapter.refresh();
                    }
                }
            }, startCalendar, endCalendar, true);
            datePickerDialog.show();
        }
    }

    @Override
    public IPresenter getPresenter() {
        // No presenter; loading is left to the adapter.
        return null;
    }
}
