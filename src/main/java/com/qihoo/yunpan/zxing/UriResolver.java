package com.qihoo.yunpan.zxing;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

/**
 * Follows one redirect of a scanned web address: the address the server sends on to, or the
 * address itself when it answers without a redirect (or is no http address).
 */
public final class UriResolver {
    private UriResolver() {
    }

    public static URI resolve(URI uri) throws IOException {
        String scheme = uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return uri;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(uri.toString()).openConnection();
        conn.setInstanceFollowRedirects(false);
        conn.setRequestMethod("HEAD");
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            int code = conn.getResponseCode();
            String location = conn.getHeaderField("Location");
            if (code >= 300 && code < 400 && location != null) {
                try {
                    return uri.resolve(location);
                } catch (IllegalArgumentException e) {
                    return uri;
                }
            }
            return uri;
        } finally {
            conn.disconnect();
        }
    }
}
