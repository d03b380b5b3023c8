/*
 * Lists the devices bound to the logged-in user, adds one by scanning a code and removes one after
 * a long press and a confirm dialog. Device codes are checked against patterns fetched from the
 * server in onCreate; until they arrive, or if none come back, the scanner runs with no checker.
 * Add and delete both report back through the shared mChangeListener, which reloads the list, so
 * the screen always shows the server's state after each change.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.AddDevicePresenter;
import com.ixnomex.baseifire.presenter.DelDevicePresenter;
import com.ixnomex.baseifire.presenter.DeviceCodePatternPresenter;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.adapter.ListDeviceAdapter;
import com.ixnomex.baseifire.view.scan.CaptureActivity;
import com.ixnomex.baseifire.view.scan.QrcodeChecker;
import com.ixnomex.presenter.model.Device;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.ToastUtil;

import java.util.List;

/**
 * 注册用户关注的设备: 扫码添加(按服务器给出的编码格式校验), 长按删除
 */
public class ListBindDeviceAty extends ListSingleAbsAty<Device> {

    /**
     * Kept as a field because mChangeListener and the long-press dialog both need to reach the
     * same adapter after onCreate has returned.
     */
    private ListDeviceAdapter mAdapter;
    /**
     * Null until the pattern task succeeds; onRightBtnClick reads it at click time, so a scan
     * started before the reply arrives gets no checker.
     */
    private List<String> mQrCodePattern;

    /**
     * Shared by the add and delete presenters: any success reloads the list, and the Long result
     * is not used.
     */
    private OnGetDataListener<Long> mChangeListener = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String msg, Long data) {
            mAdapter.refresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.main_home_device));
        // The numeric arguments and LIST_TYPE_BIND are passed through unchanged to
        // ListDeviceAdapter, which decides what they mean.
        mAdapter = new ListDeviceAdapter(this, this, 1, 1, ListDeviceAdapter.LIST_TYPE_BIND);
        mAdapter.setOnItemLongClickListener(new ListAbsAdapter.OnItemLongClickListener<Device>() {
            @Override
            public void onItemLongClick(ListAbsAdapter adapter, final Device device, DtlAbsTransferAty.OnDtlDataChangeListener<Device> holder) {
                // The dialog shows the device's user code so the user can see which device will be
                // removed before confirming.
                DialogHelper.showDialog(ListBindDeviceAty.this, getString(R.string.del_device) + "?", device.getUserCode(),
                        new DialogHelper.DialogSuccessListener() {
                            @Override
                            public void onDialogConfirm() {
                                // A new presenter is built for each confirmed delete, and it
                                // carries only the user code of the pressed row.
                                DelDevicePresenter presenter = new DelDevicePresenter(ListBindDeviceAty.this, ListBindDeviceAty.this, mChangeListener);
                                presenter.setUsercode(device.getUserCode());
                                presenter.delete(null);
                            }
                        });
            }
        });
        // The adapter must be set after the long-press listener is attached, because setAdapter
        // binds the list and loads the first page at once.
        setAdapter(mAdapter);

        DeviceCodePatternPresenter patternPresenter = new DeviceCodePatternPresenter(this, this);
        patternPresenter.setCallback(new OnGetDataListener<List<String>>() {
            @Override
            public void onSuccess(String msg, List<String> data) {
                mQrCodePattern = data;
            }
        });
        // Runs alongside the first page load; only the success path stores the result, so a failed
        // fetch leaves mQrCodePattern null.
        patternPresenter.startTask();
    }

    @Override
    protected boolean hasAddPermission() {
        return true;
    }

    @Override
    protected void onRightBtnClick(View v) {
        QrcodeChecker.MultiCodeChecker checker = null;
        // Skipping the checker when the list is null or empty lets the scan run unchecked rather
        // than with an empty MultiCodeChecker.
        if (mQrCodePattern != null && !mQrCodePattern.isEmpty()) {
            // One checker per pattern: for example, three patterns give a three-slot array, filled
            // in order by index before being wrapped in a single MultiCodeChecker.
            CaptureActivity.CodeChecker[] checkers = new CaptureActivity.CodeChecker[mQrCodePattern.size()];
            int index = 0;
            for (String pattern : mQrCodePattern) {
                checkers[index++] = new QrcodeChecker.CustomCodeChecker(pattern);
            }
            checker = new QrcodeChecker.MultiCodeChecker(checkers);
        }
        CaptureActivity.scan(this, 0, checker, new CaptureActivity.OnScanListener() {
            @Override
            public void onScanSuccess(int requestCode, String content, int typeTag) {
                // The scanned content is used as the device's user code; a new presenter is built
                // for each scan, and mChangeListener reloads the list on success.
                AddDevicePresenter presenter = new AddDevicePresenter(ListBindDeviceAty.this, ListBindDeviceAty.this, mChangeListener);
                presenter.setUsercode(content);
                presenter.add();
            }

            @Override
            public boolean onScanFailed(int requestCode, int failType, String typeMsg, String content) {
                return false;
            }
        });
    }
}
