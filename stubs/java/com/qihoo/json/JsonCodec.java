// Stand-in for com.qihoo.json.JsonCodec, the converter under another name that the code also
// names: the same fromJson and toJson as JsonConverter (handed on to Gson).
package com.qihoo.json;

public class JsonCodec extends JsonConverter {
}
