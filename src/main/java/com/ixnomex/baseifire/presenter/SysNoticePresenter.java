/*
 * Loads the system notice for the logged-in user. requestNotice starts a BasePresenter task, and
 * doTask fetches the notice from mApiImpl and passes the flag, message and Notice to the success
 * callback through postResult.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Notice;
import com.ixnomex.presenter.view.OnGetDataListener;

public class SysNoticePresenter extends BasePresenter {

    private OnGetDataListener<Notice> mSucCallback;

    public SysNoticePresenter(Context context, OnGetDataListener<Notice> sucCallback) {
        // No load listener is passed to the base presenter.
        super(context, null);
        mSucCallback = sucCallback;
    }

    public void requestNotice() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse<Notice> responseMsg = mApiImpl.getSysNotice(getLoginUserId());
        postResult(taskId, responseMsg.getFlag(), responseMsg.getMsg(), responseMsg.getObj(), mSucCallback);
    }
}
