/*
 * Runs a password reset in four steps: enter a mobile number, verify an SMS code, choose one of
 * the accounts tied to that number, then set a new password. The view holder reports each step
 * through OnStepChangeListener callbacks. Each callback rebinds the one shared button's click
 * handler for that step. Presenters make the network requests and answer through callbacks that
 * either advance the view holder or show toasts. The fields mobile, mobileCode and account fill in
 * step by step and are all passed to the final reset request.
 */
package com.ixnomex.module.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.AccountInfoPresenter;
import com.ixnomex.baseifire.presenter.CheckAccountMobilePresenter;
import com.ixnomex.baseifire.presenter.PswdPresenter;
import com.ixnomex.baseifire.presenter.VerifyCodePresenter;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.EncryptUtil;
import com.ixnomex.utils.StringUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * Description: 忘记密码界面
 * <p>
 * <P>输入手机号码 -> 输入验证码 -> 选择账号 -> 密码重置</P>
 */
public class ForgetPasswordActivity extends BaseActivity {
    private ForgetPasswordViewHolder viewHolder;
    /**
     * Backing list shared with the adapter; it is cleared before each account query and each
     * loaded page is appended to it.
     */
    private final List<AccountUserInfo> mUserInfoList = new ArrayList<>();

    private LoginViewHolder.UserInfoAdapter adapter;
    private AccountInfoPresenter accountInfoPresenter;
    private VerifyCodePresenter mPresenter;
    private PswdPresenter mPwdPresenter;
    private CheckAccountMobilePresenter checkMobilePresenter;

    /**
     * Captured from the input when the first step's button is clicked, and reused by the code,
     * account and reset requests.
     */
    private String mobile;
    /**
     * Stored only after the server accepts the code, so the reset request carries a verified code.
     */
    private String mobileCode;
    /**
     * Set either from the user's selection or automatically when the number has exactly one
     * account.
     */
    private String account;

    /**
     * 倒计时60秒，一次1秒
     */
    public static final int TIME_COUNT = 60;

    /**
     * Shared by every countdown timer; it is forced to 0 after a successful code check so the next
     * tick ends the countdown.
     */
    int timerCount = TIME_COUNT;
    /**
     * Holds only the most recently started timer, which is the one onDestroy can cancel.
     */
    private Timer countTimer;
    /**
     * Lets only the first page of an account query decide which step to move to.
     */
    private boolean isFirstLoad = true;

    @Override
    protected void onLeftBtnClick(View button) {
        // The toolbar back button and the system back key both go to the view holder instead of
        // finishing the activity directly.
        viewHolder.back();
    }

    @Override
    protected int overLayBarColor() {
        return R.color.white;
    }

    @Override
    public void onBackPressed() {
        viewHolder.back();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the TimerTask from posting label updates after the activity is
        // destroyed.
        if (countTimer != null) {
            countTimer.cancel();
            countTimer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_login_general);
        viewHolder = new ForgetPasswordViewHolder(this);
        viewHolder.setListener(new ForgetPasswordViewHolder.OnStepChangeListener() {
            @Override
            public void onInputMobile() {
                viewHolder.mobilePhone.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Every edit hides the hint and disables the button; only a successful
                        // registration check in checkMobileIsRegister enables it again.
                        viewHolder.unregisterHint.setVisibility(View.GONE);
                        viewHolder.button.setEnabled(false);
                        if (TextUtils.isEmpty(s.toString())) {
                            viewHolder.clearMobilePhone.setVisibility(View.GONE);
                        } else {
                            viewHolder.clearMobilePhone.setVisibility(View.VISIBLE);
                        }

                        String phone = s.toString();
                        // Only an 11-character string starting with "1" triggers the server check;
                        // other lengths leave the button disabled.
                        if (phone.startsWith("1") && phone.length() == 11) {
                            checkMobileIsRegister(phone);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                viewHolder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mobile = viewHolder.mobilePhone.getText().toString().trim();
                        // false makes a successful send advance to the code step.
                        requestMobileCode(false);
                    }
                });
            }

            @Override
            public void onWaitCode() {
                viewHolder.mobileCodeSent.setText(StringUtil.protectPhoneNumber(mobile));
                flashMobileCodeCount(viewHolder.mobileCodeCount);
                viewHolder.mobileCodeCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String title = viewHolder.mobileCodeCount.getText().toString();
                        // While the countdown runs, the label reads "N秒", so clicks do nothing
                        // until it changes to the resend text.
                        if ("重新发送".equals(title)) {
                            // true keeps the user on this step and only shows the success toast.
                            requestMobileCode(true);
                            flashMobileCodeCount(viewHolder.mobileCodeCount);
                        }
                    }
                });

                viewHolder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String code = viewHolder.mobileCode.getText().toString().trim();
                        checkMobileCode(code);
                    }
                });
            }

            @Override
            public void onSelectAccount() {
                viewHolder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A negative position means no row is selected.
                        int pos = adapter.getSelectPosition();
                        if (pos >= 0) {
                            account = mUserInfoList.get(pos).getAccount();
                            viewHolder.next();
                        } else {
                            ToastUtil.showToast(getCurrentAty(), "暂未选择用户");
                        }

                    }
                });

            }

            @Override
            public void onResetPassword() {
                viewHolder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String pswd1 = viewHolder.password.getText().toString();
                        String pswd2 = viewHolder.passwordCheck.getText().toString();

                        String message = null;

                        if (TextUtils.isEmpty(pswd1) || TextUtils.isEmpty(pswd2)) {
                            message = "密码不能为空";
                        }

                        // This check runs after the empty check and overrides its message when
                        // only one field is empty; when both are empty they are equal, so the
                        // empty message stays.
                        if (!pswd1.equals(pswd2)) {
                            message = "两次密码输入不一致";
                        }

                        if (message == null) {
                            // checkPassword shows its own toast when it rejects the password.
                            if (checkPassword(pswd1)) {
                                resetPassword(pswd1);
                            }
                        } else {
                            ToastUtil.showToast(getCurrentAty(), message);
                        }
                    }
                });
            }
        });
        // The first next() enters the mobile input step.
        viewHolder.next();
    }

    private void checkMobileIsRegister(String mobile) {
        // Created once and reused, so each qualifying edit sends a new check through the same
        // presenter.
        if (null == checkMobilePresenter) {
            checkMobilePresenter = new CheckAccountMobilePresenter(getCurrentAty(), this, new OnGetDataListener<String>() {
                @Override
                public void onSuccess(String message, String infoData) {
                    viewHolder.button.setEnabled(true);
                }

                @Override
                public void onFailed(String message, int errorCode, String extra) {
                    viewHolder.unregisterHint.setVisibility(View.VISIBLE);
                    viewHolder.unregisterHint.setText(message);
                    // -18: 账号不存在
                    if (errorCode == -18) {
                        // Replaces the server message with a local one for this error code.
                        viewHolder.unregisterHint.setText("该手机号未注册，请重新输入");
                    }
                }
            });
        }

        checkMobilePresenter.checkMobile(mobile);
    }

    @Override
    public void showError(String error, int errorCode) {
        // 未注册的提示由输入框下方显示
        if (errorCode == -18) {
            // Skipping super keeps the base class from showing a second error message, since the
            // hint under the input already shows it.
            return;
        }
        super.showError(error, errorCode);
    }

    private void requestMobileCode(final boolean isResend) {
        // Created once; the callback is replaced on every call, so the isResend value of the
        // latest call decides whether a success advances the step.
        if (null == mPresenter)
            mPresenter = new VerifyCodePresenter(this, this, null, null);
        mPresenter.setRequestInfo(mobile, null, mobile, 1);
        mPresenter.setmReqCallback(new OnGetDataListener<Long>() {
            @Override
            public void onSuccess(String message, Long infoData) {
                ToastUtil.showToast(getCurrentAty(), "发送短信成功");
                if (!isResend)
                    viewHolder.next();
            }
        });

        mPresenter.requestCode();
    }

    /**
     * Starts a timer that ticks immediately and then every 1000 ms. Starting from 60, the ticks
     * show 60秒 down to 1秒, and the 61st tick shows the resend text and cancels the timer. The
     * counter is reset to 60 and then decremented, so the next countdown starts from 59秒.
     */
    private void flashMobileCodeCount(final TextView mobileCodeCount) {
        final Timer timer = new Timer();
        countTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on a background thread, so the view update is posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void run() {
                        if (timerCount > 0) {
                            mobileCodeCount.setText(timerCount + "秒");
                        } else {
                            mobileCodeCount.setEnabled(true);
                            mobileCodeCount.setText("重新发送");
                            timerCount = TIME_COUNT;
                            timer.cancel();
                        }
                        timerCount--;
                    }
                });
            }
        }, 0, 1000);
    }

    private void checkMobileCode(final String input) {
        // Uses the presenter created by requestMobileCode; this step is reached only after a code
        // request succeeded, so mPresenter is set.
        mPresenter.setCode(input);
        mPresenter.setmChkCallback(new OnGetDataListener<Long>() {
            @Override
            public void onSuccess(String message, Long infoData) {
                // Zero makes the next timer tick show the resend text and cancel the countdown.
                timerCount = 0;
                mobileCode = input;
                requestAccountInfo();
            }
        });
        mPresenter.checkCode();
    }

    private void requestAccountInfo() {
        // The adapter is created and bound to the list only once; a load-more request fetches the
        // next page from the same presenter.
        if (null == adapter) {
            adapter = new LoginViewHolder.UserInfoAdapter(R.layout.item_login_select_account, mUserInfoList);
            adapter.setEnableLoadMore(true);
            viewHolder.setupRecyclerView(adapter);
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    accountInfoPresenter.load();
                }
            }, viewHolder.recyclerView);
        }

        if (null == accountInfoPresenter) {
            accountInfoPresenter = new AccountInfoPresenter(this, this, new OnListDataListener<AccountUserInfo>() {
                @Override
                public void onSuccess(String message, List<AccountUserInfo> listInfoData, int totalCount) {
                    mUserInfoList.addAll(listInfoData);
                    if (isFirstLoad) {
                        // With one account, next() runs here and again below, so the selection
                        // step is skipped and the user goes straight to the reset step. With
                        // several accounts, the first row is preselected and a single next() shows
                        // the list. With none, the list step opens empty.
                        if (listInfoData.size() == 1) {
                            account = listInfoData.get(0).getAccount();
                            viewHolder.next();
                        } else if (listInfoData.size() > 1) {
                            adapter.setSelectPosition(0);
                        }
                        isFirstLoad = false;

                        viewHolder.next();
                    }

                    adapter.notifyWithLimitItemNumb(5, 72, viewHolder.recyclerView);
                    adapter.loadMoreComplete();
                    // A page with fewer than 20 entries is treated as the last one, so no more
                    // pages are requested.
                    if (listInfoData.size() < 20) {
                        adapter.loadMoreEnd();
                    }
                }

                @Override
                public void onFailed(String message, int errorCode, int totalCount) {
                    ToastUtil.showToast(getCurrentAty(), "获取信息失败！");
                    adapter.loadMoreComplete();
                    if (errorCode == ListAbsAdapter.ERR_NO_MORE_DATA) {
                        adapter.loadMoreEnd();
                    }
                }
            });
        }

        // Resetting before each query means a repeated code check starts again from page one with
        // an empty list, and its first page chooses the step again.
        isFirstLoad = true;
        mUserInfoList.clear();
        accountInfoPresenter.cleanPage();
        accountInfoPresenter.setMobile(mobile);
        accountInfoPresenter.load();
    }

    private boolean checkPassword(String pswd) {
        // The length must be between 8 and 32 inclusive.
        if (pswd.length() < 8 || pswd.length() > 32) {
            ToastUtil.showToast(getCurrentAty(), R.string.err_input_pswd_length);
            return false;
        } else {
            Pattern p;
            // Each lookahead rejects a password made only of letters, uppercase and digits,
            // uppercase and symbols, lowercase and digits, lowercase and symbols, or digits and
            // symbols. So at least three of the four character groups are needed: "abcd1234" fails
            // and "Abcd1234" passes.
            String regex = "^(?![a-zA-Z]+$)(?![A-Z0-9]+$)(?![A-Z\\W_]+$)(?![a-z0-9]+$)(?![a-z\\W_]+$)(?![0-9\\W_]+$)[a-zA-Z0-9\\W_]{8,}$";
            p = Pattern.compile(regex);
            if (!p.matcher(pswd).matches()) {
                ToastUtil.showToast(getCurrentAty(), R.string.err_input_pswd_simple);
                return false;
            }
        }
        return true;
    }

    private void resetPassword(String pswd1) {
        // A new presenter is built for each attempt so that it carries the current account, mobile
        // and verified code.
        mPwdPresenter = new PswdPresenter(this, this, new OnGetDataListener<Long>() {
            @Override
            public void onSuccess(String message, Long infoData) {
                ToastUtil.showToast(getCurrentAty(), message);
                CommUtil.hideKeyboard(viewHolder.password);
                // RESULT_OK tells the calling screen that the reset succeeded before this screen
                // closes.
                setResult(RESULT_OK);
                finish();
            }
        }, account, mobile, mobileCode);

        // The new password is hashed with MD5 before it is handed to the presenter.
        mPwdPresenter.setPassword("", EncryptUtil.makeMD5(pswd1));
    }

}
