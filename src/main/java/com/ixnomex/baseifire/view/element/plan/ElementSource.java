/*
 * Shows a read-only summary of the source plan: its name, time range and status, filled from a
 * Plan by setData.
 */
package com.ixnomex.baseifire.view.element.plan;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.presenter.model.Plan;

/**
 * 来源计划(新建子计划时的父计划)
 */
public class ElementSource extends ElementPlanBase {
    private TextView mTvName;
    private TextView mTvTime;
    private TextView mTvStatus;

    public ElementSource(Context context, OnCheckMoreListener listener) {
        super(context, listener);
        // Inflated without a parent, so the caller attaches getRootView to its own layout.
        mRootView = View.inflate(context, R.layout.element_plan_source, null);
        mTvName = (TextView) mRootView.findViewById(R.id.tv_plan_source_name);
        mTvTime = (TextView) mRootView.findViewById(R.id.tv_plan_source_time);
        mTvStatus = (TextView) mRootView.findViewById(R.id.tv_plan_source_status);
    }

    public void setData(Plan plan) {
        mTvName.setText(plan.getPlanName());
        // plan_time_range receives the start time and the end time as its two arguments, in that
        // order.
        mTvTime.setText(mContext.getString(R.string.plan_time_range, plan.getStartTime(), plan.getEndTime()));
        mTvStatus.setText(plan.getPlanStatusName());
    }
}
