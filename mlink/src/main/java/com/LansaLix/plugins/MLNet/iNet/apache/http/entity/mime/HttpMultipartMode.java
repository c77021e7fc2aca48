/*
 * Lists the two multipart modes, STRICT and BROWSER_COMPATIBLE, that the multipart entity
 * constructors accept.
 */
package com.LansaLix.plugins.MLNet.iNet.apache.http.entity.mime;

public enum HttpMultipartMode {
  STRICT, 
  BROWSER_COMPATIBLE
}
