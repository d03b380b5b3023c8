/*
 * Queries how many unread notices of one type the login user and agency have, delivering the count
 * as a Long to the callback.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.view.OnGetDataListener;

public class ChkNoticePresenter extends BasePresenter {

    private int mNoticeType;

    private OnGetDataListener<Long> mSucCallback;

    public ChkNoticePresenter(Context context, OnGetDataListener<Long> sucCallback, int noticeType) {
        // Passes null as the load listener, since this constructor takes none from the caller.
        super(context, null);
        mSucCallback = sucCallback;
        mNoticeType = noticeType;
    }

    public void check() {
        startTask();
    }

    @Override
    protected void doTask(final long taskId) {
        ApiResponse<Long> response = mApiImpl.getUnreadNotice(getLoginUserId(), getLoginAgencyId(), mNoticeType);
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), mSucCallback);
    }
}
