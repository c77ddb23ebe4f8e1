/*
 * Singleton IBeanParser that maps a JSON string onto an instance of the requested class.
 */
package com.qihoo.yunpan.safebox.webimpl;

import com.qihoo.json.JsonConverter;
import com.qihoo.yunpan.core.util.Logger;

public class JSONParser implements IBeanParser {

    private static final String TAG = "JsonParser";

    private static JSONParser INSTANCE = new JSONParser();

    private JSONParser() {}

    public static JSONParser getInstance() {
        return INSTANCE;
    }

    @Override
    public <T> T parse(Class<T> classOfT, String json) {
        T value = null;
        // A new JsonConverter is made per call; any exception is logged and null is returned
        // instead of being thrown.
        try {
            JsonConverter converter = new JsonConverter();
            value = converter.fromJson(json, classOfT);
        } catch (Exception e) {
            Logger.error(TAG, "parse: ", e);
        }
        return value;
    }
}
