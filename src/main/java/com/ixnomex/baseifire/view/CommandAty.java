/*
 * Lets the user send a device its alarm threshold limits. start puts the Device into the launching
 * Intent, and onCreate reads it back, titles the screen with its user code and shows a save
 * button. Tapping save gathers the non-blank max and min fields as CmdParams and hands them to a
 * CmdSendPresenter built for the device's unit. On success the returned message is toasted and the
 * screen closes.
 */
package com.ixnomex.baseifire.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.CmdSendPresenter;
import com.ixnomex.presenter.model.CmdParam;
import com.ixnomex.presenter.model.Device;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 向设备下发命令: 设置报警阈值上下限
 */
public class CommandAty extends BaseActivity {

    /**
     * Extra key that start writes the Device under and onCreate reads it from.
     */
    private static final String KEY_DEVICE = "KEY_DEVICE";

    private Device mDevice;
    private EditText mMaxValue;
    private EditText mMinValue;

    public static void start(Context context, Device device) {
        Intent intent = new Intent(context, CommandAty.class);
        intent.putExtra(KEY_DEVICE, device);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_command);
        // Null when launched without the extra; the title then falls back to a generic string and
        // the save click does nothing.
        mDevice = (Device) getIntent().getSerializableExtra(KEY_DEVICE);
        setTitle(mDevice != null ? mDevice.getUserCode() : getString(R.string.device_command));
        mMaxValue = (EditText) findViewById(R.id.et_max_value);
        mMinValue = (EditText) findViewById(R.id.et_min_value);
        setRigtBtnSrcId(R.mipmap.barbtn_save);
        setRightBtnVisibility(View.VISIBLE);
    }

    @Override
    protected void onRightBtnClick(View v) {
        if (mDevice == null) {
            return;
        }
        // Either limit may be left blank and only filled fields are sent, e.g. max "80" with an
        // empty min yields the single param maxValue=80.
        List<CmdParam> params = new ArrayList<>();
        addParam(params, "maxValue", mMaxValue);
        addParam(params, "minValue", mMinValue);
        // Both fields blank: there is nothing to send, so warn and stay on the screen.
        if (params.isEmpty()) {
            ToastUtil.showToast(this, R.string.err_input_emtpy);
            return;
        }
        CmdSendPresenter presenter = new CmdSendPresenter(this, this, new OnGetDataListener<Long>() {
            @Override
            public void onSuccess(String msg, Long data) {
                ToastUtil.showToast(CommandAty.this, msg);
                finish();
            }
        }, mDevice.getUnitId(), mDevice.getUnitTypeId());
        presenter.setParams(params);
        presenter.send();
    }

    /**
     * Appends name=value only when the trimmed text is non-empty, so whitespace-only input counts
     * as blank.
     */
    private void addParam(List<CmdParam> params, String name, EditText input) {
        String value = input.getText().toString().trim();
        if (!TextUtils.isEmpty(value)) {
            params.add(new CmdParam(name, value));
        }
    }
}
