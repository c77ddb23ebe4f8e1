/*
 * Handler on a given looper that routes TaskEvent messages to listeners. Codes 0 and 5 pass key,
 * id and status to the activity monitor's int dispatcher, code 1 passes the message text to its
 * string dispatcher, and codes 2 and 3 tell every registered listener of progress or error while
 * the UploadTask is unfinished. Code 5 first refreshes the app's backup state and schedules a
 * backup.
 */
package com.qihoo.yunpan.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo.yunpan.AccountUpdateActivity;
import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.log.LogUtils;

/**
 * <p>传输任务处理器</p>
 * 
 */
final class TransferHandler extends Handler {

	final TransferService transferService;

	public TransferHandler(TransferService paramTransferService, Looper paramLooper) {
		super(paramLooper);

		this.transferService = paramTransferService;
	}

	public final void handleMessage(Message msg) {
		TaskEvent taskEvent = (TaskEvent) msg.obj;
		try {
			switch (msg.what) {

			case 0: {
				if (transferService.activityMonitor != null) {
					transferService.activityMonitor.dispatchIntEvent(taskEvent.key,
							taskEvent.id, taskEvent.status);
				}
				break;
			}

			case 3: {
				// Error message "2007" opens the account-update screen only while account setup is
				// pending and config is not initialized; FLAG_ACTIVITY_NEW_TASK is needed to start
				// an activity from a service context.
				if (AppConfig.isPendingAccountSetup() && !AppConfig.initialized && "2007".equals(taskEvent.message)) {
					Intent intent = new Intent(transferService, AccountUpdateActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					transferService.startActivity(intent);
				}
				if (transferService.activities != null && !((UploadTask) taskEvent.task).isFinished()) {
					for (DownloadListener listener : transferService.activities) {
						// Each listener call is caught on its own so one failing listener does not
						// keep the rest from hearing the event.
						try {
							listener.onDownloadError(taskEvent.id, taskEvent.message);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				break;
			}
			case 2: {
				if (transferService.activities != null && !((UploadTask) taskEvent.task).isFinished()) {
					for (DownloadListener listener : transferService.activities) {
						try {
							listener.onDownloadProgress(taskEvent.id, taskEvent.status);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				break;
			}
			case 1: {
				if (transferService.activityMonitor != null) {
					transferService.activityMonitor.dispatchStringEvent(taskEvent.key,
							taskEvent.id, taskEvent.message);
				}
				break;
			}

			case 5: {
				YunpanApp app = (YunpanApp)transferService.getApplication();
				
				if (app != null) {
					if (app.getAppPrefs() != null) {
						// pendingLogout takes the auto-running preference, which defaults to true
						// when unset.
						app.pendingLogout.set(app.getAppPrefs().getBoolean(AppConfig.AUTO_RUNNING_KEY, true));
					}					
					// The backup folder map is reloaded only when no pending values are cached.
					if (AppConfig.pendingValues == null || AppConfig.pendingValues.isEmpty()) {
						app.loadBackupFolderMap();
					}
								
					app.autoBackupManager.scheduleBackup();
				}

				if (transferService.activityMonitor != null) {
					transferService.activityMonitor.dispatchIntEvent(taskEvent.key,
							taskEvent.id, taskEvent.status);
				}
				break;
			}
			
			}
		} catch (Exception e) {
			// Exceptions from the cases are logged, not rethrown, so the looper thread keeps
			// running.
			LogUtils.error("TransferService", e.toString());
		}

		super.handleMessage(msg);
	}

}
