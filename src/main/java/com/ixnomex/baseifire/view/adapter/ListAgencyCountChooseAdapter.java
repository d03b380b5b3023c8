/*
 * Shows agencies with their device counts and lets the user drill down into an agency's children.
 * The constructor builds a ListAgencyAreaCountPresenter and hands it to the base adapter; taps on
 * a row's more control call its branch method, and trunk is answered by the same presenter. Rows
 * cannot be selected.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListAgencyAreaCountPresenter;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ListAgencyCountChooseAdapter extends ListAbsAgencyAdapter<Agency> {

    public ListAgencyCountChooseAdapter(Context context, OnLoadDataListener loadDataListener, int... pageLimiter) {
        super(context, loadDataListener, pageLimiter);

        // Stored in mPresenter and also passed to the superclass, so trunk and branch here reach
        // the instance the base adapter uses.
        mPresenter = new ListAgencyAreaCountPresenter(context, loadDataListener, this);
        super.setPresenter(mPresenter);
    }

    @Override
    public boolean trunk() {
        return mPresenter.trunk();
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    private class ViewHolder extends AgencyViewHolder {
        @Override
        protected void initView(View parent) {
            super.initView(parent);
            detail.setImageResource(R.mipmap.icon_report_agency);
        }

        @Override
        protected void updateView(Agency data) {
            super.updateView(data);
            name.setText(data.getAgencyName());
            count.setText(data.getDeviceCountStr());
            if (data.isLeaf()) {
                // INVISIBLE rather than GONE keeps the control's space, so leaf and non-leaf rows
                // stay aligned.
                more.setVisibility(View.INVISIBLE);
            } else {
                more.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onItemClick(View view) {
            // Only taps on more are handled here; taps on any other view fall through to the base
            // holder.
            if(view.equals(more)){
                // Only non-leaf agencies can be expanded
                if (!mData.isLeaf()) {
                    mPresenter.branch(mData);
                }
            } else {
                super.onItemClick(view);
            }
        }

        @Override
        public void onSelectionEnable(boolean enalbe) {
        }

        @Override
        protected boolean onItemSelect(boolean toSelect) {
            // Declining every selection request keeps rows unselectable, matching the empty
            // onSelectionEnable above.
            return false;
        }
    }
}
