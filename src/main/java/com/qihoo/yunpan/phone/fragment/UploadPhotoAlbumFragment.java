/*
 * Shows local photos in a four-column grid so the user can pick and upload them, and passes any
 * event it does not handle to the listener given to the constructor. Attaching registers the
 * fragment with the shared photo manager, and onViewCreated asks that manager to load the helper's
 * photo paths. When the manager answers for that same path list, the adapter gets the upload data
 * and the progress view is removed. The listener is unregistered in onDestroy unless the manager
 * has already been released. Both upload actions wrap their work in a task and hand it to a
 * confirmation dialog.
 */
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

public class UploadPhotoAlbumFragment extends UploadFragmentBase {

	public static String TAG = "UploadPhotoFragment1";
	public static final int UPLOAD_REQUEST_CODE = 1009;
	
	private View rootView;
	CoreManager manager ;
	PhotoGridAdapter adapter;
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
	public UploadPhotoAlbumFragment(ActionListener listener) {
		this.listener = listener;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The manager must be set here, because onViewCreated and both upload actions use it later
		// without a null check.
		manager = CoreManager.getInstance();
		manager.getPhotoManager().addListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The root view is kept across view recreation, so it is detached from its old parent
		// before being returned. Android throws if a view that already has a parent is added
		// again.
		if (rootView != null) {
			ViewParent parent = rootView.getParent();
			if (parent != null) {
				((ViewGroup) rootView.getParent()).removeView(rootView);
			}
			return rootView;
		}

		// Saved because showProgress and hideProgress add and remove the spinner in this
		// container, not inside rootView.
		this.container = container;

		rootView = inflater
				.inflate(R.layout.upload_photo_camera, container, false);

		// Inflated with no root, so the spinner has no parent until showProgress adds it.
		progressView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.progress_bar, null);
		showProgress();

		gridView = (MultiColumnsListview) rootView.findViewById(R.id.photo_grid_view);

		gridView.setAdapter(getAdapter());
		// The getAdapter call on the line above makes sure the adapter field is set here.
		adapter.setGridView(gridView);

		return rootView;
	}
	
	public PhotoGridAdapter getAdapter(){

		if(adapter == null){
			adapter = new PhotoGridAdapter(getActivity(), false);

			// For example, density 2.0 gives a spacing of 12 px and 6 px on each side. The cast
			// truncates, so density 1.5 gives 9 and then 4 px on each side.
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

		// The list is kept so that actionPerformed can recognise the answer to this exact request.
		selectedPaths = PhotoHelper.getPhotoPaths();
		manager.getPhotoManager().loadPhotos(selectedPaths, true);
	}

	@Override
	public Object actionPerformed(int actionId, Object... params) {
		switch (actionId) {
		// 刷新上传信息
		case 150732803: {
			Collection<String> paths = (Collection<String>) params[1];

			// This compares references, not contents. Results of loads that other callers started
			// on the shared manager are ignored, but they still return true and are not forwarded.
			if (selectedPaths == paths) {
				UploadInfo originalInfo = (UploadInfo) params[0];
				adapter.updateUploadInfo(originalInfo,
						(HashMap<String, Integer>) params[2],
						(HashMap<String, FileItem>) params[3]);
				
				hideProgress();
			}

			return true;
		}
		}

		// Every other action id goes to the listener from the constructor.
		return listener.actionPerformed(actionId, params);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Skipped when the manager has already been released.
		if (manager != null && !manager.isReleased()) {
			manager.getPhotoManager().removeListener(this);
		}
	}

	private void showProgress(){
		// Removing the spinner first stops it being added twice when it is already showing.
		hideProgress();
		if(progressView != null)
			container.addView(progressView);
	}
	
	private void hideProgress(){
		// The parent check makes a second call, or a call before the spinner is added, do nothing.
		if(progressView != null && progressView.getParent() != null)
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
		// The back press is only consumed when it clears an existing selection. Otherwise the
		// caller handles it.
		if (adapter.getCheckedCount() > 0) {
			adapter.clearSelection();

			return true;
		} else {
			return false;
		}
	}

	@Override
	public void uploadSelected(String dir, boolean isCurrentDir) {

		// The checked items are copied out now, before the dialog is shown, so the task uploads
		// what was selected at this moment.
		ArrayList<FileItem> list = adapter.getCheckedItems();

		new UploadConfirmDialog(
				getActivity(), manager, R.string.upload,
				R.string.continue_to_upload, new AlbumSelectionUploadTask(
						this, list, dir, isCurrentDir));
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

		new UploadConfirmDialog(
				getActivity(), manager, R.string.upload,
				R.string.continue_to_upload, new AlbumItemUploadTask(this,
						album));
	}
}
