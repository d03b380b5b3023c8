/*
 * Runs the login screen. It loads saved flags and stored accounts, then either shows a welcome
 * splash and logs in with the last stored account, or shows the form for manual entry. Every
 * attempt passes through the three-argument login, which checks the input, passes an MD5 of the
 * password to LoginPresenter and disables the button. The presenter's listener then saves or
 * clears the account, binds passive messages, uploads crash logs and opens MainAty. Errors go to
 * showError, which re-enables the button and slides the splash away.
 */
package com.ixnomex.module.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.CrashHandler;
import com.ixnomex.baseifire.DebugTextWatcher;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.db.UserAccountHelper;
import com.ixnomex.baseifire.presenter.LoginPresenter;
import com.ixnomex.baseifire.presenter.UploadLogPresenter;
import com.ixnomex.baseifire.view.ArticleAty;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.DialogHelper;
import com.ixnomex.baseifire.view.MainAty;
import com.ixnomex.commom.MyShared;
import com.ixnomex.passive.PassiveMsgHelper;
import com.ixnomex.presenter.model.User;
import com.ixnomex.presenter.model.mix.Session;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.EncryptUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ResourceUtil;
import com.ixnomex.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Login activity. It keeps the plain password of the current attempt so it can be stored after a
 * successful login.
 */
public class LoginAty extends BaseActivity {

    /**
     * A password must have at least this many characters, so with 1 any non-empty password passes
     * the check.
     */
    private static final int MIN_PASSWORD_LEN = 1;
    /**
     * Preference that records whether the last successful login remembered the password; autoLogin
     * requires it to be true.
     */
    private static final String KEY_REMEMBER_PWD = "KEY_REMEMBER_PWD";
    /**
     * Read into isAutoLogin at startup, unless the launching action is a session timeout or
     * logout; a logout also writes it back as false.
     */
    private static final String KEY_AUTO_LOGIN = "KEY_AUTO_LOGIN";
    /**
     * Mirrors the agreement checkbox; login() refuses to proceed while this is false.
     */
    private static final String KEY_AGREEMENT = "KEY_AGREEMENT";
    /**
     * Request code for SwipeCheckActivity, matched again in onActivityResult.
     */
    private static final int REQUEST_CODE_CHECK = 100;

    private ImageView mWelcomeImg;
    private LinearLayout mLogin;
    private AutoCompleteTextView mUserAccount;
    private ImageView mDisplayUsers;
    private EditText mPassWord;
    private CheckBox mRememberPwd;
    private TextView mForgetPwd;
    private Button mLoginBtn;
    private ImageView mMobileLogin;
    private TextView tv_company_name;
    private TextView tv_company_phone;
    private CheckBox mCheckAgreement;

    private LoginPresenter mLoginPresenter;
    private AutoCompleteUserAdapter mAutoCompleteUserAdapter;

    /**
     * Failed attempts since the last success. It is static, so the count is shared by every
     * instance in the process; once it reaches 2, button clicks go through loginSafety first.
     */
    private static int mLoginFailedCount;
    /**
     * Set before the presenter call so that the success callback stores the values of this
     * attempt; the password is kept unhashed.
     */
    private String mCurrentUser;
    private String mCurrentPwd;
    private boolean isAutoLogin;
    private boolean isAgreeLicence;
    /**
     * Decoded off the UI thread by WelcomeAsync and recycled in onDestroy.
     */
    private Bitmap mWelcomeBitmap;
    /**
     * Time the splash appeared. It stays 0 when no splash is shown, which makes the elapsed time
     * huge and the post-login delay 0.
     */
    private long splashTime = 0L;

    /**
     * Binds every view field; it must run before the click* setup methods, which dereference these
     * fields.
     */
    private void assignView() {
        mWelcomeImg = (ImageView) findViewById(R.id.image_welcome);
        mLogin = (LinearLayout) findViewById(R.id.ll_login);
        mUserAccount = (AutoCompleteTextView) findViewById(R.id.edit_login_account);
        mDisplayUsers = (ImageView) findViewById(R.id.iv_more);
        mPassWord = (EditText) findViewById(R.id.edit_login_pswd);
        mRememberPwd = (CheckBox) findViewById(R.id.checkbox_remember_pwd);
        mForgetPwd = (TextView) findViewById(R.id.text_forget_pswd);
        mCheckAgreement = (CheckBox) findViewById(R.id.cb_login_agreement);
        mLoginBtn = (Button) findViewById(R.id.bnt_login);
        mMobileLogin = (ImageView) findViewById(R.id.icon_mobile);
        tv_company_name = (TextView)findViewById(R.id.tv_company_name);
        tv_company_phone = (TextView)findViewById(R.id.tv_company_phone);

        // Fills the two company labels from resources looked up by name.
        ResourceUtil.setStringText(tv_company_name,"company_name");
        ResourceUtil.setStringText(tv_company_phone,"company_phone");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_login);

        setLeftBtnVisibility(View.GONE);
        setRightBtnVisibility(View.GONE);
        setTitle("");

        assignView();

        // Loaded before clickCheckAgreement, which pushes this value into the checkbox.
        isAgreeLicence = MyShared.getBoolean(KEY_AGREEMENT, false);
        // isAutoLogin must be decided before showSplash and autoLogin read it.
        setupAutoLoginData();

        clickCheckAgreement();
        clickAgreementLink();

        clickForgetPwd();
        clickMobileLogin();
        clickEnterInPassword();
        clickDisplayUsers();
        clickLoginBtn();
        // The presenter must exist before autoLogin can call login, which dereferences it.
        initLoginPresenter();

        initShowRememberUsers();
        // The splash starts before autoLogin, so splashTime is set before the success callback
        // measures the elapsed time.
        showSplash();
        autoLogin();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The type defaults to 1 and only 3 is handled. It fills both fields from the extras, and
        // confirming the dialog goes straight to the three-argument login, skipping the agreement
        // check that login() applies.
        int codeType = intent.getIntExtra("KEY_CODE_TYPE", 1);
        if (codeType == 3) {
            final String account = intent.getStringExtra("KEY_USER_ACCOUNT");
            final String pswd = intent.getStringExtra("KEY_USER_PASSWORD");
            mUserAccount.setText(account);
            mPassWord.setText(pswd);
            DialogHelper.showDialog(LoginAty.this, getString(R.string.login_register_success), getString(R.string.login_login_rightnow), new DialogHelper.DialogSuccessListener() {
                @Override
                public void onDialogConfirm() {
                    login(account, pswd, false);
                }
            });
        }
    }

    /**
     * Entry point for the button, the IME Go action and the swipe-check result. It shows a toast
     * and returns false while the agreement is unchecked.
     */
    protected boolean login() {
        if(isAgreeLicence) {
            return login(false);
        }else {
            ToastUtil.showToast(getCurrentAty(),"请勾选协议！");
            return false;
        }
    }

    /**
     * The account is trimmed but the password is not, so surrounding spaces count as part of the
     * password.
     */
    private boolean login(boolean isOccupy){
        String account = mUserAccount.getText().toString().trim();
        String pswd = mPassWord.getText().toString();
        return login(account, pswd, isOccupy);
    }

    /**
     * Returns false with a toast for an empty account or a password shorter than MIN_PASSWORD_LEN.
     * Otherwise it starts the request and disables the button until showError re-enables it or
     * success finishes the activity.
     */
    private boolean login(String account, String pswd, boolean isOccupy) {
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToast(this, R.string.err_input_user_empty);
            return false;
        }
        if (pswd == null || pswd.length() < MIN_PASSWORD_LEN) {
            ToastUtil.showToast(this, R.string.err_input_pswd);
            return false;
        }

        mCurrentUser = account;
        mCurrentPwd = pswd;

        // Only the MD5 hash goes to the presenter; the plain value stays in mCurrentPwd for
        // saveUserInfo.
        mLoginPresenter.setUser(account, EncryptUtil.makeMD5(pswd));
        mLoginPresenter.setOccupy(isOccupy);
        mLoginPresenter.login();
        mLoginBtn.setEnabled(false);
        return true;
    }

    /**
     * A session timeout turns auto-login off for this launch only. A logout also clears the stored
     * flag, so later launches need a manual login.
     */
    private void setupAutoLoginData() {
        String action = getIntent().getAction();
        if("ACTION_SESSION_TIME_OUT".equals(action)) {
            isAutoLogin = false;
        }else if("ACTION_SESSION_LOGOUT".equals(action)) {
            isAutoLogin = false;
            MyShared.saveBoolean(KEY_AUTO_LOGIN, false);
        }else {
            isAutoLogin = MyShared.getBoolean(KEY_AUTO_LOGIN, false);
        }
    }

    private void initLoginPresenter() {
        mLoginPresenter = new LoginPresenter(this, this, new OnGetDataListener<Session>() {
            @Override
            public void onSuccess(String action, Session data) {
                // A success clears the failure count, so the next click skips the swipe check.
                mLoginFailedCount = 0;
                boolean isSavePswd = mRememberPwd.isChecked();
                // With the checkbox on, the account and plain password are stored and both flags
                // set true. With it off, the stored account is deleted and both flags set false.
                if (isSavePswd) {
                    saveUserInfo(true);
                } else {
                    UserAccountHelper.getInstance().deleteUser(mCurrentUser);
                    saveUserInfo(false);
                }

                PassiveMsgHelper.getInstance().bind();
                uploadLogs();
                // Keeps the splash up for at least 1500 ms. Example: success 600 ms after the
                // splash appeared gives a wait of 1500 - 600 = 900 ms; success after 2000 ms, or
                // with no splash, gives 0.
                long curTime = System.currentTimeMillis();
                long runTime = curTime - splashTime;
                // keep the splash visible for at least 1500 ms
                long delayTime = runTime > 1500L ? 0L : 1500L - runTime;
                mLoginBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        removeWelcome();
                        // Reuses the launching intent, so its action and extras are carried into
                        // MainAty. finish() then removes the login screen from the back stack.
                        Intent intent = getIntent();
                        intent.setClass(LoginAty.this, MainAty.class);
                        startActivity(intent);
                        finish();
                    }
                }, delayTime);
            }

            @Override
            public void onFailed(String action, int errorCode, Session data) {
                // Every failure counts toward the swipe-check threshold. Only code -17 with a
                // non-empty title also opens a dialog, whose body is the content and contact
                // joined by a newline.
                mLoginFailedCount++;
                if(errorCode == -17 && data != null && !TextUtils.isEmpty(data.getTitle())) {
                    String title = data.getTitle();
                    String content = data.getContent() + "\n" + data.getContact();
                    showDailog(title, content, null);
                }
            }
        });
        setPresenter(mLoginPresenter);
    }

    /**
     * With true, the checkbox is checked again: checked saves the account and unchecked deletes
     * it. With false, the stored account is left alone and only the remember and auto-login flags
     * are cleared.
     */
    private void saveUserInfo(boolean isSavePswd) {
        if(isSavePswd) {
            if (mRememberPwd.isChecked()) {
                UserAccountHelper.getInstance().saveUser(mCurrentUser, mCurrentPwd);
            } else {
                UserAccountHelper.getInstance().deleteUser(mCurrentUser);
            }
        }
        MyShared.saveBoolean(KEY_REMEMBER_PWD, isSavePswd);
        MyShared.saveBoolean(KEY_AUTO_LOGIN, isSavePswd);
    }

    /**
     * A single presenter is shared by every callback. Each call replaces its log list with one
     * path, and the synchronous upload's boolean result goes back to CrashHandler.
     */
    private void uploadLogs() {
        final UploadLogPresenter uploadLogPresenter = new UploadLogPresenter(this, null, null);
        CrashHandler.uploadLogs(this, new CrashHandler.UploadTask() {
            @Override
            public boolean uploadLog(File logFile) {
                // Anonymous ArrayList subclass whose initializer adds exactly one path.
                uploadLogPresenter.setLogs(new ArrayList<String>() {
                    {
                        add(logFile.getPath());
                    }
                });
                return uploadLogPresenter.uploadSync();
            }
        });
    }

    /**
     * Each stored row holds the account at index 0 and the password at index 1. The rows become
     * the drop-down suggestions.
     */
    private void initShowRememberUsers() {
        List<User> sqlusers = new ArrayList<>();
        List<String[]> data = UserAccountHelper.getInstance().getData();
        for (String[] datum : data) {
            User user = new User(datum[0], datum[1]);
            sqlusers.add(user);
        }

        mAutoCompleteUserAdapter = new AutoCompleteUserAdapter(this,null);
        mAutoCompleteUserAdapter.setAllUsers(sqlusers);

        mUserAccount.setAdapter(mAutoCompleteUserAdapter);
        mUserAccount.setOnDismissListener(new AutoCompleteTextView.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Turns the arrow back to 270 degrees when the list closes; clickDisplayUsers sets
                // it to 0 when the list opens.
                mDisplayUsers.setRotation(270);
            }
        });
        mUserAccount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommUtil.hideKeyboard(mUserAccount);
                // Picking a suggestion fills in both the account and its stored password.
                User user = (User) mAutoCompleteUserAdapter.getItem(position);
                mUserAccount.setText(user.getUserAccount());
                mPassWord.setText(user.getPassword());
            }
        });
        mUserAccount.addTextChangedListener(new DebugTextWatcher(this));
    }

    private void showSplash() {
        // In auto-login mode the form is hidden behind the welcome image until removeWelcome
        // slides it away. Otherwise only the image is hidden.
        if(isAutoLogin) {
            new WelcomeAsync(this).execute();
            mLogin.setVisibility(View.GONE);
            splashTime = System.currentTimeMillis();
        }else {
            mWelcomeImg.setVisibility(View.GONE);
        }
    }

    /**
     * Static and holding only a weak reference, so a pending task does not keep the activity
     * alive. Each step returns early once the activity is gone.
     */
    private static class WelcomeAsync extends AsyncTask<String, Integer, Integer>{

        private final WeakReference<LoginAty> mActivity;
        public WelcomeAsync(LoginAty aty) {
            mActivity = new WeakReference<>(aty);
        }

        @Override
        protected void onPreExecute() {
            if(mActivity.get() == null) return;

            mActivity.get().mWelcomeImg.setBackgroundColor(Color.WHITE);
            mActivity.get().mWelcomeImg.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(String... params) {
            if(mActivity.get() != null) {
                BitmapFactory.Options opt = new BitmapFactory.Options();
                // RGB_565 uses two bytes per pixel instead of four, halving the bitmap's memory.
                opt.inPreferredConfig = Bitmap.Config.RGB_565;
                opt.inPurgeable = true;
                opt.inInputShareable = true;
                InputStream is = mActivity.get().getResources().openRawResource(R.raw.welcome);
                try {
                    // Stored on the activity field, then read on the UI thread in onPostExecute.
                    mActivity.get().mWelcomeBitmap = BitmapFactory.decodeStream(is, null, opt);
                } finally {
                    try {
                        is.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if(mActivity.get() == null) return;

            // If decoding failed the bitmap is null, and the image keeps the white background set
            // in onPreExecute.
            if(mActivity.get().mWelcomeBitmap != null) {
                BitmapDrawable drawable = new BitmapDrawable(mActivity.get().getResources(),
                        mActivity.get().mWelcomeBitmap);
                mActivity.get().mWelcomeImg.setBackground(drawable);
            }
        }
    }

    /**
     * Does nothing when no account is stored. It logs in only when auto-login and
     * remember-password are both on and the stored account and password are non-empty. Otherwise
     * it moves focus to the password when an account is known.
     */
    private void autoLogin() {
        boolean isRememberPwd = MyShared.getBoolean(KEY_REMEMBER_PWD, false);
        String[] arr = UserAccountHelper.getInstance().getLast();
        if(arr == null) {
            return;
        }
        if(isAutoLogin && isRememberPwd
                && !TextUtils.isEmpty(arr[0]) && !TextUtils.isEmpty(arr[1])) {
            login(arr[0], arr[1], false);
        }else {
            if(!TextUtils.isEmpty(arr[0])) {
                mPassWord.requestFocus();
            }
        }
    }

    private void clickCheckAgreement() {
        // The listener is attached before setChecked, so restoring a saved true fires it and also
        // updates the selected state. Restoring false on an unchecked box fires nothing.
        mCheckAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MyShared.saveBoolean(KEY_AGREEMENT, isChecked);
                mCheckAgreement.setSelected(isChecked);
                isAgreeLicence = isChecked;
            }
        });
        mCheckAgreement.setChecked(isAgreeLicence);
    }

    private void clickAgreementLink() {
        // Both links open ArticleAty with the page address passed both as the intent data and as
        // an extra, under a title taken from string resources.
        findViewById(R.id.tv_user_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String barTitle = ResourceUtil.getString(R.string.login_user_protocol);
                Intent intent = new Intent(LoginAty.this, ArticleAty.class);
                intent.setData(Uri.parse("http://www.company.example/serviceAgreement.html"));
                intent.putExtra("KEY_BAR_TITLE", barTitle);
                intent.putExtra("INTENT_KEY_NOTICE_URL", "http://www.company.example/serviceAgreement.html");
                startActivity(intent);
            }
        });

        findViewById(R.id.tv_user_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String barTitle = ResourceUtil.getString(R.string.login_user_privacy);
                Intent intent = new Intent(LoginAty.this, ArticleAty.class);
                intent.setData(Uri.parse("http://www.company.example/privacyPolicy.html"));
                intent.putExtra("KEY_BAR_TITLE", barTitle);
                intent.putExtra("INTENT_KEY_NOTICE_URL", "http://www.company.example/privacyPolicy.html");
                startActivity(intent);
            }
        });
    }

    private void clickDisplayUsers() {
        // The surrounding container forwards its clicks to the arrow so both respond the same way.
        findViewById(R.id.rv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDisplayUsers.callOnClick();
            }
        });
        mDisplayUsers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no stored accounts there is nothing to list, so the keyboard opens for
                // typing instead.
                if (mAutoCompleteUserAdapter.getAllUsers().isEmpty()) {
                    CommUtil.showKeyboard(mUserAccount);
                } else {
                    if (mUserAccount.isPopupShowing()) {
                        mUserAccount.dismissDropDown();
                    } else {
                        mUserAccount.showDropDown();
                        mDisplayUsers.setRotation(0);
                    }
                }
            }
        });
    }

    private void clickLoginBtn() {
        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After two failures since the last success, every click goes through the swipe
                // check; a RESULT_OK from it then calls login().
                if(mLoginFailedCount>=2){
                    loginSafety();
                }else {
                    login();
                }
            }
        });
        // long press clears a configured server address and offers a restart
        mLoginBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                LogUtil.logi("LoginAty", "onLongClick");
                if(MyShared.hasKey("KEY_CONFIGURE_SERVER_ADDR")) {
                    MyShared.remove("KEY_CONFIGURE_SERVER_ADDR");
                    showRestartDialog();
                }
                // Returning true consumes the long press, so a normal click does not fire as well.
                return true;
            }
        });
    }

    /**
     * The result arrives in onActivityResult under REQUEST_CODE_CHECK.
     */
    protected void loginSafety(){
        Intent intent = new Intent(this,SwipeCheckActivity.class);
        startActivityForResult(intent,REQUEST_CODE_CHECK);
    }

    private void showRestartDialog() {
        // Confirming ends the whole process with System.exit(0); cancelling and dismissing do
        // nothing.
        showDailog("restart?", "clean suc", new DialogHelper.DialogListener() {
            @Override
            public void onDialogConfirm() {
                System.exit(0);
            }

            @Override
            public void onDialogCancel() {}

            @Override
            public void onDialogDismiss() {}
        });
    }

    private void clickMobileLogin() {
        mMobileLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseActivity.getCurrentAty(), MobileLoginActivity.class);
                startActivity(intent);
            }
        });
    }

    private void clickForgetPwd() {
        mForgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginAty.this, ForgetPasswordActivity.class);
                // Passes the account text as typed, untrimmed, so the next screen can prefill it.
                intent.putExtra("KEY_USER_ACCOUNT", mUserAccount.getText().toString());
                startActivity(intent);
            }
        });
        // Same server-address reset as the login button's long press.
        mForgetPwd.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(MyShared.hasKey("KEY_CONFIGURE_SERVER_ADDR")) {
                    MyShared.remove("KEY_CONFIGURE_SERVER_ADDR");
                    showRestartDialog();
                }
                return true;
            }
        });
    }

    private void clickEnterInPassword() {
        mPassWord.setImeOptions(EditorInfo.IME_ACTION_GO);
        mPassWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Go action triggers a login. Returning false leaves the event unconsumed
                // for default handling.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    login();
                }
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any dialog still tied to this activity before it goes away.
        DialogHelper.removeDialog(this);
        if(mWelcomeBitmap != null) {
            // The welcome image's background drawable wraps this bitmap, so it is recycled only
            // when the activity is destroyed.
            mWelcomeBitmap.recycle();
        }
    }

    @Override
    protected int customTheme() {
        return R.style.AppTheme_keyboard_overlay;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(REQUEST_CODE_CHECK == requestCode){
            // Any other result code leaves the form as it is. login() still requires the
            // agreement.
            if(resultCode == RESULT_OK){
                login();
            }
        }
    }

    @Override
    public void showError(String errTxt, int errorCode) {
        super.showError(errTxt, errorCode);
        // Re-enables the button that login disabled and reveals the form if the splash is still
        // up.
        mLoginBtn.setEnabled(true);
        removeWelcome();
        // Error codes -12 and -11 clear the remember and auto-login flags, so the next launch does
        // not retry automatically; the stored account is kept.
        if(errorCode == -12
                || errorCode == -11) {
            saveUserInfo(false);
        }
    }

    private void removeWelcome() {
        // Does nothing when the splash is already hidden, so repeated errors do not animate again.
        if(mWelcomeImg.getVisibility() == View.VISIBLE) {
            int screenWidth = DisplayUtil.getDisplayMetrics().widthPixels;
            // Slides the image one full screen width to the left: on a 1080 px screen it moves
            // from 0 to -1080 over 500 ms, after a 400 ms start delay.
            TranslateAnimation translateAnim = new TranslateAnimation(0, -screenWidth,0, 0);
            translateAnim.setInterpolator(new AccelerateInterpolator());
            translateAnim.setDuration(500);
            translateAnim.setStartOffset(400);
            translateAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The form is shown as the slide starts, so it appears behind the departing
                    // image.
                    mLogin.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mWelcomeImg.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}
            });
            mWelcomeImg.startAnimation(translateAnim);
        }
    }

    /**
     * Styling hooks read by BaseActivity: a translucent status bar color, overlaid status and top
     * bars, and an overlay color of 0.
     */
    @Override
    protected int getStatusBarColor() {
        return R.color.translucent;
    }

    @Override
    protected boolean isStatusBarOverLay() {
        return true;
    }

    @Override
    protected boolean isTopBarOverLay() {
        return true;
    }

    @Override
    protected int overLayBarColor() {
        return 0;
    }

    @Override
    protected boolean listenLogout() {
        return false;
    }
}
