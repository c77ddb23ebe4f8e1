/*
 * Carries a byte download's outcome; code starts at 1, meaning success.
 */
package com.qihoo.yunpan.http;

public final class ByteResult {
    public int code;
    public byte[] data;

    public ByteResult() {
        this.code = 1;
    }
}
