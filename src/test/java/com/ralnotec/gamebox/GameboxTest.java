/*
 * Base for the screen tests: before each test it starts a GameServer on the port of
 * HttpUrl.URL_RELEASE so the app's requests reach it, and it resets the static login. After each
 * test it stops the server. Tests read results through shows, a recursive text search, and
 * waitFor, which polls a condition while pumping the main looper.
 */
package com.ralnotec.gamebox;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnotec.gamebox.network.HttpUrl;
import com.ralnotec.gamebox.util.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import gameboxserver.GameServer;

/**
 * Runs each test against a fresh stand-in server, logged out.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameboxTest {
    protected GameServer server;

    @Before
    public void startServer() throws Exception {
        server = new GameServer(okhttp3.HttpUrl.get(HttpUrl.URL_RELEASE).port());
        // MyApplication's login fields are static, so without this reset a login from one test
        // could carry into the next.
        MyApplication.logout();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * True when a shown TextView in root holds text.
     */
    protected static boolean shows(View root, String text) {
        if (root instanceof TextView) {
            // isShown also needs every ancestor visible, and the match is exact: a text with a
            // trailing space does not match.
            return root.isShown() && text.equals(((TextView) root).getText().toString());
        }
        // A view that is neither a TextView nor a ViewGroup ends the loop at once and gives false.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (shows(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the main thread until done holds, for 10 s at most.
     */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // done is checked first, so a condition that already holds returns without pumping.
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // idle runs tasks posted to the main looper, such as toasts posted from network
            // threads; the sleep gives background threads time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
