/*
 * Sets up process-wide state once at start: the application context, the device's ANDROID_ID in
 * imei and Fresco's image pipeline. It sits alongside static login fields that any screen can read
 * or reset.
 */
package com.ralnotec.gamebox.util;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * The app: keeps the device's and the user's state that every screen reads.
 */
public class MyApplication extends Application {
    public static Context context;
    /**
     * The kind of device the server is told of: 1 for Android.
     */
    public static String phoneType = "1";
    /**
     * The game this box is published for; 0 for the box itself.
     */
    public static String gameId = "0";
    public static String imei;
    public static boolean isLogined = false;
    public static String id = "";

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Fresco has to be initialised before any Fresco-backed view is inflated, and onCreate
        // runs before any screen.
        Fresco.initialize(this);
    }

    /**
     * Resets both login fields together, so after logout an empty id goes with isLogined false;
     * the tests call it before each case.
     */
    public static void logout() {
        isLogined = false;
        id = "";
    }
}
