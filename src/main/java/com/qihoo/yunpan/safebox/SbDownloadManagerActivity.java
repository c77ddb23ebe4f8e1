/*
 * Lists the files in the app's download directory, newest first, in a pull-to-refresh list where
 * each row opens its file and carries a checkbox. Ticking rows fills the adapter's checked set and
 * runs selectionListener, which shows or hides the multi-select menu through setMenuShown and
 * updates the top bar's count and select-all label. The top bar reports its buttons back through
 * actionPerformed. The bottom bar's delete button removes the ticked files and reloads, and its
 * export button opens a folder picker whose result reaches onActivityResult. initViews must run
 * first, since it creates the adapter and the bottom menu that everything else uses.
 */
package com.qihoo.yunpan.safebox;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.OnRefreshListener;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.config.AppConstants;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.ResultCodes;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.manager.util.SimpleAnimationListener;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpan.phone.activity.DownloadedListActivity;
import com.qihoo.yunpan.phone.widget.MultiMenu;
import com.qihoo.yunpan.phone.widget.biz.MultiTopMenu;
import com.qihoo.yunpan.ui.ImageLoadHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;

public class SbDownloadManagerActivity extends ActivityBase implements OnClickListener, OnItemClickListener,
		ActionListener {
	/**
	 * Listing taken at start-up and on each reload; the list itself shows the adapter's own array.
	 */
	private File[] files;
	PullToRefreshListView pullRefreshList;
	private ListView listView;
	DownloadedAdapter downloadAdapter;
	MultiTopMenu topMenu;
	MultiMenu bottomMenu;

	/**
	 * Runs after every change of selection to keep the menus in step with the checked set. For
	 * example, with 3 of 3 rows ticked the button offers deselect-all, and with 2 of 3 it offers
	 * select-all.
	 */
	private Runnable selectionListener = new Runnable() {

		@Override
		public void run() {
			int size = downloadAdapter.getCheckedSize();
			setMenuShown(size > 0);
			// Null until setMenuShown has shown the menu once; after that the last top bar built
			// is kept even while hidden.
			if (topMenu != null) {
				topMenu.setCountText(size == 0 ? getString(R.string.cloud_file_browser_nums_no) : getString(
						R.string.cloud_file_browser_nums, size));
				topMenu.setButtonText(size == downloadAdapter.getCount() ? R.string.all_no_select
						: R.string.all_select);
			}
		}
	};

	private void initViews() {
		ViewGroup rootLayout = (ViewGroup) findViewById(R.id.rootLayout);

		findViewById(R.id.left_zone).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText(R.string.more_download);
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.downloadList);
		pullRefreshList.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The reload is posted to the list view with a 500 ms delay, so it runs on the UI
				// thread before onRefreshComplete closes the refresh indicator.
				pullRefreshList.postDelayed(new Runnable() {

					@Override
					public void run() {
						reloadFiles();
						pullRefreshList.onRefreshComplete();
					}
				}, 500);
			}
		});
		listView = pullRefreshList.getRefreshableView();
		listView.setEmptyView(findViewById(R.id.empty_view));
		// The same array goes to the adapter here; after a reload the field and the adapter each
		// hold a separate listing.
		files = listDownloadedFiles();
		downloadAdapter = new DownloadedAdapter(files, selectionListener);
		listView.setAdapter(downloadAdapter);
		listView.setOnItemClickListener(this);

		// Added to the root layout once and only toggled afterwards; it starts GONE so that
		// setMenuShown can read its visibility as the shown state.
		bottomMenu = new MultiMenu(this);
		bottomMenu.setVisibility(View.GONE);
		rootLayout.addView(bottomMenu);

	}

	final void setMenuShown(boolean shown) {
		// Nothing to do when the bottom menu's visibility already matches the requested state.
		if (shown && bottomMenu.getVisibility() == View.VISIBLE || !shown && bottomMenu.getVisibility() == View.GONE) {
			return;
		}
		if (shown) {
			// A new top bar is built on each show with this activity as its action listener, so
			// actionPerformed receives its buttons; the delete and export buttons of a freshly
			// inflated bottom bar report to onClick.
			topMenu = new MultiTopMenu(this, this);
			bottomMenu.setTopBar(topMenu);
			View view = View.inflate(this, R.layout.downloaded_bottom_pop, null);

			view.findViewById(R.id.btnExport).setOnClickListener(this);
			view.findViewById(R.id.btnDelete).setOnClickListener(this);

			bottomMenu.setBottomBar(view);
			bottomMenu.show(null);
		} else {
			// Visibility becomes GONE only when the hide animation ends, so until then the menu
			// still counts as shown.
			bottomMenu.hide(new SimpleAnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					bottomMenu.setVisibility(View.GONE);
				}
			});
		}
	}

	private File[] listDownloadedFiles() {
		// listFiles returns null when the directory is missing or cannot be read; an empty array
		// is used instead so the adapter counts 0 rows and the empty view appears.
		File[] files = new File(AppConstants.getDownloadDir()).listFiles();

		if (null == files) {
			files = new File[] {};

		} else {
			// newest first
			Arrays.sort(files, new Comparator<File>() {
				@Override
				public int compare(File file1, File file2) {
					long modified1 = file1.lastModified();
					long modified2 = file2.lastModified();
					// With modified1 = 100 and modified2 = 200 this returns 1, so file1 sorts
					// after the newer file2.
					return modified2 > modified1 ? 1 : (modified2 < modified1 ? -1 : 0);
				}
			});
		}
		return files;
	}

	final void reloadFiles() {
		files = listDownloadedFiles();
		// The checked set is kept across a reload, and File equality compares paths, so a file
		// still present stays ticked; the listener then re-derives the menu state.
		downloadAdapter.setData(listDownloadedFiles());
		selectionListener.run();
	}

	/**
	 * Handles top-menu actions. Handled codes return true; any other code returns
	 * ResultCodes.UNHANDLED.
	 */
	@Override
	public Object actionPerformed(int what, Object... obj) {
		Object retObj = ResultCodes.UNHANDLED;
		switch (what) {
		case 406323216:
			// select all, or deselect all when everything is already selected
			if (downloadAdapter.getCheckedSize() == downloadAdapter.getCount()) {
				downloadAdapter.clearAll();
			} else {
				downloadAdapter.selectAll();
			}
			retObj = true;
			break;
		case 406323215:
			// clear the selection
			downloadAdapter.clearAll();
			retObj = true;
			break;
		default:
			break;
		}

		return retObj;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_zone:
			finish();
			ActivityBase.activityFinishAnimation(this);
			break;
		case R.id.btnDelete:
			// Each file is dropped from the live checked set as it is deleted, so the set ends
			// empty and the listener run by reloadFiles hides the menu. The result of delete is
			// not checked; the reload simply shows what is left on disk.
			for (Iterator<File> it = downloadAdapter.getCheckedFile().iterator(); it.hasNext();) {
				File f = it.next();
				f.delete();
				it.remove();
			}
			reloadFiles();
			break;
		case R.id.btnExport:
			DownloadedListActivity.startExportDir(this);
			break;
		default:
			break;
		}

	}

	/**
	 * As in the downloaded list: the ticked files are copied into the folder picked in
	 * SelectSdcardDirActivity, if it can be written to.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other requests and cancelled results are ignored; the selection is left as it is in
		// every case, including after an export.
		if (requestCode == 604 && resultCode == RESULT_OK) {
			String path = data.getStringExtra("select_cloud_dir");
			if (new File(path).canWrite()) {
				ArrayList<String> paths = new ArrayList<String>();
				for (File f : downloadAdapter.getCheckedFile()) {
					paths.add(f.getAbsolutePath());
				}
				// The ticked files go as absolute paths, and no listener is passed from here.
				CoreManager.getInstance().getDownloadController().exportFiles(path, paths, null);
			} else {
				ViewUtils.showToast(this, R.string.file_save_error);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.downloadmanager);
		initViews();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		File file = (File) parent.getAdapter().getItem(position);
		// Rows also get their own click listener in getView that opens the same file.
		FileTypeUtils.openFile(this, file.getAbsolutePath());
	}

	/**
	 * Backs the list with a File array and the set of ticked files; each change made through the
	 * set's methods or a checkbox runs changeListener so the activity can update its menus.
	 * Selection is keyed by File, whose equality compares paths, not by row position.
	 */
	class DownloadedAdapter extends BaseAdapter {

		private File[] files;
		Runnable changeListener;

		HashSet<File> checkedFiles = new HashSet<File>();

		public DownloadedAdapter(File[] files, Runnable listener) {
			this.files = files;
			this.changeListener = listener;
		}

		public void clearAll() {
			checkedFiles.clear();
			notifyDataSetChanged();
			if (changeListener != null) {
				changeListener.run();
			}
		}

		public HashSet<File> getCheckedFile() {
			// The live set is returned, not a copy; the delete handler empties it through its
			// iterator.
			return checkedFiles;
		}

		public int getCheckedSize() {
			return checkedFiles.size();
		}

		@Override
		public int getCount() {
			return files != null ? files.length : 0;
		}

		@Override
		public File getItem(int position) {
			return files == null ? null : files[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A view is inflated only when no recycled one is passed in; its child views are
			// looked up once and cached in a ViewHolder tag.
			if (convertView == null) {
				convertView = View.inflate(SbDownloadManagerActivity.this, R.layout.sb_download_list_item, null);

				holder = new ViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.status = (TextView) convertView.findViewById(R.id.status);
				holder.check = (CheckBox) convertView.findViewById(R.id.check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final File item = getItem(position);
			String name = item.getName();
			holder.name.setText(name);
			if (FileTypeUtils.getCategory(name) == FileTypeUtils.CATEGORY_IMAGE) {
				// The placeholder replaces any image left from the row's previous item before
				// displayLocalFile is given this file's path.
				holder.icon.setImageResource(R.drawable.img_default);

				ImageLoadHelper.displayLocalFile(holder.icon, item.getAbsolutePath());
			} else {

				String extType = FileTypeUtils.getExtension(item.getAbsolutePath());
				int iconId = FileTypeUtils.getIconResId(extType);
				holder.icon.setImageResource(iconId);
			}
			holder.status.setText(FileTypeUtils.formatSize(item.length()));
			// detach the listener of a recycled row so it does not touch the previous item
			holder.check.setOnCheckedChangeListener(null);
			holder.check.setChecked(checkedFiles.contains(item));
			holder.check.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// A tick updates only the set and the menus, not the adapter, so other rows
					// are not redrawn.
					if (isChecked) {
						checkedFiles.add(item);
					} else {
						checkedFiles.remove(item);
					}
					if (changeListener != null) {
						changeListener.run();
					}

				}
			});
			// A new listener capturing this position's File is set on every bind, so a recycled
			// view never opens the previous item.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					FileTypeUtils.openFile(v.getContext(), item.getAbsolutePath());
				}
			});

			return convertView;
		}

		public boolean remove(File object) {
			// Unlike clearAll and selectAll this does not call notifyDataSetChanged, so a visible
			// checkbox keeps its state until its row is bound again.
			boolean rst = checkedFiles.remove(object);
			if (changeListener != null) {
				changeListener.run();
			}
			return rst;
		}

		public void selectAll() {
			// Adding a file that is already ticked leaves the HashSet unchanged.
			for (File f : files) {
				checkedFiles.add(f);
			}
			notifyDataSetChanged();
			if (changeListener != null) {
				changeListener.run();
			}
		}

		public void setData(File[] listDownloadedFiles) {
			// Only the array is replaced; the checked set keeps its entries.
			files = listDownloadedFiles;
			notifyDataSetChanged();
		}

	}

	static class ViewHolder {
		ImageView icon;
		TextView name;
		TextView status;
		CheckBox check;
	}

}
