/*
 * Holds one parsed update record, filled field by field by the parser.
 */
package com.qihoo.appupdate;

public final class UpdateInfo {
    public String description;
    public String md5;
    public int minVersionCode = 0;
    public String url;
    public int versionCode;
    public String versionName;
}
