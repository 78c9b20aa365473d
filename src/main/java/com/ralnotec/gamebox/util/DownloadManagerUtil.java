/*
 * Queues a download of an apk into the public Downloads folder through the system DownloadManager,
 * reached through a lazily made shared instance. The returned id names the queued download, so a
 * caller can match it against the manager's completion broadcast.
 */
package com.ralnotec.gamebox.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * Downloads the box's own update through Android's DownloadManager.
 */
public class DownloadManagerUtil {
    private static DownloadManagerUtil mInstance;

    /**
     * synchronized so two threads calling at once cannot both see null and each build an instance.
     */
    public static synchronized DownloadManagerUtil getInstance() {
        if (mInstance == null) {
            mInstance = new DownloadManagerUtil();
        }
        return mInstance;
    }

    /**
     * Saves url as 游戏盒子.apk in the public Downloads folder; returns the download's id.
     */
    public long downloadAPK(String url, Context context) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "游戏盒子.apk");
        request.setMimeType("application/vnd.android.package-archive");
        // The notification shows while the download runs and stays after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        return ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
