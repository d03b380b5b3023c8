/*
 * Runs the main screen: a bottom bar of four tabs whose content panels are built on first use,
 * cached and swapped into one container, plus a center button that starts code scanning. On
 * creation it registers push-channel callbacks and may show a blocking password-reset dialog. It
 * also asks for a new app version, prepares the notice and location-upload presenters and routes
 * any push intent that launched it. For users with operation permission 1048576 it starts location
 * updates and checks the location permission and GPS. The version result feeds the notice request,
 * so the latest system notice is fetched once no update dialog is pending. Location fixes are
 * uploaded at most ten times per run and only when UPLOAD_INTERVAL has passed since the last
 * success, which is kept in shared storage across launches.
 */
package com.ixnomex.baseifire.view;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.SysNoticePresenter;
import com.ixnomex.baseifire.presenter.UploadLocationPresenter;
import com.ixnomex.baseifire.view.element.ElementBase;
import com.ixnomex.baseifire.view.element.ElementDeviceCount;
import com.ixnomex.baseifire.view.element.ElementHome2;
import com.ixnomex.baseifire.view.element.ElementHome4Alarm;
import com.ixnomex.baseifire.view.element.ElementHome4AlarmAnalyze;
import com.ixnomex.baseifire.view.element.ElementHome4Count;
import com.ixnomex.baseifire.view.element.ElementHome4Set;
import com.ixnomex.baseifire.view.element.ElementSet;
import com.ixnomex.baseifire.view.scan.CaptureActivity;
import com.ixnomex.baseifire.view.scan.QrcodeChecker;
import com.ixnomex.commom.MyShared;
import com.ixnomex.commom.ScreenAlertPopupWindow;
import com.ixnomex.commom.singleinst.BaseHelper;
import com.ixnomex.map.LocationService;
import com.ixnomex.passive.PassiveMsgHelper;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.AlarmEvent;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.Notice;
import com.ixnomex.presenter.model.ScanSituationInfo;
import com.ixnomex.presenter.model.Version;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnListDataSucListener;
import com.ixnomex.utils.GpsUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ResourceUtil;
import com.ixnomex.utils.StringUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Action-bar setters, requestNewVersion and onDialogConfirm come from VersionAbsAty or its
 * ancestors; this class overrides its button, version, dialog and logout hooks.
 */
public class MainAty extends VersionAbsAty {

    /**
     * Intent extra holding an int. For an alert push it is the alarm type, defaulting to 4 when
     * absent; for a news push it selects the list screen in checkIntent (2 to 5).
     */
    public static final String KEY_INFO_FROM_PUSH = "KEY_INFO_FROM_PUSH";
    /**
     * Intent extra with the alarm event id; only values above zero open the event detail,
     * otherwise the agency's alarm list is shown.
     */
    public static final String KEY_ALARM_EVETN_ID = "KEY_ALARM_EVETN_ID";

    /**
     * Sizes mGuides and mElements, giving tab indexes 0 to 3, where 1 to 3 are the ELEMENT_
     * constants and 0 falls to the default case of onTabSelect.
     */
    private static final int GUIDE_COUNT = 4; //底部导航项总数

    /**
     * Kept so onDestroy can dismiss the forced password-reset dialog if it is still showing.
     */
    private AlertDialog mForceDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setCusActionBarVisable(false);

        setLeftBtnVisibility(View.GONE);

        // 设置内容视图
        setContentView(R.layout.aty_main);
        mContext = this;
        mGuideLayout = findViewById(R.id.main_layout_guide);
        mContentLayout = (ViewGroup)findViewById(R.id.main_layout_content);
        mCenterButton = (ImageView)findViewById(R.id.main_button_center);
        // The same click listener serves the four tabs and this button and tells them apart by
        // view identity.
        mCenterButton.setOnClickListener(mOnClickListener);
        // 长按扫码委托
        mCenterButton.setOnLongClickListener(mOnLongClickListener);

        // 顺序与R.id.main_guide对应
        int[] guideIds = new int[]{R.id.main_guide1, R.id.main_guide2, R.id.main_guide3, R.id.main_guide4};

        // Both bounds guard the mGuides array; with four ids and GUIDE_COUNT of 4, every tab view
        // gets wired.
        for(int index = 0; index < guideIds.length && index < GUIDE_COUNT; ++index){
            mGuides[index] = findViewById(guideIds[index]);
            mGuides[index].setOnClickListener(mOnClickListener);
        }

        // Starts on tab 0 so mCurrentTab is a valid index before onPause, onResume or
        // onActivityResult read it.
        onTabSelect(0);

        // 已绑定通道则减少推送更新频率，否则等待绑定回调
        if(PassiveMsgHelper.getInstance().isBind()){
            reduceUpdateFrequency();
        } else {
            PassiveMsgHelper.getInstance().addBindCallback(mOnPassiveBindListener);
        }

        // The message listener ignores the counts it receives but is still removed again in
        // onDestroy.
        PassiveMsgHelper.getInstance().addMsgCallback(mOnPassiveMsgListener);
        // When the account must change its password, a non-cancelable dialog leaves only two ways
        // out: change it or log out.
        if(SessionProxy.getInstance().getUserInfo().needResetPassword()){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.login_force_reset_pswd);
            builder.setMessage(R.string.login_force_reset_pswd_tip);
            // A null listener still creates the positive button; its click handling is replaced
            // after show(), so tapping it opens the reset screen without dismissing the dialog.
            builder.setPositiveButton(android.R.string.ok, null);
            builder.setNegativeButton(R.string.main_myself_logout, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ElementSet.executeLogout(MainAty.this);
                }
            });
            builder.setCancelable(false);
            mForceDialog = builder.create();
            mForceDialog.show();

            // mForceDialog.show()之后才能取到按钮
            Button btnConfirm = mForceDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if(btnConfirm != null){
                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MainAty.this, RequestCodeAty.class);
                        intent.putExtra("KEY_USER_ACCOUNT", SessionProxy.getInstance().getUserInfo().getUserAccount());
                        // The result returns in onActivityResult under MODIFY_PSWD_REQCODE, where
                        // a successful change logs the user out.
                        startActivityForResult(intent, MODIFY_PSWD_REQCODE);
                    }
                });
            }
        }

        // 请求新版本上显示升级弹窗, 还有升级流程
        requestNewVersion();

        // 检查最新的通知信息
        mAppNoticePresenter = new SysNoticePresenter(this, noticeCallback);

        // 上传地理位置信息
        mUploadLocationPresenter = new UploadLocationPresenter(this, null, locationCallback);

        // 检查一开始的意图，有意图的话就进入相应的页面
        checkIntent(getIntent());

        // 在此处开始请求地理位置信息
        if(SessionProxy.hasOperatePermission(1048576) && System.currentTimeMillis() - mLastUploadTime > UPLOAD_INTERVAL){
            // Location starts only with permission 1048576 and more than UPLOAD_INTERVAL since the
            // last successful upload; e.g. a last upload 3,600,000 ms ago skips this. The attempt
            // counter is reset so up to UPLOAD_TRY_COUNT fixes may be uploaded.
            mTryUploadCount = 0;
            LocationService.getInstance().start(mIOnLocationListener);
        }
        Log.e("TAG","onCreate: "+SessionProxy.hasOperatePermission(1048576));
        // These permission and GPS checks run for such users even when the upload above was
        // skipped for timing.
        if (SessionProxy.hasOperatePermission(1048576)){
            int check = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            if (check!= PackageManager.PERMISSION_GRANTED){
                Log.e("TAG","onCreate: no permision" );
                // onRequestPermissionsResult does not compare this request code 1; it looks only
                // at the first grant result.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }else {
                checkGpsOpen();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result counts, matching the single permission requested; an empty array
        // is treated like a refusal and shows the failure toast.
        if (grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
            checkGpsOpen();
        }else {
            Toast.makeText(this,"获取位置权限失败",Toast.LENGTH_SHORT).show();
        }
    }

    private void checkGpsOpen() {
        // Prompts only when GpsUtil reports location off; confirming opens the system location
        // settings, and GPS_REQCODE brings the return to onActivityResult for a toast. Cancel and
        // dismiss do nothing.
        if(!GpsUtil.isOPen(this)){
            DialogHelper.showDialog(this, "手机定位功能未开启", "前往开启定位功能", false, new DialogHelper.DialogListener() {
                @Override
                public void onDialogConfirm() {
                    Intent intent =   new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent,GPS_REQCODE);

                }

                @Override
                public void onDialogCancel() {

                }

                @Override
                public void onDialogDismiss() {

                }
            });
        }
    }

    /************************************** 消息处理实例 **************************************/
    private static final String KEY_UPLOAD_LOCATION_TIME = "KEY_UPLOAD_LOCATION_TIME";
    /**
     * Caps uploads per run: each fix uploads while mTryUploadCount is below this, and a successful
     * upload sets the count to this value so later fixes just stop the service.
     */
    private static final int UPLOAD_TRY_COUNT = 10;
    // 两次上传位置的最小间隔（毫秒）
    private static final long UPLOAD_INTERVAL = 7200000L;
    /**
     * Counts upload attempts since location updates were started in onCreate.
     */
    private int mTryUploadCount = 0;
    /**
     * Request code for the system location settings screen opened by checkGpsOpen.
     */
    static public final int GPS_REQCODE = 10086;
    // 检查最新通知
    private SysNoticePresenter mAppNoticePresenter;
    /**
     * Called when SysNoticePresenter has a notice; its title and detail are shown in a dialog with
     * no extra listener.
     */
    private OnGetDataListener<Notice> noticeCallback = new OnGetDataListener<Notice>() {
        @Override
        public void onSuccess(String message, Notice notice) {
            LogUtil.logi("noticeCallback onSuccess " + notice);
            showDailog(notice.getTitle(), notice.getDetail(), null);
        }
    };
    // 上传地理位置
    private static long mLastUploadTime = MyShared.getLong(KEY_UPLOAD_LOCATION_TIME, 0);
    /**
     * Created in onCreate before location updates start, so onReceiveLocation can use it.
     */
    private UploadLocationPresenter mUploadLocationPresenter;
    /**
     * A successful upload stops further fixes, blocks remaining attempts and stores the time, so a
     * later onCreate within UPLOAD_INTERVAL skips location. mLastUploadTime is static, shared by
     * every instance and read from MyShared once when the class loads.
     */
    private OnGetDataListener<Long> locationCallback = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String message, Long time) {
            LogUtil.logi("locationCallback onSuccess " + time);
            LocationService.getInstance().stop(mIOnLocationListener);
            mTryUploadCount = UPLOAD_TRY_COUNT;
            // 更新前一次上传坐标的，1970年到现在的毫秒数
            mLastUploadTime = System.currentTimeMillis();
            MyShared.saveLong(KEY_UPLOAD_LOCATION_TIME, mLastUploadTime);
        }
    };

    /**
     * Registered in onCreate and removed in onDestroy; today's alarm counts are not used here.
     */
    private PassiveMsgHelper.OnPassiveMsgListener mOnPassiveMsgListener = new PassiveMsgHelper.OnPassiveMsgListener() {
        @Override
        public void onTodayAlarmChanged(int count, int dealCount, int dutyCount) {
        }
    };

    /**
     * Covers the case where the push channel was not yet bound in onCreate; bind errors and
     * unbinding are ignored.
     */
    private PassiveMsgHelper.OnPassiveBindListener mOnPassiveBindListener = new PassiveMsgHelper.OnPassiveBindListener() {
        @Override
        public void onBind() {
            reduceUpdateFrequency();
        }

        @Override
        public void onBindError(int errorCode) {
        }

        @Override
        public void onUnbind(int errorCode) {
        }
    };

    /**
     * Built fresh for each center-button tap, passing three code checkers to MultiCodeChecker.
     */
    private class MixCodeChecker extends QrcodeChecker.MultiCodeChecker{
        public MixCodeChecker(){
            super(new QrcodeChecker.DefCodeChecker(),
                    new QrcodeChecker.CertCodeChecker(),
                    new QrcodeChecker.CameraCodeChecker());
        }
    }

    /**
     * Receives fixes after onCreate starts LocationService; the exact-location event is ignored.
     */
    private LocationService.IOnLocationListener mIOnLocationListener = new LocationService.IOnLocationListener() {
        @Override
        public void onExactLocation() {
        }

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            LogUtil.logd("MainAty onReceiveLocation" + bdLocation);
            // Each fix sets longitude, latitude and address and sends an upload until
            // UPLOAD_TRY_COUNT attempts have been made; e.g. the tenth fix makes attempt ten and
            // the eleventh stops the service. Attempts are counted when sent, not when they
            // succeed.
            if(mTryUploadCount < UPLOAD_TRY_COUNT) {
                mUploadLocationPresenter.setLocation(bdLocation.getLongitude(), bdLocation.getLatitude(), bdLocation.getAddrStr());
                mUploadLocationPresenter.upload();
                ++mTryUploadCount;
            } else {
                LocationService.getInstance().stop(mIOnLocationListener);
            }
        }
    };
    /************************************** 消息处理实例 **************************************/

    private void reduceUpdateFrequency(){

    }

    /**
     * Theme returned to the base activity through its customTheme hook.
     */
    @Override
    protected int customTheme(){
        return R.style.AppTheme_keyboard_overlay;
    }

    private Context mContext;
    // 底部导航布局
    private View mGuideLayout;
    /**
     * Holds one element view at a time; onTabSelect clears it before adding the selected one.
     */
    private ViewGroup mContentLayout;
    /**
     * Status filter popup, created on the first right-button click that passes the type check.
     */
    private ScreenAlertPopupWindow mAlertPopup;
    // 中间扫码的布局
    private ImageView mCenterButton;
    /**
     * Tab views in the order of guideIds; index n pairs with mElements[n].
     */
    private View[] mGuides = new View[GUIDE_COUNT];
    /**
     * -1 means no tab yet; onTabSelect(0) in onCreate sets it, and it then stays within 0 to 3.
     */
    private int mCurrentTab = -1;
    /**
     * Built per tab on first selection and kept until onDestroy, so switching back reuses the same
     * element and its state.
     */
    private ElementBase[] mElements = new ElementBase[GUIDE_COUNT];
    /** 底部背景图标的点击响应 */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tab views are checked first; the center button is only considered when none of them
            // matches.
            for(int index = 0; index < GUIDE_COUNT; ++index){
                if(v.equals(mGuides[index])){
                    onTabSelect(index);
                    return;
                }
            }
            // 点击中间的扫码图标
            if(v.equals(mCenterButton)){
                // Scan results arrive in mOnScanListener.
                CaptureActivity.scan(mContext, 0, false, new MixCodeChecker(), mOnScanListener);
            }
        }
    };

    /** 中间扫码图标被长按时 */
    private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            LogUtil.logd("home scan onLongClick");

            // A nonzero default entrance id means one is set; the long press then asks to clear it
            // and consumes the event. With none set it returns false, so the long press is not
            // consumed.
            if (ScanSituationHelper.getDefEntranceId() != 0) {
                String title = String.format(getString(R.string.main_scan_title_clean_confirm), ScanSituationHelper.getDefEntranceName());
                DialogHelper.showDialog(MainAty.this, title, null, new DialogHelper.DialogSuccessListener() {
                    @Override
                    public void onDialogConfirm() {
                        ScanSituationHelper.delDefEntrance();
                        ToastUtil.showToast(MainAty.this, R.string.err_save_success);
                    }
                });
                return true;
            }
            return false;
        }
    };

    /**
     * A scanned code is looked up with ScanSituationHelper; if checkDefSkip does not handle the
     * returned list, ScanSituationAty opens with the code under the qrCode extra.
     */
    private CaptureActivity.OnScanListener mOnScanListener = new CaptureActivity.OnScanListener() {
        @Override
        public void onScanSuccess(int checkerType, final String code, int errCode) {
            final ScanSituationHelper helper = new ScanSituationHelper();
            helper.load(code, MainAty.this, MainAty.this, new OnListDataSucListener<ScanSituationInfo>() {
                @Override
                public void onSuccess(String s, List<ScanSituationInfo> list, int i) {
                    if (!helper.checkDefSkip(MainAty.this, MainAty.this, list, code)) {
                        Intent intent = new Intent(mContext, ScanSituationAty.class);
                        intent.putExtra("qrCode", code);
                        mContext.startActivity(intent);
                    }
                }
            });
        }

        @Override
        public boolean onScanFailed(int checkerType, int errCode, String errTitle, String errMsg) {
            return false;
        }
    };

    /**
     * Reselecting the current tab does nothing. Otherwise the old tab is deselected and its
     * element paused, the new element is built if needed, the action bar is set up, and the
     * element is resumed and its view shown. E.g. going from 0 to 1 pauses ElementHome2, builds
     * ElementHome4AlarmAnalyze on the first visit and shows the bar titled with main_alarm.
     */
    private void onTabSelect(int tabPos){
        LogUtil.logd("MainAty onTabSelect " + tabPos);

        if(mCurrentTab != tabPos){
            // The range check skips the first call, when mCurrentTab is still -1.
            if(mCurrentTab >= 0 && mCurrentTab < GUIDE_COUNT){
                mGuides[mCurrentTab].setSelected(false);
                if(mElements[mCurrentTab] != null){
                    mElements[mCurrentTab].pause();
                }
            }
            mCurrentTab = tabPos;
            mGuides[tabPos].setSelected(true);
            mContentLayout.removeAllViews();
            switch (tabPos){
                // The agency listener shows the left button only while an agency other than the
                // session's is displayed; onLeftBtnClick switches back and hides it.
                case ELEMENT_ALARM: {
                    if (mElements[tabPos] == null) {
                        ElementHome4AlarmAnalyze element = new ElementHome4AlarmAnalyze(this, this);
                        element.setChangeAgencyListener(new ElementDeviceCount.OnChangerAgencyListener() {
                            @Override
                            public void changeAgency(Agency agency) {
                                if(agency.getAgencyId() == SessionProxy.getInstance().getSessionInfo().getAgencyId()){
                                    setLeftBtnVisibility(View.GONE);
                                } else {
                                    setLeftBtnVisibility(View.VISIBLE);
                                }
                            }
                        });
                        mElements[tabPos] = element;
                    }
                    setCusActionBarVisable(true);
                    // The left button is hidden on each entry to this tab, whatever agency the
                    // element last showed.
                    setLeftBtnVisibility(View.GONE);
                    setTitle(getString(R.string.main_alarm));
                    break;
                }
                case ELEMENT_STATICS: {
                    if(mElements[tabPos] == null){
                        mElements[tabPos] = new ElementHome4Count(this, this);
                    }
                    setCusActionBarVisable(true);
                    setSearchEnable(false);
                    setRightBtnVisibility(View.GONE);
                    setLeftBtnVisibility(View.GONE);
                    setTitle(getString(R.string.main_statistics));
                    break;
                }
                case ELEMENT_SET: {
                    if(mElements[tabPos] == null){
                        mElements[tabPos] = new ElementHome4Set(this, this);
                    }
                    setCusActionBarVisable(false);
                    setSearchEnable(false);
                    break;
                }
                // Tab 0 lands here; like ELEMENT_SET, it hides the custom action bar and disables
                // search.
                default:{
                    if(mElements[tabPos] == null){
                        ElementBase element = new ElementHome2(this, this);
                        mElements[tabPos] = element;
                    }
                    setCusActionBarVisable(false);
                    setSearchEnable(false);
                    break;
                }
            }
            // Every case fills the slot when empty, so this holds after the switch; resume comes
            // before the view is added.
            if (mElements[tabPos] != null) {
                mElements[tabPos].resume();
                mContentLayout.addView(mElements[tabPos].getElement());
            }
        }
    }

    @Override
    protected void onRightBtnClick(View v){
        super.onRightBtnClick(v);
        // 警情页签现在是 ElementHome4AlarmAnalyze(见 onTabSelect), 只有 ElementHome4Alarm 能按状态筛选
        if (!(mElements[ELEMENT_ALARM] instanceof ElementHome4Alarm)) {
            return;
        }
        // Created once and reused, with its listener always writing to the alarm slot.
        if(mAlertPopup == null){
            mAlertPopup = new ScreenAlertPopupWindow(this, this);
            mAlertPopup.setMultiListener(new ListAbsAty.OnListMultiSelectListener() {
                @Override
                public void onListMultiSelect(final HashMap data) {
                    // Selected status dicts arrive under KEY_SELECT_MULIT_MODE;
                    // StringUtil.mergeItems joins their ids into one search id, and the icon marks
                    // an active filter. A missing or empty selection clears the search id and
                    // restores the plain icon.
                    List<Dict> alarmStatusDicts = (List<Dict>) data.get("KEY_SELECT_MULIT_MODE");
                    if(null != alarmStatusDicts && alarmStatusDicts.size() > 0){
                        ((ElementHome4Alarm) mElements[ELEMENT_ALARM]).setSearchId(StringUtil.mergeItems(alarmStatusDicts, new StringUtil.IStringPicker<Dict>() {
                            @Override
                            public String getString(Dict dict) {
                                return dict.getDictId() + "";
                            }
                        }));
                        setRigtBtnSrcId(R.mipmap.barbtn_screen_select);
                    } else {
                        ((ElementHome4Alarm) mElements[ELEMENT_ALARM]).setSearchId(null);
                        setRigtBtnSrcId(R.mipmap.barbtn_screen);
                    }
                }
            });
        }
        mAlertPopup.showAsDropDown(v);
    }

    /**
     * When the activity already exists, a new push intent is routed the same way as the launch
     * intent in onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.logd("MainAty onAtyNewIntent");
        checkIntent(intent);
    }

    @Override
    protected void onPause(){
        super.onPause();
        // mCurrentTab is valid here because onCreate already selected tab 0.
        if(mElements[mCurrentTab] != null){
            mElements[mCurrentTab].pause();
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Shared helpers are reset each time the screen returns, before the current element
        // resumes.
        BaseHelper.resetAllHelper();
        if(mElements[mCurrentTab] != null){
            mElements[mCurrentTab].resume();
        }
    }

    @Override
    protected void onDestroy(){
        // Destroys every element that was built, not only the visible one; then location and push
        // listeners are detached so those singletons stop calling this activity.
        for(int index = 0; index < GUIDE_COUNT; ++index){
            if(mElements[index] != null){
                mElements[index].destroy();
            }
        }
        LocationService.getInstance().stop(mIOnLocationListener);
        PassiveMsgHelper.getInstance().removeBindCallback(mOnPassiveBindListener);
        PassiveMsgHelper.getInstance().removeMsgCallback(mOnPassiveMsgListener);
        BaseHelper.resetAllHelper();
        DialogHelper.destroy();
        SelDictDialog.destroy();
        if(mForceDialog != null && mForceDialog.isShowing()){
            mForceDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Handles push-launched intents; a null intent or any other action does nothing. An alert with
     * an event id opens its detail: e.g. id 37 with type 2 starts DtlAlarmEventAty for a temporary
     * AlarmEvent carrying both. With no id, the current agency's alarm list for that type opens. A
     * news push picks a list screen for types 2 to 5; other types are ignored.
     */
    private void checkIntent(Intent intent){
        String action = null;
        if(intent != null){
            action = intent.getAction();
        }
        LogUtil.logd("MainAty checkIntent " + action);
        if(PassiveMsgHelper.ACTION_PASSIVE_ALERT.equals(action)){
            int alarmType = intent.getIntExtra(KEY_INFO_FROM_PUSH, 4);
            int alarmEvetId = intent.getIntExtra(KEY_ALARM_EVETN_ID, 0);
            if(alarmEvetId > 0){
                LogUtil.logd("MainAty checkIntent alarm event id = " + alarmEvetId);
                // 从推送跳转到警情详情
                AlarmEvent tempAlarm = new AlarmEvent();
                // Only type and id are set; the detail screen starts from this partial event.
                tempAlarm.setAlarmType(alarmType);
                tempAlarm.setAlarmEventId(alarmEvetId);
                DtlAlarmEventAty.start(this, tempAlarm, DtlAlarmEventAty.class);
            } else {
                // 从推送跳转到查看当前单位的指定的警情列表
                ListAlarmEventAty2.showAgencyAlarms(this, SessionProxy.getInstance().getSessionInfo().getAgencyId(), SessionProxy.getInstance().getSessionInfo().getAgencyName(), alarmType);
            }
        } else if(PassiveMsgHelper.ACTION_PASSIVE_NEWS.equals(action)){
            int pushType = intent.getIntExtra(KEY_INFO_FROM_PUSH, 0);
            LogUtil.logd("MainAty checkIntent pushType = " + pushType);
            switch (pushType){
                case 2: {
                    startActivity(new Intent(this, ListDailyReportAty.class));
                    break;
                }
                case 3: {
                    startActivity(new Intent(this, ListDutyAty.class));
                    break;
                }
                case 4: {
                    startActivity(new Intent(this, ListFeedbackAty.class));
                    break;
                }
                case 5:{
                    startActivity(new Intent(this, ListAlarmReportAty.class));
                    break;
                }
            }
        }
    }

    @Override
    protected void onLeftBtnClick(View v){
        // Switches the alarm element back to the session agency when it shows another one, then
        // hides the button; the cast matches the ElementHome4AlarmAnalyze that onTabSelect builds
        // for this slot.
        if(((ElementHome4AlarmAnalyze) mElements[ELEMENT_ALARM]).getCurrentAgencyId() != SessionProxy.getInstance().getSessionInfo().getAgencyId()) {
            ((ElementHome4AlarmAnalyze) mElements[ELEMENT_ALARM]).setCurrentAgencyId(SessionProxy.getInstance().getSessionInfo().getAgencyId());
            setLeftBtnVisibility(View.GONE);
        }
    }

    @Override
    protected void onSearchBtnClick(View v){
        startActivity(new Intent(this, SearchAlarmEventAty.class));
    }

    /**
     * On logout the last upload time is cleared in memory and storage, so the next login uploads
     * location without waiting UPLOAD_INTERVAL.
     */
    @Override
    protected void onFinishInLogout(){
        mLastUploadTime = 0;
        MyShared.remove(KEY_UPLOAD_LOCATION_TIME);
    }

    /**
     * Time of the last back press that showed the exit toast; 0 means none yet.
     */
    private long exitTime = 0;

    @Override
    protected void updateVersionInfo(final Version version){
        // Ignored versions persist in the private VersionSP preferences under the ignoreVersionSet
        // key.
        final SharedPreferences versionSP = getSharedPreferences("VersionSP", Context.MODE_PRIVATE);
        // 复制一份，getStringSet返回的集合不可直接修改
        final Set<String> ignoreVersionSet = new HashSet<String>(versionSP.getStringSet("ignoreVersionSet",new HashSet<String>()));
        LogUtil.logd("version = "+(version != null ? version.getVersion() : null)+", ignoreVersionSet = "+ignoreVersionSet.toString());
        if(version != null && version.hasNewVersion()){
            // 有新的版本
            if(!ignoreVersionSet.contains(version.getVersion())){
                // 0 marks a non-forced update; any other value takes the forced branch.
                if(version.getIsForced() == 0){
                    // 非强制更新版本
                    new AlertDialog.Builder(this).setTitle(String.format(getString(R.string.update_has_new_version), version.getVersion())).setMessage(version.getDes())
                            .setPositiveButton(ResourceUtil.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    onDialogConfirm();
                                }
                            }).setNegativeButton(ResourceUtil.getString(android.R.string.cancel), null)
                            .setNeutralButton("忽略此版本", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The copied set is written back whole; apply() saves it in
                                    // the background.
                                    ignoreVersionSet.add(version.getVersion());
                                    SharedPreferences.Editor editor = versionSP.edit();
                                    editor.putStringSet("ignoreVersionSet",ignoreVersionSet);
                                    editor.apply();
                                }
                            })
                            // 取消/忽略/返回键关掉更新框后, 接着查看系统通知
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    onDialogDismiss();
                                }
                            }).create().show();
                } else {
                    // 强制更新版本
                    new AlertDialog.Builder(this).setTitle(String.format(getString(R.string.update_has_new_version), version.getVersion()))
                            .setMessage(version.getDes())
                            .setPositiveButton(ResourceUtil.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    onDialogConfirm();
                                }
                            }).setCancelable(false).create().show();
                }
            } else {
                // The version was ignored before, so the notice is requested at once.
                mAppNoticePresenter.requestNotice();
            }
        } else {
            mAppNoticePresenter.requestNotice();
        }
    }

    /** 对话框“取消”键 */
    @Override
    public void onDialogCancel(){
        // Cancel hook from the base class; it also leads on to the notice request.
        mAppNoticePresenter.requestNotice();
    }

    /** 对话框dismiss()，如系统“back”键、“Home”键、点击非对话框区域等 */
    @Override
    public void onDialogDismiss(){
        // Same request as onDialogCancel, so the notice still shows however the update dialog was
        // closed.
        mAppNoticePresenter.requestNotice();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A first press, or one more than 2000 ms after the last, only shows the toast and
            // stamps the time; a second press within 2000 ms finishes, e.g. presses at 10,000 and
            // 11,500 ms exit. The back key is consumed either way.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), R.string.main_press_again_to_exit, Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // This activity's own request codes are handled first; every other result goes to the
        // current tab's element.
        if(requestCode == MODIFY_PSWD_REQCODE && resultCode == RESULT_OK){
            ToastUtil.showToast(this, R.string.login_force_reset_pswd_succ);
            // 修改密码成功后注销重新登陆
            ElementSet.executeLogout(this);
        }
        else if(requestCode ==GPS_REQCODE){
            // Re-checks the setting when the user returns, whatever the resultCode.
            boolean isOPen = GpsUtil.isOPen(this);
            ToastUtil.showToast(this,isOPen?"开启GPS成功！":"开启GPS失败！");

        }else {
            if(mElements[mCurrentTab] != null){
                mElements[mCurrentTab].onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Request code for RequestCodeAty in the forced password-reset flow.
     */
    public static final int MODIFY_PSWD_REQCODE = 886;
    /**
     * Tab indexes used by onTabSelect; index 0 takes its default branch.
     */
    private static final int ELEMENT_ALARM = 1;
    private static final int ELEMENT_STATICS = 2;
    private static final int ELEMENT_SET = 3;
}
