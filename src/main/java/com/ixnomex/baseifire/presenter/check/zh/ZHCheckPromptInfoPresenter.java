/*
 * Fetches the CheckPromptInfo for one rule id, fixed at construction, along with the logged-in
 * user and agency ids, and passes the reply's flag, message and object to the callback through
 * postResult. get() only starts the base task; the request itself is made in doTask.
 */
package com.ixnomex.baseifire.presenter.check.zh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.check.CheckPromptInfo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ZHCheckPromptInfoPresenter extends BasePresenter {

    private OnGetDataListener<CheckPromptInfo> succb;

    private long mRuleId;

    public ZHCheckPromptInfoPresenter(Context context, OnLoadDataListener loadListener, OnGetDataListener<CheckPromptInfo> succb, long ruleId) {
        super(context, loadListener);
        mRuleId = ruleId;
        this.succb = succb;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        // The rule id has no setter, so asking about another rule needs a new presenter.
        ApiResponse<CheckPromptInfo> apiResponse = mApiImpl.getSelfCheckKAgencyPrompt(getLoginUserId(), getLoginAgencyId(), mRuleId);
        postResult(taskId, apiResponse.getFlag(), apiResponse.getMsg(), apiResponse.getObj(), succb);
    }
}
