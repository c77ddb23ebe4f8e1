/*
 * Shows the transfer job list, a summary progress bar and a bottom row of bulk-action buttons, and
 * drives pause, resume, retry and delete through the core transfer managers. registerListeners
 * adds the activity as an ActionHandler to a JobScheduler and to the managers. Their events reach
 * actionPerformed, which masks off the low 16 bits to route each one to the transfer, controller
 * or refresh handler. Job-list events feed the adapter and derive viewState from the head row,
 * which updateButtonGroup turns into visible buttons. Status events redraw the progress bar, while
 * the paused and progressSuppressed flags keep a user pause or a finished message from being
 * overwritten.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.JobCursors;
import com.qihoo.yunpan.core.manager.ResultCodes;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.JobScheduler;
import com.qihoo.yunpan.core.manager.model.TransferStatus;
import com.qihoo.yunpan.core.manager.util.ActionHandler;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.helper.adapter.TransferItem;
import com.qihoo.yunpan.phone.helper.adapter.TransferItemView;
import com.qihoo.yunpan.phone.helper.adapter.TransferListAdapter;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarning;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningCallback;
import com.qihoo.yunpan.phone.widget.TextWithDrawable;
import com.qihoo.yunpan.phone.widget.TransProgressView;

public class TransferActivity extends ActivityBase implements View.OnClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, ExpandableListView.OnChildClickListener, ActionHandler {
    /**
     * Serves two roles: the minimum gap between immediate refreshes in handleRefreshEvent, and the
     * delay used when a refresh is deferred.
     */
    private final static long REFRESH_INTERVAL_MS = 1000;
    private static final int REQUEST_CODE = 10;
    /**
     * Static, so it is shared by every instance; registerListeners compares it with STATE_ALL to
     * switch the controller into whole-transfer mode.
     */
    private static int currentMode = 0;
    public static boolean isActive = false;
    public static int STATE_DOWNLOADING = 1;
    public static int STATE_PAUSED = 2;
    /**
     * Bitwise OR of 1 and 2, so the value is 3.
     */
    public static int STATE_ALL = STATE_DOWNLOADING | STATE_PAUSED;
    public static final int STATE_UPLOADING = 2;
    public static final int STATE_FINISHED = 3;
    private TextWithDrawable delAllButton;
    private TextWithDrawable pauseButton;
    private TextWithDrawable continueButton;
    private TextWithDrawable delAllTransButton;
    private TextWithDrawable retryAllFailButton;
    private TextWithDrawable delAllFailButton;
    /**
     * Static holder for the last cancel or confirm dialog shown, so onDestroy can dismiss it and
     * clear the reference.
     */
    static Dialog currentDialog = null;
    static CoreManager jobManager;
    Handler handler;
    JobScheduler transferController;
    TransferListAdapter listAdapter;
    ListView listView;
    TransProgressView progressView;
    private RelativeLayout transferZone;
    private LinearLayout bottomLayout;
    private LinearLayout progressBarLayout;
    private AnimationDrawable loadingAnimation;
    /**
     * Timestamp in milliseconds compared against System.currentTimeMillis() in handleRefreshEvent
     * to decide between refreshing now and deferring.
     */
    long lastRefreshTime;
    /**
     * Set by the pause button and cleared by a successful continue; while true, running-status
     * updates and refreshViewState are skipped so the paused display stays.
     */
    boolean paused;
    boolean loaded;
    /**
     * Set when a finished-result message is shown and cleared in showStoppedStatus; while set, the
     * paused-status branches leave the progress bar and button state alone.
     */
    private boolean progressSuppressed;
    private TextView emptyText;
    private ImageView emptyImage;
    /**
     * Both counts come from the job-list event (opts[2] and opts[1]) and feed the delete
     * confirmations and the back-press decision.
     */
    private int failedCount = 0;
    private int jobCount = 0;
    public final int STATUS_IDLE = 0;
    public final int STATUS_BUSY = 1;
    int scrollState = 0;
    /**
     * Button layout code consumed by updateButtonGroup: 1 running, 2 paused, 3 all finished, 4
     * failures present, 5 empty; any other value shows all six buttons.
     */
    private int viewState = 0;
    private boolean returnToMain = false;
    private View rootView;
    /**
     * The activity passes itself to these runnables and callbacks. refreshRunnable is run
     * directly, posted with a delay, or cancelled; initialLoadRunnable is posted once from
     * onCreate.
     */
    private final Runnable refreshRunnable = new RefreshRunnable(this);
    private final Runnable initialLoadRunnable = new InitialLoadRunnable(this);
    /**
     * Handed to TrafficWarning: resumeCallback for the continue prompt and retryCallback for the
     * retry prompt in the 157286432 event.
     */
    TrafficWarningCallback resumeCallback = new ResumeCallback(this);
    TrafficWarningCallback retryCallback = new RetryCallback(this);

    public static void start(Context context, int currentMode) {
        // Delegates to TransferActivityNew, so this entry point does not itself launch this class.
        TransferActivityNew.start(context, currentMode);
    }

    /** Opened from a screen that listens for the transfer actions; the transfer screen tells them itself. */
    public static void start(Context context, ActionListener listener, int currentMode) {
        start(context, currentMode);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The action bar is configured before super.onCreate and before the title is set in
        // initViews.
        mActionBar = getSupportActionBar();
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        super.onCreate(savedInstanceState);
        rootView = getLayoutInflater().inflate(R.layout.transfer, null, false);
        setContentView(rootView);
        handler = new Handler();
        // Listeners are registered before the views exist. initViews must run before
        // setProgressVisible because that method dereferences progressView. The first load is
        // posted rather than run, so it happens after onCreate returns.
        registerListeners();
        initViews();
        setProgressVisible(false);
        handler.post(initialLoadRunnable);
    }

    private void registerListeners() {
        jobManager = CoreManager.getInstance();
        // The controller is created only once, so a second call from onActivityResult reuses it.
        // The manager listeners below are added on every call.
        if (transferController == null) {
            transferController = new JobScheduler(jobManager.getContext());
            transferController.addListener(this);
        }
        if (currentMode == STATE_ALL) {
            transferController.setTransferAll(true);
        }
        // Download, upload and file managers are only subscribed when logged in; transfer and
        // local-transfer managers always are. onDestroy mirrors the same split when removing.
        if (jobManager.isLoggedIn()) {
            jobManager.getDownloadManager().addListener(this);
            jobManager.getUploadManager().addListener(this);
            jobManager.getFileManager().addListener(this);
        }
        jobManager.getTransferManager().addListener(this);
        jobManager.getLocalTransferManager().addListener(this);
        transferController.init();
        transferController.start();
    }

    private void initViews() {
        progressBarLayout = (LinearLayout) findViewById(R.id.progress_bar);
        // The loading indicator stays visible until updateJobList first creates the adapter and
        // calls stopLoadingAnimation.
        ViewUtils.setVisibility(progressBarLayout, View.VISIBLE);
        ImageView imageView = (ImageView) findViewById(R.id.progressBarLoading);
        // The layout background must be an AnimationDrawable or this cast fails.
        loadingAnimation = (AnimationDrawable) imageView.getBackground();
        startLoadingAnimation();
        transferZone = (RelativeLayout) findViewById(R.id.transfer_zone);
        transferZone.setPadding(0, 0, 0, 0);
        ViewUtils.setVisibility(transferZone, View.VISIBLE);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomlayout);
        // The button row starts hidden and only appears once updateButtonGroup runs with a state
        // other than 5.
        ViewUtils.setVisibility(bottomLayout, View.GONE);
        progressView = (TransProgressView) findViewById(R.id.trans_progressbar);
        delAllButton = (TextWithDrawable) findViewById(R.id.del_all);
        pauseButton = (TextWithDrawable) findViewById(R.id.pause_trans);
        continueButton = (TextWithDrawable) findViewById(R.id.continue_trans);
        delAllTransButton = (TextWithDrawable) findViewById(R.id.del_all_trans);
        retryAllFailButton = (TextWithDrawable) findViewById(R.id.retry_all_fail);
        delAllFailButton = (TextWithDrawable) findViewById(R.id.del_all_fail);
        emptyImage = (ImageView) findViewById(R.id.empty_img);
        emptyText = (TextView) findViewById(R.id.empty_text);
        mActionBar.setTitle(R.string.title_activity_downloading_list);
        progressView.setRemaingTime(getResources().getString(R.string.per_finish_time,
                getString(R.string.remaining_time_cal)));
        delAllButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        delAllTransButton.setOnClickListener(this);
        retryAllFailButton.setOnClickListener(this);
        delAllFailButton.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
    }

    private void startLoadingAnimation() {
        // Guards make start and stop idempotent, so repeated calls do not restart a running
        // animation.
        if (loadingAnimation != null && !loadingAnimation.isRunning()) {
            loadingAnimation.start();
        }
    }

    private void stopLoadingAnimation() {
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        // Hides the loading layout even when no animation was running.
        ViewUtils.setVisibility(progressBarLayout, View.GONE);
    }

    // view state toggle function//
    private void setButtonsVisible(boolean visible) {
        ViewUtils.setVisibility(bottomLayout, visible ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(delAllButton, visible ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(pauseButton, visible ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(continueButton, visible ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(delAllTransButton, visible ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(retryAllFailButton, visible ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(delAllFailButton, visible ? View.VISIBLE : View.GONE);
    }

    @SuppressWarnings("deprecation")
    private void updateButtonGroup(int viewState) {
        // Shows every button first, then hides the ones each state excludes. For example, state 1
        // leaves pause and delete-all-transfers, state 2 leaves continue and delete-all-transfers,
        // state 3 leaves only delete-all, and state 4 leaves retry-failed and delete-failed.
        setButtonsVisible(true);
        if (viewState == 1) {
            ViewUtils.setVisibilities(View.GONE, new View[] { continueButton, retryAllFailButton, delAllFailButton,
                    delAllButton });
        } else if (viewState == 2) {
            ViewUtils.setVisibilities(View.GONE, new View[] { delAllButton, pauseButton, retryAllFailButton,
                    delAllFailButton });
        } else if (viewState == 3) {
            ViewUtils.setVisibilities(View.GONE, new View[] { pauseButton, continueButton, delAllTransButton,
                    retryAllFailButton, delAllFailButton });
        } else if (viewState == 4) {
            ViewUtils.setVisibilities(View.GONE, new View[] { delAllButton, pauseButton, continueButton,
                    delAllTransButton });
        } else if (viewState == 5) {
            // State 5 hides the whole row, including the bottom layout.
            ViewUtils.setVisibility(bottomLayout, View.GONE);
            ViewUtils.setVisibilities(View.GONE, new View[] { bottomLayout, delAllButton, pauseButton,
                    continueButton, delAllTransButton, retryAllFailButton, delAllFailButton });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title:
            if (listView != null) {
                listView.setSelection(0);
            }
            break;
        case R.id.left_zone:
            onBackPressed();
            break;
        case R.id.pause_trans:
            // Setting paused first makes later running-status events skip redrawing.
            // updateButtonGroup(2) swaps the pause button for continue.
            paused = true;
            updateButtonGroup(2);
            if (jobManager.isLoggedIn()) {
                jobManager.getDownloadManager().pauseAll();
                jobManager.getUploadManager().pauseAll();
            }
            jobManager.getLocalTransferManager().pauseAll();
            resetProgress();
            break;
        case R.id.continue_trans:
            // Offline shows a toast and changes nothing. On mobile data the controller prompts
            // instead, and the resume only happens if the user confirms. The 157286432 event uses
            // opts[1] == 1 to pick the resume warning and any other value to pick the retry
            // warning.
            if (!NetworkMonitor.isConnected(this)) {
                ViewUtils.showToast(this, R.string.network_disabled);
                return;
            } else if (NetworkMonitor.isMobileConnected(this)) {
                transferController.showNetworkPrompt(1);
                return;
            } else {
                paused = false;
                updateButtonGroup(1);
            }
            // The bar restarts from 0 with a formatted zero remaining time until the next status
            // event supplies real numbers.
            progressView.setPaused(false);
            progressView.setProgress(0);
            progressView.setRemaingTime(getResources().getString(R.string.per_finish_time,
                    ViewUtils.formatRemainingTime(0, this)));
            if (jobManager.isLoggedIn()) {
                jobManager.getDownloadManager().resumeAll();
                jobManager.getUploadManager().resumeAll();
            }
            jobManager.getLocalTransferManager().resumeAll();
            break;
        case R.id.retry_all_fail:
            if (!NetworkMonitor.isConnected(this)) {
                ViewUtils.showToast(this, R.string.network_disabled);
                return;
            } else if (NetworkMonitor.isMobileConnected(this)) {
                transferController.showNetworkPrompt(0);
                return;
            }
            progressView.setPaused(false);
            progressView.setRemaingTime(getResources().getString(R.string.per_finish_time,
                    ViewUtils.formatRemainingTime(0, this)));
            // Goes through actionPerformed: 157286427 masked with 0xffff0000 gives 157286400, so
            // handleTransferEvent runs retryAll on every manager. Afterwards the remaining time
            // goes back to the calculating placeholder.
            actionPerformed(157286427);
            progressView.setRemaingTime(getResources().getString(R.string.per_finish_time,
                    getString(R.string.remaining_time_cal)));
            break;
        case R.id.del_all_trans:
            // When jobCount is positive the count is formatted into the message; the last argument
            // picks the delete kind, 1 here, 0 for failed jobs and 2 for delete-all.
            if (jobCount > 0) {
                showConfirmDialog(getString(R.string.del_all_job_msg, jobCount), R.string.confirm_del_all,
                        R.string.cancel, 1);
            } else {
                showConfirmDialog(getString(R.string.del_all_job), R.string.confirm_del_all, R.string.cancel, 1);
            }
            break;
        case R.id.del_all_fail:
            showConfirmDialog(String.format(getString(R.string.del_all_fail_job_msg), failedCount),
                    R.string.confirm_del_all_fail_job, R.string.cancel, 0);
            break;
        case R.id.del_all:
            if (jobCount > 0) {
                showConfirmDialog(getString(R.string.del_all_job_msg, jobCount), R.string.confirm_del_all,
                        R.string.cancel, 2);
            } else {
                showConfirmDialog(getString(R.string.del_all_job), R.string.confirm_empty_all_file,
                        R.string.cancel, 2);
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onResume() {
        // Runs the refresh synchronously before super.onResume so the list reflects changes made
        // while the screen was hidden.
        refreshRunnable.run();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (listAdapter != null) {
            listAdapter.release();
        }
        // Pending posts are removed so neither runnable touches the views after destruction.
        handler.removeCallbacks(initialLoadRunnable);
        handler.removeCallbacks(refreshRunnable);
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
        // Removal is skipped once the core manager is released, and the login check matches the
        // split used at registration.
        if (jobManager != null && !jobManager.isReleased()) {
            if (jobManager.isLoggedIn()) {
                jobManager.getDownloadManager().removeListener(this);
                jobManager.getUploadManager().removeListener(this);
                jobManager.getFileManager().removeListener(this);
            }
            jobManager.getTransferManager().removeListener(this);
            jobManager.getLocalTransferManager().removeListener(this);
        }
        transferController.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A null adapter means no job list has loaded yet, so the screen just closes.
        if (listAdapter == null) {
            finish();
        } else {
            // The 399769601 action is sent only when the transfer manager is not loading,
            // currentMode is STATE_UPLOADING, and both failedCount and jobCount are zero.
            if (!CoreManager.getInstance().getTransferManager().isLoading()) {
                if (failedCount != 0 || jobCount != 0) {
                    if (failedCount == 0 && currentMode == STATE_UPLOADING && jobCount == 0) {
                        CoreManager.getInstance().getTransferManager().sendAction(399769601, new Object[0]);
                    }
                } else {
                    if (currentMode == STATE_UPLOADING) {
                        CoreManager.getInstance().getTransferManager().sendAction(399769601, new Object[0]);
                    }
                }
            }
            // returnToMain is set in onActivityResult and reopens MainActivity with this
            // activity's intent before finishing.
            if (returnToMain) {
                MainActivity.start(this, getIntent());
            }
            finish();
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        TransferItem item = (TransferItem) listAdapter.getChildItem(groupPosition, childPosition);
        // Rows with actionType 1 retry every failed job. Returning false leaves the click
        // unconsumed.
        if (item.actionType == 1) {
            if (jobManager.isLoggedIn()) {
                jobManager.getDownloadManager().retryAll();
                jobManager.getUploadManager().retryAll();
            }
            jobManager.getLocalTransferManager().retryAll();
        }
        return false;
    }

    @Override
    public Object actionPerformed(int action, Object... opts) {
        // Keeps only the high 16 bits. For example, 163840004 masks to 163840000 and goes to
        // handleControllerEvent; any family other than the two listed falls to handleRefreshEvent.
        int type = action & 0xffff0000;
        switch (type) {
        case 157286400: {
            return handleTransferEvent(action, opts);
        }
        case 163840000: {
            return handleControllerEvent(action, opts);
        }
        default: {
            return handleRefreshEvent(action, opts);
        }
        }
    }

    Object handleControllerEvent(int action, Object... opts) {
        switch (action) {
        // All three codes carry a TransferStatus in opts[0]. After the progress bar is redrawn,
        // the controller is asked for a fresh status.
        case 163840003:
        case 163840004:
        case 163840005: {
            onTransferStatusChanged((TransferStatus) opts[0]);
            transferController.refreshStatus();
            return true;
        }
        default: {
            return ResultCodes.UNHANDLED;
        }
        }
    }

    Object handleTransferEvent(int action, Object... opts) {
        switch (action) {
        case 157286423: {
            // A null payload is ignored, but the event is still reported as handled.
            if (opts[0] != null) {
                ViewUtils.setVisibility(transferZone, View.VISIBLE);
                transferController.refreshStatus();
            }
            return true;
        }
        case 157286401: {
            // opts[1] is stored as jobCount and opts[2] as failedCount, and opts[1..3] are passed
            // to updateJobList as active, queued and finished counts. A null cursor set leaves
            // everything unchanged.
            JobCursors cursors = (JobCursors) opts[0];
            if (cursors != null) {
                jobCount = (Integer) opts[1];
                failedCount = (Integer) opts[2];
                updateJobList(cursors, (Integer) opts[1], (Integer) opts[2], (Integer) opts[3]);
                // The first child of the first group decides the buttons. Statuses 1000, 1010 and
                // 1020 show the paused bar. Status 10000 gives state 4 with failures or state 3
                // without. refreshViewState may then override this unless paused.
                TransferItem head = (TransferItem) listAdapter.getChildItem(0, 0);
                if ((head.status == 1000 || head.status == 1010 || head.status == 1020) && !progressSuppressed) {
                    showJobPaused();
                } else if (head.status == 10000 && failedCount > 0 && !progressSuppressed) {
                    viewState = 4;
                    updateButtonGroup(viewState);
                } else if (head.status == 10000 && failedCount == 0 && !progressSuppressed) {
                    viewState = 3;
                    updateButtonGroup(viewState);
                }
                if (!paused) {
                    refreshViewState(failedCount);
                }
            }
            return true;
        }
        case 157286424: {
            if (opts != null) {
                // opts[1] is the finished count and opts[2] the traffic type. When nothing
                // finished, nothing is paused and the user did not pause, the bar is simply
                // hidden.
                long totalPausedTime = transferController.getPausedCount();
                if ((Integer) opts[1] == 0 && paused == false && totalPausedTime == 0) {
                    setProgressVisible(false);
                    return true;
                }
                // Suppressing blocks the paused-status branches from replacing the finished
                // message until showStoppedStatus clears it.
                progressSuppressed = true;
                showFinishedResult((Integer) opts[1], (Integer) opts[2]);
            }
            return true;
        }
        case 157286425: {
            if (opts != null && (Integer) opts[0] > 0) {
                setProgressVisible(true);
            }
            return true;
        }
        case 157286428: {
            // The transfer manager's dialog flag prevents a second abnormal-job dialog while one
            // is already shown.
            if ((Integer) opts[0] > 0 && !jobManager.getTransferManager().isJobDialogShown()) {
                showUnnormalJobDialog();
            }
            return true;
        }
        case 157286426: {
            TransferItem item = ((TransferItem) opts[0]);
            // Type 2 rows with category 6 go to the local-transfer manager and other type 2 rows
            // to the download manager (logged in only). Type 1 rows go to the upload manager
            // (logged in only). Any other type cancels nothing.
            if (item.type == 2) {
                if (jobManager.isLoggedIn() && item.category != 6) {
                    jobManager.getDownloadManager().cancelJob(item.jobId);
                }
                if (item.category == 6) {
                    jobManager.getLocalTransferManager().cancelJob(item.jobId);
                }
            } else if (item.type == 1) {
                if (jobManager.isLoggedIn()) {
                    jobManager.getUploadManager().cancelJob(item.jobId);
                }
            }
            return true;
        }
        case 157286427: {
            if (jobManager.isLoggedIn()) {
                jobManager.getDownloadManager().retryAll();
                jobManager.getUploadManager().retryAll();
            }
            jobManager.getLocalTransferManager().retryAll();
            return true;
        }
        case 157286432: {
            // The pair holds two Long counts. For example, (3, 0) selects continue_to_download
            // when opts[1] is 1 and redownload otherwise. (0, 0) matches no branch and leaves the
            // resource id at 0.
            Pair stateTotal = (Pair) opts[0];
            if ((Integer) opts[1] == 1) {
                int dialogContentId = 0;
                if ((Long) stateTotal.first > 0 && (Long) stateTotal.second > 0) {
                    dialogContentId = R.string.continue_to_trans;
                } else if ((Long) stateTotal.first > 0 && (Long) stateTotal.second == 0) {
                    dialogContentId = R.string.continue_to_download;
                } else if ((Long) stateTotal.first == 0 && (Long) stateTotal.second > 0) {
                    dialogContentId = R.string.continue_to_upload;
                }
                new TrafficWarning(this, jobManager, dialogContentId, dialogContentId, resumeCallback);
            } else {
                int dialogContentId = 0;
                if ((Long) stateTotal.first > 0 && (Long) stateTotal.second > 0) {
                    dialogContentId = R.string.retrans;
                } else if ((Long) stateTotal.first > 0 && (Long) stateTotal.second == 0) {
                    dialogContentId = R.string.redownload;
                } else if ((Long) stateTotal.first == 0 && (Long) stateTotal.second > 0) {
                    dialogContentId = R.string.reupload;
                }
                new TrafficWarning(this, jobManager, dialogContentId, dialogContentId, retryCallback);
            }
            return true;
        }
        default: {
            return ResultCodes.UNHANDLED;
        }
        }
    }

    public Object handleRefreshEvent(int action, Object... opts) {
        switch (action) {
        case 131072002:
        case 131072001:
        case 137625602:
        case 137625601:
        case 131072010:
        case 137625611: {
            // More than 1000 ms since the last refresh runs it now and drops any pending one.
            // Within the window, codes 131072010 and 137625611 still refresh at once, while the
            // rest are debounced. For example, events 300 ms and 600 ms after a refresh each
            // cancel and repost, so only one refresh runs, 1000 ms after the last event.
            if (System.currentTimeMillis() - lastRefreshTime > REFRESH_INTERVAL_MS) {
                refreshRunnable.run();
                handler.removeCallbacks(refreshRunnable);
            } else {
                if (action == 131072010 || action == 137625611) {
                    refreshRunnable.run();
                } else {
                    handler.removeCallbacks(refreshRunnable);
                    handler.postDelayed(refreshRunnable, REFRESH_INTERVAL_MS);
                }
            }
            // While the bar is in its paused look, the text is replaced by the controller's
            // paused-job count.
            long totalPausedTime = transferController.getPausedCount();
            if (totalPausedTime > 0 && progressView.paused) {
                progressView.setRemaingTime(getResources()
                        .getString(R.string.job_paused, totalPausedTime));
            }
            return true;
        }
        case 131072011: {
            refreshRunnable.run();
            return true;
        }
        default: {
            return ResultCodes.UNHANDLED;
        }
        }
    }

    public void updateJobList(JobCursors<Cursor, Cursor, Cursor> cursors, int sumActive, int sumQueued,
                              int sumFinished) {
        // With all three counts zero, the progress bar is hidden and the empty image and text are
        // shown. That sets state 5 and hides the transfer zone.
        if (sumActive == 0 && sumFinished == 0 && sumQueued == 0) {
            setProgressVisible(false);
            ViewUtils.setVisibilities(View.GONE, new View[] { progressView });
            showEmptyState(R.drawable.icon_no_job, getString(R.string.current_no_job));
        } else {
            if (sumActive > 0) {
                ViewUtils.setVisibilities(View.VISIBLE, new View[] { progressView });
            }
            ViewUtils.setVisibilities(View.VISIBLE, new View[] { transferZone });
            if (sumActive != 0) {
                setProgressVisible(true);
            }
            // Both branches hide the bar whenever nothing is active, whether jobs are queued or
            // not.
            if (sumActive == 0 && sumQueued > 0) {
                ViewUtils.setVisibilities(View.GONE, new View[] { progressView });
            } else if (sumActive == 0) {
                ViewUtils.setVisibilities(View.GONE, new View[] { progressView });
            }
        }
        // The adapter is created lazily on the first list event. The scroll listener is attached
        // only here, so onScrollStateChanged always has an adapter, and this is where the loading
        // animation ends.
        if (listAdapter == null) {
            listAdapter = new TransferListAdapter(this, this, jobManager);
            listView.setOnScrollListener(this);
            listView.setAdapter(listAdapter);
            stopLoadingAnimation();
        }
        listAdapter.setData(cursors, sumActive, sumQueued, sumFinished);
        listAdapter.refreshVisibleItems(listView);
        ViewUtils.setVisibility(listView, View.VISIBLE);
    }

    private void setProgressVisible(boolean visible) {
        ViewUtils.setVisibility(findViewById(R.id.trans_progressbar), visible ? View.VISIBLE : View.GONE);
        // Hiding resets the text to the calculating placeholder, so a later show does not display
        // a stale estimate.
        if (!visible) {
            progressView.setRemaingTime(getResources().getString(R.string.per_finish_time,
                    getString(R.string.remaining_time_cal)));
        }
    }

    private void showUnnormalJobDialog() {
        DialogHelper
                .showAlertDialog(this, getString(R.string.prompt), getString(R.string.unnormal_job_found),
                        R.string.continue_trans, new ContinueDialogCallback(this), R.string.cancel_continue_trans,
                        new CancelDialogCallback(this))
                .show();
    }

    private void showEmptyState(int emptyResourceId, String emptyString) {
        // State 5 hides every button; the transfer zone, progress bar and delete-all button are
        // hidden as well.
        viewState = 5;
        updateButtonGroup(viewState);
        ViewUtils.setVisibility(transferZone, View.GONE);
        ViewUtils.setVisibility(progressView, View.GONE);
        ViewUtils.setVisibility(delAllButton, View.GONE);
        emptyImage.setImageResource(emptyResourceId);
        emptyText.setText(emptyString);
    }

    private void showRunningStatus(TransferStatus status) {
        long totalSize = status.totalSize;
        long downloadedSize = status.finishedSize;
        int speedBytes = status.fastTransfer;
        int remainingTime = status.getRemainingTime();
        progressView.showFailedCount(false, String.valueOf(status.failedCount));
        progressView.setProgress(status.getProgress());
        progressView.setRunning(true);
        progressView.setAnimating(true);
        progressView.setPaused(false);
        // The remaining time starts as a formatted zero. updateRemainingTime replaces it when the
        // estimate is not the placeholder.
        progressView.setRemaingTime(getResources().getString(R.string.per_finish_time,
                ViewUtils.formatRemainingTime(0, this)));
        // A non-zero fastTransfer shows the fast-transfer label instead of the total and finished
        // sizes.
        if (speedBytes != 0) {
            progressView.setFastTrans(getString(R.string.fast_uploading));
        } else {
            progressView.setSize(ViewUtils.formatSize(totalSize), ViewUtils.formatSize(downloadedSize));
        }
        if (!paused) {
            updateRemainingTime(remainingTime);
        }
    }

    private void showStoppedStatus(TransferStatus status) {
        // Clearing the suppression and refreshing first lets the rebuilt list recompute button
        // state before the bar is redrawn.
        progressSuppressed = false;
        refreshRunnable.run();
        progressView.setRunning(false);
        // Precedence is as follows. Nothing finished with some failed shows the failed-count
        // badge, for example "2". Otherwise, unless the user paused: any failure shows the
        // finished-with-failures text. Then the mobile-paused count, then the network-paused
        // count. Only when both counts are zero is the controller told the run finished.
        if (status.finishedCount == 0 && status.failedCount > 0) {
            progressView.showFailedCount(true, String.valueOf(status.failedCount));
        } else if (paused == false) {
            if (status.failedCount > 0) {
                progressView.setPaused(true);
                progressView.setAnimating(false);
                progressView.setProgress(100);
                progressView.setRemaingTime(getString(R.string.trans_finish_has_failed));
            } else {
                long trafficPausedCounter = transferController.getMobilePausedCount();
                if (trafficPausedCounter > 0) {
                    showNetworkPaused(R.string.mobile_network_pause_job, trafficPausedCounter);
                } else {
                    long networkPausedCounter = transferController.getNetworkPausedCount();
                    if (networkPausedCounter > 0) {
                        showNetworkPaused(R.string.waiting_network_pause_job, networkPausedCounter);
                    } else {
                        transferController.notifyFinished(status.finishedCount, status.type);
                    }
                }
            }
        }
    }

    private void showFinishedResult(int totalFinishedCount, int trafficType) {
        int messageID = 0;
        // Type 3, 2 and 1 pick the transfer, upload and download finished strings. Another type
        // leaves messageID at 0.
        if (trafficType == 3) {
            messageID = R.string.file_list_transfer_finished_ok;
        } else if (trafficType == 2) {
            messageID = R.string.file_list_uploading_finished_ok;
        } else if (trafficType == 1) {
            messageID = R.string.file_list_downloading_finished_ok;
        }

        // The bar only changes when something finished, but the controller status is refreshed in
        // every case.
        if (totalFinishedCount > 0) {
            progressView.setPaused(false);
            progressView.setRemaingTime(getResources().getString(messageID, totalFinishedCount));
            progressView.setProgress(100);
            progressView.setAnimating(false);
        }
        transferController.refreshStatus();
    }

    public void onTransferStatusChanged(TransferStatus status) {
        Logger.d("test", "status.isRunning ====" + status.isRunning + "status.runningJobCount = "
                + status.runningJobCount);
        // A running status is ignored while the user has paused, so the paused look persists until
        // continue.
        if (status.isRunning) {
            if (paused == false) {
                showRunningStatus(status);
            }
        } else {
            showStoppedStatus(status);
        }
    }

    private void resetProgress() {
        progressView.setRunning(false);
        // Zeroes the size labels when the user pauses.
        progressView.setSize("0", "0");
    }

    private void updateRemainingTime(int remainingTime) {
        String timeText = ViewUtils.formatRemainingTime(remainingTime, this);
        // When the formatter returns the calculating placeholder, the previously shown estimate is
        // kept rather than overwritten.
        if (!timeText.equals(getString(R.string.remaining_time_cal))) {
            progressView.setRemaingTime(getResources().getString(R.string.per_finish_time, timeText));
        }
    }

    private void resetProgressBar() {
        // Used when TransferFailedActivity returns RESULT_OK, putting the bar back into a running
        // state at 0.
        progressView.setPaused(false);
        progressView.setAnimating(true);
        progressView.setRunning(true);
        progressView.setProgress(0);
        progressView.setRemaingTime(getResources().getString(R.string.per_finish_time,
                ViewUtils.formatRemainingTime(0, this)));
    }

    private void showJobPaused() {
        // The check on progressView.paused makes repeated job-list events leave an already paused
        // bar untouched; the message shows jobCount.
        if (!progressView.paused) {
            progressView.setPaused(true);
            progressView.setAnimating(false);
            progressView.setRunning(false);
            progressView.setProgress(100);
            progressView.setRemaingTime(getResources().getString(R.string.job_paused, jobCount));
        }
    }

    private void showNetworkPaused(int id, long pausedCounter) {
        progressView.setPaused(true);
        progressView.setAnimating(false);
        progressView.setProgress(100);
        // The format receives the transfer label and the paused-job count.
        progressView.setRemaingTime(getString(id, getString(R.string.transfer), pausedCounter));
    }

    private void refreshViewState(int failedCount) {
        TransferItem head = (TransferItem) listAdapter.getChildItem(0, 0);
        // With failures, a head row in status 0, 1, 1000, 1010 or 1020 defers to
        // updateStateFromItem, and any other status gives state 4. A type 2 head with a null
        // remotePath is state 4 directly. Without failures the head row alone decides.
        if (failedCount > 0) {
            if (head.type == 2) {
                if (head.remotePath != null) {
                    if (head.status == 1 || head.status == 0 || head.status == 1000 || head.status == 1010
                            || head.status == 1020) {
                        updateStateFromItem(head);
                    } else {
                        viewState = 4;
                    }
                } else {
                    viewState = 4;
                }
            } else {
                if (head.status == 1 || head.status == 0 || head.status == 1000 || head.status == 1010
                        || head.status == 1020) {
                    updateStateFromItem(head);
                } else {
                    viewState = 4;
                }
            }
        } else {
            updateStateFromItem(head);
        }
        updateButtonGroup(viewState);
    }

    private void updateStateFromItem(TransferItem head) {
        // An empty file name means no real head row, giving state 5. Statuses that match no branch
        // below leave viewState at its previous value.
        if (TextUtils.isEmpty(head.fileName)) {
            viewState = 5;
        } else {
            if (head.type == 2) {
                if (!TextUtils.isEmpty(head.remotePath)) {
                    if (head.status == 1 || head.status == 0) {
                        viewState = 1;
                    }
                }
            } else {
                if (head.status == 1 || head.status == 0) {
                    viewState = 1;
                }
            }
            // For example, a type 1 head in status 1010 with a mobile-paused count of 2 gives
            // state 2 and the mobile pause text with 2. Status 1000 instead uses the generic
            // paused message.
            if ((head.status == 1000 || head.status == 1010 || head.status == 1020) && !progressSuppressed) {
                viewState = 2;
                if (head.status == 1010 || head.status == 1020) {
                    long trafficPausedCounter = transferController.getMobilePausedCount();
                    if (trafficPausedCounter > 0) {
                        showNetworkPaused(R.string.mobile_network_pause_job, trafficPausedCounter);
                    } else {
                        long networkPausedCounter = transferController.getNetworkPausedCount();
                        if (networkPausedCounter > 0) {
                            showNetworkPaused(R.string.waiting_network_pause_job, networkPausedCounter);
                        }
                    }
                } else {
                    showJobPaused();
                }
            } else if (head.status == 10000) {
                viewState = 3;
                if (failedCount > 0) {
                    viewState = 4;
                }
            }
        }
    }

    private void showCancelItemDialog(String title, Bitmap iconBitmap, String totalSize, String downloadedSize,
                                      TransferItem item, int positiveText) {
        // The dialog is stored in currentDialog so onDestroy can dismiss it; the item goes to the
        // cancel callback.
        currentDialog = new DialogHelper().showTransferDialog(this, -1,
                getString(R.string.title_activity_downloading_list), title, positiveText,
                new CancelItemDialogCallback(this, item), R.string.close, new CloseDialogCallback(this), iconBitmap,
                totalSize, downloadedSize, Color.rgb(195, 54, 54), R.drawable.delog_icon, Color.rgb(150, 150, 150),
                false);
        currentDialog.show();
    }

    private void showConfirmDialog(String title, int positiveTextId, int negativeTextId, int type) {
        // '1' is the flag of delete all trans jobs//
        String subTitle = "";
        // Only the delete-all kind (2) adds the extra subtitle. The type is also handed to
        // ConfirmDeleteCallback.
        if (type == 0 || type == 1) {
            subTitle = "";
        } else {
            subTitle = getString(R.string.confirm_empty_all_file_extra);
        }
        currentDialog = new DialogHelper().showDoubleVerticalDialog(this, -1, getString(R.string.confirm_title),
                title, positiveTextId, new ConfirmDeleteCallback(this, type), R.string.cancel,
                new CancelDeleteCallback(this), false, subTitle, R.drawable.delog_iconx);
        currentDialog.show();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
        // Visible rows are only rebound when scrolling stops. Touch-scroll and fling just record
        // the state, with fling stored as 2.
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            this.scrollState = STATUS_IDLE;
            listAdapter.refreshVisibleItems((ListView) view);
            break;
        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            this.scrollState = STATUS_BUSY;
            break;
        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
            this.scrollState = 2;
            break;
        default:
            break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Result 1003 for REQUEST_CODE marks a return to MainActivity on back. Re-running
        // registration adds the login-gated manager listeners if the user is now logged in.
        if (requestCode == REQUEST_CODE && resultCode == 1003) {
            returnToMain = true;
            registerListeners();
        }
        switch (requestCode) {
        // 10022 is the request code used for TransferFailedActivity in onItemClick.
        case 10022:
            if (resultCode == RESULT_OK) {
                resetProgressBar();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        // View types 0 and 2 are not job rows. Type 2 opens the failed-job screen and type 0 is
        // ignored.
        if (this.listAdapter.getItemViewType(position) == 0
                || this.listAdapter.getItemViewType(position) == 2) {
            if (this.listAdapter.getItemViewType(position) == 2) {
                startActivityForResult(new Intent(this, TransferFailedActivity.class), 10022);
            }
            return;
        }
        final TransferItem item = (TransferItem) view.getTag();
        TransferItemView itemView = (TransferItemView) view;
        Bitmap fileImage = ViewUtils.getBitmap(itemView.icon);
        // Status 10000 rows are opened from their local path and recorded as recent, but only when
        // logged in. Any other status offers cancelling the job, with download or upload wording
        // chosen by type.
        if (item.status == 10000) {
            if (jobManager.isLoggedIn()) {
                CoreManager.getInstance().getRecentManager().addRecord(item.localPath, item.fileName,
                        item.remotePath, false);
                FileTypeUtils.openFile(this, item.localPath);
            } else {
                showLoginPrompt();
            }
        } else {
            showCancelItemDialog(itemView.name.getText()
                    .toString(), fileImage, ViewUtils.getSizeText(this, item),
                    ViewUtils.formatSize(item.size), item,
                    (item.type == 2 ? R.string.cancel_down_this_job
                            : R.string.cancel_up_this_job));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            break;
        }
        // Returns false even after handling home.
        return false;
    }

    private void showLoginPrompt() {
        // Re-checks login, so the prompt is skipped if the user logged in meanwhile.
        if (!CoreManager.getInstance().isLoggedIn()) {
            DialogHelper.showConfirmDialog(new LoginPromptCallback(this), "提示",
                    getString(R.string.linkshare_need_login), "立即登录", this).show();
        }
    }
}
