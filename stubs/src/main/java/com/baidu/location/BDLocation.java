// Stand-in for Baidu Location SDK: BDLocation, a fix taken from Android's LocationManager; with
// address type "all" the address comes from android.location.Geocoder when it has one.
package com.baidu.location;

import android.location.Address;
import android.location.Location;

public class BDLocation {
    private final double mLatitude;
    private final double mLongitude;
    private final Address mAddress;

    BDLocation(Location location, Address address) {
        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();
        mAddress = address;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getAddrStr() {
        return mAddress == null ? null : mAddress.getAddressLine(0);
    }

    public String getProvince() {
        return mAddress == null ? null : mAddress.getAdminArea();
    }

    public String getCity() {
        return mAddress == null ? null : mAddress.getLocality();
    }

    public String getDistrict() {
        return mAddress == null ? null : mAddress.getSubLocality();
    }

    public String getStreet() {
        return mAddress == null ? null : mAddress.getThoroughfare();
    }

    public String getStreetNumber() {
        return mAddress == null ? null : mAddress.getSubThoroughfare();
    }
}
