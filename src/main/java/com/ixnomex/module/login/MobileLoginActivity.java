/*
 * Runs a phone-number sign-in and sign-up flow as a sequence of steps held by
 * MobileLoginViewHolder, where each step callback rebinds the shared button to that step's action.
 * Typing a number starting with "1" that has 11 characters triggers a registration check, and the
 * result picks a login code (type 5) or a registration code (type 3). After the code is verified,
 * the login path loads the accounts for the number and logs in. The registration path collects a
 * password, registers, then logs in with the password's MD5. The fields mobile, mobileCode,
 * account and isRegister carry data between steps, and a one-second Timer gates resending.
 */
package com.ixnomex.module.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixnomex.baseifire.CrashHandler;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.AccountInfoPresenter;
import com.ixnomex.baseifire.presenter.CheckAccountMobilePresenter;
import com.ixnomex.baseifire.presenter.LoginPresenter;
import com.ixnomex.baseifire.presenter.RegisterPresenter;
import com.ixnomex.baseifire.presenter.UploadLogPresenter;
import com.ixnomex.baseifire.presenter.VerifyCodePresenter;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.DialogHelper;
import com.ixnomex.baseifire.view.MainAty;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.passive.PassiveMsgHelper;
import com.ixnomex.presenter.model.mix.Session;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.utils.EncryptUtil;
import com.ixnomex.utils.StringUtil;
import com.ixnomex.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Activity hosting the mobile-code login and registration steps; all presenters are created lazily
 * and kept for the activity's lifetime, except the registration presenter, which is created anew
 * on each registration attempt.
 */
public class MobileLoginActivity extends BaseActivity {
    private MobileLoginViewHolder viewHolder;
    /**
     * Length of the resend countdown, counted down once per second by flashMobileCodeCount.
     */
    public static final int TIME_COUNT = 60;
    private AccountInfoPresenter accountInfoPresenter;
    /**
     * Account used for login; filled from the selected list row, from a single-account result, or
     * from the registration form.
     */
    private String account = "";


    @Override
    protected void onLeftBtnClick(View v) {
        checkAndBack();
    }

    /**
     * Shared by the toolbar back button and the system back key; at step 6 a confirmation dialog
     * warns that leaving discards the unfinished registration, and only confirming steps back.
     */
    private void checkAndBack() {
        if (viewHolder.getStep() == 6) {
            DialogHelper.showDialog(getCurrentAty(), "", "当前操作未完成，返回后注册失效，请确认是否返回？", true, "确认", "取消", new DialogHelper.DialogListener() {
                @Override
                public void onDialogConfirm() {
                    viewHolder.back();
                }

                @Override
                public void onDialogCancel() {

                }

                @Override
                public void onDialogDismiss() {

                }
            });
        } else {
            viewHolder.back();
        }
    }

    private LoginViewHolder.UserInfoAdapter adapter;
    private final List<AccountUserInfo> mUserInfoList = new ArrayList<>();
    private CheckAccountMobilePresenter checkMobilePresenter;
    /**
     * Set by the registration check: false when the check succeeds, true only for error code -18;
     * it decides whether the button requests a type 5 or a type 3 code.
     */
    private boolean isRegister = false;

    private VerifyCodePresenter codePresenter;
    private String mobile;
    private String mobileCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_login_general);
        viewHolder = new MobileLoginViewHolder(this);
        // Each callback replaces the button's click listener, so only the handler of the current
        // step reacts to a tap.
        viewHolder.setListener(new MobileLoginViewHolder.OnStepChangeListener() {
            @Override
            public void onInputMobile() {
                //input mobile
                viewHolder.mobilePhone.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        viewHolder.unregisterHint.setVisibility(View.GONE);

                        // The button stays disabled on every edit until checkMobileIsRegister
                        // re-enables it from one of its two accepted outcomes.
                        viewHolder.button.setEnabled(false);

                        if (TextUtils.isEmpty(s.toString())) {
                            viewHolder.clearMobilePhone.setVisibility(View.GONE);
                        } else {
                            viewHolder.clearMobilePhone.setVisibility(View.VISIBLE);
                        }
                        String mobile = s.toString();
                        // Only a full-length number is checked; for example "1" followed by ten
                        // more digits triggers the request, while a ten-character prefix does
                        // nothing.
                        if (mobile.startsWith("1") && mobile.length() == 11) {
                            checkMobileIsRegister(mobile);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                viewHolder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stored in the field because later steps (masking, resend, account
                        // lookup, registration) all read this value.
                        mobile = viewHolder.mobilePhone.getText().toString().trim();
                        if (!viewHolder.agreementCheckbox.isChecked()) {
                            ToastUtil.showToast(BaseActivity.getCurrentAty(), "请勾选协议");
                            return;
                        }
                        if (!isRegister) {
                            requestMobileCode(5, false);
                        } else {
                            requestMobileCode(3, false);



                        }
                    }
                });

            }

            @Override
            public void onWaitCode() {
                // Shows the masked number and starts the countdown that keeps resend blocked.
                viewHolder.mobileCodeSent.setText(StringUtil.protectPhoneNumber(mobile));
                flashMobileCodeCount(viewHolder.mobileCodeCount);
                viewHolder.mobileCodeCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Resend works only once the countdown has replaced the "N秒" text with
                        // "重新发送"; taps during the countdown are ignored.
                        if ("重新发送".equals(viewHolder.mobileCodeCount.getText().toString())) {



                            // retry=true keeps the success callback from advancing the step again.
                            requestMobileCode(5, true);
                            flashMobileCodeCount(viewHolder.mobileCodeCount);
                        }
                    }
                });
                viewHolder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String input = viewHolder.mobileCode.getText().toString().trim();

                        // The code is not stored here; checkMobileCode copies it into mobileCode
                        // only after the server accepts it.
                        checkMobileCode(input, false);
                    }
                });
            }

            @Override
            public void onSelectAccount() {
                viewHolder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = adapter.getSelectPosition();
                        if (position >= 0) {
                            // The selected row's account replaces the field before logging in with
                            // the verified mobile and code.
                            account = mUserInfoList.get(position).getAccount();
                            login(account, mobile, mobileCode);
                        } else {
                            ToastUtil.showToast(BaseActivity.getCurrentAty(), "暂未选择用户");
                        }
                    }
                });
            }

            @Override
            public void onRegisterWaitCode() {
                viewHolder.mobileCodeSent.setText(StringUtil.protectPhoneNumber(mobile));
                flashMobileCodeCount(viewHolder.mobileCodeCount);
                viewHolder.mobileCodeCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //重新发送验证码
                        if ("重新发送".equals(viewHolder.mobileCodeCount.getText().toString())) {
                           requestMobileCode(3,true);
                            flashMobileCodeCount(viewHolder.mobileCodeCount);
                        }
                    }
                });
                viewHolder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stored before verification because registration later reuses mobileCode,
                        // and checkMobileCode writes the same value again on success.
                        mobileCode =  viewHolder.mobileCode.getText().toString().trim();

                        checkMobileCode(mobileCode,true);
                    }
                });
            }

            @Override
            public void onRegisterSetPassword() {

                viewHolder.account.setText(mobile);
                viewHolder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rules are checked in order and each overwrites error, so the toast shows
                        // the last failing rule; for example, an empty account and an unchecked
                        // agreement box together report only the agreement message.
                        String error = null;
                        account = viewHolder.account.getText().toString();
                        String password = viewHolder.password.getText().toString();
                        String pswdCheck = viewHolder.passwordCheck.getText().toString();
                        if(TextUtils.isEmpty(account)){
                            error = "账号不能为空";

                        }
                        if(TextUtils.isEmpty(password)||TextUtils.isEmpty(pswdCheck)){
                            error = "密码不能为空";

                        }
                        if(!password.equals(pswdCheck)){
                            error = "两次密码输入不一致";

                        }
                        if (!viewHolder.agreementCheckbox.isChecked()) {
                            error = "请勾选协议";
                        }

                        if(error==null){
                            // checkPassword shows its own toast on failure, so no else branch is
                            // needed here.
                            if(checkPassword(password)){
                                register(mobile,password,mobileCode);
                            }
                        }else {
                            ToastUtil.showToast(BaseActivity.getCurrentAty(),error);
                        }

                    }
                });
            }
        });
        // Moves the view holder to its first step, which triggers onInputMobile.
        viewHolder.next();

    }


    /**
     * The presenter and its callback are built once; later calls reuse them with the new number.
     */
    private void checkMobileIsRegister(String mobile) {
        if (checkMobilePresenter == null) {
            checkMobilePresenter = new CheckAccountMobilePresenter(getCurrentAty(), this, new OnGetDataListener<String>() {
                @Override
                public void onSuccess(String hashKey, String s) {
                    isRegister = false;
                    viewHolder.button.setEnabled(true);
                }

                @Override
                public void onFailed(String errorMessage, int errorCode, String hashKey) {
                    viewHolder.unregisterHint.setVisibility(View.VISIBLE);
                    viewHolder.unregisterHint.setText(errorMessage);

                    // Only code -18 re-enables the button, as the registration path; any other
                    // failure shows its message and leaves the button disabled.
                    if (errorCode == -18) {
                        isRegister = true;
                        viewHolder.button.setEnabled(true);
                    }
                }
            });
        }
        checkMobilePresenter.checkMobile(mobile);
    }

    /**
     * Sends an SMS code of the given type for the current mobile; retry tells whether this is a
     * resend, so that the step is not advanced twice.
     */
    private void requestMobileCode(final int codeType, final boolean retry) {
        if (codePresenter == null) {
            codePresenter = new VerifyCodePresenter(this, this, null, null);
        }
        codePresenter.setRequestInfo(mobile,null,mobile,codeType);
        // The callback is replaced on every call so it captures this call's codeType and retry
        // values.
        codePresenter.setmReqCallback(new OnGetDataListener<Long>() {
            @Override
            public void onSuccess(String hashKey, Long obj) {
                // A success whose hashKey equals "操作频繁" is treated as rate limiting and does not
                // advance the step.
                if ("操作频繁".equals(hashKey)) {
                    ToastUtil.showToast(BaseActivity.getCurrentAty(), "一分钟内操作频繁");
                } else {
                    ToastUtil.showToast(BaseActivity.getCurrentAty(), "发送短信成功");
                    if (!retry) {
                        // The boolean passed to next() tells the view holder whether a
                        // registration code (type 3) was sent.
                        viewHolder.next(codeType == 3);
                    }
                }

            }

            @Override
            public void onFailed(String errorMessage, int errorCode, Long obj) {
                ToastUtil.showToast(BaseActivity.getCurrentAty(), "发送短信失败:" + errorMessage);
            }
        });
        codePresenter.requestCode();
    }

    /**
     * Accepts 8 to 32 characters; the regex lookaheads reject any password made from only two of
     * the four classes (upper case, lower case, digits, symbols), so at least three are needed.
     * For example, "Abcdefg1" passes and "abcdefg1" fails.
     */
    private boolean checkPassword(String password) {
        if (password.length() < 8 || password.length() > 32) {
            ToastUtil.showToast(getCurrentAty(), R.string.err_input_pswd_length);

            return false;
        }

        String pattern = "^(?![a-zA-Z]+$)(?![A-Z0-9]+$)(?![A-Z\\W_]+$)(?![a-z0-9]+$)(?![a-z\\W_]+$)(?![0-9\\W_]+$)[a-zA-Z0-9\\W_]{8,}$";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(password);
        if (!m.matches()) {
            ToastUtil.showToast(getCurrentAty(), R.string.err_input_pswd_simple);
            return false;
        }


        return true;
    }

    /**
     * 设置倒计时 60秒后才能重新发送
     */
    int timerCount = TIME_COUNT;


    /**
     * The timer currently driving the countdown, kept so that a restart or onDestroy can cancel
     * it.
     */
    private Timer countTimer;

    /**
     * Cancels any earlier countdown and restarts from TIME_COUNT. The first tick runs at once and
     * shows "60秒", one second later "59秒", down to "1秒" at 59 seconds. At 60 seconds the count has
     * reached 0, so the text becomes "重新发送" and the timer stops.
     */
    private void flashMobileCodeCount(final TextView mobileCodeCount) {
        if (countTimer != null) {
            countTimer.cancel();
        }
        timerCount = TIME_COUNT;
        Timer timer = new Timer();
        countTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on a background thread, so the text update and the timerCount
                // changes are posted to the UI thread.
                runOnUiThread(new Runnable() {

                    @Override
                    @SuppressLint("SetTextI18n")
                    public void run() {
                        if (timerCount > 0) {
                            mobileCodeCount.setText(timerCount + "秒");
                        } else {
                            mobileCodeCount.setEnabled(true);
                            mobileCodeCount.setText("重新发送");
                            timerCount = TIME_COUNT;
                            // Cancels the timer captured by this task, which also ends any extra
                            // ticks.
                            timer.cancel();
                        }
                        timerCount--;
                    }
                });
            }
        }, 0, 1000);
    }


    private boolean isFirstLoad = true;
    /** 校验验证码
     *
     * @param input
     * @param isRegister
     */
    private void checkMobileCode(final String input, final boolean isRegister) {
        // Relies on codePresenter having been created by requestMobileCode, so a code must have
        // been requested before this runs.
        codePresenter.setCode(input);
        codePresenter.setmChkCallback(new OnGetDataListener<Long>() {
            @Override
            public void onSuccess(String hashKey, Long expireTime) {
                // Zeroing the count makes the next countdown tick show the resend text and stop
                // the timer.
                timerCount = 0;
                mobileCode = input;
                if (!isRegister) {
                    requestAccountInfo();
                } else {
                    viewHolder.next();
                }
            }
        });
        codePresenter.checkCode();
    }

    /**
     * Builds the account list adapter and presenter once, then restarts loading from the first
     * page for the current mobile.
     */
    private void requestAccountInfo() {

        if (adapter == null) {
            adapter = new LoginViewHolder.UserInfoAdapter(R.layout.item_login_select_account, mUserInfoList);
            adapter.setEnableLoadMore(true);
            viewHolder.setupRecyclerView(adapter);
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Load-more requests fetch the next page from the same presenter.
                    accountInfoPresenter.load();
                }
            }, viewHolder.recyclerView);
        }
        if (accountInfoPresenter == null) {
            accountInfoPresenter = new AccountInfoPresenter(this, this, new OnListDataListener<AccountUserInfo>() {
                @Override
                public void onSuccess(String msg, List<AccountUserInfo> list, int page) {
                    // Pages are appended; only the first page of a lookup decides the next step.
                    mUserInfoList.addAll(list);
                    if (isFirstLoad) {
                        // A single account logs in at once, several preselect the first row, and
                        // an empty list selects nothing; in every case the step then advances.
                        if (list.size() == 1) {
                            account = list.get(0).getAccount();
                            login(account, mobile, mobileCode);
                        } else if (list.size() > 1) {
                            adapter.setSelectPosition(0);
                        }
                        isFirstLoad = false;
                        viewHolder.next();
                    }
                    adapter.notifyWithLimitItemNumb(5, 72, viewHolder.recyclerView);


                    adapter.loadMoreComplete();
                    // A page with fewer than 20 items is treated as the last one, so load-more
                    // stops; for example, 20 items leave it enabled and 7 end it.
                    if (list.size() < 20) {
                        adapter.loadMoreEnd();
                    }
                }

                @Override
                public void onFailed(String msg, int errorCode, int page) {
                    ToastUtil.showToast(BaseActivity.getCurrentAty(), "获取信息失败！");
                    adapter.loadMoreComplete();
                    if (errorCode == ListAbsAdapter.ERR_NO_MORE_DATA) {
                        adapter.loadMoreEnd();
                    }
                }
            });
        }
        // Resetting before loading makes a repeated verification start a fresh list instead of
        // appending to the old one.
        isFirstLoad = true;
        mUserInfoList.clear();
        accountInfoPresenter.cleanPage();
        accountInfoPresenter.setMobile(mobile);
        accountInfoPresenter.load();
    }

    @Override
    public void showError(String msg, int code) {
        // Errors with code -18 are not passed to the base handler; the registration check reacts
        // to that code in its own callback.
        if (code == -18) {
            return;
        }
        super.showError(msg, code);
    }


    private LoginPresenter loginPresenter;

    /**
     * One login presenter is shared by code login and post-registration login.
     */
    private void initLoginPresenter() {
        if (loginPresenter == null) {
            loginPresenter = new LoginPresenter(this, this, new OnGetDataListener<Session>() {
                @Override
                public void onSuccess(String errorMsg, Session obj) {
                    // After login succeeds, message binding and crash-log upload start before the
                    // main screen opens.
                    PassiveMsgHelper.getInstance().bind();
                    uploadLogs();
                    Intent intent = getIntent();
                    // The launching intent is reused, so its extras are forwarded to MainAty.
                    intent.setClass(MobileLoginActivity.this, MainAty.class);
                    startActivity(intent);
                    MobileLoginActivity.this.finish();
                }

                @Override
                public void onFailed(String errorMsg, int errorCode, Session obj) {
                    // Only error -17 with a non-empty title shows a dialog built from the
                    // session's title, content and contact.
                    if (errorCode == -17 && obj != null && !TextUtils.isEmpty(obj.getTitle())) {
                        showDailog(obj.getTitle(), obj.getContent() + "\n" + obj.getContact(), null);
                    }
                }
            });
        }
    }

    /**
     * 登录
     *
     * @param account
     * @param mobile
     * @param mobileCode
     */
    private void login(String account, String mobile, String mobileCode) {
        initLoginPresenter();
        loginPresenter.setUser(account, mobile, mobileCode);
        // Login with mobile and code is sent with occupy set to false.
        loginPresenter.setOccupy(false);
        loginPresenter.login();
    }

    /**
     * CrashHandler hands each log file to the task, which uploads it synchronously as a
     * one-element list and returns the upload result.
     */
    private void uploadLogs(){
        final UploadLogPresenter uploadLogPresenter = new UploadLogPresenter(this, null, null);
        CrashHandler.uploadLogs(this , new CrashHandler.UploadTask() {
            @Override
            public boolean uploadLog(final File file) {
                uploadLogPresenter.setLogs(new ArrayList<String>() {
                    {
                        add(file.getPath());
                    }
                });
                return uploadLogPresenter.uploadSync();
            }
        });

    }

    private RegisterPresenter registerPresenter;

    /**
     * 注册
     *
     * @param mobile
     */
    private void register(String mobile,final String password,String mobileCode) {
        // A new presenter is built on each attempt with the mobile and verified code; on success
        // it logs in with the account and the MD5 of the password, using the two-argument setUser
        // instead of the mobile-code login.
        registerPresenter = new RegisterPresenter(this, this, new OnGetDataListener<Long>() {
            @Override
            public void onSuccess(String msg, Long obj) {
                initLoginPresenter();
                loginPresenter.setUser(account, EncryptUtil.makeMD5(password));
                loginPresenter.login();
            }
        }, mobile,mobileCode);
        // The password is passed as an MD5 hash, the same form used for the login after
        // registration.
        registerPresenter.setPassword(account, EncryptUtil.makeMD5(password));
    }


    @Override
    public void onBackPressed() {
        checkAndBack();
    }

    /**
     * Cancels the countdown so the timer thread stops posting updates to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (countTimer != null) {
            countTimer.cancel();
        }
        super.onDestroy();
    }

}
