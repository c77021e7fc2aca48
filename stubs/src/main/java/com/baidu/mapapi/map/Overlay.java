// Stand-in for Baidu Map SDK: Overlay, the base of everything added to a BaiduMap.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
