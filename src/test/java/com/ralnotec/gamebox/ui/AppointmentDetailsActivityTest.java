/*
 * Drives the game details screen against the server's three games: "1" can be downloaded, "2" can
 * only be reserved and "3" has no download address. open sets the static login and, if asked,
 * storage permission before building the screen. It then waits until the title is filled, which
 * marks the details as loaded. Each test taps views and waits for labels, toasts or started
 * intents.
 */
package com.ralnotec.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okserver.OkDownload;
import com.ralnotec.gamebox.GameboxTest;
import com.ralnotec.gamebox.R;
import com.ralnotec.gamebox.util.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AppointmentDetailsActivityTest extends GameboxTest {

    private AppointmentDetailsActivity details;

    /**
     * The cast means id must name a TextView.
     */
    private String text(int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    /**
     * Opens the game gid, logged in or not, with storage permission or not, once it has loaded.
     */
    private void open(String gid, boolean logined, boolean permitted) throws Exception {
        // Set before the screen is built, so its clicks see the wanted login state.
        MyApplication.isLogined = logined;
        MyApplication.id = logined ? "1001" : "";
        // Once granted, the permission stays for the rest of the test, even for a later open with
        // permitted false.
        if (permitted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        details = Robolectric.buildActivity(AppointmentDetailsActivity.class, new Intent().putExtra("gid", gid)).setup().get();
        waitFor(() -> !text(R.id.navigation_title).isEmpty());
    }

    private void clickDownload() {
        details.findViewById(R.id.text_download).performClick();
    }

    @Test
    public void releasedGameLoadsDownloadsWithPauseAndResumeAndIsListed() throws Exception {
        open("1", true, true);
        assertEquals("烈焰传奇", text(R.id.navigation_title));
        assertEquals("首区开服时间：2026-12-01 10:00", text(R.id.detail_severtime));
        assertEquals("点击加入烈焰传奇玩家群:612345678", text(R.id.tv_gamedetail_customerqqgroup));
        // The background picture gets its own wait, as it may arrive after the title.
        waitFor(() -> ((ImageView) details.findViewById(R.id.game_detail_background)).getDrawable() != null);
        waitFor(() -> shows(details.findViewById(R.id.vp_game_details), "烈焰传奇是一款经典的热血传奇类游戏。"));
        assertEquals("下载", text(R.id.text_download));
        // Three taps walk the download states: the first starts it and shows progress text, the
        // second pauses to 继续下载, and the third resumes until 安装.
        clickDownload();
        waitFor(() -> text(R.id.text_download).startsWith("已下载"));
        clickDownload();
        waitFor(() -> text(R.id.text_download).equals("继续下载"));
        clickDownload();
        waitFor(() -> text(R.id.text_download).equals("安装"));
        // A finished download starts an ACTION_VIEW with a content: URI, the install request.
        Intent install = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content", install.getData().getScheme());
        // The finished file must hold 256 × 1024 = 262144 bytes; the OkDownload task is keyed by
        // the gid "1".
        assertEquals(256 * 1024, new java.io.File(OkDownload.getInstance().getTask("1").progress.filePath).length());
        details.findViewById(R.id.gamedetail_iv_download).performClick();
        Intent list = shadowOf(details).getNextStartedActivity();
        GameDownloadActivity downloads = Robolectric.buildActivity(GameDownloadActivity.class, list).setup().get();
        // The finished game's row reads the name, four spaces and 已完成.
        assertTrue(shows(downloads.getWindow().getDecorView(), "烈焰传奇    已完成"));
        // OkDownload is a process-wide singleton, so the task is removed to keep it out of later
        // tests.
        OkDownload.getInstance().removeTask("1");
    }

    @Test
    public void tabsAndSlidersFollowTapsAndSwipes() throws Exception {
        open("1", false, false);
        details.findViewById(R.id.tv_3).performClick();
        ViewPager pager = (ViewPager) details.findViewById(R.id.vp_game_details);
        // Tab ids count from 1 and pages from 0, so tv_3 selects page 2 and moves the slider from
        // tab 1 to tab 3.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, details.findViewById(R.id.v_slider_3).getVisibility());
        assertEquals(View.INVISIBLE, details.findViewById(R.id.v_slider_1).getVisibility());
        waitFor(() -> shows(pager, "新手礼包：元宝x100，经验药水x5"));
        // Changing the page directly, as a swipe does, must move the slider and the highlight to
        // tab 5.
        pager.setCurrentItem(4);
        assertEquals(View.VISIBLE, details.findViewById(R.id.v_slider_5).getVisibility());
        assertEquals(View.INVISIBLE, details.findViewById(R.id.v_slider_3).getVisibility());
        // The highlight is #ec3a3e, the same colour CircleBarView uses for progress.
        assertEquals(0xffec3a3e, ((TextView) details.findViewById(R.id.tv_5)).getCurrentTextColor());
        waitFor(() -> shows(pager, "player：好玩！"));
    }

    @Test
    public void upcomingGameIsReservedAndStaysReserved() throws Exception {
        open("2", true, false);
        assertEquals("预约", text(R.id.text_download));
        clickDownload();
        waitFor(() -> text(R.id.text_download).equals("已预约"));
        // A second, fresh screen also shows 已预约, so the reservation is kept beyond the activity
        // that made it.
        open("2", true, false);
        waitFor(() -> text(R.id.text_download).equals("已预约"));
    }

    @Test
    public void downloadNeedsLoginPermissionAndAnAddress() throws Exception {
        // Each open builds a new screen, so one test checks three cases: refused permission gives
        // a toast, a logged-out user is sent to LoginActivity, and game 3 toasts that it cannot be
        // downloaded.
        open("1", true, false);
        clickDownload();
        waitFor(() -> "用户关闭权限申请".equals(ShadowToast.getTextOfLatestToast()));
        open("1", false, true);
        clickDownload();
        assertEquals(LoginActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        open("3", true, true);
        clickDownload();
        waitFor(() -> "该游戏暂未开放下载".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void qqLineWithoutQqSaysSo() throws Exception {
        open("1", false, false);
        // With checkActivities on, starting an intent that no installed activity handles throws
        // ActivityNotFoundException, which makes the QQ-group tap take its no-QQ path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        details.findViewById(R.id.ll_2).performClick();
        assertEquals("未安装手机qq或群号异常", ShadowToast.getTextOfLatestToast());
    }
}
