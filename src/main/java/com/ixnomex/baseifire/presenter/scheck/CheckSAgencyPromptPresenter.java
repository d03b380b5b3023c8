/*
 * Asks the server how many small-site items have not been handled in time for the logged-in user
 * and agency, and passes the AgencyPrompt result to one listener. It holds no query state: get()
 * starts the base-class task and doTask sends only the two login ids.
 */
package com.ixnomex.baseifire.presenter.scheck;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.scheck.AgencyPrompt;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 描述：小场所没有及时处理的数量
 */
public class CheckSAgencyPromptPresenter extends BasePresenter {
    private OnGetDataListener<AgencyPrompt> succb;
    public CheckSAgencyPromptPresenter(Context context, OnLoadDataListener loadListener, OnGetDataListener<AgencyPrompt> succb) {
        super(context, loadListener);
        this.succb = succb;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long TaskId) {
        ApiResponse response = mApiImpl.getSelfCheckSAgencyPrompt(getLoginUserId(), getLoginAgencyId());
        postResult(TaskId, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }
}
