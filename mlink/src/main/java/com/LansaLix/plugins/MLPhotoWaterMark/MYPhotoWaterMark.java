/*
 * Takes a photo with the system camera and saves a copy with text and image watermarks drawn on
 * it. start creates the target folder under the activity's workPath and an empty file, then
 * launches the capture intent with that file as output. It also registers a result listener. On
 * success, takeWatermark decodes the photo and turns the JSON mark description into model objects
 * with getData. addWaterBitmaps paints those objects over a copy, writeMediaFile stores the copy
 * as a JPEG beside the original, and the new file name is reported back through callbackStatic.
 */
package com.LansaLix.plugins.MLPhotoWaterMark;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import com.LansaLix.core.MLinkBaseActivity;
import com.LansaLix.plugins.MLPhotoWaterMark.model.ImageModel;
import com.LansaLix.plugins.MLPhotoWaterMark.model.TextModel;
import com.LansaLix.utils.MemoryUtils;
import com.LansaLix.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MYPhotoWaterMark {
	
	private static String createFileDir(String savepathName,MLinkBaseActivity ctx){
		// The returned path ends with "/", so callers append a bare file name to it.
		String dir = ctx.workPath+"/"+savepathName+"/";
		//创建文件保存的路径
		File mkfile = new File(dir);
		if(!mkfile.exists()){
			mkfile.mkdirs();
		}
		return dir;
	}
	
	private static String createFileName(int type){
		String fileName = null;
		//以当前时间创建相片名称
		String tmpfileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		switch (type) {
		case 1://拍照保存相片名称
			fileName = tmpfileName+".jpg";
			break;
		case 2://添加水印保存名称
			fileName = tmpfileName +"_water.jpg";
			break;
		}
		return fileName;
		 
	}

	
	/**
	 * 开启相机拍照，拍照成功后添加水印
	 * @param savePath
	 * @param markdate
	 * @param ctx
	 */
	public static void start(final String savePath,final String markdate, final MLinkBaseActivity ctx){
		try {
			final String savepathName = createFileDir(savePath, ctx);
			String tmpfileName = createFileName(1);
			//创建文件
			final File file = new File(savepathName+tmpfileName);
         if(!file.exists()){
					file.createNewFile();
         }
         Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
         Uri uri = Uri.fromFile(file);  
    	  intent.putExtra(MediaStore.EXTRA_OUTPUT, uri); 
    	  // The listener is set after the launch and checks only resultCode, not the request code
    	  // 1 passed here. A cancelled capture leaves the empty file behind, and no callback is
    	  // made.
    	  ctx.startActivityForResult(intent, 1);
    	  ctx.setOnActivityResultListener(new MLinkBaseActivity.OnActivityResultListener() {
  			@Override
  			public void onActivityResult(int requestCode, int resultCode, Intent data) {
  				if (resultCode == ctx.RESULT_OK) {
  					takeWatermark(file.getAbsolutePath(), savepathName, markdate,ctx);
  				}
  			}
  		  });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static void takeWatermark(String sourcePath,String savePath, String content,MLinkBaseActivity ctx){
		MemoryUtils.cleanMemory(ctx);
		//获取相机拍照对象
		Bitmap mBitmap = BitmapFactory.decodeFile(sourcePath);
		try {
			String newName = createFileName(2);
			mBitmap = addWaterBitmaps(mBitmap, ctx, getData(content));
			writeMediaFile(100, savePath, mBitmap, newName);
			// The callback reports only the file name, not the folder, and it runs even if
			// writeMediaFile failed, because that method swallows its own errors.
			ctx.callbackStatic("MLPhotoWaterMark", 1, new Object[]{newName});
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	private static void writeMediaFile(int quality,String savepathName,Bitmap bitmap,String fileName){
		FileOutputStream out = null;
		try {
			File newfile = new File(savepathName +fileName);
			if(!newfile.exists()){
				newfile.createNewFile();
			}
			
			out = new FileOutputStream(newfile); 
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (null != out) {
				try {
					out.flush();
					out.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		}
	}
	
	private static ArrayList<Object> getData(String json){
		ArrayList<Object> dataList = new ArrayList<Object>();
		try {
			JSONArray mJsonArray = new JSONArray(json);
			int length = mJsonArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject mjson = mJsonArray.getJSONObject(i);
				// Entries whose type is "text" become TextModel, and every other type becomes
				// ImageModel. A missing key or a wrong value type throws, and the entries parsed
				// before it are returned.
				String type = mjson.getString("type");
				if("text".equals(type)){
					TextModel tmodel = new TextModel();
					tmodel.color = mjson.getInt("color");
					tmodel.fontsize = mjson.getInt("fontsize");
					tmodel.text = mjson.getString("text");
					tmodel.x = mjson.getInt("x");
					tmodel.y = mjson.getInt("y");
					dataList.add(tmodel);
				}else{
					ImageModel imodel = new ImageModel();
					imodel.h = mjson.getInt("h");
					imodel.w = mjson.getInt("w");
					imodel.src = mjson.getString("src");
					imodel.x = mjson.getInt("x");
					imodel.y = mjson.getInt("y");
					dataList.add(imodel);
				}
			}
			return dataList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataList;
	}
	
	/**
	 * 添加水印
	 * @param src
	 * @param c
	 * @param arrayList
	 * @return
	 */
	static Bitmap addWaterBitmaps(Bitmap src,Context c,ArrayList<Object> arrayList) throws Exception{
		// A null or empty list returns the same src object, so the photo is rewritten as a _water
		// copy with no marks.
		if(arrayList == null || arrayList.size() <1 ){
			return src;
		}
		int w = src.getWidth();
		int h = src.getHeight();
		try{
			// 创建一个新的和SRC长度宽度一样的位图
			Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas cv = new Canvas(newb);
			// 在 0，0坐标开始画入src
			cv.drawBitmap(src, 0, 0, null);
			// Items are painted in list order, so later entries cover earlier ones where they
			// overlap.
			for (Object object : arrayList) {
				if(object instanceof TextModel){
					TextModel tmodel = (TextModel) object;
					Paint paint = new Paint();
					// 加入画笔颜色
					paint.setColor(Utils.color(tmodel.color));
					// 加入字体大小
					paint.setTextSize(tmodel.fontsize);
					// 在指定坐标绘制文字
					cv.drawText(tmodel.text, tmodel.x, tmodel.y, paint);
				}else if(object instanceof ImageModel){
					ImageModel imodel = (ImageModel) object;
					Bitmap logo = Utils.getSrc(imodel.src,c);
					if(logo != null){
						// extractThumbnail scales and centre-crops the logo to exactly w by h, so
						// an aspect ratio different from the source's is cropped, not stretched. A
						// logo that Utils.getSrc cannot load is skipped.
						Bitmap resizeBmp = ThumbnailUtils.extractThumbnail(logo,imodel.w,imodel.h);
						cv.drawBitmap(resizeBmp, imodel.x, imodel.y,null);
					}
				}
			}
			// 保存画布
			cv.save(Canvas.ALL_SAVE_FLAG);
			// 恢复画布
			cv.restore();
			return newb;
		}catch(Exception e){
			e.printStackTrace();
			// Rethrown so takeWatermark skips writing and the callback.
			throw e;
		}
	}
	
}
