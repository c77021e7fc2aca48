/*
 * Fields only, with no logic: the text's box is at x,y, sized width by height, with fontColor and
 * fontHeight.
 */
package com.LansaLix.plugins.MLView.MLViewGroup.drawmodel;

/**
 * 画布上一个矩形内的多行文字 (MYDrawCell.drawMultiString)
 */
public class drawStringRect {
	public String text;
	public int x;
	public int y;
	public int width;
	public int height;
	public int fontColor;
	public int fontHeight;
	/** 2 为粗体 */
	public int FontStyle;
	public float lineSpac;
}
