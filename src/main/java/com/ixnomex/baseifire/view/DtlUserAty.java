/*
 * Detail screen for viewing, editing or adding a user, built on the line-based detail base class.
 * onRequestInitModel picks the model to edit, records the agency that filters role choices, and
 * marks whether the user shown is the logged-in one. Agency and role fields open selectors that
 * write back into their detail views. A failed upload with error -30 turns into a confirm dialog
 * that sends the edited fields to UserUpgradePresenter.
 */
package com.ixnomex.baseifire.view;

import android.annotation.SuppressLint;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.DtlUserPresenter;
import com.ixnomex.baseifire.presenter.ListSubRolePresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.UserUpgradePresenter;
import com.ixnomex.commom.DetailView;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.Role;
import com.ixnomex.presenter.model.User;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnListDataSucListener;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.StringUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.List;

public class DtlUserAty extends DtlAbsLineAty<User> {
    /**
     * Field names of the detail rows that open selectors; they are matched against the row config
     * without regard to case.
     */
    private static final String SELECT_AGNECY_FIELD = "agencyName";
    private static final String SELECT_USER_TYEP_FIELD = "userTypeName";

    private LinearLayout mPwdLayout;

    private DtlUserPresenter mPresenter;
    /**
     * Agency used to load the role list; it changes when another agency is picked.
     */
    private long mAgencyId;
    private boolean isUserSelf = false;                  // 是否是当前用户登录

    @Override
    protected boolean hasModifyPermission() {
        // Editing needs permission 512 and isEnableModify, and is always refused for the account
        // that is logged in.
        return SessionProxy.hasPermission(512) && isEnableModify && !isUserSelf;
    }

    @Override
    protected void onRequestInitModel(boolean isAddMode, User data, OnDtlDataChangeListener<User> onDataChangeListener) {
        setTitle(getString(isAddMode ? R.string.detail_user_add : R.string.detail_user));

        mPresenter = new DtlUserPresenter(this, this, downloadListener, userUploadListener);
        setDtlPresenter(mPresenter);

        // Three cases: no data builds a new user in the presenter's current agency; add mode with
        // data builds a new user in that record's agency; otherwise the given user is edited.
        if (data == null || isAddMode) {
            User addUser = new User();
            if (data == null) {
                addUser.setAgencyId(mPresenter.getCurrentAgency().getAgencyId());
                addUser.setAgencyName(mPresenter.getCurrentAgency().getAgencyName());
            } else {
                addUser.setAgencyId(data.getAgencyId());
                addUser.setAgencyName(data.getAgencyName());
            }
            mAgencyId = addUser.getAgencyId();
            initModel(addUser, new User(), false, onDataChangeListener);
        } else {
            mAgencyId = data.getAgencyId();
            initModel(data, new User(), false, onDataChangeListener);
            //判断点进来的用户是不是当前登录的用户
            long userId = SessionProxy.getInstance().getUserInfo().getUserId();
            // A user id of 0 never counts as the logged-in user, even if the record's id is also
            // 0.
            isUserSelf = userId != 0 && userId == data.getUserId();
        }

        showEditInfo();
    }

    /**
     * Reached only from upload error -30. After the user confirms, the account, name, mobile,
     * agency and user type from mEditModel go to UserUpgradePresenter; success shows its message
     * and closes the screen.
     */
    private void userUpgrade() {
        DialogHelper.showDialog(this, getString(R.string.detail_user_upgrade), getString(R.string.detail_user_upgrade_content), new DialogHelper.DialogSuccessListener() {
            @Override
            public void onDialogConfirm() {

                UserUpgradePresenter presenter = new UserUpgradePresenter(DtlUserAty.this, DtlUserAty.this, new OnGetDataListener<Long>() {
                    @Override
                    public void onSuccess(String msg, Long data) {
                        ToastUtil.showToast(DtlUserAty.this, msg);
                        finish();
                    }
                });
                //设置用户输入信息
                presenter.setAccount(mEditModel.getUserAccount());
                presenter.setName(mEditModel.getName());
                presenter.setMobile(mEditModel.getMobile());
                presenter.setAgencyId(mEditModel.getAgencyId());
                presenter.setRoleId(mEditModel.getUserType());
                presenter.upgrade();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SelDictDialog.destroy(this);
    }

    protected OnGetDataListener<Long> userUploadListener = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String msg, Long data) {
            uploadListener.onSuccess(msg, data);
        }

        @Override
        public void onFailed(String msg, int errCode, Long data) {
            // Upload error -30 leads to the upgrade prompt. Other failures go to the base upload handling.
            if (-30 == errCode) {
                userUpgrade();
            } else {
                uploadListener.onFailed(msg, errCode, data);
            }
        }
    };

    @Override
    protected boolean checkEidtModel(User editModel) {
        // Accounts shorter than four characters are rejected before the base checks; "abc" fails,
        // "abcd" goes on.
        if (editModel.getUserAccount().length() < 4) {
            ToastUtil.showToast(this, R.string.err_input_user_short);
            return false;
        }
        return super.checkEidtModel(editModel);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCustomDetail(ViewGroup parent, User editModel) {
        // Adds the default-password hint only in add mode and only once, because the null check
        // keeps later calls from stacking duplicate rows. Padding is 15dp left and right and 5dp
        // top and bottom.
        if (null == mPwdLayout && isAddMode) {
            mPwdLayout = new LinearLayout(this);
            mPwdLayout.setOrientation(LinearLayout.HORIZONTAL);

            TextView textview_tip = new TextView(this);
            textview_tip.setText(getString(R.string.remark_def_user_password));
            textview_tip.setTextColor(getResources().getColor(R.color.disable_gray));
            int white_space = DisplayUtil.dp2px(5);
            int white_space_width = DisplayUtil.dp2px(15);
            textview_tip.setPadding(white_space_width, white_space, white_space_width, white_space);
            mPwdLayout.addView(textview_tip);

            parent.addView(mPwdLayout);
        }
    }

    @Override
    public void onDetailViewContentClick(final DetailView detailView) {
        String field = detailView.getConfig().field;
        if (SELECT_AGNECY_FIELD.equalsIgnoreCase(field)) {
            SelAgencyAty.start(this, new ListAbsAty.OnListSelectListener<Agency>() {
                @Override
                public void onListSelect(Agency data) {
                    LogUtil.logd("onAgencySelect " + data.getAgencyName());
                    // Updating mAgencyId here makes a later role selection list roles for the
                    // newly chosen agency.
                    mAgencyId = data.getAgencyId();
                    detailView.setContent(data, false, true);
                }
            }, SelAgencyAty.class, 1, 1);
        } else if (SELECT_USER_TYEP_FIELD.equalsIgnoreCase(field)) {
            ListSubRolePresenter presenter = new ListSubRolePresenter(this, this, new OnListDataSucListener<Role>() {
                @Override
                public void onSuccess(String msg, List<Role> list, int totalFount) {
                    SelListDialog.start(DtlUserAty.this, detailView.getConfig().name, list, new StringUtil.IStringPicker<Role>() {

                        @Override
                        public String getString(Role data) {
                            return data.getRoleName();
                        }
                    }, new SelListDialog.OnListSelectListener<Role>() {
                        @Override
                        public void onListSelect(Role data) {
                            LogUtil.logd("onListSelect " + data);
                            // The role is wrapped in a Dict so the detail view keeps its name as
                            // text and its id as the selected value.
                            Dict dict = new Dict();
                            dict.setDictName(data.getRoleName());
                            dict.setDictId(data.getRoleId());
                            detailView.setContent(dict.getDictName(), dict, true, true);
                        }
                    });
                }
            });
            presenter.setAgencyId(mAgencyId);
            presenter.start();
        }
    }

    @Override
    protected List<BaseActivity.Menu> onGetMenus() {
        return null;
    }

}
