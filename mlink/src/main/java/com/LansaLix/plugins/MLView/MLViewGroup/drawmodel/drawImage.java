/*
 * Fields only, with no logic: the image sits at x,y, sized width by height.
 */
package com.LansaLix.plugins.MLView.MLViewGroup.drawmodel;

import com.LansaLix.plugins.MLView.MLImage.MYImage;

/**
 * 画布上的一张图片 (MYDrawCell.DrawImage)
 */
public class drawImage {
	public MYImage image;
	public int x;
	public int y;
	public int width;
	public int height;
}
