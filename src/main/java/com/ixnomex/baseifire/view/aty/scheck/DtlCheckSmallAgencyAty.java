/*
 * Shows the detail screen for one agency, filled from two independent loads started at creation: a
 * self-check summary (SelfCheckAgency through DtlCheckSAgencyPresenter) and a mesh/grid summary
 * (GridAgency through DtlMeshEnterprisePresenter). Each load fills its own tab panel, and both
 * write the shared state label at the top, whose tag holds the highest level shown so far so that
 * a later, lower result cannot replace it. Taps on the header, the count cells and the task rows
 * open list, map, form or phone screens filtered by the agency id from whichever model is loaded.
 * The edit button opens an editor with this screen as its change listener, and a change report
 * reloads only the self-check data.
 */
package com.ixnomex.baseifire.view.aty.scheck;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.mesh.DtlMeshEnterprisePresenter;
import com.ixnomex.baseifire.presenter.scheck.DtlCheckSAgencyPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.ListAlarmEventAty2;
import com.ixnomex.baseifire.view.ListDeviceCountAty;
import com.ixnomex.baseifire.view.aty.mesh.DtlMeshGridUserAty;
import com.ixnomex.baseifire.view.aty.mesh.DtlMeshTaskAty;
import com.ixnomex.baseifire.view.aty.mesh.FormAty;
import com.ixnomex.baseifire.view.aty.mesh.ListMeshingTaskAty;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.MapHelper;
import com.ixnomex.presenter.model.GridAgency;
import com.ixnomex.presenter.model.GridInspectTask;
import com.ixnomex.presenter.model.Photo;
import com.ixnomex.presenter.model.scheck.SelfCheckAgency;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.InterfaceUtil;
import com.ixnomex.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both the click listener for every tappable cell and the change listener handed to the
 * edit screen, so edits made there come back through onDataChanged.
 */
public class DtlCheckSmallAgencyAty extends DtlAbsTransferAty<SelfCheckAgency> implements View.OnClickListener, DtlAbsTransferAty.OnDtlDataChangeListener<SelfCheckAgency> {

    /**
     * Header views shared by both data sources: photo strip or default image, state label, name,
     * address, contact, masked mobile and licence.
     */
    private SelectPhotoView mPhotoEnterprise;
    private ImageView mIvEnterpriseDefault;
    private TextView mTvEnterpriseState;
    private TextView mTvEnterpriseName;
    private TextView mTvAddress;
    private TextView mTvEnterpriseMaster;
    private TextView mTvEnterpriseMobile;
    private TextView mTvBusinessLicense;
    private LinearLayout mLlytTab;
    private TextView mTvMesh;
    private TextView mTvSCheck;

    /**
     * Self-check panel views; they are filled only by updateData and read their counts from mData.
     */
    private LinearLayout mLlytSCheckInfo;
    private ImageView mIvCheckState;
    private TextView mTvCheckNum;
    private TextView mTvCheckOvertime;
    private TextView mTvCheckQualified;
    private TextView mTvCheckOrdinary;
    private TextView mTvCheckSever;
    private TextView mTvLastCheck;
    private TextView mTvNextCheck;
    private TextView mTvDevices;
    private TextView mTvAlarm;
    private TextView mTvWarning;
    private TextView mTvFault;

    /**
     * Stays null when no agency model could be built in onCreate, which also turns onDataChanged
     * into a no-op.
     */
    private DtlCheckSAgencyPresenter mPresenter;

    /**
     * Mesh panel views; they are filled only by updateGridData and read their counts from
     * mGridData.
     */
    private LinearLayout mLlytMeshInfo;
    private ImageView mIvMeshState;
    private TextView mTvGridName;
    private TextView mTvGridUserName;
    private LinearLayout mLlytLastTask;
    private TextView mTvLastTaskState;
    private TextView mTvLastTaskTime;
    private TextView mTvChecked;
    private TextView mTvNormal;
    private TextView mTvOrdinary;
    private TextView mTvSevere;
    private TextView mTvMeshDevices;
    private TextView mTvMeshAlarm;
    private TextView mTvMeshWarning;
    private TextView mTvMeshFault;

    private DtlMeshEnterprisePresenter mGridPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initialize, because initialize looks up every view by id
        // and the presenters it starts will later write into those views.
        setContentView(R.layout.aty_dtl_scheck_agency);

        setTitle(R.string.detail_enterprise);
        // A missing extra reads as 0, which is treated as no id.
        long id = this.getIntent().getLongExtra("agencyId", 0);
        // A model already supplied through the base class wins over the extra; with neither
        // present the model stays null and initialize starts no load, leaving the screen empty.
        if(mInputTModel == null && id != 0){
            // 准备参数
            mInputTModel = new SelfCheckAgency();
            mInputTModel.setAgencyId(id);
        }

        initialize();
        // setListener needs the views that initialize looked up, so the two calls must keep this
        // order.
        setListener();
        setRigtBtnSrcId(R.mipmap.menu_edit);
    }

    private void initialize() {
        mPhotoEnterprise = (SelectPhotoView)findViewById(R.id.photo_view);
        mIvEnterpriseDefault = (ImageView)findViewById(R.id.iv_default_photo);
        mTvEnterpriseState = (TextView)findViewById(R.id.tv_enterprise_state);
        mTvEnterpriseName = (TextView)findViewById(R.id.tv_enterprise_name);
        mTvAddress = (TextView)findViewById(R.id.tv_address);
        mTvEnterpriseMaster = (TextView)findViewById(R.id.tv_enterprise_master);
        mTvEnterpriseMobile = (TextView)findViewById(R.id.tv_mobile);
        mTvBusinessLicense = (TextView)findViewById(R.id.tv_business_license);
        mLlytTab = (LinearLayout)findViewById(R.id.llyt_tab);
        mTvMesh = (TextView)findViewById(R.id.tv_mesh);
        mTvSCheck = (TextView)findViewById(R.id.tv_scheck);

        mLlytSCheckInfo = (LinearLayout)findViewById(R.id.llyt_scheck_info);
        mIvCheckState = (ImageView)findViewById(R.id.iv_check_state);
        mTvCheckNum = (TextView)findViewById(R.id.tv_checked_num);
        mTvCheckOvertime = (TextView)findViewById(R.id.tv_check_overtime);
        mTvCheckQualified = (TextView)findViewById(R.id.tv_checked_normal);
        mTvCheckOrdinary = (TextView)findViewById(R.id.tv_check_ordinary);
        mTvCheckSever = (TextView)findViewById(R.id.tv_check_sever);
        mTvLastCheck = (TextView)findViewById(R.id.tv_small_agency_last_check);
        mTvNextCheck = (TextView)findViewById(R.id.tv_small_agency_next_check);
        mTvDevices = (TextView)findViewById(R.id.tv_device_num);
        mTvAlarm = (TextView)findViewById(R.id.tv_alarm_num);
        mTvWarning = (TextView)findViewById(R.id.tv_warning_num);
        mTvFault = (TextView)findViewById(R.id.tv_fault_num);

        mLlytMeshInfo = (LinearLayout)findViewById(R.id.llyt_mesh_info);
        mIvMeshState = (ImageView)findViewById(R.id.iv_mesh_state);
        mTvGridName = (TextView)findViewById(R.id.tv_grid_name);
        mTvGridUserName = (TextView)findViewById(R.id.tv_grid_user_name);
        mLlytLastTask = (LinearLayout)findViewById(R.id.llyt_last_task);
        mTvLastTaskState = (TextView)findViewById(R.id.tv_last_task_state);
        mTvLastTaskTime = (TextView)findViewById(R.id.tv_last_task_time);
        mTvChecked = (TextView)findViewById(R.id.tv_mesh_checked_num);
        mTvNormal = (TextView)findViewById(R.id.tv_normal_num);
        mTvOrdinary = (TextView)findViewById(R.id.tv_ordinary_num);
        mTvSevere = (TextView)findViewById(R.id.tv_severe_num);
        mTvMeshDevices = (TextView)findViewById(R.id.tv_mesh_device_num);
        mTvMeshAlarm = (TextView)findViewById(R.id.tv_mesh_alarm_num);
        mTvMeshWarning = (TextView)findViewById(R.id.tv_mesh_warning_num);
        mTvMeshFault = (TextView)findViewById(R.id.tv_mesh_fault_num);

        // Both presenters take the same agency id and run independently; either may finish first,
        // and updateData and updateGridData are written to cope with either order.
        if(mInputTModel != null){
            // The listener fields passed here are instance initializers, so they already exist by
            // the time onCreate runs this line.
            mPresenter = new DtlCheckSAgencyPresenter(this, mOnLoadSCheckListener, getDataListener);
            mPresenter.download(mInputTModel.getAgencyId());

            mGridPresenter = new DtlMeshEnterprisePresenter(this, mOnLoadMeshListener, mInputTModel.getAgencyId(), onGetDataListener);
            mGridPresenter.get();
        }
    }

    /**
     * Loading callbacks for the self-check load; on error they ask showError to hide the
     * self-check side.
     */
    private OnLoadDataListener mOnLoadSCheckListener = new OnLoadDataListener() {
        @Override
        public void showLoading() {
            DtlCheckSmallAgencyAty.this.showLoading();
        }

        @Override
        public void hideLoading() {
            DtlCheckSmallAgencyAty.this.hideLoading();
        }

        @Override
        public void showError(String error, int errorType) {
            // false marks the failed load as the self-check one, so the mesh panel is the one left
            // visible.
            DtlCheckSmallAgencyAty.this.showError(false);
        }
    };

    /**
     * Loading callbacks for the mesh load; both loaders drive the same activity-wide loading
     * indicator.
     */
    private OnLoadDataListener mOnLoadMeshListener = new OnLoadDataListener() {
        @Override
        public void showLoading() {
            DtlCheckSmallAgencyAty.this.showLoading();
        }

        @Override
        public void hideLoading() {
            DtlCheckSmallAgencyAty.this.hideLoading();
        }

        @Override
        public void showError(String error, int errorType) {
            DtlCheckSmallAgencyAty.this.showError(true);
        }
    };

    // Hides the tab bar and shows only the part whose data loaded
    private void showError(boolean isMesh){
        // With the tab bar gone the user cannot switch back to the failed panel; if both loads
        // fail, the later call decides which panel stays shown.
        mLlytTab.setVisibility(View.GONE);
        // The selection flags are kept in step with the visible panel so the tab click checks in
        // onClick still match if the bar reappears.
        mTvMesh.setSelected(!isMesh);
        mTvSCheck.setSelected(isMesh);
        mLlytMeshInfo.setVisibility(isMesh?View.GONE:View.VISIBLE);
        mLlytSCheckInfo.setVisibility(isMesh?View.VISIBLE:View.GONE);
    }

    private void setListener() {
        mTvAddress.setOnClickListener(this);
        mTvEnterpriseMobile.setOnClickListener(this);
        mTvCheckNum.setOnClickListener(this);
        mTvCheckOvertime.setOnClickListener(this);
        mTvCheckQualified.setOnClickListener(this);
        mTvCheckOrdinary.setOnClickListener(this);
        mTvCheckSever.setOnClickListener(this);
        mTvLastCheck.setOnClickListener(this);
        mTvDevices.setOnClickListener(this);
        mTvAlarm.setOnClickListener(this);
        mTvWarning.setOnClickListener(this);
        mTvFault.setOnClickListener(this);

        mPhotoEnterprise.enableAddPhoto(false);
        mPhotoEnterprise.enableDeletePhoto(false);

        mTvMesh.setSelected(true);
        mTvMesh.setOnClickListener(this);
        mTvSCheck.setOnClickListener(this);
        mTvGridName.setOnClickListener(this);
        mTvGridUserName.setOnClickListener(this);
        mLlytLastTask.setOnClickListener(this);
        mTvChecked.setOnClickListener(this);
        mTvNormal.setOnClickListener(this);
        mTvOrdinary.setOnClickListener(this);
        mTvSevere.setOnClickListener(this);
        mTvMeshDevices.setOnClickListener(this);
        mTvMeshAlarm.setOnClickListener(this);
        mTvMeshWarning.setOnClickListener(this);
        mTvMeshFault.setOnClickListener(this);
    }

    @Override
    protected void onRightBtnClick(View v) {
        super.onRightBtnClick(v);
        // mData may still be null if the self-check load has not returned yet; this screen is
        // passed as the listener that receives the edit result.
        DtlCheckSAgencyAty.start(this, mData, this, DtlCheckSAgencyAty.class);
    }

    /**
     * Holds the latest self-check result; null until the first success, which is why each
     * self-check click case checks it first.
     */
    private SelfCheckAgency mData;
    private OnGetDataListener<SelfCheckAgency> getDataListener = new OnGetDataListener<SelfCheckAgency>() {
        @Override
        public void onSuccess(String message, SelfCheckAgency selfCheckAgency) {
            mData = selfCheckAgency;
            updateData();
        }
    };

    /**
     * Repaints the header and the self-check panel from mData; it runs after each successful
     * download, including the reload after an edit.
     */
    private void updateData() {
        if(mData != null){
            // The edit button is only shown here, once data exists and the user has either of the
            // two operate permissions; this method never hides it again.
            if(SessionProxy.hasOperatePermission(8388608) || SessionProxy.hasOperatePermission(256)){
                setRightBtnVisibility(View.VISIBLE);
            }
            List<Photo> photos = mData.getPhotos();
            // A null or empty photo list falls back to the default image.
            if(photos != null && photos.size() > 0){
                mPhotoEnterprise.setVisibility(View.VISIBLE);
                mIvEnterpriseDefault.setVisibility(View.GONE);
                mPhotoEnterprise.addNetUrls(photos);
            }else{
                mPhotoEnterprise.setVisibility(View.GONE);
                mIvEnterpriseDefault.setVisibility(View.VISIBLE);
            }

            Object tag = mTvEnterpriseState.getTag();
            int dLevel = mData.getdLevel();
            // Example: the mesh load returns level 1 first, so the tag is 1; a self-check level of
            // 0 keeps the mesh status text and only updates this panel's icon, while a level of 3
            // replaces text and colour.
            if(isChangeState(dLevel, tag)){
                mTvEnterpriseState.setTag(dLevel);
                mTvEnterpriseState.setText(mData.getCheckStatus());
                if(dLevel == 0){
                    mTvEnterpriseState.setBackgroundColor(getResources().getColor(R.color.bg_mesh_enterprise_normal));
                    mIvCheckState.setImageResource(R.mipmap.icon_agency_qualified);
                }else if(dLevel == 1){
                    mTvEnterpriseState.setBackgroundColor(getResources().getColor(R.color.bg_mesh_enterprise_ordinary));
                    mIvCheckState.setImageResource(R.mipmap.icon_agency_ordinary);
                }else if(dLevel == 3){
                    mTvEnterpriseState.setBackgroundColor(getResources().getColor(R.color.bg_mesh_enterprise_severe));
                    mIvCheckState.setImageResource(R.mipmap.icon_agency_service);
                }
            }else{
                if(dLevel == 0){
                    mIvCheckState.setImageResource(R.mipmap.icon_agency_qualified);
                }else if(dLevel == 1){
                    mIvCheckState.setImageResource(R.mipmap.icon_agency_ordinary);
                }else if(dLevel == 3){
                    mIvCheckState.setImageResource(R.mipmap.icon_agency_service);
                }
            }

            mTvEnterpriseName.setText(mData.getAgencyName());
            mTvAddress.setText(mData.getAddress());
            mTvEnterpriseMaster.setText(mData.getContact());
            // The number is masked for display only; the call action in onClick dials the unmasked
            // mMobile value from mData.
            mTvEnterpriseMobile.setText(StringUtil.protectPhoneNumber(mData.getMobile()));
            // An empty or null licence shows a prompt string instead.
            mTvBusinessLicense.setText(TextUtils.isEmpty(mData.getLicense())?getString(R.string.mesh_enterprise_to_upload):mData.getLicense());

            // Each count cell follows one pattern: the background comes from
            // InterfaceUtil.isClickEffect of the count, and the text is an HTML template chosen by
            // InterfaceUtil.isTwoLineGray between a blue and a plain form, filled with the count
            // and a label; onClick gates the same cell with InterfaceUtil.isClick on that count.
            mTvCheckNum.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getSelfCheckRecordCount()));
            mTvCheckNum.setText(StringUtil.formatHtml(this, InterfaceUtil.isTwoLineGray(mData.getSelfCheckRecordCount(), R.string.html_blue_string_br_gray, R.string.html_string_br_gray), mData.getSelfCheckRecordCount(), getString(R.string.check_dtl_enter_self_check)));
            mTvCheckOvertime.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getRecordExpiredCount()));
            mTvCheckOvertime.setText(StringUtil.formatHtml(this, InterfaceUtil.isTwoLineGray(mData.getRecordExpiredCount(), R.string.html_blue_string_br_gray, R.string.html_string_br_gray), mData.getRecordExpiredCount(), getString(R.string.check_dtl_enter_overtime_patrol)));
            mTvCheckQualified.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getRecordQualifiedCount()));
            mTvCheckQualified.setText(StringUtil.formatHtml(this, InterfaceUtil.isTwoLineGray(mData.getRecordQualifiedCount(), R.string.html_blue_string_br_gray, R.string.html_string_br_gray), mData.getRecordQualifiedCount(), getString(R.string.check_enterprise_normal)));
            mTvCheckOrdinary.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getRecordCommonCount()));
            mTvCheckOrdinary.setText(StringUtil.formatHtml(this, InterfaceUtil.isTwoLineGray(mData.getRecordCommonCount(), R.string.html_blue_string_br_gray, R.string.html_string_br_gray), mData.getRecordCommonCount(), getString(R.string.check_enterprise_ordinary)));
            mTvCheckSever.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getRecordSeriousCount()));
            mTvCheckSever.setText(StringUtil.formatHtml(this, InterfaceUtil.isTwoLineGray(mData.getRecordSeriousCount(), R.string.html_blue_string_br_gray, R.string.html_string_br_gray), mData.getRecordSeriousCount(), getString(R.string.check_enterprise_severe)));

            // A last record id of 0 means no check exists; the pressed background is removed and
            // the matching click case in onClick does nothing for id 0.
            if(mData.getLastRecordId() == 0){
                mTvLastCheck.setBackgroundResource(0);
                mTvLastCheck.setText(getString(R.string.check_no_record));
            }else{
                mTvLastCheck.setBackgroundResource(R.drawable.selector_press_normal);
                // Shown as "time - user name", joined from two separate fields.
                mTvLastCheck.setText(mData.getLastCheckTime() + " - " + mData.getLastCheckUserName());
            }
            mTvNextCheck.setText(mData.getNextCheckTime());
            mTvDevices.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getDeviceCount()));
            // The device and event cells use the count templates rather than the string templates
            // of the check cells above.
            mTvDevices.setText(StringUtil.formatHtml(this, InterfaceUtil.isTwoLineGray(mData.getDeviceCount(), R.string.html_blue_count_br_gray, R.string.html_count_br_gray), mData.getDeviceCount(), getString(R.string.device_count)));
            mTvAlarm.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getAlertCount()));
            mTvAlarm.setText(StringUtil.formatHtml(this, InterfaceUtil.isTwoLineGray(mData.getAlertCount(), R.string.html_blue_count_br_gray, R.string.html_count_br_gray), mData.getAlertCount(), getString(R.string.main_home_alert)));
            mTvWarning.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getWarningCount()));
            mTvWarning.setText(StringUtil.formatHtml(this, InterfaceUtil.isTwoLineGray(mData.getWarningCount(), R.string.html_blue_count_br_gray, R.string.html_count_br_gray), mData.getWarningCount(), getString(R.string.main_home_warning)));
            mTvFault.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getFaultCount()));
            mTvFault.setText(StringUtil.formatHtml(this, InterfaceUtil.isTwoLineGray(mData.getFaultCount(), R.string.html_blue_count_br_gray, R.string.html_count_br_gray), mData.getFaultCount(), getString(R.string.main_home_fault)));
        }
    }

    // The state label only moves to a higher level than the one already shown
    private boolean isChangeState(int level, Object tag){
        if(tag != null){
            // Both update methods store the tag as a boxed int, so this cast holds; equal levels
            // return false, so a second source reporting the same level leaves the first source's
            // status text in place.
            int tagInt = (Integer) tag;
            return level > tagInt;
        }
        return true;
    }

    private GridAgency mGridData;
    OnGetDataListener<GridAgency> onGetDataListener = new OnGetDataListener<GridAgency>() {
        @Override
        public void onSuccess(String message, GridAgency model) {
            // The field takes the result even when it is null, so a null result turns the mesh
            // click cases off again.
            mGridData = model;
            if(mGridData != null){
                updateGridData(model);
            }
        }
    };

    /**
     * Mirrors updateData for the mesh side: the same shared-tag rule for the header label, but it
     * sets mIvMeshState instead of the self-check icon.
     */
    private void updateGridData(GridAgency model){
        Object tag = mTvEnterpriseState.getTag();
        int dLevel = model.getdLevel();
        if(isChangeState(dLevel, tag)){
            mTvEnterpriseState.setTag(dLevel);
            mTvEnterpriseState.setText(model.getAgencyStatus());
            if(dLevel == 0){
                mTvEnterpriseState.setBackgroundColor(getResources().getColor(R.color.bg_mesh_enterprise_normal));
                mIvMeshState.setImageResource(R.mipmap.icon_agency_qualified);
            }else if(dLevel == 1){
                mTvEnterpriseState.setBackgroundColor(getResources().getColor(R.color.bg_mesh_enterprise_ordinary));
                mIvMeshState.setImageResource(R.mipmap.icon_agency_ordinary);
            }else if(dLevel == 3){
                mTvEnterpriseState.setBackgroundColor(getResources().getColor(R.color.bg_mesh_enterprise_severe));
                mIvMeshState.setImageResource(R.mipmap.icon_agency_service);
            }
        }else{
            if(dLevel == 0){
                mIvMeshState.setImageResource(R.mipmap.icon_agency_qualified);
            }else if(dLevel == 1){
                mIvMeshState.setImageResource(R.mipmap.icon_agency_ordinary);
            }else if(dLevel == 3){
                mIvMeshState.setImageResource(R.mipmap.icon_agency_service);
            }
        }

        mTvGridName.setText(model.getGridName());
        // A grid user id of 0 selects the red user icon; the name is shown as given either way.
        mTvGridUserName.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(model.getGridUserId() == 0?R.mipmap.icon_mesh_task_griduser_red:R.mipmap.icon_mesh_task_griduser), null, null, null);
        mTvGridUserName.setText(model.getGridUserName());
        // A task id of 0 means no task: a placeholder state is shown and the time is blanked, and
        // the last-task row click is ignored for id 0.
        if(model.getTaskId() != 0){
            mTvLastTaskState.setText(model.getTaskStatusName());
            mTvLastTaskTime.setText(model.getLastInspectDate() + "-" + model.getTaskUserName());
        }else{
            mTvLastTaskState.setText(getString(R.string.mesh_enterprise_no_check_task));
            mTvLastTaskTime.setText("");
        }

        // The mesh cells always use the blue template and get no click-effect background, and
        // their click cases do not check the count.
        mTvChecked.setText(StringUtil.formatHtml(this, R.string.html_blue_count_br_gray, model.getTaskInspectedCount(), getString(R.string.mesh_enterprise_be_checked)));
        mTvNormal.setText(StringUtil.formatHtml(this, R.string.html_blue_count_br_gray, model.getTaskQualifiedCount(), getString(R.string.mesh_enterprise_normal)));
        mTvOrdinary.setText(StringUtil.formatHtml(this, R.string.html_blue_count_br_gray, model.getTaskCommonCount(), getString(R.string.mesh_enterprise_ordinary)));
        mTvSevere.setText(StringUtil.formatHtml(this, R.string.html_blue_count_br_gray, model.getTaskSeriousCount(), getString(R.string.mesh_enterprise_severe)));
        mTvMeshDevices.setText(StringUtil.formatHtml(this, R.string.html_blue_count_br_gray, model.getDeviceCount(), getString(R.string.device_count)));
        mTvMeshAlarm.setText(StringUtil.formatHtml(this, R.string.html_blue_count_br_gray, model.getAlertCount(), getString(R.string.main_home_alert)));
        mTvMeshWarning.setText(StringUtil.formatHtml(this, R.string.html_blue_count_br_gray, model.getWarningCount(), getString(R.string.main_home_warning)));
        mTvMeshFault.setText(StringUtil.formatHtml(this, R.string.html_blue_count_br_gray, model.getFaultCount(), getString(R.string.main_home_fault)));
    }

    @Override
    public void onClick(View v) {
        // Each case reads its model again and returns early when that model or the required id is
        // missing, so taps before a load has finished do nothing.
        switch (v.getId()){
            case R.id.tv_mobile:
                // Nothing is dialled when the data is not loaded or the mobile is empty.
                if(mData != null && !TextUtils.isEmpty(mData.getMobile()))
                    CommUtil.callPhoneNumber(this, mData.getMobile());
                break;

            case R.id.tv_checked_num:
                if(mData != null && InterfaceUtil.isClick(mData.getSelfCheckRecordCount())){
                    // The five self-check cells open the same record list and differ only in
                    // searchCheckAgencyType: 1 for the total, 3 for overtime, 2 for qualified, 4
                    // for ordinary and 5 for serious.
                    Intent intent1 = new Intent(this, DtlCheckSmallAgencyRecordAty.class);
                    intent1.putExtra("searchId", mData.getAgencyId());
                    intent1.putExtra("searchCheckAgencyType", 1);
                    startActivity(intent1);
                }
                break;
            case R.id.tv_check_overtime:
                if(mData != null && InterfaceUtil.isClick(mData.getRecordExpiredCount())){
                    Intent intent2 = new Intent(this, DtlCheckSmallAgencyRecordAty.class);
                    intent2.putExtra("searchId", mData.getAgencyId());
                    intent2.putExtra("searchCheckAgencyType", 3);
                    startActivity(intent2);
                }
                break;
            case R.id.tv_checked_normal:
                if(mData != null && InterfaceUtil.isClick(mData.getRecordQualifiedCount())){
                    Intent intent3 = new Intent(this, DtlCheckSmallAgencyRecordAty.class);
                    intent3.putExtra("searchId", mData.getAgencyId());
                    intent3.putExtra("searchCheckAgencyType", 2);
                    startActivity(intent3);
                }
                break;
            case R.id.tv_check_ordinary:
                if(mData != null && InterfaceUtil.isClick(mData.getRecordCommonCount())){
                    Intent intent4 = new Intent(this, DtlCheckSmallAgencyRecordAty.class);
                    intent4.putExtra("searchId", mData.getAgencyId());
                    intent4.putExtra("searchCheckAgencyType", 4);
                    startActivity(intent4);
                }
                break;
            case R.id.tv_check_sever:
                if(mData != null && InterfaceUtil.isClick(mData.getRecordSeriousCount())){
                    Intent intent5 = new Intent(this, DtlCheckSmallAgencyRecordAty.class);
                    intent5.putExtra("searchId", mData.getAgencyId());
                    intent5.putExtra("searchCheckAgencyType", 5);
                    startActivity(intent5);
                }
                break;
            case R.id.tv_small_agency_last_check:
                if(mData != null && mData.getLastRecordId() != 0){
                    // 上次巡查记录
                    Intent intent = new Intent();
                    // Opens the last check record as a form, keyed by form type 2 and the record
                    // id from mData.
                    intent.putExtra("KEY_FORM_TYPE", 2);
                    intent.putExtra("CheckId", mData.getLastRecordId());
                    FormAty.start(this, false, mData, null, intent, true, FormAty.class, true, 10);
                }
                break;
            case R.id.tv_device_num:
                if(mData != null && InterfaceUtil.isClick(mData.getDeviceCount())){
                    Intent intent8 = new Intent(this, ListDeviceCountAty.class);
                    intent8.putExtra("agencyId", mData.getAgencyId());
                    intent8.putExtra("agencyName", mData.getAgencyName());
                    startActivity(intent8);
                }
                break;
            case R.id.tv_alarm_num:
                if(mData != null && InterfaceUtil.isClick(mData.getAlertCount())){
                    // The alarm, warning and fault cells pass types 1, 2 and 3; the count argument
                    // is passed along with them.
                    skipEmergency(1, mData.getAlertCount());
                }
                break;
            case R.id.tv_warning_num:
                if(mData != null && InterfaceUtil.isClick(mData.getWarningCount())){
                    skipEmergency(2, mData.getWarningCount());
                }
                break;
            case R.id.tv_fault_num:
                if(mData != null && InterfaceUtil.isClick(mData.getFaultCount())){
                    skipEmergency(3, mData.getFaultCount());
                }
                break;
            case R.id.tv_mesh:
                // Tapping the tab that is already selected leaves the panels unchanged.
                if(!mTvMesh.isSelected()){
                    mTvMesh.setSelected(true);
                    mTvSCheck.setSelected(false);
                    mLlytMeshInfo.setVisibility(View.VISIBLE);
                    mLlytSCheckInfo.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_scheck:
                if(!mTvSCheck.isSelected()){
                    mTvSCheck.setSelected(true);
                    mTvMesh.setSelected(false);
                    mLlytSCheckInfo.setVisibility(View.VISIBLE);
                    mLlytMeshInfo.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_address:
                if(mData == null) break;
                // MapHelper.show takes a list, so the single agency is wrapped in a one-element
                // list, and mGetModelLatLng supplies its coordinates.
                List<SelfCheckAgency> list = new ArrayList<>();
                list.add(mData);
                MapHelper.show(this, list, mGetModelLatLng);
                break;
            case R.id.tv_grid_user_name:
                if(mGridData != null) {
                    Intent intent = new Intent(this, DtlMeshGridUserAty.class);
                    intent.putExtra("GridUserId", mGridData.getGridUserId());
                    startActivity(intent);
                }
                break;

            case R.id.llyt_last_task:
                if(mGridData != null && mGridData.getTaskId() != 0) {
                    // The task screen receives a task built from the grid model, which is why the
                    // task id is checked first.
                    GridInspectTask gridInspectTask = new GridInspectTask(mGridData);
                    DtlMeshTaskAty.start(this, gridInspectTask, DtlMeshTaskAty.class);
                }
                break;
            case R.id.tv_mesh_checked_num:
                if(mGridData == null) break;
                // The four mesh task cells open the same task list with TaskType 1 and SearchType
                // 3 and differ only in SearchGridTaskType and Select.
                Intent intent11 = new Intent(this, ListMeshingTaskAty.class);
                intent11.putExtra("TaskType", 1);
                intent11.putExtra("SearchGridTaskType", 2);
                intent11.putExtra("SearchType", 3);
                intent11.putExtra("searchId", mGridData.getAgencyId());
                intent11.putExtra("Select", 1);
                startActivity(intent11);
                break;
            case R.id.tv_normal_num:
                if(mGridData == null) break;
                Intent intent10 = new Intent(this, ListMeshingTaskAty.class);
                intent10.putExtra("TaskType", 1);
                intent10.putExtra("SearchGridTaskType", 3);
                intent10.putExtra("SearchType", 3);
                intent10.putExtra("searchId", mGridData.getAgencyId());
                intent10.putExtra("Select", 2);
                startActivity(intent10);
                break;
            case R.id.tv_ordinary_num:
                if(mGridData == null) break;
                Intent intent19 = new Intent(this, ListMeshingTaskAty.class);
                intent19.putExtra("TaskType", 1);
                intent19.putExtra("SearchGridTaskType", 19);
                intent19.putExtra("SearchType", 3);
                intent19.putExtra("searchId", mGridData.getAgencyId());
                intent19.putExtra("Select", 3);
                startActivity(intent19);
                break;
            case R.id.tv_severe_num:
                if(mGridData == null) break;
                Intent intent20 = new Intent(this, ListMeshingTaskAty.class);
                intent20.putExtra("TaskType", 1);
                intent20.putExtra("SearchGridTaskType", 20);
                intent20.putExtra("SearchType", 3);
                intent20.putExtra("searchId", mGridData.getAgencyId());
                intent20.putExtra("Select", 4);
                startActivity(intent20);
                break;
            // The mesh cells read the mesh data (mGridData), the data their counts show.
            case R.id.tv_mesh_alarm_num:
                if(mGridData != null) skipEmergency(1, mGridData.getAlertCount());
                break;
            case R.id.tv_mesh_warning_num:
                if(mGridData != null) skipEmergency(2, mGridData.getWarningCount());
                break;
            case R.id.tv_mesh_fault_num:
                if(mGridData != null) skipEmergency(3, mGridData.getFaultCount());
                break;
            case R.id.tv_mesh_device_num:
                if(mGridData == null) break;
                // Mirrors the self-check device cell but takes the id and name from the mesh
                // model.
                Intent intent13 = new Intent(this, ListDeviceCountAty.class);
                intent13.putExtra("agencyId", mGridData.getAgencyId());
                intent13.putExtra("agencyName", mGridData.getAgencyName());
                startActivity(intent13);
                break;
        }
    }

    /**
     * Callers check their own model before calling, so at least one of mData and mGridData is
     * non-null here.
     */
    private void skipEmergency(int alarmType, int count){
        // The agency id and name come from mData, or from mGridData when mData is not loaded.
        // alarmType is 1 for alarm, 2 for warning and 3 for fault, the same values the click cases pass.
        ListAlarmEventAty2.showAgencyAlarms(this, mData != null ? mData.getAgencyId() : mGridData.getAgencyId(), mData != null ? mData.getAgencyName() : mGridData.getAgencyName(), alarmType);
    }

    @Override
    public void onDataChanged(SelfCheckAgency newData) {
        // The reload uses the id of the input model rather than the returned object, so it
        // refreshes the self-check side only; the mesh panel keeps its earlier data.
        if(mPresenter != null){
            mPresenter.download(mInputTModel.getAgencyId());
        }
    }

    @Override
    public void onDataAdd(SelfCheckAgency requestModel) {

    }

    private MapHelper.GetModelLatLng<SelfCheckAgency> mGetModelLatLng = new MapHelper.GetModelLatLng<SelfCheckAgency>() {
        @Override
        public ChgLatLng getLatLng(SelfCheckAgency model) {
            // Copies the model's latitude and longitude into a new ChgLatLng for each model the
            // map asks about.
            ChgLatLng latLng = new ChgLatLng();
            latLng.lat = model.getLat();
            latLng.lng = model.getLng();
            return latLng;
        }
    };
}
