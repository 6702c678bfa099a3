/*
 * Stand-in for the JPush SDK (a push service, not rebuilt here): nothing is pushed.
 * setAliasAndTags writes the alias and tags to the log (tag "JPushInterface") and answers
 * gotResult(0, alias, tags) at once on the calling thread; the other calls do nothing.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

public class JPushInterface {

    public static void setDebugMode(boolean debugMode) {
    }

    public static void init(Context context) {
    }

    public static void resumePush(Context context) {
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        Log.i("JPushInterface", "alias=" + alias + " tags=" + tags);
        callback.gotResult(0, alias, tags);
    }
}
