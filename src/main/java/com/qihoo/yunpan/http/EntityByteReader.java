/*
 * Drains an HTTP response entity into memory and stores the bytes on its owning
 * BaseByteHttpRequest.
 */
package com.qihoo.yunpan.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

final class EntityByteReader implements ResponseHandler {
    final BaseByteHttpRequest owner;

    EntityByteReader(BaseByteHttpRequest baseByteHttpRequest) {
        this.owner = baseByteHttpRequest;
    }

    @Override
    public final void handle(HttpEntity entity) throws IOException {
        InputStream is = entity.getContent();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Up to 1024 bytes come per read, and the owner sees bytes only at end of stream: a
        // 2500-byte body arriving as 1024, 1024 and 452 is published whole once the fourth read
        // returns -1.
        byte[] bytes = new byte[1024];
        try {
            while (true) {
                int len = is.read(bytes);
                if (len == -1) {
                    this.owner.responseBytes = buffer.toByteArray();
                    return;
                }
                buffer.write(bytes, 0, len);
            }
        } catch (OutOfMemoryError e) {
            // the response bytes stay unset when the body does not fit in memory
        }
    }
}
