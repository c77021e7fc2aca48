// Stand-in for Baidu Map SDK: Marker, a holder of a point, an icon and a z-index.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    final LatLng mPosition;
    final BitmapDescriptor mIcon;
    final int mZIndex;
    View mView;

    Marker(LatLng position, BitmapDescriptor icon, int zIndex) {
        mPosition = position;
        mIcon = icon;
        mZIndex = zIndex;
    }

    public LatLng getPosition() {
        return mPosition;
    }
}
