/*
 * Lists the review log of one building; each row shows the log type name, its time, the author and
 * an optional description. The adapter can be built without a context and attached later through
 * onAttach, which stores the context and listener and creates the paging presenter. When a context
 * is given, the constructor calls onAttach itself. The nested presenter fetches one page per task
 * for the fixed building id and hands the result back to this adapter.
 */
package com.ixnomex.baseifire.view.aty.building;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.baseifire.view.ListSimpleAty;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.presenter.model.building.BuildInfoLog;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * 一栋建筑的审核记录(ListSimpleAty 显示); 可先不带 context 建好, 界面打开时 onAttach 再建 presenter
 */
public class ListBuildingInfoLogAdapter extends ListAbsViewHolderAdapter<BuildInfoLog> implements ListSimpleAty.OnAttachListener {

    /**
     * Fixed at construction; every page request and the presenter built in onAttach use it.
     */
    private final long mBuildingId;

    public ListBuildingInfoLogAdapter(Context context, OnLoadDataListener loadListener, long buildingId) {
        super(context, loadListener);
        mBuildingId = buildingId;
        // With a null context no presenter exists yet, so onAttach must run before any loading.
        if (context != null) {
            onAttach(context, loadListener);
        }
    }

    @Override
    public void onAttach(Context context, OnLoadDataListener listener) {
        mContext = context;
        mOnLoadDataListener = listener;
        // The presenter is built here rather than in the constructor because it needs the context.
        super.setPresenter(new ListBuildingInfoLogPresenter(context, listener, this, mBuildingId));
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.list_building_log);
    }

    @Override
    protected View onGetItemView() {
        // Reuses the item_agency row layout; initView adjusts it for log entries.
        return View.inflate(mContext, R.layout.item_agency, null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected boolean isSameId(BuildInfoLog t1, BuildInfoLog t2) {
        // Two rows count as the same entry when their log ids match.
        return t1.getLogId() == t2.getLogId();
    }

    private class ViewHolder extends AbsViewHolder {
        private TextView name;
        private TextView nameAssist;
        private TextView count;

        @Override
        protected void initView(View view) {
            ((ImageView) view.findViewById(R.id.detail)).setImageResource(R.mipmap.icon_dtlmenu_building);
            name = (TextView) view.findViewById(R.id.name);
            nameAssist = (TextView) view.findViewById(R.id.name_assist);
            count = (TextView) view.findViewById(R.id.count);
            // The more view of the shared layout is hidden and the count is cleared in update,
            // since log rows lead nowhere.
            view.findViewById(R.id.more).setVisibility(View.GONE);
        }

        @Override
        protected void update(BuildInfoLog data) {
            name.setText(data.getTypeName());
            // The description is added after a space only when it is not null. For example, stamp
            // T, user U and no description give "T-U".
            nameAssist.setText(data.getCreateStamp() + "-" + data.getCreateUserName()
                    + (data.getDesc() == null ? "" : " " + data.getDesc()));
            count.setText("");
        }

        /**
         * Clicks do nothing, so log rows open no detail.
         */
        @Override
        public void onClick(View v) {
        }
    }

    private static class ListBuildingInfoLogPresenter extends ListAbsPresenter<BuildInfoLog> {
        private final long mBuildingId;

        ListBuildingInfoLogPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<BuildInfoLog> listener, long buildingId) {
            super(context, loadListener, listener);
            mBuildingId = buildingId;
        }

        @Override
        protected void doListTask(long taskId, int taskSubId) {
            // Asks for page mCurrentPage + 1 with mPageSize rows for the login user, login agency
            // and this building.
            ApiResponse<List<BuildInfoLog>> response = mApiImpl.getBuildingInfoLogList(getLoginUserId(), getLoginAgencyId(), mBuildingId,
                    mCurrentPage + 1, mPageSize);
            // Page bookkeeping runs only when postListResult reports the result as posted.
            if (postListResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), taskSubId, mListDataListener)) {
                checkListPage(response);
            }
        }
    }
}
