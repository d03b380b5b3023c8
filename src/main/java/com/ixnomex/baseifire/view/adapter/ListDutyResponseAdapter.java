package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListDutyRequestDetailPresenter;
import com.ixnomex.baseifire.view.AddDutyResponseAty;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.presenter.model.mix.Duty;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 本单位收到的值班: 点击一条填写应答(文字与位置)
 */
public class ListDutyResponseAdapter extends ListAbsViewHolderAdapter<Duty> {

    public ListDutyResponseAdapter(Context context, OnLoadDataListener listener) {
        super(context, listener);
        // 不指定派单: 取本单位的全部值班
        super.setPresenter(new ListDutyRequestDetailPresenter(context, listener, this, 0, 0));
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
            // 已带位置应答的显示位置图标
            content.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    ChgLatLng.isChinaLatLng(data.getResponseLat(), data.getResponseLng()) ? R.mipmap.icon_item_position : 0, 0);
        }

        @Override
        public void onClick(View v) {
            AddDutyResponseAty.start(mContext, mData, this);
        }
    }
}
