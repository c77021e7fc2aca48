/*
 * Upload handler whose empty onProgress ignores progress unless a subclass overrides it.
 */
package com.LansaLix.plugins.MLNet.iNet.implRespHandler;

public class FileUploadMessageHandler extends ProgressMessageHandler {

	@Override
	public void onProgress(long downloadedSize, long totalSize) {}

}
