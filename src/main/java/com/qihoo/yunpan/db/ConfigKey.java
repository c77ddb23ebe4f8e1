package com.qihoo.yunpan.db;

/**
 * Names of the flags kept in the user's preferences; a key is the constant's name.
 */
public enum ConfigKey {
    INSTALL_INFO_SENT
}
