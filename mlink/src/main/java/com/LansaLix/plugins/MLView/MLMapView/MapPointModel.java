/*
 * Pairs a map marker with its popup title and callback tag.
 */
package com.LansaLix.plugins.MLView.MLMapView;

import com.baidu.mapapi.map.Marker;

public class MapPointModel {
	public Marker mMarker;
	public String title;
	public String tag;
}
