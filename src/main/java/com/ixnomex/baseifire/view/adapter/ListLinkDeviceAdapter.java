package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListAgencyPresenter;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 联网设备: 从登录单位起逐级浏览各单位的设备数
 */
public class ListLinkDeviceAdapter extends ListAbsAgencyAdapter<Agency> {

    public ListLinkDeviceAdapter(Context context, OnLoadDataListener listener, int... arguments) {
        super(context, listener, arguments);
        mPresenter = new ListAgencyPresenter(context, listener, this, 3, 2, null);
        super.setPresenter(mPresenter);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    private class ViewHolder extends AgencyViewHolder {

        @Override
        protected void updateView(Agency data) {
            super.updateView(data);
            name.setText(data.getAgencyName());
            name_assist.setVisibility(View.GONE);
            count.setText(String.valueOf(data.getDeviceCount()));
            // 有下级的单位可展开
            more.setVisibility(data.isLeaf() ? View.GONE : View.VISIBLE);
            more.setImageResource(R.mipmap.arrow_item_right);
        }

        @Override
        protected boolean onItemSelect(boolean select) {
            return false;
        }

        @Override
        public void onItemClick(View view) {
            if (view.equals(more)) {
                branch(mData);
            } else {
                super.onItemClick(view);
            }
        }

        @Override
        public void onSelectionEnable(boolean select) {

        }
    }
}
