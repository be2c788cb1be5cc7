/**
 * Stand-in for the Alibaba real-person check (not served): no face check can run here, so the
 * verification never passes. The callback is answered on the main thread with AUDIT_NOT and code
 * "3203" (the device does not support the face check).
 */
package com.alibaba.security.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.security.realidentity.ALRealIdentityCallback;
import com.alibaba.security.realidentity.ALRealIdentityResult;

public class CloudRealIdentityTrigger {

    public static void startVerifyByNative(Context context, String verifyToken,
                                           final ALRealIdentityCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAuditResult(ALRealIdentityResult.AUDIT_NOT, "3203");
            }
        });
    }
}
