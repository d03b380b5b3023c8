/*
 * Narrows ListFireInfoAdapter to notice type 1 for the agency searchId and lets the caller set the
 * time range.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;

import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 消防资讯发布管理列表: 单位 searchId 发布的消防资讯(noticeType 1), 时间段由 setTime 设定
 */
public class ListFireInfoReleaseManagerAdapter extends ListFireInfoAdapter {

    public ListFireInfoReleaseManagerAdapter(Context context, OnLoadDataListener listener, long searchId, int searchType) {
        super(context, listener, searchId, 1, searchType);
    }

    public void setTime(String startDate, String endDate) {
        // Only forwards the range to the presenter; nothing is reloaded here.
        getPresenter().setTime(startDate, endDate);
    }
}
