/*
 * Boots the app for Robolectric: it puts SoLoader in test mode and clears Fresco's static state
 * before MyApplication's own onCreate runs.
 */
package com.ralnotec.gamebox.util;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;

/**
 * Robolectric's stand-in for MyApplication: Fresco's native loader can't start on the JVM, so it
 * is put in test mode first.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        Fresco.shutDown();
        super.onCreate();
    }
}
