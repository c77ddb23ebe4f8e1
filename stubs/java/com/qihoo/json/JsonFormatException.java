// Stand-in for com.qihoo.json.JsonFormatException: thrown by JsonConverter.parse for text that is
// not the JSON of the requested type.
package com.qihoo.json;

public class JsonFormatException extends Exception {
    private static final long serialVersionUID = 1L;

    public JsonFormatException(Throwable cause) {
        super(cause);
    }
}
