/*
 * Builds the temporary plan form from an info element and save and submit buttons, both routed to
 * savePlan through the base listener. Editing fills the form from the input model and keeps its
 * plan id; a new plan uses id 0. After the plan uploads, the caller's listener gets either the new
 * plan or the updated input model, and the screen closes.
 */
package com.ixnomex.baseifire.view.aty.plan;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.plan.SavePlanPresenter;
import com.ixnomex.baseifire.view.element.plan.ElementButtons;
import com.ixnomex.baseifire.view.element.plan.ElementInfo;
import com.ixnomex.presenter.model.Plan;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.todo.TaskPlanHandler;
import com.ixnomex.utils.ToastUtil;

/**
 * 临时计划: 新建, 或编辑(保存/提交/实施)未提交的计划
 */
public class AddTempPlanAty extends AddAbsPlanAty {

    public static final String KEY_TEMP_PLAN_TYPE = "KEY_TEMP_PLAN_TYPE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle(this.getString(R.string.plan_add_temp));
        int divideDist = this.getResources().getDimensionPixelOffset(R.dimen.divide_distance_middle);
        LinearLayout llyt = new LinearLayout(this);
        llyt.setOrientation(LinearLayout.VERTICAL);
        llyt.setPadding(divideDist, divideDist, divideDist, 0);

        // The plan type comes from the launch extra, 0 if absent, and is copied onto every saved
        // plan.
        mPlanType = getIntent().getIntExtra(KEY_TEMP_PLAN_TYPE, 0);
        mElementInfo = new ElementInfo(this, mCheckMoreListener);
        mElementInfo.setType(getString(R.string.plan_type_temp));
        if (mInputTModel != null) {
            // The plan id is narrowed to int; a new plan leaves mInputPlanId at 0.
            mInputPlanId = (int) mInputTModel.getPlanId();
            mElementInfo.setData(mInputTModel);
        }
        LinearLayout.LayoutParams infoPm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        infoPm.bottomMargin = divideDist;
        llyt.addView(mElementInfo.getRootView(), infoPm);

        ElementButtons elementBtns = new ElementButtons(this, mCheckMoreListener);
        elementBtns.setBtnDivide(divideDist);
        // The bit flags combine save and submit; no delete button is requested.
        elementBtns.setBtnFunctions(TaskPlanHandler.PLAN_FUNC_SAVE | TaskPlanHandler.PLAN_FUNC_SUBMIT);
        llyt.addView(elementBtns.getRootView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mLayout.setTopperView(llyt, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void deletePlan() {

    }

    @Override
    protected void savePlan(int state) {
        // Title, start date and end date are required; the description may be empty.
        if (mElementInfo.getTitle().isEmpty() || mElementInfo.getStartDate().isEmpty() || mElementInfo.getEndDate().isEmpty()) {
            ToastUtil.showToast(this, getString(R.string.err_input_emtpy));
            return;
        }
        final Plan plan = new Plan();
        plan.setPlanId(mInputPlanId);
        plan.setPlanType(mPlanType);
        plan.setPlanName(mElementInfo.getTitle());
        plan.setStartTime(mElementInfo.getStartDate());
        plan.setEndTime(mElementInfo.getEndDate());
        plan.setDescribe(mElementInfo.getDescribe());
        new SavePlanPresenter(this, this, new OnGetDataListener<Long>() {
            @Override
            public void onSuccess(String msg, Long resultId) {
                ToastUtil.showToast(AddTempPlanAty.this, msg);
                if (mDtlDataChangeListener != null) {
                    // No input model means a new plan, so the built plan is reported as added.
                    if (mInputTModel == null) {
                        mDtlDataChangeListener.onDataAdd(plan);
                    } else {
                        // 交回保存后的值
                        mInputTModel.setPlanName(plan.getPlanName());
                        mInputTModel.setStartTime(plan.getStartTime());
                        mInputTModel.setEndTime(plan.getEndTime());
                        mInputTModel.setDescribe(plan.getDescribe());
                        mDtlDataChangeListener.onDataChanged(mInputTModel);
                    }
                }
                // Closes after any successful upload, with or without a listener.
                finish();
            }
        }, state).upload(plan);
    }
}
