// Stand-in for the obfuscated ZXing parsed-result classes (com.a.a.b.a.q, ac, o, s), written from their callers; hands on to com.google.zxing core 3.5.3 (client.result).
// URIParsedResult: a() is the URI.
package com.a.a.b.a;

import com.google.zxing.client.result.URIParsedResult;

public class ac extends q {
    public ac(URIParsedResult result) {
        super(result);
    }

    public String a() {
        return ((URIParsedResult) result).getURI();
    }
}
