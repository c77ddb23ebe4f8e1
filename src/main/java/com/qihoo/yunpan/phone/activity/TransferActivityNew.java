/*
 * Shows upload and download transfer lists in two pager tabs above a shared progress bar, and
 * reacts to events from the core managers. initManager registers this activity as a listener on a
 * per-account JobScheduler and on the core sync, upload, job and network managers, then builds the
 * pager; onDestroy removes the same registrations. actionPerformed routes incoming actions to
 * handlers that update the progress bar, throttle fragment refreshes or post delayed refreshes.
 * When no job is running, updateStatus picks between paused, network-waiting and empty states. The
 * static transferMode, set by start, turns on auto-continue and chooses the opening tab.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.SmoothViewPager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.actionbarsherlock.view.MenuItem;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.manager.ResultCodes;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.JobScheduler;
import com.qihoo.yunpan.core.manager.model.TransferStatus;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.fragment.TansferFragment;
import com.qihoo.yunpan.phone.fragment.TransferDownloadFragment;
import com.qihoo.yunpan.phone.fragment.TransferUploadFragment;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;
import com.qihoo.yunpan.phone.widget.PagerSlidingTabStrip;
import com.qihoo.yunpan.phone.widget.TransProgressView;

import java.util.ArrayList;
import java.util.List;

public class TransferActivityNew
  extends ActivityBase
  implements ViewPager.OnPageChangeListener, View.OnClickListener, com.qihoo.yunpan.core.manager.util.ActionHandler
{
  private static final long REFRESH_INTERVAL = 1000L;
  /**
   * Shared across instances; it is set from CoreManager.getInstance() in initManager and checked
   * for null and release state in onDestroy.
   */
  private static CoreManager manager;
  /**
   * Static so that start can pass the mode to an instance that does not exist yet. It stays set
   * for later launches until start is called again, and the default 0 matches none of the MODE
   * constants.
   */
  private static int transferMode = 0;
  private static final int REQUEST_CODE = 10;
  private List<TansferFragment> fragments;
  private Handler handler;
  private JobScheduler jobManager;
  private PagerSlidingTabStrip tabStrip;
  private TransProgressView progressView;
  private SmoothViewPager viewPager;
  public static int MODE_UPLOAD = 1;
  public static int MODE_DOWNLOAD = 2;
  public static int MODE_CONTINUE = 3;
  /**
   * Index of the visible tab, 0 for upload and 1 for download, matching the order in
   * createFragments and getTabTitle.
   */
  int currentPage = 0;
  TransferActivityNew$TansferPagerAdapter pagerAdapter = null;
  private boolean fromMain = false;
  /**
   * Last paused state forwarded to the current fragment, so setFragmentPaused forwards only
   * changes.
   */
  private boolean fragmentPaused = false;
  /**
   * Time in milliseconds of the last throttled fragment refresh.
   */
  long lastRefreshTime = 0L;

  /**
   * The mode travels through the static field rather than the intent, and it is set before
   * startActivity so the new instance's onCreate reads it.
   */
  public static void start(Context context, int mode) {
    Intent intent = new Intent(context, TransferActivityNew.class);
    transferMode = mode;
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mActionBar = getSupportActionBar();
    mActionBar.setDisplayHomeAsUpEnabled(true);
    mActionBar.setTitle(R.string.title_activity_downloading_list);
    setContentView(R.layout.transfer_new);
    this.handler = new Handler();
    this.progressView = ((TransProgressView)findViewById(R.id.trans_progressbar));
    this.progressView.setRemaingTime(getResources().getString(R.string.per_finish_time, new Object[] { getString(R.string.remaining_time_cal) }));
    // initManager creates the scheduler, registers listeners and builds the pager; it may set
    // currentPage to 1, which reaches the pager only on the next line.
    initManager();
    this.viewPager.setCurrentItem(this.currentPage);
  }

  @Override
  protected void onDestroy() {
    // Unregisters only while the shared manager exists and is not released; the sync and upload
    // listeners were added only when logged in, so they are removed under the same condition.
    if ((manager != null) && (!manager.isReleased())) {
      if (manager.isLoggedIn()) {
        manager.getSyncManager().removeListener(this);
        manager.getUploadManager().removeListener(this);
      }
      manager.getJobManager().removeListener(this);
      manager.getNetworkManager().removeListener(this);
    }
    // jobManager is created by initManager during onCreate.
    this.jobManager.removeListener(this);
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    // fromMain is set only by the result handled in onActivityResult, and in that case the main
    // screen is relaunched with this intent before closing.
    if (this.fromMain) {
      MainActivity.start(this, getIntent());
    }
    finish();
  }

  @Override
  protected void onResume() {
    updateStatus();
    super.onResume();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // This result re-runs initManager: jobManager is kept, while the core-manager listeners and
    // the pager are set up again.
    if ((requestCode == 10) && (resultCode == 1003)) {
      this.fromMain = true;
      initManager();
    }

    switch (requestCode) {
    case 10022:
      if (resultCode == RESULT_OK)
        resumeProgress();
      break;
    }
  }

  private void initManager() {
    manager = CoreManager.getInstance();
    // The scheduler is built once per activity, so its listener is added only once even when
    // initManager runs again.
    if (this.jobManager == null) {
      this.jobManager = new JobScheduler(manager.getAccount());
      this.jobManager.addListener(this);
    }
    if (transferMode == MODE_CONTINUE) {
      this.jobManager.setAutoContinue(true);
    }
    if (manager.isLoggedIn()) {
      manager.getSyncManager().addListener(this);
      manager.getUploadManager().addListener(this);
    }
    manager.getJobManager().addListener(this);
    manager.getNetworkManager().addListener(this);
    // Opens on the download tab when the core job manager is running while logged in and the
    // upload manager is not.
    if ((manager.getJobManager().isRunning()) && (manager.isLoggedIn()) && 
      (!manager.getUploadManager().status.isRunning)) {
      this.currentPage = 1;
    }
    setupPager();
    this.jobManager.refresh();
  }

  public void setupPager() {
    FragmentManager fragmentManager = getSupportFragmentManager();
    this.viewPager = ((SmoothViewPager)findViewById(R.id.viewPager));
    // The adapter is attached before setFragments so its notifyDataSetChanged reaches the pager.
    // On later calls createFragments returns the existing list, so the same fragment instances are
    // kept.
    this.pagerAdapter = new TransferActivityNew$TansferPagerAdapter(this, fragmentManager);
    this.fragments = createFragments();
    this.viewPager.setAdapter(this.pagerAdapter);
    this.pagerAdapter.setFragments(this.fragments);
    this.tabStrip = ((PagerSlidingTabStrip)findViewById(R.id.tabs));
    this.tabStrip.setViewPager(this.viewPager);
    this.tabStrip.setIsDrawSlidingView(false);
    this.tabStrip.setOnPageChangeListener(this);
    styleTabs();
    if (transferMode == MODE_CONTINUE) {
      this.currentPage = 1;
    }
    this.tabStrip.notifyDataSetChanged();
  }

  private List<TansferFragment> createFragments()
  {
    // Built only once. Upload must stay at index 0 and download at index 1, because getTabTitle
    // and currentPage assume that order.
    if (this.fragments == null) {
      this.fragments = new ArrayList();
      TransferUploadFragment uploadFrag = new TransferUploadFragment(this.handler, transferMode);
      this.fragments.add(uploadFrag);
      TransferDownloadFragment downloadFrag = new TransferDownloadFragment(this.handler, transferMode);
      this.fragments.add(downloadFrag);
    }
    return this.fragments;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.left_btn:
      finish();
      break;
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The action bar's Up arrow closes the screen, as left_btn does.
    if (item.getItemId() == android.R.id.home)
      finish();
    return false;
  }

  /**
   * Jumps without the smooth-scroll animation.
   */
  protected void scrollToPage(int page) {
    if (this.viewPager != null)
      this.viewPager.setCurrentItem(page, false);
  }

  public String getTabTitle(int position) {
    return position == 0 ? getString(R.string.title_transfer_upload) : getString(R.string.title_transfer_download);
  }

  /**
   * Any scroll-state change resumes the current fragment, while onPageScrolled pauses it during a
   * drag; setFragmentPaused filters out repeats.
   */
  public void onPageScrollStateChanged(int state) {
    setFragmentPaused(false);
  }

  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    setFragmentPaused(true);
  }

  /**
   * A newly selected page gets a delayed refresh 500 ms later.
   */
  public void onPageSelected(int position) {
    this.currentPage = position;
    scheduleRefresh();
  }

  private void styleTabs() {
    Resources res = getResources();
    DisplayMetrics dm = res.getDisplayMetrics();
    this.tabStrip.setBackgroundColor(Color.parseColor("#ffffff"));
    this.tabStrip.setIsDrawSlidingView(true);
    this.tabStrip.setIsShowUnderLineIndicator(true);
    this.tabStrip.setShouldExpand(true);
    this.tabStrip.setDividerColor(0);
    // Converts dp to pixels for this display; for example, 3 dp at density 2.0 gives 6 px, and the
    // cast truncates any fraction.
    this.tabStrip.setUnderlineHeight((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0F, dm));
    this.tabStrip.setIndicatorHeight((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0F, dm));
    this.tabStrip.setIndicatorColor(Color.parseColor("#3083eb"));
    this.tabStrip.setTextSize((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, dm));
    this.tabStrip.setTextColor(Color.parseColor("#666666"));
    this.tabStrip.setSelectedTextColor(Color.parseColor("#3083eb"));
    this.tabStrip.setTabBackground(Color.parseColor("#ffffff"));
    this.tabStrip.setTabSelectBackground(Color.parseColor("#ffffff"));
  }

  /**
   * Each handler returns Boolean true when it handled the action and ResultCodes.NOT_HANDLED
   * otherwise. Any group other than the two listed goes to handleRefreshEvent.
   */
  @Override
  public Object actionPerformed(int actionId, Object extras[]) {
    // The upper 16 bits of the action id select the event group
    int type = actionId & 0xFFFF0000;
    Object result = null;
    switch (type) {
    case 163840000:
      result = handleTransferEvent(actionId, extras);
      break;
    case 157286400:
      result = handleUnnormalJob(actionId, extras);
      break;
    default:
      result = handleRefreshEvent(actionId, extras);
    }

    return result;
  }

  /**
   * Shows the continue dialog only when extras[0], an Integer count, is above zero and the core
   * job manager is idle; the event counts as handled either way.
   */
  Object handleUnnormalJob(int actionId, Object[] extras) {
    Object result = null;
    switch (actionId) {
    case 157286428:
      int failedCount = ((Integer)extras[0]).intValue();
      if ((failedCount > 0) && (!manager.getJobManager().isRunning())) {
        showUnnormalJobDialog();
      }
      result = Boolean.valueOf(true);
      break;
    default:
      result = ResultCodes.NOT_HANDLED;
    }
    return result;
  }

  /**
   * The four listed ids post a refresh 500 ms later when the shared manager exists, and they count
   * as handled even when it does not. Any other id returns NOT_HANDLED.
   */
  public Object handleRefreshEvent(int actionId, Object extras[]) {
    Object result = ResultCodes.NOT_HANDLED;

    switch (actionId) {
    case 131072010:
    case 131072001:
    case 137625601:
    case 137625611:
      if (manager != null)
        this.handler.postDelayed(new ScheduledRefresh(this), 500L);
      result = Boolean.valueOf(true);
    }

    return result;
  }

  private Object handleTransferEvent(int actionId, Object[] extras) {
    Object result = null;
    switch (actionId) {
    case 163840003:
    case 163840004:
    case 163840005:
      // extras[0] must be a TransferStatus, or the cast fails.
      TransferStatus status = (TransferStatus)extras[0];
      ViewUtils.setVisibility(View.VISIBLE, new View[] { this.progressView });
      onJobUpdate(status);
      // Throttled, so frequent progress events refresh the list at most about once per second.
      refreshCurrentFragment();
      result = Boolean.valueOf(true);
      break;
    default:
      result = ResultCodes.NOT_HANDLED;
    }
    return result;
  }

  /**
   * Shows a running job with its progress, its finished count and either the fast-transfer label
   * or the transferred and total sizes.
   */
  private void showRunningJob(TransferStatus status) {
    long size = status.totalSize;
    long progress = status.transferredSize;
    int fastMode = status.fastTrans;
    int remainingTime = status.getRemainingTime();
    int successCount = status.finishedCount;
    this.progressView.setFinished(false, String.valueOf(successCount));
    this.progressView.setProgress(status.getProgress());
    this.progressView.setLoading(true);
    this.progressView.setActive(true);
    this.progressView.setPaused(false);
    // Reset to the text for zero seconds first; showRemainingTime replaces it only when the
    // estimate is known.
    this.progressView.setRemaingTime(getResources().getString(R.string.per_finish_time, new Object[] { ViewUtils.formatRemainingTime(0, this) }));
    if (fastMode != 0)
      this.progressView.setFastTrans(getString(R.string.fast_uploading));
    else {
      this.progressView.setSize(ViewUtils.formatSize(size), ViewUtils.formatSize(progress));
    }
    showRemainingTime(remainingTime);
  }

  /**
   * Acts only when the bar is paused, resetting it to 1 percent with the calculating text; a
   * running bar is left alone.
   */
  public void showStarting() {
    if (this.progressView.paused) {
      this.progressView.setPaused(false);
      this.progressView.setActive(true);
      this.progressView.setLoading(true);
      this.progressView.setProgress(1);
      this.progressView.setRemaingTime(getString(R.string.per_finish_time, new Object[] { getString(R.string.remaining_time_cal) }));
    }
  }

  /**
   * The paused look is applied only on the transition into the paused state; when the bar is
   * already paused, only the count text changes.
   */
  private void showPaused(long count) {
    ViewUtils.setVisibility(View.VISIBLE, new View[] { this.progressView });
    if (!this.progressView.paused) {
      this.progressView.setPaused(true);
      this.progressView.setActive(false);
      this.progressView.setLoading(false);
      this.progressView.setProgress(100);
      this.progressView.setRemaingTime(getResources().getString(R.string.job_paused, new Object[] { String.valueOf(count) }));
    } else {
      this.progressView.setRemaingTime(getResources().getString(R.string.job_paused, new Object[] { String.valueOf(count) }));
    }
  }

  /**
   * There are three outcomes. If all succeeded, the finished count is shown. If some finished with
   * failures, the bar is paused with the failure message. If nothing finished, updateStatus shows
   * the paused, waiting or empty state.
   */
  private void showFinished(TransferStatus status) {
    this.progressView.setLoading(false);
    if ((status.failedCount == 0) && (status.finishedCount > 0))
      this.progressView.setFinished(true, String.valueOf(status.finishedCount));
    else if (status.finishedCount > 0) {
      this.progressView.setPaused(true);
      this.progressView.setActive(false);
      this.progressView.setProgress(100);
      this.progressView.setRemaingTime(getString(R.string.trans_finish_has_failed));
    } else {
      updateStatus();
    }
  }

  /**
   * The formatted text is compared with the calculating string, and when they match the previous
   * text stays.
   */
  private void showRemainingTime(int remainingTime) {
    String remainingTimeText = ViewUtils.formatRemainingTime(remainingTime, this);
    if (!remainingTimeText.equals(getString(R.string.remaining_time_cal)))
      this.progressView.setRemaingTime(getResources().getString(R.string.per_finish_time, new Object[] { remainingTimeText }));
  }

  public void onJobUpdate(TransferStatus status)
  {
    Logger.d("test", "status.isRunning ====" + status.isRunning + "status.runningJobCount = " + status.runningJobCount);
    if (status.isRunning)
      showRunningJob(status);
    else
      showFinished(status);
  }

  /**
   * messageId is a format string that takes the transfer label and the count, in that order.
   */
  private void showJobMessage(int messageId, long count)
  {
    ViewUtils.setVisibility(View.VISIBLE, new View[] { this.progressView });
    this.progressView.setPaused(true);
    this.progressView.setActive(false);
    this.progressView.setProgress(100);
    this.progressView.setRemaingTime(getString(messageId, new Object[] { getString(R.string.transfer), Long.valueOf(count) }));
  }

  /**
   * The continue and cancel buttons are handled by listeners that hold this activity.
   */
  protected void showUnnormalJobDialog() {
    DialogHelper.showAlertDialog(this, getString(R.string.prompt), getString(R.string.unnormal_job_found), R.string.continue_trans, new ContinueClickListener(this), R.string.cancel_continue_trans, new CancelClickListener(this)).show();
  }

  /**
   * Hides the progress bar when nothing is running or paused, sends an action to the core job
   * manager and schedules a refresh.
   */
  private void showEmptyState()
  {
    ViewUtils.setVisibility(View.GONE, new View[] { this.progressView });
    manager.getJobManager().sendAction(399769601, new Object[0]);
    scheduleRefresh();
  }

  /**
   * Runs when request 10022 returns RESULT_OK; it resets the bar to a running look at zero
   * progress.
   */
  private void resumeProgress() {
    this.progressView.setPaused(false);
    this.progressView.setActive(true);
    this.progressView.setLoading(true);
    this.progressView.setProgress(0);
    this.progressView.setRemaingTime(getResources().getString(R.string.per_finish_time, new Object[] { ViewUtils.formatRemainingTime(0, this) }));
  }

  /**
   * Refreshes only when more than 1000 ms have passed since the last refresh. With events at 0,
   * 400 and 1200 ms, refreshes happen at 0 and 1200; an event exactly 1000 ms later does not
   * qualify.
   */
  private void refreshCurrentFragment() {
    if ((this.pagerAdapter != null) && (this.pagerAdapter.getItem(this.currentPage) != null) && 
      (System.currentTimeMillis() - this.lastRefreshTime > 1000L)) {
      ((TansferFragment)this.pagerAdapter.getItem(this.currentPage)).refresh();
      this.lastRefreshTime = System.currentTimeMillis();
    }
  }

  private void scheduleRefresh()
  {
    // Posts a DelayedUpdate 500 ms later when the current page has a fragment.
    if ((this.pagerAdapter != null) && (this.pagerAdapter.getItem(this.currentPage) != null))
      this.handler.postDelayed(new DelayedUpdate(this), 500L);
  }

  /**
   * The refresh is scheduled before the running check, so it happens even while a job is running.
   */
  final void updateStatus()
  {
    scheduleRefresh();
    boolean running = CoreManager.getInstance().getJobManager().isRunning();
    long mobileWaitCount = this.jobManager.getMobilePausedCount();
    long networkWaitCount = this.jobManager.getNetworkWaitingCount();
    long jobCount = this.jobManager.getPausedCount();
    // All three counts add up to one total shown to the user. With mobile 3, network 0 and other
    // 0, the total is 3, equal to the mobile count, so the mobile-network message appears. With
    // mobile 2 and network 1, the total is 3, equal to neither count, so the generic paused
    // message appears.
    long pausedCount = jobCount + networkWaitCount + mobileWaitCount;
    if (running)
    {
      // While a job runs, the bar is left to the transfer events handled in handleTransferEvent.
      return;
    }if (pausedCount > 0L)
    {
      if ((mobileWaitCount > 0L) && (mobileWaitCount == pausedCount)) {
        showJobMessage(R.string.mobile_network_pause_job, pausedCount);
      } else if ((networkWaitCount > 0L) && (networkWaitCount == pausedCount))
        showJobMessage(R.string.waiting_network_pause_job, pausedCount);
      else
        showPaused(pausedCount);
    }
    else
      showEmptyState(); 
  }

  /**
   * Forwards the state only to the fragment on currentPage; a fragment that is off screen keeps
   * whatever state it last received.
   */
  private void setFragmentPaused(boolean paused) {
    if (this.fragmentPaused != paused) {
      this.fragmentPaused = paused;
      if ((this.pagerAdapter != null) && (this.pagerAdapter.getItem(this.currentPage) != null)) {
        ((TansferFragment)this.pagerAdapter.getItem(this.currentPage)).setPaused(this.fragmentPaused);
      }
    }
  }
}
