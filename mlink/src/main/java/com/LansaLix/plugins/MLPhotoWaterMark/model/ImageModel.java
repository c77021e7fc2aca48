package com.LansaLix.plugins.MLPhotoWaterMark.model;

/**
 * An image mark: the picture src drawn w×h at x,y.
 */
public class ImageModel {
	public int x;
	public int y;
	public int w;
	public int h;
	public String src;
}
