/**
 * Stand-in for the Alibaba real-person check result (not served): the audit outcome, with its
 * audit number (1 passed, 2 not passed, -1 not done) and its name.
 */
package com.alibaba.security.realidentity;

public final class ALRealIdentityResult {
    /** Passed. */
    public static final ALRealIdentityResult AUDIT_PASS = new ALRealIdentityResult("AUDIT_PASS", 1);
    /** Not passed. */
    public static final ALRealIdentityResult AUDIT_FAIL = new ALRealIdentityResult("AUDIT_FAIL", 2);
    /** Not done: the check was left or could not run. */
    public static final ALRealIdentityResult AUDIT_NOT = new ALRealIdentityResult("AUDIT_NOT", -1);

    public final int audit;
    private final String name;

    private ALRealIdentityResult(String name, int audit) {
        this.name = name;
        this.audit = audit;
    }

    public String name() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
