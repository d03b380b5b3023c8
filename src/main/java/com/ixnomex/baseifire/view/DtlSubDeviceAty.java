/*
 * Form screen for adding a sub-device under a parent unit; it collects the device's fields and
 * uploads them as one Device. onCreate seeds mAddDevice with the parent's ids from mInputTModel.
 * The device type can be picked from a list or found from a scanned certificate code through
 * findSubDeviceUnitTypeId and then selectType. Either route sets the unit type and uses the type's
 * extendInfo codes to show or hide the model, length, width and height rows. onRightBtnClick
 * checks the visible fields, copies them into mAddDevice and uploads it through mPresenter;
 * uploadListener then reports the device and closes the screen.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.DtlDevicePresenter;
import com.ixnomex.baseifire.presenter.ListDeviceInputTypePresenter;
import com.ixnomex.baseifire.presenter.ListDictPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.scan.CaptureActivity;
import com.ixnomex.baseifire.view.scan.QrcodeChecker;
import com.ixnomex.presenter.model.Device;
import com.ixnomex.presenter.model.DeviceDict;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnListDataSucListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.StringUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.List;

public class DtlSubDeviceAty extends DtlAbsTransferAty<Device> {

    private TextView mDtuDes;
    private TextView mDtuId;
    private TextView mDeviceType;
    private TextView mUsercode;
    private EditText mCertcode;
    private ImageView mIvCertcode;
    private TextView mPosition;
    private TextView mContact;
    private TextView mMobile;
    private TextView mDoorsillMax;
    //控制上下限显示
    private View mDoorsillMaxLayout;
    private TextView mDoorsillMin;
    private View mDoorsillMinLayout;
    //控制型号显示
    private LinearLayout mLlytModel;
    private TextView mTvModel;
    //保存长宽高界面
    private View mLengthLayout;
    private TextView mTvLength;
    private View mWidthLayout;
    private TextView mTvWidth;
    private View mHeightLayout;
    private TextView mTvHeight;

    private DtlDevicePresenter mPresenter;
    /**
     * The one Device assembled by this screen. onCreate sets the parent ids, a type selection sets
     * the unit type, and onRightBtnClick adds the rest before upload. The same instance is handed
     * to the change listener after a successful upload.
     */
    private Device mAddDevice;

    /**
     * Shared click handler for the type field, the scan icon and the model field; it tells them
     * apart by comparing the clicked view.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Loads the selectable device input types and shows them in a list dialog; choosing
            // one updates the label, the Device and the visible rows.
            if (v.equals(mDeviceType)) {
                ListDeviceInputTypePresenter presenter = new ListDeviceInputTypePresenter(DtlSubDeviceAty.this, DtlSubDeviceAty.this, new OnGetDataListener<List<DeviceDict>>() {
                    @Override
                    public void onSuccess(String msg, List<DeviceDict> data) {
                        SelListDialog.start(DtlSubDeviceAty.this, getString(R.string.sub_detail_type), data, new StringUtil.IStringPicker<DeviceDict>() {
                            @Override
                            public String getString(DeviceDict data) {
                                return data.getDictName();
                            }
                        }, new SelListDialog.OnListSelectListener<DeviceDict>() {
                            @Override
                            public void onListSelect(DeviceDict data) {
                                LogUtil.logd("onDictSelect " + data);
                                mDeviceType.setText(data.getDictName());
                                mAddDevice.setUnitTypeId(data.getDictId());
                                mAddDevice.setUnitTypeName(data.getDictName());
                                // extendInfo codes 2, 5, 6 and 7 switch the model, length, width
                                // and height rows. For example, extendInfo holding 2 and 5 only
                                // shows the model and length rows and hides width and height.
                                // selectType repeats this mapping, so both places must change
                                // together.
                                mLlytModel.setVisibility(CommUtil.isContain(data.getExtendInfo(), 2) ? View.VISIBLE : View.GONE);
                                mLengthLayout.setVisibility(CommUtil.isContain(data.getExtendInfo(), 5) ? View.VISIBLE : View.GONE);
                                mWidthLayout.setVisibility(CommUtil.isContain(data.getExtendInfo(), 6) ? View.VISIBLE : View.GONE);
                                mHeightLayout.setVisibility(CommUtil.isContain(data.getExtendInfo(), 7) ? View.VISIBLE : View.GONE);
                            }
                        });
                    }
                });
                // With a parent record, the type list is narrowed by the parent's unit type id;
                // without one the presenter runs unfiltered.
                if (mInputTModel != null) {
                    presenter.setSearchId(mInputTModel.getUnitTypeId());
                }
                presenter.startTask();
            } else if (v.equals(mIvCertcode)) {
                //扫码
                CaptureActivity.scan(DtlSubDeviceAty.this, 0, new QrcodeChecker.CertCodeChecker(), new CaptureActivity.OnScanListener() {
                    @Override
                    public void onScanSuccess(int requestCode, String data, int errorCode) {
                        // If the scanned text contains "LR", the user code becomes everything
                        // after the marker, e.g. "A1LR0042" gives "0042". The "HR" check runs on
                        // its own afterwards, so a code holding both ends with the HR suffix. The
                        // certificate field is always set to the full scanned text.
                        if (data.indexOf("LR") >= 0) {
                            mUsercode.setText(data.substring(data.indexOf("LR") + 2));
                            mCertcode.setText(data);
                        }
                        if (data.indexOf("HR") >= 0) {
                            mUsercode.setText(data.substring(data.indexOf("HR") + 2));
                            mCertcode.setText(data);
                        } else {
                            mCertcode.setText(data);
                        }
                        // Characters 2 to 5 of the scan, four in all, are used as a type name;
                        // e.g. "A1LR0042" looks up "LR00".
                        findSubDeviceUnitTypeId(data.substring(2, 6));
                    }

                    @Override
                    public boolean onScanFailed(int requestCode, int errorCode, String orgData, String msg) {
                        return false;
                    }
                });
            } else if (v.equals(mTvModel)) {
                // Stays 0 when the session has no DictValue, and the model list is then requested
                // with id 0.
                Long modeDictId = 0L;
                DictValue dictValue = SessionProxy.getDictValue();
                if (null != dictValue) {
                    modeDictId = dictValue.getFireElectricalModelDictValue();
                }
                new ListDictPresenter(DtlSubDeviceAty.this, DtlSubDeviceAty.this, mListDataListener, modeDictId).load();
            }
        }
    };

    private OnListDataListener<Dict> mListDataListener = new OnListDataListener<Dict>() {
        @Override
        public void onSuccess(String msg, List<Dict> list, int totalFount) {
            SelListDialog.start(DtlSubDeviceAty.this, getString(R.string.detail_sub_detail_model_prompt), list, new StringUtil.IStringPicker<Dict>() {
                @Override
                public String getString(Dict data) {
                    return data.getDictName();
                }
            }, new SelListDialog.OnListSelectListener<Dict>() {
                @Override
                public void onListSelect(Dict data) {
                    mTvModel.setText(data.getDictName());
                    // The tag keeps the chosen dict id. onRightBtnClick treats a non-null tag as
                    // "a model was chosen" and reads the id back from it.
                    mTvModel.setTag(data.getDictId());
                }
            });
        }

        @Override
        public void onFailed(String msg, int errCode, int totalFount) {

        }
    };

    /**
     * A successful upload shows the server message, tells the list that started the form, and closes it.
     */
    protected OnGetDataListener<Long> uploadListener = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String msg, Long data) {
            showError(msg, -100);
            if (mDtlDataChangeListener != null) {
                // mAddDevice is the instance that was uploaded, so the listener receives the
                // values that were sent.
                mDtlDataChangeListener.onDataAdd(mAddDevice);
            }
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.aty_sub_device);
        setTitle(R.string.title_sub_detail);
        setRigtBtnSrcId(R.mipmap.barbtn_save);
        setRightBtnVisibility(View.VISIBLE);

        mDtuDes = (TextView) findViewById(R.id.sub_detail_dtu_des);
        mDtuId = (TextView) findViewById(R.id.sub_detail_dtu_id);
        mDeviceType = (TextView) findViewById(R.id.sub_detail_type);
        mUsercode = (TextView) findViewById(R.id.sub_detail_usercode);
        mCertcode = (EditText) findViewById(R.id.sub_detail_certcode);

        mLlytModel = (LinearLayout) findViewById(R.id.llyt_sub_detail_model);
        mTvModel = (TextView) findViewById(R.id.sub_detail_model);

        mIvCertcode = (ImageView) findViewById(R.id.iv_sub_certcode);
        mPosition = (TextView) findViewById(R.id.sub_detail_position);
        mContact = (TextView) findViewById(R.id.sub_detail_contact);
        mMobile = (TextView) findViewById(R.id.sub_detail_mobile);
        mDoorsillMax = (TextView) findViewById(R.id.sub_detail_doorsill_max);
        mDoorsillMaxLayout = findViewById(R.id.layout_doorsill_max);
        // The threshold and dimension rows start hidden; the dimension rows are shown only by a
        // type selection whose extendInfo enables them.
        mDoorsillMaxLayout.setVisibility(View.GONE);
        mDoorsillMin = (TextView) findViewById(R.id.sub_detail_doorsill_min);
        mDoorsillMinLayout = findViewById(R.id.layout_doorsill_min);
        mDoorsillMinLayout.setVisibility(View.GONE);

        mTvLength = (TextView) findViewById(R.id.sub_detail_length);
        mLengthLayout = findViewById(R.id.layout_length);
        mLengthLayout.setVisibility(View.GONE);
        mTvWidth = (TextView) findViewById(R.id.sub_detail_width);
        mWidthLayout = findViewById(R.id.layout_width);
        mWidthLayout.setVisibility(View.GONE);
        mTvHeight = (TextView) findViewById(R.id.sub_detail_height);
        mHeightLayout = findViewById(R.id.layout_height);
        mHeightLayout.setVisibility(View.GONE);

        // A fresh Device per screen; without a parent record only the fields typed on this screen
        // are filled in.
        mAddDevice = new Device();
        if (null != mInputTModel) {
            mDtuId.setText(mInputTModel.getUserCode());
            mAddDevice.setDtuId(mInputTModel.getUnitId());
            mAddDevice.setAgencyId(mInputTModel.getAgencyId());
            mAddDevice.setBuildingId(mInputTModel.getBuildingId());
            mAddDevice.setFloor(mInputTModel.getFloor());

            // The parent's contact and mobile appear only as hints, so getText stays empty and an
            // empty value is saved unless the user types one.
            mContact.setHint(mInputTModel.getContact());
            mMobile.setHint(mInputTModel.getMobile());

            // When the parent is itself a sub-device, the parent label changes to the relaying
            // text.
            if (mInputTModel.isSubDevice()) {
                mDtuDes.setText(R.string.sub_detail_relaying);
            }
        }

        mDeviceType.setOnClickListener(mOnClickListener);
        mIvCertcode.setOnClickListener(mOnClickListener);
        mTvModel.setOnClickListener(mOnClickListener);

        // No download listener is given, so the presenter is used here only to upload mAddDevice.
        mPresenter = new DtlDevicePresenter(this, this, null, uploadListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SelDictDialog.destroy(this);
    }

    @Override
    protected void onRightBtnClick(View view) {
        String usercode = mUsercode.getText().toString();
        String position = mPosition.getText().toString();
        String unitType = mDeviceType.getText().toString();
        String contact = mContact.getText().toString();
        String phoneNum = mMobile.getText().toString();
        String certcode = mCertcode.getText().toString();
        String doorsillMax = mDoorsillMax.getText().toString();
        String doorsillMin = mDoorsillMin.getText().toString();
        String unitModel = "";
        String length = mTvLength.getText().toString();
        String width = mTvWidth.getText().toString();
        String height = mTvHeight.getText().toString();

        // An empty dimension field becomes 0, e.g. length "120" gives 120 and "" gives 0.
        int lengthValue = TextUtils.isEmpty(length) ? 0 : Integer.parseInt(length);
        int widthValue = TextUtils.isEmpty(width) ? 0 : Integer.parseInt(width);
        int heightValue = TextUtils.isEmpty(height) ? 0 : Integer.parseInt(height);
        int modelDictId = 0;
        // Model id and name are taken only once the model dialog has set the tag; otherwise the id
        // is 0 and the name is empty.
        if (null != mTvModel.getTag()) {
            modelDictId = (int) mTvModel.getTag();
            unitModel = mTvModel.getText().toString();
        }
        // Checks run in order: a model is required only while the model row is visible, then user
        // code, position and type must be filled, then a threshold starting with "." is rejected,
        // so ".5" fails while "0.5" passes.
        if (mLlytModel.getVisibility() == View.VISIBLE && TextUtils.isEmpty(unitModel)) {
            ToastUtil.showToast(this, R.string.err_input_emtpy);
        } else if (TextUtils.isEmpty(usercode) || TextUtils.isEmpty(position) || TextUtils.isEmpty(unitType)) {
            ToastUtil.showToast(this, R.string.err_input_emtpy);
        } else if (doorsillMax.indexOf(".") == 0) {
            ToastUtil.showToast(this, "请输入正确的数字格式");
        } else if (doorsillMin.indexOf(".") == 0) {
            ToastUtil.showToast(this, "请输入正确的数字格式");
        } else {
            // 设置请求信息
            mAddDevice.setUserCode(usercode);
            mAddDevice.setPosition(position);
            mAddDevice.setContact(contact);
            mAddDevice.setMobile(phoneNum);
            mAddDevice.setCertificateCode(certcode);
            mAddDevice.setModelId(modelDictId);
            mAddDevice.setModelName(unitModel);
            mAddDevice.setUnitLength(lengthValue);
            mAddDevice.setUnitWidth(widthValue);
            mAddDevice.setUnitHeight(heightValue);
            // Thresholds are set only when filled in, so empty fields leave the Device's own
            // defaults unchanged.
            if (!TextUtils.isEmpty(doorsillMax)) {
                mAddDevice.setMaxValue(Float.parseFloat(doorsillMax));
            }
            if (!TextUtils.isEmpty(doorsillMin)) {
                mAddDevice.setMinValue(Float.parseFloat(doorsillMin));
            }

            // 上传设备信息
            mPresenter.upload(mAddDevice);
        }
    }

    /**
     * Two-step type lookup from a scanned fragment: it loads the dict list under the session's
     * sub-device dict value, finds the entry whose name equals typeStr, and passes its id to
     * selectType. It returns quietly when typeStr is empty or the session has no DictValue.
     */
    private void findSubDeviceUnitTypeId(final String typeStr) {
        if (TextUtils.isEmpty(typeStr)) {
            return;
        }
        final DictValue dictValue = SessionProxy.getDictValue();
        if (null == dictValue) {
            return;
        }
        ListDictPresenter dictPresenter = new ListDictPresenter(this, null, new OnListDataSucListener<Dict>() {
            @Override
            public void onSuccess(String msg, List<Dict> list, int totalFount) {
                // The first name match wins; with no match the current type selection stays as it
                // is.
                for (Dict dict : list) {
                    if (typeStr.equals(dict.getDictName())) {
                        selectType(dict.getDictId());
                        return;
                    }
                }
            }
        }, dictValue.getSubDeviceStrDictValue());
        dictPresenter.load();
    }

    /**
     * Applies a device type by id without a dialog, loading the same filtered type list as the
     * manual pick. If typeId is not in the returned list, nothing changes.
     */
    private void selectType(final int typeId) {
        ListDeviceInputTypePresenter presenter = new ListDeviceInputTypePresenter(DtlSubDeviceAty.this, DtlSubDeviceAty.this, new OnGetDataListener<List<DeviceDict>>() {
            @Override
            public void onSuccess(String msg, List<DeviceDict> data) {
                for (DeviceDict deviceDict : data) {
                    if(deviceDict.getDictId() != typeId){
                        continue;
                    }
                    mDeviceType.setText(deviceDict.getDictName());
                    mAddDevice.setUnitTypeId(deviceDict.getDictId());
                    mAddDevice.setUnitTypeName(deviceDict.getDictName());
                    mLlytModel.setVisibility(CommUtil.isContain(deviceDict.getExtendInfo(), 2) ? View.VISIBLE : View.GONE);
                    mLengthLayout.setVisibility(CommUtil.isContain(deviceDict.getExtendInfo(), 5) ? View.VISIBLE : View.GONE);
                    mWidthLayout.setVisibility(CommUtil.isContain(deviceDict.getExtendInfo(), 6) ? View.VISIBLE : View.GONE);
                    mHeightLayout.setVisibility(CommUtil.isContain(deviceDict.getExtendInfo(), 7) ? View.VISIBLE : View.GONE);
                    break;
                }
            }

        });
        if (mInputTModel != null) {
            presenter.setSearchId(mInputTModel.getUnitTypeId());
        }
        presenter.startTask();
    }
}
