/*
 * Settings screen that shows the logged-in user's profile, sends taps on its rows to the password,
 * sound, about, agency and user screens, and handles logout. onCreate binds the views, fills them
 * from the SessionProxy user through updateUser, and then hides or wires the agency and user rows
 * according to permissions. One shared click listener checks those permissions again before it
 * navigates. The save button stores the signature field as the server address when the text looks
 * like an IP address. Logout passes through a confirm dialog to executeLogout, which opens login,
 * logs out and notifies a static listener list that any class can join.
 */
package com.ixnomex.baseifire.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.DtlUserPresenter;
import com.ixnomex.baseifire.presenter.LogoutPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.commom.MyShared;
import com.ixnomex.module.login.LoginAty;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.User;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.StringUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SetAty extends BaseActivity{
    private TextView mUserName;
    private TextView mUserAccount;
    private View mItemsLayout;
    private EditText mSignEdit;
    private TextView mMobileEdit;
    private TextView mAgencyName;
    private View mAgencyNameLayout;
    private View mPswdLayout;
    private View mWarnLayout;
    private View mAboutLayout;
    private View mAgencyLayout;
    private View mUserLayout;
    private View mLogoutLayout;

    /**
     * Holds the last user passed to updateUser; it is assigned only for a non-null user.
     */
    private User mUser;

    private DtlUserPresenter mLoginUserPresenter;

    protected OnGetDataListener<User> downloadListener = new OnGetDataListener<User>() {
        @Override
        public void onSuccess(String title, User data) {
        }

    };
    protected OnGetDataListener<Long> uploadListener = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String title, Long data) {
        }

    };

    /**
     * One handler serves every row and picks the action by comparing the tapped view with each
     * stored row, so a row reacts only if onCreate registered this listener on it.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            if (v.equals(mAgencyNameLayout)) {
                // The agency details open only when the session is not a register user; otherwise
                // the tap does nothing.
                if (!SessionProxy.getInstance().isRegisterUser()) {
                    User loginUser = SessionProxy.getInstance().getUserInfo();
                    // Builds an Agency from the session user's own agency id and name, so the
                    // details screen shows the user's current agency.
                    Agency agency = new Agency();
                    agency.setAgencyId(loginUser.getAgencyId());
                    agency.setAgencyName(loginUser.getAgencyName());
                    DtlAgencyAty.start(SetAty.this, false, agency, null, DtlAgencyAty.class);
                }
            } else if (v.equals(mPswdLayout)) {
                Intent intent = new Intent(SetAty.this, SetPasswordAty.class);
                // SetPasswordAty hands this account to PswdPresenter; no code-type extra is sent,
                // so that screen runs in its default change-password mode.
                intent.putExtra("KEY_USER_ACCOUNT", SessionProxy.getInstance().getUserInfo().getUserAccount());
                SetAty.this.startActivity(intent);
            } else if (v.equals(mWarnLayout)) {
                Intent intent = new Intent(SetAty.this, SoundAty.class);
                SetAty.this.startActivity(intent);
            } else if (v.equals(mAboutLayout)) {
                Intent intent = new Intent(SetAty.this, AboutAty.class);
                SetAty.this.startActivity(intent);
            } else if (v.equals(mAgencyLayout)) {
                // The permissions are checked again here even though onCreate hides the row
                // without them.
                if (SessionProxy.hasPermission(4) || SessionProxy.hasPermission(8)) {
                    Intent intent = new Intent(SetAty.this, ListAgencyAty.class);
                    SetAty.this.startActivity(intent);
                }
            } else if (v.equals(mUserLayout)) {
                if (SessionProxy.hasPermission(512) || SessionProxy.hasPermission(256)) {
                    Intent intent = new Intent(SetAty.this, ListUserAty.class);
                    SetAty.this.startActivity(intent);
                }
            } else if (v.equals(mLogoutLayout)) {
                // Logout runs only after the user confirms; cancel and dismiss do nothing.
                showDailog(SetAty.this.getString(R.string.set_logout), null, new DialogHelper.DialogListener() {
                    @Override
                    public void onDialogConfirm() {
                        SetAty.this.executeLogout();
                    }

                    @Override
                    public void onDialogCancel() {

                    }

                    @Override
                    public void onDialogDismiss() {

                    }
                });
            }
        }
    };

    public static interface OnUserLogoutListener {
        public void onLogout();
    }

    /**
     * The list is static, so registrations outlive any SetAty instance and remain until they are
     * removed or until executeLogout clears the list.
     */
    public static List<OnUserLogoutListener> mListeners = new ArrayList<OnUserLogoutListener>();
    public static void addLogoutListener(OnUserLogoutListener userLogoutListener){
        // contains compares with equals, so registering the same listener twice keeps a single
        // entry.
        if(!mListeners.contains(userLogoutListener)){
            mListeners.add(userLogoutListener);
        }
    }
    public static void removeLogoutListener( OnUserLogoutListener userLogoutListener){
        mListeners.remove(userLogoutListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_set);
        this.mUserName = (TextView)findViewById(R.id.set_user_name);
        this.mUserAccount = (TextView)findViewById(R.id.set_user_account);
        this.mItemsLayout = findViewById(R.id.set_layout_items);
        this.mSignEdit = (EditText)findViewById(R.id.set_edit_sign);
        this.mMobileEdit = (TextView)findViewById(R.id.set_text_mobile);
        this.mAgencyName = (TextView)findViewById(R.id.set_text_agency);
        this.mAgencyNameLayout = findViewById(R.id.set_layout_agency_name);
        this.mPswdLayout = findViewById(R.id.set_layout_pwsd);
        this.mWarnLayout = findViewById(R.id.set_layout_warn);
        this.mAboutLayout = findViewById(R.id.set_layout_about);
        this.mAgencyLayout = findViewById(R.id.set_layout_agency);
        this.mUserLayout = findViewById(R.id.set_layout_user);
        this.mLogoutLayout = findViewById(R.id.set_layout_logout);

        mAgencyNameLayout.setOnClickListener(mOnClickListener);
        this.mPswdLayout.setOnClickListener(mOnClickListener);
        this.mWarnLayout.setOnClickListener(mOnClickListener);
        this.mAboutLayout.setOnClickListener(mOnClickListener);
        this.mLogoutLayout.setOnClickListener(mOnClickListener);
        mLoginUserPresenter = new DtlUserPresenter(this, this, downloadListener, uploadListener);
        // A null session user leaves the views at their layout defaults, because updateUser
        // ignores null.
        this.updateUser(SessionProxy.getInstance().getUserInfo());

        // The agency row is clickable only with permission 4 or 8, and only when the session is
        // not both a leaf agency and an enterprise; for example, a leaf enterprise that holds
        // permission 4 still has the row hidden.
        boolean addAgency = SessionProxy.hasPermission(4);
        boolean delAgency = SessionProxy.hasPermission(8);
        if (addAgency || delAgency) {
            if (!SessionProxy.getInstance().isLeafAgency() || !SessionProxy.getInstance().isEnterprise()) {
                this.mAgencyLayout.setOnClickListener(mOnClickListener);
            } else {
                this.mAgencyLayout.setVisibility(View.GONE);
            }
        } else {
            this.mAgencyLayout.setVisibility(View.GONE);
        }
        // The user row needs permission 256 or 512; with neither it is hidden and never gets the
        // click listener.
        boolean delUser = SessionProxy.hasPermission(256);
        boolean setUser = SessionProxy.hasPermission(512);
        if (!setUser && !delUser) {
            this.mUserLayout.setVisibility(View.GONE);
        } else {
            this.mUserLayout.setOnClickListener(mOnClickListener);
        }

        // The right bar button shows a save icon, and its taps arrive in onRightBtnClick.
        setRigtBtnSrcId(R.mipmap.barbtn_save);
        setRightBtnVisibility(View.VISIBLE);
    }

    @Override
    protected void onRightBtnClick(View view) {
        // The keyboard is hidden and focus moves to the items layout before the signature text is
        // read, which ends any edit still in progress.
        CommUtil.hideKeyboard(view);
        mItemsLayout.requestFocus();
        // Text shaped like an IP address is stored as the server address
        String setip = mSignEdit.getText().toString();
        Pattern p = Pattern.compile("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}(:\\d+)?");
        Matcher m = p.matcher(setip);
        boolean b = m.matches();
        if (b) {
            MyShared.saveString("KEY_CONFIGURE_SERVER_ADDR", setip);
            ToastUtil.showToast(this, "set " + setip);
        }
    }

    /**
     * Fills the profile views from a user; a null user leaves both the views and mUser unchanged.
     */
    private void updateUser(User user) {
        if (user != null) {
            mUser = user;
            mUserName.setText(user.getName());
            mUserAccount.setText(user.getUserAccount());
            mSignEdit.setText(user.getSignature());
            // The mobile number is shown in the masked form from StringUtil.protectPhoneNumber,
            // never as raw text.
            mMobileEdit.setText(StringUtil.protectPhoneNumber(user.getMobile()));
            // Shows the agency and the user type together, for example "Agency - Type".
            mAgencyName.setText(user.getAgencyName() + " - " + user.getUserTypeName());
        }
    }

    /**
     * The login screen is started with the logout action before the logout request runs, and the
     * registered listeners are notified after both.
     */
    private void executeLogout() {
        Intent intent = new Intent(SetAty.this, LoginAty.class);
        intent.setAction("ACTION_SESSION_LOGOUT");
        SetAty.this.startActivity(intent);
        new LogoutPresenter(SetAty.this, null, null).logout();
        if (!mListeners.isEmpty()){
            // The listeners are copied to an array before the callbacks run, so a listener that
            // calls removeLogoutListener inside onLogout does not change the list while it is
            // being looped.
            final OnUserLogoutListener[] listeners = new OnUserLogoutListener[mListeners.size()];
            mListeners.toArray(listeners);
            for(int i=0; i<listeners.length; i++){
                listeners[i].onLogout();
            }
        }
        // The list is emptied after each logout, so listeners must register again for the next
        // session.
        mListeners.clear();
    }
}
