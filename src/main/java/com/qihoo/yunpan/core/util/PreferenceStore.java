package com.qihoo.yunpan.core.util;

/**
 * Named settings read and written as strings, booleans and numbers.
 */
public interface PreferenceStore {
    String getString(String key, String defaultValue);

    boolean getBoolean(String key, boolean defaultValue);

    int getInt(String key, int defaultValue);
}
