// Stand-in for the obfuscated, repackaged Gson (com.qihoo.b.k = Gson), written from its callers
// (http.model.TrendInfo): a(object) is toJson, a(json, type) is fromJson; handed on to Gson
// (com.google.code.gson:gson).
package com.qihoo.b;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class k {
    private final Gson gson = new Gson();

    public String a(Object src) {
        return gson.toJson(src);
    }

    public <T> T a(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
