/*
 * Inflates the plan information form and exposes its fields. Callers prefill the dates or a whole
 * existing plan, set the type text, and read back the trimmed title, dates and description.
 */
package com.ixnomex.baseifire.view.element.plan;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.presenter.model.Plan;

/**
 * 计划基本信息: 类型、标题、起止日期(yyyy-MM-dd)、说明
 */
public class ElementInfo extends ElementPlanBase {
    /**
     * Display only; no getter reads the type back.
     */
    private TextView mTvType;
    private EditText mEtTitle;
    private EditText mEtStart;
    private EditText mEtEnd;
    private EditText mEtDescribe;

    public ElementInfo(Context context, OnCheckMoreListener listener) {
        super(context, listener);
        mRootView = View.inflate(context, R.layout.element_plan_info, null);
        mTvType = (TextView) mRootView.findViewById(R.id.tv_plan_type);
        mEtTitle = (EditText) mRootView.findViewById(R.id.et_plan_title);
        mEtStart = (EditText) mRootView.findViewById(R.id.et_plan_start);
        mEtEnd = (EditText) mRootView.findViewById(R.id.et_plan_end);
        mEtDescribe = (EditText) mRootView.findViewById(R.id.et_plan_describe);
    }

    /**
     * 建议的开始日期
     */
    public void setRecommendTime(String time) {
        // Only prefills the field; the user can still edit it, and nothing here checks the date.
        mEtStart.setText(time);
    }

    /**
     * 结束日期不晚于父计划的结束日期: 先填为该日期
     */
    public void setLimitTime(String time) {
        mEtEnd.setText(time);
    }

    /**
     * 编辑已有计划: 填入它的标题、日期与说明
     */
    public void setData(Plan plan) {
        // Overwrites any dates set by setRecommendTime or setLimitTime, so call it after them when
        // editing an existing plan.
        mEtTitle.setText(plan.getPlanName());
        mEtStart.setText(plan.getStartTime());
        mEtEnd.setText(plan.getEndTime());
        mEtDescribe.setText(plan.getDescribe());
    }

    public void setType(String type) {
        mTvType.setText(type);
    }

    public String getTitle() {
        // Each getter trims, so a field holding only spaces returns an empty string.
        return mEtTitle.getText().toString().trim();
    }

    public String getStartDate() {
        return mEtStart.getText().toString().trim();
    }

    public String getEndDate() {
        return mEtEnd.getText().toString().trim();
    }

    public String getDescribe() {
        return mEtDescribe.getText().toString().trim();
    }
}
