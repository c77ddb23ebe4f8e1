/*
 * Manages the download list screen: a pull-to-refresh list of YunFile entries with a selection
 * mode, a two-entry action menu, a popup holding a delete action, a bottom bar with a batch button
 * and a delete confirmation dialog. onCreate gets the file DAO, builds the image loader, wires
 * everything in getActivity and posts message 111; each onResume reloads through a
 * DownloadListLoadThread. Selection lives in selectedFiles, shared with the adapter, and
 * updateBatchButton and exitSelectionMode refresh the screen from that map. Back presses leave
 * selection mode before they leave the screen.
 */
package com.qihoo.yunpan;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.OnPullDownRefreshListener;
import com.qihoo.yunpan.adapter.CloudFileListAdapter;
import com.qihoo.yunpan.image.AsyncImageLoader;
import com.qihoo.yunpan.db.dao.CacheDao;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.util.DialogUtils;
import com.qihoo.yunpan.view.menu.ActionMenu;
import com.qihoo.yunpan.view.menu.ActionMenuItem;
import com.qihoo.yunpan.view.menu.ActionMenuListener;

import java.util.ArrayList;
import java.util.HashMap;

public class DownloadListActivity extends YunActivity {
	public ListView listView;
	public static final String TAG = "DownloadListActivity";
	PullToRefreshListView pullToRefreshList;
	ArrayList<YunFile> fileList;
	CloudFileListAdapter adapter;
	CacheDao fileDao;
	LinearLayout emptyLayout;
	LinearLayout progressLayout;
	LinearLayout bottomLayout;
	Dialog warningDialog;
	Dialog confirmDialog;
	Dialog clearDialog;
	Button batchButton;
	private final int defaultMode = 0;
	private final int selectMode = 1;
	private ActionMenu actionMenu;
	PopupWindow popupWindow;
	TextView actionLabel;
	RelativeLayout deleteItem;
	/**
	 * The same map instance is passed to CloudFileListAdapter, so selections made through the adapter
	 * and the checks here see one set.
	 */
	HashMap<String, YunFile> selectedFiles = new HashMap<String, YunFile>();
	private AsyncImageLoader downloadManager;

	Handler handler = new DownloadListHandler(this);
	View.OnClickListener clickListener = new DownloadListClickListener(this);
	OnPullDownRefreshListener refreshListener = new DownloadListRefreshListener(this);

	ActionMenuListener menuItemListener = new DownloadItemActionListener(this);
	AdapterView.OnItemClickListener itemClickListener = new DownloadItemClickListener(this);

	AdapterView.OnItemLongClickListener itemLongClickListener = new DownloadItemLongClickListener(this);

	/**
	 * Wraps the single file in a one-element list because the extra is stored as a parcelable
	 * array list under the key download_file; the intent is built and started through the activity
	 * reference.
	 */
	final void selectSaveDir(YunFile file) {
		Intent intent = new Intent(activity, SelectSaveDirActivity.class);
		ArrayList<YunFile> download = new ArrayList<YunFile>();
		download.add(file);
		intent.putParcelableArrayListExtra("download_file", download);
		activity.startActivity(intent);
	}

	/**
	 * The confirmDialog opens when files are selected, or from the popup even with nothing selected. A
	 * null map counts as empty. The popup is closed once the confirmDialog is up.
	 */
	final void showDeleteConfirm(boolean fromPopup) {
		boolean isEmpty = selectedFiles == null || selectedFiles.isEmpty();
		if (!isEmpty || fromPopup) {
			// A new clearDialog is built on every call; the confirm button's
			// DeleteAllClickListener also receives fromPopup, and cancel goes to
			// DismissClickListener.
			clearDialog = DialogUtils.createDialog(activity, -1, getString(R.string.delete_title),
					getString(R.string.msg_confirm_delete), 2131296577, new DeleteAllClickListener(this, fromPopup),
					R.string.cancel, new DismissClickListener(this));

			// Guards against showing an already visible confirmDialog a second time.
			if (!clearDialog.isShowing()) {
				clearDialog.show();
			}
			// Null check first because popupWindow is only created in getActivity.
			if (popupWindow != null) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		}
	}

	private void getActivity() {
		// The two menu entries take ids 0 and 1; picks go to menuItemListener and selection-mode
		// changes to SelectionModeListener.
		ActionMenuItem unZipItem = new ActionMenuItem(0, getString(R.string.slide), getResources().getDrawable(R.drawable.unzip));
		ActionMenuItem saveItem = new ActionMenuItem(1, getString(R.string.save_download), getResources().getDrawable(
				R.drawable.savedownload));
		actionMenu = new ActionMenu(this, 2);
		actionMenu.addItem(unZipItem);
		actionMenu.addItem(saveItem);
		actionMenu.setListener(menuItemListener);
		actionMenu.setCallback(new SelectionModeListener(this));
		Button b = (Button) findViewById(R.id.left_btn);
		b.setBackgroundResource(R.drawable.arrow_left);
		b.setOnClickListener(clickListener);
		TextView t = (TextView) findViewById(R.id.action_middle);
		t.setText(R.string.download_management);
		b = (Button) findViewById(R.id.right_btn);
		b.setBackgroundResource(2130837653);
		b.setOnClickListener(clickListener);
		pullToRefreshList = (PullToRefreshListView) findViewById(R.id.download_list_view);
		listView = pullToRefreshList.getRefreshableView();
		// Besides the shared map, the adapter receives the list view, the image loader and the
		// action menu, so downloadManager must exist before this call.
		adapter = new CloudFileListAdapter(this, fileList, listView, downloadManager, selectedFiles,
				actionMenu, false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(itemLongClickListener);
		pullToRefreshList.setOnRefreshListener(refreshListener);
		progressLayout = (LinearLayout) findViewById(R.id.list_loading);
		emptyLayout = (LinearLayout) findViewById(2131427503);
		// The popup content is inflated once; its delete entry shares clickListener, and
		// updateActionLabel later toggles it.
		View contentView = LayoutInflater.from(activity).inflate(R.layout.download_actions, null);
		actionLabel = (TextView) contentView.findViewById(R.id.delete_download);
		actionLabel.setText(2131296572);
		deleteItem = (RelativeLayout) contentView.findViewById(R.id.btnClear);
		deleteItem.setOnClickListener(clickListener);
		// -2 is WRAP_CONTENT for width and height; with a background drawable, outside touches and
		// focus set, a touch outside the popup closes it.
		popupWindow = new PopupWindow(contentView, -2, -2);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.action_bar_menu_bg));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		batchButton = (Button) findViewById(R.id.cleanList);
		batchButton.setOnClickListener(clickListener);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_bar);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_layout);
		fileDao = app.getFileDao();
		// Created before getActivity, which passes it to the adapter.
		downloadManager = new AsyncImageLoader(getApplication());
		getActivity();
		// Posts 111 once per creation, without the queued-message check used on the records
		// screen.
		handler.sendEmptyMessage(111);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, including the first one after onCreate.
		loadDownloads();
	}

	public final void loadDownloads() {
		new DownloadListLoadThread(this).start();
	}

	/**
	 * true makes the popup's delete entry red and clickable; false gives its label the muted
	 * colour and disables it.
	 */
	final void updateActionLabel(boolean isDelete) {
		if (isDelete) {
			actionLabel.setTextColor(getResources().getColor(R.color.red));
			deleteItem.setEnabled(true);
		} else {
			actionLabel.setTextColor(getResources().getColor(R.color.edit_window_action_label));
			deleteItem.setEnabled(false);
		}
	}

	final void updateBatchButton() {
		// Reads the shared map, so selections made through the adapter count: one checked file
		// enables the button, zero disables and greys it.
		if (selectedFiles.isEmpty()) {
			batchButton.setEnabled(false);
			batchButton.setBackgroundResource(R.drawable.button_disabled);
			batchButton.setTextColor(getResources().getColor(R.color.button_disabled_txt));
		} else {
			batchButton.setEnabled(true);
			batchButton.setBackgroundResource(R.drawable.button_white);
			batchButton.setTextColor(getResources().getColor(R.color.global_white_text));
		}
	}

	final void exitSelectionMode() {
		// Clears the shared map before redrawing, so notifyDataSetChanged repaints every row
		// unchecked, then the bottom bar is hidden.
		selectedFiles.clear();
		if (adapter.isSelectionMode()) {
			adapter.setSelectionMode(false);
		}
		adapter.notifyDataSetChanged();
		bottomLayout.setVisibility(View.GONE);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Starts true, so a back press while another activity is on top is consumed with no
		// action.
		boolean executed = true;

		// The key is read from the event rather than from keyCode.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (app.isTopActivity(getComponentName())) {
				// In selection mode the first back press only leaves it; a later press leaves the
				// screen.
				if (adapter.isSelectionMode()) {
					exitSelectionMode();
				} else {
					// When the app asks for it, MainActivity is started before this screen
					// finishes, so the user lands there.
					if (app.shouldReturnToMain()) {
						startActivity(new Intent(this, MainActivity.class));
					}
					finish();
					overridePendingTransition(R.anim.push_down_in, R.anim.push_lefttright_out);
				}
			}
		} else {
			// Every key other than back gets the default handling and its result.
			executed = super.onKeyUp(keyCode, event);
		}
		return executed;
	}
}
