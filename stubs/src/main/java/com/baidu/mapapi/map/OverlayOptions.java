// Stand-in for Baidu Map SDK: OverlayOptions, the description an overlay is built from.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
