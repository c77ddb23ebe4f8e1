/*
 * Setter callback taking one or two string keys and a string or int value.
 */
package com.qihoo.yunpan.phone.callback;

public interface ValueSetter {

    void setStringPair(String key, String value);
    
    void setStringTriple(String key1, String key2, String value);

    void setStringInt(String key, int value);
    
    void setStringPairInt(String key1, String key2, int value);
}
