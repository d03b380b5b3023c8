/*
 * Lists what the server holds for one scanned code. The code is fixed at construction in a final
 * field, so looking up a different code needs a new presenter.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.ScanSituationInfo;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * 扫到的码在服务器上对应的情况(设备、单位...)列表
 */
public class ScanSituationPresenter extends ListAbsPresenter<ScanSituationInfo> {

    private final String mCode;

    public ScanSituationPresenter(Context context, OnLoadDataListener loadListener, String code,
                                  OnListDataListener<ScanSituationInfo> listDataListener) {
        super(context, loadListener, listDataListener);
        this.mCode = code;
    }

    @Override
    protected void doListTask(long taskId, int taskSubId) {
        // One request with no page, size or search key is made. The result of postListResult is
        // not checked and checkListPage is not called, so no further page follows.
        ApiResponse<List<ScanSituationInfo>> response = mApiImpl.listScanSituation(getLoginUserId(), getLoginAgencyId(), mCode);
        postListResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), taskSubId, mListDataListener);
    }
}
