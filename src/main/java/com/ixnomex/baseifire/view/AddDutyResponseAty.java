/*
 * Lets the user write a response to a duty and save it together with their current map position.
 * start() parks the Duty and its change listener in two static maps under a key sent in the
 * Intent, and onCreate reads them back; they are removed only when the activity is finishing.
 * While the screen is resumed, LocationService feeds fixes to mIOnLocationListener, which moves
 * the single marker on the map. The save button copies the text and marker position into
 * AddDutyResponsePresenter; on success dutyCallback fills in the Duty locally, tells the listener
 * and closes the screen.
 */
package com.ixnomex.baseifire.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.AddDutyResponsePresenter;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.LocationService;
import com.ixnomex.map.MapAbsAty;
import com.ixnomex.presenter.model.mix.Duty;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.DateFmtUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.Calendar;
import java.util.HashMap;

public class AddDutyResponseAty extends MapAbsAty{
	/**
	 * A listener object can't be put in an Intent, so the duty and its listener are held here,
	 * keyed by toKey(context), until the started activity reads them.
	 */
	private static HashMap<String, Duty> mDutys = new HashMap<String, Duty>();
	private static HashMap<String, DtlAbsTransferAty.OnDtlDataChangeListener<Duty>> mListeners = new HashMap<String, DtlAbsTransferAty.OnDtlDataChangeListener<Duty>>();
    public static final String KEY_DUTY_ID = "KEY_DUTY_ID";
    public static void start(Context context, Duty dutyModel, DtlAbsTransferAty.OnDtlDataChangeListener<Duty> listener) {
        String key = toKey(context);
        Intent it = new Intent(context, AddDutyResponseAty.class);
        it.putExtra(KEY_DUTY_ID, key);
        // The entries are stored before startActivity so they exist when onCreate looks up the
        // key. A second start with the same key replaces the earlier entries.
        mDutys.put(key, dutyModel);
        mListeners.put(key, listener);
		context.startActivity(it);
    }

	@Override protected int customTheme() {return R.style.AppTheme_show_keyboard;}

    private  MapView mMapView;
    private  BaiduMap mBaiduMap;
    private MarkerOptions mMarkerOptions;
	private EditText mEditText;

	private DtlAbsTransferAty.OnDtlDataChangeListener<Duty> mListener;
	private  Duty mInputDuty;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_duty_response);
		mEditText = (EditText) findViewById(R.id.edit_duty_response);

        mMapView = (MapView) findViewById(R.id.bmapView);
        mMarkerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_sign)).zIndex(0).draggable(false);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17));
        mBaiduMap.setMapType(1);


        this.setRigtBtnSrcId(R.mipmap.barbtn_save);
		setRightBtnVisibility(View.VISIBLE);
		setTitle(getString(R.string.add_duty_response));

		// Entries are removed in onDestroy once the screen finishes, so a recreated activity (after
		// rotation, say) still finds its duty.
		String key = getIntent().getStringExtra(KEY_DUTY_ID);
        mInputDuty = mDutys.get(key);
		mListener = mListeners.get(key);
		// Without a stored duty there is nothing to respond to. Returning here also skips creating
		// the presenter, so mPresenter stays null.
		if(mInputDuty == null) {
			finish();
			return;
		}

		// The presenter is given only the duty id; content and coordinates are set on it just
		// before each save in onRightBtnClick.
		mPresenter = new AddDutyResponsePresenter(this, this, dutyCallback, mInputDuty.getDutyId());
	}

	@Override protected void onResume(){
		mMapView.onResume();
		super.onResume();
		// Location updates run only between onResume and onPause. The same listener instance is
		// passed to start and to stop so stop can detach it.
		LocationService.getInstance().start(mIOnLocationListener, true, this);
	}

	@Override protected void onPause() {
		mMapView.onPause();
		super.onPause();
		LocationService.getInstance().stop(mIOnLocationListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// isFinishing is false when the activity is destroyed to be recreated, so the entries stay
		// for the new instance; only a real exit frees them.
		if (isFinishing()) {
			mDutys.remove(getIntent().getStringExtra(KEY_DUTY_ID));
			mListeners.remove(getIntent().getStringExtra(KEY_DUTY_ID));
		}
	}

    boolean isFirstLoc = true;// 是否首次定位
    private LocationService.IOnLocationListener mIOnLocationListener = new LocationService.IOnLocationListener() {
        @Override
        public void onReceiveLocation(final BDLocation location) {
            LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
            // The first fix animates the map to the user's position. Later fixes only move the
            // marker, so the view is not re-centred on every update.
            updateSignPosition(ll, isFirstLoc);
            if (isFirstLoc) {
                isFirstLoc = false;
            }
        }

        @Override
        public void onExactLocation() {
        }
    };

	private AddDutyResponsePresenter mPresenter;

	private OnGetDataListener<Long> dutyCallback = new OnGetDataListener<Long>() {
		public void onSuccess(String msg, Long result) {
			showError(msg, -100);

			Calendar calendar=Calendar.getInstance();
			// The response time is the device's clock at the moment the success callback runs,
			// formatted by DateFmtUtil.formatDtl. The server does not return this time.
			mInputDuty.setResponseTime(DateFmtUtil.formatDtl(calendar.getTime()));
			mInputDuty.setResponseContent(mEditText.getText().toString());

			// The coordinates are read from the presenter, which holds what was sent, rather than
			// from the marker, which may have moved since.
			mInputDuty.setResponseLat(mPresenter.getLat());
			mInputDuty.setResponseLng(mPresenter.getLng());

			if(mListener != null) {
				mListener.onDataChanged(mInputDuty);
			}

			finish();
		}
	};

    private void updateSignPosition(LatLng ll, boolean animate){
        if(mMapView != null){
            mMarkerOptions.position(ll);
            // clear() removes every overlay, so re-adding the one MarkerOptions leaves exactly one
            // marker on the map.
            mBaiduMap.clear();
            mBaiduMap.addOverlay(mMarkerOptions);
            if(animate) {
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(ll));
            }
        }
    }

	@Override protected void onRightBtnClick(View v) {
		LatLng ll = mMarkerOptions.getPosition();
		ChgLatLng latlng = new ChgLatLng();
		// Before any location fix getPosition() can be null; the coordinates then fall back to 0,
		// 0.
		latlng.lat = ll != null ? ll.latitude : 0;
		latlng.lng = ll != null ? ll.longitude : 0;

		mPresenter.setContent(mEditText.getText().toString());
		mPresenter.setLatLng(latlng.lat, latlng.lng);

		// Coordinates that pass isChinaLatLng are saved at once. Otherwise the user must confirm
		// the err_duty_response_no_latlng dialog before the same add() runs. add() returning false
		// is reported to the user as empty input.
		if(ChgLatLng.isChinaLatLng(latlng)) {
			if(!mPresenter.add()) {
				ToastUtil.showToast(this, R.string.err_input_emtpy);
			}
		} else {
			showDailog(getString(R.string.err_duty_response_no_latlng),null, new DialogHelper.DialogListener() {
				@Override public void onDialogDismiss() {}
				@Override public void onDialogConfirm() {
					if(!mPresenter.add()) {
						ToastUtil.showToast(AddDutyResponseAty.this, R.string.err_input_emtpy);
					}
				}
				@Override public void onDialogCancel() {}
			});
		}
	}
}
