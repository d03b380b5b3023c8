/*
 * Shows one plan read-only: name, time range, status, description and one line per sub-plan. The
 * fields are refilled from the inherited input model on every resume. The more button appears only
 * for a plan whose button permission is nonzero. Its click hands the plan and the inherited change
 * listener to the plan handler, which presents the operations.
 */
package com.ixnomex.baseifire.view.aty.plan;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.presenter.model.Plan;
import com.ixnomex.presenter.model.SubPlan;
import com.ixnomex.todo.TaskPlanHandler;
import com.ixnomex.utils.CommUtil;

/**
 * 计划详情; 右上按钮列出该计划可做的操作(审批、接受、新建子计划、删除...)
 */
public class DtlPlanAty extends DtlAbsTransferAty<Plan> {

    /**
     * One handler for the life of the activity, reused on every more-button click.
     */
    private TaskPlanHandler mHandler = new TaskPlanHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_dtl_plan);
        setTitle(R.string.plan_detail);
        // With a null model or a permission of 0 the button is left as the base class set it, so
        // no operation menu is offered.
        if (mInputTModel != null && mInputTModel.getButtonPermission() != 0) {
            setRigtBtnSrcId(R.mipmap.barbtn_more);
            setRightBtnVisibility(View.VISIBLE);
        }
    }

    /**
     * 每次回到详情都按计划数据重填: 编辑、新建子计划后显示改动后的值
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Without a model the views keep their layout defaults.
        if (mInputTModel == null) {
            return;
        }
        ((TextView) findViewById(R.id.tv_plan_name)).setText(mInputTModel.getPlanName());
        ((TextView) findViewById(R.id.tv_plan_time)).setText(getString(R.string.plan_time_range, mInputTModel.getStartTime(), mInputTModel.getEndTime()));
        ((TextView) findViewById(R.id.tv_plan_status)).setText(mInputTModel.getPlanStatusName());
        ((TextView) findViewById(R.id.tv_plan_describe)).setText(mInputTModel.getDescribe());
        // Each sub-plan adds one "start to end" line formatted like the plan's own range; the
        // final trim drops the last newline. Two sub-plans give two lines with no trailing break;
        // a null or empty list gives empty text.
        StringBuilder subPlans = new StringBuilder();
        if (!CommUtil.isEmptyList(mInputTModel.getSubPlanList())) {
            for (SubPlan subPlan : mInputTModel.getSubPlanList()) {
                subPlans.append(getString(R.string.plan_time_range, subPlan.getStartTime(), subPlan.getEndTime())).append('\n');
            }
        }
        ((TextView) findViewById(R.id.tv_plan_sub)).setText(subPlans.toString().trim());
    }

    @Override
    protected void onRightBtnClick(View v) {
        // The shared listener lets whatever the handler opens report changes back to the screen
        // that opened this detail.
        mHandler.showFunctions(this, mInputTModel, mDtlDataChangeListener);
    }
}
