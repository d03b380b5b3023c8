/*
 * Approves or rejects one plan with an optional opinion; the plan's name and time range are shown
 * for reference. Both buttons share one click handler, which sends the decision for the plan id.
 * On success it toasts the server message, notifies the inherited change listener and closes. The
 * input model is read without a null check, so a plan must be passed in.
 */
package com.ixnomex.baseifire.view.aty.plan;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.plan.PlanApprovalPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.presenter.model.Plan;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.ToastUtil;

/**
 * 审批计划: 通过或驳回, 附意见
 */
public class PlanApprovalAty extends DtlAbsTransferAty<Plan> implements View.OnClickListener {

    private EditText mEtOpinion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_plan_approval);
        setTitle(R.string.plan_operate_approval);
        ((TextView) findViewById(R.id.tv_plan_name)).setText(mInputTModel.getPlanName());
        ((TextView) findViewById(R.id.tv_plan_time)).setText(getString(R.string.plan_time_range, mInputTModel.getStartTime(), mInputTModel.getEndTime()));
        mEtOpinion = (EditText) findViewById(R.id.et_plan_opinion);
        // Only these two buttons use this activity as their click listener, which onClick relies
        // on.
        findViewById(R.id.btn_plan_pass).setOnClickListener(this);
        findViewById(R.id.btn_plan_reject).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 1 通过, 2 驳回
        int approval = v.getId() == R.id.btn_plan_pass ? 1 : 2;
        // A new presenter per click. The opinion is trimmed and may be empty.
        new PlanApprovalPresenter(this, this, new OnGetDataListener<Long>() {
            @Override
            public void onSuccess(String msg, Long data) {
                ToastUtil.showToast(PlanApprovalAty.this, msg);
                // The listener may be absent. The local model is passed unchanged, so receivers
                // must reload to see the new status, as the plan list does.
                if (mDtlDataChangeListener != null) {
                    mDtlDataChangeListener.onDataChanged(mInputTModel);
                }
                finish();
            }
        }, mInputTModel.getPlanId()).approve(approval, mEtOpinion.getText().toString().trim());
    }
}
