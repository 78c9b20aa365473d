/*
 * Checks the settings screen: the update check against the server's version and agents, the
 * download it queues, logout and the agreement page. open asserts the title and the V1.0 version
 * label. The update tests read dialogs, toasts and DownloadManager requests through Robolectric
 * shadows.
 */
package com.ralnotec.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ralnotec.gamebox.GameboxTest;
import com.ralnotec.gamebox.R;
import com.ralnotec.gamebox.network.HttpUrl;
import com.ralnotec.gamebox.util.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingActivityTest extends GameboxTest {

    private SettingActivity open() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("系统设置", ((TextView) setting.findViewById(R.id.navigation_title)).getText().toString());
        assertEquals("V1.0", ((TextView) setting.findViewById(R.id.setting_tv_version)).getText().toString());
        return setting;
    }

    @Test
    public void newerVersionIsDownloadedAndAForeignArchiveIsNotInstalled() throws Exception {
        SettingActivity setting = open();
        setting.findViewById(R.id.setting_rL_versionupdate).performClick();
        // The dialog appears only after the server answers, hence the wait.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("版本更新", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DownloadManager manager = (DownloadManager) setting.getSystemService(Context.DOWNLOAD_SERVICE);
        // Request 0 is the first one queued; its URL and its destination, the 游戏盒子.apk name
        // DownloadManagerUtil uses, are checked.
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        assertEquals(HttpUrl.URL_RELEASE + "files/gamebox-update.apk", shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Download/游戏盒子.apk"));
        // The broadcast carries no download id, and the screen must not start an install for it.
        setting.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(setting).getNextStartedActivity());
    }

    @Test
    public void sameVersionAndRefusedCheckAreToasted() throws Exception {
        SettingActivity setting = open();
        // Version "1" makes the server report the same version as the app, so the check ends in a
        // toast.
        server.data.getAsJsonObject("update").addProperty("version", "1");
        setting.findViewById(R.id.setting_rL_versionupdate).performClick();
        waitFor(() -> "你的版本已经是最新的了".equals(ShadowToast.getTextOfLatestToast()));
        // Dropping the first agent makes the server refuse the check; neither case opens a dialog.
        server.data.getAsJsonArray("agents").remove(0);
        setting.findViewById(R.id.setting_rL_versionupdate).performClick();
        waitFor(() -> "没有这个渠道".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void logoutClearsTheLoginAndCloses() {
        // Logged in before open so logout has something to clear.
        MyApplication.isLogined = true;
        MyApplication.id = "1001";
        SettingActivity setting = open();
        // Logout acts during the click, so the checks follow without a wait.
        setting.findViewById(R.id.btn_logout).performClick();
        assertFalse(MyApplication.isLogined);
        assertEquals("", MyApplication.id);
        assertTrue(setting.isFinishing());
    }

    @Test
    public void agreementShowsTheServersPage() {
        UerAgreementActivity agreement = Robolectric.buildActivity(UerAgreementActivity.class).setup().get();
        assertEquals("用户协议", ((TextView) agreement.findViewById(R.id.agree_navigation_title)).getText().toString());
        // The WebView must have loaded HttpUrl.agreement_url.
        assertEquals(HttpUrl.agreement_url, shadowOf((android.webkit.WebView) agreement.findViewById(R.id.wv_useragreement_navigation)).getLastLoadedUrl());
        agreement.findViewById(R.id.tv_back).performClick();
        assertTrue(agreement.isFinishing());
    }
}
