/*
 * Shows plans in a list. The constructor attaches a ListPlanPresenter that loads the data into
 * this adapter. Each item_plan row is filled with the plan's name, its start and end time through
 * a formatted string, and its status name.
 */
package com.ixnomex.baseifire.view.adapter.plan;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.plan.ListPlanPresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.presenter.model.Plan;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 计划列表: 名称、起止时间、状态
 */
public class ListPlanAdapter extends ListAbsViewHolderAdapter<Plan> {

    public ListPlanAdapter(Context context, OnLoadDataListener listener) {
        super(context, listener);
        setPresenter(new ListPlanPresenter(context, listener, this));
    }

    @Override
    protected boolean isSameId(Plan p1, Plan p2) {
        // Two rows count as the same plan when their plan ids match, whatever their other fields
        // hold.
        return p1.getPlanId() == p2.getPlanId();
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_plan, null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new AbsViewHolder() {
            TextView name;
            TextView time;
            TextView status;

            @Override
            protected void initView(View view) {
                name = (TextView) view.findViewById(R.id.tv_plan_name);
                time = (TextView) view.findViewById(R.id.tv_plan_time);
                status = (TextView) view.findViewById(R.id.tv_plan_status);
            }

            @Override
            protected void update(Plan plan) {
                name.setText(plan.getPlanName());
                // Start and end are passed as the two format arguments of plan_time_range, so
                // their display order follows that string.
                time.setText(mContext.getString(R.string.plan_time_range, plan.getStartTime(), plan.getEndTime()));
                status.setText(plan.getPlanStatusName());
            }
        };
    }
}
