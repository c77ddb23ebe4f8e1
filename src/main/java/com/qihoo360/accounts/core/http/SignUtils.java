package com.qihoo360.accounts.core.http;

import com.qihoo360.accounts.util.HashUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * The sig of a request: md5 (lowercase hex) of the params sorted by name, each written name=value
 * with no separator, followed by the secret.
 */
public final class SignUtils {
    private SignUtils() {
    }

    public static String sign(List<NameValuePair> params, String secret) {
        List<NameValuePair> sorted = new ArrayList<NameValuePair>(params);
        Collections.sort(sorted, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair a, NameValuePair b) {
                return a.getName().compareTo(b.getName());
            }
        });
        StringBuilder sb = new StringBuilder();
        for (NameValuePair p : sorted) {
            sb.append(p.getName()).append('=').append(p.getValue() == null ? "" : p.getValue());
        }
        sb.append(secret == null ? "" : secret);
        return HashUtil.hash(sb.toString());
    }
}
