/*
 * Static helper that returns the absolute path of the primary external storage directory.
 */
package com.mivara.pls.util;

import android.os.Environment;

public class StorageUtils {

    /**
     * 外部存储根目录。
     */
    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
