/*
 * Builds the settings list on the "mine" page and routes every row's tap through one shared click
 * listener that compares the clicked view with the stored rows. The agency-management and
 * user-management rows are shown only when the session grants a matching permission; otherwise
 * they are hidden and get no listener. Logout asks for confirmation first. executeLogout then
 * starts the login screen, sends the logout request, and notifies and clears the listeners held in
 * SetAty's static list.
 */
package com.ixnomex.baseifire.view.element;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.LogoutPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.AboutAty;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.DialogHelper;
import com.ixnomex.baseifire.view.DtlAgencyAty;
import com.ixnomex.baseifire.view.ListAgencyAty;
import com.ixnomex.baseifire.view.ListUserAty;
import com.ixnomex.baseifire.view.SetAty;
import com.ixnomex.baseifire.view.SetPasswordAty;
import com.ixnomex.baseifire.view.SoundAty;
import com.ixnomex.module.login.LoginAty;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.User;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * "我的"页签中的设置列表(SetAty 的新版): 单位, 修改密码, 提醒方式, 关于, 单位管理, 用户管理, 注销
 */
public class ElementSet {
    private Context mContext;
    private View mView;
    private View mAgencyNameLayout;
    private View mPswdLayout;
    private View mWarnLayout;
    private View mAboutLayout;
    private View mAgencyLayout;
    private View mUserLayout;
    private View mLogoutLayout;

    /**
     * One listener serves every row; the branch is picked by which stored row view was tapped.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(mAgencyNameLayout)) {
                // When isRegisterUser is true this tap does nothing; otherwise it opens the detail
                // page for the session user's own agency, built from that user's id and name.
                if (!SessionProxy.getInstance().isRegisterUser()) {
                    User loginUser = SessionProxy.getInstance().getUserInfo();
                    Agency agency = new Agency();
                    agency.setAgencyId(loginUser.getAgencyId());
                    agency.setAgencyName(loginUser.getAgencyName());
                    DtlAgencyAty.start(mContext, false, agency, null, DtlAgencyAty.class);
                }
            } else if (v.equals(mPswdLayout)) {
                Intent intent = new Intent(mContext, SetPasswordAty.class);
                intent.putExtra("KEY_USER_ACCOUNT", SessionProxy.getInstance().getUserInfo().getUserAccount());
                mContext.startActivity(intent);
            } else if (v.equals(mWarnLayout)) {
                mContext.startActivity(new Intent(mContext, SoundAty.class));
            } else if (v.equals(mAboutLayout)) {
                mContext.startActivity(new Intent(mContext, AboutAty.class));
            } else if (v.equals(mAgencyLayout)) {
                mContext.startActivity(new Intent(mContext, ListAgencyAty.class));
            } else if (v.equals(mUserLayout)) {
                mContext.startActivity(new Intent(mContext, ListUserAty.class));
            } else if (v.equals(mLogoutLayout)) {
                DialogHelper.showDialog(mContext, mContext.getString(R.string.set_logout), null, new DialogHelper.DialogSuccessListener() {
                    @Override
                    public void onDialogConfirm() {
                        // The cast requires the context given to the constructor to be an
                        // Activity.
                        executeLogout((Activity) mContext);
                    }
                });
            }
        }
    };

    public ElementSet(Context context, OnLoadDataListener onLoadDataListener) {
        this.mContext = context;
        mView = View.inflate(context, R.layout.element_set, null);
        mAgencyNameLayout = mView.findViewById(R.id.set_layout_agency_name);
        mPswdLayout = mView.findViewById(R.id.set_layout_pwsd);
        mWarnLayout = mView.findViewById(R.id.set_layout_warn);
        mAboutLayout = mView.findViewById(R.id.set_layout_about);
        mAgencyLayout = mView.findViewById(R.id.set_layout_agency);
        mUserLayout = mView.findViewById(R.id.set_layout_user);
        mLogoutLayout = mView.findViewById(R.id.set_layout_logout);

        User user = SessionProxy.getInstance().getUserInfo();
        // Without a session user the agency label keeps the text from its layout.
        if (user != null) {
            ((TextView) mView.findViewById(R.id.set_text_agency)).setText(user.getAgencyName() + " - " + user.getUserTypeName());
        }
        mAgencyNameLayout.setOnClickListener(mOnClickListener);
        mPswdLayout.setOnClickListener(mOnClickListener);
        mWarnLayout.setOnClickListener(mOnClickListener);
        mAboutLayout.setOnClickListener(mOnClickListener);
        mLogoutLayout.setOnClickListener(mOnClickListener);

        // 单位管理: 有增/删单位权限, 且不是末级企业
        if ((SessionProxy.hasPermission(4) || SessionProxy.hasPermission(8))
                && (!SessionProxy.getInstance().isLeafAgency() || !SessionProxy.getInstance().isEnterprise())) {
            mAgencyLayout.setOnClickListener(mOnClickListener);
        } else {
            mAgencyLayout.setVisibility(View.GONE);
        }
        // 用户管理: 有删/改用户权限
        if (SessionProxy.hasPermission(256) || SessionProxy.hasPermission(512)) {
            mUserLayout.setOnClickListener(mOnClickListener);
        } else {
            mUserLayout.setVisibility(View.GONE);
        }
    }

    public View getView() {
        return mView;
    }

    /**
     * 页签切走或界面暂停: 收起注销确认框
     */
    public void pause() {
        // Dialog removal needs an Activity, so with any other context pause does nothing.
        if (mContext instanceof Activity) {
            DialogHelper.removeDialog((Activity) mContext);
        }
    }

    /**
     * 注销监听登记在 SetAty 的同一个列表里, 两处登记的监听都能收到同一次注销
     */
    public static void addLogoutListener(SetAty.OnUserLogoutListener userLogoutListener) {
        // Delegates to SetAty, so listeners added here are the ones fired by executeLogout.
        SetAty.addLogoutListener(userLogoutListener);
    }

    /**
     * 注销: 打开登录界面(关掉其它界面), 通知服务端, 再通知所有注销监听
     */
    public static void executeLogout(Activity activity) {
        Intent intent = new Intent(activity, LoginAty.class);
        intent.setAction(BaseActivity.ACTION_SESSION_LOGOUT);
        activity.startActivity(intent);
        new LogoutPresenter(activity, null, null).logout();
        // Iterating over a snapshot keeps the loop unaffected if a listener adds or removes
        // entries in SetAty.mListeners during onLogout.
        SetAty.OnUserLogoutListener[] listeners = SetAty.mListeners.toArray(new SetAty.OnUserLogoutListener[0]);
        for (SetAty.OnUserLogoutListener listener : listeners) {
            listener.onLogout();
        }
        // Clearing afterwards means each listener hears one logout and must register again to hear
        // the next.
        SetAty.mListeners.clear();
    }
}
