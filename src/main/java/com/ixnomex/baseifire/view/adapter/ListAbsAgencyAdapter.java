/*
 * Base adapter for agency lists. Navigation and filtering go to a presenter in mPresenter, which
 * subclasses must assign in their constructor because each forwarding method dereferences it.
 * Items are treated as the same when their agency ids match, and each row is inflated from the
 * item_agency layout. The inner AgencyViewHolder binds that layout's views and picks an icon by
 * whether the agency is an enterprise. It sends plain taps on a row to the adapter's item-click
 * listener.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListAbsAgencyPresenter;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.view.OnLoadDataListener;

public abstract class ListAbsAgencyAdapter<T extends Agency> extends ListAbsSelectAdapter<T> {

    /**
     * The constructor here does not set this field, so a subclass must assign it; until then every
     * forwarding method throws NullPointerException.
     */
    protected ListAbsAgencyPresenter<T> mPresenter;

    protected ListAbsAgencyAdapter(Context context, OnLoadDataListener listener, int... arguments) {
        super(context, listener, arguments);
    }

    public boolean setAgencyType(int agencyType){
        return mPresenter.setAgencyType(agencyType);
    }

    public boolean setLoadType(int loadType){
        return mPresenter.setLoadType(loadType);
    }

    @Override
    public void resetAgency() {
        mPresenter.resetAgency();
    }

    public void branch(Agency agency) {
        mPresenter.branch(agency);
    }

    public boolean trunk() {
        return mPresenter.trunk();
    }

    protected int getDisplayType(){
        return getArgument(0, 2);
    }

    @Override
    public Agency getCurrentAgency() {
        return mPresenter.getCurrentAgency();
    }

    @Override
    protected boolean isSameId(T t1, T t2) {
        return t1.getAgencyId() == t2.getAgencyId();
    }

    @Override
    protected View onGetItemView() {
        // The row is inflated with a null parent, so it is not attached to any view group here.
        return View.inflate(mContext, R.layout.item_agency, null);
    }

    public abstract class AgencyViewHolder extends ListAbsSelectAdapter<T>.AbsSelectViewHolder {

        protected ImageView detail;
        protected TextView name;
        protected TextView name_assist;
        protected TextView count;
        protected ImageView more;

        protected AgencyViewHolder() {
            super();
        }

        @Override
        protected void initView(View view) {
            detail = (ImageView) view.findViewById(R.id.detail);
            name = (TextView) view.findViewById(R.id.name);
            name_assist = (TextView) view.findViewById(R.id.name_assist);
            count = (TextView) view.findViewById(R.id.count);
            more = (ImageView) view.findViewById(R.id.more);
            // The trailing icon gets this holder as its own click listener, so taps on it reach
            // onClick with the icon as the view and subclasses can tell it apart from a row tap.
            // Making it non-focusable keeps it from taking focus away from the row.
            more.setOnClickListener(this);
            more.setFocusable(false);
        }

        @Override
        protected void updateView(final T data) {
            // Only the icon is drawn here; subclasses call super and fill in the text views
            // themselves.
            if (data.isEnterprise()) {
                detail.setImageResource(R.mipmap.icon_enterprise);
            } else {
                detail.setImageResource(R.mipmap.icon_agency);
            }
        }

        @Override
        public void onItemClick(View view){
            // The listener gets the adapter, the bound item and this holder, so it can use both
            // the data and the row's views.
            if(mOnItemClickListener != null){
                mOnItemClickListener.onItemClick(ListAbsAgencyAdapter.this, mData, this);
            }
        }
    }
}
