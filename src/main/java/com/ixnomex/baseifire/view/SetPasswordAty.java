/*
 * Password form serving three flows chosen by intent extras. An int extra of 3 under
 * "KEY_USER_PASSWORD" means registration, a supplied verification code means a reset, and
 * otherwise it is a change that needs the old password. onCreate hides fields and builds either a
 * RegisterPresenter or a PswdPresenter, both with the shared requestCallback. The submit listener
 * checks the new and confirm fields, their length and their character mix, then sends MD5 hashes
 * through whichever presenter was built. On success requestCallback finishes with RESULT_OK, first
 * opening login with the new credentials after a registration.
 */
package com.ixnomex.baseifire.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.PswdPresenter;
import com.ixnomex.baseifire.presenter.RegisterPresenter;
import com.ixnomex.module.login.LoginAty;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.EncryptUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SetPasswordAty extends BaseActivity {
    public static final String KEY_VERIFY_CODE = "KEY_VERIFY_CODE";
    public static final String KEY_VERIFY_MOBILE = "KEY_VERIFY_MOBILE";
    public static final String KEY_CODE_TYPE = "KEY_CODE_TYPE";

    private EditText mUserAccount;
    private EditText mOldPswdEdit;
    private EditText mNewPswdEdit;
    private EditText mCfmPswdEdit;
    private Button mSubmitBtn;

    /**
     * Flow selector read in onCreate: 3 runs registration, and any other value, including the
     * default 1, runs the change or reset flow.
     */
    private int mCodeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_set_password);
        mUserAccount = (EditText)findViewById(R.id.edit_pswd_account);
        mOldPswdEdit = (EditText)findViewById(R.id.edit_pswd_old);
        mNewPswdEdit = (EditText)findViewById(R.id.edit_pswd_new);
        mCfmPswdEdit = (EditText)findViewById(R.id.edit_pswd_confirm);
        mSubmitBtn = (Button)findViewById(R.id.btn_submit);
        mSubmitBtn.setOnClickListener(mOnClickListener);
        String verifyCode = getIntent().getStringExtra(KEY_VERIFY_CODE);
        String verifyMobile = getIntent().getStringExtra(KEY_VERIFY_MOBILE);
        String userAccount = getIntent().getStringExtra("KEY_USER_ACCOUNT");
        mCodeType = getIntent().getIntExtra("KEY_USER_PASSWORD", 1);
        // Registration drops the old-password field and prefills the account with the verified
        // mobile, which the user may still edit.
        if (mCodeType == 3) {
            mOldPswdEdit.setVisibility(View.GONE);
            setTitle(getString(R.string.login_register));
            mUserAccount.setText(verifyMobile);
            mRegisterPresenter = new RegisterPresenter(this, this, requestCallback, verifyMobile, verifyCode);
        } else {
            mUserAccount.setVisibility(View.GONE);
            // Both branches set the same title; a non-empty code only hides the old-password field
            // and sets isUsingCodeReset, so an empty old password is accepted on submit.
            if (TextUtils.isEmpty(verifyCode)) {
                setTitle(getString(R.string.login_modify_password));
            }else{
                setTitle(getString(R.string.login_modify_password));
                mOldPswdEdit.setVisibility(View.GONE);
                isUsingCodeReset = true;
            }
            mPswdPresenter = new PswdPresenter(this, this, requestCallback, userAccount, verifyMobile, verifyCode);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // check() must pass before anything else; if it fails, the mismatch toast in the else
            // branch is shown.
            if (check()) {
                String password = mCfmPswdEdit.getText().toString();
                // The length is measured on the confirm field, which check() has just shown equals
                // the new field; for example, a 7-character password is rejected here before the
                // pattern runs.
                if (password.length() < 8 || password.length() > 32) {
                    ToastUtil.showToast(SetPasswordAty.this, R.string.err_input_pswd_length);
                    return;
                } else {
                    // Requires characters from at least three of: upper case, lower case, digits, symbols
                    Pattern p = Pattern.compile("^(?![a-zA-Z]+$)(?![A-Z0-9]+$)(?![A-Z\\W_]+$)(?![a-z0-9]+$)(?![a-z\\W_]+$)(?![0-9\\W_]+$)[a-zA-Z0-9\\W_]{8,}$");
                    // For example, "Abcdefg1" mixes upper case, lower case and digits and passes,
                    // while "abcdefg1" is only lower case and digits, so (?![a-z0-9]+$) rejects
                    // it.
                    Matcher m = p.matcher(password);
                    if (!m.matches()) {
                    	ToastUtil.showToast(SetPasswordAty.this, R.string.err_input_pswd_simple);
                    	return;
                    }
                }
                if (mCodeType == 3) {
                    String userAcct = mUserAccount.getText().toString();
                    // A registration account needs at least 4 characters; for example, "abc" only
                    // shows a toast.
                    if (TextUtils.isEmpty(userAcct) || userAcct.length() < 4) {
                        ToastUtil.showToast(SetPasswordAty.this, R.string.err_input_user_short);
                    } else {
                        // Only the MD5 hash of the password is sent to the presenter, never the
                        // plain text.
                        mRegisterPresenter.setPassword(userAcct, EncryptUtil.makeMD5(password));
                    }
                } else {
                    String pswd = mOldPswdEdit.getText().toString();
                    // The old password is hashed only when entered; in a code reset it stays empty
                    // text and is passed on unhashed.
                    if (!TextUtils.isEmpty(pswd)) {
                        pswd = EncryptUtil.makeMD5(pswd);
                    } else if (!isUsingCodeReset) {
                        ToastUtil.showToast(SetPasswordAty.this, R.string.err_input_emtpy);
                        return;
                    }
                    // This hashes the confirm field again, which is the same text already held in
                    // password.
                    mPswdPresenter.setPassword(pswd, EncryptUtil.makeMD5(mCfmPswdEdit.getText().toString()));
                }
            } else {
                ToastUtil.showToast(SetPasswordAty.this, R.string.err_input_pswd_conf);
            }
        }
    };


    /**
     * Runs when either presenter reports success; mCodeType decides whether login opens first.
     */
    private OnGetDataListener<Long> requestCallback = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String title, Long entity) {
            ToastUtil.showToast(SetPasswordAty.this, title);
            CommUtil.hideKeyboard(mCfmPswdEdit);
            if (mCodeType == 3) {
                Intent intent = new Intent(SetPasswordAty.this, LoginAty.class);
                intent.putExtra(SetPasswordAty.KEY_CODE_TYPE, mCodeType);
                // The plain account and password are sent to LoginAty together with the code type,
                // so the new registration can be used there.
                intent.putExtra("KEY_USER_ACCOUNT", String.valueOf(mUserAccount.getText().toString()));
                intent.putExtra("KEY_USER_PASSWORD", String.valueOf(mCfmPswdEdit.getText().toString()));
                SetPasswordAty.this.startActivity(intent);
            }
            // Every flow ends by returning RESULT_OK to the caller and closing this screen.
            SetPasswordAty.this.setResult(RESULT_OK);
            SetPasswordAty.this.finish();
        }
    };

    /**
     * Set only in onCreate, when a verification code arrives outside registration.
     */
    private boolean isUsingCodeReset;
    /**
     * True only when the confirm field is non-empty and exactly equals the new-password field; for
     * example, "abc" against "abd" gives false.
     */
    private boolean check(){
        String newPswd = mNewPswdEdit.getText().toString();
        String cfmPswd = mCfmPswdEdit.getText().toString();

        if (!TextUtils.isEmpty(cfmPswd) && cfmPswd.equals(newPswd)){
            return true;
        }else{
            return false;
        }
    }

    private RegisterPresenter mRegisterPresenter;
    private PswdPresenter mPswdPresenter;
}
