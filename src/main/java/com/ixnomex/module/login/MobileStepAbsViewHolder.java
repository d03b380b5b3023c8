/*
 * Holds the current step and the displays shared by the step-by-step mobile screens, whose
 * subclasses add their own later steps and navigation. A subclass calls beginStep before filling
 * in any step, then showInputMobile or showWaitCode for the shared ones.
 */
package com.ixnomex.module.login;

import android.view.View;

import com.ixnomex.baseifire.view.BaseActivity;

/**
 * 按手机号分步的界面(短信登录/注册, 忘记密码)共用的各步显示
 */
abstract class MobileStepAbsViewHolder extends LoginViewHolder {
    /**
     * Shared step numbers; subclasses number their extra steps after these.
     */
    static final int STEP_INPUT_MOBILE = 1;
    static final int STEP_WAIT_CODE = 2;
    static final int STEP_SELECT_ACCOUNT = 3;

    /**
     * 0 means no step has been shown yet.
     */
    protected int step = 0;

    MobileStepAbsViewHolder(BaseActivity activity) {
        super(activity);
    }

    /**
     * 换到 newStep: 隐藏全部, 只留标题与按钮
     */
    protected void beginStep(int newStep) {
        step = newStep;
        // Hiding everything first means no view from the previous step stays visible.
        hideAllView();
        title.setVisibility(View.VISIBLE);
        button.setVisibility(View.VISIBLE);
    }

    /**
     * 输入手机号, 按钮待输入后才可用
     */
    protected void showInputMobile(String titleText, String subTitleText) {
        title.setText(titleText);
        subTitle.setText(subTitleText);
        subTitle.setVisibility(View.VISIBLE);
        // The number is cleared each time, including when a subclass goes back to this step.
        mobilePhone.setText("");
        mobilePhoneHolder.setVisibility(View.VISIBLE);
        button.setText("获取验证码");
        button.setEnabled(false);
    }

    /**
     * 输入发到手机的验证码
     */
    protected void showWaitCode() {
        title.setText("输入验证码");
        subTitle.setText("验证码已发送至");
        subTitle.setVisibility(View.VISIBLE);
        mobileCodeSentHolder.setVisibility(View.VISIBLE);
        // Cleared so a code typed before going back is not shown again; the button starts
        // disabled.
        mobileCode.setText("");
        mobileCodeHolder.setVisibility(View.VISIBLE);
        button.setText("下一步");
        button.setEnabled(false);
    }
}
