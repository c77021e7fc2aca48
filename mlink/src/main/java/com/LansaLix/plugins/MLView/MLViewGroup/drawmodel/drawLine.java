/*
 * Fields only: a segment from x,y to x1,y1.
 */
package com.LansaLix.plugins.MLView.MLViewGroup.drawmodel;

/**
 * 画布上的一条线 (MYDrawCell.DrawLine), lw 为线宽
 */
public class drawLine {
	public int x;
	public int y;
	public int x1;
	public int y1;
	public int color;
	public int lw;
}
