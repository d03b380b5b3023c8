/*
 * Lists the users of one agency with search; tapping a row opens the user detail, and the add
 * button opens the same detail screen for a new user. The agency comes from the input User, or is
 * null for the logged-in agency. The nested adapter supplies only the API call, the row texts and
 * the id comparison.
 */
package com.ixnomex.baseifire.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.User;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * 用户列表: 某单位(输入的 User 带 agencyId/agencyName, 无输入时为登录单位)下的用户, 点击查看/编辑, 右键新增
 */
public class ListUserAty extends ListSingleAbsAty<User> {

    private ListUserAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Agency agency = null;
        // Unlike the building and monitor lists, any input model yields an Agency here, even one
        // whose agencyId is 0.
        if (mInputTModel != null) {
            agency = new Agency();
            agency.setAgencyId(mInputTModel.getAgencyId());
            agency.setAgencyName(mInputTModel.getAgencyName());
        }
        mAdapter = new ListUserAdapter(this, this, agency);
        super.setAdapter(mAdapter);

        setTitle(getString(R.string.list_user));
        enableSearch(getString(R.string.search_user_hint));
    }

    @Override
    protected boolean hasAddPermission() {
        // Adding requires both the session permission check and isEnableModify.
        return SessionProxy.hasPermission(512) && isEnableModify;
    }

    @Override
    protected void onItemClick(User user, DtlAbsTransferAty.OnDtlDataChangeListener<User> callback) {
        // Opens the tapped user with false and the screen's isEnableModify flag; the callback lets
        // the detail screen report changes back to this row.
        DtlUserAty.start(this, false, user, callback, isEnableModify, DtlUserAty.class);
    }

    @Override
    protected void onRightBtnClick(View v) {
        // Passes true and the input model, the same one that set the agency, with this screen as
        // the change listener.
        DtlUserAty.start(this, true, mInputTModel, this, DtlUserAty.class);
    }

    private static class ListUserAdapter extends ListNameAbsAdapter<User> {

        ListUserAdapter(Context context, OnLoadDataListener listener, Agency agency) {
            super(context, listener, R.mipmap.icon_user);
            super.setPresenter(new ListNamePresenter<User>(context, listener, this, agency) {
                @Override
                protected ApiResponse<List<User>> getList() {
                    // mCurrentPage + 1 sends page 1 for the presenter's first page; mSearchKey
                    // narrows results to the search box text.
                    return mApiImpl.getUserList(getLoginUserId(), getLoginAgencyId(), mCurrentAgency.getAgencyId(),
                            mCurrentPage + 1, mPageSize, mSearchKey);
                }
            });
        }

        @Override
        protected String getName(User data) {
            return data.getName();
        }

        @Override
        protected String getNameAssist(User data) {
            // The second line shows the user's type name.
            return data.getUserTypeName();
        }

        @Override
        protected boolean isSameId(User t1, User t2) {
            // Rows count as the same item when their user ids are equal.
            return t1.getUserId() == t2.getUserId();
        }
    }
}
