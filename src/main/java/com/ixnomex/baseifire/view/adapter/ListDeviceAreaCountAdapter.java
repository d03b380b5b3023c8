/*
 * Lists agencies with their device totals, loaded by a ListDeviceAreaCountPresenter configured
 * with the parent id, device level, agency type and search type. Search type 2 shows an enterprise
 * icon, and tapping a row opens that agency's device-count screen. Any other search type shows the
 * agency icon, and a tap opens the agency's device list. Device level and agency type are carried
 * to either screen as intent extras.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ListDeviceAreaCountPresenter;
import com.ixnomex.baseifire.view.AgencyDeviceCountAty;
import com.ixnomex.baseifire.view.ListDtlDeviceAty;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.DisplayUtil;

public class ListDeviceAreaCountAdapter extends ListAbsViewHolderAdapter<Agency> {

    private int mDeviceType;
    private int mSearchType;
    private int mAgencyType;

    private ListDeviceAreaCountPresenter mPresenter;

    public ListDeviceAreaCountAdapter(Context context, OnLoadDataListener listener, long parentId, int searchType,  int deviceLevel, int agencyType,  int... itemViewTypes) {
        super(context, listener, itemViewTypes);
        // The device level is kept as mDeviceType and sent as "deviceType" or "deviceLevel"
        // depending on which screen opens.
        mDeviceType = deviceLevel;
        mSearchType = searchType;
        mAgencyType = agencyType;

        // The presenter is configured fully before it is handed to the base adapter.
        mPresenter= new ListDeviceAreaCountPresenter(context, listener, this, parentId);
        mPresenter.setDeviceType(deviceLevel);
        mPresenter.setAgencyType(agencyType);
        mPresenter.setSearchType(mSearchType);
        super.setPresenter(mPresenter);
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_agency, null);
    }

    @Override
    protected ListAbsViewHolderAdapter<Agency>.AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected boolean isSameId(Agency mData, Agency newModel) {
        // Rows are the same agency when their agency ids match.
        return mData.getAgencyId() == newModel.getAgencyId();
    }

    private class ViewHolder extends AbsViewHolder {

        protected ImageView detail;
        protected TextView name;
        protected TextView name_assist;
        protected TextView count;
        protected ImageView more;

        @Override
        protected void initView(View convertView) {

            detail = (ImageView) convertView.findViewById(R.id.detail);
            name = (TextView) convertView.findViewById(R.id.name);
            name_assist = (TextView) convertView.findViewById(R.id.name_assist);
            count = (TextView) convertView.findViewById(R.id.count);
            more = (ImageView) convertView.findViewById(R.id.more);

            // Count text is padded 10dp on the right and drawn in the main colour, and the more
            // arrow is hidden, since a tap on the whole row is what navigates.
            count.setPadding(0, 0, DisplayUtil.dp2px(10), 0);
            count.setTextColor(mContext.getResources().getColor(R.color.main_style));
            more.setVisibility(View.GONE);

            convertView.setOnClickListener(this);
        }

        @Override
        protected void update(Agency agency) {

            // The icon follows the search type the adapter was built with, not the agency's own
            // data.
            if(mSearchType == 2){
                detail.setImageResource(R.mipmap.icon_check_enterprise);
            }else{
                detail.setImageResource(R.mipmap.icon_agency);
            }

            name.setText(agency.getAgencyName());
            count.setText(agency.getDeviceTotalStr());
        }

        @Override
        public void onClick(View v) {
            Intent intent;
            //下级单位
            if(mSearchType == 2){
                // The extra keys here and below are what the target screens read, so renaming any
                // of them breaks the hand-off.
                intent = new Intent(mContext, AgencyDeviceCountAty.class);
                intent.putExtra("agencyId", mData.getAgencyId());
                intent.putExtra("deviceType", mDeviceType);
                intent.putExtra("agencyType", mAgencyType);
                mContext.startActivity(intent);

            }
            //单位设备
            else{
                intent = new Intent(mContext, ListDtlDeviceAty.class);
                intent.putExtra("KEY_AGENCY_ID_TRANSFER", mData.getAgencyId());
                intent.putExtra("deviceLevel", mDeviceType);
                intent.putExtra("agencyType", mAgencyType);
                mContext.startActivity(intent);
            }
        }
    }
}
