/*
 * Shows local media in a four-column grid for upload selection, and passes events it does not
 * handle to the listener given to the constructor. Attaching registers the fragment with the local
 * media manager, and onViewCreated asks it to load combined data for every album bucket id. When
 * the answer carries that same id list, the adapter receives the selectable list and the two maps,
 * and the progress view is removed. On back with a selection, the listener is told before the
 * selection is cleared. Uploading selected items goes through a traffic warning dialog with a
 * callback.
 */
package com.qihoo.yunpan.phone.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.album.model.Album;
import com.qihoo.yunpan.core.db.SelectableList;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.phone.helper.AlbumBucketHelper;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarning;
import com.qihoo.yunpan.phone.helper.adapter.PhotoUploadAdapter;
import com.qihoo.yunpan.phone.widget.MultiColumnsListview;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class UploadPhotoFragment extends UploadFragmentBase {

	public static String TAG = "UploadPhotoFragment1";
	public static final int UPLOAD_REQUEST_CODE = 1009;

	private View rootView;
	private CoreManager manager;
	PhotoUploadAdapter adapter;
	private MultiColumnsListview gridView;
	private ArrayList<String> selectedPaths;
	private ActionListener listener;

	private ViewGroup container;
	private LinearLayout progressView;

	/**
	 * 
	 * 构函，需要一个listener，本页不处理的事件交给它
	 * 
	 */
	public UploadPhotoFragment(ActionListener listener) {
		this.listener = listener;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Must run before onViewCreated and uploadSelected, which use the manager without a null
		// check.
		manager = CoreManager.getInstance();
		manager.getLocalMediaManager().addListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The cached root view is reused; detaching it first avoids Android's error for a view
		// that already has a parent.
		if (rootView != null) {
			ViewParent parent = rootView.getParent();
			if (parent != null) {
				((ViewGroup) rootView.getParent()).removeView(rootView);
			}
			return rootView;
		} else {
			// Kept for showProgress and hideProgress, which put the spinner in this container.
			this.container = container;
			rootView = inflater.inflate(R.layout.upload_photo_camera, container, false);

			progressView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.progress_bar,
					null);
			showProgress();

			gridView = (MultiColumnsListview) rootView.findViewById(R.id.photo_grid_view);
			gridView.setAdapter(getAdapter());
			// Safe to use the adapter field here because getAdapter on the line above creates it
			// if needed.
			adapter.setListView(gridView);

			return rootView;
		}

	}

	public PhotoUploadAdapter getAdapter() {

		if (adapter == null) {
			adapter = new PhotoUploadAdapter(getActivity());

			// With screen density 3.0 this gives 18 px spacing and 9 px padding. The int cast
			// rounds down, so density 1.5 gives 9 and 4.
			final int padding = (int) (6 * AppConfig.screenDensity);
			adapter.setSpacing(padding);
			adapter.setHorizontalPadding(padding / 2);
			adapter.setVerticalPadding(padding / 2);
			adapter.setNumColumns(4);
			adapter.setActionListener(this);
		}

		return adapter;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Kept so that actionPerformed can match the manager's answer by reference.
		selectedPaths = AlbumBucketHelper.getAllBucketIds();
		manager.getLocalMediaManager().loadCombinedData(selectedPaths, true);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object actionPerformed(int actionId, Object... params) {
		switch (actionId) {
		// 刷新上传信息
		case 150732803:
			// Only the answer to this fragment's own request, the same list object, updates the
			// adapter. Other answers are still reported as handled.
			if (selectedPaths == (Collection<String>) params[1]) {
				SelectableList<String> originalInfo = (SelectableList<String>) params[0];
				adapter.setPhotoList(originalInfo, (HashMap<Integer, String>) params[2],
						(HashMap<Integer, String>) params[3]);
				hideProgress();
			}

			return true;

		default:
			// Every other action id is forwarded to the listener.
			return listener.actionPerformed(actionId, params);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Unregistering is skipped when the manager has already been released.
		if (manager != null && !manager.isReleased()) {
			manager.getLocalMediaManager().removeListener(this);
		}
	}

	private void showProgress() {
		// Clearing first stops the spinner being added to the container twice.
		hideProgress();
		if (progressView != null)
			container.addView(progressView);
	}

	private void hideProgress() {
		if (progressView != null && progressView.getParent() != null)
			container.removeView(progressView);
	}

	@Override
	public void resumeLoading() {
		if (adapter != null) {
			adapter.clearSelection();
		}
	}

	@Override
	public void suspendLoading() {
		if (adapter != null) {
			adapter.selectAll();
		}
	}

	@Override
	public boolean handleBack() {
		boolean result = false;
		// With nothing selected, the back press is left to the caller.
		if (adapter.getSelectedCount() > 0) {
			// 关闭操作模式
			listener.actionPerformed(406323215);
			adapter.clearSelection();

			result = true;
		}

		return result;
	}

	@Override
	public void uploadSelected(String remotePath, boolean keepConst) {
		// The checked items are read when the upload goes ahead.
		new TrafficWarning(
				getActivity(), manager, R.string.upload,
				R.string.continue_to_upload, new UploadPhotoCallback(
						this, remotePath, keepConst));
	}

	@Override
	public int getCheckedCount() {
		return adapter.getSelectedCount();
	}

	@Override
	public int getItemCount() {
		return adapter.getTotalCount();
	}

	@Override
	public void selectAll() {
		adapter.resetSelection();
	}

	@Override
	public void uploadAlbum(Album album) {
	}
}
