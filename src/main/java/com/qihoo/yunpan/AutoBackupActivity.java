/*
 * Runs the auto-backup status screen: it switches auto backup on or off, reads the first queued
 * auto-backup tasks, and shows the current task's thumbnail, progress and status. Data comes from
 * UploadTaskDao and MediaBackupDao, and the app sends upload events through the DownloadListener
 * callbacks registered in onCreate. One of the show* methods picks the status text, icon and count
 * for each state, and most of them also stop or start the spinning sync animation. onResume
 * creates `timer` and onStop cancels it, while refreshTimer runs only while app logic is not
 * ready.
 */
package com.qihoo.yunpan;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.config.PrefsHelper;
import com.qihoo.yunpan.db.dao.MediaBackupDao;
import com.qihoo.yunpan.db.dao.UploadTaskDao;
import com.qihoo.yunpan.db.dao.model.BackupInfo;
import com.qihoo.yunpan.db.dao.model.CompressFileInfo;
import com.qihoo.yunpan.db.dao.model.HistoryOperateInfo;
import com.qihoo.yunpan.db.dao.model.UploadTaskInfo;
import com.qihoo.yunpan.listener.DebouncedClickListener;
import com.qihoo.yunpan.stat.StatKeys;
import com.qihoo.yunpan.stat.StatsReporter;
import com.qihoo.yunpan.util.AlbumPathUtil;
import com.qihoo.yunpan.util.UserExperience;
import com.qihoo.yunpan.util.FileLogger;
import com.qihoo.yunpan.util.NetworkUtil;
import com.qihoo.yunpan.util.PathUtils;
import com.qihoo.yunpan.util.ToastUtils;
import com.qihoo.yunpan.service.DownloadListener;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

/**
 * Implements DownloadListener so that progress and error events for transfers reach
 * onDownloadProgress and onDownloadError; the listener is added in onCreate and removed in
 * onDestroy.
 */
public class AutoBackupActivity extends YunActivity implements DownloadListener
{
	public static final String TAG = "AutoBackupActivity";
	private MediaBackupDao backupInfoStore;
	/**
	 * Supplies the first auto-backup tasks and the pending count, and is written to when an upload
	 * fails.
	 */
	UploadTaskDao uploadTaskDao;
	/**
	 * Its tag starts as Integer 0 and is replaced with a task's remote file name once
	 * loadThumbnail shows that task.
	 */
	ImageView currentPhotoView;
    private TextView countText;
    private TextView statusText;
    private TextView hintText;
    ImageView statusIcon;
    /**
     * Its tag holds a Boolean "spinning" flag, which startRotateAnimation reads so it does not
     * restart an animation already running.
     */
    ImageView uploadAnimView;
    private Button switchButton;
    private RelativeLayout leftPanel;
    private RelativeLayout rightPanel;
    /**
     * Created only while app logic is not ready, and fires AutoBackupRefreshTimerTask every 60 s;
     * handleUploadState cancels it once logic is ready, and onDestroy cancels it too.
     */
    private Timer refreshTimer;
    Button videoToggleButton;

    /**
     * Pending task count from uploadTaskDao; count texts are only rewritten when it is above 0,
     * and showFinishedState resets it to 0.
     */
    int taskCount;

    /**
     * Thumbnail box size in dp before scaling by screenDensity; onCreate lowers it to 140 on
     * narrow screens.
     */
    private int thumbnailSize = 210;

	private SharedPreferences preferences;

	public final int STATE_RUNNING = 1;

	private final int STATE_DONE = 2;

	/**
	 * Holds the task at index 0 of autoList plus its progress bar; null means no current task, and
	 * showFinishedState sets it back to null.
	 */
	private UploadItemHolder taskHolder;

	List<UploadTaskInfo> autoList;

	/**
	 * Built from the first task's remote directory name between fixed path separators.
	 */
	private String remotePath;

	/**
	 * Message what=1 on this handler is posted by onDownloadError and removed in onStop.
	 */
	public Handler handler = new AutoBackupHandler(this);

	private RotateAnimation rotateAnimation;

	/**
	 * Lives only while the activity is visible: created in onResume, cancelled and nulled in
	 * onStop, so refreshTaskList schedules nothing while stopped.
	 */
	Timer timer;

	Dialog dialog;

	Intent intent;


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		flagUnused = true;
		super.onCreate(savedInstanceState);
		app.registerAutoBackup(this);
		preferences = PrefsHelper.getPreferences();

		// Screens 320 px wide or less get the compact layout.
		if (screenWidth <= 320) {
		    setContentView(R.layout.auto_backup_layout);
		}else {
		    setContentView(R.layout.auto_backup_layout_high);
		}

		// Below 480 the thumbnail box shrinks from 210 to 140 dp; loadThumbnail multiplies this by
		// screenDensity.
		if (screenWidth < 480) {
            thumbnailSize = 140;
        }

		((TextView)findViewById(R.id.navigation_title)).setText(R.string.auto_backup_title);
		Button navigationAction = (Button)findViewById(R.id.left_btn);
		navigationAction.setBackgroundResource(R.drawable.navigation_back_online);
		navigationAction.setOnClickListener(listener);
		findViewById(R.id.navigation_menu_action).setVisibility(View.GONE);

		currentPhotoView = (ImageView)findViewById(R.id.autobackup_status_thumbnail);
		currentPhotoView.setTag(Integer.valueOf(0));
		uploadAnimView = (ImageView)findViewById(R.id.autobackup_status_sync);
		countText = (TextView)findViewById(R.id.autobackup_status_count);
        statusText = (TextView)findViewById(R.id.autobackup_status_text);
		hintText = (TextView)findViewById(R.id.autobackup_status_hint);
		// Hint shows the photo store text followed by AlbumPathUtil.photoPath.
		hintText.setText(new StringBuilder(String.valueOf(getString(R.string.photo_store_hint))).append(AlbumPathUtil.photoPath).toString());

		statusIcon = (ImageView)findViewById(R.id.autobackup_status_icon);

		findViewById(R.id.view_photo).setOnClickListener(listener);
		switchButton = (Button)findViewById(R.id.btnOpen);
		switchButton.setOnClickListener(listener);

		leftPanel = (RelativeLayout)findViewById(R.id.selectAlbumLayout);
		leftPanel.setOnClickListener(listener);
        videoToggleButton = (Button)findViewById(R.id.btnAutoVideo);
        videoToggleButton.setOnClickListener(listener);

		rightPanel = (RelativeLayout)findViewById(R.id.autobackup_control_right);

		uploadTaskDao = app.getUploadTaskDao();

		backupInfoStore = app.getUploadDao();

		// Starts transfer callbacks to this activity; onDestroy removes it again.
		app.addTransferListener(this);
		IntentFilter filter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
	    filter.addAction("android.intent.action.BATTERY_LOW");
	    filter.addAction("android.intent.action.BATTERY_OKAY");

	}



    /**
     * Linear scan that returns the first non-null task whose remoteFileName equals the given name,
     * or null when the iterator runs out.
     */
    private static UploadTaskInfo findTaskByRemoteName(List<UploadTaskInfo> tasks, String remoteFileName)
    {
        Iterator<UploadTaskInfo> iterator = tasks.iterator();
        UploadTaskInfo info;
        do
        {
            if (!iterator.hasNext())
                return null;
            info = iterator.next();
        }
        while ((info == null) || (!info.remoteFileName.equals(remoteFileName)));
        return info;
    }



    /**
     * Zero-length rotation about the view centre with fill before and after, so the view is drawn
     * turned by degree while its bitmap is left as it is.
     */
    private static void rotateView(ImageView imageView, int degree)
    {
        RotateAnimation animation = new RotateAnimation(0.0F, degree, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        animation.setDuration(0L);
        animation.setFillBefore(true);
        animation.setFillAfter(true);
        animation.setRepeatCount(1);
        imageView.setAnimation(animation);
        animation.startNow();
    }



    /**
     * Builds a new filtered bitmap from src through the matrix, turned by degree, and sets it as
     * the view's drawable.
     */
    private static void setRotatedBitmap(ImageView imageView, int degree, Bitmap src)
    {
        int width = src.getWidth();
        int height = src.getHeight();
        Matrix matrix = new Matrix();
        float scaleX = (float) width / width;
        float scaleY = (float) height / height;
        matrix.postScale(scaleX, scaleY);
        matrix.setRotate(degree);
        Bitmap scaledBitmap = Bitmap.createBitmap(src, 0, 0, width, height, matrix, true);
        imageView.setImageDrawable(new BitmapDrawable(scaledBitmap));
    }

    /**
     * The longer side is fitted to thumbnailSize dp and the other side scaled to keep the ratio,
     * plus 6 dp. Example: a 400x300 bitmap, size 210, screenDensity 2 gives width 420 and height
     * 300*420/400+12 = 327.
     */
    private void loadThumbnail(ImageView imageView, int degree, UploadTaskInfo info)
    {
        app.getUploadDao();
        // Falls back to a bundled failure image when no thumbnail exists for the local file.
        Bitmap bitmap = MediaBackupDao.getImageThumbnailByPath(info.localFileName, 1);
        if (bitmap == null)
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.timeline_image_failure_240);
        if (bitmap != null)
        {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // Fit the longer side to the thumbnail size
            if (width > height)
            {
                layoutParams.width = (int)(thumbnailSize  * screenDensity);
                layoutParams.height = (int)(height * (thumbnailSize * screenDensity) / width + screenDensity * 6.0F);
            }
            else
            {
                // Portrait case example: a 300x400 bitmap at size 210 and density 2 gives width
                // 300*420/400+12 = 327 and height 420.
                layoutParams.width = (int)(width * (thumbnailSize * screenDensity) / height + screenDensity * 6.0F);
                layoutParams.height = (int)(thumbnailSize * screenDensity);
            }
            imageView.setLayoutParams(layoutParams);
            if (bitmap != null)
            {
                // Tagging with the remote name records which task this view now shows.
                imageView.setTag(info.remoteFileName);
                imageView.setImageBitmap(bitmap);
                if (degree != 0)
                {
                    // Same zero-length rotation as rotateView: only the drawing is turned, and
                    // nothing happens when degree is 0.
                    RotateAnimation animation = new RotateAnimation(0.0F, degree, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                    animation.setDuration(0L);
                    animation.setFillBefore(true);
                    animation.setFillAfter(true);
                    animation.setRepeatCount(1);
                    imageView.setAnimation(animation);
                    animation.startNow();
                }
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }

	/**
	 * Only acts while auto backup is on; code 2007 and code 9999 each set their own message, any
	 * other code leaves the previous text, and the spinner is stopped in every case.
	 */
	private void showErrorStatus(String code)
    {
        if (AppConfig.autoBackupEnabled)
        {
            this.statusIcon.setVisibility(View.VISIBLE);
            if (code.equals("2007"))
                this.statusText.setText(R.string.file_not_found);
            if (code.equals("9999"))
                this.statusText.setText(R.string.file_upload_failed_net_unavailable);
            if (this.taskCount > 0)
                this.countText.setText(String.format(getString(R.string.autobackup_count), Integer.valueOf(this.taskCount)));
            stopRotateAnimation();
        }
    }

    public static void checkAutoBackupDisabled()
    {
        if (!AppConfig.autoBackupEnabled) {
        }
    }

    /**
     * A false flag pauses app logic and a true flag resumes it; the pause change applies even when
     * no settings object exists, but the flag is then not saved.
     */
    private void saveAutoBackupFlag(boolean flag)
    {
        app.logic.setPaused(!flag);
        if (app.getSettings() != null)
        {
            SharedPreferences.Editor editor = app.getSettings().edit();
            editor.putBoolean(AppConfig.KEY_AUTO_BACKUP_FLAG, flag);
            editor.commit();
        }
    }
    static boolean isAutoBackupEnabled()
	{
		return AppConfig.autoBackupEnabled;
	}

	/**
	 * If auto backup is off and no album is chosen, AlbumActivity opens with a "from" extra and
	 * nothing is toggled. Otherwise the global flag is flipped and saved under KEY_AUTO_BACKUP,
	 * and the stat is reported only when settings exist. When the flag is now off, BackupTask
	 * runs, the queue notification is cancelled and notificationShown is cleared. When it is now
	 * on, message 1 goes to the app handler after 200 ms.
	 */
	final void toggleAutoBackup() {
        if (!AppConfig.autoBackupEnabled && AppConfig.backupAlbums.isEmpty()) {
            Intent intent = new Intent(this, AlbumActivity.class);
            intent.putExtra("from", "AutoBackupActivity");
            startActivity(intent);
        }else {
            AppConfig.autoBackupEnabled = !AppConfig.autoBackupEnabled;
            if (this.app.getSettings() != null) {
                SharedPreferences.Editor editor = this.app.getSettings().edit();
                editor.putBoolean(AppConfig.KEY_AUTO_BACKUP, AppConfig.autoBackupEnabled);
                editor.commit();

                StatsReporter.report(StatKeys.KEYS[3].longValue(), 2251799813750784L);
            }

            if (!AppConfig.autoBackupEnabled) {
                new BackupTask(this).execute();
            } else {
                this.app.handler.sendEmptyMessageDelayed(1, 200L);
            }
            // Views are refreshed only after the flag has changed, because updateSwitchViews reads
            // AppConfig.autoBackupEnabled.
            updateSwitchViews();
            if (!AppConfig.autoBackupEnabled) {
                ((NotificationManager) this.app.getSystemService("notification")).cancel(R.string.upload_queue_header);
                this.app.logic.notificationShown = false;
            }
        }
	}

	/**
	 * The album and control panels and the hint appear only while auto backup is on; turning it
	 * off also resets the status to idle and shows the failure placeholder. The second button's
	 * look follows AppConfig.manualBackupEnabled.
	 */
	final void updateSwitchViews()
	{

	    if (AppConfig.autoBackupEnabled){
	        // 切换开关打开
            switchButton.setBackgroundResource(R.drawable.sw_onoff_on);
            leftPanel.setVisibility(View.VISIBLE);
            rightPanel.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.VISIBLE);

        }else{
            
            // 切换开关关闭
            switchButton.setBackgroundResource(R.drawable.sw_onoff_off);
            leftPanel.setVisibility(View.GONE);
            rightPanel.setVisibility(View.GONE);
            hintText.setVisibility(View.INVISIBLE);

            showIdleState();

            currentPhotoView.setImageResource(R.drawable.timeline_image_failure_daily);

        }
        if (AppConfig.manualBackupEnabled){
            videoToggleButton.setBackgroundResource(R.drawable.sw_onoff_on);
        }else {
            videoToggleButton.setBackgroundResource(R.drawable.sw_onoff_off);
        }
	}

	/**
	 * Idle look: description text, no status icon, the waiting count text and no spinner.
	 */
	final void showIdleState()
	{
        statusText.setText(R.string.backup_desc);
		statusIcon.setVisibility(View.GONE);
		countText.setText(R.string.autobackup_wating);
		stopRotateAnimation();
	}

	private void hideStatusIcon()
	{
		boolean bool = AppConfig.autoBackupEnabled;
		statusIcon.setVisibility(View.GONE);
	}

	/**
	 * With auto backup off it shows the idle state. With it on, it loads the first auto-backup
	 * tasks; a null or empty list gives the finished state. Otherwise it reads the pending count,
	 * and when fewer than 2 tasks remain and `timer` exists it schedules one AutoBackupTimerTask 2
	 * s later. For example, a pending count of 1 schedules it and 5 does not. The list is then
	 * handed to startUploadQueue.
	 */
	final void refreshTaskList()
	{
		if (!AppConfig.autoBackupEnabled) {
			showIdleState();
		} else {
			boolean bool = AppConfig.autoBackupEnabled;
			statusIcon.setVisibility(View.GONE);
			autoList = uploadTaskDao.getFirstTask(HistoryOperateInfo.HistoryOperateType.TYPE_AUTOBACKUP);
			String str = "autoList.size()=" + ((autoList == null) ? 0 : autoList.size());
			if ((autoList == null) || (autoList.isEmpty())) {
				showFinishedState();
			} else {
				taskCount = uploadTaskDao.getPendingCount();
				if ((taskCount < 2) && (timer != null)) {
					timer.schedule(new AutoBackupTimerTask(this), 2000L);
				}
				autoList.size();
				startUploadQueue();
			}
		}
	}

	/**
	 * Synchronized because it walks the shared autoList and replaces taskHolder.task. For each
	 * non-null task it starts a thread to load the thumbnail and shows the start state. The task
	 * at index 0 becomes the holder's task and sets remotePath. Status 0 at index 0 runs
	 * handleUploadState when AppConfig.isBackupAllowed(); any non-zero status calls
	 * onAutoBackupSwitched.
	 */
	final synchronized void startUploadQueue()
	{
		if (autoList != null) {
			for (int i = 0; i < autoList.size(); i++) {
				UploadTaskInfo upload = autoList.get(i);
				if (upload != null) {
				    if (!AppConfig.autoBackupEnabled) {
				        // With auto backup off, every task is marked status 2 before display.
				        upload.status = 2;
				    }
				    
				    String str = "info.localFileName=" + upload.localFileName;
					
					new Thread(new LoadThumbnailRunnable(this, upload)).start();
					if (i == 0) {
						if (taskHolder == null) {
							taskHolder = new UploadItemHolder(this);
						}
						// A status-2 task keeps the progress of the task the holder had before, so
						// the bar does not drop back to 0 when the list is reloaded.
						if ((upload.status == 2) && (taskHolder.task != null)) {
							upload.progress = taskHolder.task.progress;
						}
						taskHolder.task = upload;
						remotePath = ("/图片/" + PathUtils.getDirName(upload.remoteFileName) + "/");
					}
					showStartState();
					
					if (upload.status == 0) {
						if (upload.status == 2) {
							upload.progress = 0;
						}
						if (i == 0) {
							if (AppConfig.isBackupAllowed())
							{
								String remoteFileName = upload.remoteFileName;
								String localFileName = upload.localFileName;
								HistoryOperateInfo.HistoryOperateType uploadType = upload.uploadType;
								CompressFileInfo compress = upload.compress;
								handleUploadState();

							}
						}
					}
                    else
                    {
						// The global flag is passed as the argument, so inside
						// onAutoBackupSwitched only its enabled branch can run from here.
						onAutoBackupSwitched(AppConfig.autoBackupEnabled);
                    }
				}
			}
		}
	}

	/**
	 * Returns true only when auto backup is on, app logic is ready, the network is connected and
	 * the battery rule allows it. For example, with pauseOnLowBattery set, battery 12 and no
	 * charging, it shows the battery state and returns false; at battery 12 while charging it
	 * starts the spinner and returns true. While logic is not ready it shows the pending state and
	 * starts the 60 s refresh timer once.
	 */
	private boolean handleUploadState()
	{
		boolean shouldUpload = true;
		if (!AppConfig.autoBackupEnabled) {
			shouldUpload = false;
		} else if (!app.isLogicReady()) {
			statusIcon.setVisibility(View.VISIBLE);
			statusText.setText(R.string.pending_upload);
			if (taskCount > 0) {
				countText.setText(String.format(getString(R.string.autobackup_count), Integer.valueOf(taskCount)));
			}
			stopRotateAnimation();
			if (refreshTimer == null) {
				refreshTimer = new Timer();
				refreshTimer.schedule(new AutoBackupRefreshTimerTask(this), 60000L, 60000L);
			}
			shouldUpload = false;
		} else {
			// Once logic is ready, the not-ready refresh timer is no longer needed and is dropped,
			// so a later not-ready state can create a new one.
			if (refreshTimer != null) {
				refreshTimer.cancel();
				refreshTimer = null;
			}
			if (!NetworkUtil.isConnected()) {
				showWifiCondition();
				shouldUpload = false;
			} else if (AppConfig.pauseOnLowBattery && (app.batteryLevel < 15) && (!app.charging) && (!app.charging)) {
				// Low battery and no power: wait instead of uploading
				if (app.batteryLevel < 15) {
					showBatteryCondition();
				}
				shouldUpload = false;
			} else {
				startRotateAnimation();
			}
		}
		return shouldUpload;
	}

	/**
	 * The Boolean tag stops the animation from restarting while it already spins. The animation is
	 * built once and reused: one full turn from 360 to 0 degrees each second, linear, repeating
	 * without end.
	 */
	private void startRotateAnimation()
	{
		if ((uploadAnimView.getTag() == null) || (!((Boolean)uploadAnimView.getTag()).booleanValue()))
		{
			uploadAnimView.setBackgroundResource(R.drawable.home_icon_sync);
			if (rotateAnimation == null) {
				rotateAnimation = new RotateAnimation(360.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
				rotateAnimation.setDuration(1000L);
				rotateAnimation.setInterpolator(new LinearInterpolator());
				rotateAnimation.setFillAfter(true);
				rotateAnimation.setFillBefore(true);
				rotateAnimation.setRepeatCount(Animation.INFINITE);
				rotateAnimation.setAnimationListener(new TagAnimationListener(this));
			}
			uploadAnimView.startAnimation(rotateAnimation);
			uploadAnimView.setTag(Boolean.valueOf(true));
		}
	}

	/**
	 * Clears the animation and background and sets the tag to false so the next
	 * startRotateAnimation runs again; it also logs the current task's local name and the count.
	 */
	private void stopRotateAnimation() {
		uploadAnimView.clearAnimation();
		uploadAnimView.setBackgroundDrawable(null);
		uploadAnimView.setTag(Boolean.valueOf(false));
		if ((taskHolder != null) && (taskHolder.task != null)) {
			FileLogger.log("holder.task.localFileName=" + taskHolder.task.localFileName + " info.taskSize=" + taskCount);
		}
	}

	/**
	 * Starts a set made of a fade from opaque to clear and a 225 degree turn, each 300 ms and
	 * repeated once, with EmptyAnimationListener attached.
	 */
	private void playFadeOut() {
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
		alphaAnimation.setDuration(300L);
		alphaAnimation.setRepeatCount(1);
		RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 225.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		rotateAnimation.setDuration(300L);
		rotateAnimation.setRepeatCount(1);
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(alphaAnimation);
		animationSet.addAnimation(rotateAnimation);
		animationSet.setAnimationListener(new EmptyAnimationListener(this));
		animationSet.startNow();
	}

	/**
	 * Same display as the not-ready branch of handleUploadState: pending text, count, no spinner,
	 * and a 60 s refresh timer if none exists.
	 */
	private void showBackingUp() {
		statusIcon.setVisibility(View.VISIBLE);
		statusText.setText(R.string.pending_upload);
		if (taskCount > 0) {
			countText.setText(String.format(getString(R.string.autobackup_count), Integer.valueOf(taskCount)));
		}
		stopRotateAnimation();
		if (refreshTimer == null) {
			refreshTimer = new Timer();
			refreshTimer.schedule(new AutoBackupRefreshTimerTask(this), 60000L, 60000L);
		}
	}

	/**
	 * Paused look; the thumbnail's parent view is made visible only when tasks remain.
	 */
	private void showPausedState() {
		statusText.setText(R.string.autobackup_paused);
		statusIcon.setVisibility(View.GONE);
		if (taskCount > 0) {
			countText.setText(String.format(getString(R.string.autobackup_count), Integer.valueOf(taskCount)));
		}
		boolean bool = AppConfig.autoBackupEnabled;
		stopRotateAnimation();
		if (taskCount > 0) {
			((View)currentPhotoView.getParent()).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * When app.shouldReturnToMain() is true, MainActivity is opened before this activity finishes.
	 */
	final void goBack() {
		if (app.shouldReturnToMain()) {
			startActivity(new Intent(this, MainActivity.class));
		}
		finish();
	}

	public final void setTaskCount(int count) {
		taskCount = count;
	}

	@Override
	public final void onDownloadProgress(String remoteFileName, int progress) {
		long time = System.currentTimeMillis();
		if ((taskHolder != null) && (remoteFileName != null)) {
			if (remoteFileName.equals(taskHolder.task.remoteFileName)) {
				if (progress < 0) {
					taskHolder.progressBar.setVisibility(View.GONE);
					taskHolder.task.status = 3;
				} else {
					// While no status icon is shown, the bar is first raised to the task's stored
					// progress, such as progress carried over in startUploadQueue.
					if ((statusIcon.getVisibility() != View.VISIBLE) && (taskHolder.task.progress > taskHolder.progressBar.getProgress())) {
						taskHolder.progressBar.setProgress(taskHolder.task.progress);
					}
					if ((progress <= 100) && (remoteFileName.equals(taskHolder.task.remoteFileName.toString())) && (progress > taskHolder.progressBar.getProgress())) {
						taskHolder.task.progress = progress;
						taskHolder.progressBar.setProgress(progress);
					}
				}
				if (progress == 200) {
					if (remoteFileName.equals(taskHolder.task.remoteFileName.toString())) {
						taskHolder.task.progress = 100;
						taskHolder.progressBar.setProgress(100);
					}
					handler.postDelayed(new PendingCountRunnable(this), 200L);
				}
			} else if (progress == 200) {
				handler.postDelayed(new BackupCountdownRunnable(this), 200L);
			}
			long spentTime = System.currentTimeMillis() - time;
			if (spentTime > 3000L) {
				String str = "onDownloadProgress time = " + spentTime;
			}
		}
	}

	@Override
	public final void onDownloadError(String remoteFileName, String code) {
	    // Nothing is done until the task list is loaded and a file name is given.
	    if(autoList == null || remoteFileName == null) return;

		long startTime = System.currentTimeMillis();
		int status = -1;
		UploadTaskInfo info = findTaskByRemoteName(autoList, remoteFileName);

		if (info != null) {
			// Code 2007 maps to status 4 and every other code to status 3.
			if ("2007".equals(code)) {
				status = 4;
			} else {
				status = 3;
			}
			info.status = status;

			// When the SD card is mounted but the local file no longer exists, the task is deleted
			// rather than given the new status.
			if (ToastUtils.isSdCardMounted() && !new File(info.localFileName).exists()) {
				uploadTaskDao.deleteTask(info.remoteFileName);
			} else {
				uploadTaskDao.updateStatus(info.remoteFileName, info.status);
			}
		}
		// Codes 9999 and 2007 only change the status views while auto backup is on; any other code
		// sends message 1 to this activity's handler after 100 ms.
		if ((code.equals("9999")) || (code.equals("2007"))) {
			if (!AppConfig.autoBackupEnabled) {
				long execTime = System.currentTimeMillis() - startTime;
				if (execTime > 3000L) {
					String str = "onFileTransferException time = " + execTime;
				}
				return;
			}
			statusIcon.setVisibility(View.VISIBLE);
			if (code.equals("2007")) {
				statusText.setText(R.string.file_not_found);
			}
			if (code.equals("9999")) {
				statusText.setText(R.string.file_upload_failed_net_unavailable);
			}
			if (taskCount > 0) {
				countText.setText(String.format(getString(R.string.autobackup_count), Integer.valueOf(taskCount)));
			}
			stopRotateAnimation();
			long time = System.currentTimeMillis() - startTime;
			if (time > 3000L) {
				String str = "onFileTransferException time = " + time;
			}
		}
		else
        {
			handler.sendEmptyMessageDelayed(1, 100L);
        }
	}

	@Override
	public final void onDownloadStart(String remoteFileName, String code, int fileSize) {
	}

	@Override
	public final void onDownloadComplete(String remoteFileName, String code, String info) {
	}

	/**
	 * Does nothing while the global flag is off. When enabled is true, it shows the start or
	 * finished state by taskCount, saves the flag (which also resumes app logic) and re-checks the
	 * holder's task through handleUploadState, stopping the spinner if that task has status 3.
	 * When enabled is false, it shows the paused state and saves false, which pauses app logic.
	 */
	public final void onAutoBackupSwitched(boolean enabled)
	{

		if (AppConfig.autoBackupEnabled)
		{
			countText.setVisibility(View.VISIBLE);
			if (enabled)
			{
				if (taskCount > 0)
				{
					showStartState();
				}
				else
				{
					showFinishedState();
				}

				saveAutoBackupFlag(enabled);

				if (taskHolder != null && taskHolder.task != null)
				{
					String remoteFileName = taskHolder.task.remoteFileName;
					String localFileName = taskHolder.task.localFileName;
					HistoryOperateInfo.HistoryOperateType uploadType = taskHolder.task.uploadType;
					CompressFileInfo compress = taskHolder.task.compress;

					handleUploadState();

					if (taskHolder.task.status == 3)
					{
						stopRotateAnimation();
					}
				}
			}

			else

			{
				app.getRunningPaths();
				statusText.setText(R.string.autobackup_paused);

				statusIcon.setVisibility(View.GONE);
				if (taskCount > 0)
				{
					countText.setText(String.format(getString(R.string.autobackup_count), Integer.valueOf(taskCount)));
				}
				boolean bool = AppConfig.autoBackupEnabled;

				stopRotateAnimation();

				if (taskCount > 0)
					((View) currentPhotoView.getParent()).setVisibility(View.VISIBLE);

				saveAutoBackupFlag(enabled);

			}
		}
	}

	/**
	 * Start look: backing-up text, no error icon, a "being backed up" count when tasks remain, and
	 * the spinner.
	 */
	public final void showStartState()
	{
		statusText.setText(R.string.backuping);
		statusIcon.setVisibility(View.GONE);
		if (taskCount > 0)
			countText.setText(String.format(getString(R.string.being_autobackup), Integer.valueOf(taskCount)));

		boolean bool = AppConfig.autoBackupEnabled;

		startRotateAnimation();
	}


	/**
	 * Clears the current task and count, then shows the last backup time and number when backup
	 * info exists with backupNum of 0 or more. The latest backup thumbnail is shown, or the
	 * failure image when there is none.
	 */
	public final void showFinishedState()
	{
		taskHolder = null;
		taskCount = 0;

		statusIcon.setVisibility(View.GONE);

		statusText.setText(R.string.auto_backup_pending);
		
		MediaBackupDao infoStore = backupInfoStore;
		BackupInfo backupInfo = MediaBackupDao.getBackupInfo();
		if ((backupInfo != null) && (backupInfo.backupNum >= 0))
		{
			String current = backupInfo.maxBackupTime;
			int size = backupInfo.backupNum;
			countText.setText(getString(R.string.last_autobackup, current, size));
		}
		stopRotateAnimation();
		// Must follow stopRotateAnimation, which clears the background that this success icon is
		// drawn on.
		uploadAnimView.setBackgroundResource(R.drawable.home_icon_sync_success);

		MediaBackupDao thumbnailStore = backupInfoStore;
		Bitmap bitmap = MediaBackupDao.getLatestBackupThumbnail();
		if (bitmap != null)
		{
			currentPhotoView.setImageBitmap(bitmap);
		}else {
			currentPhotoView.setImageResource(R.drawable.timeline_image_failure_daily);
		}
	}



	/**
	 * Stops the 60 s refresh timer and removes this activity from the transfer listeners.
	 */
	@Override
	protected void onDestroy()
	{
		if (refreshTimer != null)
			refreshTimer.cancel();
		app.removeTransferListener(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// The Back key opens the main screen first when needed instead of just
		// closing.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			goBack();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// A fresh timer is made on resume when none exists, because onStop cancels and nulls it,
		// and a cancelled Timer cannot take new tasks.
		if (this.timer == null)
			this.timer = new Timer();
		// Settings are reloaded first; the schedule runnable then runs on its own thread, and the
		// switch views show the current flags.
		new UserExperience(this).loadSettings();
		new Thread(new AutoBackupScheduleRunnable(this)).start();
		updateSwitchViews();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
		// Drops any pending message 1 from onDownloadError so it is not handled after the activity
		// stops.
		handler.removeMessages(1);

	}

	/**
	 * Used when the network is not connected: status icon shown, count updated when tasks remain,
	 * spinner stopped.
	 */
	public final void showWifiCondition()
	{
		statusIcon.setVisibility(View.VISIBLE);
        statusText.setText(2131296463);
		if (taskCount > 0)
			countText.setText(String.format(getString(R.string.autobackup_count), Integer.valueOf(taskCount)));
		boolean bool = AppConfig.autoBackupEnabled;
		stopRotateAnimation();
	}

	/**
	 * The icon and message appear and the spinner stops only when not charging or when the pause
	 * option is off. When tasks remain, the count uses the wait text, or the "being backed up"
	 * text while charging; for example, 3 tasks while charging show the "being backed up" text.
	 */
	public final void showBatteryCondition()
	{
		if ((!app.charging) || (!AppConfig.pauseOnLowBattery)) {
			statusIcon.setVisibility(View.VISIBLE);
			statusText.setText(2131296466);
			stopRotateAnimation();
		}
		if (taskCount > 0) {
			countText.setText(String.format(getString(R.string.autobackup_count), Integer.valueOf(taskCount)));
		}
		if ((taskCount > 0) && (app.charging))
			countText.setText(String.format(getString(R.string.being_autobackup), Integer.valueOf(taskCount)));
		boolean bool = AppConfig.autoBackupEnabled;
	}

	/**
	 * One listener instance serves the back button, view_photo, btnOpen, the album layout and
	 * btnAutoVideo. As a field initializer it runs before onCreate, so it is set when onCreate
	 * attaches it.
	 */
	DebouncedClickListener listener = new AutoBackupClickListener(this);
}
