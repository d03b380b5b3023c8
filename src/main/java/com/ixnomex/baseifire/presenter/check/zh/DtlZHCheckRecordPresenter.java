/*
 * Loads one check record's detail as a CheckRecord, keyed by an id given at construction.
 * setRecordId can replace the id for later get() calls. doTask reads recordId when it runs and
 * passes the response's flag, message and object to postResult with the success listener.
 */
package com.ixnomex.baseifire.presenter.check.zh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.check.CheckRecord;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 检查记录详情
 */
public class DtlZHCheckRecordPresenter extends BasePresenter {

    private OnGetDataListener<CheckRecord> succb;
    /**
     * Boxed Long, so it may be null; it is handed to the API call unchanged.
     */
    private Long recordId;

    public DtlZHCheckRecordPresenter(Context context, OnLoadDataListener load, OnGetDataListener<CheckRecord> success, Long id) {
        super(context, load);
        this.recordId = id;
        this.succb = success;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long dataContext) {
        ApiResponse<CheckRecord> ar = mApiImpl.getSelfCheckKAgencyRecordDetail(getLoginUserId(), getLoginAgencyId(), recordId);
        postResult(dataContext, ar.getFlag(), ar.getMsg(), ar.getObj(), succb);
    }
}
