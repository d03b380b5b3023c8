/*
 * Loads a ZHCheckHiddenRecord for one item id, fixed at construction, through
 * getSelfCheckKAgencyItemDetail. get() starts the task. doTask sends the login user and agency ids
 * with the item id and passes the response's flag, message and object to postResult with the
 * success listener. There is no setter, so a different item needs a new presenter.
 */
package com.ixnomex.baseifire.presenter.check.zh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.check.zh.ZHCheckHiddenRecord;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ZHCheckHiddenDealInfoPresenter extends BasePresenter {

    private long mItemId;
    private OnGetDataListener<ZHCheckHiddenRecord> succb;

    public ZHCheckHiddenDealInfoPresenter(Context context, OnLoadDataListener load, long itemId, OnGetDataListener<ZHCheckHiddenRecord> success) {
        super(context, load);
        this.mItemId = itemId;
        this.succb = success;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long dataContext) {
        ApiResponse<ZHCheckHiddenRecord> ar = mApiImpl.getSelfCheckKAgencyItemDetail(getLoginUserId(), getLoginAgencyId(), mItemId);
        postResult(dataContext, ar.getFlag(), ar.getMsg(), ar.getObj(), succb);
    }
}
