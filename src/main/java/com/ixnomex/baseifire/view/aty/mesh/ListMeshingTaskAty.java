/*
 * Lists grid inspection tasks for one unit or grid and shows summary counts above the list. Launch
 * extras give the search id, the task type and the search type. The adapter builds a TaskPresenter
 * that holds the first two, and onCreate then sets the search type and the counts TextView on it
 * before the adapter is attached. Each presenter refresh reloads the list pages and also the
 * counts for the same filters and date range. Tapping a task opens its detail screen.
 */
package com.ixnomex.baseifire.view.aty.mesh;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.baseifire.presenter.mesh.MeshTaskListInfoPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.commom.DetailView;
import com.ixnomex.presenter.model.GridInspectTask;
import com.ixnomex.presenter.model.GridTask;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * 网格巡查任务列表: searchId 单位或网格, SearchGridTaskType 任务类型(已检查/正常/一般/较大...), SearchType 查询类型;
 * 列表之上是这些任务的统计数
 */
public class ListMeshingTaskAty extends ListSingleAbsAty<GridInspectTask> {

    protected TaskAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mesh_task_list);
        mAdapter = new TaskAdapter(this, this, getIntent().getLongExtra("searchId", 0),
                getIntent().getIntExtra("SearchGridTaskType", 0));
        // 列表之上: 任务的统计数
        TaskPresenter presenter = (TaskPresenter) mAdapter.getPresenter();
        presenter.mSearchType = getIntent().getIntExtra("SearchType", 0);
        // The counts use a plain TextView appended to root_frame.
        presenter.mFigures = new TextView(this);
        ((LinearLayout) findViewById(R.id.root_frame)).addView(presenter.mFigures);
        super.setAdapter(mAdapter);
    }

    @Override
    protected void onItemClick(GridInspectTask task, DtlAbsTransferAty.OnDtlDataChangeListener<GridInspectTask> callback) {
        DtlMeshTaskAty.start(this, task, callback, DtlMeshTaskAty.class);
    }

    /**
     * 按行显示任务的单位、地址、日期和状态
     */
    static class TaskAdapter extends ListAbsViewHolderAdapter<GridInspectTask> {
        /**
         * Each pair is a model field name and a row label; one DetailView row per pair is filled
         * from that field of the task.
         */
        private static final String[][] FIELDS = {{"agencyName", "单位"}, {"address", "地址"}, {"taskDate", "日期"}, {"taskStatusName", "状态"}};

        TaskAdapter(Context context, OnLoadDataListener listener, long searchId, int searchGridTaskType) {
            super(context, listener);
            TaskPresenter presenter = new TaskPresenter(context, listener, this);
            presenter.mSearchId = searchId;
            presenter.mSearchGridTaskType = searchGridTaskType;
            setPresenter(presenter);
        }

        @Override
        protected View onGetItemView() {
            LinearLayout layout = new LinearLayout(mContext);
            // A vertical container; initView adds the rows to it.
            layout.setOrientation(LinearLayout.VERTICAL);
            return layout;
        }

        @Override
        protected AbsViewHolder onGetViewHolder() {
            return new AbsViewHolder() {
                private DetailView[] mRows = new DetailView[FIELDS.length];

                @Override
                protected void initView(View view) {
                    for (int i = 0; i < FIELDS.length; i++) {
                        DetailView.DetailConfig config = new DetailView.DetailConfig();
                        config.field = FIELDS[i][0];
                        config.name = FIELDS[i][1];
                        config.editable = false;
                        // The rows are read-only: not editable and disabled.
                        mRows[i] = new DetailView(mContext, config, -1, null);
                        mRows[i].setEnable(false);
                        ((LinearLayout) view).addView(mRows[i].getView());
                    }
                }

                @Override
                protected void update(GridInspectTask task) {
                    for (DetailView row : mRows) {
                        // Every row refreshes from the same task, each one reading its own
                        // configured field.
                        row.fillContent(task);
                    }
                }
            };
        }

        @Override
        protected boolean isSameId(GridInspectTask m1, GridInspectTask m2) {
            return false;
        }
    }

    static class TaskPresenter extends ListAbsPresenter<GridInspectTask> {
        long mSearchId;
        int mSearchGridTaskType;
        int mSearchType;
        TextView mFigures;
        /**
         * Counts the requests started by refresh; only the reply that matches the latest number is
         * shown.
         */
        private int mFigureRequests;

        TaskPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<GridInspectTask> listener) {
            super(context, loadListener, listener);
        }

        /**
         * 列表重取时, 统计数 (MeshTaskListInfoPresenter) 也按同一单位、类型和起止日期重取, 只显示最近一次的
         */
        @Override
        public void refresh() {
            super.refresh();
            // Example: two quick refreshes give requests 1 and 2; if reply 1 arrives after refresh
            // 2, then 1 != 2 and it is dropped.
            final int request = ++mFigureRequests;
            MeshTaskListInfoPresenter info = new MeshTaskListInfoPresenter(mContext, null, mSearchType, mSearchId, mSearchGridTaskType,
                    new OnGetDataListener<GridTask>() {
                        @Override
                        public void onSuccess(String msg, GridTask task) {
                            // mFigures is null until onCreate assigns it, so replies that arrive
                            // earlier are skipped.
                            if (request == mFigureRequests && mFigures != null) {
                                mFigures.setText(mContext.getString(R.string.mesh_count_report, task.getTaskCount(), task.getInspectedCount(),
                                        task.getQualifiedCount(), task.getCommonCount(), task.getSeriousCount()));
                            }
                        }
                    });
            // The dates are set before get, so the counts cover the list's range.
            info.setTime(mStartDate, mEndDate);
            info.get();
        }

        @Override
        protected void doListTask(long taskId, int taskSubId) {
            ApiResponse<List<GridInspectTask>> response = mApiImpl.getMeshTaskList(getLoginUserId(), getLoginAgencyId(), mSearchId,
                    mCurrentPage + 1, mPageSize, mStartDate, mEndDate, 0, 0, mSearchGridTaskType, 0, mSearchKey);
            // checkListPage runs only when postListResult accepts the result.
            if (postListResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), taskSubId, mListDataListener)) {
                checkListPage(response);
            }
        }
    }
}
