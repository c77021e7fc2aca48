/*
 * Multipart request body that reports upload progress. writeTo wraps the destination stream in a
 * CountingOutputStream, which forwards each write and tells the ProgressMessageHandler the
 * entity's total length and the bytes written so far. Once that handler is canceled, later writes
 * are skipped.
 */
package com.LansaLix.plugins.MLNet.iNet.async;

import com.LansaLix.plugins.MLNet.iNet.apache.http.entity.mime.HttpMultipartMode;
import com.LansaLix.plugins.MLNet.iNet.apache.http.entity.mime.MultipartEntity;
import com.LansaLix.plugins.MLNet.iNet.implRespHandler.ProgressMessageHandler;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class CommonMultiPartEntity extends MultipartEntity {

	private final ProgressMessageHandler responseHandler;

	public CommonMultiPartEntity(ProgressMessageHandler responseHandler) {
		super();
		this.responseHandler = responseHandler;
	}

	public CommonMultiPartEntity(final HttpMultipartMode mode,ProgressMessageHandler responseHandler) {
		super();
		this.responseHandler = responseHandler;
	}

	public CommonMultiPartEntity(HttpMultipartMode mode, final String boundary,
			final Charset charset,ProgressMessageHandler responseHandler) {
		super();
		this.responseHandler = responseHandler;
	}

	/**
	 * Counts the bytes passed to the wrapped stream; transferred is cumulative for the stream's
	 * lifetime.
	 */
	public static class CountingOutputStream extends FilterOutputStream {

		private final ProgressMessageHandler listener;
		private long transferred;
		private final MultipartEntity multiPartentity;

		public CountingOutputStream(MultipartEntity multiPartentity,
				OutputStream out, ProgressMessageHandler listener) {
			super(out);
			this.listener = listener;
			this.transferred = 0;
			this.multiPartentity = multiPartentity;
		}

		/**
		 * Overriding the array form avoids FilterOutputStream's byte-at-a-time default; with a
		 * 1000-byte entity, writes of 600 then 400 report (1000, 600) and then (1000, 1000).
		 */
		public void write(byte[] b, int off, int len) throws IOException {
			// When canceled, the bytes are neither written nor counted.
			if(!listener.isCanced)
			{
				out.write(b, off, len);
				this.transferred += len;
				listener.sendProgressMessage(multiPartentity.getContentLength(),
						this.transferred);
			}
		}

		public void write(int b) throws IOException {
			if(!listener.isCanced)
			{
				out.write(b);
				this.transferred++;
				listener.sendProgressMessage(multiPartentity.getContentLength(),
						this.transferred);
			}
		}
	}
	
    @Override
    public void writeTo(final OutputStream outstream) throws IOException {
        // A new counting wrapper is built on each call, so transferred starts from zero every time
        // the entity is written.
        super.writeTo(new CountingOutputStream(this,outstream, responseHandler));
    }

}
