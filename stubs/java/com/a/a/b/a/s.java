// Stand-in for the obfuscated ZXing parsed-result classes (com.a.a.b.a.q, ac, o, s), written from their callers; hands on to com.google.zxing core 3.5.3 (client.result).
// ProductParsedResult: a() is the product id.
package com.a.a.b.a;

import com.google.zxing.client.result.ProductParsedResult;

public class s extends q {
    public s(ProductParsedResult result) {
        super(result);
    }

    public String a() {
        return ((ProductParsedResult) result).getProductID();
    }
}
