/*
 * Drives the auto-backup settings screen by swapping one of two lazily inflated panels into a
 * FrameLayout: the on panel with status icon, condition and finish-time texts when auto backup is
 * enabled, or the empty panel with switch-on and album buttons otherwise. refreshState picks the
 * panel from the session's dataCache and submits a backup task on Wi-Fi. The activity registers
 * with the backup and upload managers in onCreate and removes itself in onDestroy. Their events
 * reach actionPerformed, which splits them by the high bits of the id into handleBackupEvent and
 * handleUploadEvent; those handlers update the panel and use the shared uploading flag so the
 * spinning status animation starts only once per run.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.transfer.UploadJob;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.ResultCodes;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.stat.Analytics;
import com.qihoo.yunpan.phone.helper.AlbumBucketHelper;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;
import com.qihoo.yunpan.ui.ImageLoadHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AutoBackUpSettings extends ActivityBase implements View.OnClickListener, ActionListener {

    /**
     * Log tag for upload-job messages in handleUploadEvent.
     */
    private static final String cloudAlbumTag = "CloudAlbum";
    
    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, AutoBackUpSettings.class));
    }

    /**
     * Parent for whichever panel is current; showBackupOn and showEmpty clear it before adding
     * their own.
     */
    private FrameLayout contentContainer;
    /**
     * Inflated on the first showBackupOn and reused; the views below are looked up from it, so
     * they stay null until the on panel has been shown, and the setters null-check them.
     */
    private View backupOnView;
    private TextView conditionText;
    private TextView finishTimeText;
    private View emptyView;
    private ImageView iconImage;
    private ImageView statusIcon;

    private LayoutInflater inflater;
    CoreManager coreManager;
    Dialog confirmDialog;
    /**
     * True while the status icon is spinning. It keeps repeated count or added-job events from
     * restarting the animation, and it gates the preparing text on backup start and the
     * finish-time update on latest-job events.
     */
    boolean uploading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.auto_backup);

        contentContainer = (FrameLayout) findViewById(R.id.content);
        coreManager = CoreManager.getInstance();
        // Both registrations are undone in onDestroy; until then this activity receives events
        // through actionPerformed.
        coreManager.getBackupManager().addListener(this);
        coreManager.getUploadManager().addListener(this);
        inflater = LayoutInflater.from(this);

        findViewById(R.id.left_zone).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText(R.string.autobackup_title);
        // refreshState runs again in onResume, so on first launch the state is worked out twice.
        refreshState();

        Analytics.track(10); // 开启自动备份界面
    }

    @Override
    protected void onResume() {
        // Recomputed before super.onResume each time the screen comes back, for example after
        // AutoBackupAlbumSelectActivity closes.
        refreshState();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // If the CoreManager has already been released, the listeners are not removed here.
        if (coreManager != null && !coreManager.isReleased()) {
            coreManager.getBackupManager().removeListener(this);
            coreManager.getUploadManager().removeListener(this);
        }

        super.onDestroy();
    }

    private void refreshState() {
        Logger.startTimer("toJudge");
        // There are three outcomes. If backup is on and the device is on Wi-Fi, a backup task is
        // submitted with the stored video flag and the backup manager refreshed. If backup is on
        // without Wi-Fi, the on panel shows its paused state. If backup is off, the empty panel is
        // shown. The elapsed time is logged under the toJudge timer.
        if (coreManager.getSession().dataCache.isAutoBackup()) {
            showBackupOn();
            if (NetworkMonitor.isWifi(this)) {
                AlbumBucketHelper.submitBackupTask(this, coreManager, true,
                        coreManager.getSession().dataCache.isAutoBackupVideo());
                coreManager.getBackupManager().refresh();
            } else {
                showPaused();
            }
        } else {
            showEmpty();
        }
        Logger.info("test1", "toJudge cost: " + Logger.stopTimer("toJudge"));
    }

    private void showBackupOn() {
        // Clearing first keeps only one panel attached at a time.
        contentContainer.removeAllViews();
        if (backupOnView == null) {
            backupOnView = inflater.inflate(R.layout.auto_backup_content_on, null);

            backupOnView.findViewById(R.id.auto_backup_close).setOnClickListener(this);
            backupOnView.findViewById(R.id.auto_album_select).setOnClickListener(this);
            ImageView vedioOpen = (ImageView) backupOnView
                    .findViewById(R.id.auto_backup_vedio_open);
            vedioOpen.setOnClickListener(this);

            conditionText = (TextView) backupOnView.findViewById(R.id.auto_condition);
            finishTimeText = (TextView) backupOnView.findViewById(R.id.finish_time);
            iconImage = (ImageView) backupOnView.findViewById(R.id.auto_icon_condition);
            statusIcon = (ImageView) backupOnView.findViewById(R.id.auto_status_icon);
            iconImage.setScaleType(ScaleType.CENTER_CROP);
            // Requested only on first inflation, after the text and icon fields have been
            // assigned.
            coreManager.getBackupManager().updateStatus();
            // The video switch icon follows the stored flag only at inflation; after that, onClick
            // keeps the two in step.
            if (coreManager.getSession().dataCache.isAutoBackupVideo()) {
                vedioOpen.setImageResource(R.drawable.ab_on);
            } else {
                vedioOpen.setImageResource(R.drawable.ab_off);
            }
        }

        // addView throws if the view still has a parent, so any remaining attachment is removed
        // first.
        detachView(backupOnView, contentContainer);
        contentContainer.addView(backupOnView);
    }

    private void setAnimating(boolean animStart) {
        // Does nothing until the on panel has been inflated.
        if (statusIcon != null) {
            if (animStart) {
                Logger.debug("test", "animStart = true");
                statusIcon.clearAnimation();
                statusIcon.setImageResource(R.drawable.ab_backuping);
                Animation circle_anim = AnimationUtils.loadAnimation(this,
                        R.anim.rotation_autobackup);
                // The linear interpolator keeps the rotation at a constant speed.
                circle_anim.setInterpolator(new LinearInterpolator());
                statusIcon.startAnimation(circle_anim);
            } else {
                statusIcon.clearAnimation();
                statusIcon.setImageResource(R.drawable.ab_complete);
            }
        }
    }

    private void showPaused() {
        // Does nothing before the on panel is inflated. Online on mobile data shows the
        // wait-for-Wi-Fi texts and offline shows the generic paused texts; online without mobile
        // data leaves both texts unchanged and swaps only the icon.
        if (statusIcon != null) {
            ViewUtils.setVisibility(View.VISIBLE, finishTimeText);
            statusIcon.clearAnimation();
            statusIcon.setImageResource(R.drawable.ab_paused);
            if (NetworkMonitor.isOnline(this)) {
                if (NetworkMonitor.isMobile(this)) {
                    conditionText.setText(R.string.backup_paused_waiting_wifi);
                    finishTimeText.setText(R.string.backup_paused_in_wifi_only);
                }
            } else {
                conditionText.setText(R.string.backup_paused);
                finishTimeText.setText(R.string.backup_paused_in_wifi_will);
            }
        }
    }

    final void showEmpty() {
        contentContainer.removeAllViews();
        // Inflated once and reused, like backupOnView.
        if (emptyView == null) {
            emptyView = inflater.inflate(R.layout.autobackup_empty, null);
            emptyView.findViewById(R.id.auto_backup_open).setOnClickListener(this);
            emptyView.findViewById(R.id.choose_album).setOnClickListener(this);
        }

        detachView(emptyView, contentContainer);
        contentContainer.addView(emptyView);
    }

    public void updateIcon(String path) {
        if (iconImage != null) {
            Logger.debug("test", "updateIcon path = " + path);
            ImageLoadHelper.displayLocalFile(iconImage, path);
        }
    }

    public void setConditionText(String text) {
        if (conditionText != null) {
            this.conditionText.setText(text);
        }
    }

    public void setFinishTime(String time) {
        if (finishTimeText != null) {
            ViewUtils.setVisibility(View.VISIBLE, finishTimeText);
            this.finishTimeText.setText(time);
        }
    }

    /**
     * Removes the view from container only if it is attached somewhere; a null view is accepted.
     */
    public void detachView(View view,
                           ViewGroup container) {
        if (view != null && view.getParent() != null) {
            container.removeView(view);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.auto_backup_open:
                // Turning backup on stores the flag, starts a task at once on Wi-Fi, and then lets
                // refreshState switch to the on panel.
                coreManager.getSession().dataCache.setAutoBackup(true);
                if (NetworkMonitor.isWifi(this)) {
                    AlbumBucketHelper.submitBackupTask(this, coreManager, true,
                            coreManager.getSession().dataCache.isAutoBackupVideo());
                }
                refreshState();
                break;
            case R.id.choose_album:
                startActivity(new Intent(this, AutoBackupAlbumSelectActivity.class));
                break;
            case R.id.auto_backup_vedio_open: {
                // Found through the container, which works because this switch sits in the on
                // panel and can only be clicked while that panel is attached.
                ImageView vedioOpen = (ImageView) contentContainer
                        .findViewById(R.id.auto_backup_vedio_open);
                // Flips the stored video flag: off becomes on, and on becomes off.
                boolean open = false;

                if (!coreManager.getSession().dataCache.isAutoBackupVideo()) {
                    open = true;
                }

                coreManager.getSession().dataCache.setAutoBackupVideo(open);

                if (open) {
                    vedioOpen.setImageResource(R.drawable.ab_on);
                    coreManager.getSession().dataCache.setAutoBackupVideo(true);
                    if (NetworkMonitor.isWifi(this)) {
                        AlbumBucketHelper.submitBackupTask(this, coreManager, true, true);
                    }
                } else {
                    vedioOpen.setImageResource(R.drawable.ab_off);
                    coreManager.getSession().dataCache.setAutoBackupVideo(false);
                    // Turning video off also calls setMode(4) on the backup manager before a new
                    // task is submitted on Wi-Fi.
                    coreManager.getBackupManager().setMode(4);
                    if (NetworkMonitor.isWifi(this)) {
                        AlbumBucketHelper.submitBackupTask(this, coreManager, true, false);
                    }
                }
                break;
            }
            case R.id.left_zone:
                finish();
                break;
            case R.id.auto_backup_close:
                showCloseConfirm();
                break;
            // Opens the same screen as choose_album in the empty panel.
            case R.id.auto_album_select:
                startActivity(new Intent(this, AutoBackupAlbumSelectActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public Object actionPerformed(int actionId, Object... params) {
        // the high bits of the action id select the event group
        switch (~0xffff & actionId) {
            case 170393600:
                return handleBackupEvent(actionId, params);
            // For example, 137625622 & ~0xffff is 137625600, so that id goes to handleUploadEvent;
            // ids from any other group return ResultCodes.UNHANDLED.
            case 137625600:
                return handleUploadEvent(actionId, params);
            default:
                break;
        }
        return ResultCodes.UNHANDLED;
    }

    /**
     * Returns true for handled ids so the caller can tell them apart from ResultCodes.UNHANDLED.
     */
    public Object handleBackupEvent(int actionId, Object... params) {
        switch (actionId) {
            case 170393601: // backup cycle started
                // The preparing text is shown only while a run is in progress; the event counts as
                // handled either way.
                if (uploading)
                    setConditionText(getString(R.string.preparing_backup));
                return true;
            case 170393602: // backup status updated
                coreManager.getBackupManager().refresh();
                return true;
            default:
                return ResultCodes.UNHANDLED;
        }
    }

    public Object handleUploadEvent(int actionId, Object... params) {
        switch (actionId) {
            // params[0] must be an Integer. A paused backup takes precedence over the
            // count.
            case 137625622: // waiting job count
                
                Logger.debug("test", "UPLOAD_WAITING_JOB_COUNT = " + (Integer) params[0]);
                // A count of 0 ends the run: uploading is cleared, the finish time is stamped with
                // the current time, the icon stops and a status update is requested. With a count
                // of 3, the text switches to backuping, the spinner starts only if it was not
                // already running, and 3 is formatted into the backup_to_cloud line.
                if (coreManager.getSession().dataCache.isAutoBackupPaused()) {
                    uploading = false;
                    showPaused();
                } else if (((Integer) params[0]).intValue() == 0) {
                    uploading = false;
                    if (! coreManager.getSession().dataCache.isAutoBackupPaused()) {
                        setFinishTime(getString(R.string.recently_backup_finished, new SimpleDateFormat(ViewUtils.dateFormat.toPattern()).format(new Date())));
                    }
                    setConditionText(getString(R.string.backup_finished));
                    setAnimating(false);
                    coreManager.getBackupManager().updateStatus();
                } else {
                    setConditionText(getString(R.string.backuping));
                    if (! uploading) {
                        setAnimating(true);
                        uploading = true;
                    }
                    setFinishTime(getString(R.string.backup_to_cloud, params[0]));
                }
                return true;
            case 137625621: { // latest job
                UploadJob job = (UploadJob) params[0];
                // A null job ends handling early but still counts as handled.
                if (job == null) {
                    return true;
                }
                Logger.debug("test", "UPLOAD_LASTEST_JOB job == " + job.filePath);
                Date d = new Date();
                if (job != null) {
                    // The job's timestamp becomes the date shown for the last finished backup. It
                    // is written only when no run is in progress and backup is not paused.
                    d.setTime(job.timestamp);
                }
                if (! uploading && ! coreManager.getSession().dataCache.isAutoBackupPaused()) {
                    setFinishTime(getString(R.string.recently_backup_finished, new SimpleDateFormat(ViewUtils.dateFormat.toPattern()).format(d)));
                }
                if (job != null && iconImage != null) {
                    String thumbPath = job.thumbnailUri;
                    // Falls back to a file URI built from the job's path when there is no
                    // thumbnail URI.
                    if (TextUtils.isEmpty(thumbPath)) {
                        thumbPath = Uri.fromFile(new File(job.filePath)).toString();
                    }
                    // The extension is the text after the last dot, lowercased with Locale.US, so
                    // "/x/IMG.JPG" gives "jpg". A path with no dot yields the whole path
                    // lowercased, because lastIndexOf returns -1.
                    String ext = job.filePath.substring(job.filePath.lastIndexOf(".") + 1,
                            job.filePath.length()).toLowerCase(Locale.US);
                    // Extensions in THUMBNAIL_EXTENSIONS get their image from the file through
                    // ImageLoadHelper.setVideoThumbnail; all others load thumbPath through
                    // ImageLoader.
                    if (FileTypeUtils.isInList(FileTypeUtils.THUMBNAIL_EXTENSIONS, ext)) {
                        ImageLoadHelper.setVideoThumbnail(getContentResolver(), iconImage,
                                job.filePath);
                    } else {
                        ImageLoader.getInstance().displayImage(thumbPath, iconImage);
                    }
                    
                    Logger.info(cloudAlbumTag, "UPLOAD_LASTEST_JOB upload job " + job.name + "  status=" + job.status);
                }
                return true;
            }
            case 137625620: { // job finished
                // params[0] must be an UploadJob, because it is dereferenced for logging. The
                // finish time is stamped with the current time unless backup is paused, and the
                // backup manager is then told through onUploadFinished.
                coreManager.getBackupManager().refresh();
                if (! coreManager.getSession().dataCache.isAutoBackupPaused()) {
                    setFinishTime(getString(R.string.recently_backup_finished, new SimpleDateFormat(ViewUtils.dateFormat.toPattern()).format(new Date())));
                }
                UploadJob job = (UploadJob) params[0];
                coreManager.getBackupManager().onUploadFinished();
                Logger.info(cloudAlbumTag, "finish upload job " + job.name + "  status=" + job.status);
                return true;
            }
            case 137625628: { // job added
                // Uses the same extension rule as the latest-job case: the new job's file becomes
                // the panel icon, and the spinner starts once per run.
                UploadJob job = (UploadJob) params[0];
                String ext = job.filePath.substring(job.filePath.lastIndexOf(".") + 1,
                        job.filePath.length()).toLowerCase(Locale.US);
                if (FileTypeUtils.isInList(FileTypeUtils.THUMBNAIL_EXTENSIONS, ext)) {
                    ImageLoadHelper.setVideoThumbnail(getContentResolver(), iconImage, job.filePath);
                } else {
                    updateIcon(job.filePath);
                }
                setConditionText(getString(R.string.backuping));
                if (! uploading) {
                    setAnimating(true);
                    uploading = true;
                }
                coreManager.getBackupManager().refresh();
                return true;
            }
            case 137625627: // all upload tasks finished
                // The paused state is shown only when the backup is paused (off Wi-Fi).
                if (coreManager.getSession().dataCache.isAutoBackupPaused()) {
                    showPaused();
                    uploading = false;
                }
                // When backup is not paused, this event changes nothing on screen.
                return true;
            default:
                return ResultCodes.UNHANDLED;
        }
    }

    /**
     * The dialog is kept in confirmDialog; its confirm and cancel buttons go to
     * BackUpCloseListener and CancelCloseListener, each given this activity.
     */
    private void showCloseConfirm() {
        confirmDialog = new DialogHelper().showDoubleVerticalDialog(this,
                -1,
                getString(R.string.confirm_title),
                getString(R.string.close_backup_title),
                R.string.close_backup_confirm,
                new BackUpCloseListener(this),
                R.string.cancel,
                new CancelCloseListener(this),
                true,
                getString(R.string.close_backup_msg),
                R.drawable.ab_stop_backup_icon);
        confirmDialog.show();

    }
    
}
