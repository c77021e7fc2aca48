// Stand-in for Baidu Map SDK: InfoWindow, a view shown above a point; a tap calls its listener.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }

    final View mView;
    final LatLng mPosition;
    final OnInfoWindowClickListener mListener;

    public InfoWindow(View view, LatLng position, OnInfoWindowClickListener listener) {
        mView = view;
        mPosition = position;
        mListener = listener;
    }
}
