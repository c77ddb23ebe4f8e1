/*
 * A screen listing upload tasks, with in-progress uploads on top and recent uploads below.
 * In-progress tasks come from taskDao.queryTasks(1) and history from
 * UploadListDao.queryRecentUploads. refreshList rebuilds the single displayItems list that the
 * adapter shows. Transfer callbacks (progress, error) update the in-memory tasks and the visible
 * rows, and then call refreshList. A two-second timer posts to the handler, and onResume either
 * reloads on a background thread or sends message 603. initViews must run before any callback,
 * because every method reads the lists, the DAO, the adapter or listView.
 */
package com.qihoo.yunpan.transfer;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.adapter.ListItemHolder;
import com.qihoo.yunpan.adapter.TaskType;
import com.qihoo.yunpan.adapter.TransferTask;
import com.qihoo.yunpan.adapter.UploadAdapter;
import com.qihoo.yunpan.db.dao.TaskCache;
import com.qihoo.yunpan.db.dao.UploadListDao;
import com.qihoo.yunpan.db.dao.UploadTaskDao;
import com.qihoo.yunpan.db.dao.model.HistoryOperateInfo;
import com.qihoo.yunpan.db.dao.model.UploadTaskInfo;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.fragment.BaseFragment;
import com.qihoo.yunpan.util.SystemUtils;
import com.qihoo.yunpan.util.TimeUtils;
import com.qihoo.yunpan.service.DownloadListener;
import com.qihoo.yunpan.view.PinnedHeaderListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

/*
 * 上传任务管理界面
 */
public class UploadFrag extends BaseFragment implements DownloadListener {

	public PinnedHeaderListView listView;
	UploadAdapter adapter;
	Dialog confirmDialog;
	Dialog warningDialog;
	Dialog waitingDialog;
	private LinearLayout emptyView;
	LinearLayout progressLayout;
	LinearLayout bottomBar;

	/**
	 * The same list object is handed to the adapter; refreshList clears and refills it in place,
	 * with uploading rows first and history rows after.
	 */
	private List<TransferTask> displayItems = new ArrayList<TransferTask>();
	/**
	 * Replaced wholesale by combineTasks; entries are removed by onUploadFinished and removeTasks.
	 */
	public List<UploadTaskInfo> uploadingTasks;// 正在上传的任务信息
	List<UploadTaskInfo> historyTasks;// 历史上传任务信息


	/**
	 * Recomputed on every refresh by buildUploadingItems: tasks with status 2 count here, and
	 * status 3, 4 or 5 count as failed. refreshList compares both counts with the list size to set
	 * the upload-paused flag.
	 */
	int uploadingCount = 0;
	int failedCount = 0;

	PopupWindow menuPopup;
	RelativeLayout firstOptionLayout;
	RelativeLayout secondOptionLayout;
	RelativeLayout thirdOptionLayout;
	RelativeLayout fourthOptionLayout;
	TextView firstOptionText;
	TextView secondOptionText;
	TextView thirdOptionText;
	TextView fourthOptionText;

	UploadTaskDao taskDao;
	TaskCache yunFileDao;

	/**
	 * 列表刷新期间为false，刷新完成后为true
	 * */
	boolean listReady;

	boolean dirty = false;

	/**
	 * onResume时是否需要在后台线程重新加载任务
	 * */
	public static AtomicBoolean resumeRefreshPending = new AtomicBoolean(false);

	/**
	 * Receives messages 111 and 603, runnables from onDownloadProgress and posts from the timer
	 * task.
	 */
	Handler handler = new UploadHandler(this);
	
	/**
	 * Created in onActivityCreated, then cancelled and nulled in onDestroyView so no ticks reach a
	 * destroyed view.
	 */
	private Timer refreshTimer = null;

	/**
	 * 初始化数据和控件
	 * */
	private void initViews() {
		// Empty lists are set up front so refreshList and the callbacks never see null before the
		// first load.
		uploadingTasks = new ArrayList<UploadTaskInfo>();
		historyTasks = new ArrayList<UploadTaskInfo>();
		// The base class may not have set app yet, so it falls back to the activity's Application.
		if (app == null) {
			app = (YunpanApp) getActivity().getApplication();
		}
		// The task DAO used for upload rows comes from getBackupDao, while the TaskCache field
		// comes from getTaskDao.
		taskDao = app.getBackupDao();
		yunFileDao = app.getTaskDao();
		listView = (PinnedHeaderListView) findChildView(R.id.task_list_view);
		adapter = new UploadAdapter(activity, displayItems);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(adapter);
		View list_header_view = activity.getLayoutInflater().inflate(R.layout.download_list_header_layout, listView, false);
		listView.setPinnedHeader(list_header_view);

		emptyView = (LinearLayout) findChildView(R.id.download_empty_layout);
		progressLayout = (LinearLayout) findChildView(R.id.progressLayout);
		bottomBar = (LinearLayout) findChildView(R.id.bottom_bar);
		waitingDialog = app.getNetworkHelper().createLoadingDialog(activity, R.string.loading_tip);
		waitingDialog.setCanceledOnTouchOutside(false);
		// The menu is inflated once with no parent. All four option rows share clickListener,
		// which is already set because field initializers run before this method. updateButtons
		// later enables or greys out these rows.
		View view = LayoutInflater.from(activity).inflate(R.layout.task_more_menu, null);
		firstOptionText = (TextView) view.findViewById(R.id.first_option_to);
		firstOptionLayout = (RelativeLayout) view.findViewById(R.id.btnUpload);
		firstOptionLayout.setOnClickListener(clickListener);
		secondOptionText = (TextView) view.findViewById(R.id.second_option_to);
		secondOptionLayout = (RelativeLayout) view.findViewById(R.id.btnPause);
		secondOptionLayout.setOnClickListener(clickListener);
		thirdOptionText = (TextView) view.findViewById(R.id.third_option_to);
		thirdOptionLayout = (RelativeLayout) view.findViewById(R.id.btnCancel);
		thirdOptionLayout.setOnClickListener(clickListener);
		fourthOptionText = (TextView) view.findViewById(R.id.fourth_option_to);
		fourthOptionLayout = (RelativeLayout) view.findViewById(R.id.btnClear);
		fourthOptionLayout.setOnClickListener(clickListener);
		// A background drawable plus outside-touchable lets a touch outside the popup dismiss it.
		menuPopup = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		menuPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_bg));
		menuPopup.setOutsideTouchable(true);
		menuPopup.setFocusable(true); // 设置焦点
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views and lists are built before the callback is registered, so an early progress or
		// error callback finds listView and the task lists non-null.
		initViews();
		app.registerTransferCallback(this);
		// Makes the next onResume reload tasks on a background thread instead of only sending
		// message 603.
		resumeRefreshPending.set(true);
		handler.sendEmptyMessage(111);
		// 每两秒执行一次定时任务
		refreshTimer = new Timer();
		// The timer's own thread runs the task, which hands work to the main-thread handler; the
		// first run comes after 2000 ms, then one every 2000 ms.
		refreshTimer.schedule(new RefreshTimerTask(handler), 2000, 2000);
	}

	/**
	 * 按远程文件名查找任务
	 * */
	private static UploadTaskInfo findTaskByRemoteName(List<UploadTaskInfo> taskList, String remoteName) {
		// Returns the first match, skipping null entries, or null when no task has that remote
		// name.
		for (UploadTaskInfo info : taskList) {
			if (info == null) {
				continue;
			}
			if (info.remoteFileName.equals(remoteName)) {
				return info;
			}
		}
		return null;
	}

	/**
	 * Deletes the database rows first, then the in-memory entries with the same remote names; a
	 * null list does nothing.
	 */
	private void removeTasks(ArrayList<String> pathList) {
		if (null == pathList) {
			return;
		}
		// 删除数据库里面的记录
		taskDao.deleteTasks(pathList);
		// 并删除正在上传的记录
		for (String remoteName : pathList) {
			// Walking backwards keeps indices valid after a removal and removes duplicates too.
			// For example, [A, B, A] with A removed: i=2 is removed, i=1 is kept and i=0 is
			// removed, leaving [B].
			for (int i = uploadingTasks.size() - 1; i >= 0; i--) {
				if (remoteName.equals(uploadingTasks.get(i).remoteFileName)) {

					uploadingTasks.remove(i);
				}
			}
		}
	}

	/**
	 * 设置Option状态
	 * */
	final void updateButtons(boolean start, boolean upload, boolean cancel, boolean del) {
		// The four flags map in order to the first through fourth option rows. True enables the
		// row with the normal text colour; false disables it with the greyed colour.
		if (start) {
			firstOptionText.setTextColor(getResources().getColor(R.color.black_tran_70));
			firstOptionLayout.setEnabled(true);
		} else {
			firstOptionText.setTextColor(getResources().getColor(R.color.black_tran_70_disable));
			firstOptionLayout.setEnabled(false);
		}
		if (upload) {
			secondOptionText.setTextColor(getResources().getColor(R.color.black_tran_70));
			secondOptionLayout.setEnabled(true);
		} else {
			secondOptionText.setTextColor(getResources().getColor(R.color.black_tran_70_disable));
			secondOptionLayout.setEnabled(false);
		}
		if (cancel) {
			thirdOptionText.setTextColor(getResources().getColor(R.color.black_tran_70));
			thirdOptionLayout.setEnabled(true);
		} else {
			thirdOptionText.setTextColor(getResources().getColor(R.color.black_tran_70_disable));
			thirdOptionLayout.setEnabled(false);
		}
		if (del) {
			fourthOptionText.setTextColor(getResources().getColor(R.color.black_tran_70));
			fourthOptionLayout.setEnabled(true);
		} else {
			fourthOptionText.setTextColor(getResources().getColor(R.color.black_tran_70_disable));
			fourthOptionLayout.setEnabled(false);
		}
	}

	/**
	 * 加载上传任务
	 * */
	final void combineTasks() {
		// A null query result becomes an empty list so later size() calls work. Nothing is redrawn
		// here, so callers must follow with refreshList.
		ArrayList<UploadTaskInfo> dbList = taskDao.queryTasks(1);
		uploadingTasks = (dbList == null) ? new ArrayList<UploadTaskInfo>() : dbList;
		historyTasks = loadHistoryTasks();
	}

	/**
	 * 上传结束
	 * @param sha1 任务的远程文件名
	 * @param statusCode 状态码
	 * */
	final void onUploadFinished(String sha1, int statusCode) {
		// Only a successful finish (status code 200) with a known name is handled; anything else
		// leaves the task in the uploading list.
		if (sha1 == null || statusCode != 200) {
			return;
		}
		try {
			UploadTaskInfo task1 = null;
			Iterator<UploadTaskInfo> iterator1 = uploadingTasks.iterator();
			while (iterator1.hasNext()) {
				UploadTaskInfo task2 = iterator1.next();
				if (sha1.equals(task2.remoteFileName)) {
					task1 = task2;
					// Reshapes the task like a history entry: fullpath and thumb take the remote
					// name and time becomes now; video backups keep the local file as thumb.
					task1.fullpath = task1.remoteFileName;
					task1.time = TimeUtils.getCurrentTime();
					task1.thumb = task1.remoteFileName;
					if (HistoryOperateInfo.HistoryOperateType.TYPE_BACKUPVIDEO == task1.uploadType) {
						task1.thumb = task1.localFileName;
					}
					break;
				}
			}
			if (task1 != null) {
				uploadingTasks.remove(task1);
				// 删除缓存
				adapter.imageLoader.removeCached(task1.localFileName);
				// History is reloaded from the database rather than appending this task, so the
				// history rows show what the database holds.
				historyTasks = loadHistoryTasks();
				refreshList();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private List<UploadTaskInfo> queryUploadTasks() {
		ArrayList<UploadTaskInfo> dbList = taskDao.queryTasks(1);
		// Same query as combineTasks, but the list is returned instead of assigned.
		return dbList == null ? new ArrayList<UploadTaskInfo>() : dbList;
	}

	/**
	 * 加载历史记录
	 * */
	final List<UploadTaskInfo> loadHistoryTasks() {
		// Each database row becomes a new UploadTaskInfo: remoteFileName and name both come from
		// getFname, and fullpath from the file's name. A null result gives an empty list.
		List<YunFile> filesFromDB = UploadListDao.queryRecentUploads();
		List<UploadTaskInfo> historyTasks = new ArrayList<UploadTaskInfo>();
		if (filesFromDB != null) {
			for (YunFile file : filesFromDB) {
				UploadTaskInfo task = new UploadTaskInfo();
				task.remoteFileName = file.getFname();
				task.time = file.getUploadTime();
				task.thumb = file.thumb;
				task.fullpath = file.name;
				task.version = file.version;
				task.size = file.count_size;
				task.name = file.getFname();
				historyTasks.add(task);
			}
		}
		return historyTasks;
	}

	/**
	 * 开始上传之前设置状态为等待
	 * */
	final synchronized void resumeAll() {
		// Runs with the fragment's lock held. Null tasks and tasks with status 2 are skipped;
		// every other task is set to status 0 and, if the account is ready, handed back to the
		// app. Example: statuses [2, 3, 0] become [2, 0, 0], with two addHistoryOperate calls.
		if (uploadingTasks != null) {
			for (int i = 0; i < uploadingTasks.size(); i++) {
				UploadTaskInfo task = uploadingTasks.get(i);
				if (task == null || task.status == 2) {
					continue;
				}
				if (task.status == 2) {
					task.progress = 0;
				}
				task.status = 0;
				if (app.isAccountReady()) {
					app.addHistoryOperate(task.remoteFileName, task.localFileName, task.uploadType, task.compress);
				}
			}
		}
	}

	private List<TransferTask> buildUploadingItems() {
		uploadingCount = 0;
		failedCount = 0;
		// The header label shows the total task count, including failed and waiting tasks.
		String label = getString(R.string.download_doing_label, uploadingTasks.size());
		List<TransferTask> list = new ArrayList<TransferTask>();
		TaskType type = TaskType.UploadingTask;
		if (!uploadingTasks.isEmpty()) {
			for (UploadTaskInfo task : uploadingTasks) {
				if (task.status == 2) {
					uploadingCount++;
				}
				if (task.status == 3 || task.status == 4 || task.status == 5) {
					failedCount++;
				}
				TransferTask item = new TransferTask(task, label, type);
				list.add(item);
			}
		}
		return list;
	}

	private List<TransferTask> buildHistoryItems() {
		List<TransferTask> list = new ArrayList<TransferTask>();
		// History rows share one label from the app's resources and the UploadHistory type.
		String label = this.app.getString(R.string.downloaded_label);
		TaskType type = TaskType.UploadHistory;
		if (!historyTasks.isEmpty()) {
			for (UploadTaskInfo task : historyTasks) {
				TransferTask item = new TransferTask(task, label, type);
				list.add(item);
			}
		}
		return list;
	}

	/**
	 * 更新显示的List
	 * */
	final void refreshList() {
		// Stays false while the list is rebuilt and turns true once the adapter has the new items.
		listReady = false;
		displayItems.clear();
		if (uploadingTasks.size() > 0) {
			displayItems.addAll(buildUploadingItems());
		}
		if (historyTasks.size() > 0) {
			displayItems.addAll(buildHistoryItems());
		}
		if (displayItems.size() > 0) {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		adapter.setItems(displayItems);
		listReady = true;
		// Example: 5 tasks with 2 uploading and 1 failed gives 5 > 3, so paused is set true. 3
		// tasks all uploading sets it false. 3 tasks with 1 uploading and 2 failed match neither
		// branch, so the flag keeps its last value.
		if (uploadingTasks.size() > 0 && uploadingTasks.size() > (uploadingCount + failedCount)) {
			app.setUploadPaused(true);
		} else if (uploadingTasks.size() == 0 || uploadingTasks.size() == uploadingCount || uploadingTasks.size() == failedCount) {
			app.setUploadPaused(false);
		}
	}

	/**
	 * 开始或暂停任务
	 * @param task 选中的任务
	 * */
	public final void toggleTask(UploadTaskInfo task) {
		// Status 0 becomes 2, and any other status becomes 0 with progress reset and concurrency
		// set to 1. In both cases the database is written before the in-memory task.
		if (task == null) {
			return;
		}
		ArrayList<String> list = new ArrayList<String>();
		if (task.status == 0) {
			// 通知服务, 并修改数据库状态
			list.add(task.remoteFileName);
			// The list holds only this task's remote name.
			app.filterExistingPaths(list);
			taskDao.updateStatus(task.remoteFileName, 2);
			task.status = 2;
		} else {
			// 修改数据库状态为等待
			taskDao.updateStatus(task.remoteFileName, 0);
			task.status = 0;
			// 进度也要归零
			task.progress = 0;
			app.setTransferConcurrency(1);
			if (app.isAccountReady()) {
				app.addHistoryOperate(task.remoteFileName, task.localFileName, task.uploadType, task.compress);
			}
		}

		refreshList();
	}

	@Override
	public final void onDownloadProgress(String remoteName, int rate) {
		if (null == remoteName) {
			return;
		}
		long start = System.currentTimeMillis();
		// Only the rows currently laid out are visited. A rate below 0 marks failure (status 3), 1
		// to 100 is progress, and above 100 is completion; 0 only shows the bar without changing
		// its value.
		int count = listView.getChildCount();
		for (int i = 0; i < count; i++) {
			View item = listView.getChildAt(i);
			ListItemHolder holder = (ListItemHolder) item.getTag();
			if (holder == null) {
				continue;
			}
			if (remoteName.equals(holder.item.uploadTask.remoteFileName)) {
				// An auto-backup row stops the whole loop while any upload task exists, because
				// break exits the for loop and later rows are not visited.
				if (HistoryOperateInfo.HistoryOperateType.TYPE_AUTOBACKUP == holder.item.uploadTask.uploadType) {
					if (!uploadingTasks.isEmpty()) {
						break;
					}
				}
				if (rate < 0) {
					// 上传失败
					// 修改状态
					holder.progressBar.setVisibility(View.GONE);
					holder.sizeText.setVisibility(View.VISIBLE);
					holder.sizeText.setText(R.string.upload_error_tip_text);
					holder.statusIcon.setImageResource(R.drawable.bkpm_retransport_icon);
					holder.item.uploadTask.status = 3;
				} else {
					holder.statusIcon.setImageResource(R.drawable.stop_flag_loading_icon);
					if (holder.progressBar.getVisibility() == View.GONE) {
						holder.sizeText.setVisibility(View.GONE);
						holder.progressBar.setVisibility(View.VISIBLE);
						holder.progressBar.setProgress(holder.item.uploadTask.progress);
					}

					if (rate > 0 && rate <= 100) {
						// The bar's tag must also equal the remote name before the stored progress
						// and the bar are updated.
						if (remoteName.equals(holder.progressBar.getTag().toString())) {
							holder.item.uploadTask.progress = rate;
							holder.progressBar.setProgress(rate);
						}
					}
				}

				if (rate > 100) {
					if (remoteName.equals(holder.progressBar.getTag().toString())) {
						holder.item.uploadTask.progress = 100;
						holder.progressBar.setProgress(100);
						holder.progressBar.setVisibility(View.GONE);
						holder.sizeText.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		// Completion is handled 100 ms later by UploadStatusRunnable, and it is posted even when
		// no visible row matched.
		if (rate > 100) {
			// 上传完成，稍后处理结束逻辑
			handler.postDelayed(new UploadStatusRunnable(this, remoteName), 100);
		}

		long timeCost = System.currentTimeMillis() - start;
		if (timeCost > 3000) {
			String text = "onDownloadProgress time = " + timeCost;
		}
	}

	@Override
	public final void onDownloadStart(String sha1, String event, int httpStatus) {
	}

	@Override
	public final void onDownloadError(String sha1, String errorCode) {
		// Error code "2007" sets status 4, "3027" sets status 5 and any other code sets status 3;
		// buildUploadingItems counts all three as failed.
		if (uploadingTasks == null || sha1 == null) {
			return;
		}
		UploadTaskInfo task = null;
		Iterator<UploadTaskInfo> iterator = uploadingTasks.iterator();
		while (iterator.hasNext()) {
			UploadTaskInfo next = iterator.next();
			if (next != null && next.remoteFileName.equals(sha1)) {
				task = next;
				break;
			}
		}
		if (task != null) {
			if ("2007".equals(errorCode)) {
				task.status = 4;
			} else if ("3027".equals(errorCode)) {
				task.status = 5;
			} else {
				task.status = 3;
			}
			// Only TYPE_BACKUPUPLOAD tasks are persisted. If the SD card is mounted and the local
			// file is gone, the row is deleted; otherwise the new status is written. The in-memory
			// task stays in the list either way.
			if (HistoryOperateInfo.HistoryOperateType.TYPE_BACKUPUPLOAD == task.uploadType) {
				if (SystemUtils.isSdCardMounted() && !new File(task.localFileName).exists()) {
					taskDao.deleteTask(task.remoteFileName);
				} else {
					taskDao.updateStatus(task.remoteFileName, task.status);
				}
			}
		}
		// Runs even when no task matched, so any error redraws the list.
		refreshList();
	}

	@Override
	public final void onDownloadComplete(String sha1, String tip, String params) {
	}

	/**
	 * Returns silently when there are no uploading tasks or no paths. The confirm button runs
	 * UploadDeleteListener with pathList, and the other button runs UploadStopListener.
	 */
	public final void confirmCancel(ArrayList<String> pathList, boolean containFileChecked) {
		if (uploadingTasks == null) {
			return;
		}
		if (uploadingTasks.isEmpty()) {
			return;
		}
		if (pathList == null || pathList.isEmpty()) {
			return;
		}
		String tip = containFileChecked ? activity.getString(R.string.upload_delete_confirm_tip_sure) : activity.getString(R.string.upload_delete_confirm_tip_records);
		warningDialog = app.getNetworkHelper().createConfirmDialog(activity, -1, activity.getString(R.string.dialog_default_title), tip,
				R.string.dialog_default_positive_tip, new UploadDeleteListener(this, pathList), R.string.dialog_default_negative_tip,
				new UploadStopListener(this));
		warningDialog.show();
	}

	/**
	 * Built at construction time, so it already exists when initViews attaches it to the menu
	 * rows.
	 */
	public View.OnClickListener clickListener = new UploadMenuClickListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.upload_tab_layout, null);
		return view;
	}
	
	@Override
	public void onDestroy() {
		// Unregistering here pairs with registering in onActivityCreated; the timer has already
		// been stopped in onDestroyView.
		app.unregisterCallback(this);
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The flag is static and shared by every instance. Clearing it before the thread starts
		// means later resumes only send message 603 until onActivityCreated sets it again.
		if (resumeRefreshPending.get()) {
			resumeRefreshPending.set(false);
			new UploadRefreshThread(this).start();
		} else {
			handler.sendEmptyMessage(603);
		}
	}
}
