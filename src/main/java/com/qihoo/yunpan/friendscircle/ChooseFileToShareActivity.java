/*
 * Lets the user browse cloud folders and either pick files, returned as the "select-file" extra
 * from the action-bar confirm, or pick the folder being viewed, returned by the OK button as a
 * node plus a joined path. onCreate builds the custom action bar, takes an optional start node and
 * its path from the intent, registers with the node manager, wires the views and calls openNode.
 * openNode is the single navigation step: it relabels the OK button, shows the progress state,
 * trims or extends nodePath and asks the node manager to load the node's children through
 * nodeListener. updateFolderList and showState are package-visible so other classes can push
 * loaded nodes and switch which view is visible.
 */
package com.qihoo.yunpan.friendscircle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.CacheNamer;
import com.qihoo.yunpan.core.manager.ResultCodes;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpan.phone.fragment.UploadActionCallback;
import com.qihoo.yunpan.phone.fragment.delete.CreateFolderTask;
import com.qihoo.yunpan.phone.helper.adapter.SelectFileAdapter;
import com.qihoo.yunpan.phone.helper.adapter.SelectFileViewHolder;
import com.qihoo.yunpan.phone.widget.LocationBarView;

import java.util.ArrayList;

public class ChooseFileToShareActivity extends ActivityBase implements View.OnClickListener,
		AdapterView.OnItemClickListener, UploadActionCallback {

	/**
	 * Intent actions compared against getIntent().getAction() in openNode and initViews to pick
	 * button text, title and notice; any other action gets the plain select-folder wording.
	 */
	public static final String ACTION_UPLOAD = "com.qihoo.yunpan.phone.activity.ACTION_UPLOAD";
	public static final String ACTION_MOVE = "com.qihoo.yunpan.phone.activity.ACTION_MOVE";
	public static final String ACTION_SAVE = "com.qihoo.yunpan.phone.activity.ACTION_SAVE";

	public static final String FILE_CATEGORY = "file_category";
	ListView folderListView;
	LinearLayout progressView;
	TextView errorView;
	FileNode currentNode = FileNode.RootNode;
	/**
	 * Breadcrumb from the top of the tree to the open folder; after each openNode its last element
	 * is currentNode, and it feeds both the location bar and the returned "fileName".
	 */
	private ArrayList<FileNode> nodePath = new ArrayList<FileNode>();
	/**
	 * Delay before showProgressRunnable is posted when entering the Progress state.
	 */
	private final int progressDelayMs = 500;
	private TextView emptyView;
	private LinearLayout progressLayout;
	private AnimationDrawable loadingAnimation;
	private LocationBarView locationBar;
	private Button confirmButton;
	SelectFileAdapter folderAdapter;
	CoreManager cloudManager;
	/**
	 * Handed to loadChildren on every openNode, so folder listings come back through this object.
	 */
	ResultCallback nodeListener = new ShareNodeLoadCallback(this);
	private final Runnable showProgressRunnable = new ProgressDelayRunnable(this);
	View.OnClickListener itemClickListener = new FileCheckClickListener(this);
	private TextView selectedCountView;
	private String titleText;
	public static final String TITLE_EXTRA = "title";

	/**
	 * All three launchers use startActivityForResult, so the caller receives the chosen node or
	 * files in onActivityResult.
	 */
	public static void startForResult(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, ChooseFileToShareActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void start(Activity activity) {
		Intent intent = new Intent(activity, ChooseFileToShareActivity.class);
		activity.startActivityForResult(intent, 10002);
	}

	public static void startWithTitle(Activity activity, int requestCode, String title) {
		Intent intent = new Intent(activity, ChooseFileToShareActivity.class);
		intent.putExtra(TITLE_EXTRA, title);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The title extra is only copied when present, so titleText stays null and the back title
		// keeps its layout text otherwise.
		String title = getIntent().getStringExtra(TITLE_EXTRA);
		if (title != null) {
			this.titleText = title;
		}

		mActionBar = getSupportActionBar();
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setDisplayShowCustomEnabled(true);
		mActionBar.setDisplayUseLogoEnabled(false);
		mActionBar.setDisplayShowHomeEnabled(false);
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.ac_share_files_zone, null);
		View actionConfirm = view.findViewById(R.id.action_confirm);
		View backZone = view.findViewById(R.id.back_zone);
		TextView backTitleView = (TextView) view.findViewById(R.id.back_title);
		selectedCountView = (TextView) view.findViewById(R.id.action_send_title);
		// Starts the selection counter at zero; toggleItemSelected rewrites it with the adapter's
		// live count.
		selectedCountView.setText(getString(R.string.choose_files_num, "0"));
		backZone.setOnClickListener(this);
		actionConfirm.setOnClickListener(this);
		mActionBar.setCustomView(view);

		cloudManager = CoreManager.getInstance();
		if (backTitleView != null && titleText != null) {
			backTitleView.setText(titleText);
		}

		Intent intent = getIntent();
		setContentView(R.layout.select_file_to_share);

		ViewUtils.initWindow(this);

		FileNode node;
		// With a "node" extra the breadcrumb is rebuilt by getPathTo; without one nodePath stays
		// empty and openNode's add makes it just the root.
		if ((node = (FileNode) intent.getSerializableExtra("node")) != null) {
			currentNode = node;
			nodePath = CoreManager.getInstance().getNodeManager().getPathTo(currentNode);
		}
		// Paired with removeListener in onDestroy.
		cloudManager.getNodeManager().addListener(this);

		initViews();
		openNode(currentNode);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only unregisters from the node manager while the manager is not released; the location
		// bar listener is removed unconditionally, so initViews must have run.
		if (cloudManager != null && !cloudManager.isReleased()) {
			cloudManager.getNodeManager().removeListener(this);
		}
		locationBar.removeListener(this);
	}

	void openNode(FileNode node) {

		Intent intent = getIntent();
		// The button label always names the folder about to be opened, using the root-directory
		// string when node is RootNode.
		if (ACTION_MOVE.equals(intent.getAction())) {
			if (node == FileNode.RootNode)
				confirmButton
						.setText(getString(R.string.move_cur_dir,
								getString(R.string.yunpan_root_dir)));
			else
				confirmButton.setText(getString(R.string.move_cur_dir, node.name));
		} else if (ACTION_SAVE.equals(intent.getAction())) {
			if (node == FileNode.RootNode)
				confirmButton.setText(getString(R.string.group_save_cur_dir,
						getString(R.string.yunpan_root_dir)));
			else
				confirmButton.setText(getString(R.string.group_save_cur_dir, node.name));
		} else {
			if (node == FileNode.RootNode)
				confirmButton.setText(getString(R.string.select_cur_dir,
						getString(R.string.yunpan_root_dir)));
			else
				confirmButton.setText(getString(R.string.select_cur_dir, node.name));
		}

		currentNode = node;
		// Shows the loading state until the listing arrives; the Empty, List or NetError state
		// must be set afterwards.
		showState(ViewState.Progress);

		// Trim the path back to the node if it is already part of it
		int i = 0;
		// Example: nodePath [root, A, B, C] and openNode(A): A matches at i=1, n=4-1=3, three tail
		// entries are removed leaving [root], then A is re-added giving [root, A]. A node not
		// found is simply appended.
		while (i < nodePath.size()) {
			if (nodePath.get(i).nid.compareTo(node.nid) == 0) {
				int n = nodePath.size() - i;
				i = 0;
				for (; i < n; ++i) {
					nodePath.remove(nodePath.size() - 1);
				}
				break;
			}
			i++;
		}
		nodePath.add(node);
		locationBar.setPath(nodePath);

		// The same nodeListener receives every load, so a reply for an earlier folder arrives
		// through the same callback.
		cloudManager.getNodeManager().loadChildren(nodeListener, node, false, true);
	}

	private void initViews() {
		locationBar = (LocationBarView) findViewById(R.id.location_bar);
		locationBar.addListener(this);

		folderListView = (ListView) findViewById(R.id.lv_select_folderlist);
		folderListView.setOnItemClickListener(this);
		folderAdapter = new SelectFileAdapter(itemClickListener);
		folderListView.setAdapter(folderAdapter);

		emptyView = (TextView) findViewById(R.id.empty);

		ImageView imageView = (ImageView) findViewById(R.id.progressBarLoading);
		// The loading image's background must be an AnimationDrawable or this cast throws.
		this.loadingAnimation = (AnimationDrawable) imageView.getBackground();
		progressLayout = (LinearLayout) findViewById(R.id.progressLayout);
		progressView = (LinearLayout) findViewById(R.id.progress);

		errorView = (TextView) findViewById(R.id.error);

		confirmButton = (Button) findViewById(R.id.btnOK);
		confirmButton.setOnClickListener(this);

		TextView title = (TextView) findViewById(R.id.title);
		TextView notice = (TextView) findViewById(R.id.notice);
		Intent intent = getIntent();
		if (ACTION_MOVE.equals(intent.getAction())) {
			title.setText(R.string.move2dir);
			notice.setText(R.string.move_notice);
		} else if (ACTION_SAVE.equals(intent.getAction())) {
			title.setText(R.string.group_save2dir);
			notice.setText(R.string.group_save_notice);
		} else {
			title.setText(R.string.choose_new_upload_pos);
			ViewUtils.setVisibility(notice, View.GONE);
		}

		findViewById(R.id.btnCancel).setOnClickListener(this);
		findViewById(R.id.frame).setOnClickListener(this);
		findViewById(R.id.right_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_zone:
			finish();
			break;
		case R.id.action_confirm:
			// Empty selection shows a toast and keeps the screen open; otherwise the adapter's
			// selected nodes go back under "select-file".
			if (folderAdapter.getSelectedNodes().size() == 0) {
				CommonUtils.showToastResId(this, R.string.none_file_select);
			} else {
				Intent intent = new Intent();
				intent.putExtra("select-file", folderAdapter.getSelectedNodes());
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
			break;
		case R.id.btnOK:
			returnSelectedNode();
			break;
		case R.id.btnCancel:
		// Tapping the outer frame behaves like Cancel: finish without a result and without a
		// transition animation.
		case R.id.frame:
			finish();
			ActivityBase.activityTransferNoAnimation(this);
			break;
		case R.id.right_btn:
			// command that opens the create-folder screen
			actionPerformed(406323206);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		FileNode node = folderAdapter.getNode(position);
		// type 1 is a folder: descend into it, otherwise toggle selection
		if (node.type == 1L) {
			currentNode = node;
			openNode(node);
		} else {
			toggleItemSelected(view);
		}
	}

	/**
	 * Receives commands from the node manager and location bar, whose listener is this activity;
	 * opening a node carries the target FileNode in args[0].
	 */
	@Override
	public Object actionPerformed(int command, Object... args) {

		Object result = Boolean.TRUE;
		switch (command) {
		case 65732611:
			openNode((FileNode) args[0]);
			break;
		case 65994753:
			showState(ViewState.NetError);
			break;
		default:
			// Commands not matched here go to handleCommand; only a result other than NOT_HANDLED
			// is passed back.
			result = handleCommand(command);
			if (result != ResultCodes.NOT_HANDLED) {
				return result;
			}
			break;
		}

		return Boolean.TRUE;
	}

	private final Object handleCommand(int command) {
		Object result = Boolean.TRUE;
		switch (command) {
		case 406323206:
			// Creates a folder under currentNode; FolderCreatedListener is given this activity to
			// react when the task finishes.
			new CreateFolderTask(this, currentNode, cloudManager, new FolderCreatedListener(this)).start();
			break;
		default:
			result = ResultCodes.NOT_HANDLED;
			break;
		}
		return result;
	}

	void updateFolderList(ArrayList<FileNode> nodes) {
		if (folderAdapter != null) {
			folderAdapter.setNodes(nodes);
			// The adapter is refilled immediately but the list refresh is queued on the list
			// view's message queue.
			folderListView.post(new ListRefreshRunnable(this));
		}
	}

	void showState(ViewState state) {
		// Every state first hides all five views, so exactly one group is visible after the call.
		ViewUtils.setVisibility(emptyView, View.GONE);
		ViewUtils.setVisibility(errorView, View.GONE);
		ViewUtils.setVisibility(progressLayout, View.GONE);
		ViewUtils.setVisibility(folderListView, View.GONE);
		ViewUtils.setVisibility(progressView, View.GONE);

		if (state == ViewState.List) {
			ViewUtils.setVisibility(folderListView, View.VISIBLE);
			if (loadingAnimation != null && loadingAnimation.isRunning()) {
				loadingAnimation.stop();
			}
		} else if (state == ViewState.Progress) {
			// The spinner layout shows at once, while showProgressRunnable runs only after
			// progressDelayMs.
			progressView.postDelayed(showProgressRunnable, progressDelayMs);
			progressLayout.setVisibility(View.VISIBLE);
			if (this.loadingAnimation != null && !loadingAnimation.isRunning()) {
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

	private void returnSelectedNode() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Returns the open folder as "node" and its breadcrumb joined by CacheNamer.joinPath as
		// "fileName".
		bundle.putSerializable("node", currentNode);
		bundle.putString("fileName", CacheNamer.joinPath(nodePath));
		intent.putExtras(bundle);
		setResult(Activity.RESULT_OK, intent);
		finish();
		ActivityBase.activityTransferNoAnimation(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// A returned "node" extra replaces the open folder; a missing result, data or node leaves
		// the screen unchanged.
		case 1003:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					FileNode node = (FileNode) data
							.getSerializableExtra("node");
					if (node != null) {
						currentNode = node;
						openNode(currentNode);
					}
				}
			}
			break;
		}
	}

	private boolean navigateUp() {
		boolean handled = false;
		// For any nid other than "0" back is consumed: it opens the next-to-last breadcrumb entry
		// when there are at least two, and otherwise does nothing but still returns true.
		if (!"0".equals(currentNode.nid)) {
			if (nodePath.size() >= 2) {
				openNode(nodePath.get(nodePath.size() - 2));
			}
			handled = true;
		}

		return handled;
	}

	@Override
	public void onBackPressed() {
		// Only when navigateUp declines, for nid "0", does back close the screen.
		if (!navigateUp()) {
			finish();
			ActivityBase.activityTransferNoAnimation(this);
		}
	}

	void toggleItemSelected(View view) {
		// Rows without a SelectFileViewHolder tag are ignored; selection is keyed by nid, so a
		// node toggles off when its nid is already selected.
		SelectFileViewHolder holder = (SelectFileViewHolder) view.getTag();
		if (holder != null) {
			FileNode node = holder.node;
			boolean isSelected = folderAdapter.isSelected(node.nid);
			if (!isSelected) {
				folderAdapter.select(node.nid, node);
			} else {
				folderAdapter.unselect(node.nid);
			}
			selectedCountView.setText(getString(R.string.choose_files_num,
					folderAdapter.getSelectedCount()));

			// Redraws the rows so their check state matches the adapter's selection.
			folderAdapter.notifyDataSetChanged();
		}
	}

}
