// Stand-in for Baidu Map SDK: Projection between LatLng and view pixels, a flat projection around the
// map centre at a fixed scale.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    /** Pixels per degree (256-pixel world at zoom level 12). */
    static final double SCALE = 256.0 * (1 << 12) / 360.0;

    private final LatLng mCenter;
    private final int mWidth;
    private final int mHeight;

    Projection(BaiduMap map, int width, int height) {
        mCenter = map.mCenter;
        mWidth = width;
        mHeight = height;
    }

    public Point toScreenLocation(LatLng ll) {
        return new Point((int) Math.round(mWidth / 2 + (ll.longitude - mCenter.longitude) * SCALE),
                (int) Math.round(mHeight / 2 - (ll.latitude - mCenter.latitude) * SCALE));
    }

    public LatLng fromScreenLocation(Point p) {
        return new LatLng(mCenter.latitude - (p.y - mHeight / 2) / SCALE,
                mCenter.longitude + (p.x - mWidth / 2) / SCALE);
    }
}
