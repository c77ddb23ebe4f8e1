/*
 * Transfer status banner made of a transfer zone whose background is a progress bar, a finished
 * zone, a paused zone and a short-lived new-job notice. onFileTransfered drives the main state
 * from a JobStatus. The paused-style methods fill the paused zone, and updateSpace and updateQuota
 * write the space line into the finished zone's text. The visible flag is false while the new-job
 * notice is up, which stops progress redraws. showNewAdd schedules HideTransferViewTask on a
 * daemon timer, and after three seconds that task sends message 1 through TransferViewHandler to
 * hideNewAddZone.
 */
package com.qihoo.yunpan.phone.widget.biz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.manager.transfer.JobStatus;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.activity.TransferActivityNew;
import com.qihoo.yunpan.phone.widget.AnimationHelper;
import com.qihoo.yunpan.phone.widget.ProgressedRelativeLayout;

import java.util.Timer;

public class TransferProgressView extends RelativeLayout implements View.OnClickListener {

    public View newAddZone;
    public View finishedOkZone;

    private View transferZone;
    private View pausedZone;

    private ImageView okIcon;

    /**
     * Failed count last shown, kept so onClick can rebuild the failed text and tell whether the
     * finished zone is showing it.
     */
    private int failedJobCount;

    private TextView jobProgressText;
    private TextView jobCountText;

    private TextView upSpeedText;
    private TextView downSpeedText;

    private TextView okText;
    private TextView pausedText;
    private TextView newAddText;

    private ProgressedRelativeLayout progressLayout;

    private AnimationHelper animator;
    private ActionListener callback;

    private Timer timer;
    private HideTransferViewTask hideTask;

    /**
     * Matches the literal 1 that HideTransferViewTask sends and TransferViewHandler handles.
     */
    private static final int MESSAGE_HIDE = 1;
    /**
     * True while progress updates may redraw the transfer zone; showNewAdd clears it and
     * hideNewAddZone sets it again.
     */
    public boolean visible = true;

    @SuppressLint("HandlerLeak")
    Handler handler = new TransferViewHandler(this);

    private Context context;
    private Resources resources;

    public TransferProgressView(final Context context, ActionListener callback) {
        super(context);
        this.context = context;
        inflate(context, R.layout.filelist_transfer_view, this);
        initViews();
        resources = getResources();
        animator = new AnimationHelper(this.context);
        this.callback = callback;
        // Daemon timer, so a pending hide does not keep the process alive.
        timer = new Timer(true);
    }


    /**
     * Same as showPausedZone but with the dirty-job text. Each paused-style method also fills the
     * transfer zone's progress bar to 100%.
     */
    public void showDirtyZone(long transferJobs) {
        pausedZone.setBackgroundDrawable(resources.getDrawable(R.drawable.filelist_transfer_bg_paused));
        pausedText.setText(resources.getString(R.string.job_dirty_found, transferJobs));
        ViewUtils.setVisibility(pausedZone, View.VISIBLE);
        progressLayout.setProgress(1f);
    }

    /** Hides the paused-style message. */
    public void clearMessage() {
        ViewUtils.setVisibility(pausedZone, View.GONE);
    }

    /** Set once the banner shows the drive's space. */
    public boolean shown = false;

    /** Shows the free and total space, in MB. */
    public void updateSpace(int freeSpace, int totalSpace) {
        okText.setText(resources.getString(R.string.file_list_space, freeSpace, totalSpace));
        shown = true;
    }

    /** Shows the space of quota, {used, total} in bytes. */
    public void updateQuota(long[] quota) {
        // Shifting by 20 divides bytes by 1,048,576 to get MB; {2147483648, 10737418240} gives
        // 8192 MB free of 10240 MB.
        updateSpace((int) ((quota[1] - quota[0]) >> 20), (int) (quota[1] >> 20));
    }

    /** Shows the progress, in percent, of count running jobs. */
    public void updateProgress(int progress, int count) {
        // Progress from 0 to 100 is scaled to 0–1 for the bar, so 45 gives 0.45.
        progressLayout.setProgress(((float) progress) / ((float) 100));
        jobProgressText.setText(resources.getString(R.string.file_list_transfer_progress, String.valueOf(progress)));
        jobCountText.setText(resources.getString(R.string.file_list_transfer_file_count, String.valueOf(count)));
    }

    public void showPausedZone(long transferJobs) {
        pausedZone.setBackgroundDrawable(resources.getDrawable(R.drawable.filelist_transfer_bg_paused));
        pausedText.setText(resources.getString(R.string.job_paused, transferJobs));
        ViewUtils.setVisibility(pausedZone, View.VISIBLE);
        progressLayout.setProgress(1f);

    }

    public void showMobileNetworkPause(long transferJobs) {
        pausedZone.setBackgroundDrawable(resources.getDrawable(R.drawable.filelist_transfer_bg_paused));
        String transString = resources.getString(R.string.transfer);
        pausedText.setText(resources.getString(R.string.mobile_network_pause_job, transString, transferJobs));
        ViewUtils.setVisibility(pausedZone, View.VISIBLE);
        progressLayout.setProgress(1f);

    }

    /**
     * Returns whatever the finished zone currently shows, either the space line or a result
     * message.
     */
    public String getOkViewText() {
        return okText.getText().toString();
    }

    public void showWaitingNetworkPause(long transferJobs) {
        pausedZone.setBackgroundDrawable(resources.getDrawable(R.drawable.filelist_transfer_bg_paused));
        String transString = resources.getString(R.string.transfer);
        pausedText.setText(resources.getString(R.string.waiting_network_pause_job, transString, transferJobs));
        ViewUtils.setVisibility(pausedZone, View.VISIBLE);
        progressLayout.setProgress(1f);
    }

    /**
     * Keeps failedJobs in failedJobCount so onClick can match this exact text later.
     */
    private void showFailedZone(int failedJobs) {
        okIcon.setImageResource(R.drawable.ic_notice);
        failedJobCount = failedJobs;
        okText.setText(resources.getString(R.string.file_list_transfer_finished_failed, failedJobs));
        finishedOkZone.setBackgroundDrawable(resources.getDrawable(R.color.trans_progress_failed));
        ViewUtils.setVisibility(finishedOkZone, View.VISIBLE);
    }

    private void showSuccessZone(JobStatus fts) {
        Logger.d("test1", "showSucZone enter");
        int stringId = 0;
        // Picks the finished text by transferType: 3 for the combined text, 2 for uploads and 1
        // for downloads.
        if (fts.transferType == 3) {
            stringId = R.string.file_list_transfer_finished_ok;
        } else if (fts.transferType == 2) {
            stringId = R.string.file_list_uploading_finished_ok;
        } else if (fts.transferType == 1) {
            stringId = R.string.file_list_downloading_finished_ok;
        }
        okIcon.setImageResource(R.drawable.ic_ok);
        finishedOkZone.setBackgroundDrawable(resources.getDrawable(R.drawable.filelist_transfer_bg_suc));
        okText.setText(resources.getString(stringId, fts.finishedCount));
        ViewUtils.setVisibility(finishedOkZone, View.VISIBLE);
        progressLayout.setProgress(1f);
        animator.fadeIn(finishedOkZone, 500, 0);
    }

    /**
     * Sends the same code as the close buttons, but only while the paused zone is showing.
     */
    public void notifyPausedZoneVisible() {
        if (pausedZone.getVisibility() == View.VISIBLE) {
            callback.actionPerformed(399769601);
        }
    }

    /**
     * Does nothing unless the notice is showing. Otherwise it fades the notice out, lets progress
     * updates redraw again, and re-enables the close button that showNewAdd disabled.
     */
    public void hideNewAddZone() {
        if (newAddZone.getVisibility() == View.VISIBLE) {
            animator.fadeOut(newAddZone, 500, 0);
            ViewUtils.setVisibility(newAddZone, View.GONE);
            visible = true;
            finishedOkZone.findViewById(R.id.close).setEnabled(true);
        }
    }

    // 3: uploads and downloads, 2: uploads only, 1: downloads only
    private int calculateTransferStatus(JobStatus fts) {
        int status = 0;
        if (fts.uploadCount > 0 && fts.downloadCount > 0) {
            status = 3;
        } else if (fts.uploadCount > 0 && fts.downloadCount == 0) {
            status = 2;
        } else if (fts.uploadCount == 0 && fts.downloadCount > 0) {
            status = 1;
        }
        return status;
    }

    /**
     * Same 3/2/1/0 scheme as calculateTransferStatus, but taken from speeds. A direction with
     * files but zero speed counts as idle, and any non-zero speed counts as active.
     */
    private int calculateTransferKind(JobStatus fts) {
        int status = 0;
        if (fts.uploadSpeed != 0 && fts.downloadSpeed != 0) {
            status = 3;
        } else if (fts.uploadSpeed != 0) {
            status = 2;
        } else if (fts.downloadSpeed != 0) {
            status = 1;
        }
        return status;
    }

    /**
     * Status 0 leaves the count text unchanged.
     */
    private void updateFileCount(int status, JobStatus fts) {
        int stringId = 0;
        if (status == 3) {
            stringId = R.string.file_list_transfer_file_count;
        } else if (status == 2) {
            stringId = R.string.file_list_uploading_file_count;
        } else if (status == 1) {
            stringId = R.string.file_list_downloading_file_count;
        }
        if (stringId != 0) {
            jobCountText.setText(resources.getString(stringId, String.valueOf(fts.fileCount)));
        }
    }

    /**
     * Single-direction states write into downSpeedText with an arrow and leave upSpeedText as it
     * was; only status 3 fills both.
     */
    private void updateSpeed(int status, JobStatus fts) {
        if (status == 2) {
            downSpeedText.setText(resources.getString(R.string.file_list_transfer_up_speed,"↑ " + ViewUtils.formatSpeed(fts.uploadSpeed)));
        } else if (status == 1) {
            downSpeedText.setText(resources.getString(R.string.file_list_transfer_up_speed, "↓ " + ViewUtils.formatSpeed(fts.downloadSpeed)));
        } else if (status == 0) {
            downSpeedText.setText("0KB/s");
        } else if (status == 3) {
            upSpeedText.setText("↑ " + ViewUtils.formatSpeed(fts.uploadSpeed));
            downSpeedText.setText("↓ " + ViewUtils.formatSpeed(fts.downloadSpeed));
        }
    }
    
    /**
     * The in-progress branch redraws only while visible, so updates that arrive during the new-job
     * notice are dropped, not queued. The finished branch hides the statistics and picks one
     * outcome. If nothing finished or failed, it sends the close code. If files failed and none
     * finished, it shows the failed zone. Any finished file shows the success zone, even when some
     * failed.
     */
    public void onFileTransfered(JobStatus fts)
    {
        Logger.d("test1", "fileTransferedInSession enter == " + fts.finishedCount);
        if (fts.inProgress)
        {
            if (visible) {
                transferZone.setBackgroundDrawable(resources.getDrawable(R.drawable.filelist_transfer_bg));

                int progress = fts.getProgress();
                progressLayout.setProgress(((float)progress) / ((float)100));
                jobProgressText.setText(resources.getString(R.string.file_list_transfer_progress,String.valueOf(progress)));

                int transferStatus = calculateTransferStatus(fts);
                updateFileCount(transferStatus, fts);

                // Any fast upload replaces the speed text entirely.
                if (fts.fastUploadCount != 0) {
                    downSpeedText.setText(R.string.fast_uploading);
                } else {
                    int kind = calculateTransferKind(fts);
                    updateSpeed(kind, fts);
                }
                ViewUtils.setVisibility(finishedOkZone, View.GONE);
                ViewUtils.setVisibility(transferZone, View.VISIBLE);

                setStatsVisible(true);
            }
        }
        else if (!fts.inProgress)
        {
            Logger.d("test1", "fileTransferedInSession=" + fts.finishedCount + ",  fileTransferedType=" + fts.transferType);
            setStatsVisible(false);
            if (fts.finishedCount == 0)
            {
                if (fts.failedCount == 0)
                {
                    callback.actionPerformed(399769601);
                }
                else
                {
                    showFailedZone(fts.failedCount);
                }
            }
            else
            {
                showSuccessZone(fts);
            }

        }
    }

    /**
     * upSpeedText is shown even in single-direction states, where updateSpeed leaves it unchanged.
     */
    private void setStatsVisible(boolean visibale) {
        ViewUtils.setVisibility(jobProgressText, visibale ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(jobCountText, visibale ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(upSpeedText, visibale ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(downSpeedText, !visibale ? View.GONE : View.VISIBLE);
    }

    private void initViews() {
        setId(R.id.transfer_progress);
        finishedOkZone = findViewById(R.id.finished_ok);
        transferZone = findViewById(R.id.transfer);
        pausedZone = findViewById(R.id.paused_zone);
        newAddZone = findViewById(R.id.new_add_zone);

        jobProgressText = (TextView) findViewById(R.id.job_progress);
        jobCountText = (TextView) findViewById(R.id.job_count);

        downSpeedText = (TextView) findViewById(R.id.down_speed);
        upSpeedText = (TextView) findViewById(R.id.up_speed);

        okText = (TextView) findViewById(R.id.txt_ok);
        pausedText = (TextView) findViewById(R.id.txt_paused);
        newAddText = (TextView) findViewById(R.id.txt_new_add);

        // The transfer zone is itself the progress layout, so setProgress draws behind the
        // transfer texts.
        progressLayout = (ProgressedRelativeLayout) transferZone;
        okIcon = (ImageView) findViewById(R.id.ok);
        transferZone.setOnClickListener(this);
        finishedOkZone.setOnClickListener(this);
        pausedZone.setOnClickListener(this);
        newAddZone.setOnClickListener(this);
        findViewById(R.id.paused_closed).setOnClickListener(this);
        finishedOkZone.findViewById(R.id.close).setOnClickListener(this);
    }

    /**
     * Type 1 names downloads and type 2 names uploads. The notice stops progress redraws and
     * disables the finished zone's close button until hideNewAddZone runs.
     */
    public void showNewAdd(int type, int number) {
        visible = false;
        int resId = 0;
        if (type == 1) {
            resId = R.string.download;
        } else if (type == 2) {
            resId = R.string.upload;
        }
        newAddText.setText(resources.getString(R.string.new_add_trans_job,number, resources.getString(resId)));
        animator.fadeIn(newAddZone, 500, 0);
        ViewUtils.setVisibilities(View.VISIBLE, new View[]{newAddZone});
        scheduleHide();
        finishedOkZone.findViewById(R.id.close).setEnabled(false);
    }

    /**
     * Cancels any pending hide first, so each call restarts the three-second window; a second
     * notice shown at 2 s hides at 5 s, not at 3 s.
     */
    private void scheduleHide() {
        if (timer != null && hideTask != null)
            hideTask.cancel();
        hideTask = new HideTransferViewTask(this);
        timer.schedule(hideTask, 3000);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both close buttons send one code.
            case R.id.paused_closed:
            case R.id.close:
                callback.actionPerformed(399769601);
                break;
            // Tapping the notice opens the transfer screen in the same mode as tapping the
            // transfer zone.
            case R.id.new_add_zone:
            case R.id.transfer:
                callback.actionPerformed(399769602,
                        TransferActivityNew.MODE_UPLOAD);
                break;
            case R.id.paused_zone:
                callback.actionPerformed(399769603,
                        TransferActivityNew.MODE_DOWNLOAD);
                break;
            case R.id.finished_ok:
                // The finished zone shows either a success text or a failure text. Rebuilding the
                // failure string from the stored count tells which one is showing, and that picks
                // the mode.
                if (okText.getText().toString().contains(resources.getString(R.string.file_list_transfer_finished_failed, failedJobCount))) {
                    callback.actionPerformed(399769602,
                            TransferActivityNew.MODE_DOWNLOAD);
                } else {
                    callback.actionPerformed(399769602,
                            TransferActivityNew.MODE_UPLOAD);
                }
                break;
        }
    }
}
