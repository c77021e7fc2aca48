package com.LansaLix.plugins.MLNet.iNet.implRespHandler;

/**
 * Bytes moved so far and in all, for a progress message.
 */
public class ProgressValue {

	private final long downloadedSize;
	private final long totalSize;

	public ProgressValue(long downloadedSize, long totalSize) {
		this.downloadedSize = downloadedSize;
		this.totalSize = totalSize;
	}

	public long getDownloadedSize() {
		return downloadedSize;
	}

	public long getTotalSize() {
		return totalSize;
	}
}
