/*
 * Reads and writes per-user flags in the SharedPreferences from AppPrefs.getUserPrefs and copies
 * some of them into static AppConfig fields. The context is only checked for null; each method
 * does nothing and returns false when the context or the preferences are null. Writes use commit
 * and one editor per call. The key strings in the methods are literals; the two key fields hold
 * the same text but are not read.
 */
package com.qihoo.yunpan.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.config.AppPrefs;

public final class UserExperience
{
  public static final String CHOOSE_UPLOAD_KEY = "is_choose_upload";
  private Context context = null;
  final String useExperienceKey;
  final String participationExperienceKey;

  public UserExperience(Context paramContext) {
    useExperienceKey = "IS_USE_EXPERIENCE";
    participationExperienceKey = "IS_PARTICIPATION_EXPERIENCE";
    this.context = paramContext;
  }

  /**
   * Sets participation to true and returns the earlier IS_USE_EXPERIENCE value, setting it to true
   * if it was unset: the first call returns false and later calls return true.
   */
  private boolean markExperienceUsed(){
    boolean bool = false;
    if (this.context != null) {
        SharedPreferences localSharedPreferences = AppPrefs.getUserPrefs();
        if (localSharedPreferences != null) {
            SharedPreferences.Editor localEditor = localSharedPreferences.edit();
            localEditor.putBoolean("IS_PARTICIPATION_EXPERIENCE", true);
            bool = localSharedPreferences.getBoolean("IS_USE_EXPERIENCE", false);
            if (!bool) {
                localEditor.putBoolean("IS_USE_EXPERIENCE", true);
            }
            localEditor.commit();
        }
    }
    return bool;
  }

  private boolean loadUploadTipShown() {
    boolean bool = false;
    if (this.context != null) {
        SharedPreferences localSharedPreferences = AppPrefs.getUserPrefs();
        if (localSharedPreferences != null) {
            // Copies the stored flag into AppConfig; the return value only tells whether the
            // preferences were available, not the flag.
            AppConfig.uploadTipShown = localSharedPreferences.getBoolean(AppConfig.KEY_UPLOAD_TIP_SHOWN, false);
            AppConfig.uploadTipShown = localSharedPreferences.getBoolean(AppConfig.KEY_UPLOAD_TIP_SHOWN, false);
            bool = true;
        }
    }
    return bool;
  }

  private boolean loadBackupTipShown() {
    boolean bool = false;
    if (this.context != null) {
        SharedPreferences localSharedPreferences = AppPrefs.getUserPrefs();
        if (localSharedPreferences != null) {
            // Same pattern as the upload tip: the returned true means the flag was read, whatever
            // its value.
            AppConfig.backupTipShown = localSharedPreferences.getBoolean(AppConfig.KEY_BACKUP_TIP_SHOWN, false);
            AppConfig.backupTipShown = localSharedPreferences.getBoolean(AppConfig.KEY_BACKUP_TIP_SHOWN, false);
            bool = true;
        }
    }
    return bool;
  }

  private boolean loadShareTipShown() {
    boolean bool = false;
    if (this.context != null) {
        SharedPreferences localSharedPreferences = AppPrefs.getUserPrefs();
        if (localSharedPreferences != null) {
            // Same pattern for the share tip; a missing key leaves AppConfig.shareTipShown false.
            AppConfig.shareTipShown = localSharedPreferences.getBoolean(AppConfig.KEY_SHARE_TIP_SHOWN, false);
            AppConfig.shareTipShown = localSharedPreferences.getBoolean(AppConfig.KEY_SHARE_TIP_SHOWN, false);
            bool = true;
        }
    }
    return bool;
  }

  public final void setParticipation(boolean paramBoolean){
    if (this.context != null){
        SharedPreferences  localSharedPreferences = AppPrefs.getUserPrefs();
        if (localSharedPreferences != null) {
            SharedPreferences.Editor localEditor = localSharedPreferences.edit();
            localEditor.putBoolean("IS_PARTICIPATION_EXPERIENCE", paramBoolean);
            localEditor.commit();
        }
    }
  }

  public final boolean isChooseUpload()
  {
    boolean bool = false;
    if (this.context != null) {
        SharedPreferences localSharedPreferences = AppPrefs.getUserPrefs();
        if (localSharedPreferences != null) {
            // The literal matches CHOOSE_UPLOAD_KEY; a missing key reads as false.
            bool = localSharedPreferences.getBoolean("is_choose_upload", false);
        }
    }
    return bool;
  }

  public final boolean isParticipation() {
    boolean bool = false;
    if (this.context != null) {
        SharedPreferences localSharedPreferences = AppPrefs.getUserPrefs();
        if (localSharedPreferences != null) {
            // A missing key reads as true, so a user who never set the option counts as
            // participating, but the method still returns false when context or preferences are
            // null.
            bool = localSharedPreferences.getBoolean("IS_PARTICIPATION_EXPERIENCE", true);
        }
    }
    return bool;
  }

  public final boolean loadSettings() {
    boolean bool = true;
    if (this.context != null){
        SharedPreferences localSharedPreferences = AppPrefs.getUserPrefs();
        if (localSharedPreferences != null) {
            // Defaults when a key is missing: wifiOnly false, auto backup false, notifications
            // true, video backup false; settingsLoaded becomes true only on this path.
            AppConfig.wifiOnly = localSharedPreferences.getBoolean(AppConfig.KEY_WIFI_ONLY, false);
            AppConfig.autoBackupEnabled = localSharedPreferences.getBoolean(AppConfig.KEY_AUTO_BACKUP, false);
            AppConfig.notifyEnabled = localSharedPreferences.getBoolean(AppConfig.KEY_NOTIFY_ENABLED, true);
            AppConfig.settingsLoaded = bool;
            AppConfig.autoBackupVideo = localSharedPreferences.getBoolean(AppConfig.KEY_AUTO_BACKUP_VIDEO, false);
            return bool;
        }
    }
    // Reached when context or preferences are null; no AppConfig field is changed in that case.
    return false;
  }
}
