// Stand-in for the obfuscated ZXing parsed-result classes (com.a.a.b.a.q, ac, o, s), written from their callers; hands on to com.google.zxing core 3.5.3 (client.result).
// ISBNParsedResult: a() is the ISBN.
package com.a.a.b.a;

import com.google.zxing.client.result.ISBNParsedResult;

public class o extends q {
    public o(ISBNParsedResult result) {
        super(result);
    }

    public String a() {
        return ((ISBNParsedResult) result).getISBN();
    }
}
