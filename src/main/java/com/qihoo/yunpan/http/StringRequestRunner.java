package com.qihoo.yunpan.http;

/**
 * Lets the blocking string reader use the owner's createRequest.
 */
final class StringRequestRunner extends StringHttpRequest {
    final AsyncStringHttpRequest owner;

    StringRequestRunner(AsyncStringHttpRequest asyncStringHttpRequest) {
        this.owner = asyncStringHttpRequest;
    }

    @Override
    public final HttpRequest createRequest() {
        return this.owner.createRequest();
    }
}
