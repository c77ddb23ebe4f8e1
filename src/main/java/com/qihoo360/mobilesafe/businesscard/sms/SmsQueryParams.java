/*
 * Pairs a query selection with its arguments; the constructor sets only the arguments, leaving
 * selection null.
 */
package com.qihoo360.mobilesafe.businesscard.sms;

final class SmsQueryParams {
    String selection;
    String[] selectionArgs;

    public SmsQueryParams(String[] paramArrayOfString) {
        selectionArgs = paramArrayOfString;
    }
}
