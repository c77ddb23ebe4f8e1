/*
 * Process-wide static settings for the account service: the account store, app credentials, three
 * auth parts and a set of mode flags with their setters and getters. registerClient in
 * ServiceManagerService reads the auth parts. applyLocalState switches the on-disk flags kept by
 * ServiceFlags, keyed on whether the disable file exists.
 */
package com.qihoo360.accounts.svc;

import android.content.Context;

import com.qihoo360.accounts.util.ServiceFlags;

public class ServiceConfig {
    public static AccountStore store;
    /**
     * Set when the account service must use the multi-SIM support library; the account manager then
     * refuses to start without it.
     */
    public static boolean running;
    public static String appId;
    public static String appSecret;

    private static String authPart1;
    private static String authPart2;
    private static String authPart3;

    /**
     * Defaults: legacy mode, remote access and local storage start on, and migration starts
     * unmarked. Remote and local can only be switched off and migration only marked, while legacy
     * mode has two setters that set it either way.
     */
    private static boolean legacyMode = true;

    private static boolean allowRemote = true;

    private static boolean localEnabled = true;

    private static boolean migrated = false;

    public static boolean debugMode = true;

    public static final void setStore(AccountStore accountStore) {
        store = accountStore;
    }

    public static final void setAppCredentials(String appId, String appSecret) {
        ServiceConfig.appId = appId;
        ServiceConfig.appSecret = appSecret;
    }

    /**
     * registerClient throws IllegalArgumentException while any of these parts is empty, so they
     * must be set before a client passes verifyClient.
     */
    public static final void setAuthParts(String p1, String p2, String p3) {
        authPart1 = p1;
        authPart2 = p2;
        authPart3 = p3;
    }

    @Deprecated
    public static final void setLegacyModeDeprecated(boolean legacyMode) {
        ServiceConfig.legacyMode = legacyMode;
    }

    public static final void disableRemote() {
        allowRemote = false;
    }

    public static final void setLegacyMode(boolean legacyMode) {
        ServiceConfig.legacyMode = legacyMode;
    }

    public static final void markMigrated() {
        ServiceConfig.migrated = true;
    }

    public static final void setDebugMode(boolean debugMode) {
        ServiceConfig.debugMode = debugMode;
    }

    public static final boolean isLegacyMode() {
        return legacyMode;
    }

    public static final boolean isAllowRemote() {
        return allowRemote;
    }

    public static final boolean isLocalEnabled() {
        return localEnabled;
    }

    public static final boolean isMigrated() {
        return migrated;
    }

    public static final String getAuthPart1() {
        return authPart1;
    }

    public static final String getAuthPart2() {
        return authPart2;
    }

    public static final String getAuthPart3() {
        return authPart3;
    }

    public static final void disableLocal() {
        localEnabled = false;
    }

    /**
     * Enabling acts only when the disable file exists, and disabling only when it is absent. A
     * call therefore does nothing when the file already matches the requested mode; otherwise it
     * sets, resets and then notifies the flags.
     */
    public static final void applyLocalState(Context context, boolean enable) {
        if (enable) {
            if (!isUninitialized(context)) {
                ServiceFlags.enable(context);
                ServiceFlags.reset(context);
                ServiceFlags.notifyChanged(context);
            }
        } else {
            if (isUninitialized(context)) {
                ServiceFlags.disable(context);
                ServiceFlags.reset(context);
                ServiceFlags.notifyChanged(context);
            }
        }
    }

    /**
     * True when the disable file is absent, the same test AccountServiceImplement uses before
     * starting and before handing out its binder.
     */
    public static final boolean isUninitialized(Context context) {
        return !ServiceFlags.getDisableFile(context).exists();
    }

}
