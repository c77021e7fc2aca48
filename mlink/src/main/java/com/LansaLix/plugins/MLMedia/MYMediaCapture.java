/*
 * Launches system activities for taking a photo, picking from the gallery, cropping, recording
 * video and recording sound, and turns each result into a file under the activity's workPath.
 * Every public method sets a result listener on the activity before calling
 * startActivityForResult. On RESULT_OK, that listener writes or locates the file and reports only
 * the file name through callbackStatic("MLMediaCapture", code, ...). The request-code constants
 * double as the callback code and as the key createFileName uses to choose the name pattern.
 * createFileDir and writeImageFile are the shared helpers for the target folder and JPEG output.
 */
package com.LansaLix.plugins.MLMedia;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.LansaLix.core.MLinkBaseActivity;
import com.LansaLix.utils.MLLog;
import com.LansaLix.utils.MemoryUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @ClassNameMYMediaCapture.java
 * @Descriptor:媒体拾取类
 */
public class MYMediaCapture{
	/**
	 * Each constant serves three roles: the startActivityForResult request code, the code sent to
	 * callbackStatic, and the case in createFileName.
	 */
	final static int resultCode_takePhoto = 1;
	final static int resultCode_takePhotoAlbum = 2;	
	final static int resultCode_takeVideo = 3;	
	final static int resultCode_takeSoundRecorder= 4;	
	final static int resultCode_takePhotoCrop = 5;	
	
	/*拍照*/
	public static void takePhoto(final String savePath,final int quality,final MLinkBaseActivity ctx){
		MemoryUtils.cleanMemory(ctx);
		
		try {
			// The file is created before launch so the camera can write the full-size image to it
			// through EXTRA_OUTPUT.
			final String savepathName = createFileDir(savePath,ctx);
			final String tmpfileName = createFileName(resultCode_takePhoto);
			File file = new File(savepathName+tmpfileName);
			if(!file.exists()){
				file.createNewFile();
			}
			
			// 启动照相程序 
			Intent intent_takePhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			Uri uri = Uri.fromFile(file);
			intent_takePhoto.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			ctx.setOnActivityResultListener(new MLinkBaseActivity.OnActivityResultListener() {
				@Override
				public void onActivityResult(int requestCode, int resultCode,
						Intent data) {
					String fileresult = "";
					if (resultCode == ctx.RESULT_OK) {
						// Below 100 the captured photo is decoded and re-encoded at that quality
						// under a new name from createFileName(0), "<timestamp>squeeze.jpg". The
						// original camera file is left in place.
						if(quality<100){
							String fileName = createFileName(0);
							Bitmap bm = BitmapFactory.decodeFile(savepathName+tmpfileName);
							writeImageFile(quality, savepathName, bm, fileName);
							fileresult = fileName;
						}else{
							// At quality 100 the camera's own file name is reported unchanged.
							fileresult = tmpfileName;
						}
						ctx.callbackStatic("MLMediaCapture", resultCode_takePhoto, new Object[]{fileresult});
					}
				}
			});
			ctx.startActivityForResult(intent_takePhoto, resultCode_takePhoto);// 启动相机拍照activity
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 打开相册
	 */
	public static void takePhotoAlbum(final String savePath,final int quality,final MLinkBaseActivity ctx) {
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);// 相册图片
		ctx.setOnActivityResultListener(new MLinkBaseActivity.OnActivityResultListener() {		
			@Override
			public void onActivityResult(int requestCode, int resultCode,Intent data) {
				
				if (resultCode == ctx.RESULT_OK) {
					final String savepathName = createFileDir(savePath,ctx);
					Bitmap bm;
					Uri uri = data.getData();

					// Some pickers return a bitmap in the extras instead of a Uri.
					if (uri == null) {// 未返回Uri时从extras中取图片
						Bundle m = data.getExtras();
						bm = (Bitmap) m.get("data");
					} else {
						String[] proj = { MediaStore.Images.ImageColumns.DATA };
						// The content Uri is resolved to an absolute file path through the DATA
						// column, and that path is decoded.
						Cursor actualimagecursor = ctx.managedQuery(uri, proj, null, null, null);
						int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
						actualimagecursor.moveToFirst();
						String img_path = actualimagecursor.getString(actual_image_column_index);// 获得绝对路径
						bm = BitmapFactory.decodeFile(img_path);
						// A null decode means the file at that path could not be read; the user
						// sees a toast and no callback is sent.
						if (bm == null) {
							Toast.makeText(ctx, "此图片已被删除！", Toast.LENGTH_SHORT).show();
							return;
						}
					}
					// Unlike takePhoto, the picked image is always re-encoded, even at quality
					// 100.
					String fileName = createFileName(resultCode_takePhotoAlbum);
					writeImageFile(quality, savepathName, bm, fileName);
					ctx.callbackStatic("MLMediaCapture", resultCode_takePhotoAlbum, new Object[]{fileName});
				}
			}
		});
		ctx.startActivityForResult(photoPickerIntent, resultCode_takePhotoAlbum);// 打开相册
	}
	
	/**
	 * 截图
	 * @param path 路径
	 * @param savePath 保存路径
	 * @param outputX 宽
	 * @param outputY 高
	 * @param ctx
	 */
	public static void takePhotoCrop(final String path ,final String savePath, final int outputX,final int outputY,final MLinkBaseActivity ctx) {
		// The source path is relative to workPath; if the file is missing, only an error is logged
		// and no activity starts.
		File file = new File(ctx.workPath+File.separator+path);
		if(!file.exists()){
			MLLog.e("路径不存在！takePhotoCrop："+file.getAbsolutePath());
			return ;
		}else{
			Uri uri_path = Uri.fromFile(file);
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri_path, "image/*");
			intent.putExtra("crop", "true");
			// aspectX,aspectY是宽高的比例，这里设置的是正方形（长宽比为1:1）
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			// outputX,outputY是裁剪图片宽高
			intent.putExtra("outputX", outputX);
			intent.putExtra("outputY",outputY);
			intent.putExtra("outputFormat", "JPEG");
			intent.putExtra("noFaceDetection",true);
			// return-data makes the crop activity put the cropped bitmap in the result extras
			// under "data", which the listener reads.
			intent.putExtra("return-data", true);
			intent.putExtra("scale", true);
			intent.putExtra("scaleUpIfNeeded", true);
			ctx.setOnActivityResultListener(new MLinkBaseActivity.OnActivityResultListener() {	
				@Override
				public void onActivityResult(int requestCode, int resultCode,Intent data) {				
					if (resultCode == ctx.RESULT_OK) {
						Bitmap result = data.getParcelableExtra("data");
						String savepathName = createFileDir(savePath,ctx);
						String tmpfileName = createFileName(resultCode_takePhotoCrop);
						File file = new File(savepathName+tmpfileName);
						if (!file.exists()) {
							try {
								file.createNewFile();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						// The crop result is saved at full quality, so outputX and outputY alone
						// control its size.
						writeImageFile(100,savepathName, result, tmpfileName);
						
						ctx.callbackStatic("MLMediaCapture", resultCode_takePhotoCrop, new Object[]{tmpfileName});
					}
				}
			});
			ctx.startActivityForResult(intent, resultCode_takePhotoCrop);// 启动相机拍照裁剪activity
		}

	}
	
	/**
	 * 录像
	 */
	public static void takeVideo(final String savePath,final MLinkBaseActivity ctx){
		MemoryUtils.cleanMemory(ctx);
		
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);// 照相机返回视频
		final String savepathName = createFileDir(savePath,ctx);
		final String tmpfileName = createFileName(resultCode_takeVideo);
		// The recorder app writes the video into this file through EXTRA_OUTPUT; the listener only
		// reports the name.
		File file = new File(savepathName+tmpfileName);
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		Uri uri = Uri.fromFile(file);

		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);// 质量:0(低)_1(高)

		ctx.setOnActivityResultListener(new MLinkBaseActivity.OnActivityResultListener() {
			@Override
			public void onActivityResult(int requestCode, int resultCode,Intent data) {
				if (resultCode == ctx.RESULT_OK) {
					ctx.callbackStatic("MLMediaCapture", resultCode_takeVideo, new Object[]{tmpfileName});
				}
			}
		});
		
		ctx.startActivityForResult(intent, resultCode_takeVideo);// 启动系统录像activity
	}

	/**
	 * 录音
	 */
	public static void takeSoundRecorder(final String savePath,final MLinkBaseActivity ctx){
		Intent intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);  
		ctx.setOnActivityResultListener(new MLinkBaseActivity.OnActivityResultListener() {
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				// The recording comes back as a content Uri in data, so a null intent cannot be
				// copied and is ignored.
				if (resultCode == ctx.RESULT_OK && data != null) {
					 String savepathName = createFileDir(savePath,ctx);
					 String tmpfileName = createFileName(resultCode_takeSoundRecorder);
					 try {
						// The recording is copied into a new .amr file in 1024-byte chunks until
						// read returns -1.
						InputStream inStream = ctx.getContentResolver().openInputStream(data.getData()); 
						File newPath = new File(savepathName+tmpfileName);
						try {
							newPath.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
						FileOutputStream fs = new FileOutputStream(newPath);
						byte[] buffer = new byte[1024];  
						int byteread = 0; //读取的字节数  
						while((byteread = inStream.read(buffer))!=-1){  
						    fs.write(buffer, 0, byteread);  
						}  
						inStream.close();  
						fs.flush();
						fs.close();
						// The callback fires only after the whole copy; any exception is logged
						// and nothing is reported.
						ctx.callbackStatic("MLMediaCapture", resultCode_takeSoundRecorder, new Object[]{tmpfileName});
					} catch (Exception e) {
						e.printStackTrace();
						MLLog.e("录音拷贝异常");
					}
				}
			}
		});
		ctx.startActivityForResult(intent, resultCode_takeSoundRecorder);
	}
	
	/*创建文件路径*/
	private static String createFileDir(String savepathName,MLinkBaseActivity ctx){
		// Joins workPath and the relative folder and ensures a trailing slash; for example, "img"
		// becomes workPath + "/img/". Callers can then append a file name directly, and missing
		// folders are created.
		savepathName = ctx.workPath+"/"+savepathName;
		if (!savepathName.endsWith("/")) {
			savepathName += "/";
		}
		File mkfile = new File(savepathName);
		if (!mkfile.exists()) {
			mkfile.mkdirs();
		}
		return savepathName;
	}
	
	/*创建文件名*/
	private static String createFileName(int requestcode){
		// Names have one-second resolution, so two captures of the same kind within one second map
		// to the same file.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String tmpfileName = simpleDateFormat.format(new Date());
		String fileName = "";
		// Codes 1 and 2 give "<ts>.jpg", 5 gives "crop_<ts>.jpg", 3 gives "VIDEO_<ts>.mp4" and 4
		// gives "recorder_<ts>.amr". Any other code, such as the 0 used by takePhoto, gives
		// "<ts>squeeze.jpg".
		switch (requestcode) {
			case resultCode_takePhoto:
			case resultCode_takePhotoAlbum:
				fileName = tmpfileName+".jpg";
				break;
			case resultCode_takePhotoCrop:
				fileName = "crop_"+ tmpfileName+".jpg";
				break;
			case resultCode_takeVideo:
				fileName = "VIDEO_"+tmpfileName+".mp4";
				break;
			case resultCode_takeSoundRecorder:
				fileName = "recorder_"+tmpfileName+".amr";
				break;
			default:
				fileName = tmpfileName+"squeeze.jpg";
				break;
		}
		return fileName;
	}
	
	/*写图片文件*/
	private static void writeImageFile(int quality,String savepathName,Bitmap bm,String fileName){
		FileOutputStream fileStream = null;
		try {
			File newfile = new File(savepathName + fileName);
			if (!newfile.exists()) {
				newfile.createNewFile();
			}
			fileStream = new FileOutputStream(newfile);
			// Output is always JPEG whatever the file extension, with quality on Bitmap.compress's
			// 0–100 scale.
			bm.compress(Bitmap.CompressFormat.JPEG, quality, fileStream);// 按质量压缩写入
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			// The stream is flushed and closed even when compression throws.
			try {
				if (null != fileStream) { 
					fileStream.flush();
					fileStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
}
