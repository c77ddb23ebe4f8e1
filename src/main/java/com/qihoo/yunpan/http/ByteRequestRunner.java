/*
 * Adapts an AsyncByteHttpRequest to BaseByteHttpRequest so its background step can run the owner's
 * request synchronously.
 */
package com.qihoo.yunpan.http;

final class ByteRequestRunner extends BaseByteHttpRequest {
    final AsyncByteHttpRequest owner;

    ByteRequestRunner(AsyncByteHttpRequest asyncByteHttpRequest) {
        this.owner = asyncByteHttpRequest;
    }

    @Override
    public final HttpRequest createRequest() {
        return this.owner.createRequest();
    }
}
