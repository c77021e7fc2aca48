/*
 * Gives script code file access rooted at the activity's workPath. Each operation joins a relative
 * name onto that root, refuses results that canonicalize outside it via inWorkPath, and then
 * reads, writes, lists, renames, deletes, sizes or copies. Read-style calls fall back to the
 * bundled Android assets under the same relative name when nothing exists on disk, so disk files
 * shadow assets. Errors are mostly swallowed and reported as null, false or -1 instead of thrown.
 * Listings come back as hand-built JSON text, and copies go through FileChannel in chunks.
 */
package com.LansaLix.plugins.MLFile;

import android.util.Log;

import com.LansaLix.base.BaseActivityCore;
import com.LansaLix.base.BaseApplication;
import com.LansaLix.core.MLinkBaseActivity;
import com.LansaLix.plugins.MLCryptor.MYBase64;
import com.LansaLix.plugins.MLView.MLImage.MYImage;
import com.LansaLix.utils.BaseUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Date;

public class MYFile {

	/**
	 * Canonical paths resolve '..' segments and symlinks, so a name such as '../x' is refused. The
	 * separator is appended before the prefix test so that a sibling directory whose name merely
	 * starts with the root's name does not pass as inside it. Any IOException while canonicalizing
	 * counts as outside.
	 */
	private static boolean inWorkPath(File file) {
		try {
			String root = new File(BaseActivityCore.getInstance().workPath + "/").getCanonicalPath();
			String target = file.getCanonicalPath();
			if (target.equals(root)) {
				return true;
			}
			String prefix = root.endsWith(File.separator) ? root : root + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Reads the whole disk file, or else the asset, as UTF-8 text, and returns null on any
	 * exception.
	 */
	static public String appLoadTableFromFile(String name) {
		try {
			InputStream inStream = null;
			
			try {
				File path = new File(BaseActivityCore.getInstance().workPath+"/"+name);
				if (!inWorkPath(path)) {
					return null;
				}
				if (path.exists())
				{
					File path1 = new File(BaseActivityCore.getInstance().workPath+"/"+name);
					if (path1.isFile()) {
						inStream =  new FileInputStream(path1);
					}
				}else {				
					inStream = BaseApplication.mContext.getAssets().open(name);
				}				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			byte[] buffer = BaseUtils.read(inStream);
			return new String(buffer, "UTF-8");
		} catch (Exception ex) {

		}
		return null;
	}

	/**
	 * Overwrites the target with the UTF-8 bytes of txt, creating missing parent directories and
	 * the file first. It returns true only after both the write and the close succeed.
	 */
	static public Boolean appSaveTableToFile(String name, String txt) {
		OutputStream fos = null;
		try {
			File path = new File(BaseActivityCore.getInstance().workPath+"/"+name);					
			if (!inWorkPath(path)) {
				return false;
			}
			if (!path.getParentFile().isDirectory()) {
				path.getParentFile().mkdirs();
			}
			if (!path.isFile()) {
				path.createNewFile();
			}
			// Any failure before this point leaves fos null, which falls through to return false.
			fos = new FileOutputStream(path);
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (fos != null) {
			try {
				fos.write(txt.getBytes("UTF-8"));
				fos.close();
				return true;
			} catch (UnsupportedEncodingException e) {
				return false;

			} catch (IOException e) {
				return false;
			}
		}
		return false;
	}

	static public String appReadFile(String name) {
		InputStream inStream = null;
		try {
			try {
				File path = new File(BaseActivityCore.getInstance().workPath+"/"+name);
				if (!inWorkPath(path)) {
					return null;
				}
				// An existing path that is a directory opens no stream, so the null check below
				// returns null.
				if (path.exists()) {
					if (path.isFile()) {
						inStream = new FileInputStream(path);
					}
				}else {
					inStream = BaseApplication.mContext.getAssets().open(name);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			if(inStream == null){
				return null;
			}
			
			byte[] buffer = BaseUtils.read(inStream);
			return new String(buffer, "UTF-8");
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.d("luaNative", "文件编码不正确");
		}
		return null;
	}

	/**
	 * Uses the same write path as appSaveTableToFile, and an existing file is truncated, not
	 * appended to.
	 */
	static public Boolean appWriteFile(String name, String txt) {
		OutputStream fos = null;
		try {
			File path = new File(BaseActivityCore.getInstance().workPath+"/"+name);
			if (!inWorkPath(path)) {
				return false;
			}
			if (!path.getParentFile().isDirectory()) {
				path.getParentFile().mkdirs();
			}
			
			if (!path.isFile()) {
				path.createNewFile();
			}
			
			fos = new FileOutputStream(path);
			
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (fos != null) {
			try {
				fos.write(txt.getBytes("UTF-8"));
				fos.close();
				
				return true;
			} catch (UnsupportedEncodingException e) {
				return false;

			} catch (IOException e) {
				return false;

			}
		}	
		return false;
	}

	static public Boolean appFileExists(String name) {
		Boolean result = false;
		try {
			File path = new File(BaseActivityCore.getInstance().workPath+"/"+name);
			if (!inWorkPath(path)) {
				return false;
			}
			// Both files and directories count on disk; otherwise assets are probed, where a
			// missing asset makes open throw and the catch returns false.
			if (path.exists() ){
				result = true;
			}else {
				result = (BaseApplication.mContext.getAssets().open(name)!=null);
			}			
		} catch (Exception ex) {
			ex.printStackTrace();
			result = false;
		}
		
		return result;
	}

	static public Boolean appRenameFile(String oldName, String newName) {
		
		oldName = BaseActivityCore.getInstance().workPath+"/"+oldName;
		newName = BaseActivityCore.getInstance().workPath+"/"+newName;
		File file = new File(oldName);	
		// Both the old path and the new path must resolve inside workPath.
		if (!inWorkPath(file) || !inWorkPath(new File(newName))) {
			return false;
		}
		
		// Creates the destination's parent directories first, because renameTo does not create
		// them.
		if (newName.contains("/")){
			String[] namesplit1 = newName.split("/");
			String tempnewname = namesplit1[namesplit1.length-1];
			int startpos = newName.lastIndexOf('/');
			String tempnamePath = newName.substring(0, startpos);
			File tmpDir = new File(tempnamePath); 
			tmpDir.mkdirs();
		}
		return file.renameTo (new File(newName));
	}

	static public void appDeleteFile(String path) {
		String filePath = BaseActivityCore.getInstance().workPath + '/' + path;
		File temp = new File(filePath);
		if (!inWorkPath(temp)) {
			return;
		}
		appDeletefile(temp);
		// The image cache key is the relative path given here, not the absolute one. Because the
		// test is indexOf > 0, the extension must appear after the first character.
		if (path.indexOf(".png")>0 || path.indexOf(".jpg")>0){
			MYImage.clearImageOfKey(path);
		}		
	}

	/** 
	 * 递归删除文件夹
	 */
	static public void appDeletefile(File f) {
		// Children are removed first because File.delete fails on a non-empty directory.
		if (f.isDirectory()) {
			File[] subF = f.listFiles();
			for (int i = 0; i < subF.length; i++) {
				appDeletefile(subF[i]);
			}
			f.delete();
		}
		if (f.isFile()) {
			f.delete();
		}
	}

	static public String appListFile(String path) {
		String filePath = BaseActivityCore.getInstance().workPath + "/" + path;
		File temp = new File(filePath);
		String result = null;
		if (!inWorkPath(temp)) {
			return null;
		}
		// Lists from disk when the path exists and from assets otherwise; an asset lookup failure
		// leaves the result null.
		if (temp.exists()) {
			result = fileMap(path, temp, true);
		}else{
			try {
				result = fileMapAssets(path, true);
			} catch (IOException e) {
			}
		}
		return result;
	}
	
	private static String fileMapAssets(String f, boolean flag) throws IOException{
		String result = "";
		String[] files = BaseApplication.mContext.getAssets().list(f);
		result = "[";
		// AssetManager.list returns an empty array for a plain file, which is how files and
		// folders are told apart. A file yields one object with name, size, dir and an empty files
		// array. A folder yields an array of name, index, dir and size entries, where subfolders
		// report size 0.
		if (files.length == 0) {//文件
			InputStream is = BaseApplication.mContext.getAssets().open(f);
			result = "{\"name\":\""+f+"\",";
			result += "\"size\":"+is.available()+",";
			result += "\"dir\":"+false+",";
			result += "\"files\":[";
			result += "]}";
			return result;
		}else {//文件夹
			for(int i = 0 ; i < files.length ; i ++){
				String file = files[i];
				String tmp = f + "/" + file;
				String[] tmps = BaseApplication.mContext.getAssets().list(tmp);
				result += "{";
				result += "\"name\":\"" + file + "\",";
				result += "\"index\":" + i + ",";
				if(tmps.length == 0){
					result += "\"dir\":" + false + ",";
					InputStream is = BaseApplication.mContext.getAssets().open(tmp);
					// The size is the opened stream's available() count.
					result += "\"size\":" + is.available();
				}else {
					result += "\"dir\":" + true + ",";
					result += "\"size\":" + 0;
				}
				if (i == files.length -1) {
					result += "}";
				}else {
					result += "},";
				}
			}
			result += "]";
			return result;
		}
		
	}
	
	private static String fileMap(String path, File f, boolean flag) {

		String result = null;
		//文件
		if (!f.isDirectory()) {
			result = "{\"name\":\"" + path + "\",";
			result += "\"size\":" + f.length() + ",";
			result += "\"dir\":" + f.isDirectory() + ",";
			result += "\"files\":[";
			result += "]}";
			return result;
		}
		// 文件夹
		else { 
			File[] subF = f.listFiles();
			if (subF != null) {
				result = "[";
				for (int i = 0; i < subF.length; i++) {
					result += "{";
					result += "\"name\":\"" + subF[i].getName() + "\",";
					result += "\"index\":" + i + ",";
					result += "\"dir\":" + subF[i].isDirectory();
					// Commas go only between entries, so the last entry closes without one.
					if (i == subF.length -1) {
						result += "}";
					}else {
						result += "},";
					}
				}
				result += "]";
				return result;
			} else {
				return null;
			}
		}
	}
	
	/**
	 * Looks up the file on disk and then in assets, as appReadFile does, but returns the raw bytes
	 * Base64-encoded by MYBase64.encode instead of decoded text.
	 */
	static public String appBase64File(String name, MLinkBaseActivity ctx) {
		InputStream inStream = null;
		try {
			try {
				File path = new File(BaseActivityCore.getInstance().workPath+"/"+name);
				if (!inWorkPath(path)) {
					return null;
				}
				if (path.exists()) {
					if (path.isFile()) {
						inStream = new FileInputStream(path);
					}
				}else {
					inStream = BaseApplication.mContext.getAssets().open(name);
				}		
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			if(inStream == null){
				return null;
			}			
			byte[] buffer = BaseUtils.read(inStream);
			return MYBase64.encode(buffer);
		} catch (Exception ex) {
			Log.d("luaNative", "文件编码不正确");
		}
		return null;
	}
		
	
	/**
	 * 使用文件通道的方式复制文件
	 * @param src 源文件
	 * @param res 复制到的新文件
	 */
	static public boolean appCopyDir(File src,File res){
		// Recurses through directories and copies files with appForTransfer, stopping at the first
		// failure. Because mkdirs returns false when res already exists, copying into an existing
		// directory fails. A src that is neither a file nor a directory returns true with nothing
		// copied.
		if (src.isDirectory()) {
			if(res.mkdirs()){
				File[] fs = src.listFiles();
				for (File f : fs) {
					if (!appCopyDir(f, new File(res, f.getName()))) {
						return false;
					}
				}
			}else {
				return false;
			}
		}else if (src.isFile()) {
			try {
				appForTransfer(src, res);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}
	
	static public void appForTransfer(File src,File des) throws Exception {
        FileInputStream in = new FileInputStream(src);
        FileOutputStream out = new FileOutputStream(des);

        FileChannel inC = in.getChannel();
        FileChannel outC = out.getChannel();       
        long size = 0L;
        while (inC.position() != inC.size()) {
        	// Chunks are at most 20 MiB; e.g. a 50 MiB file is sent as 20, 20 and 10 MiB.
        	if (inC.size()-inC.position() < (20*1024*1024)) {
        		size = inC.size()-inC.position();
			}else {
				size = (20*1024*1024);	
			}
            inC.transferTo(inC.position(), size, outC);
            // transferTo does not move the channel's position, so it is advanced by hand here;
            // without this the loop would never end.
            inC.position(inC.position()+size);
        }
        inC.close();
        outC.close();
    }
	
	/**
	 * Copies through memory-mapped buffers and returns the elapsed wall-clock time in
	 * milliseconds.
	 */
	static public long appForImage(File f1,File f2) throws Exception{
		long startTime = new Date().getTime();
		int length = 2097152;
		FileInputStream in = new FileInputStream(f1);
		RandomAccessFile out = new RandomAccessFile(f2, "rw");
		FileChannel inC = in.getChannel();
		MappedByteBuffer outC = null;
		MappedByteBuffer inbuffer =null;
		byte[] b = new byte[length];
		while (inC.position() != inC.size()) {
        	if (inC.size()-inC.position() < (20*1024*1024)) {
        		length = (int)(inC.size()-inC.position());
			}else {
				length = (20*1024*1024);	
			}
        	b = new byte[length];
        	inbuffer = inC.map(FileChannel.MapMode.READ_ONLY, inC.position(), length);
        	inbuffer.load();
        	inbuffer.get(b);  
        	// Mapping the output in READ_WRITE mode at the input's position grows the file to
        	// cover that region before the bytes are put.
        	outC = out.getChannel().map(FileChannel.MapMode.READ_WRITE, inC.position(),length);
        	inC.position(inC.position()+b.length);
			outC.put(b);
			outC.force();
			
		}
		inC.close();
		if (outC != null) {
			outC.force();
		}
		out.close();
		
		long endTime = new Date().getTime();
        return endTime-startTime;
	}
	/**
	 * 将目录复制到带时间戳的新目录；目录不存在时只创建该新目录
	 */
	static public void appUpdateByZip(String dir,String zipFile,MLinkBaseActivity ctx){
		String srcDir = BaseActivityCore.getInstance().workPath+"/"+dir;
		// The copy's name appends the current millisecond count directly to dir with no separator,
		// so it sits beside the source directory.
		String desDir = srcDir + System.currentTimeMillis();
		File src = new File(srcDir);
		File des = new File(desDir);
		if (!inWorkPath(src) || !inWorkPath(des)) {
			return;
		}
		if(src.exists()){
			appCopyDir(src, des);
		}else {
			des.mkdirs();
		}
	}
	
	static public long appFileSize(String name){
		// Returns -1 when the path is outside workPath or is found neither on disk nor in assets;
		// otherwise it returns the disk length or the asset stream's available() count.
		long size = -1;
		 File path = new File(BaseActivityCore.getInstance().workPath+"/"+name);
		 if (!inWorkPath(path)) {
		 	return size;
		 }
		 if (path.exists()) {
		 	size = path.length();
		 }else {				
		 	InputStream asset;				
			try {
				asset = BaseApplication.mContext.getAssets().open(name);					
				size = asset.available();
				asset.close();
			} catch (IOException e) {
			}
		}
		 return size;
	}
}
