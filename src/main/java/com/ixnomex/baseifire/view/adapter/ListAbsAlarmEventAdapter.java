/*
 * Selectable base adapter for alarm-event lists, built on ListAbsSelectAdapter and using the same
 * result-picking flow as the alarm adapter. When the class loads it reads the device-icon
 * dictionary value from the session and later offers it for dictionary caching. startSelectResult
 * chooses a dictionary by alarm type, shows a selection dialog, writes the chosen name and id into
 * the event and uploads it through a private presenter. On success it reports the uploaded data
 * and sends a named count-change signal. Tearing down the adapter also destroys any dialog tied to
 * its context.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.DtlAlarmEventPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.SelDictDialog;
import com.ixnomex.commom.NotifyCenter;
import com.ixnomex.presenter.model.AlarmEvent;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ToastUtil;

public abstract class ListAbsAlarmEventAdapter extends ListAbsSelectAdapter<AlarmEvent> {

    /**
     * Filled once by the static block below; 0 means the session had no dictionary at class load,
     * and getCacheDictValue then returns null.
     */
    protected static long ICON_PID = 0;
    static {
        if(ICON_PID == 0) {
            DictValue dictValue = SessionProxy.getDictValue();
            ICON_PID = (dictValue != null) ? Long.valueOf(dictValue.getDeviceIconDictValue()) : 0L;
        }
    }

    private DtlAlarmEventPresenter mPresenter;

    protected ListAbsAlarmEventAdapter(Context context, OnLoadDataListener listener, int... arguments) {
        super(context, listener, arguments);
        mPresenter = new DtlAlarmEventPresenter(context, listener, null, null);
    }

    @Override
    protected boolean syncDictionary() {
        return true;
    }

    @Override
    protected Long[] getCacheDictValue() {
        return ICON_PID > 0L ? new Long[]{ICON_PID} : null;
    }

    @Override
    protected boolean isSameId(AlarmEvent alarmEvent, AlarmEvent data2) {
        // Two events count as the same item when their alarm-event ids match, whatever their other
        // fields hold.
        return alarmEvent.getAlarmEventId() == data2.getAlarmEventId();
    }

    @Override
    public void destory() {
        // Releases the selection dialog tied to this adapter's context first, then runs the base
        // teardown, which also clears the selection.
        SelDictDialog.destroy(mContext);
        super.destory();
    }

    protected void startSelectResult(final AlarmEvent alarmEvent, final DtlAbsTransferAty.OnDtlDataChangeListener<AlarmEvent> listener) {
        DictValue dictValue = SessionProxy.getDictValue();
        long did = 0L;
        // Types 1, 2 and 3 choose the alert, warning and fault dictionary ids. A missing session
        // dictionary leaves the id at 0, which still goes to the dialog. Any other type logs,
        // shows an error toast and stops without a dialog.
        switch (alarmEvent.getAlarmType()) {
            case 1:
                did = (dictValue != null) ? dictValue.getAlertDictValue() : 0L;
                break;
            case 2:
                did = (dictValue != null) ? dictValue.getWarningDictValue() : 0L;
                break;
            case 3:
                did = (dictValue != null) ? dictValue.getFaultDictValue() : 0L;
                break;
            default:
                LogUtil.loge("err_alarm_type_nofound " + alarmEvent.getAlarmType());
                ToastUtil.showToast(mContext, R.string.err_alarm_type_nofound);
                return;
        }
        // When start returns false no dialog was shown for this id, so an error is logged and
        // shown as a toast.
        if (!SelDictDialog.start(mContext, mContext.getString(R.string.alarm_result), did, new SelDictDialog.OnDictSelectListener() {

            @Override
            public void onDictSelect(Dict dict) {
                LogUtil.logd("onDictSelect " + dict);
                // The event object is changed in place before the upload, so the result and result
                // id stay set on it even if the upload never succeeds.
                alarmEvent.setResult(dict.getDictName());
                alarmEvent.setResultId(dict.getDictId());
                mPresenter.setUploadListener(new OnGetDataListener<Long>() {
                    @Override
                    public void onSuccess(String path, Long module) {
                        listener.onDataChanged(mPresenter.getUploadData());
                        // The signal is matched by its exact name, so any code that listens for it
                        // must use the same string, spelling included.
                        NotifyCenter.getInstance().signal("ALALRM_COUNT_CHANGE_EVENT");
                    }
                });
                mPresenter.upload(alarmEvent);
            }
        })) {
            LogUtil.loge("err_dict_type_nofound " + did);
            ToastUtil.showToast(mContext, R.string.err_dict_type_nofound);
        }
    }
}
