/*
 * Fields only: text at x,y in fontColor, at fontHeight size.
 */
package com.LansaLix.plugins.MLView.MLViewGroup.drawmodel;

/**
 * 画布上的一段文字 (MYDrawCell.DrawString)
 */
public class drawString {
	public String text;
	public int x;
	public int y;
	public int fontColor;
	public int fontHeight;
	/** 2 为粗体 */
	public int FontStyle;
}
