/*
 * Contract for one multipart body part: it writes its bytes to a given stream and reports a file
 * name, on top of the content description it inherits.
 */
package com.LansaLix.plugins.MLNet.iNet.apache.http.entity.mime.content;

import java.io.IOException;
import java.io.OutputStream;

public abstract interface ContentBody
  extends ContentDescriptor
{
  public abstract void writeTo(OutputStream paramOutputStream)
    throws IOException;
  
  public abstract String getFilename();
}
