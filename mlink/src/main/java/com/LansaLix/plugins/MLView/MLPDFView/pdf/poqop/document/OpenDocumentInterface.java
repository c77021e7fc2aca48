/*
 * Lets a component open a document from a Uri and supply its Android Context.
 */
package com.LansaLix.plugins.MLView.MLPDFView.pdf.poqop.document;

import android.content.Context;
import android.net.Uri;

public interface OpenDocumentInterface 
{
	void openDocument(final Uri data);
	Context getContext();
}
