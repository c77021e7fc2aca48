package com.LansaLix.plugins.MLNet.iNet.apache.http.entity.mime.content;

import java.io.InputStream;

/**
 * A body part read from a stream: httpmime's InputStreamBody.
 */
public class InputStreamBody extends org.apache.http.entity.mime.content.InputStreamBody implements ContentBody {

	public InputStreamBody(InputStream in, String mimeType, String filename) {
		super(in, mimeType, filename);
	}
}
