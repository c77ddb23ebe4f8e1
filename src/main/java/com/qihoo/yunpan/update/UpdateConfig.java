package com.qihoo.yunpan.update;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Config for the online update module.
 */
public final class UpdateConfig {

    /**
     * Package. 
     */
    public static final String PACKAGE_NAME = "com.qihoo.yunpan";

    /**
     * Updating status
     */
	public static final int STATUS_DOWNLOADING = 1;

	public static final int STATUS_DONE = 2;
	
	public static final int STATUS_FAILED = 3;
	
    /**
     * Debug tag.
     */
    private static final String CONFIG_TAG = "UpdateConfig";

    /**
     * Name of the shared preferences.
     */
    private static final String PREFS_NAME = "upgrade_config";

    /**
     * Force update key
     */
    private static final String KEY_FORCE  = "force";

    /**
     * Check time key.
     */
    private static final String KEY_CHECK  = "check";

    /**
     * Both intervals are 86,400,000 ms: the check interval after a check, the retry interval
     * after the user skipped an offered version.
     */
    private static final long CHECK_INTERVAL_MILLIS = 24 * 60 * 60 * 1000; // 1 day
    private static final long RETRY_INTERVAL_MILLIS = 24 * 60 * 60 * 1000; // 24 hrs


    private Context context;

    /**
     * Constructor
     */
    public UpdateConfig(Context context) {
        this.context = context;
    }

    /**
     * Sets force update.
     */
    public final void setForceUpdate(boolean force) {
        // commit() writes synchronously, so the flag is stored before the next shouldCheck call or
        // a later launch reads it.
        SharedPreferences st = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = st.edit();
        editor.putBoolean(KEY_FORCE, force);
        editor.commit();
    }

    /**
     * Returns whether it force update.
     */
    public final boolean isForceUpdate() {
        return context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE).getBoolean(KEY_FORCE, false);
    }

    /**
     * This method determines whether it's time to check for update.
     * @return <code>true</code> if a forced update is pending or the
     * scheduled time of the next check has been reached.
     */
    public final boolean shouldCheck() {
        boolean result;
        // A pending forced update bypasses the schedule, so the check runs on every call until the
        // flag is cleared.
        if (isForceUpdate()) {
            result = true;
        } else {
            SharedPreferences st = context.getSharedPreferences(
                    PREFS_NAME, Context.MODE_PRIVATE);
            // With no stored time the default of 0 is always in the past, so the first check on a
            // fresh install runs.
            long nextTime = st.getLong(KEY_CHECK, 0);
            long curTime = System.currentTimeMillis();

            String str = "curTime: " + curTime + "; nextTime: " + nextTime;
            
            result = curTime >= nextTime;
        }
        return result;
    }

    /**
     * Postpones the update check to the next day.
     */
    public final void postponeCheak() {
        // The next check is counted from now, not from the previous scheduled time, so checks
        // missed over several days are not made up.
        long nextTime = System.currentTimeMillis() + CHECK_INTERVAL_MILLIS;

        SharedPreferences st = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = st.edit();
        editor.putLong(KEY_CHECK, nextTime);
        editor.commit();
    }

    /**
     * The user skipped the offered version: it is offered again after the retry interval.
     */
    public final void skipVersion() {
        SharedPreferences st = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        st.edit().putLong(KEY_CHECK, System.currentTimeMillis() + RETRY_INTERVAL_MILLIS).commit();
    }

}
