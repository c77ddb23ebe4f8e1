/*
 * Describes a username/password login POST. The password is hashed, keep-alive is always
 * requested, and ignore_captcha and the sc/uc auth codes are added only when asked for. All of
 * these are signed once in the constructor through RequestBuilder. getParams returns the encrypted
 * envelope, and no cookie is sent.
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

final public class LoginRequest implements PostRequestSource {
    private static final String SERVICE = "ACCOUNT.UserCenterLogin";
    public static final String METHOD = "UserIntf.login";
    private final Context context;
    private final RequestBuilder builder;
    private final ArrayList<NameValuePair> params;

    private final String username;
    private final String password;
    private final AuthPair authPair;

    public LoginRequest(Context context,
                        RequestBuilder builder,
                        AuthPair authPair,
                        String username,
                        String password,
                        boolean isIgnoreCaptcha) {
        this.context = context;
        this.builder = builder;
        this.authPair = authPair;
        this.username = username;
        this.password = password;
        params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("username", this.username));
        // Only the HashUtil.hash output of the password enters the parameters; the raw string is
        // kept in the field alone.
        params.add(new BasicNameValuePair("password", HashUtil.hash(this.password)));
        // is_keep_alive is always "1" for this request.
        params.add(new BasicNameValuePair("is_keep_alive", "1"));
        // When not requested, ignore_captcha is absent rather than sent as "0".
        if (isIgnoreCaptcha) {
            params.add(new BasicNameValuePair("ignore_captcha", "1"));
        }
        // A null AuthPair omits sc and uc. A non-null one has both codes non-empty, because
        // AuthPair's constructor enforces it.
        if (this.authPair != null) {
            params.add(new BasicNameValuePair("sc", this.authPair.serverCode));
            params.add(new BasicNameValuePair("uc", this.authPair.userCode));
        }
        // Must follow every field above: the signature is computed over the list as it stands
        // here.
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
        return null;
    }

    @Override
    public List<NameValuePair> getParams() {
        return this.builder.encodeParams(this.params);
    }
}
