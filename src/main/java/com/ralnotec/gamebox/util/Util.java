/*
 * Small helpers for screens: a toast that can be requested from any thread, an explicit activity
 * start, and a blocking image fetch that returns null on failure.
 */
package com.ralnotec.gamebox.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;

public class Util {
    /**
     * Shows msg from any thread: the toast is made on the main thread.
     */
    public static void toast(final Context context, final String msg) {
        // Because of the post, the toast appears on a later turn of the main looper, never before
        // toast returns, even when it is called on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void skip(Activity activity, Class<?> cls) {
        // The intent is explicit and carries no extras.
        activity.startActivity(new Intent(activity, cls));
    }

    /**
     * Loads the picture at url; null when it can't be had. Not for the main thread.
     */
    public static Bitmap netPicToBmp(String url) {
        // try-with-resources closes the stream on every path; a bad URL, a network error or data
        // BitmapFactory cannot decode all end as null.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
