/*
 * Records drawing commands that MYView.onDraw replays in list order, so later commands paint over
 * earlier ones. Each Draw or Fill method fills one drawmodel object, appends it and calls
 * invalidate. isUpdate merges repeated requests into one. The first append after a repaint
 * invalidates the group's view and lays the group out again; later appends only set the flag,
 * until MYView.onDraw clears it at the start of its next pass. drawClear swaps in a new empty list
 * without calling invalidate, so the cleared state appears at the next repaint.
 */
package com.LansaLix.plugins.MLView.MLViewGroup;

import android.graphics.Color;

import com.LansaLix.core.MLPlugin;
import com.LansaLix.plugins.MLView.MLImage.MYImage;
import com.LansaLix.plugins.MLView.MLViewGroup.drawmodel.drawImage;
import com.LansaLix.plugins.MLView.MLViewGroup.drawmodel.drawLine;
import com.LansaLix.plugins.MLView.MLViewGroup.drawmodel.drawRect;
import com.LansaLix.plugins.MLView.MLViewGroup.drawmodel.drawString;
import com.LansaLix.plugins.MLView.MLViewGroup.drawmodel.drawStringRect;

import java.util.ArrayList;
import java.util.List;

public class MYDrawCell implements MLPlugin {

	/**
	 * The group whose view is invalidated and whose x, y, width and height are reused for layout.
	 */
	public  MYViewGroup mVg;
	public  MYImage mDrawBgImg = null;
	public int mBgColor = Color.WHITE;
	public boolean isUpdate = false;
	/**
	 * Holds drawString, drawStringRect, drawImage, drawLine and drawRect objects, which MYView
	 * tells apart with instanceof.
	 */
	List<Object> mDrawCell = new ArrayList<Object>();

	public MYDrawCell(MYViewGroup vg) {
		super();
		mVg = vg;
		isUpdate = false;
	}
	/**
	 * A FontStyle of 2 is drawn bold, and any other value is drawn normal.
	 */
	public void DrawString(String string,int x,int y,int c,int h,int style){
		drawString str = new drawString();
		str.text = string;str.x = x;str.y = y;str.fontColor = c;str.fontHeight = h;str.FontStyle = style;
		mDrawCell.add(str);
		invalidate();
	}
	/**
	 * spac is extra space between lines. MYView wraps the text inside w and h and ends it with
	 * "..." when it runs out of lines.
	 */
	public void drawMultiString(String string,int x,int y,int w,int h,int fontC,int fontH,int style,float spac){
		drawStringRect str = new drawStringRect();
		str.text = string;str.x = x;str.y = y;str.width= w;str.height = h;
		str.fontColor = fontC;str.fontHeight = fontH;str.FontStyle = style;
		str.lineSpac = spac;
		mDrawCell.add(str);
		invalidate();
	}
	public void DrawImage(MYImage image,int x,int y,int w,int h){
		drawImage img = new drawImage();
		img.image = image; img.x = x;img.y = y; img.width = w; img.height = h;
		mDrawCell.add(img);
		invalidate();
	}
	public void drawClear(){
		mDrawCell = new ArrayList<Object>();
	}
	public void DrawLine(int x,int y,int x1,int y1,int c,int l){
		drawLine line = new drawLine();
		line.x = x;line.y = y;line.x1 = x1;line.y1 = y1;line.color = c;line.lw = l;
		mDrawCell.add(line);
		invalidate();
	}	
	public void DrawRect(int x,int y,int w,int h,int c,int xr,int yr,int lineW){
		drawRect rect = new drawRect();
		rect.x = x;rect.y = y;rect.w = w;rect.h = h;rect.color = c;rect.xr = xr;rect.yr = yr;rect.isFill = false;rect.width = lineW;
		mDrawCell.add(rect);
		invalidate();
	}
	/**
	 * This is the same as DrawRect except that isFill is true, so MYView paints the rounded
	 * rectangle filled instead of stroked.
	 */
	public void FillRect(int x,int y,int w,int h,int c,int xr,int yr,int lineW){
		drawRect rect = new drawRect();
		rect.x = x;rect.y = y;rect.w = w;rect.h = h;rect.color = c;rect.xr = xr;rect.yr = yr;rect.isFill = true;rect.width = lineW;
		mDrawCell.add(rect);
		invalidate();
	}
	public void invalidate(){
		if(!isUpdate) 
		{
			mVg.view.invalidate();
			// The group keeps its own position and size, so it is laid out again at x, y to
			// x+width, y+height.
			mVg.layout(mVg.x, mVg.y, mVg.x + mVg.width, mVg.y + mVg.height);
		}
		// The flag is set even when a redraw was already pending. This suppresses further
		// invalidate calls until onDraw resets it.
		isUpdate = true;
	}
	@Override
	public void onPluginStart() {
		
	}
	@Override
	public void onPluginPause() {
		
	}
	@Override
	public void onPluginResume() {
		
	}
	@Override
	public void onPluginCreate() {
		
	}
	@Override
	public void onPluginDestroy() {
		
	}
	@Override
	public int hashcode() {
		return this.hashCode();
	}
}
