/*
 * Form for adding or editing a check point. In edit mode the point is downloaded and shown in the
 * fields, a scan stores a code and tag type, and save checks the name, copies the fields into the
 * point and uploads it. After the upload succeeds, a scanned code is first bound to the returned
 * id with BindCodePresenter, and only then does onSaved report the point to the caller and close
 * the screen. Without a scan, onSaved runs at once.
 */
package com.ixnomex.baseifire.view.aty.check;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.check.BindCodePresenter;
import com.ixnomex.baseifire.presenter.check.DtlCheckPointPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.scan.CaptureActivity;
import com.ixnomex.presenter.model.check.CheckPoint;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.ToastUtil;

/**
 * 新增/编辑巡检点: 保存后把扫到的二维码或 NFC 标签绑定到该点, 再通知调用方
 */
public class DtlCheckPointAty extends DtlAbsTransferAty<CheckPoint> {
    private EditText mEditName;
    private EditText mEditAddress;
    private EditText mEditMobile;
    private TextView mTvCode;

    /**
     * Working copy that save writes into; in edit mode the downloaded point replaces it.
     */
    private CheckPoint mPoint;
    /**
     * Last scanned code and its tag type. The code stays empty until a scan succeeds, and an empty
     * code means binding is skipped.
     */
    private String mCode;
    private int mTagType;
    private DtlCheckPointPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_check_point_form);
        setTitle(getString(isAddMode ? R.string.check_point_add : R.string.check_point));
        mEditName = (EditText) findViewById(R.id.edit_check_point_name);
        mEditAddress = (EditText) findViewById(R.id.edit_check_point_address);
        mEditMobile = (EditText) findViewById(R.id.edit_check_point_mobile);
        mTvCode = (TextView) findViewById(R.id.text_check_point_code);
        findViewById(R.id.btn_check_point_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0; results come back to mOnScanListener.
                CaptureActivity.scan(DtlCheckPointAty.this, 0, mOnScanListener);
            }
        });
        findViewById(R.id.btn_check_point_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        mPresenter = new DtlCheckPointPresenter(this, this, new OnGetDataListener<CheckPoint>() {
            @Override
            public void onSuccess(String msg, CheckPoint point) {
                mPoint = point;
                mEditName.setText(point.getName());
                mEditAddress.setText(point.getAddress());
                mEditMobile.setText(point.getMobile());
                mTvCode.setText(point.getQrCode());
            }
        }, mSaveListener);
        setPresenter(mPresenter);
        // An empty point is used when no input model was passed.
        mPoint = mInputTModel != null ? mInputTModel : new CheckPoint();
        // Downloads only an existing point; an id of 0 leaves the form empty.
        if (!isAddMode && mPoint.getCheckPointId() != 0) {
            mPresenter.download(mPoint.getCheckPointId());
        }
    }

    private CaptureActivity.OnScanListener mOnScanListener = new CaptureActivity.OnScanListener() {
        @Override
        public void onScanSuccess(int requestCode, String content, int typeTag) {
            // A new scan overwrites any earlier one, so only the last scanned code is bound on
            // save.
            mCode = content;
            mTagType = typeTag;
            mTvCode.setText(content);
        }

        @Override
        public boolean onScanFailed(int requestCode, int failType, String typeMsg, String content) {
            // Failures are not handled here; false is passed back to the scanner.
            return false;
        }
    };

    void save() {
        String name = mEditName.getText().toString().trim();
        // Only the name is required. A name of spaces is trimmed to empty and rejected with a
        // toast.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(this, R.string.err_input_emtpy);
            return;
        }
        mPoint.setName(name);
        mPoint.setAddress(mEditAddress.getText().toString().trim());
        mPoint.setMobile(mEditMobile.getText().toString().trim());
        // Address and mobile may be empty strings.
        mPresenter.upload(mPoint);
    }

    private OnGetDataListener<Long> mSaveListener = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String msg, final Long id) {
            // No scan in this session means nothing to bind, so the save is finished.
            if (TextUtils.isEmpty(mCode)) {
                onSaved();
                return;
            }
            // Binds to the id reported by the save callback.
            new BindCodePresenter(DtlCheckPointAty.this, DtlCheckPointAty.this, new OnGetDataListener<Long>() {
                @Override
                public void onSuccess(String msg, Long data) {
                    // The point is updated locally only after binding succeeds, so the caller
                    // receives it with the code, bound flag 1 and the tag type.
                    mPoint.setQrCode(mCode);
                    mPoint.setIsBind(1);
                    mPoint.setTagType(mTagType);
                    onSaved();
                }
            }, id).setCode(mCode, mTagType).bind();
        }
    };

    private void onSaved() {
        ToastUtil.showToast(this, R.string.err_save_success);
        if (mDtlDataChangeListener != null) {
            // Add mode reports onDataAdd and edit mode onDataChanged. With no listener, only the
            // toast and finish happen.
            if (isAddMode) {
                mDtlDataChangeListener.onDataAdd(mPoint);
            } else {
                mDtlDataChangeListener.onDataChanged(mPoint);
            }
        }
        finish();
    }
}
