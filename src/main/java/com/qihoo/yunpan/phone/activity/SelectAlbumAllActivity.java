/*
 * Activity that shows the user's cloud albums as an expandable list, lets the user pick one, and
 * hands it back to the calling screen as a serializable "album" extra with RESULT_OK. onCreate
 * reads the extras, registers with the listener manager, builds the views and starts a forced
 * album load. LoadCallback then switches the screen among list, empty and error states. A tap on
 * an uploadable album returns it at once. The OK button returns the album held in selectedAlbum,
 * which can also come from the intent or from a newly created album. That album is set in
 * onActivityResult, which then reloads the list.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.album.activity.AlbumCreateActivity;
import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.core.util.RequestCallback;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.core.manager.CloudManager;
import com.qihoo.yunpan.core.manager.ManagerConstants;
import com.qihoo.yunpan.phone.fragment.ActionHandler;
import com.qihoo.yunpan.phone.helper.adapter.AlbumListAdapter;

import java.util.ArrayList;

public class SelectAlbumAllActivity extends ActivityBase implements View.OnClickListener, ExpandableListView.OnChildClickListener,
ActionHandler {

	public static final String ACTION_UPLOAD = "com.qihoo.yunpan.phone.activity.ACTION_UPLOAD";
	public static final String ACTION_MOVE = "com.qihoo.yunpan.phone.activity.ACTION_MOVE";
	public static final String ACTION_SAVE = "com.qihoo.yunpan.phone.activity.ACTION_SAVE";

	// 从哪里选择目录，上传/移动/保存到
	public static final String SELECT_TYPE_EXTRA = "select_type";

	
	
	/**
	 * Shown only in the NetError state, which comes from a failed load or from action 65994753 in
	 * actionPerformed.
	 */
	TextView errorView;

	private TextView emptyView;

	private AlbumListAdapter albumAdapter;

	private AnimationDrawable loadingAnimation;
	private LinearLayout progressLayout;

	/**
	 * Delay before progressView2 is shown, so a load that finishes quickly may never show it.
	 */
	private final int PROGRESS_DELAY_MS = 500;

	// 前一个界面的选择类型，上传到/移动到/保存到/拍到  
	int selectType = 0;
	public static final int SELECT_MODE_ONE = 1;
	public static final int SELECT_MODE_TWO = 2;
	//content_view
	private Button okButton;
	ExpandableListView albumList;
	
	LinearLayout progressView2;
	/**
	 * Album that OK returns; seeded from the "album" intent extra and replaced by a child tap or a
	 * created album. The OK button starts disabled while this is null.
	 */
	AlbumInfo selectedAlbum;
	

	CloudManager cloudManager;
	
	/**
	 * Set from the "isFromSns" extra; when true the title changes and the create-album button is
	 * hidden.
	 */
	private boolean fromSns = false;
	/**
	 * Hides all five state views first, so only the requested state's view stays visible. Every
	 * state except Progress stops the loading animation. In Progress, progressLayout appears at
	 * once but progressView2 only after PROGRESS_DELAY_MS, through showProgressTask.
	 */
	private void updateViewState(ViewState state) {
		ViewUtils.setVisibility(emptyView, View.GONE);
		ViewUtils.setVisibility(errorView, View.GONE);
		ViewUtils.setVisibility(progressLayout, View.GONE);
		ViewUtils.setVisibility(albumList, View.GONE);
		ViewUtils.setVisibility(progressView2, View.GONE);

		if (state == ViewState.List) {
			ViewUtils.setVisibility(albumList, View.VISIBLE);
			if (loadingAnimation != null && loadingAnimation.isRunning()) {
				loadingAnimation.stop();
			}
		} else if (state == ViewState.Progress) {
			progressView2.postDelayed(showProgressTask, PROGRESS_DELAY_MS);
			progressLayout.setVisibility(View.VISIBLE);
			if (loadingAnimation != null && !loadingAnimation.isRunning()) {
				loadingAnimation.start();
			}
		} else if (state == ViewState.Empty) {
			emptyView.setVisibility(View.VISIBLE);
			if (loadingAnimation != null && loadingAnimation.isRunning()) {
				loadingAnimation.stop();
			}
		} else if (state == ViewState.NetError) {
			ViewUtils.setVisibility(errorView, View.VISIBLE);
			if (loadingAnimation != null && loadingAnimation.isRunning()) {
				loadingAnimation.stop();
			}
		}
	}

	/**
	 * Only code 268697601 maps to Boolean.TRUE; every other code yields
	 * ManagerConstants.DEFAULT_RESULT.
	 */
	private final Object resolveActionValue(int actionValue) {
		new ActionHelper(this);
		switch (actionValue) {
		case 268697601:
			return Boolean.TRUE;
		default:
			return ManagerConstants.DEFAULT_RESULT;
		}
	}

	
	/**
	 * 显示树的时候将所有的树节点都展开
	 */
	private void showAlbums(ArrayList<ArrayList<AlbumInfo>> albums) {
		// The adapter is built on the first load and reused with new data on later loads.
		if (albumAdapter == null) {
			albumAdapter = new AlbumListAdapter(this, albums);
		} else {
			albumAdapter.setAlbums(albums);
		}
		albumList.setAdapter(albumAdapter);
		// Groups are expanded now and again on a later pass of the UI message queue through
		// ExpandGroupsTask, so every group ends up open.
		for (int i = 0; i < albumAdapter.getGroupCount(); i++) {
			albumList.expandGroup(i);
		}
		albumList.post(new ExpandGroupsTask());
	}
	
	class ExpandGroupsTask implements Runnable {
		@Override
		public void run() {
			for (int i = 0; i < albumAdapter.getGroupCount(); i++) {
				albumList.expandGroup(i);
			}
		}
	}

	/**
	 * Shows the progress state, then asks the album manager for the list. The outcome arrives in
	 * resultCallback; both callers pass force as true.
	 */
	private void loadAlbums(boolean force) {
		updateViewState(ViewState.Progress);
		cloudManager.getAlbumManager().loadAlbumList(resultCallback, force);
	}

	private void startCreateAlbum() {
	  AlbumCreateActivity.start(this, 0);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.select_all_cloud_dir_album);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			this.selectType = extras.getInt(SELECT_TYPE_EXTRA);
			fromSns = extras.getBoolean("isFromSns");
		}

		ViewUtils.setupActivity(this);


		// Read before initViews so the OK button's state and text can reflect a preselected album.
		AlbumInfo album = (AlbumInfo) getIntent().getSerializableExtra("album");
		if (album != null) {
			selectedAlbum = album;
		}
		cloudManager = CloudManager.getInstance();
		// Registration lets actionPerformed receive manager actions; onDestroy undoes it unless
		// the manager is already destroyed.
		cloudManager.getListenerManager().register(this);
		// Must run after the extras are read, because it uses fromSns and selectedAlbum.
		initViews();

		loadAlbums(true);
	}

	protected void onDestroy() {
		super.onDestroy();
		if (cloudManager != null && !cloudManager.isDestroyed()) {
			cloudManager.getListenerManager().unregister(this);
		}
	}
	
	private void initViews() {
		this.okButton = (Button) findViewById(R.id.btnOK);
		if (selectedAlbum == null) {
			okButton.setEnabled(false);
		}
		okButton.setOnClickListener(this);

		albumList = (ExpandableListView) findViewById(R.id.lv_select_folderlist);
		albumList.setChildDivider(getResources().getDrawable(R.color.file_list_divider));
		// 去掉自带的Indicator
		albumList.setGroupIndicator(null);
		albumList.setOnChildClickListener(this);
		
		if (this.selectedAlbum != null) {
			this.okButton.setText(getString(R.string.select_cur_albums, this.selectedAlbum.name));
		} else {
			this.okButton.setText(getString(R.string.choose_upload_to_album));
		}

		emptyView = (TextView) findViewById(R.id.empty);
		// The background of progressBarLoading must be an AnimationDrawable, or this cast throws.
		loadingAnimation = (AnimationDrawable) ((ImageView) findViewById(R.id.progressBarLoading)).getBackground();
		progressLayout = (LinearLayout) findViewById(R.id.progressLayout);
		progressView2 = (LinearLayout) findViewById(R.id.progress);
		errorView = (TextView) findViewById(R.id.error);
		
		TextView title = (TextView)findViewById(R.id.title);
		if (fromSns) {
			title.setText(R.string.choose_album);
			ViewUtils.setVisibilities(View.GONE, new View[]{findViewById(R.id.right_btn)});
		} else {
			title.setText(R.string.select_album_to);
			ViewUtils.setVisibilities(View.VISIBLE, new View[]{findViewById(R.id.right_btn)});
		}
		findViewById(R.id.btnCancel).setOnClickListener(this);
		// A click on the frame cancels just like btnCancel.
		findViewById(R.id.frame).setOnClickListener(this);
		findViewById(R.id.right_btn).setOnClickListener(this);
	}

	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.btnOK:
			// With no album selected, OK does nothing.
			if (selectedAlbum != null)
				returnResult();
			break;
		case R.id.btnCancel:
		case R.id.frame:
			finish();
			activityTransferNoAnimation(this);
			break;
		case R.id.right_btn:
			startCreateAlbum();
			break;
		}
	}

	private void returnResult() {
		Intent result = new Intent();
		Bundle b = new Bundle();
		b.putSerializable("album", selectedAlbum);
		result.putExtras(b);
		setResult(RESULT_OK, result);
		finish();
		activityTransferNoAnimation(this);
	}

	/**
	 * Action 65994753 switches to the network-error view; other codes go through
	 * resolveActionValue.
	 */
	public Object actionPerformed(int actionType, Object... params) {
		switch (actionType) {
		case 65994753:
			updateViewState(ViewState.NetError);
			return Boolean.TRUE;
		default:
			return resolveActionValue(actionType) == Boolean.TRUE ? Boolean.TRUE : Boolean.TRUE;
		}
	}

	class LoadCallback extends RequestCallback {

		@Override
		public void onSuccess(int type, Object params) {
			// A null result leaves the progress state on screen.
			if (params == null) {
				return;
			}
			@SuppressWarnings("unchecked")
			ArrayList<ArrayList<AlbumInfo>> realParams = (ArrayList<ArrayList<AlbumInfo>>) params;
			// Only an empty outer list counts as empty. A list holding only empty groups still
			// reaches the List state.
			if (realParams == null || realParams.size() == 0) {
				updateViewState(ViewState.Empty);
				return;
			}

			// The adapter is filled before the list is made visible.
			showAlbums(realParams);
			updateViewState(ViewState.List);
		}

		@Override
		public void onFailure(int errorCode, String errorMsg) {
			updateViewState(ViewState.NetError);
		}
	};

	/**
	 * Field initializers run before onCreate, so this callback and showProgressTask exist by the
	 * time loadAlbums first runs.
	 */
	RequestCallback resultCallback = new LoadCallback();

	private final Runnable showProgressTask = new ShowProgressTask();

	private enum ViewState {
		List, Progress, Empty, NetError
	}

	/**
	 * 延迟显示进度视图
	 */
	class ShowProgressTask implements Runnable {

		@Override
		public void run() {
			ViewUtils.setVisibility(progressView2, View.VISIBLE);
		}

	}

	/**
	 * Finishes without setting a result, so the caller receives RESULT_CANCELED.
	 */
	public void onBackPressed() {
		finish();
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, 
			int childPosition, long id) {
		// An uploadable album is returned immediately, without going through OK. Otherwise a toast
		// is shown and the screen stays open. Returning true marks the click as handled.
		AlbumInfo album = (AlbumInfo)albumAdapter.getChild(groupPosition, childPosition);
		if (album.canUpload()) {
			selectedAlbum = album;
			returnResult();
		} else {
			ViewUtils.showToast(this, R.string.album_upload_disabled);
		}
		return true;
	}

	/**
	 * Has effect only once the adapter exists. It clears the old selection, marks the new album by
	 * albumId and puts its name on the OK button.
	 */
	private void setSelectedAlbum(AlbumInfo album) {
		if (albumAdapter != null) {
			albumAdapter.clearSelection();
			this.okButton.setText(getString(R.string.select_cur_albums, album.name));
			albumAdapter.setSelectedId(album.albumId);
			this.selectedAlbum = album;

			// The button is enabled and turned blue only on the first selection, while it is still
			// disabled.
			if (this.selectedAlbum != null && !this.okButton.isEnabled()) {
				this.okButton.setText(getString(R.string.select_cur_albums, this.selectedAlbum.name));
				this.okButton.setBackgroundResource(R.drawable.btn_bg_blue);
				this.okButton.setEnabled(true);
			}

			albumAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * For request code 1010 with RESULT_OK, the returned album is selected and passed to the album
	 * manager as action 275251201. The list is then reloaded with force.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case 1010:
			if (resultCode == RESULT_OK) {
				AlbumInfo album = (AlbumInfo)data.getSerializableExtra("album");
				this.setSelectedAlbum(album);
				cloudManager.getAlbumManager().dispatchAction(275251201, new Object[]{album});
				loadAlbums(true);
			}
			break;
		}
	}

}
