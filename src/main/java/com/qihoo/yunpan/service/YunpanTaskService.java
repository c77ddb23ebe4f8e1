/*
 * Keeps two java.util.Timer schedules alive while the service is started and offers static helpers
 * for string preferences. onStart creates each timer only if it is null: one runs
 * PhotoBackupTimerTask after 20 s and then hourly, the other runs PushNotificationTask after 30 s
 * and then every 15 minutes. onDestroy cancels both and clears the fields. The helpers treat the
 * key argument as the preferences file name and the value argument as the entry name, returning ""
 * or false on any null or empty input or exception.
 */
package com.qihoo.yunpan.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;

import com.qihoo.yunpan.config.AppConfig;

import java.util.Timer;

public class YunpanTaskService extends Service {
    public static final String TAG = "YunpanTaskService";
    public static final String AUTO_BACKUP = "auto_backup";
    public static final Object LOCK;
    public static final int MSG_START = 1;
    private Timer hourlyTimer;
    public Handler handler;
    private Timer pollTimer;

    static {
        LOCK = new Object();
    }

    public YunpanTaskService() {
        this.hourlyTimer = null;
        this.pollTimer = null;
        // The handler exists from construction and is handed to the hourly task.
        this.handler = new TaskHandler(this);
    }

    /**
     * Returns the stored string, or "" when the entry is absent.
     */
    public static String readStringPref(Context context, String key, String value) {
        String retVal = "";
        try {
            if (value == null) return retVal;
            if (value.equals("")) return retVal;
            if (key == null) return retVal;
            if (key.equals("")) return retVal;
            if (context == null) return retVal;

            SharedPreferences settings = context.getSharedPreferences(key, Context.MODE_PRIVATE);
            if (null == settings) return retVal;

            retVal = settings.getString(value, "");
            return retVal;
        } catch (Exception e) {
            return retVal;
        }
    }

    /**
     * Same teardown as onDestroy; nulling the fields lets startTimers build fresh timers, since a
     * cancelled Timer accepts no new tasks.
     */
    private void stopTimers() {
        if (this.hourlyTimer != null) {
            this.hourlyTimer.cancel();
        }
        this.hourlyTimer = null;
        if (this.pollTimer != null) {
            this.pollTimer.cancel();
        }
        this.pollTimer = null;
    }

    /**
     * Same body as onStart; the null checks mean repeated calls never add a second schedule.
     */
    private void startTimers(Intent intent, int startId) {
        try {
            if (this.hourlyTimer == null) {
                this.hourlyTimer = new Timer();
                this.hourlyTimer.schedule(new PhotoBackupTimerTask(this, this.handler), 20000, 3600000);
            }
            if (this.pollTimer == null) {
                this.pollTimer = new Timer();
                this.pollTimer.schedule(new PushNotificationTask(this), 30000, 900000);
            }
            super.onStart(intent, startId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the "config" file holds non-empty values for all four of account,
     * session, token and user id; for example, a stored account and session with an empty token
     * return false without reading the user id.
     */
    public static boolean isConfigured(Context context) {
        boolean configured = false;
        try {
            if (context == null) return configured;
            SharedPreferences spre = context.getSharedPreferences(
                    "config", Context.MODE_PRIVATE);
            if (spre == null) return configured;

            String stringPrefVal = spre.getString(AppConfig.KEY_ACCOUNT, "");
            if (null == stringPrefVal) return configured;
            if (stringPrefVal.equals("")) return configured;

            stringPrefVal = spre.getString(AppConfig.KEY_SESSION, "");
            if (null == stringPrefVal) return configured;
            if (stringPrefVal.equals("")) return configured;

            stringPrefVal = spre.getString(AppConfig.KEY_TOKEN, "");
            if (null == stringPrefVal) return configured;
            if (stringPrefVal.equals("")) return configured;

            stringPrefVal = spre.getString(AppConfig.KEY_USER_ID, "");
            if (null == stringPrefVal) return configured;
            if (stringPrefVal.equals("")) return configured;

            configured = true;
            return configured;
        } catch (Exception e) {
            return configured;
        }
    }

    /**
     * Stores prefValue under the entry named by value in the file named by key, and returns true
     * once commit has been called; commit's own result is not checked.
     */
    public static boolean writeStringPref(Context context, String key, String value, String prefValue) {
        boolean writeSuccess = false;
        try {
            if (value == null) return writeSuccess;
            if (value.equals("")) return writeSuccess;
            if (key == null) return writeSuccess;
            if (key.equals("")) return writeSuccess;
            if (context == null) return writeSuccess;

            SharedPreferences settings = context.getSharedPreferences(key,
                    Context.MODE_PRIVATE);
            if (null == settings) return writeSuccess;

            SharedPreferences.Editor editor = settings.edit();
            editor.putString(value, prefValue);
            editor.commit();
            writeSuccess = true;
            return writeSuccess;
        } catch (Exception e) {
            return writeSuccess;
        }
    }

    /**
     * Returns null, so the service offers no binding interface.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        if (this.hourlyTimer != null) {
            this.hourlyTimer.cancel();
        }
        this.hourlyTimer = null;
        if (this.pollTimer != null) {
            this.pollTimer.cancel();
        }
        this.pollTimer = null;
        super.onDestroy();
    }

    /**
     * Reached for each start request through the base onStartCommand; the first start schedules
     * both timers, and later starts find them non-null and add nothing.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        try {
            if (this.hourlyTimer == null) {
                this.hourlyTimer = new Timer();
                this.hourlyTimer.schedule(new PhotoBackupTimerTask(this, this.handler), 20000, 3600000);
            }
            if (this.pollTimer == null) {
                this.pollTimer = new Timer();
                this.pollTimer.schedule(new PushNotificationTask(this), 30000, 900000);
            }
            super.onStart(intent, startId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
