/*
 * Describes an authenticated POST to getUserInfo, sending Q and T cookies. An optional
 * comma-joined field list and an optional head type go in as parameters, and both are signed at
 * construction. getParams returns the encrypted envelope of that fixed list.
 */
package com.qihoo360.accounts.core.action.request;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo360.accounts.core.http.PostRequestSource;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final public class GetUserInfoRequest implements PostRequestSource {
    private static final String SERVICE = "ACCOUNT.UserCenterUpdate";
    public static final String METHOD = "CommonAccount.getUserInfo";
    private final Context context;
    private final RequestBuilder builder;
    private final ArrayList<NameValuePair> params;
    private final String htype;
    public static final String FIELD_A = "a";
    public static final String FIELD_S = "s";
    public static final String FIELD_M = "m";
    public static final String FIELD_B = "b";
    public static final String FIELD_Q = "q";
    public static final String EMPTY = "";
    private final String qCookie, tCookie;
    private final HashSet<String> fields;

    public GetUserInfoRequest(Context context,
            RequestBuilder builder,
            String qCookie,
            String tCookie,
            Set<String> fields,
            String htype) {
        this.context = context;
        this.builder = builder;
        this.qCookie = qCookie;
        this.tCookie = tCookie;
        this.fields = new HashSet<>();
        // A null or empty set leaves this.fields empty, so no fields parameter is sent. Otherwise
        // qid is always requested, and a qid already in the caller's set collapses into one entry
        // in the HashSet.
        if (fields != null && fields.size() > 0) {
            this.fields.add("qid");
            this.fields.addAll(fields);
        }
        this.htype = htype;
        params = new ArrayList<NameValuePair>();
        if (this.fields.size() > 0) {
            String ft = "";
            // Joins the names with commas in HashSet iteration order, which is unspecified; for
            // example, {"qid","m"} may yield "qid,m" or "m,qid".
            for (String f : this.fields) {
                if (!TextUtils.isEmpty(ft)) {
                    ft += ",";
                }
                ft += f;
            }
            params.add(new BasicNameValuePair("fields", ft));
        }
        // head_type is sent only for a non-empty htype.
        if (!TextUtils.isEmpty(this.htype)) {
            params.add(new BasicNameValuePair("head_type", this.htype));
        }
        // Called last so that fields and head_type fall inside the signature.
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
        // Each request carries both cookies, exactly as given to the constructor.
        return "Q=" + this.qCookie + "; T=" + this.tCookie;
    }

    @Override
    public List<NameValuePair> getParams() {
        return this.builder.encodeParams(this.params);
    }
}
