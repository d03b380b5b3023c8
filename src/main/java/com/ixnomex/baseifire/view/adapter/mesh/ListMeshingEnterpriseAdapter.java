/*
 * Binds grid agency records into list rows and turns taps on a row's parts into navigation. The
 * constructor sets a ListMeshAgencyPresenter's search filters, then hands it to the base adapter
 * through setPresenter. Each ViewHolder fills its views from the current item (mData) in
 * updateView and handles clicks in onItemClick. Rows use mPosition and the base class's mListData
 * to look up or replace their item. Two flows return data to the row: binding a scanned QR code
 * marks the item bound and redraws the row. Edits made on the enterprise detail screen replace the
 * list entry and refresh the list.
 */
package com.ixnomex.baseifire.view.adapter.mesh;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.mesh.ListMeshAgencyPresenter;
import com.ixnomex.baseifire.presenter.scheck.CheckSaveQRCodePresenter;
import com.ixnomex.baseifire.view.DialogHelper;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.adapter.ListAbsSelectAdapter;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.baseifire.view.aty.check.DtlCheckQrCodeAty;
import com.ixnomex.baseifire.view.aty.mesh.DtlMeshGridUserAty;
import com.ixnomex.baseifire.view.aty.mesh.DtlMeshTaskAty;
import com.ixnomex.baseifire.view.aty.mesh.DtlMeshingEnterpriseAty;
import com.ixnomex.baseifire.view.aty.mesh.ListMeshingTaskAty;
import com.ixnomex.baseifire.view.scan.CaptureActivity;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.MapHelper;
import com.ixnomex.presenter.model.GridAgency;
import com.ixnomex.presenter.model.GridInspectTask;
import com.ixnomex.presenter.model.check.CheckPoint;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.StringUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 网格单位列表适配器
 */
public class ListMeshingEnterpriseAdapter extends ListAbsSelectAdapter<GridAgency> {

    /**
     * Kept as a field, as well as being passed to setPresenter, so that setSearchGridAgencyType
     * can change the agency-type filter after construction.
     */
    ListMeshAgencyPresenter mPresenter;

    /**
     * The id, search type and agency type go to the presenter before setPresenter runs, so the
     * presenter holds its filters by the time the base adapter receives it.
     */
    public ListMeshingEnterpriseAdapter(Context context, OnLoadDataListener onLoadDataListener, long id, int searchType, int gridAgencyType) {
        super(context, onLoadDataListener);
        mPresenter = new ListMeshAgencyPresenter(context, onLoadDataListener, this);
        mPresenter.setSearchId(id);
        mPresenter.setSearchType(searchType);
        mPresenter.setSearchGridAgencyType(gridAgencyType);
        setPresenter(mPresenter);
    }

    @Override
    protected boolean isSameId(GridAgency oldItem, GridAgency newItem) {
        // Returns false for every pair of items, whatever their contents.
        return false;
    }

    /**
     * Only updates the presenter's filter; it does not reload the list itself.
     */
    public void setSearchGridAgencyType(int searchGridAgencyType) {
        mPresenter.setSearchGridAgencyType(searchGridAgencyType);
    }

    /**
     * Stays null unless setOnFailListener is called. Tapping the grid name reads it at click time,
     * but initView reads it only when a row view is built.
     */
    private ListMeshTaskGridInfoAdapter.OnLoadFailedListener mListener;
    public void setOnFailListener(ListMeshTaskGridInfoAdapter.OnLoadFailedListener listener) {
        mListener = listener;
    }

    @Override
    protected View onGetItemView() {
        // Inflated with no parent; each row uses the item_mesh_enterprise layout.
        return View.inflate(mContext, R.layout.item_mesh_enterprise, null);
    }

    @Override
    protected ListAbsViewHolderAdapter<GridAgency>.AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    /**
     * Holds one row's views. mData is the item bound to the row and mPosition is its index, both
     * supplied by the base holder.
     */
    class ViewHolder extends ListAbsSelectAdapter<GridAgency>.AbsSelectViewHolder {
        private TextView enterpriseName;
        private TextView enterpriseMaster;
        private TextView address;
        private TextView gridName;
        private TextView gridUserName;
        private LinearLayout task;

        private TextView taskState;
        private TextView taskTime;

        private TextView checkNum;          //已检查数量
        private TextView normalNum;
        private TextView ordinaryNum;
        private TextView severeNum;

        private TextView state;            //企业总状态
        private ImageView qrcode;

        /**
         * After a scan, shows a confirm dialog. On confirm, it saves the scanned text against the
         * agency id through CheckSaveQRCodePresenter and marks the row bound on success.
         */
        private CaptureActivity.OnScanListener mOnScanListener = new CaptureActivity.OnScanListener() {
            @Override
            public void onScanSuccess(int type, String message, int subType) {
                int resourceId = R.string.check_bind_code_confirm;
                // An agency that already has a code gets the second confirm text, so rebinding is
                // worded differently from a first bind.
                if (mData.isBind()) {
                    resourceId = R.string.check_bind_code_confirm2;
                }
                String msg = mContext.getString(resourceId);
                DialogHelper.showDialog(mContext, msg, null, new DialogHelper.DialogSuccessListener() {
                    @Override
                    public void onDialogConfirm() {
                        new CheckSaveQRCodePresenter(mContext, mOnLoadDataListener,
                                mData.getAgencyId(), message, new OnGetDataListener<Long>() {

                            @Override
                            public void onSuccess(String msg, Long id) {
                                int resourceId = R.string.check_change_qr_code_success;
                                // isBind() is read before setIsBind(1) below, so the toast
                                // reflects the state before the save. An unbound agency shows the
                                // bind-success text and a bound one shows the change-success text.
                                if (!mData.isBind()) {
                                    resourceId = R.string.check_bind_qr_code_success;
                                }
                                ToastUtil.showToast(mContext, resourceId);
                                // Marking the item bound and calling updateView switches the row's
                                // icon to icon_check_scan without reloading the list.
                                mData.setIsBind(1);
                                updateView(mData);
                            }
                        }).get();
                    }
                });
            }

            @Override
            public boolean onScanFailed(int type, int subType, String msg, String text) {
                return false;
            }
        };

        /**
         * 二维码详情回调
         */
        private DtlAbsTransferAty.OnDtlDataChangeListener<CheckPoint> onChangeResultListener = new DtlAbsTransferAty.OnDtlDataChangeListener<CheckPoint>() {
            @Override
            public void onDataAdd(CheckPoint data) {}

            // A change reported by the QR code detail screen starts a new scan with the same
            // listener. A rebind therefore goes through the same confirm and save path as a first
            // bind.
            @Override
            public void onDataChanged(CheckPoint data) {
                // 扫描二维码，绑定操作扫描
                CaptureActivity.scan(mContext, 0, mOnScanListener);
            }
        };

        /**
         * Gives MapHelper an item's coordinates by copying lat and lng into a new ChgLatLng.
         */
        private MapHelper.GetModelLatLng<GridAgency> mGetModelLatLng = new MapHelper.GetModelLatLng<GridAgency>() {
            @Override
            public ChgLatLng getLatLng(GridAgency data) {
                ChgLatLng latLng = new ChgLatLng();
                latLng.lat = data.getLat();
                latLng.lng = data.getLng();
                return latLng;
            }
        };

        @Override
        protected void initView(View view) {
            state = view.findViewById(R.id.state);
            enterpriseName = view.findViewById(R.id.tv_enterprise_name);
            enterpriseMaster = view.findViewById(R.id.tv_enterprise_master);
            address = view.findViewById(R.id.tv_address);
            gridName = view.findViewById(R.id.tv_grid_name);
            gridUserName = view.findViewById(R.id.tv_grid_user_name);
            task = view.findViewById(R.id.llyt_last_task);
            taskState = view.findViewById(R.id.tv_last_task_state);
            taskTime = view.findViewById(R.id.tv_last_task_time);
            checkNum = view.findViewById(R.id.tv_checked_num);
            normalNum = view.findViewById(R.id.tv_normal_num);
            ordinaryNum = view.findViewById(R.id.tv_ordinary_num);
            severeNum = view.findViewById(R.id.tv_severe_num);
            qrcode = view.findViewById(R.id.iv_small_agency_qrcode);
            // The grid name gets a pressed-state background only when a listener exists, because
            // tapping it does nothing otherwise. A listener set after rows are built does not
            // change their background.
            gridName.setBackgroundResource(mListener == null ? 0 : R.drawable.selector_press_normal);

            // The holder itself is the click listener for these views, so every tap ends up in
            // onItemClick, switched on the view id.
            address.setOnClickListener(this);
            gridName.setOnClickListener(this);
            gridUserName.setOnClickListener(this);
            task.setOnClickListener(this);
            checkNum.setOnClickListener(this);
            normalNum.setOnClickListener(this);
            ordinaryNum.setOnClickListener(this);
            severeNum.setOnClickListener(this);
            qrcode.setOnClickListener(this);
        }

        @Override
        protected void updateView(GridAgency gridAgency) {
            // 总状态
            state.setText(gridAgency.getAgencyStatus());
            // The status text is compared with the localized normal, ordinary and severe strings.
            // If none match, no color is set, and the view keeps whatever background it already
            // had.
            if (gridAgency.getAgencyStatus().equals(mContext.getString(R.string.mesh_enterprise_normal))) {
                state.setBackgroundColor(mContext.getResources().getColor(R.color.bg_mesh_enterprise_normal));
            } else if (gridAgency.getAgencyStatus().equals(mContext.getString(R.string.mesh_enterprise_ordinary))) {
                state.setBackgroundColor(mContext.getResources().getColor(R.color.bg_mesh_enterprise_ordinary));
            } else if (gridAgency.getAgencyStatus().equals(mContext.getString(R.string.mesh_enterprise_severe))) {
                state.setBackgroundColor(mContext.getResources().getColor(R.color.bg_mesh_enterprise_severe));
            }

            // Bound agencies show icon_check_scan and unbound ones show icon_check_qrcode. The
            // click handler below uses the same isBind() test to choose between the detail screen
            // and a scan.
            qrcode.setImageResource(gridAgency.isBind() ? R.mipmap.icon_check_scan : R.mipmap.icon_check_qrcode);

            // 单位名称
            enterpriseName.setText(gridAgency.getAgencyName());

            // 负责人
            enterpriseMaster.setText(gridAgency.getContact());

            // 地址
            address.setText(gridAgency.getAddress());

            // 网格
            gridName.setText(gridAgency.getGridName());

            // 用户
            Resources resources = mContext.getResources();
            // A grid user id of 0 selects the red icon. The same zero test disables the grid-user
            // click below.
            Drawable drawable = resources.getDrawable(
                    gridAgency.getGridUserId() == 0 ? R.mipmap.icon_mesh_task_griduser_red : R.mipmap.icon_mesh_task_griduser);
            gridUserName.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            gridUserName.setText(gridAgency.getGridUserName());

            // 任务信息
            if (gridAgency.getTaskId() == 0) {
                // The time is set to an empty string rather than left unchanged, so a reused row
                // does not keep the previous item's time.
                taskState.setText(mContext.getString(R.string.mesh_enterprise_no_check_task));
                taskTime.setText("");
            } else {
                taskState.setText(gridAgency.getTaskStatusName());
                // Shown as "<lastInspectDate>-<taskUserName>".
                taskTime.setText(gridAgency.getLastInspectDate() + "-" + gridAgency.getTaskUserName());
            }

            // 已检查，正常，一般，较大
            checkNum.setText(StringUtil.formatHtml(mContext, R.string.html_blue_count_br_gray, gridAgency.getTaskInspectedCount(), mContext.getString(R.string.mesh_enterprise_be_checked)));
            // Each count cell uses the html_blue_count_br_gray format with the count and its
            // label. Checked uses the inspected count, normal the qualified count, ordinary the
            // common count and severe the serious count.
            normalNum.setText(StringUtil.formatHtml(mContext, R.string.html_blue_count_br_gray, gridAgency.getTaskQualifiedCount(), mContext.getString(R.string.mesh_enterprise_normal)));
            ordinaryNum.setText(StringUtil.formatHtml(mContext, R.string.html_blue_count_br_gray, gridAgency.getTaskCommonCount(), mContext.getString(R.string.mesh_enterprise_ordinary)));
            severeNum.setText(StringUtil.formatHtml(mContext, R.string.html_blue_count_br_gray, gridAgency.getTaskSeriousCount(), mContext.getString(R.string.mesh_enterprise_severe)));
        }

        @Override
        protected boolean onItemSelect(boolean isChecked) {
            // Always reports false.
            return false;
        }

        @Override
        protected void onItemClick(View view) {
            // Only cases that leave intent non-null are launched by the shared block after the
            // switch. The other cases start their screen themselves or do nothing.
            Intent intent = null;
            switch (view.getId()) {
                // The map helper takes a list, so the single current item is wrapped in a
                // one-element list.
                case R.id.tv_address: {         // 地址链接
                    ArrayList<GridAgency> list = new ArrayList<>();
                    list.add(mData);
                    MapHelper.show(mContext, list, mGetModelLatLng);
                    break;
                }
                case R.id.iv_small_agency_qrcode:  // 扫描二维码
                    // For a bound agency, opens the QR code detail screen with a CheckPoint built
                    // from the agency's config time, config user and mobile, plus QrCodeType 2.
                    if (mData.isBind()) {          // 修改二维码
                        CheckPoint checkPoint = new CheckPoint();
                        checkPoint.setConfigTime(mData.getConfigTime());
                        checkPoint.setConfigUserName(mData.getConfigUserName());
                        checkPoint.setMobile(mData.getMobile());
                        intent = new Intent(mContext, DtlCheckQrCodeAty.class);
                        intent.putExtra("QrCodeType", 2);
                        DtlCheckQrCodeAty.start(mContext, checkPoint, onChangeResultListener, DtlCheckQrCodeAty.class, intent);
                        // Cleared because DtlCheckQrCodeAty.start already launches it; otherwise
                        // the shared block below would start it again.
                        intent = null;
                    } else {    // 非修改二维码，扫描二维码
                        // Binding needs operate permission 256. Without it, tapping an unbound
                        // code does nothing.
                        if (SessionProxy.hasOperatePermission(256)) {
                            // 扫描二维码，绑定操作扫描
                            CaptureActivity.scan(mContext, 0, mOnScanListener);
                        }
                    }
                    break;
                case R.id.llyt_last_task: {      // 最近任务点击
                    // The detail screen opens only when the item has a non-zero task id, matching
                    // the "no check task" text shown in updateView.
                    GridAgency agency = getItem(mPosition);
                    if (agency.getTaskId() != 0) {
                        GridInspectTask model = new GridInspectTask(agency);
                        DtlMeshTaskAty.start(mContext, model, DtlMeshTaskAty.class);
                    }
                    break;
                }
                case R.id.tv_checked_num: {  // 巡查任务点击
                    // The four count cells all send TaskType 1 and SearchType 3. They differ only
                    // in SearchGridTaskType (2, 3, 19, 20) and Select (1 to 4), and each also gets
                    // the agency id as searchId below.
                    intent = new Intent(mContext, ListMeshingTaskAty.class);
                    intent.putExtra("TaskType", 1);
                    intent.putExtra("SearchGridTaskType", 2);
                    intent.putExtra("SearchType", 3);
                    intent.putExtra("Select", 1);
                    break;
                }
                case R.id.tv_normal_num: {  // 企业状态
                    intent = new Intent(mContext, ListMeshingTaskAty.class);
                    intent.putExtra("TaskType", 1);
                    intent.putExtra("SearchGridTaskType", 3);
                    intent.putExtra("SearchType", 3);
                    intent.putExtra("Select", 2);
                    break;
                }
                case R.id.tv_ordinary_num: {  // 企业状态
                    intent = new Intent(mContext, ListMeshingTaskAty.class);
                    intent.putExtra("TaskType", 1);
                    intent.putExtra("SearchGridTaskType", 19);
                    intent.putExtra("SearchType", 3);
                    intent.putExtra("Select", 3);
                    break;
                }
                case R.id.tv_severe_num: {  // 企业状态
                    intent = new Intent(mContext, ListMeshingTaskAty.class);
                    intent.putExtra("TaskType", 1);
                    intent.putExtra("SearchGridTaskType", 20);
                    intent.putExtra("SearchType", 3);
                    intent.putExtra("Select", 4);
                    break;
                }
                case R.id.tv_grid_name:    // 点击网格
                    if (mListener != null) {
                        // Passes the row item's grid id to the listener's onLoad.
                        mListener.onLoad(getItem(mPosition).getGridId());
                    }
                    break;
                case R.id.tv_grid_user_name:    // 点击用户
                    // Opens the grid user detail only for a non-zero user id, so a row showing the
                    // red icon does nothing when tapped.
                    if (getItem(mPosition).getGridUserId() != 0) {
                        intent = new Intent(mContext, DtlMeshGridUserAty.class);
                        intent.putExtra("GridUserId", getItem(mPosition).getGridUserId());
                    }
                    break;
                default:    // 点击条目
                    // 传值进行刷新
                    DtlMeshingEnterpriseAty.start(mContext, getItem(mPosition), onDataChangeListener, DtlMeshingEnterpriseAty.class);
                    break;
            }
            if (intent != null) {
                // searchId is the grid id for the grid-user screen and the agency id for every
                // other launched screen. For example, tapping the severe count sends the row's
                // agency id.
                long id = 0L;
                if (view.getId() == R.id.tv_grid_user_name) {
                    id = getItem(mPosition).getGridId();
                }else{
                    id = getItem(mPosition).getAgencyId();
                }
                intent.putExtra("searchId", id);
                mContext.startActivity(intent);
            }
        }

        @Override
        public void onSelectionEnable(boolean isSelected) {

        }



        /**
         * 数据修改回调 -- 返回列表 --单位信息发生改变后，数据跟随改变
         */
        private DtlAbsTransferAty.OnDtlDataChangeListener<GridAgency> onDataChangeListener = new DtlAbsTransferAty.OnDtlDataChangeListener<GridAgency>() {
            @Override
            public void onDataChanged(GridAgency data) {
                // Replaces the entry at this holder's mPosition with the returned item, then
                // notifyDataSetChanged redraws all rows, so the edited values appear in the list.
                mListData.set(mPosition, data);
                notifyDataSetChanged();
            }

            @Override
            public void onDataAdd(GridAgency data) {}
        };
    }

}
