// Stand-in for Baidu Map SDK: BaiduMap keeps the overlays, the centre and the info window of a
// MapView; markers are ImageViews placed by a flat projection (fixed zoom) around the centre.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView mView;
    private final List<Marker> mMarkers = new ArrayList<Marker>();
    private OnMarkerClickListener mMarkerClickListener;
    private InfoWindow mInfoWindow;
    LatLng mCenter = new LatLng(39.915, 116.404);

    BaiduMap(MapView view) {
        mView = view;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public Projection getProjection() {
        // Markers are placed by a flat mapping at one fixed scale (Projection.SCALE) around the
        // centre, while the SDK projects by the map's current zoom level.
        return new Projection(this, mView.getWidth(), mView.getHeight());
    }

    public Overlay addOverlay(OverlayOptions options) {
        // Only MarkerOptions can be added here, so any other OverlayOptions such as a polyline
        // throws ClassCastException, whereas the SDK draws those overlays.
        final Marker marker = ((MarkerOptions) options).build();
        ImageView iv = new ImageView(mView.getContext());
        if (marker.mIcon != null) {
            iv.setImageBitmap(marker.mIcon.getBitmap(mView.getContext()));
        }
        iv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mMarkerClickListener != null) {
                    mMarkerClickListener.onMarkerClick(marker);
                }
            }
        });
        iv.setTranslationZ(marker.mZIndex);
        marker.mView = iv;
        mMarkers.add(marker);
        mView.addView(iv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        placeViews();
        return marker;
    }

    public void setMapStatus(MapStatusUpdate update) {
        mCenter = update.mTarget;
        placeViews();
    }

    public void showInfoWindow(final InfoWindow window) {
        hideInfoWindow();
        mInfoWindow = window;
        window.mView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (window.mListener != null) {
                    window.mListener.onInfoWindowClick();
                }
            }
        });
        mView.addView(window.mView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        placeViews();
    }

    public void hideInfoWindow() {
        if (mInfoWindow != null) {
            mView.removeView(mInfoWindow.mView);
            mInfoWindow = null;
        }
    }

    public void clear() {
        hideInfoWindow();
        for (Marker m : mMarkers) {
            mView.removeView(m.mView);
        }
        mMarkers.clear();
    }

    /** Puts each marker's bottom centre and the info window's bottom centre on their points. */
    void placeViews() {
        Projection p = getProjection();
        for (Marker m : mMarkers) {
            place(m.mView, p.toScreenLocation(m.mPosition));
        }
        if (mInfoWindow != null) {
            place(mInfoWindow.mView, p.toScreenLocation(mInfoWindow.mPosition));
        }
    }

    private static void place(View v, Point pt) {
        v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
        lp.leftMargin = pt.x - v.getMeasuredWidth() / 2;
        lp.topMargin = pt.y - v.getMeasuredHeight();
        v.setLayoutParams(lp);
    }
}
