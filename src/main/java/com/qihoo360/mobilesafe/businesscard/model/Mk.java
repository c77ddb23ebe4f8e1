/*
 * Supplies two fixed short marker strings, each built anew on every call by appending single
 * characters.
 */
package com.qihoo360.mobilesafe.businesscard.model;

/**
 * Marker strings, assembled character by character.
 */
public class Mk {
    /**
     * Returns a new String of four characters; callers get equal but distinct instances.
     */
    public static String gP() {
        return new StringBuilder(String.valueOf(String.valueOf('#'))).append(String.valueOf('m')).append(String.valueOf('s')).append(String.valueOf('!')).toString();
    }

    public static String gT() {
        return new StringBuilder(String.valueOf(String.valueOf(','))).append(String.valueOf('*')).append(String.valueOf('-')).append(String.valueOf('@')).append(String.valueOf('E')).toString();
    }
}
