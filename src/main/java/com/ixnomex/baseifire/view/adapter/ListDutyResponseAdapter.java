/*
 * Lists the duties received by this agency, using a ListDutyRequestDetailPresenter with both ids
 * set to 0. Tapping a duty opens AddDutyResponseAty with the row's holder as the change listener.
 * The holder extends DutyViewHolder to mark responses that carry a position.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListDutyRequestDetailPresenter;
import com.ixnomex.baseifire.view.AddDutyResponseAty;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.presenter.model.mix.Duty;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 本单位收到的值班: 点击一条填写应答(文字与位置)
 */
public class ListDutyResponseAdapter extends ListDutyAbsAdapter {

    public ListDutyResponseAdapter(Context context, OnLoadDataListener listener) {
        super(context, listener);
        // 不指定派单: 取本单位的全部值班
        super.setPresenter(new ListDutyRequestDetailPresenter(context, listener, this, 0, 0));
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        // An anonymous subclass keeps the shared binding in DutyViewHolder and adds only the icon
        // step.
        return new DutyViewHolder() {
            @Override
            protected void update(Duty data) {
                // super.update runs first so the texts are set before the drawable. Passing 0
                // clears the icon, so a recycled row that showed one loses it when the new
                // coordinates fail ChgLatLng.isChinaLatLng.
                super.update(data);
                // 已带位置应答的显示位置图标
                content.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        ChgLatLng.isChinaLatLng(data.getResponseLat(), data.getResponseLng()) ? R.mipmap.icon_item_position : 0, 0);
            }
        };
    }

    @Override
    protected void onDutyClick(Duty data, DtlAbsTransferAty.OnDtlDataChangeListener<Duty> listener) {
        AddDutyResponseAty.start(mContext, data, listener);
    }
}
