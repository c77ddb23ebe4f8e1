package com.qihoo.yunpan.core.util;

import android.app.Activity;
import android.text.TextUtils;

import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.phone.activity.LockActivity;
import com.qihoo.yunpan.phone.activity.LockActivity$ScreenLockInputPassActivity;
import com.qihoo.yunpan.phone.activity.PhoneAppState;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The app lock: a password kept (hashed) in the user's settings. While it is set, the password
 * screen comes up when the app starts and when it comes back after LOCK_DELAY_MS in the background.
 */
public final class LockUtil {
    public static final String KEY_LOCK_PASSWORD = "lock_password";
    /** Keys of the lock settings of versions before 4.0. */
    public static final String KEY_SCREEN_LOCK_ON = "screen_lock_on";
    public static final String KEY_SCREEN_LOCK_CODE = "screen_lock_code";
    public static final long LOCK_DELAY_MS = 60 * 1000L;

    /** True while the password screen may be opened; false from opening it until it closes. */
    public static final AtomicBoolean lockActive = new AtomicBoolean(true);
    private static long pausedAt = 0L;

    private LockUtil() {
    }

    public static String encodePassword(String password) {
        return DeviceIdHasher.hash("lock:" + password);
    }

    private static SettingsStore settings() {
        CoreManager manager = CoreManager.getInstanceIfExists();
        PhoneAppState state = manager == null ? null : manager.getAppState();
        return state == null ? null : state.dataCache;
    }

    /** Saves the password; an empty one turns the lock off. False when nobody is logged in. */
    public static boolean savePassword(String password) {
        SettingsStore settings = settings();
        if (settings != null) {
            settings.saveString(KEY_LOCK_PASSWORD, TextUtils.isEmpty(password) ? "" : encodePassword(password));
        }
        return settings != null;
    }

    public static boolean checkPassword(String password) {
        SettingsStore settings = settings();
        return settings != null && password != null
                && encodePassword(password).equals(settings.getString(KEY_LOCK_PASSWORD, ""));
    }

    public static boolean isLockEnabled(CoreManager manager) {
        PhoneAppState state = manager == null ? null : manager.getAppState();
        return state != null && state.dataCache != null
                && !TextUtils.isEmpty(state.dataCache.getString(KEY_LOCK_PASSWORD, ""));
    }

    public static void markPaused(Activity activity) {
        pausedAt = System.currentTimeMillis();
    }

    /** Opens the password screen if the lock is on and the app is locked (or was away too long). */
    public static void markResumed(Activity activity) {
        if (!isLockEnabled(CoreManager.getInstanceIfExists())) {
            return;
        }
        if (pausedAt != 0L && System.currentTimeMillis() - pausedAt > LOCK_DELAY_MS) {
            LockActivity.lockActive.set(true);
        }
        if (LockActivity.lockActive.get() && lockActive.compareAndSet(true, false)) {
            LockActivity$ScreenLockInputPassActivity.launch(activity);
        }
    }
}
