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
import com.qihoo.yunpan.adapter.DownloadItem;
import com.qihoo.yunpan.adapter.ItemType;
import com.qihoo.yunpan.adapter.TransferListAdapter;
import com.qihoo.yunpan.adapter.ViewHolder;
import com.qihoo.yunpan.db.dao.DownloadTaskDao;
import com.qihoo.yunpan.db.dao.HistoryDao;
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
	 * Static, so it is shared by every instance; a true value makes the next onResume reload tasks
	 * from the database on a worker thread.
	 */
	static public AtomicBoolean sRefreshPending = new AtomicBoolean(false);
		
	Dialog loadingDialog;
	Dialog actionDialog;
	Dialog messageDialog;
	
	public PinnedHeaderListView listView;
	List<DownloadTaskInfo> historyTasks; 
	public List<DownloadTaskInfo> downloadTasks;
	HistoryDao historyDao;
	DownloadTaskDao downloadTaskDao;

	// 	bottom tool bar context menu
	PopupWindow popupWindow;
	RelativeLayout startAllLayout;
	RelativeLayout pauseAllLayout;
	RelativeLayout deleteLayout;
	RelativeLayout cancelLayout;
	
	private LinearLayout toolbarLayout;
	private LinearLayout emptyLayout;
	LinearLayout bottomLayout;

	TextView startAllText;
	TextView pauseAllText;
	TextView deleteText;
	TextView cancelText;

	Dialog confirmDeleteDialog;
	private List<DownloadItem> adapterItems = new ArrayList<DownloadItem>();	
	TransferListAdapter adapter;
	int  downloadingCount = 0;
	int  failedCount = 0;
	
	boolean isRefreshing = false;
	boolean dataLoaded;
	Handler handler = new DownloadHandler(this);
	private Timer refreshTimer = null;	

	
	/**
	 * find an exist task in list
	 * @param list
	 * @param url
	 * @return an exist task in list, or null if not found
	 */
	static private DownloadTaskInfo findTaskByName(List<DownloadTaskInfo>list, String url) {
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
	
	public View.OnClickListener clickListener = new MenuClickListener(this);

	/**
	 * Each flag sets both the text colour and whether the menu row takes clicks, so the two always
	 * agree.
	 */
	private void setButtonsEnabled(boolean startAllEnabled, boolean  pauseAllEnabled, boolean deleteEnabled, boolean cancelEnabled) {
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
	 * If app is still null after a single 300 ms wait, nothing below runs and every view field
	 * stays null.
	 */
	private void initViews() {
		if(app == null) {
			try{
				Thread.currentThread().sleep(300); 
			}catch(Exception e){}
		}
		
		if(app != null) {
			downloadTasks  = new ArrayList<DownloadTaskInfo>();
			historyTasks  = new ArrayList<DownloadTaskInfo>();
			
			if(app == null) app = (YunpanApp)this.getActivity().getApplication();
			downloadTaskDao = app.getAlbumDao();
			historyDao = app.getHistoryDao();

			listView = (PinnedHeaderListView)findChildView(R.id.listView);
			adapter = new TransferListAdapter(activity, adapterItems);
			listView.setAdapter(adapter);
			listView.setOnScrollListener(adapter);		
			
			// ADD THE HEAD VIEW
			listView.setPinnedHeaderView(activity.getLayoutInflater().inflate(R.layout.item_header, listView, false));

			toolbarLayout = (LinearLayout)findChildView(R.id.toolbarLayout);
			toolbarLayout.setOnClickListener(clickListener);
			emptyLayout = (LinearLayout)findChildView(R.id.emptyLayout);
		
			bottomLayout = (LinearLayout)findChildView(R.id.bottomLayout);
			
			loadingDialog = app.getNetworkHelper().createLoadingDialog(activity, R.string.loading);
			loadingDialog.setCanceledOnTouchOutside(false);

			// 	bottom tool bar context menu
			View menuView = LayoutInflater.from(activity).inflate(R.layout.view_context_menu, null);
			startAllText = (TextView)menuView.findViewById(R.id.startAllText);
			startAllLayout = (RelativeLayout)menuView.findViewById(R.id.startAllLayout);	
			startAllLayout.setOnClickListener(clickListener);
			pauseAllText = (TextView)menuView.findViewById(R.id.pauseAllText);
			pauseAllLayout = (RelativeLayout)menuView.findViewById(R.id.pauseAllLayout);
			pauseAllLayout.setOnClickListener(clickListener);
			deleteText = (TextView)menuView.findViewById(R.id.deleteText);
			deleteLayout = (RelativeLayout)menuView.findViewById(R.id.deleteLayout);
			deleteLayout.setOnClickListener(clickListener);
			cancelText = (TextView)menuView.findViewById(R.id.cancelText);
			cancelLayout = (RelativeLayout)menuView.findViewById(R.id.cancelLayout);
			cancelLayout.setOnClickListener(clickListener);
			// The cancel row starts hidden; the other three rows are shown.
			cancelLayout.setVisibility(View.GONE);
			popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT); 
			popupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.menu_popup_bg));
			// Outside taps dismiss the popup only because a background drawable is set above.
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			// First refresh tick comes 2000 ms after setup, then every 2000 ms until onDestroyView
			// cancels the timer.
			refreshTimer = new Timer();
			refreshTimer.schedule(new RefreshTimerTask(this), 2000, 2000);
		}
	}

	public final void toggleTask(DownloadTaskInfo item) 
	{
		if (item == null) {
			return;
		}

		ArrayList<String> removeItems = new ArrayList<String>();
		// Status 2 is treated as running; any other status is resumed.
		if (item.status == 2) { // running task: pause it
			removeItems.add(item.remoteFileName);
			app.getPendingTasks(removeItems);
			// The database is updated before the in-memory item, so a reload shows the same paused
			// state.
			downloadTaskDao.updateStatus(item.remoteFileName, 4);
			item.status = 4;

		} else { // resume pause download
			downloadTaskDao.updateStatus(item.remoteFileName, 2);
			item.status = 2;
			// Resuming restarts progress from 0 rather than from the last value shown.
			item.progress = 0; // reset progress
			app.cancelTask(1);
			// When offline the task is stored as status 2 but not started; restartDownloads can
			// start it later.
			if(NetworkUtil.isConnected()) {
				app.startDownload(item.remoteFileName,item.nid,item.localFileName);
			}
		}
		refreshList();
	}

	private static List<DownloadTaskInfo> newEmptyList() {
		return new ArrayList<DownloadTaskInfo>();
	}

	/**
	 * Starts every task that is neither paused (4) nor failed (5), and only while the network is
	 * connected.
	 */
	final synchronized void restartDownloads() {
		if (downloadTasks != null) {
			for (int i = 0; i < downloadTasks.size(); i++) {
				DownloadTaskInfo item = downloadTasks.get(i);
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

	private void loadTasksFromDb() {
		if (downloadTaskDao != null) {
			downloadTasks = downloadTaskDao.loadAll();
		}
	}

	/**
	 * remove a finished task and update the UI
	 * @param path 
	 * @param status
	 */
	private void removeTask(String path, int status) 
	{
		// Only status 3 removes a task; null paths and other statuses are ignored.
		if (path == null || status != 3) {
			return;
		}
		try {
			
			DownloadTaskInfo finishedTask = null;
			for (DownloadTaskInfo item : downloadTasks) {
				if (item.remoteFileName == null)
					continue;
				// Matches by suffix, so the first task whose remote name ends with path is the one
				// removed.
				if (item.remoteFileName.endsWith(path) == false)
					continue;

				item.remoteFileName = item.remoteFileName;
				item.modify_time = System.currentTimeMillis();
				finishedTask = item;
				finishedTask.thumb = finishedTask.remoteFileName;
				// Backup videos take their thumbnail from the local file; every other type uses
				// the remote name.
				if (HistoryOperateType.TYPE_BACKUPVIDEO == item.operateType)
					finishedTask.thumb = finishedTask.localFileName;
				break;
			}

			if (finishedTask != null) {
				downloadTasks.remove(finishedTask);
				adapter.imageLoader.removeCache(finishedTask.localFileName);
				// History is reset to empty, so after a removal the list shows only the remaining
				// downloads.
				historyTasks = newEmptyList();
				refreshList();		
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public final void onProgressUpdate(String id, int progress) {
		if(id == null) {
			return;
		}
		long bt = System.currentTimeMillis();
		View itemView;
		ViewHolder holder;
		int childCount = listView.getChildCount();
		
		for (int i = 0; i < childCount; i ++) {
			itemView = listView.getChildAt(i);
			holder = (ViewHolder) itemView.getTag();
			// Only rows currently on screen are updated; off-screen tasks pick up their state on
			// the next refreshList.
			if(holder != null && holder.item.task.remoteFileName != null && holder.item.task.remoteFileName.endsWith(id)){
				// Auto-backup rows show no progress bar while other downloads remain, so the loop
				// stops at such a row.
				if(HistoryOperateType.TYPE_AUTOBACKUP == holder.item.task.operateType && downloadTasks.isEmpty()==false){//不显示自动备份的进度条
					break;
				}
				// A negative progress marks the task failed (status 5).
				if (progress < 0) {
					
					holder.statusTextView.setVisibility(View.GONE);
					holder.progressTextView.setVisibility(View.VISIBLE);
					holder.progressTextView.setText(R.string.item_status_failured);
					holder.progress.setImageResource(R.drawable.icon_upload_failed);
					
					holder.item.task.status = 5;
				}else{
					holder.progress.setImageResource(R.drawable.icon_uploading);
					if(holder.statusTextView.getVisibility() == View.GONE ){
						holder.progressTextView.setVisibility(View.GONE);
						holder.statusTextView.setVisibility(View.VISIBLE);
						holder.statusTextView.setProgress(holder.item.task.progress);
					}
					if(progress<= 100 && progress>0){
						// The tag check keeps a recycled row from showing another task's progress.
						if(holder.statusTextView.getTag().toString() != null && holder.statusTextView.getTag().toString().endsWith(id)){
							holder.item.task.progress = progress;
							holder.statusTextView.setProgress(progress);
						}
					}
				}
				// Progress above 100 means finished: the row is pinned at 100 %.
				if(progress>100&&id.equals(holder.statusTextView.getTag().toString())){ //finished
					holder.item.task.progress = 100;
					holder.statusTextView.setProgress(100);
					holder.statusTextView.setVisibility(View.GONE);
					holder.progressTextView.setVisibility(View.VISIBLE);
				}
			}
		}
		
		if (progress > 100) {
			final String idToRemove = id;
			// Removal is posted 100 ms later so the finished state can be drawn first.
			handler.postDelayed(new RemoveTaskRunnable(this, idToRemove), 100);
		}
		
		long us = System.currentTimeMillis() - bt;
		if (us > 3 * 1000) {
			String tip = "onProgressUpdate time = " + us;
		}
	}

	@Override
	public final void onTaskInfoChanged(String id, String url, int status) {
	}
	
	@Override
	public final void onDownloadFailed(String taskid, String msg) {
		if(downloadTasks != null && taskid != null) {
			DownloadTaskInfo item = null;
			for (DownloadTaskInfo item2 : downloadTasks) {
				if(item2 == null) {
					continue;
				}
				// Exact match on remoteFileName, unlike the suffix match used for progress
				// updates.
				if(item2.remoteFileName.equals(taskid)) {
					item = item2;
					break;
				}
			}			
			if(item != null) {
				item.status = 5;
			}
			// Refreshes even when no task matched.
			refreshList();
		}		
	}
	
	@Override
	public final void onTaskMessage(String id, String url, String msg) {
	}

	final void refreshList() {
		// Stays false if any list is null, since the early return skips the final assignment.
		dataLoaded = false;
		if(adapterItems == null || historyTasks == null || downloadTasks == null){
			return;
		}
		adapterItems.clear();
		
		// Download rows are always placed before history rows.
		if(downloadTasks.size() > 0) {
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
		adapter.setData(adapterItems);
		dataLoaded = true;
	}

	private List<DownloadItem> buildDownloadingItems() {
		List<DownloadItem>  listItem = null;
		downloadingCount = 0;
		failedCount = 0;

		// getString needs an attached fragment, so the header text is empty when the fragment is
		// not added.
		String type = isAdded() ? getString(R.string.downloading_tip, downloadTasks.size()): ""; 
		ItemType viewType = ItemType.DownloadingTask;
		
		listItem = new ArrayList<DownloadItem>();
		if(downloadTasks.isEmpty() == false) {
			for(DownloadTaskInfo item: downloadTasks) {
				if(item.status == 4) {
					downloadingCount++;
				}
				if(item.status == 5) {
					failedCount++;
				}
				listItem.add(new DownloadItem(item,type, viewType));
			}
		} 
		return listItem;
	}
	
	private List<DownloadItem> buildHistoryItems() {
		List<DownloadItem>  listItem = new ArrayList<DownloadItem>();

		String type = getString(R.string.transfer_history); 
		ItemType viewType = ItemType.UploadHistory;
		if(historyTasks.isEmpty() == false) {
			for(DownloadTaskInfo item: historyTasks) {
				listItem.add(new DownloadItem(item,type, viewType));
			}
		}
		return listItem;
	}

	public final void confirmDelete(ArrayList<String> taskids) {
		// Nothing happens when either list is null or empty, so no dialog is shown for an empty
		// selection.
		if (downloadTasks == null || downloadTasks.isEmpty() || taskids == null || taskids.isEmpty()) {
			return;
		}
		String title = activity.getString(R.string.delete_tasks_tip);
		
		// A single task gets the singular title; otherwise the plural one is kept.
		if (taskids.size() == 1 ) {
			title = activity.getString(R.string.delete_task_tip);
		} 
		
		app.getNetworkHelper();
		confirmDeleteDialog = DialogUtils.createConfirmDialog(
			activity, -1,
			activity.getString(R.string.delete_task_inbox_tip), title,
			R.string.btn_show_private, new DeleteConfirmListener(this,
					taskids), R.string.btn_delete_task,
			new DeleteCancelListener(this));
		confirmDeleteDialog.show();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_download_layout, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		initViews();
		// Set after initViews so the following onResume loads tasks on a thread instead of sending
		// 603.
		sRefreshPending.set(true);
		handler.sendEmptyMessage(111);
	}
	
	@Override
	public void onDestroy()
	{
		if(app != null) {
			// Pairs with addTransferCallback in onResume.
			app.removeTransferCallback(this);
		}
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Cancelled here so timer ticks do not run against views that have been destroyed.
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		if(app != null) {
			// Registered on every resume and removed only in onDestroy.
			app.addTransferCallback(this);
		}
		
		if (sRefreshPending.get()) 
		{
			// Cleared before the thread starts, so each pending request triggers exactly one load.
			sRefreshPending.set(false);
			new LoadTasksThread(this).start();
		} 
		else 
		{
			handler.sendEmptyMessage(603);
		}
	}

	
}
