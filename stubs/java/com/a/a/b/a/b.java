// Stand-in for the obfuscated Universal Image Loader (com.a.a.*), written from its callers; hands on to com.nostra13.universalimageloader 1.9.5.
// FailReason handed to e.a(uri, view, reason).
package com.a.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class b {
    public final FailReason reason;

    public b(FailReason reason) {
        this.reason = reason;
    }

    public String toString() {
        return reason.getType() + (reason.getCause() == null ? "" : ": " + reason.getCause());
    }
}
