/*
 * Lists the check statistics of the current agency's sub-agencies and lets the user drill down.
 * branch pushes the current agency onto a stack, makes the clicked row's agency current in the
 * presenter and reloads; lastLayer pops it back and reloads. The presenter holds the current
 * agency, so the stack and the presenter must always change together. Load results reach the
 * optional outside listener after the base adapter has handled them.
 */
package com.ixnomex.baseifire.view.adapter.check;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.check.ListCheckSituationPresenter;
import com.ixnomex.baseifire.view.adapter.mesh.ListMeshTaskGridInfoAdapter;
import com.ixnomex.baseifire.view.aty.check.DtlCheckAgencyAty;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.check.CheckAgencyStatInfo;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.InterfaceUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * 下级单位的巡检情况: 有下级单位的行下钻一层(lastLayer 返回上一层), 其余的行打开单位巡检详情
 */
public class ListCheckSituationAdapter extends ListCheckInfoAbsAdapter<CheckAgencyStatInfo> {

    /**
     * Kept with its concrete type so unit type and current agency can be set on it; the same
     * instance is handed to the base adapter.
     */
    private ListCheckSituationPresenter mPresenter;
    private ListMeshTaskGridInfoAdapter.OnLoadFailedListener mLoadFailedListener;
    //下钻经过的各层单位
    private LinkedList<Agency> mLayers = new LinkedList<>();

    public ListCheckSituationAdapter(Context context, OnLoadDataListener listener) {
        super(context, listener);
        mPresenter = new ListCheckSituationPresenter(context, listener, this);
        super.setPresenter(mPresenter);
    }

    public void setSearchCheckAgencyUnitType(int unitType) {
        mPresenter.setUnitType(unitType);
    }

    public void setLoadFailedListener(ListMeshTaskGridInfoAdapter.OnLoadFailedListener listener) {
        mLoadFailedListener = listener;
    }

    /**
     * 回到上一层单位, 已在最上层时返回 false
     */
    public boolean lastLayer() {
        // An empty stack means the top level is shown, so this returns false without reloading.
        if (mLayers.isEmpty()) {
            return false;
        }
        // Restores the agency that was current before the last branch. For example, after drilling
        // A→B→C the stack holds [A, B], and this makes B current again.
        mPresenter.setCurrentAgency(mLayers.removeLast());
        refresh();
        return true;
    }

    private void branch(CheckAgencyStatInfo data) {
        // Saves the agency being left before replacing it, so lastLayer can restore it.
        mLayers.add(mPresenter.getCurrentAgency());
        Agency agency = new Agency();
        agency.setAgencyId(data.getAgencyId());
        agency.setAgencyName(data.getAgencyName());
        mPresenter.setCurrentAgency(agency);
        refresh();
        if (mLoadFailedListener != null) {
            // The listener learns the new agency id after the reload has been started.
            mLoadFailedListener.onLoad(data.getAgencyId());
        }
    }

    @Override
    public void onSuccess(String msg, List<CheckAgencyStatInfo> list, int taskSubId) {
        // The base adapter handles the list first; only then is the outside listener told.
        super.onSuccess(msg, list, taskSubId);
        if (mLoadFailedListener != null) {
            mLoadFailedListener.onSuccess();
        }
    }

    @Override
    public void onFailed(String msg, int errCode, int taskSubId) {
        super.onFailed(msg, errCode, taskSubId);
        if (mLoadFailedListener != null) {
            mLoadFailedListener.onFailed();
        }
    }

    @Override
    protected void updateRow(TextView name, TextView info, TextView state, CheckAgencyStatInfo data) {
        name.setText(data.getAgencyName());
        // The qualified, disqualified and unprepared counts fill check_situation_agency_info in
        // that order.
        info.setText(mContext.getString(R.string.check_situation_agency_info, data.getAgencyQualifiedCount(),
                data.getAgencyDisqualifiedCount(), data.getAgencyUnpreparedCount()));
        // Appends a percent sign to the value as returned, e.g. 80 becomes "80%".
        state.setText(data.getRecordQualifiedPer() + "%");
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    private class ViewHolder extends CheckInfoViewHolder {

        @Override
        public void onClick(View v) {
            // Rows whose agency count string passes InterfaceUtil.isClick are drilled into. Any
            // other row opens DtlCheckAgencyAty with the agency id.
            if (InterfaceUtil.isClick(mData.getAgencyCountStr())) {
                branch(mData);
            } else {
                Intent intent = new Intent(mContext, DtlCheckAgencyAty.class);
                intent.putExtra("agencyId", mData.getAgencyId());
                mContext.startActivity(intent);
            }
        }
    }
}
