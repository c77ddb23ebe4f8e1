package com.qihoo.appupdate;

/**
 * Build flags of the update module (the Android build generates this class; Maven does not).
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;

    private BuildConfig() {
    }
}
