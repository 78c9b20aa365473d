/*
 * Stateless static helpers for activities. They read this app's resources and package info, colour
 * the status bar, and use PackageManager and the system installer to check, install or open other
 * packages. Each takes the Context it needs and keeps nothing.
 */
package com.ralnotec.gamebox.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Window;
import android.view.WindowManager;

import com.ralnotec.gamebox.R;

import java.io.File;

public class APPUtil {

    /**
     * The agent (channel) this build is published by.
     */
    public static String getAgentId(Context context) {
        return context.getString(R.string.agent_id);
    }

    /**
     * Colours the status bar as the app's title bars.
     */
    public static void settoolbar(Window window, Activity activity) {
        // setStatusBarColor takes effect only when the window draws the system bar backgrounds, so
        // this flag comes first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimary));
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to an empty name.
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to 0.
            return 0;
        }
    }

    /**
     * Hands the apk to the installer through the manifest's FileProvider.
     */
    public static void installApk(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority must match the FileProvider declared in the manifest: the package name
        // plus ".fileprovider".
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk), "application/vnd.android.package-archive");
        // Read permission lets the installer open the content URI, and NEW_TASK lets a
        // non-activity context start it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isAPPInstalled(Context context, String packageName) {
        try {
            // A missing package throws here and is reported below as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isApkFileExit(String path) {
        // A null path counts as missing.
        return path != null && new File(path).exists();
    }

    public static void openOtherApp(Context context, String packageName) {
        context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
    }
}
