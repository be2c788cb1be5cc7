/** Stand-in for JPush's TagAliasCallback (not served): the answer to a set-alias call. */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
