package com.qihoo.yunpan.http;

public final class StringResult {
    public int code;
    public String body;

    public StringResult() {
        // Starts at 1, STATUS_SUCCESS; only a failure overwrites it.
        this.code = 1;
    }
}
