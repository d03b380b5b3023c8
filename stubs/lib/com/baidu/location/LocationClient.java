/*
 * Stand-in for the Baidu location SDK (not served on Maven Central in the form the code calls: the
 * served AARs need native libraries and a later API): LocationClient. It hands on to Android's own
 * LocationManager: start() asks the network provider (and GPS when setOpenGps(true)) for updates on the
 * main looper, and at once hands on the freshest last known fix, if any; each fix becomes a BDLocation
 * (latitude, longitude, accuracy as radius, bearing as direction; as address, the fix's extra
 * EXTRA_ADDR_STR if it has one, else Geocoder's first address line(s) if it knows one) given to every
 * registered listener, until stop(). Without the location permission no fix comes.
 * In a Robolectric test, set a fix with shadowOf(locationManager).simulateLocation(location) (or
 * setLastKnownLocation before start()), then idle the main looper.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    /** Extra of an Android Location that the stand-in takes as the fix's address. */
    public static final String EXTRA_ADDR_STR = "addrStr";

    private final Context mContext;
    private final LocationManager mLocationManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final LocationListener mFixListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        List<String> all = mLocationManager.getAllProviders();
        List<String> providers = new ArrayList<>();
        if (mOption.mOpenGps && all.contains(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (all.contains(LocationManager.NETWORK_PROVIDER)) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        Location last = null;
        for (String provider : providers) {
            try {
                mLocationManager.requestLocationUpdates(provider, Math.max(0, mOption.mScanSpan), 0f,
                        mFixListener, Looper.getMainLooper());
                Location known = mLocationManager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            } catch (SecurityException e) {
                // 没有定位权限：不会有定位结果
            }
        }
        if (last != null) {
            final Location fix = last;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(fix);
                }
            });
        }
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacksAndMessages(null);
        mLocationManager.removeUpdates(mFixListener);
    }

    private void deliver(Location location) {
        if (!mStarted) {
            return;
        }
        if (mOption.mScanSpan < 1000) {
            // 单次定位：拿到一个结果后不再请求更新
            mLocationManager.removeUpdates(mFixListener);
            mHandler.removeCallbacksAndMessages(null);
        }
        BDLocation bdLocation = new BDLocation();
        bdLocation.mLatitude = location.getLatitude();
        bdLocation.mLongitude = location.getLongitude();
        bdLocation.mRadius = location.getAccuracy();
        bdLocation.mDirection = location.getBearing();
        bdLocation.mAddrStr = addressOf(location);
        for (BDAbstractLocationListener listener : new ArrayList<>(mListeners)) {
            listener.onReceiveLocation(bdLocation);
        }
    }

    private String addressOf(Location location) {
        Bundle extras = location.getExtras();
        if (extras != null && extras.getString(EXTRA_ADDR_STR) != null) {
            return extras.getString(EXTRA_ADDR_STR);
        }
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(mContext, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            Address address = addresses.get(0);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                sb.append(address.getAddressLine(i));
            }
            return sb.length() > 0 ? sb.toString() : null;
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }
}
