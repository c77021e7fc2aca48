/*
 * Wraps an Android Bitmap as a plugin image and keeps a static registry of weak references, keyed
 * by file path or by the object's hash code string, so callers can free bitmap memory for one key
 * or for all registered images. Path-based images are read from the activity's work directory when
 * a file exists there, and otherwise from the app assets. After imgClear drops the bitmap, getSrc
 * reloads it the same way. A path containing ".9." is marked as nine-patch when the decoded bitmap
 * carries a chunk, and a static helper downsamples an image under res/image and writes it out as
 * JPEG.
 */
package com.LansaLix.plugins.MLView.MLImage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.LansaLix.base.BaseActivityCore;
import com.LansaLix.base.BaseApplication;
import com.LansaLix.core.MLPlugin;
import com.LansaLix.utils.BitmapCompressUtil;
import com.LansaLix.utils.MLLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MYImage implements MLPlugin{
	/**
	 * Weak values let registered images be garbage collected. This class only adds entries, so a
	 * key can map to a cleared reference, and the lookups check for that.
	 */
	public static HashMap<String,WeakReference<MYImage>> imagemap=new HashMap<String,WeakReference<MYImage>>();
	/**
	 * Stays -1 until a constructor sets it; the path constructor leaves it at -1 when opening the
	 * asset throws.
	 */
	public int width=-1;
	protected boolean is3D=false;
	public int height=-1;
	protected String key=null;
	protected boolean hasBuffer=false;
	public boolean mIsNine=false;
	
	public String mFilePath=null;
	public Bitmap mBitmap;
	
	/**
	 * Registers a blank image under its hash code string. Only a 1x1 size allocates nothing.
	 * Otherwise alphaMiss just sets hasBuffer, and the default branch allocates ARGB_8888 at 4
	 * bytes per pixel, e.g. 100x50 takes 20000 bytes.
	 */
	public MYImage(int w,int h,boolean alphaMiss)
	{
		try {
			width=w;
			height=h;
			key=Integer.toString(this.hashCode());
			WeakReference<MYImage> wr=new WeakReference<MYImage>(this);
			imagemap.put(key, wr);
			if (w!=1||h!=1) {
				if (alphaMiss) {
					hasBuffer=true;
				}else {
					mBitmap=Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wraps an existing bitmap without registering it and without a path, so getSrc cannot reload
	 * it after imgClear.
	 */
	public MYImage(Bitmap bitmap){
		mBitmap = bitmap;
		width=mBitmap.getWidth();
		height=mBitmap.getHeight();
	}
	
	/**
	 * On a file hit, width and height come from the decode options; on the asset fallback they
	 * come from the bitmap. The image is registered under the path itself, so a later image with
	 * the same path replaces the earlier entry. Any exception is logged and leaves the bitmap
	 * null, but mFilePath is already set, so getSrc can retry.
	 */
	public MYImage(String path)
	{
		mFilePath=path;
		try {
			File dataCache=new File(BaseActivityCore.getInstance().workPath+'/'+path);
			if(dataCache.isFile())
			{
				BitmapFactory.Options opts = BitmapCompressUtil.getOptions(dataCache.getPath());
				mBitmap=BitmapFactory.decodeFile(dataCache.getPath(),opts);
				width=opts.outWidth;
				height=opts.outHeight;
			}else{
				InputStream is=BaseApplication.mContext.getAssets().open(path);
				if (is!=null) {
					mBitmap=BitmapFactory.decodeStream(BaseApplication.mContext.getAssets().open(path));
					width=mBitmap.getWidth();
					height=mBitmap.getHeight();
				}
			}
			key=path;
			WeakReference<MYImage> wr=new WeakReference<MYImage>(this);
			imagemap.put(key, wr);			
		} catch (Exception e) {
			e.printStackTrace();
			MLLog.i("UIImage path error:"+path);
		}
		// The ".9." marker must appear after the first character, e.g. "btn.9.png", and the bitmap
		// must also carry nine-patch chunk data.
		if (mBitmap!=null&&mFilePath.indexOf(".9.")>0 ) {
			if (mBitmap.getNinePatchChunk()!=null) {
				mIsNine=true;
			}
		}
	}
	
	/**
	 * Decodes from the data string through BitmapCompressUtil and does not register the image; on
	 * failure width and height stay -1.
	 */
	public MYImage(String data, String path){
		mIsNine=false;
		try {
			mBitmap = BitmapCompressUtil.getBitmapFromByte(data);
			width=mBitmap.getWidth();
			height=mBitmap.getHeight();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The key is a path, or the hash code string for a blank image; the bitmap is freed only if
	 * the reference has not been collected, and the map entry stays.
	 */
	public static void clearImageOfKey( String imagpath)
	{
		if (imagemap.containsKey(imagpath)) {
			if (imagemap.get(imagpath).get()!=null) {
				MYImage img=imagemap.get(imagpath).get();
				img.imgClear();
			}
		}
	}
	/**
	 * Reloading from the work directory or assets does not update width or height; the nine-patch
	 * flag is rechecked on every call.
	 */
	public Bitmap getSrc(){
		if (mBitmap==null&&mFilePath!=null) {
			try {
				File dataCache=new File(BaseActivityCore.getInstance().workPath+'/'+mFilePath);
				if(dataCache.isFile())
				{
					BitmapFactory.Options opts = BitmapCompressUtil.getOptions(dataCache.getPath());
					mBitmap=BitmapFactory.decodeFile(dataCache.getPath(),opts);
				}else {
					InputStream is=BaseApplication.mContext.getAssets().open(mFilePath);
					if (is!=null) {
						mBitmap=BitmapFactory.decodeStream(BaseApplication.mContext.getAssets().open(mFilePath));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if (mBitmap!=null&&mFilePath!=null&&mFilePath.indexOf(".9.")>0) {
			if (mBitmap.getNinePatchChunk()!=null) {
				mIsNine=true;
			}
		}
		return mBitmap;
	}
	public static MYImage CreateImage(String filepath)
	{
		return new MYImage(filepath);
	}
	
	public Double imgGetWidth(){
		return (double)width;
	}
	
	public Double imgGetHeight(){
		return (double)height;
	}
	
	/*将图片从内存中清除*/
	public void imgClear(){
		// Nulling the field after recycle lets getSrc reload path-based images later; other
		// holders of the old Bitmap must not draw it afterwards.
		if (mBitmap!=null) {
			mBitmap.recycle();
			mBitmap=null;
			System.gc();
		}
	}
	
	/**
	 * Recycles every registered image that is still reachable but keeps the entries, so path
	 * images can be reloaded on demand through getSrc.
	 */
	public static void clearAllImageCache() {  
	    if(!imagemap.isEmpty()) {  
	        Iterator<Map.Entry<String, WeakReference<MYImage>>> iter = imagemap.entrySet().iterator();  
	        while (iter.hasNext()) {  
	        	Map.Entry<String, WeakReference<MYImage>> entry = iter.next();  
	            WeakReference<MYImage> wr=entry.getValue();
	            MYImage img=wr.get();
	            if (img!=null) {
					img.imgClear();
				}
	        }  
	    }  
	}

	@Override
	public void onPluginCreate() {
		
	}

	@Override
	public void onPluginStart() {
		
	}

	@Override
	public void onPluginResume() {
		
	}

	@Override
	public void onPluginPause() {
		
	}

	@Override
	public void onPluginDestroy() {
		
	}

	@Override
	public int hashcode() {
		return this.hashCode();
	}
	
	/**
     * 等比例压缩
     * @param newW	目标宽
     * @param newH	目标高
     */
	public static boolean compress(String srcPath, int newW, int newH, String savePath){
		// Both paths are forced under /res/image/ relative to the work directory, e.g. "a.png"
		// becomes "/a.png" and then "/res/image/a.png", while "/res/image/a.png" is kept as is.
		String tempSrcPath = srcPath;
		if (!tempSrcPath.startsWith("/")) {
			tempSrcPath = "/" + tempSrcPath;
		}
		if (!tempSrcPath.startsWith("/res/image/")) {
			tempSrcPath = "/res/image" + tempSrcPath;
		}
		String tempDstPath = savePath;
		if (!tempDstPath.startsWith("/")) {
			tempDstPath = "/" + tempDstPath;
		}
		if (!tempDstPath.startsWith("/res/image/")) {
			tempDstPath = "/res/image" + tempDstPath;
		}
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
	    newOpts.inPurgeable = true;
	    newOpts.inInputShareable = true;
        newOpts.inJustDecodeBounds = true;//只读边,不读内容
        BitmapFactory.decodeFile(BaseActivityCore.getInstance().workPath+tempSrcPath, newOpts);
        // The larger ceiling ratio becomes the sample size, e.g. a 1000x600 source with target
        // 300x300 gives ratios 4 and 2, so 4. When both ratios are 1 or less, the image is decoded
        // at full size.
        int widthR = (int) Math.ceil(newOpts.outWidth/(float)newW);
        int heightR = (int) Math.ceil(newOpts.outHeight/(float)newH);
        //如果在规定范围内无需压缩
        if(widthR>1 || heightR>1){
        	if(widthR>heightR){
        		newOpts.inSampleSize = widthR;
        	}else{
        		newOpts.inSampleSize = heightR;
        	}
        }
        newOpts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(BaseActivityCore.getInstance().workPath+tempSrcPath, newOpts);
        FileOutputStream out = null;
        boolean result = false;
        try {
        	// Missing parent directories and the file are created first; output is always JPEG at
        	// quality 100 whatever the destination extension. result becomes true only if compress
        	// returns without throwing.
        	String fullDstPath = BaseActivityCore.getInstance().workPath+tempDstPath;
        	File newfile = new File(fullDstPath);
			if (!newfile.exists()) {
				File newdir = new File(fullDstPath.substring(0,fullDstPath.lastIndexOf("/")));
				if (!newdir.exists()) {
					newdir.mkdirs();
				}		
				newfile.createNewFile();			
			}
			 out = new FileOutputStream(newfile);
			 bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			 result = true;
		} catch (Exception e) {
		}finally{
			try {
		        bitmap.recycle();
				out.flush();
				out.close();
			} catch (Exception e2) {
				// 释放失败视为压缩失败
				return false;
			}
		       
		}

	    return result;
    }
}
