/*
 * The README's start: plays the host's part under Robolectric. It starts the stand-in server,
 * creates the app, starts the launcher (SplishActivity), lets its 3-second timer pass, starts the
 * screen the splash hands over to, and prints what that screen shows.
 */
package gameboxserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnotec.gamebox.network.HttpUrl;
import com.ralnotec.gamebox.ui.SplishActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        GameServer server = new GameServer(okhttp3.HttpUrl.get(HttpUrl.URL_RELEASE).port());
        Activity splash = Robolectric.buildActivity(SplishActivity.class).setup().get();
        System.out.println("Started " + splash.getClass().getSimpleName() + "; waiting 3 s");
        Thread.sleep(3200);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash finished: " + splash.isFinishing() + "; it opened " + next.getComponent().getShortClassName());
        Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("The screen in front shows:");
        print(home.getWindow().getDecorView());
        server.stop();
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
