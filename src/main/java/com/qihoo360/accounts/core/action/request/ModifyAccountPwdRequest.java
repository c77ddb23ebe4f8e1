/*
 * Describes a password-change POST for a named account. Both the old and the new password are
 * hashed in the constructor before they enter the signed parameter list. getParams hands that list
 * to RequestBuilder for encryption, and no cookie is sent.
 */
package com.qihoo360.accounts.core.action.request;

import android.content.Context;

import com.qihoo360.accounts.core.http.PostRequestSource;
import com.qihoo360.accounts.util.HashUtil;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final public class ModifyAccountPwdRequest implements PostRequestSource {
    private static final String SERVICE = "ACCOUNT.UserCenterModifyPwd";
    public static final String METHOD = "CommonAccount.modifyAccountPwd";
    private final Context context;
    private final RequestBuilder builder;
    private final ArrayList<NameValuePair> params;

    private final String account;
    private final String oldPwd;
    private final String newPwd;

    public ModifyAccountPwdRequest(Context context,
                        RequestBuilder builder,
                        String account,
                        String oldPwd,
                        String newPwd) {
        this.context = context;
        this.builder = builder;
        this.account = account;
        // Hashing happens here, so the fields hold only the hashed forms and are never reused in
        // raw form.
        this.oldPwd = HashUtil.hash(oldPwd);
        this.newPwd = HashUtil.hash(newPwd);
        params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("account", this.account));
        params.add(new BasicNameValuePair("oldpwd", this.oldPwd));
        params.add(new BasicNameValuePair("newpwd", this.newPwd));
        // Signs account, oldpwd and newpwd together with the common fields.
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
        // Null if createBaseUri throws.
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
