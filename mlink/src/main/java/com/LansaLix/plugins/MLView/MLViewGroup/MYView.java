/*
 * Paints the command list of a MYDrawCell into a view whose size comes from its width and height
 * fields. onDraw first stretches the optional background image over the whole view, using
 * nine-patch stretching when the image is marked as nine-patch. It then walks the commands in
 * order and dispatches on their type to draw text, wrapped text, images, lines and rounded
 * rectangles. One Paint object is shared by all commands, so color, text size and typeface carry
 * from one command to the next unless a command sets them; only rectangles reset it afterwards.
 * onDraw clears drawCell.isUpdate, which lets the cell request the next redraw.
 */
package com.LansaLix.plugins.MLView.MLViewGroup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.LansaLix.plugins.MLView.MLViewGroup.drawmodel.drawImage;
import com.LansaLix.plugins.MLView.MLViewGroup.drawmodel.drawLine;
import com.LansaLix.plugins.MLView.MLViewGroup.drawmodel.drawRect;
import com.LansaLix.plugins.MLView.MLViewGroup.drawmodel.drawString;
import com.LansaLix.plugins.MLView.MLViewGroup.drawmodel.drawStringRect;
import com.LansaLix.utils.Utils;

public class MYView extends View{
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public  int height = 0;
	public  int width = 0;
	public  MYDrawCell drawCell = null;
	public MYView(Context context) {
		super(context);
	}
	public MYView(Context context,int w,int h) {
		super(context);
		height = h;width = w;
	}
	public MYView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MYView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed){
			// The view always sits at 0,0 inside its parent, so its on-screen position comes from
			// the enclosing group.
			layout(0,  0,  width,  height);
		}
	}			
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.setMeasuredDimension(width,height);
	}
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The filter adds anti-aliasing and bitmap filtering to every draw on this canvas.
		PaintFlagsDrawFilter   pfd=new   PaintFlagsDrawFilter(0,   Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG); 
		canvas.setDrawFilter(pfd); 
		if(this.drawCell != null){
			// The flag is cleared before drawing, so a command added during or after this pass
			// triggers a fresh invalidate.
			this.drawCell.isUpdate =false;
			if(drawCell.mDrawBgImg != null){
				Bitmap btm = drawCell.mDrawBgImg.getSrc();
				if(btm != null){
					if(drawCell.mDrawBgImg.mIsNine){
						NinePatch np = new NinePatch( btm, btm.getNinePatchChunk(), null ); 
						RectF rectf = new RectF(0, 0, this.width, this.height);
						np.draw(canvas, rectf);
					}
					else{
						RectF rectf = new RectF(0, 0, this.width, this.height);
						// The source rectangle uses the image's own width and height fields, and
						// the bitmap is scaled to the full view size.
						Rect src=new Rect(0, 0, drawCell.mDrawBgImg.width, drawCell.mDrawBgImg.height);
						paint.setAntiAlias(true);
						canvas.drawBitmap(btm, src,rectf,paint);
					}	
							
				}						
			}
			
			int num = drawCell.mDrawCell.size();
			for(int i = 0;i < num;i++){
				Object object =drawCell.mDrawCell.get(i);
				if(object != null){
					if(object instanceof drawString){
						drawString strCell = (drawString)object;
						if(strCell.FontStyle == 2){
							paint.setTypeface(Typeface.create(Typeface.DEFAULT,Typeface.BOLD));
						}
						else paint.setTypeface(Typeface.create(Typeface.DEFAULT,Typeface.NORMAL));
						paint.setColor(Utils.color(strCell.fontColor));
						paint.setTextSize(strCell.fontHeight);
						if(strCell.text != null){
							Paint.FontMetrics fm = paint.getFontMetrics();
							// pure single-byte text is centred vertically on y, other text hangs below y
							if(strCell.text.getBytes().length == strCell.text.length()){
								// ascent is negative. With ascent -20 and descent 5, the baseline
								// is y - (-20 + 2.5) = y + 17.5. On the other branch it is y + 20,
								// so the top of the text touches y.
								canvas.drawText(strCell.text,strCell.x, strCell.y-(fm.ascent+ fm.descent/2), paint);
							}
							else{
								canvas.drawText(strCell.text,strCell.x, strCell.y- fm.ascent, paint);
							}				
						}
					}
					else if(object instanceof drawImage){
						drawImage imgCell = (drawImage)object;
						// A command without an image is skipped instead of ending the loop.
						if(imgCell.image == null) continue;
						Bitmap btm = imgCell.image.getSrc();
						if(btm != null){
							if(imgCell.image.mIsNine){
								NinePatch np = new NinePatch( btm, btm.getNinePatchChunk(), null ); 
								RectF rectf = new RectF(imgCell.x, imgCell.y, imgCell.x + imgCell.width, imgCell.y + imgCell.height);
								np.draw(canvas, rectf);
							}
							else{
								Rect src=new Rect(0, 0, imgCell.image.width, imgCell.image.height);
								Rect dst=new Rect(imgCell.x, imgCell.y, imgCell.x + imgCell.width, imgCell.y + imgCell.height);
								paint.setAntiAlias(true);
								canvas.drawBitmap(btm, src, dst, paint);
							}																			
						}	
					}
					else if(object instanceof drawStringRect){
						drawStringRect strRectCell = (drawStringRect)object;
						paint.setColor(Utils.color(strRectCell.fontColor));
						paint.setTextSize(strRectCell.fontHeight);
						if(strRectCell.FontStyle == 2){
							paint.setTypeface(Typeface.create(Typeface.DEFAULT,Typeface.BOLD));
						}
						else paint.setTypeface(Typeface.create(Typeface.DEFAULT,Typeface.NORMAL));
						if(strRectCell.text != null){
						    paint.getFontMetrics();
							drawMultiString(canvas, strRectCell.text,strRectCell.x,strRectCell.y,strRectCell.width,strRectCell.height,strRectCell.fontHeight,strRectCell.fontColor,strRectCell.lineSpac);
						}
					}
					else if(object instanceof drawLine){
						drawLine lineCell = (drawLine)object;
						paint.setColor(Utils.color(lineCell.color));
						// thick lines are drawn as parallel one-pixel lines
						if(Math.abs(lineCell.y - lineCell.y1) > Math.abs(lineCell.x - lineCell.x1)){
							// Because unary minus binds before the shift, lw 3 gives j = -2, -1, 0
							// (three strokes), lw 1 gives only j = -1, and lw 0 draws nothing.
							for(int j= (-lineCell.lw) >> 1;j < lineCell.lw >> 1;j++)
								canvas.drawLine(lineCell.x+j, lineCell.y, lineCell.x1+j, lineCell.y1, paint);
						}
						else
						{
							for(int j= -lineCell.lw>>1;j < lineCell.lw>>1;j++)
								canvas.drawLine(lineCell.x, lineCell.y+j, lineCell.x1, lineCell.y1+j, paint);
						}
					}
					else if(object instanceof drawRect){
						drawRect rectCell = (drawRect)object;	
						paint.setColor(Utils.color(rectCell.color));
						// A width of 0 or less leaves the shared paint's current stroke width in
						// place.
						if(rectCell.width > 0) paint.setStrokeWidth(rectCell.width);
						if(rectCell.isFill) paint.setStyle(Paint.Style.FILL);		
						else  paint.setStyle(Paint.Style.STROKE);
						canvas.drawRoundRect(new RectF(rectCell.x, rectCell.y, rectCell.x+rectCell.w, rectCell.y+rectCell.h),rectCell.xr,rectCell.yr,paint);	
						// Returning the shared paint to its defaults keeps this rectangle's style
						// and width from carrying into later commands.
						paint.reset();																										
					}
				}
			}			
		}	
	}	
	public int getStringWidth(String string){
		if(string != null && string.length() == 0){	
		}
		return 0;
	}
	public void setSize(int w, int h) {
		// The new size takes effect only when something measures and lays the view out again.
		width = w;height = h;	
	}
	public void drawMultiString(Canvas canvas,String string,int x,int y,int w,int h,int fontH,int fontC,float spac){
		StringBuffer buffer=new StringBuffer();
    	int curLine = 0;
    	float line_y=y;
    	// For example, h 100, fontH 20 and spac 5 give ceil(100 / 25) = 4 lines. With fontH 0,
    	// maxLine is 0, which curLine never equals after it increments, so the text is never cut
    	// off.
    	int maxLine = (int) (fontH == 0?0:Math.ceil(h/(fontH + spac)));
    	for(int j=0;j <string.length();j++){   		
    		char ch =string.charAt(j);
    		buffer.append(ch);
    		if(ch =='\n'){
    			curLine++;
    			buffer.deleteCharAt(buffer.length() - 1);
     			// curLine is incremented before drawing, so the first baseline is y + (fontH +
     			// spac). With y 0, fontH 20 and spac 5, that is 25.
     			canvas.drawText(buffer.toString(),x, line_y+curLine*(fontH+spac),paint);
    			buffer=new StringBuffer();
    			System.out.println("canvas.drawText1");
    		}
    		else{
    			float textW = getFontW(buffer.toString());
    			// wrap when the next character would not fit; on the last visible line end with "..."
    			if((textW+getFontW(string.charAt((j==string.length()-1)?j:(j+1))))>=w){
    				curLine++;
    				if(curLine == maxLine && (j != string.length()-1)){
    					// The last three characters are replaced with "...", but only when the
    					// line holds more than three characters.
    					if(buffer.length() > 3) buffer.replace(buffer.length()-3, buffer.length(), "...");
    					canvas.drawText(buffer.toString(),x, line_y+curLine*(fontH+spac),paint);
    					return ;
    				}
					canvas.drawText(buffer.toString(),x, line_y+curLine*(fontH+spac),paint);
					buffer=new StringBuffer();
					System.out.println("canvas.drawText2");
    			}
    			else {
    				if(j==string.length()-1){	
        				// curLine has not been advanced for this unfinished line, so it is drawn
        				// one line below the last completed one.
        				canvas.drawText(buffer.toString(),x, line_y+(curLine+1)*(fontH+spac),paint);
            			System.out.println("canvas.drawText3");   
        			}
    			}
    		}   			 		
    	}	
    }
	private float getFontW(char c){
    	float[] widths = new float[1];
    	paint.getTextWidths(String.valueOf(c), widths);
    	return widths[0];
    }
    /**
     * The width of the string is the sum of the advance widths that the current paint settings
     * give each character.
     */
    private float getFontW(String c){
    	float[] widths = new float[c.length()];
    	paint.getTextWidths(c, widths);
    	int num = 0;
    	float sum = 0;
    	while(num < widths.length){
    		sum +=widths[num++];
    	}
    	return sum;
    }
	public int hashcode() {
		return this.hashCode();
	}
}
