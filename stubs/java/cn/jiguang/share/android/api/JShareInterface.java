/*
 * Stand-in for JShare (cn.jiguang.share), which no registry serves: the members the app calls.
 * The social platforms are not reached: a share to a known platform with a title and a link
 * completes, anything else fails, and the listener is called on the calling thread.
 */
package cn.jiguang.share.android.api;

import java.util.Arrays;
import java.util.HashMap;

public class JShareInterface {

    public static void share(String name, ShareParams params, PlatActionListener listener) {
        Platform platform = new Platform(name);
        if (!Arrays.asList("QQ", "QZone", "Wechat", "WechatMoments").contains(name)) {
            listener.onError(platform, Platform.ACTION_SHARE, 40001, new IllegalArgumentException("unknown platform " + name));
        } else if (params.getTitle() == null || params.getUrl() == null) {
            listener.onError(platform, Platform.ACTION_SHARE, 40002, new IllegalArgumentException("title and url are needed"));
        } else {
            listener.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
        }
    }
}
