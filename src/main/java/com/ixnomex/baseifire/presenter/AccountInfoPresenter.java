/*
 * Pages through the accounts bound to one mobile number: each list task asks the API for page
 * taskSubId with the shared page size and hands the reply to the list listener. setMobile must be
 * called before load or refresh, because the task reads mMobile on the worker thread.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.module.login.AccountUserInfo;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * 手机号绑定的账号列表 (短信登录/找回密码时选择账号), 分页: load 取下一页, 没有更多时回调 -13
 */
public class AccountInfoPresenter extends ListAbsPresenter<AccountUserInfo> {

    private String mMobile;

    public AccountInfoPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<AccountUserInfo> listDataListener) {
        super(context, loadListener, listDataListener);
    }

    public void setMobile(String mobile) {
        this.mMobile = mobile;
    }

    @Override
    protected void doListTask(long taskId, int taskSubId) {
        ApiResponse<List<AccountUserInfo>> response = mApiImpl.getAccountUserInfoList(mMobile, taskSubId, mPageSize);
        // Paging is updated from the reply only when postListResult accepted the task, so replies
        // of invalidated tasks leave the page counters alone.
        if (postListResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), taskSubId, mListDataListener)) {
            checkListPage(response);
        }
    }
}
