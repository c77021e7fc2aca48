/*
 * Loads the native vudroid library, and a static flag makes later calls skip the load.
 */
package com.LansaLix.plugins.MLView.MLPDFView.pdf.poqop.document;

public class VuDroidLibraryLoader
{
	private static boolean alreadyLoaded = false;

	public static void load()
	{
		if (!alreadyLoaded)
		{
			System.loadLibrary("vudroid");
			alreadyLoaded = true;
		}
	}
}
