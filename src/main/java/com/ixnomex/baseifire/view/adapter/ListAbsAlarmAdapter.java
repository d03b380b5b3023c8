/*
 * Base adapter for alarm lists that also lets the user pick a handling result for an alarm and
 * upload it. When the class loads, a static block reads the device-icon dictionary value from the
 * session, and getCacheDictValue offers it for dictionary caching with syncDictionary turned on.
 * startSelectResult maps the alarm type to a dictionary id and opens a selection dialog. It writes
 * the chosen entry into the alarm, uploads it through a private presenter and passes the
 * presenter's upload data to the caller's listener.
 */
package com.ixnomex.baseifire.view.adapter;

import android.content.Context;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.DtlAlarmPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.SelDictDialog;
import com.ixnomex.presenter.model.Alarm;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ToastUtil;

public abstract class ListAbsAlarmAdapter extends ListAbsAdapter<Alarm> {

    /**
     * Set once, when the class loads; it stays 0 if the session had no dictionary at that moment,
     * and a dictionary that arrives later is not read again here.
     */
    protected static long ICON_PID = 0;
    static {
        if(ICON_PID == 0) {
            DictValue dictValue = SessionProxy.getDictValue();
            ICON_PID = (dictValue != null) ? Long.valueOf(dictValue.getDeviceIconDictValue()) : 0L;
        }
    }
    private DtlAlarmPresenter mPresenter;

    protected ListAbsAlarmAdapter(Context context, OnLoadDataListener listener, int... arguments) {
        super(context, listener, arguments);
        // This presenter shares the adapter's load listener and is used only to upload a chosen
        // result.
        mPresenter = new DtlAlarmPresenter(context, listener, null, null);
    }

    @Override
    protected boolean syncDictionary() {
        return true;
    }

    @Override
    protected Long[] getCacheDictValue() {
        // When ICON_PID is 0 it returns null rather than an empty array, so no icon dictionary is
        // requested.
        return ICON_PID > 0L ? new Long[]{ICON_PID} : null;
    }


    protected void startSelectResult(final Alarm alarm, final DtlAbsTransferAty.OnDtlDataChangeListener<Alarm> listener) {
        DictValue dictValue = SessionProxy.getDictValue();
        long did = 0L;
        // Alarm types 1, 2 and 3 each pick a different dictionary id from the session. With no
        // session dictionary the id stays 0 and is still passed to the dialog. Any other type
        // logs, shows an error toast and returns without opening a dialog.
        switch (alarm.getAlarmType()) {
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
                LogUtil.loge("err_alarm_type_nofound " + alarm.getAlarmType());
                ToastUtil.showToast(mContext, R.string.err_alarm_type_nofound);
                return;
        }
        // A false result from start is handled as "no dictionary for this id": it logs and shows a
        // toast instead of a dialog.
        if (!SelDictDialog.start(mContext, mContext.getString(R.string.alarm_result), did, new SelDictDialog.OnDictSelectListener() {

            @Override
            public void onDictSelect(Dict dict) {
                LogUtil.logd("onDictSelect " + dict);
                // The alarm passed in is changed in place before uploading, so the new result
                // stays on that object whether or not the upload succeeds.
                alarm.setResult(dict.getDictName());
                alarm.setResultId(dict.getDictId());
                mPresenter.setUploadListener(new OnGetDataListener<Long>() {
                    @Override
                    public void onSuccess(String path, Long module) {
                        // onSuccess ignores its own arguments and reports the presenter's upload
                        // data to the caller instead of the local alarm.
                        listener.onDataChanged(mPresenter.getUploadData());
                    }
                });
                mPresenter.upload(alarm);
            }
        })) {
            LogUtil.loge("err_dict_type_nofound " + did);
            ToastUtil.showToast(mContext, R.string.err_dict_type_nofound);
        }
    }
}
