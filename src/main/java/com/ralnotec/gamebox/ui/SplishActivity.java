/*
 * Runs a splash screen. A one-shot timer opens MainActivity after 3 seconds and closes this
 * screen, while a request fetches a banner image and the game id it links to. Tapping skip opens
 * MainActivity at once. Tapping the banner opens MainActivity and then the details screen for the
 * fetched gid. The screen also initialises JPush, sets push tags, reports the registration id to
 * the server, and registers a local receiver that shows pushed custom messages as toasts.
 * isForeground tracks whether the screen is between onResume and onPause.
 */
package com.ralnotec.gamebox.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralnotec.gamebox.R;
import com.ralnotec.gamebox.domain.ImgResult;
import com.ralnotec.gamebox.network.NetWork;
import com.ralnotec.gamebox.network.OkHttpClientManager;
import com.ralnotec.gamebox.util.APPUtil;
import com.ralnotec.gamebox.util.ExampleUtil;
import com.ralnotec.gamebox.util.LogUtils;
import com.ralnotec.gamebox.util.MyApplication;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

public class SplishActivity extends Activity {

    private ImageView activity_splish_simpledraweeview;
    private Context context;
    private Intent startActivityIntent;
    private TextView tv_jump;
    /**
     * Stays "0" until the image response replaces it, so a banner tap before the response arrives
     * opens details with "0".
     */
    private String gid = "0";
    /**
     * Shared by the scheduled task, both click handlers and onDestroy. Each early exit cancels the
     * timer so the pending task does not start MainActivity again.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_splish);
        activity_splish_simpledraweeview = (ImageView) findViewById(R.id.activity_splish_simpledraweeview);
        // The request is asynchronous. Its callback sets gid and the image whenever it arrives,
        // even after the timer has been scheduled.
        getImageUrl();
        // The scheduled task and both click handlers all start this same intent.
        startActivityIntent = new Intent(SplishActivity.this, MainActivity.class);
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                startActivity(startActivityIntent);
                finish();
            }
        };
        timer = new Timer();
        // The task fires once, 3 * 1000 = 3000 ms after creation, and runs on the Timer's own
        // thread.
        timer.schedule(task, 3 * 1000);

        //极光推送
        registerMessageReceiver();
        JPushInterface.init(getApplicationContext());
        // Adds three tags: the agent id, the game id and the literal "box". A HashSet drops
        // duplicates, so equal values produce fewer tags.
        Set<String> set = new HashSet<String>();
        set.add(APPUtil.getAgentId(SplishActivity.this));
        set.add(MyApplication.gameId);
        set.add("box");
        JPushInterface.setTags(getApplicationContext(), set, new TagAliasCallback() {

            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                // A code of 0 is only logged, and other codes are ignored.
                if (0 == code) {
                    LogUtils.e("设置成功");
                }
            }
        });
        LogUtils.e("极光推送参数=" + JPushInterface.getRegistrationID(getApplicationContext()));
        // Reports the registration id with "android", an empty third argument and "box". Both
        // callbacks are empty, so the result is not used.
        NetWork.getInstance().getJpushUrl(JPushInterface.getRegistrationID(getApplicationContext()), "android", "", "box", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
            }
        });

        //跳过
        tv_jump = (TextView) findViewById(R.id.tv_jump);
        tv_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(startActivityIntent);
                // The timer is cancelled after MainActivity starts, so the pending task cannot
                // start it a second time.
                timer.cancel();
                finish();
            }
        });

        //点击加载
        activity_splish_simpledraweeview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The details screen is started after MainActivity, so it sits on top of it.
                timer.cancel();
                startActivity(startActivityIntent);
                Intent intent = new Intent(SplishActivity.this, AppointmentDetailsActivity.class);
                intent.putExtra("gid", gid);
                startActivity(intent);
                finish();
            }
        });
    }

    private void getImageUrl() {
        NetWork.getInstance().requestImg(MyApplication.phoneType, new OkHttpClientManager.ResultCallback<ImgResult>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(ImgResult response) {
                if (response == null)
                    return;
                // Only a flag of "1" sets gid from getC() and loads getB() as the image URL. Any
                // other flag leaves gid at "0" and the view unchanged.
                if (response.getA().equals("1")) {
                    gid = response.getC();
                    try {
                        // The image is cached neither on disk nor in memory, so every launch
                        // downloads it again. Any exception thrown by the Glide call is swallowed.
                        Glide.with(SplishActivity.this)
                                .load(response.getB())
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(activity_splish_simpledraweeview);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    //极光推送配置==================================================================
    private MessageReceiver mMessageReceiver;

    /**
     * MessageReceiver matches this action. Senders must use this exact string through
     * LocalBroadcastManager, because the receiver is registered only there.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.wancms.gamebox.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    /**
     * Builds toast text such as "message : hi\n", adding "extras : ...\n" only when
     * ExampleUtil.isEmpty says extras is not empty. A null message appears as "message : null",
     * and any exception is swallowed.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                    setCostomMsg(showMsg.toString());
                }
            } catch (Exception e) {
            }
        }
    }

    private void setCostomMsg(String msg) {
        Toast.makeText(SplishActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Static, so every instance shares it. It is set in onResume and cleared in onPause.
     */
    public static boolean isForeground = false;

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops the delayed start if the screen closes before 3 seconds pass. The
        // local receiver registered in onCreate is removed here as well.
        timer.cancel();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }
}
