/**
 * Stand-in for JPush's JPushInterface (not served): there is no push service, so the calls are
 * accepted and do nothing; a set-alias callback is never answered, as no server replies.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void resumePush(Context context) {
    }

    public static void stopPush(Context context) {
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
    }
}
