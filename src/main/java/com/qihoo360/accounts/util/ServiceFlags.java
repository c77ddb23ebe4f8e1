package com.qihoo360.accounts.util;

import android.content.Context;
import android.content.Intent;

import java.io.File;

/**
 * The account service's own flag files in its files dir: the stop file (present = the service is
 * switched off and hands out no binder) and the in-use file (its time tells clients since when it
 * serves).
 */
public final class ServiceFlags {
    static final String STOP_FILE = "qihoo360_accounts_service_stop";
    static final String IN_USE_FILE = "qihoo360_accounts_service_inuse";

    private ServiceFlags() {
    }

    public static File getDisableFile(Context context) {
        return new File(context.getFilesDir(), STOP_FILE);
    }

    /** Marks the service in use, once. */
    public static void init(Context context) {
        File f = new File(context.getFilesDir(), IN_USE_FILE);
        if (!f.exists()) {
            touch(f);
        }
    }

    public static void enable(Context context) {
        getDisableFile(context).delete();
    }

    public static void disable(Context context) {
        touch(getDisableFile(context));
    }

    /** Starts the in-use time afresh. */
    public static void reset(Context context) {
        File f = new File(context.getFilesDir(), IN_USE_FILE);
        f.delete();
        touch(f);
    }

    /** Tells the account clients that the service changed, so they look for it again. */
    public static void notifyChanged(Context context) {
        Intent i = new Intent("com.qihoo360.accounts.action.ACCOUNTS_UPDATED");
        i.putExtra("reason", 3);
        context.sendBroadcast(i);
    }

    private static void touch(File f) {
        try {
            f.getParentFile().mkdirs();
            f.createNewFile();
        } catch (Exception ignored) {
        }
    }
}
