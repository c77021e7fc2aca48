/*
 * Fields only, with no logic: x, y, w and h give the box, and color its colour.
 */
package com.LansaLix.plugins.MLView.MLViewGroup.drawmodel;

/**
 * 画布上的圆角矩形 (MYDrawCell.DrawRect / FillRect), width 为边框线宽
 */
public class drawRect {
	public int x;
	public int y;
	public int w;
	public int h;
	public int color;
	public int xr;
	public int yr;
	public int width;
	public boolean isFill;
}
