/*
 * Runs SplishActivity under Robolectric and checks which activities the splash starts, and when.
 * GameboxTest supplies the server whose registrations set the first test reads. Each test builds a
 * fresh activity with setup(), which takes it through create, start and resume, then reads the
 * started intents from its shadow. The timer cases wait out three seconds with a real Thread.sleep
 * and then idle the main looper so that posted callbacks run, so each of them takes at least 3.1
 * seconds. The push case sends the broadcast that a JPush custom message arrives as, and reads the
 * toast that follows.
 */
package com.ralnotec.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.ralnotec.gamebox.GameboxTest;
import com.ralnotec.gamebox.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

public class SplishActivityTest extends GameboxTest {

    @Test
    public void splashRegistersForPushAndOpensHomeAfterThreeSeconds() throws Exception {
        final ActivityController<SplishActivity> controller = Robolectric.buildActivity(SplishActivity.class).setup();
        final SplishActivity splash = controller.get();
        String registrationId = JPushInterface.getRegistrationID(splash);
        // The JPushInterface stub returns an empty id until init has run, so a non-empty id shows
        // that init ran during setup.
        assertTrue(!registrationId.isEmpty());
        // GameServer adds the registration_id parameter of a jpush call to registrations, so this
        // holds only once the id has been sent to the server.
        waitFor(() -> server.registrations.contains(registrationId));
        ImageView promo = (ImageView) splash.findViewById(R.id.activity_splish_simpledraweeview);
        waitFor(() -> promo.getDrawable() != null);
        // 3100 ms outlasts the three-second timer by 100 ms.
        Thread.sleep(3100);
        waitFor(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void tappingTheImageOpensHomeThenThePromoGame() throws Exception {
        SplishActivity splash = Robolectric.buildActivity(SplishActivity.class).setup().get();
        // The half-second sleep and the idle let main-looper work posted from other threads run
        // before the click.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        splash.findViewById(R.id.activity_splish_simpledraweeview).performClick();
        // the started activities come back newest first: the details lie on top of the home
        Intent details = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppointmentDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1", details.getStringExtra("gid"));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void skipOpensHomeAtOnceAndCancelsTheTimer() throws Exception {
        SplishActivity splash = Robolectric.buildActivity(SplishActivity.class).setup().get();
        splash.findViewById(R.id.tv_jump).performClick();
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The MainActivity intent has already been taken above, so after waiting past the timer
        // any further start would make the assertNull fail, which shows that the skip stopped the
        // timer.
        Thread.sleep(3100);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void backBeforeThreeSecondsOpensNothing() throws Exception {
        ActivityController<SplishActivity> controller = Robolectric.buildActivity(SplishActivity.class).setup();
        controller.get().onBackPressed();
        // The activity is destroyed right after back, so the check below catches any start the
        // timer makes after the activity's end.
        controller.pause().stop().destroy();
        Thread.sleep(3100);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void pushMessageShowsWhileSplashIsInFront() throws Exception {
        SplishActivity splash = Robolectric.buildActivity(SplishActivity.class).setup().get();
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        push.putExtra(JPushInterface.EXTRA_MESSAGE, "新服开启");
        push.putExtra(JPushInterface.EXTRA_EXTRA, "");
        splash.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        // An empty EXTRA_EXTRA adds no extras line, so the toast is "message : " followed by the
        // text and a newline.
        assertEquals("message : 新服开启\n", ShadowToast.getTextOfLatestToast());
        // The same intent is sent again with a JSON extra, which appends an "extras : " line after
        // the message line.
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"gid\":\"1\"}");
        splash.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("message : 新服开启\nextras : {\"gid\":\"1\"}\n", ShadowToast.getTextOfLatestToast());
    }
}
