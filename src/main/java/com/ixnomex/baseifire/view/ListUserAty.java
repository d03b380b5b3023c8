package com.ixnomex.baseifire.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.User;
import com.ixnomex.presenter.view.OnListDataListener;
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
        return SessionProxy.hasPermission(512) && isEnableModify;
    }

    @Override
    protected void onItemClick(User user, DtlAbsTransferAty.OnDtlDataChangeListener<User> callback) {
        DtlUserAty.start(this, false, user, callback, isEnableModify, DtlUserAty.class);
    }

    @Override
    protected void onRightBtnClick(View v) {
        DtlUserAty.start(this, true, mInputTModel, this, DtlUserAty.class);
    }

    private static class ListUserAdapter extends ListAbsViewHolderAdapter<User> {

        ListUserAdapter(Context context, OnLoadDataListener listener, Agency agency) {
            super(context, listener);
            super.setPresenter(new ListUserPresenter(context, listener, this, agency));
        }

        @Override
        protected View onGetItemView() {
            return View.inflate(mContext, R.layout.item_agency, null);
        }

        @Override
        protected AbsViewHolder onGetViewHolder() {
            return new ViewHolder();
        }

        @Override
        protected boolean isSameId(User t1, User t2) {
            return t1.getUserId() == t2.getUserId();
        }

        private class ViewHolder extends AbsViewHolder {
            private android.widget.TextView name;
            private android.widget.TextView nameAssist;

            @Override
            protected void initView(View view) {
                ((android.widget.ImageView) view.findViewById(R.id.detail)).setImageResource(R.mipmap.icon_user);
                name = (android.widget.TextView) view.findViewById(R.id.name);
                nameAssist = (android.widget.TextView) view.findViewById(R.id.name_assist);
                view.findViewById(R.id.more).setVisibility(View.GONE);
            }

            @Override
            protected void update(User data) {
                name.setText(data.getName());
                nameAssist.setText(data.getUserTypeName());
            }
        }
    }

    private static class ListUserPresenter extends ListAbsPresenter<User> {

        ListUserPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<User> listener, Agency agency) {
            super(context, loadListener, listener);
            setCurrentAgency(agency);
        }

        @Override
        protected void doListTask(long taskId, int taskSubId) {
            ApiResponse<List<User>> response = mApiImpl.getUserList(getLoginUserId(), getLoginAgencyId(), mCurrentAgency.getAgencyId(),
                    mCurrentPage + 1, mPageSize, mSearchKey);
            if (postListResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), taskSubId, mListDataListener)) {
                checkListPage(response);
            }
        }
    }
}
