/*
 * Shows supervised agency records as list rows. The constructor attaches a
 * ListSupervisionAgencyPresenter built with the context, the load listener and this adapter. Each
 * row is inflated from item_supervision_agency and bound by the nested holder. Tapping a row opens
 * DtlAgencyAty for its record.
 */
package com.ixnomex.baseifire.view.adapter.supervision;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.mesh.ListSupervisionAgencyPresenter;
import com.ixnomex.baseifire.view.DtlAgencyAty;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.presenter.model.GridAgency;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ListSupervisionEnterpriseAdapter extends ListAbsViewHolderAdapter<GridAgency> {

    public ListSupervisionEnterpriseAdapter(Context context, OnLoadDataListener onLoadDataListener) {
        super(context, onLoadDataListener);
        super.setPresenter(new ListSupervisionAgencyPresenter(context, onLoadDataListener, this));
    }

    @Override
    protected boolean isSameId(GridAgency data, GridAgency data2) {
        // Two rows count as the same record when their agency ids match; names, levels and dates
        // are not compared.
        return data.getAgencyId() == data2.getAgencyId();
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_supervision_agency, null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    protected class ViewHolder extends AbsViewHolder{
        protected TextView name;
        protected TextView agencyLevel;
        protected TextView fireguard;
        protected TextView time;

        protected ViewHolder() {

        }

        @Override
        protected void initView(View convertView) {
            name = convertView.findViewById(R.id.name);
            agencyLevel = convertView.findViewById(R.id.tv_agency_level);
            fireguard = convertView.findViewById(R.id.tv_fireguard);
            time = convertView.findViewById(R.id.tv_last_check);
            // The whole row, not a single field, sends its taps to this holder's onClick.
            convertView.setOnClickListener(this);
        }

        @Override
        protected void update(GridAgency data) {
            name.setText(data.getAgencyName());
            agencyLevel.setText(data.getLevelName());
            fireguard.setText(data.getGridUserName());
            // With a date, the mesh_enterprise_last_inspect text is set first and the date is
            // appended after it. Without one, the field is cleared so it keeps no text from a
            // record bound to this holder earlier.
            if (!TextUtils.isEmpty(data.getLastInspectDate())) {
                time.setText(R.string.mesh_enterprise_last_inspect);
                time.append(data.getLastInspectDate());
            } else {
                time.setText("");
            }
        }

        @Override
        public void onClick(View v) {
            // Passes the bound record and this holder to DtlAgencyAty.start.
            DtlAgencyAty.start(mContext, mData, this, DtlAgencyAty.class);
        }
    }

}
