package com.qihoo.yunpan.phone.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.qihoo.yunpan.Dimens;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.album.model.Album;
import com.qihoo.yunpan.core.model.UploadInfo;
import com.qihoo.yunpan.core.beans.file.FileItem;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.phone.helper.PhotoHelper;
import com.qihoo.yunpan.phone.helper.dialog.UploadConfirmDialog;
import com.qihoo.yunpan.phone.helper.adapter.PhotoGridAdapter;
import com.qihoo.yunpan.phone.widget.MultiColumnsListview;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * Upload page for single photos. It works like UploadPhotoAlbumFragment, but its back handling and
 * upload task differ.
 */
public class UploadPhotoFragment extends UploadFragmentBase {

	public static String TAG = "UploadPhotoFragment1";
	public static final int UPLOAD_REQUEST_CODE = 1009;

	private View rootView;
	private CoreManager manager;
	private PhotoGridAdapter adapter;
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
		manager = CoreManager.getInstance();
		manager.getPhotoManager().addListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is reused across recreations. It has to leave its previous parent before
		// it is returned, or it cannot be added again.
		if (rootView != null) {
			ViewParent parent = rootView.getParent();
			if (parent != null) {
				((ViewGroup) rootView.getParent()).removeView(rootView);
			}
			return rootView;
		} else {
			// Saved so that showProgress and hideProgress can attach the progress view to the same
			// container.
			this.container = container;
			rootView = inflater.inflate(R.layout.upload_photo_camera, container, false);

			progressView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.progress_bar,
					null);
			showProgress();

			gridView = (MultiColumnsListview) rootView.findViewById(R.id.photo_grid_view);
			// getAdapter() creates the adapter lazily, and the next line depends on that.
			gridView.setAdapter(getAdapter());
			adapter.setGridView(gridView);

			return rootView;
		}

	}

	public PhotoGridAdapter getAdapter() {

		if (adapter == null) {
			adapter = new PhotoGridAdapter(getActivity(), true);

			// For example, a density of 1.5 gives 9 px of spacing and 4 px of padding per side,
			// because of integer division.
			final int padding = (int) (6 * Dimens.density);
			adapter.setSpacing(padding);
			adapter.setPaddingLeft(padding / 2);
			adapter.setPaddingRight(padding / 2);
			adapter.setColumnCount(4);
			adapter.setListener(this);
		}

		return adapter;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The reference is kept and matched by identity in actionPerformed.
		selectedPaths = PhotoHelper.getPhotoPaths();
		manager.getPhotoManager().loadPhotos(selectedPaths, true);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object actionPerformed(int actionId, Object... params) {
		switch (actionId) {
		// 刷新上传信息
		case 150732803:
			// Only a reply that carries the collection this fragment passed to loadPhotos is
			// applied. Other replies are still answered with true.
			if (selectedPaths == (Collection<String>) params[1]) {
				UploadInfo originalInfo = (UploadInfo) params[0];
				adapter.updateUploadInfo(originalInfo, (HashMap<String, Integer>) params[2],
						(HashMap<String, FileItem>) params[3]);
				hideProgress();
			}

			return true;

		default:
			return listener.actionPerformed(actionId, params);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// When the manager is already released, unregistering is skipped.
		if (manager != null && !manager.isReleased()) {
			manager.getPhotoManager().removeListener(this);
		}
	}

	private void showProgress() {
		// Calling hideProgress first keeps addView from getting a view that already has a parent.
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
			adapter.suspendLoading();
		}
	}

	@Override
	public boolean handleBack() {
		boolean result = false;
		// Back is used up only while something is checked. The checked photos are then cleared.
		if (adapter.getCheckedCount() > 0) {
			// 关闭操作模式
			CoreManager.getInstance().getActionHub()
					.dispatch(406323215, new Object[0]);
			adapter.clearSelection();

			result = true;
		}

		return result;
	}

	@Override
	public void uploadSelected(String remotePath, boolean keepConst) {
		// Checked items are read once, at the moment of upload, and passed to the task.
		ArrayList<FileItem> list = adapter.getCheckedItems();
		
		new UploadConfirmDialog(
				getActivity(), manager, R.string.upload,
				R.string.continue_to_upload, new PhotoSelectionUploadTask(
						this, list, remotePath, keepConst));
	}

	@Override
	public int getCheckedCount() {
		return adapter.getCheckedCount();
	}

	@Override
	public int getItemCount() {
		return adapter.getItemCount();
	}

	@Override
	public void selectAll() {
		adapter.selectAll();
	}

	@Override
	public void uploadAlbum(Album album) {
	}
}
