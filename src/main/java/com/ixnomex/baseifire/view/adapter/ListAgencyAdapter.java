/*
 * Concrete agency adapter that builds its presenter from an agency type, a load type and a
 * starting agency, then draws each agency row. The trailing icon on a row opens the agency's
 * detail screen for a leaf agency, or moves into its children through branch otherwise. Other taps
 * go to the adapter's item-click listener.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListAgencyPresenter;
import com.ixnomex.baseifire.view.DtlAgencyAty;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ListAgencyAdapter extends ListAbsAgencyAdapter<Agency> {

    public ListAgencyAdapter(Context context, OnLoadDataListener listener, int agencyType, int loadType, Agency agency, int... arguments) {
        super(context, listener, arguments);
        // The presenter is stored in mPresenter first, since the inherited forwarding methods read
        // that field directly.
        mPresenter = new ListAgencyPresenter(context, listener, this, agencyType, loadType, agency);
        super.setPresenter(mPresenter);
    }

    @Override
    protected ListAbsViewHolderAdapter<Agency>.AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }
    private class ViewHolder extends AgencyViewHolder {

        private ViewHolder() {
            super();
        }

        @Override
        protected void updateView(final Agency data) {
            super.updateView(data);
            name.setText(data.getAgencyName());
            if (data.isEnterprise()) {
                name_assist.setVisibility(View.VISIBLE);
                name_assist.setText(data.getAddress());
            }else{
                name_assist.setVisibility(View.GONE);
            }
            // A leaf shows an add icon only with add permission and when it is not an enterprise.
            // A non-leaf shows a right arrow unless it is an enterprise, and the arrow image is
            // set even when the icon is hidden.
            if (data.isLeaf()) {
                if(mAddPremission && !data.isEnterprise()) {
                    more.setVisibility(View.VISIBLE);
                    more.setImageResource(R.mipmap.icon_item_add);
                }else {
                    more.setVisibility(View.GONE);
                }
            }else {
                more.setVisibility(!data.isEnterprise() ? View.VISIBLE : View.GONE);
                more.setImageResource(R.mipmap.arrow_item_right);
            }
        }

        @Override
        protected boolean onItemSelect(boolean select) {
            // Always declines, so taps in selection mode never select an agency; a long press can
            // still add one through addSelectData.
            return false;
        }

        @Override
        public void onItemClick(final View view) {
            // The trailing icon is recognised by comparing the clicked view with it; a leaf opens
            // its detail screen and any other agency is entered through branch.
            if (view.equals(more)) {
                if (mData.isLeaf()) {
                    DtlAgencyAty.start(mContext, true, mData, null, DtlAgencyAty.class);
                }else {
                    branch(mData);
                }
            }else {
                super.onItemClick(view);
            }
        }

        /**
         * Rows look the same in both modes, so a mode change needs no update here.
         */
        @Override
        public void onSelectionEnable(boolean select) {

        }
    }
}
