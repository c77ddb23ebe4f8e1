/*
 * Describes a POST to getCaptcha with no method-specific fields. Its signed list holds only the
 * common method, version, from, format and sig entries. getParams wraps that list in the encrypted
 * envelope, the URI is the shared base, and no cookie is sent.
 */
package com.qihoo360.accounts.core.action.request;

import android.content.Context;

import com.qihoo360.accounts.core.http.PostRequestSource;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

final public class GetCaptchaRequest implements PostRequestSource {
    private static final String SERVICE = "ACCOUNT.UserCenterCaptcha";
    public static final String METHOD = "UserIntf.getCaptcha";
    private final Context context;
    private final RequestBuilder builder;
    private final ArrayList<NameValuePair> params;

    public GetCaptchaRequest(Context context,
                             RequestBuilder builder
    ) {
        this.context = context;
        this.builder = builder;
        params = new ArrayList<NameValuePair>();
        // With an empty starting list, the signature covers only the common fields.
        this.builder.addCommonParams(this.context,
                METHOD, this.params);
    }

    @Override
    public URI getUri() {
        URI baseUri = null;
        try {
            baseUri = RequestBuilder.createBaseUri();
        } catch (Exception e) {
            // ignore
        }
        // Null when building the base URI fails.
        return baseUri;
    }

    @Override
    public String getCookie() {
        return null;
    }

    @Override
    public List<NameValuePair> getParams() {
        return this.builder.encodeParams(this.params);
    }
}
