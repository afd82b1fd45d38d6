package com.zenbefen.android.util;

import android.content.Context;

import java.io.File;

/**
 * Where the app writes its own files (recordings, captured media).
 */
public class StorageUtils {

    /**
     * The app's external files directory, or its cache directory when no external storage is
     * available; created if missing. The returned path ends with "/".
     */
    public static String getPath(Context context) {
        File dir = null;
        try {
            dir = context.getExternalFilesDir(null);
        } catch (Exception e) {
            dir = null;
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String path = dir.getAbsolutePath();
        return path.endsWith("/") ? path : path + "/";
    }
}
