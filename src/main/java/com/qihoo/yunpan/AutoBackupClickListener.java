/*
 * Handles taps on the auto-backup settings screen once DebouncedClickListener has filtered out
 * repeat clicks, and sends each view id to an action on the owning AutoBackupActivity. It reads
 * and writes the static AppConfig backup flags, which other code shares. Turning photo backup off
 * goes through a confirmation dialog, while turning it on acts at once. The video switch also acts
 * at once, saves its new value to the app preferences and reschedules work.
 */
package com.qihoo.yunpan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.listener.DebouncedClickListener;
import com.qihoo.yunpan.util.DialogFactory;

final class AutoBackupClickListener extends DebouncedClickListener
{
    /**
     * Owning screen; every piece of UI and app state this listener changes is reached through it.
     */
    final AutoBackupActivity activity;
    
    AutoBackupClickListener(final AutoBackupActivity activity) {
        this.activity = activity;
    }
    
    private static AutoBackupActivity getActivity(final AutoBackupClickListener autoBackupClickListener) {
        return autoBackupClickListener.activity;
    }
    
    @Override
    public final void onDebouncedClick(final View view) {
        // Ids without a case fall to default and do nothing.
        switch (view.getId()) {
            case R.id.left_btn: {
                this.activity.goBack();
                break;
            }
            default: {
                break;
            }
            case R.id.btnOpen: {
                // turning auto backup off asks for confirmation first
                if (AppConfig.autoBackupEnabled) {
                    final AutoBackupActivity access$3 = this.activity;
                    // OK and Cancel are handled by AutoBackupCloseConfirmListener and
                    // TaskDismissClickListener, both given this listener. The dialog is kept in
                    // activity.dialog.
                    access$3.dialog = DialogFactory.showDoubleButtonDialog(this.activity, -1, this.activity.getString(R.string.update_title_tip), this.activity.getString(R.string.autobackup_close_message), R.string.ok, new AutoBackupCloseConfirmListener(this), R.string.cancel, new TaskDismissClickListener(this));
                    this.activity.dialog.show();
                    return;
                }
                // Backup is off at this point, so it is turned on with no confirmation.
                this.activity.toggleAutoBackup();
                break;
            }
            case R.id.selectAlbumLayout: {
                (this.activity.intent = new Intent(this.activity, AlbumActivity.class)).putExtra("from", "AutoBackupActivity");
                this.activity.startActivity(this.activity.intent);
                break;
            }
            case R.id.view_photo: {
                this.activity.intent = new Intent(this.activity, CloudPhotoBrowse.class);
                this.activity.startActivity(this.activity.intent);
                break;
            }
            case R.id.btnAutoVideo: {
                // The flag is flipped first and then persisted, so the preference always receives
                // the new value. If getAppPrefs returns null, the new value stays in AppConfig but
                // is not saved.
                AppConfig.autoVideoBackupEnabled = !AppConfig.autoVideoBackupEnabled;
                if (this.activity.app.getAppPrefs() != null) {
                    final SharedPreferences.Editor edit = this.activity.app.getAppPrefs().edit();
                    edit.putBoolean(AppConfig.autoVideoBackupKey, AppConfig.autoVideoBackupEnabled);
                    edit.commit();
                }
                // After the toggle image is switched, enabling schedules a backup and disabling
                // schedules an album sync instead.
                if (AppConfig.autoVideoBackupEnabled) {
                    this.activity.videoToggleButton.setBackgroundResource(R.drawable.auto_on);
                    this.activity.app.logic.scheduleBackup();
                    return;
                }
                this.activity.videoToggleButton.setBackgroundResource(R.drawable.auto_off);
                this.activity.app.logic.scheduleAlbumSync();
                break;
            }
        }
    }
}
