/*
 * Reads and writes the nearby-sharing settings and one-time flags in one private preferences file:
 * booleans, a long, a string and an int. The lookup always goes through the application context.
 * The private get and put helpers back every boolean accessor. Each setter writes with apply, so a
 * read right after a write in this process already sees the new value. AppHelper reads these
 * values to decide whether to run the background service, whether to vibrate and whether to turn
 * mobile data off, and getHeadIndex keeps the stored avatar index inside AvatarResources.avatars.
 */
package com.qihoo360.groupshare.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

/** The nearby-sharing settings and one-time flags, in one preferences file. */
public final class AppPreferences {
    /**
     * Renaming this file or any key below orphans the values saved under the old name; readers
     * then get their defaults again.
     */
    private static final String FILE = "qihoo_fc_settings";
    /**
     * Each key must stay distinct from the others, or two settings would overwrite each other in
     * the one file.
     */
    public static final String KEY_SHAKE = "shake_open";
    public static final String KEY_STATUS_BAR = "statusbar_open";
    public static final String KEY_SOUND_TIP = "sound_tip_open";
    public static final String KEY_CLOSE_3G = "close_3g";
    public static final String KEY_SHARE_OPEN = "share_open";
    public static final String KEY_GUIDE_SHOWN = "guide_shown";
    public static final String KEY_LAST_UPGRADE_CHECK = "last_upgrade_check";
    public static final String KEY_NICKNAME = "nickname";
    public static final String KEY_AVATAR = "avatar_index";
    public static final String KEY_SENDING = "sending";
    public static final String KEY_WEB_SHARE = "web_share";
    public static final String KEY_FIRST_TIP = "first_sending_tip";
    public static final String KEY_PERMISSION_TIP = "permission_tip";
    public static final String KEY_FLOAT_GUIDE = "float_guide";
    public static final String KEY_FROM_INVITE = "from_invite";

    private AppPreferences() {
    }

    /**
     * Going through the application context means every caller opens the same private file,
     * whichever Activity or Service it passes.
     */
    public static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * The default applies only until the key has been written once; every boolean getter below
     * passes its own.
     */
    private static boolean get(Context c, String key, boolean def) {
        return getPreferences(c).getBoolean(key, def);
    }

    /**
     * apply() returns at once and saves to disk later, so the in-memory value changes immediately
     * even if the disk write has not happened yet.
     */
    private static void put(Context c, String key, boolean value) {
        getPreferences(c).edit().putBoolean(key, value).apply();
    }

    public static boolean isShakeOpen(Context c) {
        return get(c, KEY_SHAKE, false);
    }

    public static void setShakeEnabled(Context c, boolean open) {
        put(c, KEY_SHAKE, open);
    }

    public static boolean isStatusBarOpen(Context c) {
        // Defaults to true, so on a fresh install AppHelper.checkEnvironment starts the background
        // service even with shake-to-receive off.
        return get(c, KEY_STATUS_BAR, true);
    }

    public static void setStatusBarOpen(Context c, boolean open) {
        put(c, KEY_STATUS_BAR, open);
    }

    public static boolean isSoundTipOpen(Context c) {
        return get(c, KEY_SOUND_TIP, true);
    }

    public static void setSoundTipOpen(Context c, boolean open) {
        put(c, KEY_SOUND_TIP, open);
    }

    /**
     * Defaults to false, so AppHelper.initNetwork leaves mobile data alone until the user turns
     * this on.
     */
    public static boolean isClose3gEnabled(Context c) {
        return get(c, KEY_CLOSE_3G, false);
    }

    public static void setClose3gEnabled(Context c, boolean enabled) {
        put(c, KEY_CLOSE_3G, enabled);
    }

    public static boolean isShareOpen(Context c) {
        return get(c, KEY_SHARE_OPEN, true);
    }

    public static boolean isGuideShown(Context c) {
        return get(c, KEY_GUIDE_SHOWN, false);
    }

    public static void setGuideShown(Context c, boolean shown) {
        put(c, KEY_GUIDE_SHOWN, shown);
    }

    /**
     * Returns 0 until a time has been saved.
     */
    public static long getLastUpgradeCheckTime(Context c) {
        return getPreferences(c).getLong(KEY_LAST_UPGRADE_CHECK, 0);
    }

    public static void setLastUpgradeCheckTime(Context c, long time) {
        getPreferences(c).edit().putLong(KEY_LAST_UPGRADE_CHECK, time).apply();
    }

    /** The nickname the user set, the phone model until then. */
    public static String getNickname(Context c) {
        String nick = getPreferences(c).getString(KEY_NICKNAME, "");
        // A missing or empty stored value both fall back to Build.MODEL, so storing an empty
        // nickname brings the model name back.
        return TextUtils.isEmpty(nick) ? Build.MODEL : nick;
    }

    public static void setNickname(Context c, String nickname) {
        getPreferences(c).edit().putString(KEY_NICKNAME, nickname).apply();
    }

    public static int getAvatarIndex(Context c) {
        return getPreferences(c).getInt(KEY_AVATAR, 0);
    }

    public static void setAvatarIndex(Context c, int index) {
        getPreferences(c).edit().putInt(KEY_AVATAR, index).apply();
    }

    /** The avatar index, kept inside the avatar table. */
    public static int getHeadIndex(Context c) {
        int index = getAvatarIndex(c);
        // A stored index outside 0..avatars.length-1, such as -1 or 9 with eight avatars, becomes
        // 0, so callers can index the avatar arrays directly.
        return index < 0 || index >= AvatarResources.avatars.length ? 0 : index;
    }

    public static int getHeadImageIndex(Context c) {
        return getHeadIndex(c);
    }

    /** The name others see. */
    public static String getUserName(Context c) {
        // Goes through getNickname, so the name peers see also falls back to the phone model.
        return getNickname(c);
    }

    public static void setSendingState(Context c, boolean sending) {
        put(c, KEY_SENDING, sending);
    }

    public static boolean isWebShare(Context c) {
        return get(c, KEY_WEB_SHARE, false);
    }

    public static void setWebShare(Context c, boolean webShare) {
        put(c, KEY_WEB_SHARE, webShare);
    }

    public static boolean shouldShowFirstTip(Context c) {
        // True until setFirstTipShown stores false; no method here sets it back to true.
        return get(c, KEY_FIRST_TIP, true);
    }

    public static void setFirstTipShown(Context c) {
        put(c, KEY_FIRST_TIP, false);
    }

    public static boolean needPermissionTip(Context c) {
        // Defaults to true, like needGuide: both tips show until their setter stores false.
        return get(c, KEY_PERMISSION_TIP, true);
    }

    public static void setNeedPermissionTip(Context c, boolean need) {
        put(c, KEY_PERMISSION_TIP, need);
    }

    public static boolean needGuide(Context c) {
        return get(c, KEY_FLOAT_GUIDE, true);
    }

    public static void setNeedGuide(Context c, boolean need) {
        put(c, KEY_FLOAT_GUIDE, need);
    }

    public static void setFromInvite(Context c, boolean fromInvite) {
        put(c, KEY_FROM_INVITE, fromInvite);
    }
}
