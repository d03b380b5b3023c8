/*
 * Builds a horizontal row of plan action buttons. setBtnFunctions keeps each of save, submit and
 * delete whose bit hasPermission accepts, and a tap passes that function to the
 * OnCheckMoreListener. setBtnDivide must be called first for the gap to apply.
 */
package com.ixnomex.baseifire.view.element.plan;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.todo.TaskPlanHandler;

/**
 * 计划界面底部的动作按钮: 按功能位(保存、提交、删除)显示
 */
public class ElementButtons extends ElementPlanBase {
    /**
     * FUNCTIONS and NAMES are parallel arrays: index i gives a function and its button label.
     */
    private static final int[] FUNCTIONS = {TaskPlanHandler.PLAN_FUNC_SAVE, TaskPlanHandler.PLAN_FUNC_SUBMIT, TaskPlanHandler.PLAN_FUNC_DELETE};
    private static final int[] NAMES = {R.string.plan_operate_save, R.string.plan_operate_submit, R.string.plan_operate_delete};

    private LinearLayout mLayout;
    private int mBtnDivide;

    public ElementButtons(Context context, OnCheckMoreListener listener) {
        super(context, listener);
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.HORIZONTAL);
        mRootView = mLayout;
    }

    public void setBtnDivide(int divide) {
        mBtnDivide = divide;
    }

    public void setBtnFunctions(long functions) {
        // Rebuilding from scratch lets the call be repeated when the allowed functions change.
        mLayout.removeAllViews();
        for (int i = 0; i < FUNCTIONS.length; i++) {
            if (!Constant.PermissionBit.hasPermission(FUNCTIONS[i], functions)) {
                continue;
            }
            final int function = FUNCTIONS[i];
            Button btn = new Button(mContext);
            btn.setText(NAMES[i]);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCheckMoreListener.onCheckMore(function);
                }
            });
            // Width 0 with weight 1 splits the row equally, so two buttons get half each; every
            // button after the first gets mBtnDivide as its left margin.
            LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            if (mLayout.getChildCount() > 0) {
                pm.leftMargin = mBtnDivide;
            }
            mLayout.addView(btn, pm);
        }
    }
}
