/*
 * Shows one inspected organisation: its photos, check status, contact details, inspection
 * statistics, device and event counts, and its inspection rules. onCreate works out which
 * organisation to show. initialize binds the views and starts a DtlCheckAgencyPresenter fetch, and
 * the presenter's success callback stores the result in mData and calls updateData to fill the
 * screen. mData is the state that rendering and click handling share: onClick ignores taps until
 * it is set, then reads ids, names and counts from it to build each navigation Intent. Each
 * inflated rule row carries its own click listener, which opens the rule detail screen.
 */
package com.ixnomex.baseifire.view.aty.check;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.check.DtlCheckAgencyPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.ListAlarmEventAty2;
import com.ixnomex.baseifire.view.ListDeviceCountAty;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.MapHelper;
import com.ixnomex.presenter.model.Photo;
import com.ixnomex.presenter.model.check.CheckAgencyStatInfo;
import com.ixnomex.presenter.model.check.CheckRule;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.InterfaceUtil;
import com.ixnomex.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡检企业信息详情界面
 */
public class DtlCheckAgencyAty extends DtlAbsTransferAty<CheckAgencyStatInfo> implements View.OnClickListener {
    /**
     * Gallery for the organisation's photos. initialize makes it read-only, and updateData swaps
     * it with mIvEnterpriseDefault depending on whether any photos came back.
     */
    private SelectPhotoView mPhotoEnterprise;
    private ImageView mIvEnterpriseDefault;
    /**
     * Shows the status text from the server; updateData tints its background by the danger level.
     */
    private TextView mTvEnterpriseState;
    private TextView mTvEnterpriseName;
    private TextView mTvAddress;
    private TextView mTvEnterpriseMaster;
    private TextView mTvEnterpriseMobile;
    private TextView mTvBusinessLicense;
    private TextView mTvCheckPoint;         //巡检点
    private TextView mTvHiddenPoint;        //隐患点
    private TextView mTvOvertimePoint;      //超时点
    private TextView mTvCheckUser;          //巡检人员
    private TextView mTvCheckNum;           //已巡检
    private TextView mTvOvertimeNum;        //超时未巡检
    private TextView mTvQualifiedPercent;   //巡检有效比率
    private TextView mTvQualified;          //正常
    private TextView mTvOrdinary;           //不合格
    private TextView mTvDevices;            //设备
    private TextView mTvAlarm;              //报警
    private TextView mTvWarning;            //预警
    private TextView mTvFault;              //故障

    /**
     * Container that receives one inflated row per inspection rule; it is hidden when the
     * organisation has no rules.
     */
    private LinearLayout mLlytPatrolRule;

    /**
     * Latest result from the presenter. It stays null until onSuccess fires, and onClick treats
     * that null as the not-yet-loaded signal.
     */
    private CheckAgencyStatInfo mData;

    /**
     * Only created when an organisation model exists, so it can remain null for the whole life of
     * the screen.
     */
    private DtlCheckAgencyPresenter mPresenter;

    /**
     * The organisation comes either from a model passed in through the inherited mInputTModel or
     * from a bare long "agencyId" extra. The content view must be set before initialize looks up
     * views, and initialize must run before setListener, because setListener dereferences the
     * fields that initialize fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_dtl_check_enter);
        setTitle(R.string.detail_enterprise);

        // A missing extra yields 0, which the next check treats as no id at all.
        long agencyId = getIntent().getLongExtra("agencyId", 0);

        // A passed-in model wins over the extra. With an extra of 42 and no model, a stub carrying
        // only agencyId 42 is built so the presenter has an id to query. With neither,
        // mInputTModel stays null and nothing is fetched.
        if (mInputTModel == null && agencyId != 0) {
            mInputTModel = new CheckAgencyStatInfo();
            mInputTModel.setAgencyId(agencyId);
        }

        initialize();
        setListener();
    }

    /**
     * Binds every view first and only then starts the request, because the success callback
     * renders straight into these fields and they must already be assigned.
     */
    private void initialize() {
        mPhotoEnterprise = (SelectPhotoView) findViewById(R.id.photo_view);
        mIvEnterpriseDefault = (ImageView) findViewById(R.id.iv_default_photo);
        mTvEnterpriseState = (TextView) findViewById(R.id.tv_enterprise_state);
        mTvEnterpriseName = (TextView) findViewById(R.id.tv_enterprise_name);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mTvEnterpriseMaster = (TextView) findViewById(R.id.tv_enterprise_master);
        mTvEnterpriseMobile = (TextView) findViewById(R.id.tv_mobile);
        mTvBusinessLicense = (TextView) findViewById(R.id.tv_business_license);

        mTvCheckPoint = (TextView) findViewById(R.id.tv_checked_point_num);
        mTvHiddenPoint = (TextView) findViewById(R.id.tv_hidden_point_num);
        mTvOvertimePoint = (TextView) findViewById(R.id.tv_overtime_point_num);

        mTvCheckUser = (TextView) findViewById(R.id.tv_check_user);
        mTvCheckNum = (TextView) findViewById(R.id.tv_checked_num);
        mTvOvertimeNum = (TextView) findViewById(R.id.tv_check_overtime);
        mTvQualifiedPercent = (TextView) findViewById(R.id.tv_check_percent);
        mTvQualified = (TextView) findViewById(R.id.tv_checked_normal);
        mTvOrdinary = (TextView) findViewById(R.id.tv_check_ordinary);

        mTvDevices = (TextView) findViewById(R.id.tv_device_num);
        mTvAlarm = (TextView) findViewById(R.id.tv_alarm_num);
        mTvWarning = (TextView) findViewById(R.id.tv_warning_num);
        mTvFault = (TextView) findViewById(R.id.tv_fault_num);

        mLlytPatrolRule = (LinearLayout) findViewById(R.id.llyt_patrol_rule);

        // The gallery is display-only on this screen: users can neither add nor remove photos.
        mPhotoEnterprise.enableAddPhoto(false);
        mPhotoEnterprise.enableDeletePhoto(false);

        // Without a model there is no id to ask for, so no presenter is created, the layout keeps
        // its placeholders and mData never gets a value.
        if (null != mInputTModel) {
            mPresenter = new DtlCheckAgencyPresenter(this, this, mInputTModel.getAgencyId(), getDataListener);
            mPresenter.get();
        }
    }

    /**
     * Address, mobile and the counter cells all share this activity as their listener. The
     * effective-rate cell, name, contact and licence texts get no listener. Rule rows receive
     * their own listeners in addRule.
     */
    private void setListener() {
        mTvAddress.setOnClickListener(this);
        mTvEnterpriseMobile.setOnClickListener(this);

        mTvCheckPoint.setOnClickListener(this);
        mTvHiddenPoint.setOnClickListener(this);
        mTvOvertimePoint.setOnClickListener(this);

        mTvCheckUser.setOnClickListener(this);
        mTvCheckNum.setOnClickListener(this);
        mTvOvertimeNum.setOnClickListener(this);

        mTvQualified.setOnClickListener(this);
        mTvOrdinary.setOnClickListener(this);

        mTvDevices.setOnClickListener(this);
        mTvAlarm.setOnClickListener(this);
        mTvWarning.setOnClickListener(this);
        mTvFault.setOnClickListener(this);
    }

    /**
     * Only success is handled: the result replaces mData wholesale and the whole screen is redrawn
     * from it.
     */
    private OnGetDataListener<CheckAgencyStatInfo> getDataListener = new OnGetDataListener<CheckAgencyStatInfo>() {
        @Override
        public void onSuccess(String s, CheckAgencyStatInfo info) {
            mData = info;
            updateData();
        }
    };

    /**
     * Redraws everything from mData and does nothing while it is null. Each counter follows one
     * pattern: isClickEffect(count) picks the background and isTwoLineGray picks between a
     * coloured and a plain gray HTML template. That keeps a cell's look in step with whether
     * onClick will act on the same count. The effective-rate cell is the exception: it always uses
     * the plain gray template, appends a percent sign so 85 shows as "85%", and is not clickable.
     */
    private void updateData() {
        if(null != mData) {
            List<Photo> photos = mData.getPhotos();
            // A null or empty photo list hides the gallery and shows the default image instead.
            if (null != photos && photos.size() > 0) {
                mPhotoEnterprise.setVisibility(View.VISIBLE);
                mIvEnterpriseDefault.setVisibility(View.GONE);
                mPhotoEnterprise.addNetUrls(photos);
            } else {
                mPhotoEnterprise.setVisibility(View.GONE);
                mIvEnterpriseDefault.setVisibility(View.VISIBLE);
            }

            mTvEnterpriseState.setText(mData.getCheckStatus());

            // Only levels 0, 1 and 3 set a colour. Any other value, 2 for example, leaves whatever
            // background the view already had.
            if(mData.getdLevel() == 0){
                mTvEnterpriseState.setBackgroundColor(getResources().getColor(R.color.bg_mesh_enterprise_normal));
            }else if(mData.getdLevel() == 1){
                mTvEnterpriseState.setBackgroundColor(getResources().getColor(R.color.bg_mesh_enterprise_ordinary));
            }else if(mData.getdLevel() == 3){
                mTvEnterpriseState.setBackgroundColor(getResources().getColor(R.color.bg_mesh_enterprise_severe));
            }

            mTvEnterpriseName.setText(mData.getAgencyName());
            mTvAddress.setText(mData.getAddress());
            mTvEnterpriseMaster.setText(mData.getContact());
            // The displayed number goes through StringUtil.protectPhoneNumber, while the dial
            // action in onClick uses the raw value from mData.
            mTvEnterpriseMobile.setText(StringUtil.protectPhoneNumber(mData.getMobile()));
            // A null or empty licence shows the upload prompt string rather than blank text.
            mTvBusinessLicense.setText(TextUtils.isEmpty(mData.getLicense())
                    ? getString(R.string.mesh_enterprise_to_upload) : mData.getLicense());

            //巡检点
            mTvCheckPoint.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getCheckPointCount()));
            // Inspection points use the blue template when highlighted; a tap opens the point list
            // with searchCheckPointType 1.
            mTvCheckPoint.setText(StringUtil.formatHtml(this,
                    InterfaceUtil.isTwoLineGray(mData.getCheckPointCount(), R.string.html_blue_string_br_gray, R.string.html_string_br_gray),
                    mData.getCheckPointCount(), getString(R.string.check_point)));

            //隐患点
            mTvHiddenPoint.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getPointDangerCount()));
            // Hidden-danger and overtime points use the tangerine template instead of blue, so
            // those counts stand out from the ordinary blue ones.
            mTvHiddenPoint.setText(StringUtil.formatHtml(this,
                    InterfaceUtil.isTwoLineGray(mData.getPointDangerCount(), R.string.html_tangerine_string_br_gray, R.string.html_string_br_gray),
                    mData.getPointDangerCount(), getString(R.string.check_disqualifity_point)));

            //超时点
            mTvOvertimePoint.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getPointExpiredCount()));
            mTvOvertimePoint.setText(StringUtil.formatHtml(this,
                    InterfaceUtil.isTwoLineGray(mData.getPointExpiredCount(), R.string.html_tangerine_string_br_gray, R.string.html_string_br_gray),
                    mData.getPointExpiredCount(), getString(R.string.check_overtime_point)));

            //巡检人员
            mTvCheckUser.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getSecurityCount()));
            // Inspector count; a tap opens the inspector list for this organisation.
            mTvCheckUser.setText(StringUtil.formatHtml(this,
                    InterfaceUtil.isTwoLineGray(mData.getSecurityCount(), R.string.html_blue_string_br_gray, R.string.html_string_br_gray),
                    mData.getSecurityCount(), getString(R.string.check_point_user)));

            //已巡检
            mTvCheckNum.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getSelfCheckRecordCount()));
            // The self-check, overtime, normal and disqualified record counters all lead to
            // ListCheckPatrolRecordAty; onClick sets the record type sent for each.
            mTvCheckNum.setText(StringUtil.formatHtml(this,
                    InterfaceUtil.isTwoLineGray(mData.getSelfCheckRecordCount(), R.string.html_blue_string_br_gray, R.string.html_string_br_gray),
                    mData.getSelfCheckRecordCount(), getString(R.string.check_dtl_enter_self_check)));

            //超时未巡检
            mTvOvertimeNum.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getRecordExpiredCount()));
            mTvOvertimeNum.setText(StringUtil.formatHtml(this,
                    InterfaceUtil.isTwoLineGray(mData.getRecordExpiredCount(), R.string.html_blue_string_br_gray, R.string.html_string_br_gray),
                    mData.getRecordExpiredCount(), getString(R.string.check_dtl_enter_overtime_patrol)));

            //巡检有效比率
            mTvQualifiedPercent.setText(StringUtil.formatHtml(this, R.string.html_string_br_gray,
                    mData.getRecordQualifiedPer() +"%", getString(R.string.check_dtl_enter_qualified_percent)));

            //正常
            mTvQualified.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getRecordQualifiedCount()));
            mTvQualified.setText(StringUtil.formatHtml(this,
                    InterfaceUtil.isTwoLineGray(mData.getRecordQualifiedCount(), R.string.html_blue_string_br_gray, R.string.html_string_br_gray),
                    mData.getRecordQualifiedCount(), getString(R.string.check_enterprise_qualified)));

            //不合格
            mTvOrdinary.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getRecordDisqualifiedCount()));
            mTvOrdinary.setText(StringUtil.formatHtml(this,
                    InterfaceUtil.isTwoLineGray(mData.getRecordDisqualifiedCount(), R.string.html_blue_string_br_gray, R.string.html_string_br_gray),
                    mData.getRecordDisqualifiedCount(), getString(R.string.check_enterprise_disqualified)));

            //设备
            mTvDevices.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getDeviceCount()));
            // Device and event counters use the "count" templates rather than the "string"
            // templates used for the inspection figures above.
            mTvDevices.setText(StringUtil.formatHtml(this,
                    InterfaceUtil.isTwoLineGray(mData.getDeviceCount(), R.string.html_blue_count_br_gray, R.string.html_count_br_gray),
                    mData.getDeviceCount(), getString(R.string.device_count)));

            //报警事件
            mTvAlarm.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getAlertCount()));
            mTvAlarm.setText(StringUtil.formatHtml(this,
                    InterfaceUtil.isTwoLineGray(mData.getAlertCount(), R.string.html_blue_count_br_gray, R.string.html_count_br_gray),
                    mData.getAlertCount(), getString(R.string.main_home_alert)));

            //预警事件
            mTvWarning.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getWarningCount()));
            mTvWarning.setText(StringUtil.formatHtml(this,
                    InterfaceUtil.isTwoLineGray(mData.getWarningCount(), R.string.html_blue_count_br_gray, R.string.html_count_br_gray),
                    mData.getWarningCount(), getString(R.string.main_home_warning)));

            //故障事件
            mTvFault.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getFaultCount()));
            mTvFault.setText(StringUtil.formatHtml(this,
                    InterfaceUtil.isTwoLineGray(mData.getFaultCount(), R.string.html_blue_count_br_gray, R.string.html_count_br_gray),
                    mData.getFaultCount(), getString(R.string.main_home_fault)));

            // Both a null and an empty rule list hide the container entirely.
            if(null != mData.getRules() && !mData.getRules().isEmpty()){
                mLlytPatrolRule.setVisibility(View.VISIBLE);
                List<CheckRule> rules = mData.getRules();
                // Each rule becomes its own row, added in the order the list holds them.
                for (final CheckRule rule : rules) {
                    mLlytPatrolRule.addView(addRule(rule));
                }
            } else {
                mLlytPatrolRule.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflates one rule row without a parent; the caller attaches it to mLlytPatrolRule. The rule
     * is captured by the click listener, so the row keeps pointing at it.
     */
    private View addRule(final CheckRule rule) {
        View view = View.inflate(this, R.layout.item_dtl_agency_rule, null);
        TextView tvRule = (TextView)view.findViewById(R.id.tv_check_rule_name);
        tvRule.setText(rule.getRuleName());
        tvRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DtlCheckAgencyAty.this, DtlCheckRuleAty.class);
                // DtlCheckRuleAty takes parallel arrays of ids and names. A single rule goes as
                // one-element arrays, so index 0 of both refers to the same rule.
                intent.putExtra("checkRuleIds", new long[]{rule.getRuleId()});
                intent.putExtra("checkRuleNames", new String[]{rule.getRuleName()});
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Adapter that lets MapHelper read coordinates from the model, copying lat and lng into a new
     * ChgLatLng on each call.
     */
    private MapHelper.GetModelLatLng<CheckAgencyStatInfo> mGetModelLatLng = new MapHelper.GetModelLatLng<CheckAgencyStatInfo>() {
        @Override
        public ChgLatLng getLatLng(CheckAgencyStatInfo checkAgencyStatInfo) {
            ChgLatLng chgLatLng = new ChgLatLng();
            chgLatLng.lat = checkAgencyStatInfo.getLat();
            chgLatLng.lng = checkAgencyStatInfo.getLng();
            return chgLatLng;
        }
    };

    /**
     * Every branch except the address one first checks its value with InterfaceUtil.isClick. That
     * is the same count that chose the cell's style in updateData, so a cell styled as inactive
     * does nothing. The point and record lists receive the organisation id as searchId with
     * searchType 1.
     */
    @Override
    public void onClick(View v) {
        // data is loaded asynchronously; ignore taps until it has arrived
        if (null == mData) {
            return;
        }
        switch (v.getId()){
            case R.id.tv_address:
                // MapHelper.show takes a list, so the single organisation is wrapped in a
                // one-element list, paired with the adapter above.
                ArrayList<CheckAgencyStatInfo> mAgencies = new ArrayList<>();
                mAgencies.add(mData);
                MapHelper.show(this, mAgencies, mGetModelLatLng);
                break;
            case R.id.tv_mobile: //跳到拨号界面
                // The call goes out with the unmasked number held in mData, not the text shown on
                // screen.
                if (InterfaceUtil.isClick(mData.getMobile())) {
                    CommUtil.callPhoneNumber(DtlCheckAgencyAty.this, mData.getMobile());
                }
                break;
            // The point-list variants differ only in searchCheckPointType: 1 here, 2 for
            // hidden-danger points and 3 for overtime points.
            case R.id.tv_checked_point_num: //巡检点
                if(InterfaceUtil.isClick(mData.getCheckPointCount())) {
                    Intent intent = new Intent(DtlCheckAgencyAty.this, ListCheckPatrolPointAty.class);
                    intent.putExtra("searchId", mData.getAgencyId());
                    intent.putExtra("searchType", 1);
                    intent.putExtra("searchCheckPointType", 1);
                    startActivity(intent);
                }
                break;
            // Only this point-list variant also sets isHidden to true.
            case R.id.tv_hidden_point_num: //隐患点
                if(InterfaceUtil.isClick(mData.getPointDangerCount())) {
                    Intent intent = new Intent(DtlCheckAgencyAty.this, ListCheckPatrolPointAty.class);
                    intent.putExtra("searchId", mData.getAgencyId());
                    intent.putExtra("searchType", 1);
                    intent.putExtra("searchCheckPointType", 2);
                    intent.putExtra("isHidden", true);
                    startActivity(intent);
                }
                break;
            case R.id.tv_overtime_point_num: //超时点
                if(InterfaceUtil.isClick(mData.getPointExpiredCount())) {
                    Intent intent = new Intent(DtlCheckAgencyAty.this, ListCheckPatrolPointAty.class);
                    intent.putExtra("searchId", mData.getAgencyId());
                    intent.putExtra("searchType", 1);
                    intent.putExtra("searchCheckPointType", 3);
                    startActivity(intent);
                }
                break;
            // The inspector list uses its own extra key, TargetAgencyId, rather than searchId and
            // searchType.
            case R.id.tv_check_user: //巡检人员
                if(InterfaceUtil.isClick(mData.getSecurityCount())) {
                    Intent intent = new Intent(this, ListCheckUserAty.class);
                    intent.putExtra("TargetAgencyId", mData.getAgencyId());
                    startActivity(intent);
                }
                break;
            // The record-list variants differ only in searchCheckRecordType: 1 for checked, 3 for
            // overtime, 2 for normal and 6 for disqualified. The values do not follow tap order,
            // so keep each one paired with its cell.
            case R.id.tv_checked_num: //企业详情(已巡检)
                if(InterfaceUtil.isClick(mData.getSelfCheckRecordCount())) {
                    Intent intent = new Intent(DtlCheckAgencyAty.this, ListCheckPatrolRecordAty.class);
                    intent.putExtra("searchId", mData.getAgencyId());
                    intent.putExtra("searchType", 1);
                    intent.putExtra("searchCheckRecordType", 1);
                    startActivity(intent);
                }
                break;
            case R.id.tv_check_overtime: //超时未巡检
                if(InterfaceUtil.isClick(mData.getRecordExpiredCount())) {
                    Intent intent = new Intent(DtlCheckAgencyAty.this, ListCheckPatrolRecordAty.class);
                    intent.putExtra("searchId", mData.getAgencyId());
                    intent.putExtra("searchType", 1);
                    intent.putExtra("searchCheckRecordType", 3);
                    startActivity(intent);
                }
                break;
            case R.id.tv_checked_normal: //正常
                if(InterfaceUtil.isClick(mData.getRecordQualifiedCount())) {
                    Intent intent = new Intent(DtlCheckAgencyAty.this, ListCheckPatrolRecordAty.class);
                    intent.putExtra("searchId", mData.getAgencyId());
                    intent.putExtra("searchType", 1);
                    intent.putExtra("searchCheckRecordType", 2);
                    startActivity(intent);
                }
                break;
            case R.id.tv_check_ordinary: //不合格
                if(InterfaceUtil.isClick(mData.getRecordDisqualifiedCount())) {
                    Intent intent = new Intent(DtlCheckAgencyAty.this, ListCheckPatrolRecordAty.class);
                    intent.putExtra("searchId", mData.getAgencyId());
                    intent.putExtra("searchType", 1);
                    intent.putExtra("searchCheckRecordType", 6);
                    startActivity(intent);
                }
                break;
            // The device list receives both the organisation's id and its name under its own keys.
            case R.id.tv_device_num: //设备
                if(InterfaceUtil.isClick(mData.getDeviceCount())) {
                    Intent intent = new Intent(DtlCheckAgencyAty.this, ListDeviceCountAty.class);
                    intent.putExtra("agencyId", mData.getAgencyId());
                    intent.putExtra("agencyName", mData.getAgencyName());
                    startActivity(intent);
                }
                break;
            // Alarm, warning and fault taps map to event types 1, 2 and 3 in that order.
            case R.id.tv_alarm_num: //报警
                if(InterfaceUtil.isClick(mData.getAlertCount())) {
                    skipEmergency(1, mData.getAlertCount());
                }
                break;
            case R.id.tv_warning_num: //预警
                if(InterfaceUtil.isClick(mData.getWarningCount())) {
                    skipEmergency(2, mData.getWarningCount());
                }
                break;
            case R.id.tv_fault_num: //故障
                if(InterfaceUtil.isClick(mData.getFaultCount())) {
                    skipEmergency(3, mData.getFaultCount());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the organisation's event list through ListAlarmEventAty2.showAgencyAlarms, passing the
     * id and name from mData together with the chosen event type.
     */
    private void skipEmergency(int eventType, int totalCount) {
        ListAlarmEventAty2.showAgencyAlarms(this, mData.getAgencyId(), mData.getAgencyName(), eventType);
    }
}
