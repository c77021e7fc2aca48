package com.LansaLix.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with a 256-bit key taken from the SHA-256 of the key text (UTF-8).
 * The ciphertext is a random 16-byte IV followed by the encrypted bytes.
 */
public class AESUtils {

	public static final String DEFAULT_FILE_KEY = "YOUR_DEFAULT_FILE_KEY";

	private static Cipher cipher(int mode, String key, byte[] iv) throws Exception {
		byte[] k = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(iv));
		return c;
	}

	/** The ciphertext of the UTF-8 bytes of content; null on failure. */
	public static byte[] encrypt(String content, String key) {
		try {
			return encrypt(content.getBytes("UTF-8"), key);
		} catch (Exception e) {
			MLLog.e("AESUtils", "encrypt: " + e.getMessage());
			return null;
		}
	}

	/** The ciphertext of the bytes; null on failure. */
	public static byte[] encrypt(byte[] content, String key) {
		try {
			byte[] iv = new byte[16];
			new SecureRandom().nextBytes(iv);
			byte[] body = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(content);
			byte[] out = Arrays.copyOf(iv, 16 + body.length);
			System.arraycopy(body, 0, out, 16, body.length);
			return out;
		} catch (Exception e) {
			MLLog.e("AESUtils", "encrypt: " + e.getMessage());
			return null;
		}
	}

	/** The plain bytes; null when the data or the key is wrong. */
	public static byte[] decrypt(byte[] data, String key) {
		try {
			return cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(data, 16)).doFinal(data, 16, data.length - 16);
		} catch (Exception e) {
			MLLog.e("AESUtils", "decrypt: " + e.getMessage());
			return null;
		}
	}

	/** Decrypts the file srcPath into dstPath: 0 on success, -1 on failure. */
	public static int decryptFile(String key, String srcPath, String dstPath) {
		return cryptFile(false, key, srcPath, dstPath);
	}

	/** Encrypts the file srcPath into dstPath: 0 on success, -1 on failure. */
	public static int encryptFile(String key, String srcPath, String dstPath) {
		return cryptFile(true, key, srcPath, dstPath);
	}

	private static int cryptFile(boolean encrypt, String key, String srcPath, String dstPath) {
		try {
			InputStream is = new FileInputStream(new File(srcPath));
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = is.read(buf)) != -1) {
					bos.write(buf, 0, n);
				}
			} finally {
				is.close();
			}
			byte[] plain = encrypt ? encrypt(bos.toByteArray(), key) : decrypt(bos.toByteArray(), key);
			if (plain == null) {
				return -1;
			}
			FileOutputStream fos = new FileOutputStream(new File(dstPath));
			try {
				fos.write(plain);
			} finally {
				fos.close();
			}
			return 0;
		} catch (Exception e) {
			MLLog.e("AESUtils", "cryptFile: " + e.getMessage());
			return -1;
		}
	}

	/** decryptFile with the default file key. */
	public static boolean decryptFile(String srcPath, String dstPath) {
		return decryptFile(DEFAULT_FILE_KEY, srcPath, dstPath) == 0;
	}
}
