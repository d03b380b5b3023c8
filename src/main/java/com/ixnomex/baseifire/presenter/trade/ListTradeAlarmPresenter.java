/*
 * Supplies the per-agency alarm statistics page for ListTradeAbsPresenter by calling
 * getTradeAlarmAgencyList with the logged-in user and agency, the tag ids, the date type, the
 * requested page and the page size.
 */
package com.ixnomex.baseifire.presenter.trade;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.trade.TradeAlarmAgency;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * 行业监管: 各单位的告警统计(按标签与时段)
 */
public class ListTradeAlarmPresenter extends ListTradeAbsPresenter<TradeAlarmAgency> {

    public ListTradeAlarmPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<TradeAlarmAgency> listener, String tagIds, int dateType) {
        super(context, loadListener, listener, tagIds, dateType);
    }

    @Override
    protected ApiResponse<List<TradeAlarmAgency>> getList(int page) {
        return mApiImpl.getTradeAlarmAgencyList(getLoginUserId(), getLoginAgencyId(), tagIds, dateType, page, mPageSize);
    }
}
