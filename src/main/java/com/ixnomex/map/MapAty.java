/*
 * Map screen with two modes chosen by intent extras. In show mode it drops a marker for every
 * supplied coordinate inside China, then centers or fits the map on them. Pick mode is selected by
 * a key into a static listener map. It adds a search box and a result list, and geocodes an
 * address, a supplied point or the current location on a worker thread. It then lists and marks
 * the matches, hands the tapped match to the listener, and finishes. The listener entry is removed
 * when the screen is destroyed while finishing.
 */
package com.ixnomex.map;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.ixnomex.baseifire.R;
import com.ixnomex.commom.MultiTaskTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * MapHelper 打开的地图界面: 显示位置标记, 或按地址搜索地点供选择
 */
public class MapAty extends MapAbsAty {
    /**
     * Intent extra keys: parallel latitude and longitude arrays, title, listener key and initial
     * address.
     */
    private static final String KEY_LATS = "KEY_LATS", KEY_LNGS = "KEY_LNGS", KEY_TITLE = "KEY_TITLE";
    private static final String KEY_POI = "KEY_POI", KEY_ADDRESS = "KEY_ADDRESS";
    private static final int MAX_RESULTS = 10;
    private static final float ZOOM = 17f;

    // 选点回调不能放进 Intent, 按键暂存
    static final HashMap<String, MapHelper.OnPoiSelectListener> mPoiListeners = new HashMap<>();

    /**
     * Flattens the coordinates into two parallel arrays of equal length; index i of each belongs
     * to the same point.
     */
    static Intent showIntent(Context context, List<ChgLatLng> latLngs, String title) {
        double[] lats = new double[latLngs.size()], lngs = new double[latLngs.size()];
        for (int i = 0; i < lats.length; i++) {
            lats[i] = latLngs.get(i).lat;
            lngs[i] = latLngs.get(i).lng;
        }
        return MapHelper.newIntent(context).putExtra(KEY_LATS, lats).putExtra(KEY_LNGS, lngs).putExtra(KEY_TITLE, title);
    }

    static Intent poiIntent(Context context, String key, ChgLatLng latLng, String address) {
        Intent intent = MapHelper.newIntent(context).putExtra(KEY_POI, key).putExtra(KEY_ADDRESS, address);
        // A null point or one outside China is left out, so pick mode then falls back to the
        // address or to the current location.
        if (ChgLatLng.isChinaLatLng(latLng)) {
            intent.putExtra(KEY_LATS, new double[]{latLng.lat}).putExtra(KEY_LNGS, new double[]{latLng.lng});
        }
        return intent;
    }

    private BaiduMap mBaiduMap;
    private MapView mMapView;
    private MapHelper.OnPoiSelectListener mPoiListener;
    private final List<Address> mAddresses = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_map);
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // Set before the markers. A single marker later recenters without changing this zoom,
        // while several points refit the view.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(ZOOM));

        Intent intent = getIntent();
        String title = intent.getStringExtra(KEY_TITLE);
        setTitle(TextUtils.isEmpty(title) ? getString(R.string.maps_title_position) : title);
        List<LatLng> points = new ArrayList<>();
        double[] lats = intent.getDoubleArrayExtra(KEY_LATS), lngs = intent.getDoubleArrayExtra(KEY_LNGS);
        // Points outside China are skipped, so fewer markers than array entries may be shown.
        for (int i = 0; lats != null && i < lats.length; i++) {
            if (ChgLatLng.isChinaLatLng(lats[i], lngs[i])) {
                points.add(new LatLng(lats[i], lngs[i]));
            }
        }
        showMarkers(points);

        String key = intent.getStringExtra(KEY_POI);
        // No key means show mode only: the markers are displayed and nothing else is set up.
        if (key == null) {
            return;
        }
        // 选点模式
        mPoiListener = mPoiListeners.get(key);
        // With no listener stored under the key, a pick could not be delivered, so the screen
        // closes.
        if (mPoiListener == null) {
            finish();
            return;
        }
        setTitle(R.string.maps_title_poi);
        final EditText search = (EditText) findViewById(R.id.edtxt_poi_search);
        ListView list = (ListView) findViewById(R.id.list_poi);
        search.setVisibility(View.VISIBLE);
        list.setVisibility(View.VISIBLE);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions line up because showPoi fills mAddresses and the adapter in the same
                // order and with the same filter.
                onPoiSelect(mAddresses.get(position));
            }
        });
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action triggers a lookup; returning true consumes it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchPoi(v.getText().toString(), null);
                    return true;
                }
                return false;
            }
        });

        // 有地址按地址搜索, 否则搜索所给位置或当前定位处的地点
        String address = intent.getStringExtra(KEY_ADDRESS);
        // Priority: a non-empty address is searched by name; otherwise the first supplied point is
        // reverse geocoded; otherwise the screen waits for one location fix.
        search.setText(address);
        if (!TextUtils.isEmpty(address)) {
            searchPoi(address, null);
        } else if (!points.isEmpty()) {
            searchPoi(null, points.get(0));
        } else {
            LocationService.getInstance().start(mIOnLocationListener);
        }
    }

    private final LocationService.IOnLocationListener mIOnLocationListener = new LocationService.IOnLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Unregisters on the first fix, so only one reverse geocode runs for the current
            // location.
            LocationService.getInstance().stop(this);
            searchPoi(null, new LatLng(location.getLatitude(), location.getLongitude()));
        }

        @Override
        public void onExactLocation() {
        }
    };

    private void showMarkers(List<LatLng> points) {
        // Clearing first means each call replaces all markers from a previous search.
        mBaiduMap.clear();
        if (points.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            mBaiduMap.addOverlay(new MarkerOptions().position(point)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.maps_marker)).zIndex(0).draggable(false));
            builder.include(point);
        }
        // One point recenters at the current zoom; several points are fitted into view by their
        // bounding box.
        if (points.size() == 1) {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(points.get(0)));
        } else {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
    }

    /**
     * 按关键字(keyword 非空)或按位置在工作线程中查找地点, 结果列出并在地图上标出
     */
    private void searchPoi(final String keyword, final LatLng point) {
        // Geocoder calls block, so the lookup runs as a task on the shared pool and the result is
        // posted back to the UI thread.
        final Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.CHINA);
        MultiTaskTool.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                List<Address> found = null;
                try {
                    found = keyword != null ? geocoder.getFromLocationName(keyword, MAX_RESULTS)
                            : geocoder.getFromLocation(point.latitude, point.longitude, MAX_RESULTS);
                } catch (IOException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
                final List<Address> result = found != null ? found : new ArrayList<Address>();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showPoi(result);
                    }
                });
            }
        });
    }

    private void showPoi(List<Address> addresses) {
        // The lookup may complete after the screen started finishing; its result is then dropped.
        if (isFinishing()) {
            return;
        }
        mAddresses.clear();
        mAdapter.clear();
        List<LatLng> points = new ArrayList<>();
        for (Address address : addresses) {
            // Addresses without coordinates are skipped, since they can neither be marked nor
            // returned as a coordinate.
            if (!address.hasLatitude() || !address.hasLongitude()) {
                continue;
            }
            mAddresses.add(address);
            mAdapter.add(addressText(address));
            points.add(new LatLng(address.getLatitude(), address.getLongitude()));
        }
        mAdapter.notifyDataSetChanged();
        if (mAddresses.isEmpty()) {
            // An empty result still clears the list and the markers through the steps around this.
            showError(getString(R.string.maps_poi_none), -1);
        }
        showMarkers(points);
    }

    private static String addressText(Address address) {
        StringBuilder sb = new StringBuilder();
        // Joins address lines with no separator. getMaxAddressLineIndex is -1 when there are none,
        // which leaves the builder empty and falls back to the feature name.
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            sb.append(address.getAddressLine(i));
        }
        return sb.length() > 0 ? sb.toString() : address.getFeatureName();
    }

    private void onPoiSelect(Address address) {
        // The geocoder's admin area, locality and sub-locality become the province, city and
        // district.
        ChgLatLng latLng = new ChgLatLng();
        latLng.lat = address.getLatitude();
        latLng.lng = address.getLongitude();
        Area area = new Area();
        area.province = address.getAdminArea();
        area.city = address.getLocality();
        area.district = address.getSubLocality();
        mPoiListener.onPoiSelect(addressText(address), latLng, area);
        // Finishing right after the callback means onDestroy removes this key's listener entry.
        finish();
    }

    @Override
    protected void onResume() {
        // The map view follows the activity lifecycle: resume and pause are forwarded here, and
        // destroy is forwarded in onDestroy.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Drops a pending location request in case the screen closes before a fix arrives.
        LocationService.getInstance().stop(mIOnLocationListener);
        if (isFinishing()) {
            // Removed only when finishing, so an instance recreated by the system can still find
            // its listener.
            mPoiListeners.remove(getIntent().getStringExtra(KEY_POI));
        }
        mMapView.onDestroy();
        super.onDestroy();
    }
}
