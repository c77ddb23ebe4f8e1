// Stand-in for the JSON converter (com.qihoo.json.JsonConverter) that the code names and no
// registry serves under that name: fromJson and toJson, handed on to Gson (com.google.code.gson).
package com.qihoo.json;

import com.google.gson.Gson;

public class JsonConverter {
    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    /** fromJson that reports text which is not JSON of the type as a JsonFormatException. */
    public <T> T parse(String json, Class<T> type) throws JsonFormatException {
        try {
            return gson.fromJson(json, type);
        } catch (RuntimeException e) {
            throw new JsonFormatException(e);
        }
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }
}
