/**
 * Stand-in for RongIM (not served): there is no IM service, so connect accepts the token and does
 * nothing; the callback is never answered.
 */
package io.rong.imkit;

import io.rong.imlib.RongIMClient;

public class RongIM {

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
    }
}
