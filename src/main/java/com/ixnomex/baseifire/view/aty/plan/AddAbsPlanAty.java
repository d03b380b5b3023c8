/*
 * Base for the plan add and edit screens: a scroll view is the whole content, and each subclass
 * puts one view tree into it. Buttons and elements report a function code to a shared listener,
 * which turns it into savePlan with state 0 or 1, or into deletePlan.
 */
package com.ixnomex.baseifire.view.aty.plan;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.element.plan.ElementInfo;
import com.ixnomex.baseifire.view.element.plan.ElementPlanBase;
import com.ixnomex.baseifire.view.element.plan.ElementSource;
import com.ixnomex.baseifire.view.element.plan.ElementSuperAddAgency;
import com.ixnomex.presenter.model.Plan;
import com.ixnomex.todo.TaskPlanHandler;

/**
 * 新增/编辑计划的界面基类: 界面由各元素组成, 元素的操作按计划功能位回到 savePlan / deletePlan
 */
public abstract class AddAbsPlanAty extends DtlAbsTransferAty<Plan> {

    protected ElementSource mElementSource;
    protected ElementInfo mElementInfo;
    protected ElementSuperAddAgency mElementAddAgency;
    protected int mInputPlanId;
    protected int mPlanType;
    protected PlanLayout mLayout;

    protected ElementPlanBase.OnCheckMoreListener mCheckMoreListener = new ElementPlanBase.OnCheckMoreListener() {
        @Override
        public void onCheckMore(long function) {
            // Codes other than save, submit and delete are ignored.
            if (function == TaskPlanHandler.PLAN_FUNC_SAVE) {
                savePlan(0);
            } else if (function == TaskPlanHandler.PLAN_FUNC_SUBMIT) {
                savePlan(1);
            } else if (function == TaskPlanHandler.PLAN_FUNC_DELETE) {
                deletePlan();
            }
        }
    };

    /**
     * 可滚动的界面主体
     */
    public static class PlanLayout {
        private ScrollView mScrollView;

        PlanLayout(Context context) {
            mScrollView = new ScrollView(context);
        }

        public void setTopperView(View view, ViewGroup.LayoutParams params) {
            // A ScrollView holds only one direct child, so the old tree is removed before the new
            // one is added.
            mScrollView.removeAllViews();
            mScrollView.addView(view, params);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayout = new PlanLayout(this);
        // Subclasses must call super.onCreate before setTopperView, because mLayout is created
        // here.
        setContentView(mLayout.mScrollView);
    }

    protected abstract void deletePlan();

    /**
     * @param state 0 保存, 1 提交
     */
    protected abstract void savePlan(int state);
}
