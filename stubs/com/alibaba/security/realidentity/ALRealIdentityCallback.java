/** Stand-in for the Alibaba real-person check callback (not served). */
package com.alibaba.security.realidentity;

public interface ALRealIdentityCallback {
    void onAuditResult(ALRealIdentityResult result, String code);
}
