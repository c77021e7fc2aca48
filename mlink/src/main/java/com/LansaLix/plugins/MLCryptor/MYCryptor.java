/*
 * Static helpers for MD5 hashing, Base64, AES on strings and files, and URL, Unicode and numeric
 * character encodings. Text is converted with UTF-8, and file paths are resolved under
 * BaseActivityCore's workPath. Most failures are caught and printed, so callers get null, "" or
 * false instead of an exception.
 */
package com.LansaLix.plugins.MLCryptor;

import com.LansaLix.base.BaseActivityCore;
import com.LansaLix.core.MLinkBaseActivity;
import com.LansaLix.utils.AESUtils;
import com.LansaLix.utils.BaseUtils;
import com.LansaLix.utils.MLLog;
import com.LansaLix.utils.Md5Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MYCryptor {
	
	/**
	 * A null input gives ""; an encoding or algorithm failure gives null. Otherwise the digest
	 * goes through appByteToString to become 32 lowercase hex characters.
	 */
	public static String toMD5(String keyStr)  {
		if (keyStr == null) {
			return "";
		}
		String newstr = null;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");

			byte[] rawBytes=keyStr.getBytes("UTF-8");
			newstr = appByteToString(md5.digest(rawBytes));
		} catch (NoSuchAlgorithmException ex) {
			ex.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return newstr;
	}
	
	/**
	 * Same hex digest, taken over raw bytes with no charset conversion.
	 */
	public static String MD5(byte[] keyStr) {
		String newstr = null;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			newstr = appByteToString(md5.digest(keyStr));
		} catch (NoSuchAlgorithmException ex) {
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newstr;
	}
	
	/**
	 * Encodes the UTF-8 bytes of the string with MYBase64.
	 */
	public static String base64Encode(String sourceStr) {
		String endcodeStr = null;
		try {
			byte[] strb64=sourceStr.getBytes("UTF-8");
			endcodeStr = MYBase64.encode(strb64);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}		
		return endcodeStr;
	}
	
	/**
	 * Reverses base64Encode: Base64 to bytes, then UTF-8 to text.
	 */
	public static String base64Decode(String sourceStr) {
		byte[] strb64=MYBase64.decode(sourceStr);
		String endcodeStr = null;
		try {
			endcodeStr=new String(strb64,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return endcodeStr;
	}
	
	/**
	 * Base64-encodes the AESUtils ciphertext so the result is text; AESDecode reverses both steps.
	 */
	public static String AESEncode(String preEncodeStr,String keyString) {
		byte[] encryStrb=AESUtils.encrypt(preEncodeStr, keyString);
		return MYBase64.encode(encryStrb);
		
	}
	
	public static String AESDecode(String decEndcodeStr,String keyString) {
		
		byte[] decStrb64=MYBase64.decode(decEndcodeStr);
		byte[] resultBytes = AESUtils.decrypt(decStrb64, keyString);
		String result = null;
		try {
			result = new String(resultBytes, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Reads from the workPath file when one exists and falls back to bundled assets only when the
	 * path is missing. If the path exists but is a directory, is stays null and the method returns
	 * null.
	 */
	public static String base64File(String pathName, MLinkBaseActivity act) {
		InputStream is = null;
		String result = null;
		try {
			File pathFile = new File(BaseActivityCore.getInstance().workPath
                    + "/" + pathName);
			if (pathFile.exists()) {
				if (pathFile.isFile()) {
					is = new FileInputStream(pathFile);
				}
			} else {
				// fall back to the bundled assets
				is = act.getAssets().open(pathName);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			MLLog.d("luaNative", "文件编码不正确");
		}

		if (is == null) {
			return null;
		}

		byte[] temp;
		try {
			// The stream is read to its end, since available() and one read may give only a part.
			temp = BaseUtils.read(is);
			return MYBase64.encode(temp);
		} catch (Exception e) {
			MLLog.d("luaNative", "文件编码不正确");
		}
		return result;
	}
	
	/**
	 * OR-ing with 0x100 forces three hex digits, and substring(1) keeps the last two. For example,
	 * byte -1 becomes 0x1FF, then "1ff", then "ff"; byte 5 becomes "105", then "05".
	 */
	public static String appByteToString(byte[] src) {
		StringBuffer sb = new StringBuffer();
		for (byte element : src) {
			sb.append(Integer.toHexString((int) element & 0xFF | 0x100)
					.substring(1));
		}
		return sb.toString();
	}

	/**
	 * Decrypts a file under the work path, using a default key when none is given.
	 * @param filekey
	 * @param sourceFilePath
	 * @param destFilePath
	 * @return the result code of AESUtils.decryptFile
	 */
	public static int decryptFile(String filekey,String sourceFilePath,String destFilePath) {
		// Both paths are relative to workPath. When the source exists, the destination's parent
		// directories and an empty file are created first, and AESUtils then decrypts with the
		// key.
		String sourceFilePaths = BaseActivityCore.getInstance().workPath
				+ '/' + sourceFilePath;
		String destFilePaths = BaseActivityCore.getInstance().workPath
				+ '/' + destFilePath;
		// A fixed default key is substituted for a null or empty filekey.
		if (filekey == null || "".equals(filekey)) {
			filekey = "YOUR_DEFAULT_FILE_KEY";
		}
		File inFile = new File(sourceFilePaths);
		File outFile = new File(destFilePaths);
		if (inFile.exists() && inFile.isFile()) {// 看看此文件是否存在
			if (!outFile.getParentFile().exists()) {
				outFile.getParentFile().mkdirs();
			}
			try {
				outFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return AESUtils.decryptFile(filekey, sourceFilePaths, destFilePaths);	
	}
	
	/**
	 * Returns false without calling AESUtils when the source is missing or is not a regular file.
	 */
	public static boolean decryptFile(String sourceFilePath,String destFilePath) {
		
		String sourceFilePaths = BaseActivityCore.getInstance().workPath
				+ '/' + sourceFilePath;
		String destFilePaths = BaseActivityCore.getInstance().workPath
				+ '/' + destFilePath;
		boolean isSuc = false;
		File inFile = new File(sourceFilePaths);
		File outFile = new File(destFilePaths);
		if (inFile.exists() && inFile.isFile()) {// 看看此文件是否存在
			if (!outFile.getParentFile().exists()) {
				outFile.getParentFile().mkdirs();
			}
			try {
				outFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			isSuc = AESUtils.decryptFile(sourceFilePaths, destFilePaths);
		}
		return isSuc;
	}
	
	/**
	 * Returns "" when the file is missing or hashing throws.
	 */
	public static String MD5File(String pathName) {
		File pathFile = new File(BaseActivityCore.getInstance().workPath
				+ "/" + pathName);
		if (pathFile.exists()) {
			try {
				return Md5Utils.getFileMD5String(pathFile);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return "";
	}
	
	public static boolean AESEncodeFile(String preEncodeFile,String saveEncodeFile, String key) {
		File pathFile = new File(BaseActivityCore.getInstance().workPath
				+ "/" + preEncodeFile);
		if (pathFile.exists()) {
		} else {
			return false;
		}
		return AESUtils.encryptFile(key, pathFile.getPath(), BaseActivityCore.getInstance().workPath + "/" + saveEncodeFile) == 0;
	}
	
	/**
	 * The argument is treated as Base64 ciphertext text, not as a path; the steps match AESDecode.
	 */
	public static String AESDecodeFile(String preDecodeFile,String keyString) {
		byte[] decStrb64=MYBase64.decode(preDecodeFile);
		byte[] resultBytes = AESUtils.decrypt(decStrb64, keyString);
		String result = null;
		try {
			result = new String(resultBytes, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Uses form encoding in UTF-8, so a space becomes "+".
	 */
	public static String getURLEncoder(String url) {
		String result = null;
		try {
			result = URLEncoder.encode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result ;
	}
	
	/**
	 * Reverses getURLEncoder; "+" decodes back to a space.
	 */
	public static String getURLDecoder(String url) {
		String result = null;
		try {
			result = URLDecoder.decode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result ;
	}
	
	/**
	 * Delegates to MYUnicode.escape.
	 */
	public static String getUnicodeEncoder(String gbString) {
		return MYUnicode.escape(gbString);
	}
	
	/**
	 * Writes each UTF-16 char's numeric value, separated by ";". For example, "AB" gives "65;66",
	 * and an empty string gives "".
	 */
	public static String getASCIIEncoder(String value) {
		StringBuffer sbu = new StringBuffer();
		char[] chars = value.toCharArray(); // 将字符串转为字符数组
		for (int i = 0; i < chars.length; i++) {
			if (i != chars.length - 1) {
				sbu.append((int) chars[i]).append(";");
			} else {
				sbu.append((int) chars[i]);
			}
		}
		return sbu.toString();
	}
    
    
}
