/*
 * Saves a response body to a file, reporting progress and then the file's absolute path.
 * handleSuccessMessage streams the entity into the destination file in 10240-byte chunks and posts
 * a progress message after each chunk. On completion it sends a success-OK message, which
 * handleMessage turns into onSuccess(path). Without a destination file, it writes into an MSMTemp
 * folder on external storage, using the given name or a timestamped one.
 */
package com.LansaLix.plugins.MLNet.iNet.implRespHandler;

import android.os.Environment;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.apache.http.HttpEntity;

public class FileDownloadMessageHandler extends ProgressMessageHandler {

	public static final int BUFFER_SIZE = 10240;
	public static final String TMP_FOLDER = "MSMTemp";
	/**
	 * Set from the constructor or chosen on the first download, then reused by later calls on the
	 * same object.
	 */
	private File mDstFilePath;
	String filename;
	
	public FileDownloadMessageHandler(){
		
	}

	public FileDownloadMessageHandler(String filename,File saveDstFile){
		this.mDstFilePath = saveDstFile;
		this.filename = filename;
	}

	public void onSuccess(String fileAbsolutePath) {}
	

	@Override
	protected void handleMessage(Message msg) {
		if(msg.what==SUCCESS_OK_MESSAGE){
			onSuccess((String) msg.obj);
		}else{
			super.handleMessage(msg);
		}
	}

	@Override
	protected void handleSuccessMessage(HttpEntity response) {
		InputStream inputStream = null;
		FileOutputStream fileOutput = null;
		try {
			inputStream = response.getContent();
			long totalSize = response.getContentLength();
			long downloadedSize = 0;

			byte[] buffer = new byte[BUFFER_SIZE];
			int bufferLength = 0;

			if (this.mDstFilePath == null) {
				String status = Environment.getExternalStorageState();
				// External storage must be mounted; otherwise a failure is sent and nothing is
				// written.
				if (!status.equals(Environment.MEDIA_MOUNTED)) {
					sendFailureMessage(new Exception("SD卡状态不正常"),
							"SD卡状态不正常");
					return;
				}
				File tmpFile = new File(Environment
						.getExternalStorageDirectory(), TMP_FOLDER);
				if (!tmpFile.exists()) {
					tmpFile.mkdirs();
				}
				Random random = new Random();
				// Digits and the minus sign are not pattern letters, so the random value, which
				// ranges from -99 to 99, is copied into the name as literal text.
				SimpleDateFormat df = new SimpleDateFormat(
						"yyyy-MM-dd_hh-mm-ss_" + random.nextInt() % 100);
				if (this.filename == null)
					this.filename = df.format(new Date());
				this.mDstFilePath = new File(tmpFile, this.filename);
			}
			fileOutput = new FileOutputStream(this.mDstFilePath);
			// Stops at end of stream, and also on a zero-length read.
			while ((bufferLength = inputStream.read(buffer)) > 0) {
				// On cancel it returns without a success or failure message; finally still closes
				// both streams, and the partial file remains.
				if(isCanced())
					return;
				
				fileOutput.write(buffer, 0, bufferLength);
				downloadedSize += bufferLength;
				// Progress is queued through sendMessage here; totalSize is negative when the
				// server gives no length.
				Message msg = obtainMessage(PROGRESS_MESSAGE,
						new ProgressValue(downloadedSize, totalSize));
				super.sendMessage(msg);
			}
			fileOutput.flush();
			sendSuccessOKMessage(this.mDstFilePath.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
			sendFailureMessage(e, e.getMessage());
		} finally {
			try {
				if (inputStream != null)
					inputStream.close();
				if (fileOutput != null) {
					fileOutput.flush();
					fileOutput.close();
				}
			} catch (Exception e) {
			}
		}
	}
}
