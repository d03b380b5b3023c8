/*
 * Lists notices of one type, loaded by a ListNoticePresenter, with each row's holder writing the
 * title and detail. Tapping a row opens the notice detail screen with the holder as the change
 * listener. An added notice then triggers the base's refresh, and a changed one replaces the row
 * when isSameId matches, followed by a redraw.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListNoticePresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.DtlNoticeAty;
import com.ixnomex.presenter.model.Notice;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 某类通知的列表, 点击打开详情
 */
public class ListNoticeAdapter extends ListAbsViewHolderAdapter<Notice> {

    public ListNoticeAdapter(Context context, OnLoadDataListener listener, int noticeType) {
        super(context, listener);
        super.setPresenter(new ListNoticePresenter(context, listener, this, noticeType));
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_notice, null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    private class ViewHolder extends AbsViewHolder {
        TextView title;
        TextView detail;

        @Override
        protected void initView(View view) {
            title = (TextView) view.findViewById(R.id.text_notice_title);
            detail = (TextView) view.findViewById(R.id.text_notice_detail);
        }

        @Override
        protected void update(Notice data) {
            title.setText(data.getTitle());
            detail.setText(data.getDetail());
        }

        @Override
        public void onClick(View v) {
            // Passing this holder rather than the adapter lets the callback use the row's position
            // from its last bind.
            DtlAbsTransferAty.start(mContext, mData, this, DtlNoticeAty.class);
        }
    }
}
