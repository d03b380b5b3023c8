/*
 * Supplies the per-agency inspection and hidden-danger statistics page for ListTradeAbsPresenter
 * by calling getTradeInspectAgencyList with the logged-in user and agency, the tag ids, the date
 * type, the requested page and the page size.
 */
package com.ixnomex.baseifire.presenter.trade;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.trade.TradeInspectAgency;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * 行业监管: 各单位的检查与隐患统计(按标签与时段)
 */
public class ListTradeCheckPresenter extends ListTradeAbsPresenter<TradeInspectAgency> {

    public ListTradeCheckPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<TradeInspectAgency> listener, String tagIds, int dateType) {
        super(context, loadListener, listener, tagIds, dateType);
    }

    @Override
    protected ApiResponse<List<TradeInspectAgency>> getList(int page) {
        return mApiImpl.getTradeInspectAgencyList(getLoginUserId(), getLoginAgencyId(), tagIds, dateType, page, mPageSize);
    }
}
