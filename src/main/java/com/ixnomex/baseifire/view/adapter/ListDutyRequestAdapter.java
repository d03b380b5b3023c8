package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListDutyRequestPresenter;
import com.ixnomex.baseifire.view.ListSimpleAty;
import com.ixnomex.presenter.model.mix.Duty;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 值班派单: 点击一条派单查看各单位的应答
 */
public class ListDutyRequestAdapter extends ListAbsViewHolderAdapter<Duty> {

    public ListDutyRequestAdapter(Context context, OnLoadDataListener listener) {
        super(context, listener);
        super.setPresenter(new ListDutyRequestPresenter(context, listener, this));
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_duty_request_detail, null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    private class ViewHolder extends AbsViewHolder {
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
            // 各单位的应答; 派单类型 0 表示不限
            ListSimpleAty.start(mContext, new ListDutyRequestDetailAdapter(mContext, mOnLoadDataListener, mData.getDutyId(), 0));
        }
    }
}
