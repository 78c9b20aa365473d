/*
 * Checks for and deletes apk files, looking them up by name in the public Downloads folder.
 */
package com.ralnotec.gamebox.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The apk files in the public Downloads folder.
 */
public class StorageApkUtil {
    /**
     * ".apk" is appended to name, so "1" tests for Downloads/1.apk.
     */
    public static boolean isApkExit(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name + ".apk").exists();
    }

    public static boolean deleteFile(File file, Context context) {
        // Returns File.delete's result, which is false when nothing was removed.
        return file.delete();
    }
}
