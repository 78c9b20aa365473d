/*
 * Runs a settings screen that shows the installed version and offers logout and an update check.
 * Tapping the update row asks the server for update info. If the reply's flag is "1", it deletes
 * any earlier downloaded APK, compares the server's version with the installed version code, and
 * offers a download. Confirming starts the download and registers a completion receiver once. When
 * a download completes, the APK at a fixed path is installed only if its package name and
 * signatures match this app. onDestroy unregisters the receiver only if it was registered.
 */
package com.ralnotec.gamebox.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnotec.gamebox.R;
import com.ralnotec.gamebox.domain.UpdateResult;
import com.ralnotec.gamebox.network.NetWork;
import com.ralnotec.gamebox.network.OkHttpClientManager;
import com.ralnotec.gamebox.util.APPUtil;
import com.ralnotec.gamebox.util.DownloadManagerUtil;
import com.ralnotec.gamebox.util.MyApplication;
import com.ralnotec.gamebox.util.StorageApkUtil;
import com.ralnotec.gamebox.util.Util;

import java.io.File;
import java.util.Arrays;

import okhttp3.Request;

public class SettingActivity extends Activity implements View.OnClickListener {

    private ImageView tv_back;
    private Button btn_logout;
    private TextView navigation_title;
    private TextView setting_tv_version;
    private RelativeLayout setting_rl_versionupdate;
    /**
     * Records whether the receiver is registered, so onDestroy unregisters only a registered
     * receiver. Unregistering one that was never registered throws IllegalArgumentException.
     */
    private boolean receiverRegistered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        APPUtil.settoolbar(getWindow(),this);
    }

    private void initView() {
        btn_logout = (Button) findViewById(R.id.btn_logout);
        tv_back = (ImageView) findViewById(R.id.tv_back);
        navigation_title = (TextView) findViewById(R.id.navigation_title);
        navigation_title.setText(getResources().getString(R.string.system_setting));
        setting_tv_version = (TextView) findViewById(R.id.setting_tv_version);
        // The version name is shown with a "V" prefix; for example, a name of 1.2 shows as V1.2.
        setting_tv_version.setText("V" + APPUtil.getVersionName(this));
        btn_logout.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        setting_rl_versionupdate = (RelativeLayout) findViewById(R.id.setting_rL_versionupdate);
        setting_rl_versionupdate.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_logout:
                MyApplication.logout();
                finish();
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.setting_rL_versionupdate:
                // Sends the agent id and phone type. In the reply, getA() is compared with "1",
                // getB() is shown as a toast for any other flag, and getC() supplies the version
                // and the download URL.
                NetWork.getInstance().getUpdateUrl(APPUtil.getAgentId(MyApplication.context), MyApplication.phoneType, new OkHttpClientManager.ResultCallback<UpdateResult>() {
                    // A failed request is ignored and shows the user nothing.
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(final UpdateResult response) {
                        if (response.getA().equals("1")) {
                            if(StorageApkUtil.isApkExit("游戏盒子")){
                                // This runs before the version check, so an old copy is deleted
                                // even when no update is offered.
                                StorageApkUtil.deleteFile(new File("/mnt/sdcard/" + Environment.DIRECTORY_DOWNLOADS + "/游戏盒子.apk"), SettingActivity.this);
                            }
                            // Parses the server's version string as an integer and compares it
                            // with the installed version code. For example, installed 12 with
                            // server "13" offers the update, while server "12" shows the
                            // up-to-date toast. A non-numeric string throws NumberFormatException.
                            if (APPUtil.getVersionCode(SettingActivity.this) < Integer.valueOf(response.getC().getVersion())) {
                                new AlertDialog.Builder(SettingActivity.this)
                                        .setTitle("版本更新")
                                        .setMessage("点击下载安装包")
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The download goes through DownloadManagerUtil. The
                                                // system's ACTION_DOWNLOAD_COMPLETE broadcast then
                                                // reaches the receiver below.
                                                DownloadManagerUtil.getInstance().downloadAPK(response.getC().getDownload_url(), SettingActivity.this);
                                                // The completion receiver is registered only after
                                                // the user confirms the download, and only once.
                                                if (!receiverRegistered) {
                                                    receiverRegistered = true;
                                                    SettingActivity.this.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                                                }
                                            }
                                        })
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        })
                                        .show();
                            } else
                                Util.toast(SettingActivity.this, "你的版本已经是最新的了");
                        } else
                            Util.toast(SettingActivity.this, response.getB());
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (receiverRegistered) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    /**
     * Does not read the download id from the intent. For every completion broadcast it checks the
     * same fixed path, and does nothing if the file there is missing or fails the signature check.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            File apk = new File("/mnt/sdcard/" + Environment.DIRECTORY_DOWNLOADS + "/游戏盒子.apk");
            if (isSignedLikeThisApp(context, apk)) {
                APPUtil.installApk(context, apk);
            }
        }
    };

    /**
     * Returns true only when the archive can be parsed, declares this app's package name, and has
     * a signature array equal to the installed app's, element by element in order. A missing or
     * unparsable file gives null archive info and therefore false.
     */
    private static boolean isSignedLikeThisApp(Context context, File apk) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo own = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return context.getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, own.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
