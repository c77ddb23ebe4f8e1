/*
 * Shows file nodes in a ViewPager with top and bottom bars, runs an auto-play page advance, and
 * performs open, download and batch actions on the current node. It registers with the core
 * manager's action dispatcher and network monitor on attach, and actionPerformed routes numeric
 * action codes to those actions, download progress and completion updates, cursor refreshes and
 * finishing the host. The pager and info bar are built in onCreateView; onDestroyView clears the
 * pager and adapter. downloadingNids remembers downloads started here so events for other files
 * are skipped. Auto-play posts this fragment as a Runnable on the pager and holds a screen-bright
 * wake lock until it stops or the fragment pauses.
 */
package com.qihoo.yunpan.favorite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.ErrorInfo;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.download.DownloadRecord;
import com.qihoo.yunpan.core.config.Constants;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.ResultCodes;
import com.qihoo.yunpan.core.manager.util.NetworkChangeListener;
import com.qihoo.yunpan.core.net.ConnectionInfo;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.JobException;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.phone.activity.ActivityHost;
import com.qihoo.yunpan.phone.fragment.FragmentBase;
import com.qihoo.yunpan.phone.fragment.NetworkListener;
import com.qihoo.yunpan.phone.fragment.task.BatchTask;
import com.qihoo.yunpan.phone.fragment.task.NodeActionTask;
import com.qihoo.yunpan.phone.helper.adapter.GalleryBaseAdapter;
import com.qihoo.yunpan.phone.helper.dialog.ProgressDialogs;
import com.qihoo.yunpan.phone.widget.ActionBarView;
import com.qihoo.yunpan.phone.widget.biz.GalleryActionMenu;
import com.qihoo.yunpan.phone.widget.biz.InfoBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

public class GalleryFragment extends FragmentBase implements ViewPager.OnPageChangeListener,
		View.OnClickListener, NetworkChangeListener, NetworkListener, Runnable {

	/**
	 * Milliseconds between auto-play advances, used for the first post and every repost.
	 */
	private static final int autoPlayDelay = 2000;

	private String tag = "node-gallery";

	ViewPager pager;

	ActionBarView bottomBar;

	/**
	 * showProgressDialog dismisses any existing dialog first, so at most one is open at a time.
	 */
	Dialog dialog;

	private InfoBar infoBar;

	CoreManager manager;

	private PowerManager powerManager;

	private PowerManager.WakeLock wakeLock;

	private NodeActionTask downloadTask;

	private GalleryBaseAdapter adapter;

	boolean actionTaken = false;

	/**
	 * Nids whose download was started from this screen; progress and completion events are
	 * filtered by it, and it is emptied on detach.
	 */
	private HashSet<String> downloadingNids = new HashSet<String>();

	int startPosition;

	/**
	 * Keeps only the adapter and start position, which onCreateView needs once the pager exists.
	 */
	public GalleryFragment(GalleryBaseAdapter aAdapter, int aPosition, ActivityHost aSource, String aFrag) {
		adapter = aAdapter;
		startPosition = aPosition;
	}

	/**
	 * Any exception, including a null pager after onDestroyView or an index the adapter lacks,
	 * yields null, so callers must handle null.
	 */
	public FileNode getCurrentNode() {
		try {
			return adapter.getItem(pager.getCurrentItem());
		} catch (Exception e) {
			return null;
		}
	}

	private void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * The cancel button of the created dialog goes to cancelListener, which cancels the last
	 * NodeActionTask.
	 */
	private void showProgressDialog(int resId, long progress) {
		dismissDialog();
		dialog = ProgressDialogs.create(getActivity(), resId, cancelListener, progress);
		dialog.show();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		setHasOptionsMenu(true);
		manager = CoreManager.getInstance();
		manager.getActionDispatcher().addListener(this);
		manager.getNetworkMonitor().addListener(this);
		powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
		// Paired with manager.unregister in onDestroyView.
		manager.register(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		downloadingNids.clear();
		if (manager != null && !manager.isShutdown()) {
			manager.getActionDispatcher().removeListener(this);
			manager.getNetworkMonitor().removeListener(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops auto-play without a toast; the release below covers a wake lock that is still held
		// afterward.
		setAutoPlay(false, false);
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	// **********************************************************************
	// Lifecycle methods

	@Override
	public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle aSavedState) {
		View root = aInflater.inflate(R.layout.frag_node_gallery, aContainer, false);
		bottomBar = new ActionBarView(getActivity(), root);
		infoBar = new InfoBar(getActivity(), this);

		pager = (ViewPager) root.findViewById(R.id.pager);
		pager.setOnTouchListener(new PagerTouchListener(this));
		adapter.setListener(this);
		// The adapter needs this fragment as its listener before the pager binds it.
		pager.setAdapter(adapter);
		pager.setCurrentItem(startPosition);
		pager.setOnPageChangeListener(this);
		// The page listener is attached only after setCurrentItem, so the start page is reported
		// by calling onPageSelected directly to fill the info bar.
		onPageSelected(startPosition);

		// The menu is built for the node at the start position, which getCurrentNode can resolve
		// now that the pager has its adapter.
		GalleryActionMenu menu = new GalleryActionMenu(getActivity(), getCurrentNode(), this);
		bottomBar.setBottomView(menu);
		bottomBar.setTopView(infoBar);

		return bottomBar;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		manager.unregister(this);
		// With adapter nulled, a later network change skips its refresh because onNetworkChanged
		// checks for null.
		pager.setAdapter(null);
		pager = null;
		adapter = null;
	}

	public void setBarsVisible(boolean visible) {
		if (visible) {
			bottomBar.showBars();
		} else {
			bottomBar.hideBars();
		}
	}

	// **********************************************************************
	// Action methods

	@Override
	public Object actionPerformed(int aAction, Object... aParams) {
		// Events arriving after the host is gone or finishing are ignored.
		final Activity activity = getActivity();
		if (activity == null || activity.isFinishing()) {
			return ResultCodes.NOT_HANDLED;
		}
		ArrayList<FileNode> nodes = new ArrayList<FileNode>();
		FileNode node = getCurrentNode();
		nodes.add(node);
		// Leaves the list empty when no current node resolves, which the !nodes.isEmpty() guards
		// below rely on.
		nodes.remove(null);
		if (aAction == 65994753) {
			handleJobError((JobException) aParams[0], (String) aParams[1]);
			return true;
		} else if (aAction == 412876805) {
			finishWithResult();
			return true;
		} else if (aAction == 412876801 && !nodes.isEmpty()) {
			actionTaken = true;
			// 分类 4 为视频
			if (nodes.get(0).fileCategory == 4) {
				CommonUtils.showToast(getActivity(), "无法直接查看视频");
			} else {
				new OpenFileTask(getActivity(), node, null).start();
			}
			return true;
		} else if (aAction == 412876802 && !nodes.isEmpty()) {
			actionTaken = true;
			// An existing copy in the image directory shows a toast and skips the download.
			if (isDownloaded(node.name)) {
				return true;
			}
			// The nid is recorded before the task starts so its progress events pass the filter.
			downloadingNids.add(node.nid);
			new FileDownloadTask(getActivity(), nodes, null).start();
			return true;
		} else if (aAction == 412876803 && !nodes.isEmpty()) {
			downloadTask = new NodeActionTask(getActivity(), nodes, null);
			downloadTask.start();
			actionTaken = true;
			return true;
		} else if (aAction == 412876804 && !nodes.isEmpty()) {
			actionTaken = true;
			new BatchTask(getActivity(), nodes, null, -1).start();
			return true;
		} else if (aAction == 65994755) {
			actionTaken = true;
			setBarsVisible(!bottomBar.isBarsShown());
		} else if (aAction == 65994756) {
		} else if (aAction == 131072002) {
			DownloadRecord record = (DownloadRecord) aParams[0];
			// The status text changes only while a dialog is open for a download started here,
			// shown as formatted downloaded size and total size.
			if (record != null && record.getDownloadedSize() > 0L && downloadingNids.contains(record.nid) && dialog != null) {
				TextView tv = (TextView) dialog.findViewById(R.id.img_down_status);
				tv.setText(getString(R.string.img_download_size,
						CommonUtils.formatSize(record.getDownloadedSize()), CommonUtils.formatSize(record.totalSize)));
			}
		} else if (aAction == 131072003) {
			DownloadRecord record = (DownloadRecord) aParams[0];
			if (record != null && downloadingNids.contains(record.nid)) {
				// Keeps the text after the last slash, e.g. "/a/b/c.jpg" gives "c.jpg"; it is used
				// only in the log line.
				int end = record.localPath.lastIndexOf("/");
				String name = record.localPath.substring(end + 1);
				// 状态 10000 为下载完成
				if (record.status == 10000) {
					showToast();
				}
				Logger.debug("w.w", "local " + record.localPath + "  name=" + name);
			}
			// The dialog is dismissed for every completion event, whether or not the nid was
			// tracked.
			dismissDialog();
		} else if (aAction == 131072012) {
			Integer state = (Integer) aParams[1];
			if (state == 3 && (Boolean) aParams[0]) {
				dismissDialog();
				CommonUtils.showToast(getActivity(), R.string.img_download_finished);
			}
		} else if (262144002 == aAction) {
			Cursor cursor = (Cursor) aParams[0];
			if (cursor != null && cursor.getCount() != 0) {
				adapter.setData(cursor);
				// The count is 1-based, e.g. current item 2 of a 5-row cursor shows "3/5"; a null
				// or empty cursor finishes the host instead.
				infoBar.setCountText((pager.getCurrentItem() + 1) + "/" + cursor.getCount());
			} else {
				getActivity().finish();
			}
			return true;
		} else if (aAction == 131072007) {
			String nid = (String) aParams[1];
			// The loading dialog appears only when the event's nid is the node on screen.
			if (nid != null && nid.equals(getCurrentNode().nid)) {
				showProgressDialog(R.string.loading, (Long) aParams[0]);
			}
		}
		// Branches without their own return, including those that acted, end here with
		// NOT_HANDLED.
		return ResultCodes.NOT_HANDLED;
	}

	/**
	 * Gives the same result as the activity's back press: RESULT_OK plus the current nid when one
	 * resolves.
	 */
	private void finishWithResult() {
		Intent intent = new Intent();
		if (getCurrentNode() != null) {
			intent.putExtra("nid", getCurrentNode().nid);
		}
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}

	// **********************************************************************
	// Galler widget methods

	@SuppressLint("Wakelock")
	public void setAutoPlay(boolean play, boolean showMessage) {
		// Nothing happens when the state is unchanged, so repeated calls neither post twice nor
		// acquire a second wake lock.
		if (play != autoPlaying) {
			if (play) {
				// Removing first keeps at most one pending run on the pager queue.
				pager.removeCallbacks(this);
				pager.postDelayed(this, autoPlayDelay);
				if (showMessage) {
					CommonUtils.showToast(getActivity(), getString(R.string.msg_auto_play_start));
				}
			} else {
				pager.removeCallbacks(this);
				if (showMessage) {
					CommonUtils.showToast(getActivity(), getString(R.string.msg_auto_play_stop));
				}
			}
			autoPlaying = play;
			if (autoPlaying) {
				// Keeps the screen bright while pages advance; released when auto-play stops or
				// onPause runs.
				wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "gallery");
				wakeLock.acquire();
			} else {
				if (wakeLock != null) {
					wakeLock.release();
					wakeLock = null;
				}
			}
		}
	}

	public boolean autoPlaying = false;

	@Override
	public void run() {
		// Advances one page and reposts itself every autoPlayDelay (2000 ms) while the current
		// item is not the last. On the last item it stops and shows the end message.
		if (pager.getCurrentItem() < adapter.getCount() - 1) {
			pager.setCurrentItem(pager.getCurrentItem() + 1, true);
			pager.postDelayed(this, autoPlayDelay);
		} else {
			// Turning auto-play off here also releases the wake lock.
			setAutoPlay(false, false);
			CommonUtils.showToast(getActivity(), getString(R.string.msg_auto_play_end));
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// E.g. position 0 of 12 items shows "1/12"; the name text holds the item's modify time
		// formatted with DATE_FORMAT.
		infoBar.setCountText((position + 1) + "/" + adapter.getCount());
		infoBar.setNameText(CommonUtils.formatTime(adapter.getItem(position).modifyTime, CommonUtils.DATE_FORMAT));
	}

	@Override
	public void onClick(View v) {
		// Every click passes this code to actionPerformed and then finishes the host activity.
		actionPerformed(65929217);
		getActivity().finish();
	}

	// **********************************************************************
	// Error handling methods

	private final void handleJobError(JobException jex, String aFrom) {
		// Code 3007 shows a message stored in settings under the key "3007" and finishes; 2006 and
		// 2008 finish with RESULT_CANCELED, so the caller gets no nid; other codes are only
		// logged.
		Logger.debug(tag, "Caught exception while running job:" + aFrom);
		jex.printStackTrace();
		ErrorInfo error = jex.error;
		if (error != null) {
			Logger.debug(tag, "Error code is " + error.code + ", error message is " + error.message);
			switch (error.code) {
				case 3007:
					CommonUtils.showToast(getActivity(), manager.getSettings().getString(String.valueOf(3007), ""));
					getActivity().finish();
					break;
				case 2006:
				case 2008: {
					Activity activity = getActivity();
					activity.setResult(Activity.RESULT_CANCELED);
					activity.finish();
					break;
				}
			}
		}
	}

	@Override
	public void onNetworkChanged(Context context, String type, ConnectionInfo info) {
		// Any type other than "not-connected" makes the adapter notify the pager to rebind its
		// pages.
		if (!type.equals("not-connected") && adapter != null) {
			Logger.debug(tag, "net is on");
			adapter.notifyDataSetChanged();
		}
	}

	/*
	 * 显示离线Toast
	 */

	private void showToast() {
		// A custom-layout toast centered vertically, shown when a tracked download reports the
		// completed status.
		View toastRoot = getActivity().getLayoutInflater().inflate(
				R.layout.img_downloaded_toast, null);
		Toast toast = new Toast(getActivity());
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setView(toastRoot);
		toast.show();
	}

	private boolean isDownloaded(String fileName) {
		// The expected path is root dir / account dirName / IMAGE_DIR / file name; only existence
		// is checked, not size or content.
		File root = new File(manager.getSession().paths.getRootDir(),
				manager.getSession().account.profile.dirName);
		File dir = new File(root, Constants.IMAGE_DIR);
		File file = new File(dir, fileName);
		boolean b = file.exists();
		if (b) {
			CommonUtils.showToast(getActivity(), getString(R.string.image_downloaded, file.getAbsolutePath()));
		}
		return b;
	}

	// ***********************************************************************
	// Utility methods

	private DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Cancels downloadTask, the task most recently started by the NodeActionTask branch of
			// actionPerformed.
			manager.cancelTask(downloadTask);
		}

	};
}
