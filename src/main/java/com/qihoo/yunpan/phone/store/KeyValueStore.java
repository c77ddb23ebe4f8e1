/*
 * Write-only key-value contract that stores an int, a string, or two combined values under a key.
 */
package com.qihoo.yunpan.phone.store;

public interface KeyValueStore {

    void putInt(String key, int value);

    void putString(String key, String value);

    void putStringAndInt(String key, String value, int number);

    void putStringPair(String key, String value1, String value2);
}
