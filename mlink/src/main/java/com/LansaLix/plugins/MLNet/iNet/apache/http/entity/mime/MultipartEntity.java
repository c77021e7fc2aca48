package com.LansaLix.plugins.MLNet.iNet.apache.http.entity.mime;

import com.LansaLix.plugins.MLNet.iNet.apache.http.entity.mime.content.ContentBody;

import org.apache.http.Consts;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.entity.mime.content.StringBody;

/**
 * A multipart/form-data entity: httpmime's MultipartEntity, taking this package's parts and
 * plain text values (UTF-8).
 */
public class MultipartEntity extends HttpEntityWrapper {

	public MultipartEntity() {
		this(HttpMultipartMode.STRICT);
	}

	public MultipartEntity(HttpMultipartMode mode) {
		super(new org.apache.http.entity.mime.MultipartEntity(
				org.apache.http.entity.mime.HttpMultipartMode.valueOf(mode.name())));
	}

	/** body is one of this package's parts, all of which are httpmime parts. */
	public void addPart(String name, ContentBody body) {
		((org.apache.http.entity.mime.MultipartEntity) wrappedEntity).addPart(name,
				(org.apache.http.entity.mime.content.ContentBody) body);
	}

	public void addPart(String name, String value) {
		((org.apache.http.entity.mime.MultipartEntity) wrappedEntity).addPart(name,
				new StringBody(value, ContentType.create("text/plain", Consts.UTF_8)));
	}
}
