// Stand-in for Baidu Location SDK: LocationClient hands on to Android's LocationManager (the best
// enabled provider, not passive, at the option's interval) and reports each fix as a BDLocation.
// Coordinates are the provider's own (no bd09/gcj02 shift).
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context mContext;
    private final LocationManager mManager;
    private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
    private LocationClientOption mOption = new LocationClientOption();

    private final LocationListener mSystemListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            report(location);
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        mContext = context.getApplicationContext();
        mManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void start() {
        try {
            String provider = mManager.getBestProvider(new Criteria(), true);
            // With no usable provider or no permission, this stub only returns or logs and never
            // calls a listener, whereas Baidu's client still calls onReceiveLocation with a
            // failure location type.
            if (provider == null || LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                return;
            }
            Location last = mManager.getLastKnownLocation(provider);
            if (last != null) {
                report(last);
            }
            // A scanSpan under 1000 ms keeps updates coming here, whereas Baidu's client then
            // locates only once.
            mManager.requestLocationUpdates(provider, Math.max(mOption.scanSpan, 0), 0,
                    mSystemListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            Log.e("LocationClient", "no location permission: " + e.getMessage());
        }
    }

    public void stop() {
        mManager.removeUpdates(mSystemListener);
    }

    private void report(Location location) {
        Address address = null;
        if ("all".equals(mOption.addrType) && Geocoder.isPresent()) {
            try {
                List<Address> list = new Geocoder(mContext).getFromLocation(
                        location.getLatitude(), location.getLongitude(), 1);
                if (list != null && !list.isEmpty()) {
                    address = list.get(0);
                }
            } catch (Exception e) {
                Log.e("LocationClient", "geocoder: " + e.getMessage());
            }
        }
        BDLocation bd = new BDLocation(location, address);
        for (BDLocationListener l : new ArrayList<BDLocationListener>(mListeners)) {
            l.onReceiveLocation(bd);
        }
    }
}
