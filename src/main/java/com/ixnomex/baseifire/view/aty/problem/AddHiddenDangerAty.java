/*
 * Reports a hidden danger with a required name, an optional note and address, up to three photos
 * and the latest location fix. Location updates run only between onResume and onPause, and each
 * fix overwrites the stored latitude and longitude. Submitting copies the form into the single
 * presenter and starts the upload. Success shows the save toast and closes; the right button opens
 * the list of reported dangers.
 */
package com.ixnomex.baseifire.view.aty.problem;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.baidu.location.BDLocation;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.problem.AddHiddenDangerPresenter;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.map.LocationService;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.ToastUtil;

/**
 * 上报隐患: 名称、描述、地址与照片; 右上按钮打开已上报的隐患列表
 */
public class AddHiddenDangerAty extends BaseActivity {
    /**
     * Used both as the picker's cap and as the number in the limit tip, so the two always agree.
     */
    private static final int MAX_PHOTO = 3;

    private EditText mEditName;
    private EditText mEditNote;
    private EditText mEditAddress;
    private SelectPhotoView mPhotoView;
    /**
     * Both stay 0.0 until the first fix arrives; a submit before any fix sends 0, 0.
     */
    private double mLat;
    private double mLng;
    private AddHiddenDangerPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_hidden_danger_add);
        setTitle(getString(R.string.hidden_danger_report));
        setRightBtnVisibility(View.VISIBLE);
        setRigtBtnSrcId(R.mipmap.barbtn_list);
        mEditName = (EditText) findViewById(R.id.edit_danger_name);
        mEditNote = (EditText) findViewById(R.id.edit_danger_note);
        mEditAddress = (EditText) findViewById(R.id.edit_danger_address);
        // The photo picker is built in code and appended to the photo container rather than
        // declared in the layout.
        mPhotoView = new SelectPhotoView(this);
        mPhotoView.setMaxCount(MAX_PHOTO);
        mPhotoView.setCountLimitTip(String.format(getString(R.string.add_photo_limit), MAX_PHOTO));
        ((LinearLayout) findViewById(R.id.llyt_danger_photos)).addView(mPhotoView);
        findViewById(R.id.btn_danger_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // Created once and registered with the base activity. The returned id is not used; success
        // only toasts and closes.
        mPresenter = new AddHiddenDangerPresenter(this, this, new OnGetDataListener<Long>() {
            @Override
            public void onSuccess(String msg, Long id) {
                ToastUtil.showToast(AddHiddenDangerAty.this, R.string.err_save_success);
                finish();
            }
        });
        setPresenter(mPresenter);
    }

    @Override
    protected void onRightBtnClick(View v) {
        startActivity(new Intent(this, ListHiddenDangerAty.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listening only while visible. onPause stops the same listener instance, which is why it
        // is kept in a field.
        LocationService.getInstance().start(mLocationListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocationService.getInstance().stop(mLocationListener);
    }

    //提交时带上最近一次定位
    private LocationService.IOnLocationListener mLocationListener = new LocationService.IOnLocationListener() {
        // Called per fix; the last one before submit wins.
        @Override
        public void onReceiveLocation(BDLocation location) {
            mLat = location.getLatitude();
            mLng = location.getLongitude();
        }

        // The exact-location event is ignored.
        @Override
        public void onExactLocation() {
        }
    };

    /**
     * Only the name is required; the other fields are trimmed and may be empty. setDanger and
     * setFiles must come before submit, because submit sends what they stored.
     */
    void submit() {
        String name = mEditName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(this, R.string.err_input_emtpy);
            return;
        }
        mPresenter.setDanger(name, mEditNote.getText().toString().trim(), mEditAddress.getText().toString().trim(), mLat, mLng);
        mPresenter.setFiles(mPhotoView.getLocalPhotos());
        mPresenter.submit();
    }
}
