/*
 * Covers logging in and the actions gated on it. The first test tries a wrong and then the right
 * password for player and follows the agreement link. The second test taps comment and share while
 * logged out, then logs in by setting MyApplication's fields directly. It then posts a comment and
 * works the share dialog.
 */
package com.ralnotec.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.ralnotec.gamebox.GameboxTest;
import com.ralnotec.gamebox.R;
import com.ralnotec.gamebox.util.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends GameboxTest {

    @Test
    public void loginChecksThePasswordAndLinksTheAgreement() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_et_username)).setText("player");
        ((EditText) login.findViewById(R.id.login_et_password)).setText("wrong");
        login.findViewById(R.id.login_btn_login).performClick();
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password leaves the static login untouched.
        assertFalse(MyApplication.isLogined);
        ((EditText) login.findViewById(R.id.login_et_password)).setText("123456");
        login.findViewById(R.id.login_btn_login).performClick();
        // Success finishes the login screen and stores id 1001.
        waitFor(login::isFinishing);
        assertTrue(MyApplication.isLogined);
        assertEquals("1001", MyApplication.id);
        // The agreement link still starts its screen on a finishing activity.
        login.findViewById(R.id.login_tv_agreement).performClick();
        assertEquals(UerAgreementActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void commentAndShareWaitForLoginThenWork() throws Exception {
        AppointmentDetailsActivity details = Robolectric.buildActivity(AppointmentDetailsActivity.class, new Intent().putExtra("gid", "1")).setup().get();
        details.findViewById(R.id.gamedetail_iv_comment).performClick();
        details.findViewById(R.id.gamedetail_iv_share).performClick();
        // getNextStartedActivity returns intents in start order, so these two match the comment
        // tap and then the share tap.
        assertEquals(LoginActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        // Logging in here means setting the static fields the screen reads.
        MyApplication.isLogined = true;
        MyApplication.id = "1001";
        details.findViewById(R.id.gamedetail_iv_comment).performClick();
        // The write screen is built from the intent the details screen started, so it gets the
        // same extras.
        WriteCommentsActivity write = Robolectric.buildActivity(WriteCommentsActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        ((EditText) write.findViewById(R.id.comment_et_content)).setText("新区好热闹");
        write.findViewById(R.id.comment_btn_send).performClick();
        waitFor(write::isFinishing);
        ViewPager pager = (ViewPager) details.findViewById(R.id.vp_game_details);
        pager.setCurrentItem(4);
        // The comments page, index 4, shows the earlier and the new comment joined by a blank
        // line.
        waitFor(() -> shows(pager, "player：好玩！\n\nplayer：新区好热闹"));

        // Share is tapped only once the details have loaded.
        waitFor(() -> !((android.widget.TextView) details.findViewById(R.id.navigation_title)).getText().toString().isEmpty());
        details.findViewById(R.id.gamedetail_iv_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.invate_cancel).performClick();
        // Cancel closes the dialog; the next tap builds a fresh one, read again through
        // getLatestDialog.
        assertFalse(share.isShowing());
        details.findViewById(R.id.gamedetail_iv_share).performClick();
        share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.invate_qq).performClick();
        assertFalse(share.isShowing());
        // QQ also closes the dialog and ends in a toast posted later, hence the wait.
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
