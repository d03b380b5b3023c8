/*
 * Lets the user request a verification code for an account or mobile, shows a countdown on the
 * request button, then checks the entered code and opens SetPasswordAty. The shared click listener
 * loads the current field values into the presenter before either action. The presenter reports
 * back through requestCallback, which starts the countdown, and checkCallback, which moves on to
 * SetPasswordAty. The countdown timer is created on the first successful request and stopped in
 * onDestroy. A RESULT_OK from SetPasswordAty is passed up, and this screen then closes.
 */
package com.ixnomex.baseifire.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.VerifyCodePresenter;
import com.ixnomex.commom.TimerHandler;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.ToastUtil;

/**
 * 获取验证码Aty 重置密码、注册页面共用
 */

public class RequestCodeAty extends BaseActivity{
    private EditText mUserEdit;
    private EditText mMobileEdit;
    private EditText mCodeEdit;

    private Button mGetCodeBtn;
    private Button mChkCodeBtn;

    private VerifyCodePresenter mPresenter;

    private int mCodeType;

    /**
     * 倒计时定时器
     */
    private TimerHandler mTimer;
    private long mDownTime;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String account = mUserEdit.getText().toString();
            String mobile = mMobileEdit.getText().toString();
            // The account is required only when mCodeType is 1, and the mobile is always required.
            // With type 3 the account field is hidden, so an empty account with a filled mobile
            // passes.
            if((TextUtils.isEmpty(account) && mCodeType == 1)
                    || TextUtils.isEmpty(mobile)) {
                ToastUtil.showToast(RequestCodeAty.this, R.string.err_input_emtpy);
                return;
            }

            // When the account is empty, as it is during registration, the mobile doubles as the
            // login id.
            String loginId = TextUtils.isEmpty(account) ? mobile : account;
            // The request info is set before either branch, so requestCode and checkCode both use
            // the field values as they are at click time.
            mPresenter.setRequestInfo(loginId, null, mobile, mCodeType);

            if(v.equals(mGetCodeBtn)) {
                mPresenter.requestCode();
            } else if (v.equals(mChkCodeBtn)) {
                String code = mCodeEdit.getText().toString();
                if(TextUtils.isEmpty(code)) {
                    ToastUtil.showToast(RequestCodeAty.this, R.string.err_input_emtpy);
                } else {
                    mPresenter.setCode(code);
                    mPresenter.checkCode();
                }
            }
        }
    };

    private OnGetDataListener<Long> requestCallback = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String seqId, Long result) {
            ToastUtil.showToast(RequestCodeAty.this, seqId);
            // The result is the number of countdown ticks. Zero or less shows the toast but leaves
            // the button enabled. For example, with 60 the ticks show 59 down to 1, and the 60th
            // tick re-enables the button.
            if(result > 0) {
                // A single TimerHandler is reused across later requests.
                if(mTimer == null) {
                    mTimer = new TimerHandler(mTimeTask);
                }
                mGetCodeBtn.setEnabled(false);
                mCodeEdit.requestFocus();
                mDownTime = result;
                mTimer.start(1000);
            }
        }
    };

    private Runnable mTimeTask = new Runnable() {
        @Override
        public void run() {
            mDownTime--;
            if(mDownTime <= 0) {
                // The timer is paused rather than stopped, so the same handler can be started
                // again by the next successful request.
                mTimer.pause();
                mGetCodeBtn.setEnabled(true);
                mGetCodeBtn.setText(R.string.login_get_verify_code);
            } else {
                mGetCodeBtn.setText(Long.toString(mDownTime));
            }
        }
    };

    private OnGetDataListener<Long> checkCallback = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String seqId, Long result) {
            Intent intent = new Intent(RequestCodeAty.this, SetPasswordAty.class);
            // The code type travels under "KEY_USER_PASSWORD". The three field values go with it.
            intent.putExtra("KEY_USER_PASSWORD", mCodeType);
            intent.putExtra("KEY_USER_ACCOUNT", mUserEdit.getText().toString());
            intent.putExtra("KEY_VERIFY_MOBILE", mMobileEdit.getText().toString());
            intent.putExtra("KEY_VERIFY_CODE", mCodeEdit.getText().toString());
            // This request code must match the check in onActivityResult.
            startActivityForResult(intent, 886);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_request_code);

        mUserEdit = (EditText) findViewById(R.id.edit_req_code_account);
        mMobileEdit = (EditText) findViewById(R.id.edit_req_code_mobile);
        mCodeEdit = (EditText) findViewById(R.id.edit_req_code_code);
        mGetCodeBtn = (Button) findViewById(R.id.btn_code);
        mChkCodeBtn = (Button) findViewById(R.id.btn_submit);

        mGetCodeBtn.setOnClickListener(mOnClickListener);
        mChkCodeBtn.setOnClickListener(mOnClickListener);

        // The type arrives under "KEY_CODE_TYPE" and defaults to 1 when absent. Type 3 hides
        // the account field for registration. Any other value prefills the account and locks it.
        mCodeType = getIntent().getIntExtra("KEY_CODE_TYPE", 1);
        if(mCodeType == 3) {
            mUserEdit.setVisibility(View.GONE);
            setTitle(getString(R.string.login_register));
        } else {
            setTitle(getString(R.string.login_reset_password));
            String account = getIntent().getStringExtra("KEY_USER_ACCOUNT");
            mUserEdit.setText(account);
            mUserEdit.setEnabled(false);
            if(!TextUtils.isEmpty(account)) {
                mMobileEdit.requestFocus();
            }
        }

        // The presenter is built after the views are bound and mCodeType is read.
        mPresenter = new VerifyCodePresenter(this, this, requestCallback, checkCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer here ends the countdown ticks once the screen is gone.
        if(mTimer != null) {
            mTimer.stop();
            mTimer = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from SetPasswordAty closes this screen. Any other result leaves
        // the user here to retry.
        if(requestCode == 886 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
