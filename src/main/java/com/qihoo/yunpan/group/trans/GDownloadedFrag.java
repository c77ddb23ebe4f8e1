/*
 * Shows downloaded group files in a pull-to-refresh list and lets the user select files to delete
 * or save to another directory. onActivityCreated wires the header buttons, the list listeners, a
 * two-item action menu and a small popup holding a delete entry. The click, menu, item, refresh,
 * delete-confirm listeners, the handler and the load thread are all built with this fragment. The
 * selectedFiles map is handed to the adapter, so selection made in the list is what
 * updateClearButton and showDeleteConfirm read. onResume starts a fresh load each time the
 * fragment comes back.
 */
package com.qihoo.yunpan.group.trans;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.db.group.dao.GroupFileDao;
import com.qihoo.yunpan.fragment.BaseFragment;
import com.qihoo.yunpan.group.GSelectSaveDirActivity;
import com.qihoo.yunpan.group.adapter.CloudFileBrowseAdapter;
import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.image.AsyncImageLoader;
import com.qihoo.yunpan.util.DialogUtils;
import com.qihoo.yunpan.view.menu.ActionMenu;
import com.qihoo.yunpan.view.menu.ActionMenuItem;
import com.qihoo.yunpan.view.menu.ActionMenuListener;

import java.util.ArrayList;
import java.util.HashMap;

public class GDownloadedFrag extends BaseFragment {
	LinearLayout emptyView;
	PullToRefreshListView pullToRefreshList;
	public ListView listView;
	/**
	 * File list handed to CloudFileBrowseAdapter when the adapter is built in onActivityCreated.
	 */
	ArrayList<GroupFile> files;
	CloudFileBrowseAdapter adapter;
	private AsyncImageLoader dataCache;
	private Button actionButton;
	Dialog progressDialog;
	Dialog confirmDialog;
	Dialog downloadDialog;
	GroupFileDao groupFileDao;
	LinearLayout toolbarLayout;
	LinearLayout selectLayout;

	private ActionMenu popupMenu;
	/**
	 * Ids of the two popupMenu items: the first carries the save-as icon, the second the delete
	 * icon.
	 */
	private final int MENU_ID_FIRST = 0;
	private final int MENU_ID_SECOND = 1;
	private Button clearButton;
	/**
	 * Popup holding the single delete entry; showDeleteConfirm dismisses it before the dialog
	 * stays on screen.
	 */
	PopupWindow sortPopup;
	RelativeLayout deleteItemLayout;
	TextView deleteText;

	ActionMenuListener menuListener = new GDownloadedMenuListener(this);

	/**
	 * Selection shared with the adapter and keyed by String. exitSelectMode and clearSelection
	 * empty it, and its emptiness decides both the clear button state and whether
	 * showDeleteConfirm opens a dialog.
	 */
	HashMap<String, GroupFile> selectedFiles = new HashMap<String, GroupFile>();

	/**
	 * Returns false until onActivityCreated has built the adapter, so the activity's back key can
	 * call this before the views exist.
	 */
	public final boolean isSelectMode() {
		return adapter != null && adapter.isSelectMode();
	}

	/**
	 * Does nothing before the adapter exists. Otherwise it turns selection off, redraws the rows,
	 * hides the empty view and drops every selection; updateClearButton then disables the clear
	 * button because the map is now empty.
	 */
	public final void exitSelectMode() {
		if (adapter != null) {
			adapter.setSelectMode(false);
			adapter.notifyDataSetChanged();
			emptyView.setVisibility(View.GONE);
			selectedFiles.clear();
			updateClearButton();
		}
	}

	/**
	 * Wraps the single file in a one-element list because the extra "download_file" is read as a
	 * parcelable list by GSelectSaveDirActivity.
	 */
	private void selectSaveDir(GroupFile downloadFile) {
		Intent intent = new Intent(activity, GSelectSaveDirActivity.class);
		ArrayList<GroupFile> downloadFiles = new ArrayList<GroupFile>();
		downloadFiles.add(downloadFile);
		intent.putParcelableArrayListExtra("download_file",
				downloadFiles);
		activity.startActivity(intent);
	}

	// Entry points used by the helper listeners of this fragment.
	static void startSelectSaveDir(GDownloadedFrag frag, GroupFile file) {
		frag.selectSaveDir(file);
	}

	static void applyDeleteEnabled(GDownloadedFrag frag, boolean enabled) {
		frag.setDeleteEnabled(enabled);
	}

	static void confirmDelete(GDownloadedFrag frag) {
		frag.showDeleteConfirm(true);
	}

	/**
	 * Built with this fragment; onActivityCreated sends it one message as its last step, once
	 * every view is in place.
	 */
	Handler handler = new GDownloadedHandler(this);

	/**
	 * Opens the delete confirmation when at least one file is selected, or whenever alertOne is
	 * true even with an empty selection. For example, an empty selection with alertOne false shows
	 * nothing, while two selected files with alertOne false show the dialog. confirmDelete always
	 * passes true. The flag is passed on to the confirm listener.
	 */
	void showDeleteConfirm(boolean alertOne) {
		boolean toDelete = (selectedFiles == null || selectedFiles.isEmpty());
		if (!toDelete || alertOne) {
			app.getNetworkHelper();
			confirmDialog = DialogUtils.createConfirmDialog(activity, -1,
					getString(2131296624),
					getString(2131296533), 2131296577,
					new GDownloadedDeleteConfirmListener(this, alertOne), 2131296372,
					new GDownloadedDeleteCancelListener(this));
			if (!confirmDialog.isShowing()) {
				confirmDialog.show();
			}

			// Closes the delete popup so it does not remain open under the confirmation dialog.
			if (sortPopup != null && sortPopup.isShowing()) {
				sortPopup.dismiss();
			}
		}
	}

	/**
	 * Recolors the delete text and toggles its layout, so a disabled entry also stops taking
	 * clicks; reached through applyDeleteEnabled.
	 */
	private void setDeleteEnabled(boolean b) {
		if (b) {
			deleteText.setTextColor(app.getResources().getColor(
					R.color.common_button_blue_text));
			deleteItemLayout.setEnabled(true);
		} else {
			deleteText.setTextColor(app.getResources().getColor(
					R.color.common_button_disable_replacement));
			deleteItemLayout.setEnabled(false);
		}
	}

	/**
	 * Shared by the back, action, delete-entry and clear buttons. GTransferActivity also routes
	 * its own action button here while page 1 is shown.
	 */
	View.OnClickListener clickListener = new GDownloadedClickListener(this);

	private void initViews() {
		// Builds the same menu, views and listeners as onActivityCreated, but does not send the
		// handler message at the end.
		ActionMenuItem item1 = new ActionMenuItem(MENU_ID_FIRST, getString(2131296943), this.getResources().getDrawable(R.drawable.yunpan_cloud_action_dialog_icon_save_as));
		ActionMenuItem item2 = new ActionMenuItem(MENU_ID_SECOND, getString(2131296378), this.getResources().getDrawable(R.drawable.yunpan_cloud_action_dialog_icon_delete));
		
		popupMenu = new ActionMenu(activity, 2);
		popupMenu.addItem(item1);
		popupMenu.addItem(item2);
		popupMenu.setListener(menuListener);
		popupMenu.setOnDismissListener(new GDownloadedMenuClosedListener(this));
		Button backButton = (Button)  findChildView(R.id.cloud_group_back_button);
		backButton.setBackgroundResource(R.drawable.yunpan_cloud_group_menu_back_selector);
		backButton.setOnClickListener(clickListener);
		
		TextView headerTitle = (TextView) findChildView(R.id.cloud_group_ui_headbar_title);
		headerTitle.setText(2131296941);
		
		actionButton = (Button) findChildView(R.id.cloud_group_action_button);
		actionButton.setBackgroundResource(R.drawable.yunpan_cloud_action_button_selector);
		actionButton.setOnClickListener(clickListener);

		pullToRefreshList = (PullToRefreshListView) findChildView(R.id.cloud_group_trans_pull_refresh_list);
		listView = pullToRefreshList.getRefreshableView();
		adapter = new CloudFileBrowseAdapter(activity, files, listView, dataCache,
				selectedFiles, popupMenu);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(itemLongClickListener);
		pullToRefreshList.setOnRefreshListener(refreshListener);

		toolbarLayout = (LinearLayout) findChildView(R.id.cloud_group_toolbar_layout);
		selectLayout = (LinearLayout) findChildView(R.id.cloud_group_select_layout);
		
		View contentView = LayoutInflater.from(activity).inflate(R.layout.yunpan_cloud_group_trans_select_item, null);
		TextView selectToDistributeTextView = (TextView)  contentView.findViewById(R.id.cloud_group_trans_detail_text);
		selectToDistributeTextView.setText(2131296572);
		deleteText = selectToDistributeTextView;
		deleteItemLayout =  (RelativeLayout)  contentView.findViewById(R.id.cloud_group_trans_detail_root_item);
		deleteItemLayout.setOnClickListener(clickListener);
		sortPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		sortPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.yunpan_cloud_group_menu_bg));
        //点击空白处时，隐藏掉pop窗口  
		sortPopup.setOutsideTouchable(true);
		sortPopup.setFocusable(true);

		clearButton = (Button)  findChildView(R.id.cloud_group_trans_clear_all);
		clearButton.setOnClickListener(clickListener);

		emptyView = (LinearLayout)  findChildView(R.id.cloud_group_no_content_layout);
	}

	AdapterView.OnItemClickListener itemClickListener = new GDownloadedItemClickListener(this);

	/**
	 * Empties the selection and leaves select mode like exitSelectMode, but leaves the clear
	 * button as it is and requires the adapter to exist.
	 */
	private void clearSelection() {
		selectedFiles.clear();
		if (adapter.isSelectMode()) {
			adapter.setSelectMode(false);
		}
		adapter.notifyDataSetChanged();
		emptyView.setVisibility(View.GONE);
	}

	AdapterView.OnItemLongClickListener itemLongClickListener = new GDownloadedItemLongClickListener(this);

	com.handmark.pulltorefresh.library.OnPullDownRefreshListener refreshListener = new GDownloadedRefreshListener(this);

	/**
	 * Enables the clear button only while at least one file is selected; clearButton must already
	 * be set by onActivityCreated.
	 */
	final void updateClearButton() {
		if (selectedFiles.isEmpty()) {
			clearButton.setEnabled(false);
			clearButton
					.setBackgroundResource(R.drawable.yunpan_common_button_disabled);
			clearButton.setTextColor(getResources().getColor(
					R.color.common_button_disable_text));
		} else {
			clearButton.setEnabled(true);
			clearButton
					.setBackgroundResource(R.drawable.yunpan_common_blue_button_bg);
			clearButton.setTextColor(getResources().getColor(
					R.color.common_deep_blue_text));
		}
	}

	/**
	 * Each call starts a new GDownloadedLoadThread. Both onResume and the pager's switch to page 1
	 * call this, so two loads can run at the same time.
	 */
	public final void loadFiles() {
		new GDownloadedLoadThread(this).start();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// groupFileDao stays null when app is null.
		if (app != null)
			groupFileDao = app.getGroupFileDao();

		// Created before the adapter below, which receives it together with popupMenu and
		// selectedFiles.
		dataCache = new AsyncImageLoader(activity.getApplication());

		ActionMenuItem item1 = new ActionMenuItem(MENU_ID_FIRST, getString(2131296943), this.getResources().getDrawable(R.drawable.yunpan_cloud_action_dialog_icon_save_as));
		ActionMenuItem item2 = new ActionMenuItem(MENU_ID_SECOND, getString(2131296378), this.getResources().getDrawable(R.drawable.yunpan_cloud_action_dialog_icon_delete));
		
		popupMenu = new ActionMenu(activity, 2);
		popupMenu.addItem(item1);
		popupMenu.addItem(item2);
		popupMenu.setListener(menuListener);
		popupMenu.setOnDismissListener(new GDownloadedMenuClosedListener(this));
		Button backButton = (Button)  findChildView(R.id.cloud_group_back_button);
		backButton.setBackgroundResource(R.drawable.yunpan_cloud_group_menu_back_selector);
		backButton.setOnClickListener(clickListener);
		
		TextView headerTitle = (TextView) findChildView(R.id.cloud_group_ui_headbar_title);
		headerTitle.setText(2131296941);
		
		actionButton = (Button) findChildView(R.id.cloud_group_action_button);
		actionButton.setBackgroundResource(R.drawable.yunpan_cloud_action_button_selector);
		actionButton.setOnClickListener(clickListener);

		pullToRefreshList = (PullToRefreshListView) findChildView(R.id.cloud_group_trans_pull_refresh_list);
		listView = pullToRefreshList.getRefreshableView();
		adapter = new CloudFileBrowseAdapter(activity, files, listView, dataCache,
				selectedFiles, popupMenu);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(itemLongClickListener);
		pullToRefreshList.setOnRefreshListener(refreshListener);

		toolbarLayout = (LinearLayout) findChildView(R.id.cloud_group_toolbar_layout);
		selectLayout = (LinearLayout) findChildView(R.id.cloud_group_select_layout);
		
		View contentView = LayoutInflater.from(activity).inflate(R.layout.yunpan_cloud_group_trans_select_item, null);
		TextView selectToDistributeTextView = (TextView)  contentView.findViewById(R.id.cloud_group_trans_detail_text);
		selectToDistributeTextView.setText(2131296572);
		deleteText = selectToDistributeTextView;
		deleteItemLayout =  (RelativeLayout)  contentView.findViewById(R.id.cloud_group_trans_detail_root_item);
		deleteItemLayout.setOnClickListener(clickListener);
		sortPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable is needed here because PopupWindow only dismisses on outside
		// touches when it has one.
		sortPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.yunpan_cloud_group_menu_bg));
        //点击空白处时，隐藏掉pop窗口  
		sortPopup.setOutsideTouchable(true);
		// A focusable popup receives key events, so the back key closes it before reaching the
		// activity.
		sortPopup.setFocusable(true);

		clearButton = (Button)  findChildView(R.id.cloud_group_trans_clear_all);
		clearButton.setOnClickListener(clickListener);

		emptyView = (LinearLayout)  findChildView(R.id.cloud_group_no_content_layout);
		// Sent last, so whatever the handler does runs after every field above has been assigned.
		handler.sendEmptyMessage(111);
	}

	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with a null root, so the layout's root layout params are not applied.
		return inflater.inflate(R.layout.yunpan_cloud_group_trans_list_groud_downloaded, null);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the list each time the fragment resumes.
		loadFiles();
	}


	public static String TAG = "GDownloadedFrag";
}
