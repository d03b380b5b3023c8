/*
 * Shows one user's daily inspection records as a paged, refreshable list that can be narrowed to a
 * date range. The user id comes from the launching intent and is set on the presenter once. Every
 * load goes through the presenter, whose callbacks fill the shared mData list and reset the
 * refresh and load-more states. Pull-to-refresh, clearing the filter and returning from the range
 * picker all restart from the first page via reloadData, while scrolling to the end fetches the
 * next page.
 */
package com.ixnomex.module.trajectory;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListUserInspectRecordDayPresenter;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.presenter.model.UserInspectRecordDay;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.utils.DateFmtUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TrajectoryListAty extends BaseActivity {
    public static final String USER_ID = "user_id";
    public static final String USER_INFO = "user_info";

    /**
     * Backing list for the adapter. Rows change only through this list, and each change is
     * followed by a notify call on the adapter.
     */
    private final List<UserInspectRecordDay> mData = new ArrayList<>();
    private TrajectoryAdapter adapter;

    RelativeLayout screenHolder;
    TextView screenTime;
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;

    private void assignViews() {
        screenHolder = findViewById(R.id.screen_holder);
        screenTime = findViewById(R.id.screen_time);
        recyclerView = findViewById(R.id.list_trajectory);
        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        // Dismissing the filter chip clears the range, so reloadData falls back to the default
        // range.
        findViewById(R.id.close_holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                screenHolder.setVisibility(View.GONE);
                startTime = "";
                endTime = "";
                reloadData();
            }
        });
    }

    /**
     * The chosen filter range. When either value is empty or null, loads use the default range for
     * both ends instead.
     */
    String startTime;
    String endTime;

    ListUserInspectRecordDayPresenter mPresenter;

    @Override
    protected void onSearchBtnClick(View view) {
        startActivityForResult(new Intent(this, TrajectoryScreenActivity.class), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the picker launched with request code 0, and only when it returns result
        // code 0 together with data.
        if (requestCode == 0 && resultCode == 0 && data != null) {
            String tag = data.getStringExtra("selectTag");
            screenHolder.setVisibility(View.VISIBLE);
            // A missing tag shows a fixed fallback label instead of an empty chip.
            screenTime.setText(tag == null ? "\u4e0d\u9650" : tag);
            startTime = data.getStringExtra("selectStartTime");
            endTime = data.getStringExtra("selectEndTime");
            // The list is emptied at once so old rows are not shown while the filtered first page
            // loads.
            mData.clear();
            adapter.notifyDataSetChanged();
            reloadData();
        }
    }

    @Override
    public void showError(String error, int errorCode) {
        // No-more-data is not shown as an error here; onFailed turns it into the end-of-list state
        // instead.
        if (errorCode == ListAbsAdapter.ERR_NO_MORE_DATA) {
            return;
        }
        super.showError(error, errorCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trajectory);
        setTitle("\u5de1\u67e5\u8bb0\u5f55");
        setSearchEnable(true);
        setSearchBtnSrcId(R.drawable.ic_screen);

        // Read before refreshOnFirst, which passes it to the presenter. A missing extra gives 0.
        mUserId = getIntent().getLongExtra(USER_ID, 0);
        assignViews();
        // Order matters: views must be found before listeners are attached, and the adapter must
        // exist before refreshOnFirst changes its load-more state.
        initRefreshLayout();
        initRecyclerView();
        refreshOnFirst();
    }


    private void initRefreshLayout() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                reloadData();
            }
        });
    }

    /**
     * Every full reload sets this flag, and the next successful load clears it, so that result
     * replaces mData instead of being appended. A failed load leaves it set, so the next success
     * still replaces the list.
     */
    private boolean isReload = false;

    /**
     * Restarts paging from the first page and needs the mPresenter that refreshOnFirst creates.
     * Load-more is switched off so a page request cannot overlap the refresh; the presenter
     * callbacks switch it back on.
     */
    private void reloadData() {
        isReload = true;
        mPresenter.cleanPage();
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            mPresenter.setTime(startTime, endTime);
        } else {
            mPresenter.setTime(getDefaultStartTime(), getDefaultEndTime());
        }
        refreshLayout.setRefreshing(true);
        adapter.setEnableLoadMore(false);
        mPresenter.load();
    }

    private long mUserId = 0;

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TrajectoryAdapter(R.layout.item_trajectory, mData);
        // The empty view is attached to the RecyclerView's parent and is shown while mData has no
        // rows.
        adapter.setEmptyView(R.layout.item_trajectory_empty, (ViewGroup) recyclerView.getParent());
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Pull-to-refresh is disabled while the next page loads, so a reload cannot run at
                // the same time; both callbacks enable it again.
                refreshLayout.setEnabled(false);
                mPresenter.load();
            }
        }, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(TrajectoryListAty.this, TrajectoryMapAty.class);
                intent.putExtra(USER_ID, mUserId);
                // Passes the tapped day's record itself, cast to Parcelable to fit the extra.
                intent.putExtra(USER_INFO, (Parcelable) mData.get(position));
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void refreshOnFirst() {
        // Creates the presenter and its callbacks once, then fetches the first page for the
        // default range. Every later load reuses this presenter.
        mPresenter = new ListUserInspectRecordDayPresenter(getCurrentAty(), this,
                new OnListDataListener<UserInspectRecordDay>() {
                    @Override
                    public void onSuccess(String msg, List<UserInspectRecordDay> data, int extra) {
                        if (isReload) {
                            mData.clear();
                            isReload = false;
                        }
                        mData.addAll(data);
                        adapter.loadMoreComplete();
                        adapter.notifyDataSetChanged();
                        adapter.setEnableLoadMore(true);
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setEnabled(true);
                        // A page shorter than 20 rows is taken as the last one. For example, 7
                        // rows marks the end, while exactly 20 rows leaves loading more open.
                        if (data.size() < 20) {
                            adapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onFailed(String error, int errorCode, int extra)
                    {
                        // Clears the loading states as onSuccess does, but leaves mData as it was.
                        adapter.loadMoreComplete();
                        adapter.setEnableLoadMore(true);
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setEnabled(true);
                        if (errorCode == ListAbsAdapter.ERR_NO_MORE_DATA) {
                            adapter.loadMoreEnd();
                        }
                    }
                });

        mPresenter.setSearchId(mUserId);
        mPresenter.setTime(getDefaultStartTime(), getDefaultEndTime());
        refreshLayout.setRefreshing(true);
        adapter.setEnableLoadMore(false);
        mPresenter.load();
    }

    /**
     * End of the default range: today's date, formatted by DateFmtUtil.formatSim.
     */
    private String getDefaultEndTime() {
        Calendar calendar = Calendar.getInstance();
        return DateFmtUtil.formatSim(calendar.getTime());
    }

    private String getDefaultStartTime() {
        return "2018-01-01";
    }

    public static class TrajectoryAdapter extends BaseQuickAdapter<UserInspectRecordDay, BaseViewHolder> {


        public TrajectoryAdapter(int layoutResId, @Nullable List<UserInspectRecordDay> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, UserInspectRecordDay item) {
            // Binds one day's record: the date, the time difference, the start time after a fixed
            // prefix, and the total, disqualified and qualified record counts.
            helper.setText(R.id.date, simplifyDate(item.getActualDate()));
            helper.setText(com.bumptech.glide.R.id.time, item.getTimeDiff());
            helper.setText(R.id.start_time, "开始巡查：" + item.getActualDateStart());
            helper.setText(R.id.cpn_num, "" + item.getRecordCount());
            helper.setText(R.id.yh_num, "" + item.getRecordDisqualifiedCount());
            helper.setText(R.id.hg_num, "" + item.getRecordQualifiedCount());
            // The disqualified count is drawn in the darker grey when it is nonzero and in the
            // lighter grey when it is zero, so days with problems stand out.
            if (item.getRecordDisqualifiedCount() != 0) {
                helper.setTextColor(R.id.yh_num, Color.parseColor("#303030"));
            } else {
                helper.setTextColor(R.id.yh_num, Color.parseColor("#909090"));
            }
        }



        /**
         * Drops the year when it matches the current year. A date starting with this year's four
         * digits loses its first five characters, which are the year and the separator after it;
         * dates from other years are returned unchanged.
         */
        private String simplifyDate(String originDate) {
            if (originDate.startsWith(new SimpleDateFormat("yyyy", Locale.CHINA).format(new Date(System.currentTimeMillis())))) {
                return originDate.substring(5);
            }
            return originDate;
        }

    }

}
