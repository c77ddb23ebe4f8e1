package com.qihoo360.accounts.core.http;

import java.net.URI;

/**
 * What a GET request sends: its URI and the Cookie header (null for none).
 */
public interface GetRequestSource {
    URI getUri();

    String getCookie();
}
