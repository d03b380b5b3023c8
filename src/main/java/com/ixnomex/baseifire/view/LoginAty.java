/*
 * Runs the login screen. The launching intent decides whether to auto-login. RevertAsync restores
 * the last or handed-off account off the main thread, then fills an autocomplete dropdown of
 * cached accounts. A login attempt checks both fields, gives the presenter the account and an MD5
 * of the password, and disables the button until the presenter reports an error or success. On
 * success the credentials are saved or dropped according to the remember checkbox, logs are
 * uploaded, and the same intent is forwarded to the main activity after a minimum wait. The
 * welcome cover and the login form share the screen, and removeWelcome switches from one to the
 * other.
 */
package com.ixnomex.baseifire.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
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
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.CrashHandler;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.db.UserAccountHelper;
import com.ixnomex.baseifire.db.UserDBHelp;
import com.ixnomex.baseifire.presenter.LoginPresenter;
import com.ixnomex.baseifire.presenter.UploadLogPresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.commom.MyShared;
import com.ixnomex.passive.PassiveMsgHelper;
import com.ixnomex.presenter.model.User;
import com.ixnomex.presenter.model.mix.Session;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.EncryptUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.NetworkUtil;
import com.ixnomex.utils.ToastUtil;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LoginAty extends BaseActivity {

    /**
     * saveUserInfo writes both flags with the same value, while the logout branch in onCreate
     * clears only the auto-login flag.
     */
    private static final String KEY_REMEMBER_PSWD = "KEY_REMEMBER_PSWD";
    private static final String KEY_AUTOLOGIN = "KEY_AUTOLOGIN";

    /**
     * With a minimum of 1, only an empty password is rejected by login(String, String).
     */
    private static final int MIN_PASSWORD_LEN = 1;
    /**
     * Milliseconds the welcome cover must stay up during an auto-login, counted from
     * mAutoLoginTime when onSuccess computes its delay.
     */
    private static final int MIN_LOGIN_WAIT_TIME = 1500;

    private View mWelcomeImg = null;
    private View mLogin = null;

    private AutoCompleteTextView mUserAccount = null;
    private ImageView mIvClear;
    private EditText mPassWord = null;
    private CheckBox mCbRemPswd = null;
    private TextView mTxtForgetPwsd = null;
    private Button mBtnLogin = null;
    private TextView mBtnRegister = null;
    private String mAction;
    private boolean isAutoLogin = false;
    private String mCurrentUser;
    private String mCurrentPwd;

    private LoginPresenter mLoginPresenter;

    private UserDBHelp mUserDB;
    private UserCacheAdapter mUserCacheAdapter;
    private Bitmap mWelcomeBitmap;
    /**
     * Stays 0 when no auto-login starts, so the delay computed in onSuccess goes far negative and
     * is clamped to 10 ms.
     */
    private long mAutoLoginTime;//自动登录跳转的时间点 为节约时间， 登录后直接显示登录成功， 但此处的登陆要有等待时间;

    @Override
    protected int customTheme() {
        return R.style.AppTheme_keyboard_overlay;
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
    protected int getStatusBarColor() {
        return R.color.translucent;
    }

    @Override
    protected int overLayBarColor() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.aty_login);
        // mOnGetDataListener is an instance field initialiser, so it has already run and is
        // non-null when onCreate passes it here.
        mLoginPresenter = new LoginPresenter(this, this, mOnGetDataListener);
        super.setPresenter(mLoginPresenter);
        mUserDB = new UserDBHelp(getApplicationContext());

        mWelcomeImg = findViewById(R.id.image_welcome);
        mLogin = findViewById(R.id.llyt_login);
        mUserAccount = (AutoCompleteTextView) findViewById(R.id.edit_login_account);
        mIvClear = (ImageView) findViewById(R.id.iv_clear);
        mPassWord = (EditText) findViewById(R.id.edit_login_pswd);
        mCbRemPswd = (CheckBox) findViewById(R.id.checkbox_rember_pswd);
        mTxtForgetPwsd = (TextView) findViewById(R.id.text_forget_pswd);
        mBtnLogin = (Button) findViewById(R.id.bnt_login);
        mBtnRegister = (TextView) findViewById(R.id.text_register);

        setLeftBtnVisibility(View.GONE);
        setRightBtnVisibility(View.GONE);
        setTitle("");

        mBtnRegister.setOnClickListener(mClickListener);
        mIvClear.setOnClickListener(mClickListener);
        mBtnLogin.setOnClickListener(mClickListener);
        mBtnLogin.setOnLongClickListener(mOnLongClickListener);
        mTxtForgetPwsd.setOnClickListener(mClickListener);
        mTxtForgetPwsd.setOnLongClickListener(mOnLongClickListener);

        mPassWord.setImeOptions(EditorInfo.IME_ACTION_GO);
        // The keyboard's Go action runs the same login path as the button; returning false leaves
        // the event unconsumed.
        mPassWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_GO:
                        login();
                        break;
                }
                return false;
            }
        });

        mAction = getIntent().getAction();

        // A timeout skips auto-login only for this launch and keeps the stored flag. A logout also
        // clears the stored flag, so later launches won't auto-login either. Any other action,
        // including none, uses the saved flag.
        if ("ACTION_SESSION_TIME_OUT".equals(mAction)) {
            isAutoLogin = false;//超时不能自动登录;
        } else if ("ACTION_SESSION_LOGOUT".equals(mAction)) {
            isAutoLogin = false;//被挤不能自动登录;
            MyShared.saveBoolean(KEY_AUTOLOGIN, false);
        } else {
            isAutoLogin = MyShared.getBoolean(KEY_AUTOLOGIN, false);
        }

        // The time recorded here lets onSuccess hold the cover for at least MIN_LOGIN_WAIT_TIME
        // after the login form is hidden.
        if (isAutoLogin) {
            new WelcomeAsync().execute();
            mLogin.setVisibility(View.GONE);
            mAutoLoginTime = System.currentTimeMillis();
        }

        // Remember is checked on every start, so a successful login stores the credentials unless
        // the user unticks it first.
        mCbRemPswd.setChecked(true);
        // fillData is only called from this task's onPostExecute, so mUserCacheAdapter stays null
        // until the task finishes.
        new RevertAsync().execute();
    }

    /**
     * Each row from query("") holds the stored account at index 0 and the password at index 1, and
     * each is decrypted with its own key. The text watcher is attached only here, once the adapter
     * exists, because afterTextChanged calls into the adapter.
     */
    private void fillData() {
        List<String[]> lists = mUserDB.query("");
        List<User> listUsers = new ArrayList<>();
        User user;
        for (String[] userInfo : lists) {
            user = new User();
            user.setUserAccount(decrypt(false, userInfo[0]));
            user.setPassword(decrypt(true, userInfo[1]));
            listUsers.add(user);
        }

        mUserCacheAdapter = new UserCacheAdapter(this, this);
        mUserCacheAdapter.addData(listUsers);
        mUserAccount.setAdapter(mUserCacheAdapter);
        mUserAccount.setOnItemClickListener(mOnItemClickListener);
        mUserAccount.addTextChangedListener(mTextWatcher);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogHelper.removeDialog(this);
        mUserAccount.removeTextChangedListener(mTextWatcher);
        // The bitmap exists only if WelcomeAsync decoded one, which happens only on an auto-login
        // start.
        if (mWelcomeBitmap != null) {
            mWelcomeBitmap.recycle();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        /**
         * 如果是注册成功跳转
         */
        if (intent.getIntExtra("KEY_CODE_TYPE", 1) == 3) {
            final String account = intent.getStringExtra("KEY_USER_ACCOUNT");
            final String pswd = intent.getStringExtra("KEY_USER_PASSWORD");
            mUserAccount.setText(account);
            mPassWord.setText(pswd);
            DialogHelper.showDialog(this, getString(R.string.login_register_success), getString(R.string.login_login_rightnow), new DialogHelper.DialogSuccessListener() {
                @Override
                public void onDialogConfirm() {
                    //自动登陆
                    login(account, pswd);
                }
            });
        }


    }

    @Override
    protected boolean listenLogout() {
        return false;
    }

    /**
     * No KEY_CODE_TYPE is put here, unlike register(), so RequestCodeAty gets only the current
     * account text.
     */
    private void resetPassWord(){
        Intent intent = new Intent(this,RequestCodeAty.class);
        intent.putExtra("KEY_USER_ACCOUNT",mUserAccount.getText().toString());
        startActivity(intent);
    }

    private void register(){
        Intent intent = new Intent(this,RequestCodeAty.class);
        intent.putExtra("KEY_CODE_TYPE",3);
        startActivity(intent);
    }

    /**
     * Shown after a long press removes the configured server address. Confirming ends the process;
     * dismiss and cancel do nothing.
     */
    private void showRestartDialog() {
        showDailog("restart?", "clean suc", new DialogHelper.DialogListener() {
            @Override
            public void onDialogDismiss() {

            }

            @Override
            public void onDialogConfirm() {
                System.exit(0);
            }

            @Override
            public void onDialogCancel() {

            }
        });
    }

    /**
     * The account is trimmed but the password is not, so surrounding spaces count as part of a
     * password.
     */
    private boolean login() {
        String user = mUserAccount.getText().toString().trim();
        String pswd = mPassWord.getText().toString();
        return login(user, pswd);
    }

    /**
     * Returns true only when the request reached the presenter. For example, user "alice" with
     * password "" fails the length check, shows a toast and returns false. The plain password is
     * kept in mCurrentPwd for saveUserInfo, while the presenter receives only its MD5. The button
     * stays disabled until showError enables it again.
     */
    private boolean login(String user, String pswd) {
        boolean success = false;
        if (TextUtils.isEmpty(user)) {
            ToastUtil.showToast(this, R.string.err_input_user_empty);

        } else if (pswd == null || pswd.length() < MIN_PASSWORD_LEN) {
            ToastUtil.showToast(this, R.string.err_input_pswd);

        } else {
            mCurrentUser = user;
            mCurrentPwd = pswd;

            mLoginPresenter.setUser(user, EncryptUtil.makeMD5(pswd));
            mLoginPresenter.login();
            mBtnLogin.setEnabled(false);
            success = true;
        }

        return success;
    }


    /**
     * Account and password use separate keys. fillData, RevertAsync and UserCacheAdapter.remove
     * must use the same choice as this method, or they cannot read or match what saveUserInfo
     * stored.
     */
    private String encrypt(boolean isPwd, String input) {
        return isPwd ? EncryptUtil.ApiEncrypt(input, "PASSWORD_CIPHER_KEY_PLACEHOLDER") : EncryptUtil.ApiEncrypt(input, "ACCOUNT_CIPHER_KEY_PLACEHOLDER");
    }

    private String decrypt(boolean isPwd, String input) {
        return isPwd ? EncryptUtil.ApiDecrypt(input, "PASSWORD_CIPHER_KEY_PLACEHOLDER") : EncryptUtil.ApiDecrypt(input, "ACCOUNT_CIPHER_KEY_PLACEHOLDER");
    }

    /**
     * Re-enabling the button allows a retry. removeWelcome reveals the form after a failed
     * auto-login. For codes -12 and -11 both saved flags become false and the password field is
     * cleared; saveUserInfo(false) leaves database rows untouched.
     */
    @Override
    public void showError(String message, int errCode) {
        super.showError(message, errCode);

        mBtnLogin.setEnabled(true);
        removeWelcome();
        if (errCode == -12 || errCode == -11) {
            saveUserInfo(false);
            mPassWord.setText("");
        }
    }

    /**
     * For each file CrashHandler passes in, the shared list is emptied and refilled with just that
     * path, so each uploadSync call carries one file. Its boolean result goes back to
     * CrashHandler.
     */
    private void uploadLogs() {
        final UploadLogPresenter presenter = new UploadLogPresenter(this, null, null);
        final List<String> logs = new ArrayList<>();
        CrashHandler.uploadLogs(LoginAty.this, new CrashHandler.UploadTask() {
            @Override
            public boolean uploadLog(File file) {
                logs.clear();
                logs.add(file.getPath());
                presenter.setLogs(logs);
                return presenter.uploadSync();
            }
        });
    }

    /**
     * Only a successful login passes true. If remember is checked, the encrypted pair is stored
     * and UserAccountHelper saves the plain pair; if unchecked, the account's row and helper entry
     * are deleted. Both flags become true only for a save with the box checked. For example, a
     * success with the box unticked writes false to both, so the next launch neither auto-logs in
     * nor restores the password.
     */
    private void saveUserInfo(boolean isSave) {
        if (isSave) {
            if (mCbRemPswd.isChecked()) {
                mUserDB.dealdata(encrypt(false, mCurrentUser), encrypt(true, mCurrentPwd));
                UserAccountHelper.getInstance().saveUser(mCurrentUser, mCurrentPwd);
            } else {
                mUserDB.delete(encrypt(false, mCurrentUser));
                UserAccountHelper.getInstance().deleteUser(mCurrentUser);
            }

        }

        MyShared.saveBoolean(KEY_REMEMBER_PSWD, isSave && mCbRemPswd.isChecked());
        MyShared.saveBoolean(KEY_AUTOLOGIN, isSave && mCbRemPswd.isChecked());
    }

    private void removeWelcome() {

        // Does nothing if the cover is already gone, so a repeated call from showError after the
        // RevertAsync branch is harmless.
        if (mWelcomeImg.getVisibility() == View.VISIBLE) {
            DisplayMetrics displayMetrics = DisplayUtil.getDisplayMetrics();
            // Slides the cover left by the full screen width over 500 ms after a 400 ms pause. The
            // form is shown as the slide starts so it appears underneath, and the cover becomes
            // GONE when the slide ends.
            Animation anim = new TranslateAnimation(0, -displayMetrics.widthPixels, 0, 0);
            anim.setInterpolator(new AccelerateInterpolator());
            anim.setDuration(500);
            anim.setStartOffset(400);
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    mLogin.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mWelcomeImg.setVisibility(View.GONE);
                }
            });
            mWelcomeImg.startAnimation(anim);

        }

    }

    /**
     * The watcher is removed around the setText calls so afterTextChanged cannot switch filtering
     * back on. With filtering off, the filter pass that setText triggers keeps the full list
     * instead of narrowing it to the chosen account. Re-adding the watcher makes the next user
     * edit filter again.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CommUtil.hideKeyboard(mUserAccount);
            mUserAccount.removeTextChangedListener(mTextWatcher);
            mUserCacheAdapter.setFilterEnable(false);
            User user = mUserCacheAdapter.getItem(position);
            mUserAccount.setText(user.getUserAccount());
            mPassWord.setText(user.getPassword());
            mUserAccount.addTextChangedListener(mTextWatcher);
        }
    };

    /**
     * Only afterTextChanged changes state; the other two callbacks only log.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            LogUtil.logd("beforeTextChanged count " + count + "/" + start + "/" + after);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LogUtil.logd("onTextChanged count " + count + "/" + start + "/" + before);
        }

        @Override
        public void afterTextChanged(Editable s) {
            mUserCacheAdapter.setFilterEnable(true);
        }
    };
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.bnt_login:
                    login();
                    break;
                case R.id.iv_clear:
                    // With no cached accounts there is no dropdown to show, so the keyboard is
                    // opened for typing instead.
                    if (mUserCacheAdapter.isEmpty()) {
                        CommUtil.showKeyboard(mUserAccount);
                    } else {
                        mUserAccount.showDropDown();
                    }
                    break;
                case R.id.text_forget_pswd:
                    resetPassWord();
                    break;
                case R.id.text_register:
                    register();
                    break;

            }
        }
    };
    /**
     * Runs the save, the message binding and the log upload before the delayed forward. Delay
     * example: an auto-login started at t and succeeding at t+600 waits 1500 - 600 = 900 ms. A
     * manual login waits 10 ms. Reusing getIntent() carries this screen's action and extras to
     * MainAty. The Wi-Fi check only logs.
     */
    private OnGetDataListener<Session> mOnGetDataListener = new OnGetDataListener<Session>() {
        @Override
        public void onSuccess(String msg, Session session) {
            LogUtil.logi("LoginAty", "onSuccess " + session);
            saveUserInfo(true);

            if (NetworkUtil.isWiFiConnected(LoginAty.this)) {
                LogUtil.logi("LoginAty", "NetworkUtil.isWiFiConnected");
            }

            PassiveMsgHelper.getInstance().bind();
            uploadLogs();

            //跳转页面
            long delay = Math.max(MIN_LOGIN_WAIT_TIME + mAutoLoginTime - System.currentTimeMillis(), 10);
            mBtnLogin.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = getIntent();
                    intent.setClass(LoginAty.this, MainAty.class);
                    startActivity(intent);
                    finish();
                }
            }, delay);
        }
    };

    /**
     * Shared by the login button and the forgot-password text. Returning true consumes the long
     * press, so no click follows it.
     */
    private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            LogUtil.logi("LoginAty", "onLongClick");
            if (MyShared.hasKey("KEY_CONFIGURE_SERVER_ADDR")) {
                MyShared.remove("KEY_CONFIGURE_SERVER_ADDR");
                showRestartDialog();
            }
            return true;
        }
    };

    /**
     * onPreExecute runs on the UI thread, so the white cover shows at once while the image decodes
     * in the background.
     */
    private class WelcomeAsync extends AsyncTask<String, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            mWelcomeImg.setBackgroundColor(Color.WHITE);
            mWelcomeImg.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(String... params) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // RGB_565 uses 2 bytes per pixel instead of 4, halving the bitmap's memory. If
            // decoding returns null, the cover simply stays white.
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            InputStream is = LoginAty.this.getResources().openRawResource(R.raw.welcome);
            mWelcomeBitmap = BitmapFactory.decodeStream(is, null, opts);
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (mWelcomeBitmap != null) {
                Drawable db = new BitmapDrawable(getResources(), mWelcomeBitmap);
                mWelcomeImg.setBackground(db);
            }

        }
    }

    /**
     * mRawData keeps the full list of cached users, while the inherited list holds only what the
     * filter currently shows. publishResults calls the superclass addData directly, so a filtered
     * subset never replaces mRawData.
     */
    private class UserCacheAdapter extends ListAbsViewHolderAdapter<User> implements Filterable {
        private List<User> mRawData;
        private boolean enableFilter = true;
        private Filter mUserFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                /**
                 * 过滤条件为空的时候
                 */
                if (TextUtils.isEmpty(constraint) || !enableFilter) {

                    filterResults.values = mRawData;
                    filterResults.count = mRawData.size();

                } else {
                    List<User> filteredArrayList = new ArrayList<>();

                    for (User user : mRawData) {
                        if (user.getUserAccount().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            filteredArrayList.add(user);
                        }
                    }
                    filterResults.values = filteredArrayList;
                    filterResults.count = filteredArrayList.size();

                }
                LogUtil.logd(constraint + " ---> performFiltering result count " + filterResults.count);
                return filterResults;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                clean(false);
                UserCacheAdapter.super.addData((List<User>) results.values);
            }
        };

        protected UserCacheAdapter(Context context, OnLoadDataListener loadDataListener) {
            super(context, loadDataListener);
        }

        public void setFilterEnable(boolean enable) {
            enableFilter = enable;
        }

        @Override
        public void addData(List<User> data) {
            super.addData(data);
            // A copy is kept, so later changes to the shown list do not alter the unfiltered
            // source.
            mRawData = new ArrayList<>(data);
        }

        @Override
        public boolean remove(User data) {
            boolean remove = false;
            // Rows are keyed by the encrypted account. Only when exactly one row was deleted is
            // the user also dropped from the helper, the raw list and the shown list; otherwise
            // nothing changes and false is returned.
            int num = mUserDB.delete(EncryptUtil.ApiEncrypt(data.getUserAccount(), "ACCOUNT_CIPHER_KEY_PLACEHOLDER"));
            if (num == 1) {
                UserAccountHelper.getInstance().deleteUser(data.getUserAccount());
                LogUtil.loge("delete cache user success " + data.getUserAccount());
                mRawData.remove(data);
                remove = super.remove(data);
            }
            return remove;
        }

        @Override
        protected View onGetItemView() {
            return View.inflate(mContext, R.layout.item_user_cache, null);
        }

        @Override
        protected AbsViewHolder onGetViewHoler() {
            return new UserViewHolder();
        }

        @Override
        protected boolean isSameId(User data, User other) {
            // Identity is the account alone, so two entries with the same account count as the
            // same item.
            return data.getUserAccount().equals(other.getUserAccount());
        }

        @Override
        public Filter getFilter() {
            return mUserFilter;
        }

        private class UserViewHolder extends AbsViewHolder {
            TextView user;
            ImageView clearBtn;

            @Override
            protected void initView(View parent) {
                user = (TextView) parent.findViewById(R.id.tv_login_user_cache);
                clearBtn = (ImageView) parent.findViewById(R.id.btn_login_user_clear);
                clearBtn.setOnClickListener(this);
            }

            @Override
            protected void update(User data) {
                user.setText(data.getUserAccount());
            }

            @Override
            public void onClick(View v) {
                // The account is formatted into the confirmation title. Confirming removes this
                // row's current item through the adapter's remove, which also deletes it from
                // storage.
                if (v.equals(clearBtn)) {
                    LogUtil.logd("UserViewHolder onClick clearBtn" + mData.getUserAccount());
                    String title = String.format(mContext.getString(R.string.plan_delete_inspect_agency), mData.getUserAccount());
                    DialogHelper.showDialog(mContext, title, null, new DialogHelper.DialogSuccessListener() {
                        @Override
                        public void onDialogConfirm() {
                            remove(mData);
                        }
                    });
                }
            }
        }
    }

    /**
     * A handed-off account in MyShared takes priority over the last database row. It is used as
     * stored and removed right after reading, so it applies only once. Database values are
     * decrypted instead. Either way, the password is restored only when the remember flag is set;
     * otherwise it is "".
     */
    private class RevertAsync extends AsyncTask<String, Integer, String[]> {

        @Override
        protected String[] doInBackground(String... params) {
            boolean remember = MyShared.getBoolean(KEY_REMEMBER_PSWD, false);
            //如果更换账号登录;
            String[] info;

            if (MyShared.hasKey("KEY_USER_ACCOUNT")) {
                info = new String[2];
                info[0] = MyShared.getString("KEY_USER_ACCOUNT", "");
                if (remember) {
                    info[1] = MyShared.getString("KEY_USER_PASSWORD", "");
                } else {
                    info[1] = "";
                }

                MyShared.remove("KEY_USER_ACCOUNT");
                MyShared.remove("KEY_USER_PASSWORD");
            } else {
                info = mUserDB.queryLast();
                info[0] = decrypt(false, info[0]);
                if (remember) {
                    info[1] = decrypt(true, info[1]);
                } else {
                    info[1] = "";
                }
            }

            return info;
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);

            // The cache dropdown is built before any auto-login starts, whatever the result.
            fillData();
            if (result == null) {
                return;
            }

            // Auto-login needs both an account and a password. If login rejects them, the cover is
            // removed so the form shows. If only an account is known, focus moves to the password
            // field.
            if (isAutoLogin && !TextUtils.isEmpty(result[0]) && !TextUtils.isEmpty(result[1])) {
                mUserAccount.setText(result[0]);
                mPassWord.setText(result[1]);
                if (!login(result[0], result[1])) {
                    removeWelcome();
                }
            } else if (!TextUtils.isEmpty(result[0])) {
                mPassWord.requestFocus();
            }
        }
    }


}
