/*
 * Shows one alarm event, titled by its alarm type 1, 2 or 3, and handles the actions reached from
 * it. Depending on the event's property and unit type, the toolbar search button is turned into a
 * video play button or a device activation button, and onSearchBtnClick checks the same conditions
 * in the same order. The result field opens a dictionary picker whose default depends on alarm
 * type. The link rows open related or historical alarm lists, and icons open the device, common
 * resource or agency detail. alarmId is kept equal to alarmEventId before and after download. A
 * successful upload signals an alarm-count change through NotifyCenter.
 */
package com.ixnomex.baseifire.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ActiveConnectDevPresenter;
import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.baseifire.presenter.DtlAlarmEventPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.commom.DetailView;
import com.ixnomex.commom.NotifyCenter;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.AlarmEvent;
import com.ixnomex.presenter.model.CommonResource;
import com.ixnomex.presenter.model.Device;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.model.Photo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.List;

public class DtlAlarmEventAty extends DtlAbsLineAty2<AlarmEvent> {

    private static final String FIELD_RESULT = "result";                                                //报警处理
    private static final String FIELD_ALARM_RELATIVE = "relativeAlarm";                                 //关联报警
    private static final String FIELD_ALARM_HISTORY = "historyAlarm";                                   //历史报警
    /**
     * Field of the alarm count row; its icon opens the event's detail list.
     */
    private static final String FIELD_ALARM_COUNT = "alarmCount";

    private SelectPhotoView mPhotoView;
    /**
     * Created on the first activation tap and reused for later taps.
     */
    private ActiveConnectDevPresenter mActiveConnectDevPresenter;

    @Override
    protected boolean hasModifyPermission() {
        // Both the session permission check and isEnableModify must hold.
        return SessionProxy.hasPermission(64) && isEnableModify;
    }

    @Override
    protected void onCreateUI(Bundle savedInstanceState) {
        super.onCreateUI(savedInstanceState);
        // Runs after the base UI is built. Types 1, 2 and 3 get their own titles, and any other
        // value gets the generic alarm title.
        switch (mInputTModel.getAlarmType()) {
            case 1:
                setTitle(getString(R.string.detail_alert));
                break;
            case 2:
                setTitle(getString(R.string.detail_warning));
                break;
            case 3:
                setTitle(getString(R.string.detail_fault));
                break;
            default:
                setTitle(R.string.detail_alarm);
                break;
        }

        if (mInputTModel != null) {
            // Integer division, so every property from 80 to 89 counts (for example 83 / 10 = 8).
            // This check comes before the unit-type check, so a video event never gets the
            // activation button.
            if (mInputTModel.getProperty() / 10 == 8) {//视频
                setSearchBtnSrcId(R.mipmap.barbtn_video);
                setSearchEnable(true);
            }
            else if(mInputTModel.getUnitTypeId() == 7897 || mInputTModel.getUnitTypeId() == 7899 || mInputTModel.getUnitTypeId() == 7898) {
                //声光报警器，可以激活
                setSearchBtnSrcId(R.mipmap.barbtn_mute);
                setSearchEnable(true);
            }
        }
    }

    @Override
    protected void updateUI(AlarmEvent alarmEvent) {
        super.updateUI(alarmEvent);
        // Runs after the base fills the rows, so the two link rows always show the fixed link
        // text.
        setViewContent(FIELD_ALARM_RELATIVE, getString(R.string.detail_alarm_link));
        setViewContent(FIELD_ALARM_HISTORY, getString(R.string.detail_alarm_link));
    }

    @Override
    protected void onSearchBtnClick(View v) {
        if (mInputTModel.getProperty() / 10 == 8) {//视频
            // Copies the event's unit, address and login fields into a Device so the device
            // screen's video check can play it.
            Device device = new Device();
            device.setUnitId(mInputTModel.getDeviceUnitId());
            device.setUnitTypeId(mInputTModel.getUnitTypeId());
            device.setProperty(mInputTModel.getProperty());
            device.setUsername(mInputTModel.getUsername());
            device.setPassword(mInputTModel.getPassword());
            device.setUserCode(mInputTModel.getUserCode());
            device.setPort(mInputTModel.getPort());

            DtlDeviceAty.checkAndPlayVideo(this, this, device);
        }
        else if(mInputTModel.getUnitTypeId() == 7897 || mInputTModel.getUnitTypeId() == 7899 || mInputTModel.getUnitTypeId() == 7898){
            if(mActiveConnectDevPresenter == null) {
                mActiveConnectDevPresenter = new ActiveConnectDevPresenter(this, this);
                // On success, only the message returned by the presenter is shown as a toast.
                mActiveConnectDevPresenter.setGetDataListener(new OnGetDataListener() {
                    @Override
                    public void onSuccess(String msg, Object objData) {
                        ToastUtil.showToast(DtlAlarmEventAty.this, msg);
                    }
                });
            }
            // The unit id is set again before each send, so every tap targets the current event's
            // device.
            mActiveConnectDevPresenter.setUnitId(mInputTModel.getDeviceUnitId());
            mActiveConnectDevPresenter.send();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SelDictDialog.destroy(this);
    }

    @Override
    protected DtlAbsPresenter<AlarmEvent> getDtlPresenter() {
        return new DtlAlarmEventPresenter(this, this, downloadListener, uploadListener);
    }

    @Override
    protected AlarmEvent onInitRawEditModel() {
        return new AlarmEvent();
    }

    @Override
    protected void onDownloadInfoAtFirst(DtlAbsPresenter<AlarmEvent> presenter) {
        // Makes alarmId match alarmEventId before downloading by the event id. For example, event
        // 42 with alarmId 7 becomes alarmId 42.
        if(mInputTModel.getAlarmEventId() != mInputTModel.getAlarmId()) {
            mInputTModel.setAlarmId(mInputTModel.getAlarmEventId());
        }
        presenter.download(mInputTModel.getAlarmEventId());
    }

    @Override
    protected void onDownloadSuccess(AlarmEvent alarmEvent) {
        // Reapplied after every successful download so alarmId still equals alarmEventId.
        mInputTModel.setAlarmId(mInputTModel.getAlarmEventId());
    }

    @Override
    protected boolean onUploadSuccess(AlarmEvent model, Long newId) {
        // Signals the count-change event string before the base handles the result, so code
        // registered for that event can react.
        NotifyCenter.getInstance().signal("ALALRM_COUNT_CHANGE_EVENT");
        return super.onUploadSuccess(model, newId);
    }

    @Override
    protected void onCustomDetail(ViewGroup parent, AlarmEvent model) {
        // A view is created only for a non-empty photo list, with selection on and adding off.
        // Each call appends every photo in the model.
        List<Photo> photos = model.getPhotos();
        if (photos != null && !photos.isEmpty()) {
            if (mPhotoView == null) {
                mPhotoView = new SelectPhotoView(this);
                mPhotoView.enableSelectPhoto(true);
                mPhotoView.enableAddPhoto(false);
                parent.addView(mPhotoView);
            }
            for (Photo p : photos) {
                mPhotoView.addNetUrl(p.getUrl(), p.getPhotoId());
            }
        }
    }

    @Override
    public void onDetailViewContentClick(final DetailView detailView) {
        String tag = detailView.getConfig().field;
        if (FIELD_RESULT.equalsIgnoreCase(tag)) {
            // Only the session permission is checked here, not isEnableModify.
            if (!SessionProxy.hasPermission(64)) {
                ToastUtil.showToast(DtlAlarmEventAty.this, R.string.err_login_permission);
                return;
            }
            DictValue dict = SessionProxy.getDictValue();

            // The default dictionary comes from the alert, warning or fault value for types 1 to
            // 3, or 0 when the session has none. Any other type logs, shows a toast and returns
            // before the dialog opens.
            Long defaultDict = 0L;
            switch (mInputTModel.getAlarmType()) {
                case 1:
                    defaultDict = (dict != null) ? dict.getAlertDictValue() : 0;
                    break;
                case 2:
                    defaultDict = (dict != null) ? dict.getWarningDictValue() : 0;
                    break;
                case 3:
                    defaultDict = (dict != null) ? dict.getFaultDictValue() : 0;
                    break;
                default:
                    LogUtil.loge("err_alarm_type_nofound " + mInputTModel.getAlarmType());
                    ToastUtil.showToast(DtlAlarmEventAty.this, R.string.err_alarm_type_nofound);
                    return;
            }

            boolean ret = SelDictDialog.start(DtlAlarmEventAty.this, detailView.getConfig().name, defaultDict, new SelDictDialog.OnDictSelectListener() {
                @Override
                public void onDictSelect(Dict dict) {
                    LogUtil.logd("onDictSelect " + dict);
                    detailView.setContent(dict.getDictName(), dict, true, true);
                }
            });

            // A false return means no dictionary matched the default value.
            if (!ret) {
                LogUtil.loge("err_dict_type_nofound " + defaultDict);
                ToastUtil.showToast(DtlAlarmEventAty.this, R.string.err_dict_type_nofound);
            }
        }
        else if (FIELD_ALARM_RELATIVE.equalsIgnoreCase(tag)) {
            // The related-alarm list gets the event id through the intent.
            Intent intent = new Intent(this, ListRelativeAlarmEventAty.class);
            intent.putExtra("alarmEventId", mInputTModel.getAlarmEventId());
            startActivity(intent);
        }
        else if (FIELD_ALARM_HISTORY.equalsIgnoreCase(tag)) {
            // History is looked up by the device unit id and user code of this event.
            ListAlarmEventAty2.showDeviceAlarms(this, mInputTModel.getDeviceUnitId(), mInputTModel.getUserCode());
        }
    }

    @Override
    public void onDetailViewIconClick(DetailView detailView, int btnId) {
        String tag = detailView.getConfig().field;
        if (FIELD_ALARM_COUNT.equals(tag)) {
            ListAlarmEventDetailAty.start(this, mInputTModel, ListAlarmEventDetailAty.class);
        }
        else if("userCode".equals(tag)) {//判断设备或者资源
            // Both targets are opened in view mode by the device unit id, with no change listener.
            if(mInputTModel.getProperty() == 21) {//公共资源
                CommonResource model = new CommonResource();
                model.setUnitId(mInputTModel.getDeviceUnitId());
                DtlCommonResourceAty.start(this, false, model, null, DtlCommonResourceAty.class);
            }
            else {//设备
                Device device = new Device();
                device.setUnitId(mInputTModel.getDeviceUnitId());
                DtlDeviceAty.start(this, false, device, null, DtlDeviceAty.class);
            }
        }

        // This is a separate if, so alarmCount and userCode clicks also fall through to the base
        // handler in the else branch.
        if("agencyName".equals(tag)) {
            Agency agency = new Agency();
            agency.setAgencyId(mInputTModel.getAgencyId());
            agency.setAgencyName(mInputTModel.getAgencyName());
            // Both listener callbacks are empty, so edits made on the agency screen do not refresh
            // this event.
            DtlAgencyAty.start(this, false, agency, new OnDtlDataChangeListener<Agency>() {
                @Override
                public void onDataAdd(Agency agency) {}

                @Override
                public void onDataChanged(Agency agency) {}
            }, DtlAgencyAty.class);
        }
        else {
            super.onDetailViewIconClick(detailView, btnId);
        }
    }

    @Override
    protected boolean needCollect(DetailView detailView) {
        // The two mobile fields are collected only when the user has edited them; other fields
        // follow the base rule.
        if("mobile".equals(detailView.getConfig().field) || "dealUserMobile".equals(detailView.getConfig().field)) {
            return detailView.isChanged();
        }
        return super.needCollect(detailView);
    }
}
