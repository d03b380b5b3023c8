package com.ixnomex.todo;

import android.content.Intent;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.plan.DelPlanPresenter;
import com.ixnomex.baseifire.presenter.plan.PlanAcceptPresenter;
import com.ixnomex.baseifire.view.DialogHelper;
import com.ixnomex.baseifire.view.aty.plan.AddPeriodPlanAty;
import com.ixnomex.baseifire.view.aty.plan.AddTempPlanAty;
import com.ixnomex.baseifire.view.aty.plan.DtlPlanAty;
import com.ixnomex.baseifire.view.aty.plan.MakeTaskAty;
import com.ixnomex.baseifire.view.aty.plan.PlanApprovalAty;
import com.ixnomex.presenter.model.Plan;
import com.ixnomex.presenter.model.TaskConfig;
import com.ixnomex.presenter.model.Todo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.ToastUtil;

public class TaskPlanHandler extends TaskAbsHandler<Plan> {

    /**
     * Each action is a single bit from 0x01 to 0x40, so several can share one permission mask;
     * SAVE is 16 and SUBMIT is 32, the two values openSoureDetail tests.
     */
    public static final int PLAN_FUNC_APPROVAL = 0x01;
    public static final int PLAN_FUNC_IMPLEMENT = 0x02;
    public static final int PLAN_FUNC_ACCEPT = 0x04;
    public static final int PLAN_FUNC_CREATE_SUB = 0x08;
    public static final int PLAN_FUNC_SAVE = 0x10;                                                      //保存
    public static final int PLAN_FUNC_SUBMIT = 0x20;                                                    //提交
    public static final int PLAN_FUNC_DELETE = 0x40;                                                    //删除

    /**
     * 接受计划回调接口
     */
    private OnGetDataListener<Long> acceptCallback = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String errMsg, Long data) {
            // After a successful accept, opens the task-making screen for the same plan, then
            // reports that plan as changed.
            MakeTaskAty.start(mContext, mInputTModel, MakeTaskAty.class);
            onDataChanged(mInputTModel);
        }
    };

    /**
     * 删除计划回调接口
     */
    private OnGetDataListener<Long> deleteCallback = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String errMsg, Long data) {
            // Shows the message returned by the delete request, reports a data change with null,
            // and closes the current screen, as the plan it showed is gone.
            ToastUtil.showToast(mContext, errMsg);
            onDataAdd(null);
            mContext.finish();
        }
    };

    /**
     * Function:处理计划事件
     */
    @Override
    protected void onFunctionClick(int handleFunc) {
        // Flags outside the cases below, including combined values such as 0x03, match no case and
        // do nothing.
        switch (handleFunc) {
            case PLAN_FUNC_APPROVAL:                                                                    //审批
                PlanApprovalAty.start(mContext, false, mInputTModel, this, PlanApprovalAty.class);
                break;

            case PLAN_FUNC_IMPLEMENT:                                                                   //实施
                Intent lIntent = new Intent();
                lIntent.putExtra("KEY_TEMP_PLAN_TYPE", mInputTModel.getPlanType());
                AddTempPlanAty.start(mContext, true, mInputTModel, this, lIntent, true, AddTempPlanAty.class);
                break;

            case PLAN_FUNC_ACCEPT:                                                                      //接受
                if (mInputTModel != null) {
                    // The task config is built from the plan's inspect agency count before the
                    // accept request is sent for its plan id.
                    TaskConfig config = TaskConfig.getDefaultConfig(mInputTModel.getInspectAgencyCount());
                    new PlanAcceptPresenter(mContext, (OnLoadDataListener) mContext, acceptCallback, mInputTModel.getPlanId(), config).accept();
                }
                break;

            case PLAN_FUNC_DELETE:                                                                      //删除计划
                deletePlan();
                break;

            case PLAN_FUNC_CREATE_SUB:
                Intent lPeriodIntent = new Intent();
                // Creating a sub-plan uses the period-plan screen instead, with the type under
                // KEY_PERIOD_PLAN_TYPE and false as the first flag.
                lPeriodIntent.putExtra("KEY_PERIOD_PLAN_TYPE", mInputTModel.getPlanType());
                AddPeriodPlanAty.start(mContext, false, mInputTModel, this, lPeriodIntent, true, AddPeriodPlanAty.class);
                break;

            // Submit and save share one branch, which opens the same temp-plan screen with the
            // same arguments as implement.
            case PLAN_FUNC_SUBMIT:                                                                      //提交计划
            case PLAN_FUNC_SAVE:                                                                        //保存计划
                Intent lAddIntent = new Intent();
                lAddIntent.putExtra("KEY_TEMP_PLAN_TYPE", mInputTModel.getPlanType());
                AddTempPlanAty.start(mContext, true, mInputTModel, this, lAddIntent, true, AddTempPlanAty.class);
                break;
        }
    }

    @Override
    protected long getHandleType(Plan model) {
        // The plan's button-permission mask serves as its handle type, so the action bits above
        // are tested against this value.
        return model.getButtonPermission();
    }

    /**
     * Function:删除计划
     */
    private void deletePlan() {
        // Asks for confirmation first; the delete request runs only when the user confirms, and
        // its result goes to deleteCallback. Nothing happens when no plan is set.
        if (mInputTModel != null) {
            DialogHelper.showDialog(mContext, mContext.getString(R.string.delete_confirm), null,
                    new DialogHelper.DialogSuccessListener() {
                        @Override
                        public void onDialogConfirm() {
                            new DelPlanPresenter(mContext, (OnLoadDataListener) mContext, deleteCallback,
                                                    mInputTModel.getPlanId()).delete();
                        }
                    }
            );
        }
    }

    /**
     * Function:打开计划详情
     */
    @Override
    public void openSoureDetail() {
        // A mask with the save bit (16) or the submit bit (32) opens the temp-plan screen used by
        // save and submit; any other mask, e.g. 0x05, opens the detail screen. The current screen
        // is closed in both cases.
        if (Constant.PermissionBit.hasPermission(16, mInputTModel.getButtonPermission())
                || Constant.PermissionBit.hasPermission(32, mInputTModel.getButtonPermission())) {
            Intent lIntent = new Intent();
            lIntent.putExtra("KEY_TEMP_PLAN_TYPE", mInputTModel.getPlanType());
            AddTempPlanAty.start(mContext, true, mInputTModel, this, lIntent, true, AddTempPlanAty.class);
        } else {
            DtlPlanAty.start(mContext, false, mInputTModel, this, DtlPlanAty.class);
        }
        mContext.finish();
    }

    @Override
    protected int getMaxFunctionValue() {
        // The highest action bit, 0x40; no flag above it is defined.
        return PLAN_FUNC_DELETE;
    }

    @Override
    protected int getFunctionDescribe(int handleFunc) {
        // Flags with no label, including combined masks, return 0 rather than a string id.
        int describe = 0;
        switch (handleFunc) {
            case PLAN_FUNC_APPROVAL:
                describe = R.string.plan_operate_approval;
                break;
            case PLAN_FUNC_IMPLEMENT:
                describe = R.string.plan_operate_implement;
                break;
            case PLAN_FUNC_ACCEPT:
                describe = R.string.plan_operate_accept;
                break;
            case PLAN_FUNC_SAVE:
                describe = R.string.plan_operate_save;
                break;
            case PLAN_FUNC_CREATE_SUB:
                describe = R.string.plan_operate_create_sub;
                break;
            case PLAN_FUNC_SUBMIT:
                describe = R.string.plan_operate_submit;
                break;
            case PLAN_FUNC_DELETE:
                describe = R.string.plan_operate_delete;
                break;
        }

        return describe;
    }

    @Override
    protected Plan convertModel(Todo todo) {
        // Copies the to-do fields into a new Plan: the source id and type become the plan id and
        // type, and the manage permission becomes the button mask that drives the actions.
        Plan plan = new Plan();

        plan.setPlanId(todo.getSourceId());
        plan.setPlanType(todo.getSourceType());
        plan.setPlanName(todo.getTodoName());
        plan.setStartTime(todo.getStartTime());
        plan.setEndTime(todo.getEndTime());
        plan.setPlanStatusName(todo.getTodoStatusName());
        plan.setButtonPermission(todo.getManagePermassion());
        return plan;
    }
}
