// Stand-in for Baidu Map SDK navigation: hands the route to the Baidu Map app or to the browser by
// intents, as the SDK does; startActivity throws ActivityNotFoundException when nothing handles it.
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BaiduMapNavigation {

    public static void openBaiduMapNavi(NaviPara para, Context context) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?origin="
                + point(para.startPoint.latitude, para.startPoint.longitude, para.startName)
                + "&destination=" + point(para.endPoint.latitude, para.endPoint.longitude, para.endName)
                + "&mode=driving"));
        i.setPackage("com.baidu.BaiduMap");
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public static void openWebBaiduMapNavi(NaviPara para, Context context) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://api.map.baidu.com/direction?origin="
                + point(para.startPoint.latitude, para.startPoint.longitude, para.startName)
                + "&destination=" + point(para.endPoint.latitude, para.endPoint.longitude, para.endName)
                + "&mode=driving&output=html&src=" + context.getPackageName()));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public static void getLatestBaiduMapApp(Context context) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.baidu.BaiduMap"));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    private static String point(double lat, double lng, String name) {
        return Uri.encode("latlng:" + lat + "," + lng + (name == null ? "" : "|name:" + name));
    }
}
