/*
 * Shows building records as list rows. The constructor creates a ListBuildPresenter tied to this
 * adapter and gives it to the base adapter through setPresenter. The base adapter asks for a row
 * layout and a ViewHolder for each row. isSameId matches old and new records by building id. Each
 * ViewHolder fills its text views from one BuildInfo and routes taps on the row. A tap on the
 * address opens a map with that single building. A tap on the log area opens a log list for the
 * building's id. Any other tap on the row opens the building's detail screen.
 */
package com.ixnomex.baseifire.view.aty.building;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.building.ListBuildPresenter;
import com.ixnomex.baseifire.view.ListSimpleAty;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.MapHelper;
import com.ixnomex.presenter.model.building.BuildInfo;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.ArrayList;

public class ListBuildAdapter extends ListAbsViewHolderAdapter<BuildInfo> {
    private ListBuildPresenter mPresenter;
    /**
     * The separators go straight to the base adapter. The presenter is built after super() so that
     * it can receive this adapter.
     */
    public ListBuildAdapter(Context context, OnLoadDataListener loadListener, int...separators) {
        super(context, loadListener, separators);
        mPresenter = new ListBuildPresenter(context, loadListener, this);
        super.setPresenter(mPresenter);
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_build, null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected boolean isSameId(BuildInfo oldInfo, BuildInfo newInfo) {
        // Only the building ids are compared, so an edited record that keeps its id is treated as
        // the same row.
        return oldInfo.getBuildingId() == newInfo.getBuildingId();
    }

    class ViewHolder extends AbsViewHolder {
        private TextView tvAgencyName;
        private TextView tvDaDui;
        private TextView tvZhiDui;
        private TextView tvAddress;
        private TextView tvDistrict;
        private TextView tvTime;
        private View llyBuildLog;

        //地图相关
        private MapHelper.GetModelLatLng<BuildInfo>  mGetModelLatLng = new MapHelper.GetModelLatLng<BuildInfo>() {
            @Override
            public ChgLatLng getLatLng(BuildInfo buildInfo) {
                // Copies the record's latitude and longitude into a new ChgLatLng, which is the
                // form MapHelper reads positions in.
                ChgLatLng chgLatLng = new ChgLatLng();
                chgLatLng.lat = buildInfo.getLat();
                chgLatLng.lng = buildInfo.getLng();
                return chgLatLng;
            }

        };

        @Override
        protected void initView(View view) {
            tvAgencyName = (TextView)view.findViewById(R.id.tv_agency_name);
            tvDaDui = (TextView)view.findViewById(R.id.tv_da_dui);
            tvZhiDui = (TextView)view.findViewById(R.id.tv_zhi_dui);
            tvAddress = (TextView)view.findViewById(R.id.tv_address);
            tvDistrict = (TextView)view.findViewById(R.id.tv_district);
            tvTime = (TextView)view.findViewById(R.id.tv_time);
            llyBuildLog = view.findViewById(R.id.lly_building_log);
            // The holder is the single click listener for the address text, the log area and the
            // whole row. onClick tells them apart by which view was clicked.
            tvAddress.setOnClickListener(this);
            llyBuildLog.setOnClickListener(this);
            view.setOnClickListener(this);
        }

        @Override
        protected void update(BuildInfo data) {
            tvAgencyName.setText(data.getJianZhuMingCheng());
            tvDaDui.setText("大队:" + data.getCheckStatusName());
            tvZhiDui.setText("支队:" + data.getClassifyStatusName());
            // tvDaDui takes the main style colour only when the check status is 1442, and dark
            // gray for any other value. tvZhiDui follows the same rule with classify status 1452.
            tvDaDui.setTextColor(mContext.getResources().getColor(data.getCheckStatus() == 1442 ? R.color.main_style : R.color
                    .darkgray));
            tvZhiDui.setTextColor(mContext.getResources().getColor(data.getClassifyStatus() == 1452 ? R.color.main_style : R.color
                    .darkgray));
            tvAddress.setText(data.getJianZhuDiZhi());
            tvDistrict.setText(data.getQuXianName());
            // Joins the creation stamp and the creator name with a hyphen: a stamp S and a user U
            // give "S-U".
            tvTime.setText(data.getCreateStamp() + "-" + data.getCreateUserName());
        }

        @Override
        public void onClick(View v) {
            if(v.equals(tvAddress)){
                // MapHelper.show takes a list and a lat/lng extractor, so the row's record is
                // wrapped in a one-element list.
                ArrayList<BuildInfo> dataList = new ArrayList<>();
                dataList.add(mData);
                MapHelper.show(mContext, dataList, mGetModelLatLng);
            } else if(v.equals(llyBuildLog)){
                // Builds a log adapter keyed by this record's building id and shows it in the
                // generic list screen.
                ListSimpleAty.start(mContext, new ListBuildingInfoLogAdapter(null, null, mData.getBuildingId()));
            } else{
                // Reached for any click that is not on the address or the log area, in practice
                // the row itself. It passes this row's record and the holder to the detail screen.
                DtlBuildingInfoAty.start(mContext, mData, this, DtlBuildingInfoAty.class);
            }
        }

        private boolean isSuccess(){
            return false;
        }
    }
}
