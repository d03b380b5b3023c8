/*
 * Lists plans with a search box; a row opens the plan detail and the add button opens the
 * temporary-plan form. This activity is the change listener for both screens, and it turns a
 * change into the same reload path an addition takes.
 */
package com.ixnomex.baseifire.view.aty.plan;

import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.baseifire.view.adapter.plan.ListPlanAdapter;
import com.ixnomex.presenter.model.Plan;

/**
 * 计划列表: 行打开计划详情, 右上按钮新建临时计划
 */
public class ListPlanAty extends ListSingleAbsAty<Plan> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.main_home_plan);
        enableSearch(getString(R.string.plan_search_hint));
        setAdapter(new ListPlanAdapter(this, this));
    }

    @Override
    protected boolean hasAddPermission() {
        // The add button is offered to every user; no permission is checked here.
        return true;
    }

    @Override
    protected void onRightBtnClick(View v) {
        // No plan is passed, and this activity receives the result as the listener.
        AddTempPlanAty.start(this, true, null, this, AddTempPlanAty.class);
    }

    /**
     * 计划的状态与可做的操作由服务端定: 详情里的改动交给本界面 (不交给行), 重取列表
     */
    @Override
    public void onDataChanged(Plan data) {
        // A changed plan goes through the addition path, not an in-place row update, so status and
        // operations come fresh from the server.
        onDataAdd(data);
    }

    @Override
    protected void onItemClick(Plan plan, DtlAbsTransferAty.OnDtlDataChangeListener<Plan> callback) {
        // The row callback is ignored; passing this activity as listener routes detail changes to
        // onDataChanged above.
        DtlPlanAty.start(this, false, plan, this, DtlPlanAty.class);
    }
}
