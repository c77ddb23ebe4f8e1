// Stand-in for the obfuscated, repackaged Gson TypeToken (com.qihoo.b.c.a_2), written from its
// callers (http.model.TrendInfo): an anonymous subclass records its type argument, getType() gives
// it for com.qihoo.b.k.a(json, type).
package com.qihoo.b.c;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class a_2<T> {
    private final Type type;

    protected a_2() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public final Type getType() {
        return type;
    }
}
