/*
 * Runs a bound Android service that queues cloud-drive downloads and uploads on thread pools and
 * reports their progress to the UI through a handler. onBind lazily builds the task maps,
 * executors and handler, registers media observers, posts a delayed sync message and arms a
 * repeating alarm; stopAll and onDestroy tear these down. Downloads live in one synchronized map
 * and uploads in another, and callers lock the map object itself for any compound step. An
 * attached MoreFrag and an optional TaskRegistry decide which status runnables get posted, and the
 * Wi-Fi lock taken by startUpload is released only inside the cancel and pause methods, when the
 * map they handle is empty.
 */
package com.qihoo.yunpan.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.qihoo.yunpan.BrowseImageActivity;
import com.qihoo.yunpan.CloudFileDownloadActivity;
import com.qihoo.yunpan.ThirdPartActivity;
import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.UploadTaskDao;
import com.qihoo.yunpan.db.dao.model.CompressFileInfo;
import com.qihoo.yunpan.db.dao.model.HistoryOperateInfo.HistoryOperateType;
import com.qihoo.yunpan.fragment.MoreFrag;
import com.qihoo.yunpan.group.CloudGFileDownloadActivity;
import com.qihoo.yunpan.group.trans.GroupDownloadTask;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.receiver.ContentChangeObserver;
import com.qihoo.yunpan.util.UserExperience;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class TransferService extends Service {
	private final String	tag						= "TransferService";

	private ExecutorService	downloadExecutor;
	private ExecutorService	uploadExecutor;
	private ExecutorService	fileExecutor;
	private ExecutorService	thumbnailExecutor;
	private ExecutorService	backupExecutor;

	private Thread			workerThread;
	String					lastTag;
	/**
	 * Keyed by each task's local path and kept in insertion order; the wrapper only synchronizes
	 * single calls, so loops and check-then-act steps below also lock on the map.
	 */
	public Map<String, BaseDownloadTask> downloadTasks;
	/**
	 * Keyed by each task's remote path; the same locking rule as downloadTasks applies.
	 */
	public Map<String, UploadTask> uploadTasks;
	/**
	 * Listeners registered through getUploadList; this list has no locking of its own.
	 */
	public ArrayList<DownloadListener> activities					= new ArrayList<DownloadListener>();
	TransferHandler			handler;
	TaskRegistry			activityMonitor;
	/**
	 * Message codes for the handler: the first four take 0 to 3 in order, startDownloadTask sends
	 * MSG_IDLE when a task already exists, and MSG_SYNC (5) is what onBind sends after a 3000 ms
	 * delay.
	 */
	public static final int	MSG_IDLE				= 0;
	public static final int	MSG_RUNNING				= MSG_IDLE + 1;
	public static final int	MSG_DONE				= MSG_RUNNING + 1;
	public static final int	MSG_FAILED				= MSG_DONE + 1;
	public static final int	MSG_SYNC				= 5;

	Notification			notification;
	NotificationManager		notificationManager;

	private final IBinder	binder					= new TransferBinder(this);
	MoreFrag				moreFragment;
	private ContentChangeObserver		imageObserver;
	private ContentChangeObserver		videoObserver;
	private WifiManager.WifiLock		wifiLock;
	/**
	 * When true, postUploadProgress, onTaskResult and postDownloadDone skip their extra "all
	 * finished" posts.
	 */
	AtomicBoolean			suspended				= new AtomicBoolean(false);
	UploadTaskDao			transferDao				= new UploadTaskDao(this);

	/**
	 * Schedules the alarm broadcast to repeat every 600000 ms (10 minutes) from paramLong, with
	 * type RTC_WAKEUP. FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for this action,
	 * so each call restarts the schedule instead of adding a second one.
	 */
	private static void setAlarm(Context paramContext, long paramLong)
	{
		((AlarmManager) paramContext.getSystemService("alarm")).setRepeating(AlarmManager.RTC_WAKEUP, paramLong, 600000L,
				PendingIntent.getBroadcast(paramContext, 0, new Intent("com.qihoo.yunpan.intent.action.ALARM"),
						PendingIntent.FLAG_CANCEL_CURRENT));
	}

	/**
	 * Does the same lazy setup as the start of onBind, but on the given looper; each field is
	 * built only if still null, so a second call keeps any running executors. Downloads and
	 * uploads each get one thread, so their tasks run one at a time in submission order, while the
	 * file, thumbnail and backup pools run up to three tasks at once.
	 */
	private void initExecutors(Looper paramLooper)
	{
		if (this.handler == null) {
			this.handler = new TransferHandler(this, paramLooper);
		}
		if (this.downloadTasks == null) {
			this.downloadTasks = Collections.synchronizedMap(new LinkedHashMap());
		}
		if (this.downloadExecutor == null) {
			this.downloadExecutor = Executors.newSingleThreadExecutor();
		}
		if (this.fileExecutor == null) {
			this.fileExecutor = Executors.newFixedThreadPool(3);
		}
		if (this.thumbnailExecutor == null) {
			this.thumbnailExecutor = Executors.newFixedThreadPool(3);
		}
		if (this.uploadTasks == null) {
			this.uploadTasks = Collections.synchronizedMap(new LinkedHashMap());
		}
		if (this.uploadExecutor == null) {
			this.uploadExecutor = Executors.newSingleThreadExecutor();
		}
		if (this.backupExecutor == null) {
			this.backupExecutor = Executors.newFixedThreadPool(3);
		}
	}

	/**
	 * Cancels each named upload and returns the keys that were found. Unknown names are skipped,
	 * and a null list returns an empty list.
	 */
	private ArrayList<String> cancelUploads(ArrayList<String> names)
	{
		ArrayList<String> names2 = new ArrayList<String>();
		if (names != null)
		{
			synchronized (this.uploadTasks) {
				for (String name1 : names)
				{
					UploadTask task = this.uploadTasks.get(name1);
					if (task != null)
					{
						task.cancel();
						names2.add(task.getRemotePath());
					}
				}

				// release the Wi-Fi lock once no uploads remain
				if (this.uploadTasks.isEmpty()) {
					try {
						if ((this.wifiLock != null) && (this.wifiLock.isHeld()))
						{
							this.wifiLock.release();
							// Nulling the field makes the next startUpload create and acquire a
							// fresh lock.
							this.wifiLock = null;
						}
					} catch (Exception localException) {
						Logger.log("TransferService", localException.getMessage());
					}
				}
			}
		}
		return names2;
	}

	/**
	 * Copies the keys so getActiveUploads loops over a fixed list; entering the same map monitor
	 * again there is allowed because Java monitors are reentrant.
	 */
	private void cancelAllUploads()
	{
		synchronized (this.uploadTasks) {

			ArrayList<String> names1 = new ArrayList<String>();
			names1.addAll(this.uploadTasks.keySet());
			getActiveUploads(names1);
		}
	}

	public final MoreFrag getMoreFragment()
	{
		return this.moreFragment;
	}

	/**
	 * Empty group arguments make startDownloadTask build a plain DownloadTask and queue it on the
	 * single download thread.
	 */
	public final BaseDownloadTask startDownload(String paramString1, String paramString2, String paramString3)
	{
		return startDownloadTask(paramString1, paramString2, paramString3, false, "", "");
	}

	/**
	 * Returns null only for a null name. If the name already maps to a task, it posts a MSG_IDLE
	 * event with paramString5, the name and the task's state, and returns that task without
	 * creating another. Otherwise an empty paramString4 yields a DownloadTask and a non-empty one
	 * a GroupDownloadTask, stored under its local path. With paramBoolean false the task goes to
	 * the download executor; with true, a group task starts on its own worker thread here, while a
	 * plain one is only stored and attachActivityTask starts it.
	 */
	public final BaseDownloadTask startDownloadTask(String paramString1, String paramString2, String paramString3,
			boolean paramBoolean, String paramString4, String paramString5)
	{
		BaseDownloadTask localDownloadTask = null;
		String remoteFileNameInfo = "remoteFileName = " + paramString1;
		// Lookup and insertion happen under one lock, so no other call that locks the map can
		// change it in between.
		synchronized (this.downloadTasks) {
			if (paramString1 == null)
			{
				return null;
			}
			localDownloadTask = this.downloadTasks.get(paramString1);
			if (localDownloadTask != null)
			{
				Message localMessage = this.handler.obtainMessage();
				localMessage.obj = new TaskEvent(paramString5, paramString1, localDownloadTask.getState());
				localMessage.what = MSG_IDLE;
				localMessage.sendToTarget();
				return localDownloadTask;
			} else {
				if (TextUtils.isEmpty(paramString4)) {
					localDownloadTask = new DownloadTask(paramString1, paramString2, paramString3, this.handler, this);
				} else {
					localDownloadTask = new GroupDownloadTask(paramString1, paramString2, paramString3, this.handler, this);
					// the group's cid picks the host (groupPath), its gid names the task (ownerId)
					localDownloadTask.onMessage(paramString4);
					localDownloadTask.onFailed(paramString5);
					if (paramBoolean)
					{
						// Marks the task as run on its own thread, which run() requires there.
						localDownloadTask.pause();
						this.workerThread = new Thread((Runnable) localDownloadTask);
						// The thread takes the task's local path as its name so isDownloading can
						// match it.
						this.workerThread.setName(localDownloadTask.getLocalPath());
						this.workerThread.start();
					}
				}
				this.downloadTasks.put(localDownloadTask.getLocalPath(), localDownloadTask);
				if (!paramBoolean) {
					this.downloadExecutor.execute((Runnable) localDownloadTask);
				}

				String saveFileNameInfo = "saveFileName = " + paramString3;
				String serviceInfo = "this = " + this;
				// Registers the name with the attached registry, which shouldNotifyProgress
				// consults.
				if (this.activityMonitor != null) {
					this.activityMonitor.addPending(paramString1);
				}

				String taskCountInfo = "downloadTasks.size() = " + this.downloadTasks.size();
			}
		}
		return localDownloadTask;

	}

	/**
	 * Stops the named uploads and returns the keys of those it stopped (a task stops once). A null
	 * list gives an empty result.
	 */
	public final ArrayList<String> getActiveUploads(ArrayList<String> paramArrayList)
	{
		ArrayList<String> localDownloadTask = new ArrayList<String>();
		UploadTask localUploadTask;
		if (paramArrayList != null)
		{
			synchronized (this.uploadTasks) {
				for (String name1 : paramArrayList)
				{
					localUploadTask = this.uploadTasks.get(name1);
					if ((localUploadTask != null) && (localUploadTask.cancel())) {
						localDownloadTask.add(localUploadTask.getRemotePath());
					}
				}
				// release the Wi-Fi lock once no uploads remain
				if (this.uploadTasks.isEmpty()) {
					try {
						if ((this.wifiLock != null) && (this.wifiLock.isHeld())) {
							this.wifiLock.release();
							this.wifiLock = null;
						}
					} catch (Exception localException) {
						Logger.log("TransferService", localException.getMessage());
					}
				}
			}
		}
		return localDownloadTask;
	}

	/**
	 * Like the other post methods, this does nothing while no MoreFrag is attached; the runnable
	 * runs on the handler's looper, which onBind sets to the main looper when it creates the
	 * handler.
	 */
	public final void postDownloadStatus(int paramInt)
	{
		if (this.moreFragment != null) {
			this.handler.post(new DownloadStartTask(this, paramInt));
		}
	}

	public final void cancelTask(int paramInt)
	{
		if (this.moreFragment != null) {
			this.handler.post(new CancelTask(this, paramInt));
		}
	}

	public final void setMoreFragment(MoreFrag paramMoreFragment)
	{
		this.moreFragment = paramMoreFragment;
	}

	/**
	 * Block uploads share the three-thread backup pool.
	 */
	public final void enqueueBlock(UploadBlockTask paramBackupTask)
	{
		this.backupExecutor.execute(paramBackupTask);
	}

	/**
	 * Runs on the three-thread file pool, separate from the thumbnail pool that addSilentBlockTask
	 * uses.
	 */
	public final void addBlockTask(BlockDownloadTask paramThumbnailTask)
	{
		this.fileExecutor.execute(paramThumbnailTask);
	}

	public final void attachActivity(DownloadListener paramDownloadActivity)
	{
		attachActivityTask(paramDownloadActivity, null, null, null);
	}

	/**
	 * Each call replaces the registry with a new one for this listener. With a name, it registers
	 * the name, gets or creates a plain download with paramBoolean true so it is not queued, and
	 * starts it on workerThread only if the task is not cancelled and the listener is a
	 * CloudFileDownloadActivity or BrowseImageActivity. Without a name, the registry is seeded
	 * with every current download key.
	 */
	public final void attachActivityTask(DownloadListener paramDownloadActivity, String paramString1,
			String paramString2, String paramString3)
	{
		this.activityMonitor = new TaskRegistry(this, paramDownloadActivity);
		if (paramString1 != null)
		{
			if (this.activityMonitor != null) {
				this.activityMonitor.addPending(paramString1);
			}
			BaseDownloadTask localObject = startDownloadTask(paramString1, paramString2, paramString3, true, "", "");
			if ((!localObject.isCancelled()) && (((paramDownloadActivity instanceof CloudFileDownloadActivity)) || ((paramDownloadActivity instanceof BrowseImageActivity))))
			{
				// The flag that pause() sets (isCancelled reads it) marks a task run on its own
				// thread: run() goes ahead there although isDownloading matches the thread's name.
				localObject.pause();
				this.workerThread = new Thread((Runnable) localObject);
				this.workerThread.setName(localObject.getLocalPath());
				this.workerThread.start();
			}
		} else {
			this.activityMonitor.pendingKeys.addAll(this.downloadTasks.keySet());
		}
	}

	/**
	 * Removing the map entry and the registry entry under one lock keeps them in step for readers
	 * that also lock the map; a failure in the registry is only logged.
	 */
	public final void removeTask(String paramString)
	{
		synchronized (this.downloadTasks) {
			this.downloadTasks.remove(paramString);
			if (this.activityMonitor != null) {
				try {
					this.activityMonitor.removePending(paramString);
				} catch (Exception localException) {
					Logger.log("TransferService", localException.toString());
				}
			}
		}
		return;

	}

	/**
	 * The null branch covers a field that was never set; the field is otherwise initialised at
	 * construction.
	 */
	public final void setSuspended(boolean paramBoolean)
	{
		if (this.suspended == null) {
			this.suspended = new AtomicBoolean(paramBoolean);
		} else {
			this.suspended.set(paramBoolean);
		}
	}

	/**
	 * Under the upload map lock, creates and acquires a Wi-Fi lock when none is stored; reference
	 * counting is off, so one release frees it. A path already in the map is not queued again.
	 * Exceptions are logged and the method still returns true, so the result never signals
	 * failure.
	 */
	public final boolean startUpload(String prefix1, String prefix2, HistoryOperateType paramHistoryOperateType,
			CompressFileInfo paramCompressFileInfo)
	{
		synchronized (this.uploadTasks) {
			try {
				if (this.wifiLock == null) {
					this.wifiLock = ((WifiManager) getSystemService("wifi"))
							.createWifiLock(WifiManager.WIFI_MODE_FULL, getPackageName());
					this.wifiLock.setReferenceCounted(false);
					if (!this.wifiLock.isHeld()) {
						this.wifiLock.acquire();
					}
				}
				// Each accepted upload goes to the single upload thread, so uploads run in the
				// order accepted.
				if (!this.uploadTasks.containsKey(prefix1)) {
					UploadTask uploadTask = new UploadTask(prefix1, prefix2, this.handler,
							this, paramCompressFileInfo);
					uploadTask.setOperateType(paramHistoryOperateType);
					this.uploadTasks.put(uploadTask.getRemotePath(), uploadTask);
					this.uploadExecutor.execute(uploadTask);
				}
			} catch (Exception localException) {
				Logger.log("TransferService", localException.getMessage());
			}
		}
		return true;
	}

	/**
	 * Calls stop on each named task that exists and returns its local path; tasks are not removed
	 * here, so the Wi-Fi release below depends on the map being empty after the loop.
	 */
	public final ArrayList<String> pauseDownloads(ArrayList<String> paramArrayList)
	{
		ArrayList<String> localDownloadTask11 = new ArrayList<String>();
		BaseDownloadTask localDownloadTask12;
		if (paramArrayList != null)
			synchronized (this.downloadTasks) {
				for (String name1 : paramArrayList)
				{
					localDownloadTask12 = this.downloadTasks.get(name1);
					if (localDownloadTask12 != null)
					{
						localDownloadTask12.stop();
						localDownloadTask11.add(localDownloadTask12.getLocalPath());
					}
				}

				// release the Wi-Fi lock once no downloads remain
				if (this.downloadTasks.isEmpty()) {
					try {
						if ((this.wifiLock != null) && (this.wifiLock.isHeld())) {
							this.wifiLock.release();
							this.wifiLock = null;
						}
					} catch (Exception localException) {
						Logger.log("TransferService", localException.getMessage());
					}
				}
			}
		return localDownloadTask11;
	}

	/**
	 * With paramBoolean true, every queued upload is stopped through getActiveUploads. With false
	 * and no ThirdPartActivity running, settings are reloaded and AppConfig.keepUploadsOnExit
	 * picks getActiveUploads when true or cancelUploads when false. With false while
	 * ThirdPartActivity is running, nothing is stopped, the flag is reset and the list comes back
	 * empty; for example, two queued uploads stay queued in that case.
	 */
	public final ArrayList<String> getPendingUploads(boolean paramBoolean)
	{
		ArrayList<String> localDownloadTask = new ArrayList<String>();
		synchronized (this.uploadTasks) {
			ArrayList<String> localArrayList = new ArrayList<String>();
			localArrayList.addAll(this.uploadTasks.keySet());
			if (paramBoolean) {
				localDownloadTask = getActiveUploads(localArrayList);
			} else if (!ThirdPartActivity.sRunning) {
				new UserExperience(this).loadSettings();
				if (AppConfig.keepUploadsOnExit) {
					localDownloadTask = getActiveUploads(localArrayList);
				} else {
					localDownloadTask = cancelUploads(localArrayList);
				}
			} else {
				ThirdPartActivity.sRunning = false;
			}
		}
		return localDownloadTask;

	}

	/**
	 * Only when no upload is queued, reads the number of pending backup tasks from the app's
	 * backup DAO and posts it; unlike the other post methods it does not check for a MoreFrag.
	 */
	public final void postTaskCount()
	{
		if (this.uploadTasks.isEmpty()) {
			int count = ((YunpanApp) getApplication()).getBackupDao().countPendingTasks();
			handler.post(new DelayedNotifyTask(this, count));
		}

	}

	public final void addSilentBlockTask(BlockDownloadTask paramThumbnailTask)
	{
		this.thumbnailExecutor.execute(paramThumbnailTask);
	}

	public final void postProgress(int paramInt)
	{
		if (this.moreFragment != null) {
			this.handler.post(new DelayedNotifyTask(this, paramInt));
		}
	}

	/**
	 * Dropping the workerThread reference makes isDownloading return false, though the thread is
	 * not stopped here. The registry is cleared and released, so shouldNotifyProgress returns
	 * false until the next attach.
	 */
	public final void detachActivity(DownloadListener paramDownloadActivity)
	{
		if ((paramDownloadActivity instanceof CloudFileDownloadActivity) || (paramDownloadActivity instanceof CloudGFileDownloadActivity))
		{
			this.workerThread = null;
		}
		if (this.activityMonitor != null)
		{
			this.activityMonitor.clearPending();
			this.activityMonitor = null;
		}
	}

	/**
	 * Looks the task up by its key and calls stop on it only while it is running; an unknown or
	 * idle task is left alone.
	 */
	public final void resumeDownload(String paramString)
	{
		BaseDownloadTask localDownloadTask = this.downloadTasks.get(paramString);
		if ((localDownloadTask != null) && (localDownloadTask.isRunning()))
		{
			this.downloadTasks.get(paramString).stop();
		}
	}

	/**
	 * Builds one event per queued upload with an empty first field, its remote path and its
	 * progress. Removing and then re-adding the listener keeps a single entry for it, moved to the
	 * end of the list.
	 */
	public final ArrayList<TaskEvent> getUploadList(DownloadListener paramDownloadActivity)
	{
		ArrayList<TaskEvent> localArrayList = new ArrayList<TaskEvent>();
		synchronized (this.uploadTasks) {
			Iterator localIterator = this.uploadTasks.values().iterator();
			while (localIterator.hasNext()) {
				UploadTask localUploadTask = (UploadTask) localIterator.next();
				TaskEvent localTaskInfo = new TaskEvent("", localUploadTask.getRemotePath(), localUploadTask.getProgress());
				localArrayList.add(localTaskInfo);
			}
		}
		this.activities.remove(paramDownloadActivity);
		this.activities.add(paramDownloadActivity);
		return localArrayList;
	}

	/**
	 * Returns at once if onBind has not built the map yet. Stops every task from a copy of the
	 * keys, then empties the map while still holding its lock.
	 */
	public final void clearDownloads()
	{
		if (this.downloadTasks == null)
			return;
		synchronized (this.downloadTasks)
		{
			ArrayList<String> localArrayList = new ArrayList<String>();
			localArrayList.addAll(this.downloadTasks.keySet());
			Iterator<String> localIterator = localArrayList.iterator();
			while (localIterator.hasNext())
			{
				String str = localIterator.next();
				BaseDownloadTask localDownloadTask = this.downloadTasks.get(str);
				if (localDownloadTask != null) {
					localDownloadTask.stop();
				}
			}

			this.downloadTasks.clear();
		}
	}

	public final void postUploadStatus(int paramInt)
	{
		if (this.moreFragment != null) {
			this.handler.post(new RetryTask(this, paramInt));
		}
	}

	/**
	 * Synchronized on the service, separate from the map locks. True only when the current worker
	 * thread's name, set to a task's local path, equals the argument; a null argument gives false.
	 */
	public final synchronized boolean isDownloading(String paramString)
	{
		boolean bool = false;
		try {
			if ((this.workerThread != null) && (this.workerThread.getName().equals(paramString)))
			{
				bool = true;
			}
		} catch (Exception localException) {
			Logger.log("TransferService", localException.toString());
		}
		return bool;
	}

	/**
	 * Collects the remote paths of auto-backup uploads under the lock, then stops them through
	 * getActiveUploads, which takes the same lock again, and returns the paths it stopped.
	 */
	public final ArrayList<String> getAutoBackupUploads()
	{
		ArrayList<String> localDownloadTask = new ArrayList<String>();
		synchronized (this.uploadTasks) {
			ArrayList<UploadTask> localArrayList = new ArrayList<UploadTask>();
			localArrayList.addAll(this.uploadTasks.values());
			for (Object localObject : localArrayList) {
				if (HistoryOperateType.TYPE_AUTOBACKUP == ((UploadTask) localObject).operateType) {
					localDownloadTask.add(((UploadTask) localObject).getRemotePath());
					((UploadTask) localObject).getRemotePath();
				}
			}
		}
		return getActiveUploads(localDownloadTask);

	}

	/**
	 * While a MoreFrag is attached, always posts an ErrorNotifyTask. If not suspended, it also
	 * posts ErrorNotifyDefaultTask when paramInt is non-zero and every queued upload is an
	 * auto-backup; an empty map counts as all auto-backup. For example, with one auto-backup and
	 * one manual upload queued, only the first runnable is posted.
	 */
	public final void postUploadProgress(int paramInt)
	{
		if (this.moreFragment != null)
		{
			this.handler.post(new ErrorNotifyTask(this, paramInt));
			if (!this.suspended.get()) {
				// true while every queued upload is an auto-backup
				boolean bool = true;
				synchronized (this.uploadTasks) {

					Iterator localIterator = this.uploadTasks.values().iterator();
					while (localIterator.hasNext()) {
						UploadTask localUploadTask = (UploadTask) localIterator.next();
						if ((localUploadTask != null) && (HistoryOperateType.TYPE_AUTOBACKUP != localUploadTask.operateType)) {
							bool = false;
							break;
						}
					}
					if ((paramInt != 0) && (bool)) {
						this.handler.post(new ErrorNotifyDefaultTask(this));
					}
				}
			}
		}
	}

	public final void removeActivity(DownloadListener paramDownloadActivity)
	{
		this.activities.remove(paramDownloadActivity);
	}

	/**
	 * False whenever no registry is attached; a registry exception is logged and also gives false.
	 */
	public final boolean shouldNotifyProgress(String paramString)
	{
		boolean bool = false;
		try {
			if (this.activityMonitor != null)
			{
				bool = this.activityMonitor.isPending(paramString);
			}
		} catch (Exception localException) {
			Logger.log("TransferService", localException.toString());
		}
		return bool;
	}

	/**
	 * shutdownNow interrupts running tasks before clearDownloads stops the rest. The executor
	 * fields are set to null so the next onBind builds new ones; the block methods need that to
	 * happen before they are called again.
	 */
	public final void stopAll()
	{
		if (this.downloadExecutor != null) {
			this.downloadExecutor.shutdownNow();
		}
		if (this.fileExecutor != null) {
			this.fileExecutor.shutdownNow();
		}
		if (this.thumbnailExecutor != null) {
			this.thumbnailExecutor.shutdownNow();
		}
		clearDownloads();
		this.downloadExecutor = null;
		this.fileExecutor = null;
		this.thumbnailExecutor = null;
		if (this.uploadExecutor != null) {
			this.uploadExecutor.shutdownNow();
		}
		if (this.backupExecutor != null) {
			this.backupExecutor.shutdownNow();
		}
		synchronized (this.uploadTasks) {

			ArrayList<String> names1 = new ArrayList<String>();
			names1.addAll(this.uploadTasks.keySet());
			getActiveUploads(names1);
		}
		if (this.uploadTasks != null) {
			this.uploadTasks.clear();
		}
		this.uploadExecutor = null;
		this.backupExecutor = null;
		this.activityMonitor = null;
		this.activities.clear();
	}

	/**
	 * Download counterpart: posts a StateSyncTask while a MoreFrag is attached and, if not
	 * suspended, also StateSyncDefaultTask when paramInt is non-zero and no downloads remain. For
	 * example, paramInt 1 with one download still stored posts only the first.
	 */
	public final void onTaskResult(int paramInt)
	{
		if (this.moreFragment != null)
		{
			this.handler.post(new StateSyncTask(this, paramInt));
			if (!this.suspended.get()) {
				synchronized (this.downloadTasks) {

					if ((paramInt != 0) && (this.downloadTasks.isEmpty())) {
						this.handler.post(new StateSyncDefaultTask(this));
					}
				}
			}
		}
	}

	/**
	 * The lock keeps this removal from interleaving with loops that hold the map monitor.
	 */
	public final void removeUpload(String paramString)
	{
		synchronized (this.uploadTasks) {
			this.uploadTasks.remove(paramString);
		}
	}

	/**
	 * Has no MoreFrag check; when not suspended and paramInt is non-zero, posts DownloadDoneTask
	 * only if the download map is empty.
	 */
	public final void postDownloadDone(int paramInt)
	{
		if (this.suspended.get())
		{
			return;
		}
		synchronized (this.downloadTasks) {
			if ((paramInt != 0) && (this.downloadTasks.isEmpty()))
			{
				this.handler.post(new DownloadDoneTask(this));
			}
		}
	}


	/**
	 * Builds the handler on the main looper and the maps and pools only where null, so repeat
	 * binds keep existing state. It then schedules MSG_SYNC after 3000 ms, registers one observer
	 * each for external images and videos including descendant URIs, and restarts the repeating
	 * alarm from the current time so its first broadcast is due at once.
	 */
	@Override
	public IBinder onBind(Intent intent)
	{
		Looper localLooper = getMainLooper();
		if (this.handler == null) {
			this.handler = new TransferHandler(this, localLooper);
		}
		if (this.downloadTasks == null) {
			this.downloadTasks = Collections.synchronizedMap(new LinkedHashMap());
		}
		if (this.downloadExecutor == null) {
			this.downloadExecutor = Executors.newSingleThreadExecutor();
		}
		if (this.fileExecutor == null) {
			this.fileExecutor = Executors.newFixedThreadPool(3);
		}
		if (this.thumbnailExecutor == null) {
			this.thumbnailExecutor = Executors.newFixedThreadPool(3);
		}
		if (this.uploadTasks == null) {
			this.uploadTasks = Collections.synchronizedMap(new LinkedHashMap());
		}
		if (this.uploadExecutor == null) {
			this.uploadExecutor = Executors.newSingleThreadExecutor();
		}
		if (this.backupExecutor == null) {
			this.backupExecutor = Executors.newFixedThreadPool(3);
		}
		TransferHandler localTransferHandler = this.handler;
		localTransferHandler.sendEmptyMessageDelayed(MSG_SYNC, 3000L);
		if (this.imageObserver == null)
		{
			this.imageObserver = new ContentChangeObserver(this.handler);
		}

		// Registration runs on every bind with the same observer object.
		getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, this.imageObserver);
		if (this.videoObserver == null) {
			this.videoObserver = new ContentChangeObserver(this.handler);
		}
		getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, this.videoObserver);
		setAlarm(this, System.currentTimeMillis());
		return this.binder;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		new UserExperience(this).loadSettings();
	}

	/**
	 * Unregisters the observers, cancels the alarm through an intent with the same action, runs
	 * stopAll only if onBind built the upload map, drops all pending handler messages and posts
	 * including a queued MSG_SYNC, and cancels three notifications by id.
	 */
	@Override
	public void onDestroy()
	{
		if (this.imageObserver != null) {
			getContentResolver().unregisterContentObserver(this.imageObserver);
		}
		if (this.videoObserver != null) {
			getContentResolver().unregisterContentObserver(this.videoObserver);
		}
		((AlarmManager) getSystemService("alarm")).cancel(PendingIntent.getBroadcast(this, 0,
				new Intent("com.qihoo.yunpan.intent.action.ALARM"), 0));
		if (this.uploadTasks != null) {
			stopAll();
		}
		if (this.handler != null) {
			this.handler.removeCallbacksAndMessages(null);
		}
		if (this.notificationManager != null) {
			this.notificationManager.cancel(2131296351);
			this.notificationManager.cancel(2131296352);
			this.notificationManager.cancel(2131296353);
		}
		super.onDestroy();
	}

	/**
	 * Keeps the base Service return value.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		return super.onStartCommand(intent, flags, startId);
	}

}
