/*
 * UriBuilder for the invitation endpoint: sign turns the Q and T params into a cookie string, and
 * buildUri ignores the method and returns one fixed address.
 */
package com.qihoo.yunpan.http.api;

import com.qihoo.yunpan.http.request.UriBuilder;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

public final class InvitationUrlBuilder implements UriBuilder {
    final UserLoginWrapper session;

    private InvitationUrlBuilder(UserLoginWrapper session) {
        this.session = session;
    }

    @Override
    public final String sign(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        // Null params give an empty string. A missing T is swallowed after "T=" is appended, so
        // Q=x with no T yields "Q=x;T=".
        try {
            if (params != null) {
                builder.append("Q=").append(params.get("Q").toString());
                builder.append(";");
                builder.append("T=").append(params.get("T").toString());
                builder.append(";");
            }
        } catch (Exception e) {
        }
        return builder.toString();
    }

    @Override
    public final URI buildUri(String method) {
        URI uri = null;
        try {
            // On a URISyntaxException, null is returned.
            uri = new URI("http://" + System.getProperty("yunpan.server", "storage.example") + "/invitation/get?src=android");
        } catch (URISyntaxException e) {
        }
        return uri;
    }
}
