/*
 * Stand-in for JPush's client API (cn.jpush.android.api), which no registry serves: the members
 * the app calls. The push service itself is not rebuilt: the registration id is one this install
 * makes once and keeps, tags are kept on the device, and a custom message reaches the app as JPush
 * delivers one, a broadcast of ACTION_MESSAGE_RECEIVED with these extras.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        if (getRegistrationID(context).isEmpty()) {
            prefs(context).edit().putString("registration_id", UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    /**
     * Empty until init has registered this install.
     */
    public static String getRegistrationID(Context context) {
        // Here init sets the id at once; JPush's real id comes later from its server, so it can
        // still be empty just after init.
        return prefs(context).getString("registration_id", "");
    }

    /**
     * The callback here always gets code 0; JPush itself can report failure codes.
     */
    public static void setTags(Context context, final Set<String> tags, final TagAliasCallback callback) {
        prefs(context).edit().putStringSet("tags", tags).apply();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, null, tags);
            }
        });
    }
}
