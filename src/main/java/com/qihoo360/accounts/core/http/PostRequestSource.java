package com.qihoo360.accounts.core.http;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * What a POST request sends: its URI, the Cookie header (null for none) and the form fields.
 */
public interface PostRequestSource extends GetRequestSource {
    List<NameValuePair> getParams();

    /** The wrappers read the form through this name. */
    default List<NameValuePair> getPostData() {
        return getParams();
    }
}
