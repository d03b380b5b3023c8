/*
 * Lists the notices of one type for one agency. The constructor wraps the agency id in a bare
 * Agency, sets it as the presenter's current agency and registers the presenter. Rows show a title
 * and a lazily loaded picture, and tapping one opens the notice detail screen.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListNoticePresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.DtlNoticeAty;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.Notice;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 消防资讯列表: 单位 agencyId 的 noticeType 类通知, 点行打开通知详情
 */
public class ListFireInfoAdapter extends ListAbsViewHolderAdapter<Notice> {

    public ListFireInfoAdapter(Context context, OnLoadDataListener listener, long agencyId, int noticeType, int searchType) {
        super(context, listener, noticeType, searchType);
        // Only the id is set on this Agency, so the presenter sees an agency with no other fields
        // filled in.
        Agency agency = new Agency();
        agency.setAgencyId(agencyId);
        ListNoticePresenter presenter = new ListNoticePresenter(context, listener, this, noticeType);
        presenter.setCurrentAgency(agency);
        setPresenter(presenter);
    }

    @Override
    protected boolean isSameId(Notice n1, Notice n2) {
        // Notices match by notice id, so a changed notice reported for a row replaces its entry
        // when the ids are equal.
        return n1.getNoticeId() == n2.getNoticeId();
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_fire_info, null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new AbsViewHolder() {
            TextView title;
            LazyImageView picture;

            @Override
            protected void initView(View view) {
                title = (TextView) view.findViewById(R.id.title);
                picture = (LazyImageView) view.findViewById(R.id.picture);
            }

            @Override
            protected void update(Notice notice) {
                title.setText(notice.getTitle());
                picture.setPath(notice.getPicture());
            }

            @Override
            public void onClick(View v) {
                // This overload gets no change listener, unlike the tap in ListNoticeAdapter, so
                // the row is not handed over to receive changes.
                DtlAbsTransferAty.start(mContext, mData, DtlNoticeAty.class);
            }
        };
    }
}
