/*
 * Shared base for duty lists. Rows are inflated from one layout and bound by DutyViewHolder, which
 * fills in the agency, user, time and content. The holder's onClick replaces the base's item-click
 * forwarding, so every row tap goes to the subclass's onDutyClick. The holder is passed along with
 * the duty, so it can receive detail changes and then redraw or reload the list.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.presenter.model.mix.Duty;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 值班列表(item_duty_request_detail 行: 单位, 人, 时间, 内容): 子类给出取数的 presenter 与点击一行的处理
 */
public abstract class ListDutyAbsAdapter extends ListAbsViewHolderAdapter<Duty> {

    protected ListDutyAbsAdapter(Context context, OnLoadDataListener listener) {
        super(context, listener);
    }

    /**
     * 点击一条值班; listener 为该行(详情改动后刷新)
     */
    protected abstract void onDutyClick(Duty data, DtlAbsTransferAty.OnDtlDataChangeListener<Duty> listener);

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_duty_request_detail, null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new DutyViewHolder();
    }

    /**
     * Protected so subclasses can extend it, as the response list does to add a position icon to
     * the content view.
     */
    protected class DutyViewHolder extends AbsViewHolder {
        TextView agency;
        TextView user;
        TextView time;
        TextView content;

        @Override
        protected void initView(View view) {
            agency = (TextView) view.findViewById(R.id.text_duty_request_dtl_agency);
            user = (TextView) view.findViewById(R.id.text_duty_request_dtl_user);
            time = (TextView) view.findViewById(R.id.text_duty_request_dtl_time);
            content = (TextView) view.findViewById(R.id.text_duty_request_dtl_content);
        }

        @Override
        protected void update(Duty data) {
            agency.setText(data.getAgencyName());
            user.setText(data.getUserName());
            time.setText(data.getTime());
            content.setText(data.getContent());
        }

        @Override
        public void onClick(View v) {
            // mOnItemClickListener is not consulted here; the row's holder is handed over as the
            // change listener.
            onDutyClick(mData, this);
        }
    }
}
