/*
 * Lists the agencies of a plan, loaded by ListInspectAgencyPresenter, and lets the user pick ones
 * not already chosen. Each row shows a key or general agency icon and, if enabled, the range name.
 * Any agency whose id appears in the external selected list is shown ticked and locked.
 */
package com.ixnomex.baseifire.view.adapter.plan;

import android.content.Context;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.plan.ListInspectAgencyPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.PlanAgency;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ListAddInspectAgencyAdapter extends ListAbsAddAdapter<PlanAgency>{

    public ListAddInspectAgencyAdapter(Context context, OnLoadDataListener onLoadDataListener, long planId, int planTotal) {
        super(context, onLoadDataListener);

        super.setPresenter(new ListInspectAgencyPresenter(context, onLoadDataListener, this, planId, planTotal));
    }

    /**
     * Same as the constructor above, but also sets whether the range name is shown in each row.
     */
    public ListAddInspectAgencyAdapter(Context context, OnLoadDataListener onLoadDataListener, long planId, int planTotal, boolean isEnable) {
        super(context, onLoadDataListener);

        super.setPresenter(new ListInspectAgencyPresenter(context, onLoadDataListener, this, planId, planTotal));
        super.setProperty(isEnable);
    }

    /**
     * Forwards to the presenter; the cast relies on the presenter set in the constructors.
     */
    public void setPlanCount(int planTotal){
        ((ListInspectAgencyPresenter)super.getPresenter()).setAgencyCount(planTotal);
    }

    public void setSearchParams(String searchParams){
        ((ListInspectAgencyPresenter)super.getPresenter()).setSearchParams(searchParams);
    }

    @Override
    protected boolean isSameId(PlanAgency m1, PlanAgency m2) {
        // Two rows count as the same agency when their agency ids match.
        return m1.getAgencyId() == m2.getAgencyId();
    }

    @Override
    protected int getModelIcon(PlanAgency m) {
        // agencyType 1 gets the key-agency icon; every other value gets the general one.
        return m.getAgencyType() == 1 ? R.mipmap.icon_agency_key : R.mipmap.icon_agency_general;
    }

    @Override
    protected String getName(PlanAgency m) {
        return m.getAgencyName();
    }

    @Override
    protected String getProperty(PlanAgency m) {
        return m.getRangeName();
    }

    /**
     * Empty, so row clicks routed here have no effect.
     */
    @Override
    protected void getOnItemClick(PlanAgency m, DtlAbsTransferAty.OnDtlDataChangeListener<PlanAgency> listener) {
    }

    /**
     * Scans the external list linearly by agency id, reading each entry as Agency. This method
     * never returns SELECT_DEL_NOT_ENABLE, so each row is either free or locked as selected.
     */
    @Override
    public int isExternalSelectModel(PlanAgency m) {
        if(mExtenalSelectedModel == null || mExtenalSelectedModel.isEmpty()){
            return SELECT_ENABLE;
        }

        for(Agency a : mExtenalSelectedModel){
            if(a.getAgencyId() == m.getAgencyId()){
                return SELECT_ADD_NOT_ENABLE;
            }
        }

        return SELECT_ENABLE;
    }
}
