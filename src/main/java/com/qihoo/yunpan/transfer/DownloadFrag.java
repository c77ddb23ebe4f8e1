/*
 * Shows the download transfers screen: tasks still downloading come from the task store, and
 * finished ones move into a history section below them, all merged into one adapter list with a
 * pinned header. onActivityCreated builds the views and starts a timer that ticks every 2 s
 * through the handler, and onResume registers the fragment as a transfer callback. Callbacks
 * update visible rows directly, and progress above 100 posts a delayed runnable for the finished
 * task. Status codes used here are 2 running, 3 finished, 4 paused and 5 failed.
 */
package com.qihoo.yunpan.transfer;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.qihoo.yunpan.db.dao.CacheListDao;
import com.qihoo.yunpan.db.dao.TaskCache;
import com.qihoo.yunpan.db.dao.model.DownloadTaskInfo;
import com.qihoo.yunpan.db.dao.model.HistoryOperateInfo.HistoryOperateType;
import com.qihoo.yunpan.fragment.BaseFragment;
import com.qihoo.yunpan.util.DialogUtils;
import com.qihoo.yunpan.util.NetworkUtil;
import com.qihoo.yunpan.service.DownloadListener;
import com.qihoo.yunpan.view.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

public class DownloadFrag extends BaseFragment implements DownloadListener{

	private static final String TAG = "DownloadFrag"; 
	
	/**
	 * Static, so every instance shares it: onActivityCreated sets it and the next onResume clears
	 * it, choosing the refresh thread over message 603.
	 */
	static public AtomicBoolean activityCreated = new AtomicBoolean(false);
		
	Dialog waitingDialog;
	Dialog secondDialog;
	Dialog thirdDialog;
	
	public PinnedHeaderListView listView;
	List<DownloadTaskInfo> historyTasks; 
	public List<DownloadTaskInfo> downloadingTasks;
	CacheListDao historyDao;
	TaskCache taskDao;

	// 	bottom tool bar context menu
	PopupWindow menuPopup;
	RelativeLayout startAllLayout;
	RelativeLayout pauseAllLayout;
	RelativeLayout deleteLayout;
	RelativeLayout cancelLayout;
	
	private LinearLayout toolbarLayout;
	private LinearLayout emptyLayout;
	LinearLayout progressLayout;
	LinearLayout bottomLayout;

	TextView startAllText;
	TextView pauseAllText;
	TextView deleteText;
	TextView cancelText;

	Dialog cancelDialog;
	/**
	 * Cleared and refilled in place by refreshList; the adapter gets this same list at
	 * construction and again through setItems.
	 */
	private List<TransferTask> adapterItems = new ArrayList<TransferTask>();	
	UploadAdapter adapter;
	/**
	 * Both counters are reset and recounted on each buildDownloadingItems call.
	 */
	int  pausedCount = 0;
	int  failedCount = 0;
	
	boolean dirty = false;
	/**
	 * False while refreshList rebuilds the list and true once the adapter has the new items; it
	 * stays false if refreshList returns early.
	 */
	boolean listUpdated;
	Handler handler = new DownloadFragHandler(this);
	/**
	 * Created in initViews and cancelled and nulled in onDestroyView.
	 */
	private Timer refreshTimer = null;	

	
	/**
	 * find an exist task in list
	 * @param list
	 * @param url
	 * @return an exist task in list, or null if not found
	 */
	static private DownloadTaskInfo findTaskByName(List<DownloadTaskInfo>list, String url) {
		// Matches on exact remoteFileName equality, skips null entries, and returns the first
		// match or null.
		DownloadTaskInfo target = null;
		for (DownloadTaskInfo item : list) {
			if (item == null) {
				continue;
			}
			if (item.remoteFileName.equals(url)) {
				target = item;
				break;
			}
		}
		return target;
	}
	
	public View.OnClickListener clickListener = new DownloadMenuClickListener(this);

	/**
	 * Each flag sets both the label colour (black or menu_disabled) and the layout's enabled
	 * state, so a disabled entry also stops firing its click listener. The views are created in
	 * initViews, which must run first.
	 */
	final void updateButtons(boolean startAllEnabled, boolean  pauseAllEnabled, boolean deleteEnabled, boolean cancelEnabled) {
		  if(startAllEnabled) {
			 startAllText.setTextColor(getResources().getColor(R.color.black));
			startAllLayout.setEnabled(true);
		  } else {
			startAllText.setTextColor(getResources().getColor(R.color.menu_disabled));
			startAllLayout.setEnabled(false);
		  }
		  if(pauseAllEnabled) {
			pauseAllText.setTextColor(getResources().getColor(R.color.black));
			pauseAllLayout.setEnabled(true);
		  } else {
			pauseAllText.setTextColor(getResources().getColor(R.color.menu_disabled));
			pauseAllLayout.setEnabled(false);
		  }
		  if(deleteEnabled) {
			deleteText.setTextColor(getResources().getColor(R.color.black));
			deleteLayout.setEnabled(true);
		  } else {
			deleteText.setTextColor(getResources().getColor(R.color.menu_disabled));
			deleteLayout.setEnabled(false);
		  }
		  if(cancelEnabled) {
			cancelText.setTextColor(getResources().getColor(R.color.black));
			cancelLayout.setEnabled(true);
		  } else {
			cancelText.setTextColor(getResources().getColor(R.color.menu_disabled));
			cancelLayout.setEnabled(false);
		  }
	}

	/**
	 * If app is null this waits once for 300 ms on the calling thread. If app is still null
	 * afterwards nothing is built, so the lists stay null and refreshList returns at once.
	 */
	private void initViews() {
		if(app == null) {
			try{
				Thread.currentThread().sleep(300); 
			}catch(Exception e){}
		}
		
		if(app != null) {
			// Both lists start empty; combineTasks later replaces downloadingTasks with the
			// store's list.
			downloadingTasks  = new ArrayList<DownloadTaskInfo>();
			historyTasks  = new ArrayList<DownloadTaskInfo>();
			
			if(app == null) app = (YunpanApp)this.getActivity().getApplication();
			taskDao = app.getAlbumDao();
			historyDao = new CacheListDao(activity);

			listView = (PinnedHeaderListView)findChildView(R.id.listView);
			adapter = new UploadAdapter(activity, adapterItems);
			listView.setAdapter(adapter);
			listView.setOnScrollListener(adapter);		
			
			// ADD THE HEAD VIEW
			listView.setPinnedHeader(activity.getLayoutInflater().inflate(R.layout.item_header, listView, false));

			toolbarLayout = (LinearLayout)findChildView(R.id.view_down);
			toolbarLayout.setOnClickListener(clickListener);
			emptyLayout = (LinearLayout)findChildView(R.id.emptyLayout);
			progressLayout = (LinearLayout)findChildView(R.id.progressLayout);
		
			bottomLayout = (LinearLayout)findChildView(R.id.bottomLayout);
			
			waitingDialog = app.getNetworkHelper().createLoadingDialog(activity, R.string.loading);
			waitingDialog.setCanceledOnTouchOutside(false);

			// 	bottom tool bar context menu
			View menuView = LayoutInflater.from(activity).inflate(R.layout.view_context_menu, null);
			startAllText = (TextView)menuView.findViewById(R.id.startAllText);
			startAllLayout = (RelativeLayout)menuView.findViewById(R.id.btnUpload);	
			startAllLayout.setOnClickListener(clickListener);
			pauseAllText = (TextView)menuView.findViewById(R.id.pauseAllText);
			pauseAllLayout = (RelativeLayout)menuView.findViewById(R.id.btnPause);
			pauseAllLayout.setOnClickListener(clickListener);
			deleteText = (TextView)menuView.findViewById(R.id.deleteText);
			deleteLayout = (RelativeLayout)menuView.findViewById(R.id.btnCancel);
			deleteLayout.setOnClickListener(clickListener);
			cancelText = (TextView)menuView.findViewById(R.id.cancelText);
			cancelLayout = (RelativeLayout)menuView.findViewById(R.id.btnClear);
			cancelLayout.setOnClickListener(clickListener);
			// The clear entry is hidden from the start, so only three menu entries show.
			cancelLayout.setVisibility(View.GONE);
			menuPopup = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT); 
			menuPopup.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.menu_popup_bg));
			// A focusable popup with a background and outside touch enabled closes when the user
			// taps outside it.
			menuPopup.setOutsideTouchable(true);
			menuPopup.setFocusable(true);
			refreshTimer = new Timer();
			// The first tick comes after 2000 ms and then repeats every 2000 ms on the timer
			// thread; the task is given the handler rather than the views.
			refreshTimer.schedule(new RefreshTimerTask(handler), 2000, 2000);
		}
	}

	/**
	 * Status 2 pauses the task: it passes a one-item list to app.getPendingTasks and writes 4 to
	 * the store and the item. Any other status, including paused or failed, resumes it as 2 with
	 * progress reset to 0 and calls app.cancelTask(1). Both paths end in refreshList; a null item
	 * is ignored.
	 */
	public final void toggleTask(DownloadTaskInfo item) 
	{
		if (item == null) {
			return;
		}

		ArrayList<String> removeItems = new ArrayList<String>();
		if (item.status == 2) { // running task: pause it
			removeItems.add(item.remoteFileName);
			app.getPendingTasks(removeItems);
			taskDao.updateStatusByPath(item.remoteFileName, 4);
			item.status = 4;

		} else { // resume pause download
			taskDao.updateStatusByPath(item.remoteFileName, 2);
			item.status = 2;
			item.progress = 0; // reset progress
			app.cancelTask(1);
			// When offline the task is stored as status 2 but not started; startDownloads can
			// start it later.
			if(NetworkUtil.isConnected()) {
				app.startDownload(item.remoteFileName,item.nid,item.localFileName);
			}
		}
		refreshList();
	}

	/**
	 * Synchronized on the fragment. It starts every non-null task except paused and failed ones,
	 * checking the network per task. For example, statuses [2, 4, 5] start only the first task.
	 */
	final synchronized void startDownloads() {
		if (downloadingTasks != null) {
			for (int i = 0; i < downloadingTasks.size(); i++) {
				DownloadTaskInfo item = downloadingTasks.get(i);
				if (item != null) {
					// skip paused (4) and failed (5) tasks
					if (item.status == 4 || item.status == 5) {
						continue;
					}
					if (item.status == 4) {
						item.progress = 0;
					}
			        if(NetworkUtil.isConnected()) {
			        	app.startDownload(item.remoteFileName,item.nid,item.localFileName);
			        }
				}
			}
		}
	}

	final void combineTasks() {
		// Does nothing before initViews has set taskDao. It replaces the list reference, so
		// refreshList has to run before the screen shows the new tasks.
		if (taskDao != null) {
			downloadingTasks = taskDao.getDownloadTasks();
		}
	}

	/**
	 * remove a finished task and update the UI
	 * @param path 
	 * @param status
	 */
	final void removeTask(String path, int status) 
	{
		// Only status 3 with a non-null path is handled; any other call returns without changes.
		if (path == null || status != 3) {
			return;
		}
		try {
			
			DownloadTaskInfo finishedTask = null;
			// Matches by suffix, so a path of "b.txt" matches a remoteFileName of "/a/b.txt". The
			// first match wins and gets the current time as modify_time.
			for (DownloadTaskInfo item : downloadingTasks) {
				if (item.remoteFileName == null)
					continue;
				if (item.remoteFileName.endsWith(path) == false)
					continue;

				item.remoteFileName = item.remoteFileName;
				item.modify_time = System.currentTimeMillis();
				finishedTask = item;
				// The thumbnail key is the remote name, except for TYPE_BACKUPVIDEO entries, which
				// use the local file.
				finishedTask.thumb = finishedTask.remoteFileName;
				if (HistoryOperateType.TYPE_BACKUPVIDEO == item.operateType)
					finishedTask.thumb = finishedTask.localFileName;
				break;
			}

			if (finishedTask != null) {
				downloadingTasks.remove(finishedTask);
				adapter.imageLoader.removeCached(finishedTask.localFileName);
				// The finished task is moved to the top of the history, so after a removal the list
				// shows it under history.
				historyTasks.add(0, finishedTask);
				refreshList();		
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Only rows currently on screen are touched, matched when their task's remoteFileName ends
	 * with id. Negative progress marks the task failed (5). Progress from 1 to 100 updates it only
	 * when the bar's tag ends with id. Above 100 the row shows finished only if the tag equals id
	 * exactly. Off-screen tasks keep their old progress value.
	 */
	@Override
	public final void onDownloadProgress(String id, int progress) {
		if(id == null) {
			return;
		}
		long bt = System.currentTimeMillis();
		View itemView;
		ListItemHolder holder;
		int childCount = listView.getChildCount();
		
		for (int i = 0; i < childCount; i ++) {
			itemView = listView.getChildAt(i);
			holder = (ListItemHolder) itemView.getTag();
			if(holder != null && holder.item.downloadTask.remoteFileName != null && holder.item.downloadTask.remoteFileName.endsWith(id)){
				// This break ends the whole loop, not only this row.
				if(HistoryOperateType.TYPE_AUTOBACKUP == holder.item.downloadTask.operateType && downloadingTasks.isEmpty()==false){//不显示自动备份的进度条
					break;
				}
				if (progress < 0) {
					
					holder.progressBar.setVisibility(View.GONE);
					holder.sizeText.setVisibility(View.VISIBLE);
					holder.sizeText.setText(R.string.item_status_failured);
					holder.statusIcon.setImageResource(R.drawable.icon_upload_failed);
					
					holder.item.downloadTask.status = 5;
				}else{
					holder.statusIcon.setImageResource(R.drawable.icon_uploading);
					if(holder.progressBar.getVisibility() == View.GONE ){
						holder.sizeText.setVisibility(View.GONE);
						holder.progressBar.setVisibility(View.VISIBLE);
						holder.progressBar.setProgress(holder.item.downloadTask.progress);
					}
					if(progress<= 100 && progress>0){
						if(holder.progressBar.getTag().toString() != null && holder.progressBar.getTag().toString().endsWith(id)){
							holder.item.downloadTask.progress = progress;
							holder.progressBar.setProgress(progress);
						}
					}
				}
				if(progress>100&&id.equals(holder.progressBar.getTag().toString())){ //finished
					holder.item.downloadTask.progress = 100;
					holder.progressBar.setProgress(100);
					holder.progressBar.setVisibility(View.GONE);
					holder.sizeText.setVisibility(View.VISIBLE);
				}
			}
		}
		
		// Above 100 the task is handed on after 100 ms whether or not its row was visible.
		if (progress > 100) {
			final String idToRemove = id;
			handler.postDelayed(new DownloadStatusRunnable(this, idToRemove), 100);
		}
		
		long us = System.currentTimeMillis() - bt;
		if (us > 3 * 1000) {
			String tip = "onDownloadProgress time = " + us;
		}
	}

	@Override
	public final void onDownloadStart(String id, String url, int status) {
	}
	
	/**
	 * Matches the task id exactly, unlike the suffix match in removeTask. The list is refreshed
	 * even when no task matches.
	 */
	@Override
	public final void onDownloadError(String taskid, String msg) {
		if(downloadingTasks != null && taskid != null) {
			DownloadTaskInfo item = null;
			for (DownloadTaskInfo item2 : downloadingTasks) {
				if(item2 == null) {
					continue;
				}
				if(item2.remoteFileName.equals(taskid)) {
					item = item2;
					break;
				}
			}			
			if(item != null) {
				item.status = 5;
			}
			refreshList();
		}		
	}
	
	@Override
	public final void onDownloadComplete(String id, String url, String msg) {
	}

	/**
	 * Downloading rows are added before history rows. For example, no active tasks and two history
	 * tasks give a visible list of two history rows, while both lists empty show emptyLayout
	 * instead.
	 */
	final void refreshList() {
		listUpdated = false;
		if(adapterItems == null || historyTasks == null || downloadingTasks == null){
			return;
		}
		adapterItems.clear();
		
		if(downloadingTasks.size() > 0) {
			adapterItems.addAll(buildDownloadingItems());
		}
		if(historyTasks.size() > 0) {
			adapterItems.addAll(buildHistoryItems());
		}
		
		if(adapterItems.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
		toolbarLayout.getHeight();
		adapter.setItems(adapterItems);
		listUpdated = true;
	}

	/**
	 * Every row gets the same header text, built from the downloading_tip string with the task
	 * count. The text is empty when the fragment is not added, because getString needs an attached
	 * fragment. Statuses [2, 4, 5, 4] give pausedCount 2 and failedCount 1.
	 */
	private List<TransferTask> buildDownloadingItems() {
		List<TransferTask>  listItem = null;
		pausedCount = 0;
		failedCount = 0;

		String type = isAdded() ? getString(R.string.downloading_tip, downloadingTasks.size()): ""; 
		TaskType viewType = TaskType.DownloadingTask;
		
		listItem = new ArrayList<TransferTask>();
		if(downloadingTasks.isEmpty() == false) {
			for(DownloadTaskInfo item: downloadingTasks) {
				if(item.status == 4) {
					pausedCount++;
				}
				if(item.status == 5) {
					failedCount++;
				}
				listItem.add(new TransferTask(item,type, viewType));
			}
		} 
		return listItem;
	}
	
	/**
	 * Every history row uses the transfer_history title and TaskType.UploadHistory.
	 */
	private List<TransferTask> buildHistoryItems() {
		List<TransferTask>  listItem = new ArrayList<TransferTask>();

		String type = getString(R.string.transfer_history); 
		TaskType viewType = TaskType.UploadHistory;
		if(historyTasks.isEmpty() == false) {
			for(DownloadTaskInfo item: historyTasks) {
				listItem.add(new TransferTask(item,type, viewType));
			}
		}
		return listItem;
	}

	/**
	 * No dialog appears when there are no downloading tasks or no ids. Exactly one id picks the
	 * singular title. The btn_show_private button gets a DownloadDeleteListener carrying the ids,
	 * and btn_delete_task gets a DownloadStopListener.
	 */
	public final void confirmCancel(ArrayList<String> taskids) {
		if (downloadingTasks == null || downloadingTasks.isEmpty() || taskids == null || taskids.isEmpty()) {
			return;
		}
		String title = activity.getString(R.string.delete_tasks_tip);
		
		if (taskids.size() == 1 ) {
			title = activity.getString(R.string.delete_task_tip);
		} 
		
		app.getNetworkHelper();
		cancelDialog = DialogUtils.createConfirmDialog(
			activity, -1,
			activity.getString(R.string.delete_task_inbox_tip), title,
			R.string.btn_show_private, new DownloadDeleteListener(this,
					taskids), R.string.btn_delete_task,
			new DownloadStopListener(this));
		cancelDialog.show();
	}
	
	/**
	 * Inflating with a null parent means the layout root's own layout params are not applied
	 * against a container.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_download_layout, null);
	}
	
	/**
	 * The views must exist before message 111 is handled, and the flag must be set before the
	 * onResume that follows.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		initViews();
		activityCreated.set(true);
		handler.sendEmptyMessage(111);
	}
	
	/**
	 * Undoes the addTransferCallback made in onResume.
	 */
	@Override
	public void onDestroy()
	{
		if(app != null) {
			app.removeTransferCallback(this);
		}
		super.onDestroy();
	}
	
	/**
	 * Cancelling the timer here stops further ticks from reaching the handler once the views are
	 * gone.
	 */
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}
	
	/**
	 * The callback is added on every resume. The first resume after onActivityCreated starts a
	 * DownloadRefreshThread, and later resumes send message 603 instead.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		if(app != null) {
			app.addTransferCallback(this);
		}
		
		if (activityCreated.get()) 
		{
			activityCreated.set(false);
			new DownloadRefreshThread(this).start();
		} 
		else 
		{
			handler.sendEmptyMessage(603);
		}
	}

	
}
