package com.ixnomex.baseifire.presenter.trade;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.trade.TradeInspectAgency;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * 行业监管: 各单位的检查与隐患统计(按标签与时段)
 */
public class ListTradeCheckPresenter extends ListAbsPresenter<TradeInspectAgency> {
    private String tagIds;
    private int dateType;

    public ListTradeCheckPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<TradeInspectAgency> listener, String tagIds, int dateType) {
        super(context, loadListener, listener);
        this.tagIds = tagIds;
        this.dateType = dateType;
    }

    @Override
    protected void doListTask(long taskId, int taskSubId) {
        ApiResponse<List<TradeInspectAgency>> response = mApiImpl.getTradeInspectAgencyList(getLoginUserId(), getLoginAgencyId(), tagIds, dateType, taskSubId, mPageSize);
        if (postListResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), taskSubId, mListDataListener)) {
            checkListPage(response);
        }
    }
}
