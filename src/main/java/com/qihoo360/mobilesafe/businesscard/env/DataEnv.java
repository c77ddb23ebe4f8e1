package com.qihoo360.mobilesafe.businesscard.env;

/**
 * Settings of the backup data files.
 */
public class DataEnv {
    /** Encoding of the vCard text in a contacts backup file. */
    public static final String CHARSET = "UTF-8";
}
