// Stand-in for the obfuscated ZXing parsed-result classes (com.a.a.b.a.q, ac, o, s), written from their callers; hands on to com.google.zxing core 3.5.3 (client.result).
// ParsedResult: o() is the display text.
package com.a.a.b.a;

import com.google.zxing.client.result.ParsedResult;

public abstract class q {
    protected final ParsedResult result;

    protected q(ParsedResult result) {
        this.result = result;
    }

    public String o() {
        return result.getDisplayResult();
    }
}
