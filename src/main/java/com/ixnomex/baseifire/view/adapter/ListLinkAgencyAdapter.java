/*
 * Browses linked agencies level by level. The constructor builds a ListAgencyPresenter, stores it
 * in the inherited mPresenter and registers it. Each row shows the agency name, an address line
 * for enterprises through updateAssist, and an arrow for agencies that have children. Tapping the
 * arrow calls branch to go into that agency, and any other tap is left to the parent holder.
 * Selection does nothing in these rows.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListAgencyPresenter;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 联网单位: 从登录单位起逐级浏览, 搜索时只找企业(agencyType 3)
 */
public class ListLinkAgencyAdapter extends ListAbsAgencyAdapter<Agency> {

    public ListLinkAgencyAdapter(Context context, OnLoadDataListener listener, int... arguments) {
        super(context, listener, arguments);
        // The presenter is built after super returns, so the parent constructor runs before
        // mPresenter is assigned here.
        mPresenter = new ListAgencyPresenter(context, listener, this, 3, 2, null);
        super.setPresenter(mPresenter);
    }

    /**
     * 名称下的一行: 企业显示地址
     */
    protected void updateAssist(AgencyViewHolder holder, Agency data) {
        if (data.isEnterprise()) {
            // Both branches set the visibility, so a recycled row that showed an address never
            // keeps it for a non-enterprise.
            holder.name_assist.setVisibility(View.VISIBLE);
            holder.name_assist.setText(data.getAddress());
        } else {
            holder.name_assist.setVisibility(View.GONE);
        }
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
            updateAssist(this, data);
            // 有下级的单位可展开
            more.setVisibility(data.isLeaf() ? View.GONE : View.VISIBLE);
            more.setImageResource(R.mipmap.arrow_item_right);
        }

        @Override
        protected boolean onItemSelect(boolean select) {
            // Returns false and marks nothing, unlike the alarm event rows, which return true.
            return false;
        }

        @Override
        public void onItemClick(View view) {
            // Only the arrow branches; a tap anywhere else on the row goes to the parent holder's
            // handling.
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
