/*
 * Edits a small agency's name, address, contact and mobile; without an input model it works on a
 * new, empty agency object. Save writes the trimmed fields into the model and uploads it through
 * the single presenter. On success it toasts, passes the same model to the change listener if one
 * is set, and closes.
 */
package com.ixnomex.baseifire.view.aty.scheck;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.scheck.DtlCheckSAgencyPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.presenter.model.scheck.SelfCheckAgency;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.ToastUtil;

/**
 * 编辑小单位: 名称、地址、联系人、电话, 保存后通知调用方
 */
public class DtlCheckSAgencyAty extends DtlAbsTransferAty<SelfCheckAgency> {
    private EditText mEditName;
    private EditText mEditAddress;
    private EditText mEditContact;
    private EditText mEditMobile;
    private DtlCheckSAgencyPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_scheck_agency_form);
        setTitle(getString(R.string.scheck_agency_edit));
        mEditName = (EditText) findViewById(R.id.edit_sagency_name);
        mEditAddress = (EditText) findViewById(R.id.edit_sagency_address);
        mEditContact = (EditText) findViewById(R.id.edit_sagency_contact);
        mEditMobile = (EditText) findViewById(R.id.edit_sagency_mobile);
        // A missing model is replaced so the field fill and save below never work on null.
        if (mInputTModel == null) {
            mInputTModel = new SelfCheckAgency();
        }
        mEditName.setText(mInputTModel.getAgencyName());
        mEditAddress.setText(mInputTModel.getAddress());
        mEditContact.setText(mInputTModel.getContact());
        mEditMobile.setText(mInputTModel.getMobile());

        // Created once and registered with the base activity; every save reuses it.
        mPresenter = new DtlCheckSAgencyPresenter(this, this, null, new OnGetDataListener<Long>() {
            @Override
            public void onSuccess(String msg, Long id) {
                ToastUtil.showToast(DtlCheckSAgencyAty.this, R.string.err_save_success);
                if (mDtlDataChangeListener != null) {
                    // The model given to the listener is the one save edited, so it already holds
                    // the new values.
                    mDtlDataChangeListener.onDataChanged(mInputTModel);
                }
                finish();
            }
        });
        setPresenter(mPresenter);
        findViewById(R.id.btn_sagency_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * Only the name is required; the other fields are trimmed and may be empty. The fields go into
     * the model before upload, so a failed upload leaves the edits in this object while the
     * listener is not called.
     */
    void save() {
        String name = mEditName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(this, R.string.err_input_emtpy);
            return;
        }
        mInputTModel.setAgencyName(name);
        mInputTModel.setAddress(mEditAddress.getText().toString().trim());
        mInputTModel.setContact(mEditContact.getText().toString().trim());
        mInputTModel.setMobile(mEditMobile.getText().toString().trim());
        mPresenter.upload(mInputTModel);
    }
}
