/*
 * Drives the SMS login screen, which branches after the mobile step: a registered number goes to
 * the code step and then the account list, an unregistered one to a register code step and then
 * the account and password form. The caller picks the branch by passing toRegister to next, reads
 * the current step through getStep, and gets one listener call for each step shown.
 */
package com.ixnomex.module.login;

import android.view.View;

import com.ixnomex.baseifire.view.BaseActivity;

/**
 * 短信登录/注册界面的步骤:
 * 输入手机号 -> 输入验证码 -> 选择账号 (已注册)
 * 输入手机号 -> 输入验证码 -> 设置账号密码 (未注册, 注册)
 */
class MobileLoginViewHolder extends MobileStepAbsViewHolder {
    /**
     * Register steps have numbers of their own beyond the shared steps 1 to 3, so next and
     * showStep can tell the two branches apart.
     */
    private static final int STEP_REGISTER_WAIT_CODE = 5;
    private static final int STEP_REGISTER_SET_PASSWORD = 6;

    private OnStepChangeListener listener;

    public MobileLoginViewHolder(BaseActivity activity) {
        super(activity);
    }

    public void setListener(OnStepChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Lets the caller decide what the button does on the current step.
     */
    public int getStep() {
        return step;
    }

    public void next() {
        next(false);
    }

    /**
     * @param toRegister 输入手机号之后: true 走注册 (手机号未注册)
     */
    public void next(boolean toRegister) {
        // Step 0 opens the mobile input; the account list and the register form are final, so next
        // does nothing there. Example: at step 1, next(true) shows step 5 and a second next shows
        // step 6. toRegister only matters from step 1.
        switch (step) {
            case 0:
                showStep(STEP_INPUT_MOBILE);
                break;
            case STEP_INPUT_MOBILE:
                showStep(toRegister ? STEP_REGISTER_WAIT_CODE : STEP_WAIT_CODE);
                break;
            case STEP_WAIT_CODE:
                showStep(STEP_SELECT_ACCOUNT);
                break;
            case STEP_REGISTER_WAIT_CODE:
                showStep(STEP_REGISTER_SET_PASSWORD);
                break;
        }
    }

    /**
     * 第一步时关闭界面, 其余各步回到输入手机号 (验证码需重新获取)
     */
    public void back() {
        // Even from the register form, back goes to step 1 rather than to the register code step.
        if (step <= STEP_INPUT_MOBILE) {
            activity.finish();
        } else {
            showStep(STEP_INPUT_MOBILE);
        }
    }

    private void showStep(int newStep) {
        beginStep(newStep);
        switch (newStep) {
            case STEP_INPUT_MOBILE:
                showInputMobile("手机号登录", "未注册的手机号验证后可注册新账号");
                // The agreement row shows here and again on the register form.
                agreementHolder.setVisibility(View.VISIBLE);
                if (listener != null) listener.onInputMobile();
                break;
            case STEP_WAIT_CODE:
            // Both code steps share one display; only the listener call tells which branch is
            // running.
            case STEP_REGISTER_WAIT_CODE:
                showWaitCode();
                if (listener != null) {
                    if (newStep == STEP_WAIT_CODE) listener.onWaitCode();
                    else listener.onRegisterWaitCode();
                }
                break;
            case STEP_SELECT_ACCOUNT:
                title.setText("选择登录账号");
                recyclerView.setVisibility(View.VISIBLE);
                button.setText("登录");
                button.setEnabled(true);
                if (listener != null) listener.onSelectAccount();
                break;
            case STEP_REGISTER_SET_PASSWORD:
                title.setText("设置账号密码");
                // The register form is the only step that shows the account field together with
                // both password fields.
                accountHolder.setVisibility(View.VISIBLE);
                marginView.setVisibility(View.VISIBLE);
                passwordHolder.setVisibility(View.VISIBLE);
                passwordCheckHolder.setVisibility(View.VISIBLE);
                agreementHolder.setVisibility(View.VISIBLE);
                button.setText("注册");
                button.setEnabled(true);
                if (listener != null) listener.onRegisterSetPassword();
                break;
        }
    }

    interface OnStepChangeListener {
        void onInputMobile();

        void onWaitCode();

        void onSelectAccount();

        void onRegisterWaitCode();

        void onRegisterSetPassword();
    }
}
