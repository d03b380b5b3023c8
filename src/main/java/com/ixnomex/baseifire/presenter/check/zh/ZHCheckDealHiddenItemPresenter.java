/*
 * Submits the handling of one item at a point. The point and item ids come from the constructor,
 * the description from setDesc, and the photos from getFileBean("photos") at call time. submit()
 * starts the task; doTask sends these with the login user and agency ids and passes the Long
 * result to postResult with the success listener. Without setDesc the description is sent as null.
 */
package com.ixnomex.baseifire.presenter.check.zh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.CondPresenter;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ZHCheckDealHiddenItemPresenter extends CondPresenter {

    private long mPointId;
    private long mItemId;
    private String mDesc;
    private OnGetDataListener<Long> succb;

    public ZHCheckDealHiddenItemPresenter(Context context, OnLoadDataListener load, long pointId, long itemId, OnGetDataListener<Long> success) {
        super(context, load);
        this.mPointId = pointId;
        this.mItemId = itemId;
        this.succb = success;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    public void submit() {
        startTask();
    }

    @Override
    protected void doTask(long dataContext) {
        ApiResponse<Long> ar = mApiImpl.saveSelfCheckKAgencyItemDeal(getLoginUserId(), getLoginAgencyId(), mPointId, mItemId, mDesc, getFileBean("photos"));
        postResult(dataContext, ar.getFlag(), ar.getMsg(), ar.getObj(), succb);
    }
}
