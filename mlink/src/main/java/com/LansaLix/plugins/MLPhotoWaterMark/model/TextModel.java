package com.LansaLix.plugins.MLPhotoWaterMark.model;

/**
 * A text mark: text in colour (0xRRGGBB) and fontsize drawn at x,y.
 */
public class TextModel {
	public int color;
	public int fontsize;
	public int x;
	public int y;
	public String text;
}
