/*
 * Stand-in for JPush's TagAliasCallback (see JPushInterface): code 0 means the tags were set.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
