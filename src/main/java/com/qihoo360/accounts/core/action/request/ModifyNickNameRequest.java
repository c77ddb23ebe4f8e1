/*
 * Describes a nickname-change POST that authenticates with the Q and T cookies. The nickname is
 * the only method-specific parameter. It is signed with the common fields at construction, and
 * getParams returns the encrypted envelope.
 */
package com.qihoo360.accounts.core.action.request;

import android.content.Context;

import com.qihoo360.accounts.core.http.PostRequestSource;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final public class ModifyNickNameRequest implements PostRequestSource {
    private static final String SERVICE = "ACCOUNT.UserCenterModifyNickname";
    public static final String METHOD = "UserIntf.modifyNickName";
    private final Context context;
    private final RequestBuilder builder;
    private final ArrayList<NameValuePair> params;

    private final String qCookie, tCookie;
    private final String nickName;

    public ModifyNickNameRequest(Context context,
            RequestBuilder builder,
            String qCookie,
            String tCookie,
            String nickName) {
        this.context = context;
        this.builder = builder;
        this.qCookie = qCookie;
        this.tCookie = tCookie;
        this.nickName = nickName;
        params = new ArrayList<>();
        // Added before signing so that the nickname is covered by sig.
        params.add(new BasicNameValuePair("nickname", this.nickName));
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
        return baseUri;
    }

    @Override
    public String getCookie() {
        // Both cookies go into a single header value in the form "Q=...; T=...".
        return "Q=" + this.qCookie + "; T=" + this.tCookie;
    }

    @Override
    public List<NameValuePair> getParams() {
        return this.builder.encodeParams(this.params);
    }
}
