/*
 * Drives the forgot-password screen through steps 1 to 4, reusing the shared step displays of the
 * base class and adding the account list and the new-password step. next moves forward one step
 * and back moves to an earlier one; each step change resets the views in showStep and then tells
 * the optional listener which step is showing.
 */
package com.ixnomex.module.login;

import android.view.View;

import com.ixnomex.baseifire.view.BaseActivity;

/**
 * 忘记密码界面的步骤: 输入手机号 -> 输入验证码 -> 选择账号 -> 密码重置
 */
class ForgetPasswordViewHolder extends MobileStepAbsViewHolder {
    /**
     * Follows the base class's steps 1 to 3 and is the last step.
     */
    private static final int STEP_RESET_PASSWORD = 4;

    private OnStepChangeListener listener;

    public ForgetPasswordViewHolder(BaseActivity activity) {
        super(activity);
    }

    public void setListener(OnStepChangeListener listener) {
        this.listener = listener;
    }

    public void next() {
        // Moves forward by one and stops at the last step; from step 0 the first call shows the
        // mobile input.
        if (step < STEP_RESET_PASSWORD) {
            showStep(step + 1);
        }
    }

    /**
     * 第一步时关闭界面; 重置密码回到选择账号; 验证码与选择账号回到输入手机号 (验证码需重新获取)
     */
    public void back() {
        // Step 0, before anything is shown, also closes the screen.
        if (step <= STEP_INPUT_MOBILE) {
            activity.finish();
        } else if (step == STEP_RESET_PASSWORD) {
            showStep(STEP_SELECT_ACCOUNT);
        } else {
            showStep(STEP_INPUT_MOBILE);
        }
    }

    /**
     * beginStep hides every view first, so each case shows only what its step needs; the listener
     * is called once the views are set.
     */
    private void showStep(int newStep) {
        beginStep(newStep);
        switch (newStep) {
            case STEP_INPUT_MOBILE:
                showInputMobile("找回密码", "请输入账号绑定的手机号");
                if (listener != null) listener.onInputMobile();
                break;
            case STEP_WAIT_CODE:
                showWaitCode();
                if (listener != null) listener.onWaitCode();
                break;
            case STEP_SELECT_ACCOUNT:
                title.setText("选择账号");
                recyclerView.setVisibility(View.VISIBLE);
                button.setText("下一步");
                // The account list needs no typing, so the button is enabled at once, unlike on
                // the mobile and code steps.
                button.setEnabled(true);
                if (listener != null) listener.onSelectAccount();
                break;
            case STEP_RESET_PASSWORD:
                title.setText("设置新密码");
                // Cleared so passwords typed before going back to the account list do not
                // reappear.
                password.setText("");
                passwordCheck.setText("");
                passwordHolder.setVisibility(View.VISIBLE);
                passwordCheckHolder.setVisibility(View.VISIBLE);
                button.setText("确定");
                button.setEnabled(true);
                if (listener != null) listener.onResetPassword();
                break;
        }
    }

    interface OnStepChangeListener {
        void onInputMobile();

        void onWaitCode();

        void onSelectAccount();

        void onResetPassword();
    }
}
