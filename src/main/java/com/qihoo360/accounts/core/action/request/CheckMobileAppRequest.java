/*
 * Describes a POST to the account API's checkMobileApp method. The constructor builds the plain
 * parameter list once: authPkgs first, then the method, version, from, format and signature fields
 * appended by RequestBuilder. getParams returns the encrypted form, getUri returns the shared base
 * endpoint, and no cookie is sent.
 */
package com.qihoo360.accounts.core.action.request;

import android.content.Context;

import com.qihoo360.accounts.core.http.PostRequestSource;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class CheckMobileAppRequest implements PostRequestSource {
    private static final String SERVICE = "ACCOUNT.UserCenterAuthCS";
    public static final String METHOD = "CommonAccount.checkMobileApp";
    private final Context context;
    private final RequestBuilder builder;
    private final ArrayList<NameValuePair> params;

    private final String authPkgs;

    public CheckMobileAppRequest(Context context, RequestBuilder builder, String authPkgs) {
        this.context = context;
        this.builder = builder;
        this.authPkgs = authPkgs;
        params = new ArrayList<NameValuePair>();
        // Added before addCommonParams so that the signature computed there covers authPkgs.
        params.add(new BasicNameValuePair("authPkgs", this.authPkgs));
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
        // Null when createBaseUri throws, because the exception is dropped above.
        return baseUri;
    }

    @Override
    public String getCookie() {
        return null;
    }

    @Override
    public List<NameValuePair> getParams() {
        // The list is encoded anew on each call, but it is not rebuilt, so every call encrypts the
        // same signed fields.
        return this.builder.encodeParams(this.params);
    }
}
