/*
 * Converts a JSON string into an instance of the given class.
 */
package com.qihoo.yunpan.safebox.webimpl;

public interface IBeanParser {
    <T> T parse(Class<T> classOfT, String json);
}
