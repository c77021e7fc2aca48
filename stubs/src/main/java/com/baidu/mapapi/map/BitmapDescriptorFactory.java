// Stand-in for Baidu Map SDK: BitmapDescriptorFactory; the resource is decoded with the context given
// to SDKInitializer, or later by the MapView that shows it.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        Context ctx = SDKInitializer.getContext();
        return new BitmapDescriptor(resId,
                ctx == null ? null : BitmapFactory.decodeResource(ctx.getResources(), resId));
    }
}
