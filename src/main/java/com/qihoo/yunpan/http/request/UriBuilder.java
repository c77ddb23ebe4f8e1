/*
 * Builds request URIs by method name and parameter strings from maps.
 */
package com.qihoo.yunpan.http.request;

import java.net.URI;

/**
 * HTTP调用辅助工具：提供支持。
 */
public interface UriBuilder {
    public abstract String sign(java.util.Map<String,String> m);
    public abstract URI buildUri(String methodName);
}
