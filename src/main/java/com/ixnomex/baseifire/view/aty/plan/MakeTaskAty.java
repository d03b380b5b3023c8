/*
 * Generates inspection tasks for one plan. Two text fields start with the plan's start and end
 * times and can be edited. The make button builds a presenter for the plan id, passes the trimmed
 * times and starts the request; on success it shows the server's message and closes. onCreate
 * reads the input model without a null check, so this screen must be started with a plan.
 */
package com.ixnomex.baseifire.view.aty.plan;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.plan.MakeTaskPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.presenter.model.Plan;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.ToastUtil;

/**
 * 按计划生成检查任务: 维护任务的起止时间(先填为计划的起止时间)
 */
public class MakeTaskAty extends DtlAbsTransferAty<Plan> {

    private EditText mEtStart;
    private EditText mEtEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_make_task);
        setTitle(R.string.plan_make_task);
        mEtStart = (EditText) findViewById(R.id.et_task_start);
        mEtEnd = (EditText) findViewById(R.id.et_task_end);
        // Prefilled from the plan; the user may narrow or change the range before making the task.
        mEtStart.setText(mInputTModel.getStartTime());
        mEtEnd.setText(mInputTModel.getEndTime());
        findViewById(R.id.btn_task_make).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeTask();
            }
        });
    }

    /**
     * A new presenter per click, so the times are read at the moment of the click. They are only
     * trimmed here, not checked for emptiness or order.
     */
    private void makeTask() {
        MakeTaskPresenter presenter = new MakeTaskPresenter(this, this, new OnGetDataListener<Long>() {
            @Override
            public void onSuccess(String msg, Long data) {
                ToastUtil.showToast(MakeTaskAty.this, msg);
                // Only the success path closes the screen; otherwise the form stays open with its
                // values.
                finish();
            }
        }, mInputTModel.getPlanId());
        presenter.setTime(mEtStart.getText().toString().trim(), mEtEnd.getText().toString().trim());
        presenter.make();
    }
}
