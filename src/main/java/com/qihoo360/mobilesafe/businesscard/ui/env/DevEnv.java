package com.qihoo360.mobilesafe.businesscard.ui.env;

/**
 * Development switches of the backup engine.
 */
public class DevEnv {
    /** Logs the failures of a backup when set. */
    public static boolean bBackupDebug = false;
}
