/*
 * Shows transfer tasks grouped under path headers by wrapping a FileListAdapter, which owns the
 * task list, and taking most ListAdapter answers from it. updateSections walks the tasks to build
 * section titles and per-section item counts, and an AlphabetSectionIndexer built from these
 * answers section lookups. AdapterDataObserver reruns this whenever the wrapped adapter reports a
 * change. getView binds each row by task type, setting the status icon and text, the click
 * listeners and a thumbnail from AsyncImageLoader. Scroll callbacks pause that loader while the
 * list moves, resume it for the visible rows when idle, and keep the pinned header in step through
 * bindView.
 */
package com.qihoo.yunpan.group.adapter;

import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.YunActivity;
import com.qihoo.yunpan.adapter.AlphabetSectionIndexer;
import com.qihoo.yunpan.adapter.TaskType;
import com.qihoo.yunpan.adapter.TransferTask;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.group.trans.GTransferActivity;
import com.qihoo.yunpan.image.AsyncImageLoader;
import com.qihoo.yunpan.log.LogUtils;
import com.qihoo.yunpan.util.ErrorMessages;
import com.qihoo.yunpan.util.FileUtils;
import com.qihoo.yunpan.util.NetworkUtil;
import com.qihoo.yunpan.view.ItemViewCallback;
import com.qihoo.yunpan.view.PinnedHeaderListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One object serves as list adapter, scroll listener, item click listener, section indexer and
 * pinned-header callback. All of these roles read the same wrapped list, section arrays and
 * indexer.
 */
public final class TransferListAdapter implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, ListAdapter, SectionIndexer,
		ItemViewCallback {
	private LayoutInflater inflater;

	/**
	 * Created in the constructor from the activity's app. getView asks it for thumbnails by row
	 * position, and the scroll callbacks pause and resume it.
	 */
	public AsyncImageLoader imageLoader;

	/**
	 * Package-private because ShareClickListener and TaskActionListener reach the app and the
	 * download fragment through it. The constructor casts the given activity to this type.
	 */
	GTransferActivity activity;

	/**
	 * Read only by loadVisibleThumbnails, for the visible positions and the item count.
	 */
	private ListView listView;

	// Wrapped adapter holding the task list
	private final FileListAdapter transferAdapter;

	// Item listeners
	private AdapterView.OnItemClickListener itemClickListener;

	// Contents structure
	int sectionCount = 0;
	/**
	 * Holds one title per run of consecutive tasks that share a path, in list order. It is
	 * package-private so AdapterDataObserver can trigger its rebuild and pass it to a new indexer.
	 */
	String[] sections;
	/**
	 * Runs parallel to sections and holds each section's item count, as traced in updateSections.
	 * It is handed to AlphabetSectionIndexer together with sections.
	 */
	int[] sectionPositions;

	// View types
	private int viewTypeCount;

	private final Map<String, View> headerViewCache = new HashMap<>();

	/**
	 * Registered on the wrapped adapter in the constructor. Field initializers run before the
	 * constructor body, so the observer already exists at that point.
	 */
	private final DataSetObserver dataObserver = new AdapterDataObserver(
				this);

	/**
	 * One instance is enough for every row because TaskActionListener finds the row's task through
	 * the view tag set in getView rather than holding a task itself.
	 */
	private View.OnClickListener rowClickListener = new TaskActionListener(this);

	// Section indexer
	AlphabetSectionIndexer sectionIndexer;

	/**
	 * Keeps the text after the last slash, so "dir/sub/a.jpg" gives "a.jpg". A name with no slash
	 * is returned unchanged.
	 */
	private static String getFileName(String str)
	{
		int pos = str.lastIndexOf("/");
		if (pos != -1)
		{
			str = str.substring(pos + 1);
		}

		return str;
	}

	/**
	 * Takes the text after the last dot as the extension and asks FileUtils for the matching icon
	 * resource. For example, "a.tar.gz" gives "gz", while "README" and "file." both give an empty
	 * extension.
	 */
	private static int getIconResId(String name)
	{
		int pos = name.lastIndexOf(".");
		String ext;
		if (pos == -1)
		{
			ext = "";
		}
		else
		{
			ext = name.substring(pos + 1);
		}

		return FileUtils.getFileIconRes(ext);
	}

	/**
	 * Creates the adapter for the transfer list.
	 * 
	 * @param activity
	 *            The hosting activity, must be a GTransferActivity.
	 * @param contents
	 *            The transfer tasks to show.
	 * @param listView
	 *            The list view showing this adapter.
	 */
	public TransferListAdapter(YunActivity activity,
			List<TransferTask> contents, ListView listView) {
		inflater = LayoutInflater.from(activity);
		// Throws ClassCastException for any other YunActivity. The field must have this type
		// because the listeners use its app and its download fragment.
		this.activity = (GTransferActivity) activity;
		this.listView = listView;
		this.imageLoader = new AsyncImageLoader(this.activity.app);

		// The wrapped adapter must exist before updateSections runs, since that method reads its
		// count and items. Registering dataObserver makes every later change notification from it
		// rebuild the sections and the indexer.
		transferAdapter = new FileListAdapter(this, this.activity, contents);
		transferAdapter.registerDataSetObserver(dataObserver);
		// sectionCount is still 0 from its initializer at this point, which the counting pass of
		// updateSections requires.
		updateSections();
		sectionIndexer = new AlphabetSectionIndexer(sections, sectionPositions);
	}

	/**
	 * Sets the listener that will be notified when an item in the list is
	 * clicked.
	 * 
	 * @param listener
	 *            The listener that will be notified.
	 */
	private void setItemClickListener(
			AdapterView.OnItemClickListener listener) {
		itemClickListener = listener;
	}

	@Override
	public final boolean areAllItemsEnabled() {
		return transferAdapter.areAllItemsEnabled();
	}

	/**
	 * getCount and getItem are synchronized like updateSections, so reads through them cannot
	 * interleave with a section rebuild holding this adapter's monitor.
	 */
	@Override
	public final synchronized int getCount() {
		return transferAdapter.getCount();
	}

	@Override
	public final synchronized Object getItem(int position) {
		return transferAdapter.getItem(position);
	}

	@Override
	public final long getItemId(int position) {
		return transferAdapter.getItemId(position);
	}

	@Override
	public final int getItemViewType(int position) {
		return transferAdapter.getItemViewType(position);
	}

	// Cache
	private synchronized void cacheHeaderView(String header, View view) {
		if (headerViewCache.containsKey(view)) {
			headerViewCache.remove(view);
		}
		headerViewCache.put(header, view);
	}

	/**
	 * Both lookups return -1 while no indexer exists. getViewType treats a -1 next-section
	 * position as "no following section".
	 */
	@Override
	public final int getPositionForSection(int section) {
		return sectionIndexer == null ? -1 : sectionIndexer
				.getPositionForSection(section);
	}

	@Override
	public final int getSectionForPosition(int position) {
		return sectionIndexer == null ? -1 : sectionIndexer
				.getSectionForPosition(position);
	}

	// Section indexer / SectionIndexer interface
	@Override
	public final Object[] getSections() {
		// Never returns null. Without an indexer it returns a one-element array holding an empty
		// string.
		return sectionIndexer == null ? new String[] { "" } : sectionIndexer
				.getSections();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		FileViewHolder holder;
		// A new row inflates the layout and caches its child views in a FileViewHolder stored as
		// the row's tag, and a recycled row reuses that holder. Because rows are recycled, each
		// type branch below has to reset the visibility, text and listeners it relies on.
		if (convertView == null) {
			holder = new FileViewHolder(this);
			convertView = inflater.inflate(R.layout.upload_list_item, null);
			holder.topLayout = (RelativeLayout) convertView
					.findViewById(R.id.header_parent);
			holder.nameLayout = (RelativeLayout) convertView
					.findViewById(R.id.itemLayout);
			// Tagging nameLayout with the holder lets the shared rowClickListener get from the
			// clicked view back to this row's task.
			holder.nameLayout.setTag(holder);
			holder.titleText = (TextView) convertView.findViewById(R.id.header);
			holder.subtitleText = (TextView) convertView
					.findViewById(R.id.fileName);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.uploadProgressBar);
			holder.detailText = (TextView) convertView
					.findViewById(R.id.uploadStatus);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.icon);
			holder.badgeLayout = (RelativeLayout) convertView
					.findViewById(R.id.upload_video);
			holder.iconImage = (ImageView) convertView
					.findViewById(R.id.upload_control);
			holder.arrowImage = (ImageView) convertView
					.findViewById(R.id.iv_checkbox);

			convertView.setTag(holder);
		} else {
			holder = (FileViewHolder) convertView.getTag();
		}
		
		// A position outside the wrapped list, or a null task, returns the row without binding
		// anything, so it keeps what it last showed.
		if (transferAdapter != null && transferAdapter.items != null) {
			if (position >= 0 && position < transferAdapter.items.size()){
				TransferTask item = transferAdapter.items.get(position);
				if (item != null) {
					// Only the first item of a section shows the header
					if (getPositionForSection(getSectionForPosition(position)) == position) {
						holder.topLayout.setVisibility(View.VISIBLE);
					} else {
						holder.topLayout.setVisibility(View.GONE);
					}

					// Uploading rows first reset the name, the extension icon, progress, the
					// control and arrow icons and both listeners, and then let the status below
					// choose the final icon and text.
					if(item.type == TaskType.UploadingTask){
						holder.file = item;
						holder.titleText.setText(item.path);
						String fileName = getFileName(item.uploadTask.remoteFileName);
						holder.subtitleText.setText(fileName);
						holder.thumbnail.setImageResource(getIconResId(fileName));
						holder.thumbnail.setBackgroundDrawable(null);
						holder.progressBar.setTag(item.uploadTask.remoteFileName);
						holder.progressBar.setProgress(item.uploadTask.progress);
						holder.iconImage.setVisibility(View.VISIBLE);
						holder.iconImage.setImageResource(R.drawable.waiting);
						holder.arrowImage.setVisibility(View.VISIBLE);
						// A new ShareClickListener is made on every bind and captures this row's
						// task, so a recycled arrow never acts on the task it showed before.
						holder.arrowImage.setOnClickListener(new ShareClickListener(this, item));
						holder.nameLayout.setOnClickListener(rowClickListener);
						
						// Status 2 shows the pause icon and text. Statuses 3, 4 and 5 show the
						// fail icon with text chosen per status, and 5 takes its text from
						// ErrorMessages for a fixed code. Any other status shows waiting text at
						// progress 0, and the progress bar once progress is above 0.
						if (item.uploadTask.status == 2) {
							holder.iconImage.setImageResource(R.drawable.pause);
							holder.progressBar.setVisibility(View.GONE);
							holder.detailText.setVisibility(View.VISIBLE);
							holder.detailText.setText(R.string.upload_pause);
						} else if (item.uploadTask.status == 4
								|| item.uploadTask.status == 3
								|| item.uploadTask.status == 5) {
							holder.progressBar.setVisibility(View.GONE);
							holder.detailText.setVisibility(View.VISIBLE);
							if (item.uploadTask.status != 2) {
								holder.iconImage.setImageResource(R.drawable.fail);
								if (item.uploadTask.status == 4) {
									holder.detailText
											.setText(R.string.upload_nospace_error);
								} else if (item.uploadTask.status == 5) {
									holder.detailText.setText(ErrorMessages
											.getMessageForCode("3027"));
								} else {
									holder.detailText
											.setText(R.string.p2_upload_error);
								}
							}
						} else {
							if (item.uploadTask.progress == 0) {
								holder.iconImage.setImageResource(R.drawable.waiting);
								holder.progressBar.setVisibility(View.GONE);
								holder.detailText.setVisibility(View.VISIBLE);
								// When AppConfig.wifiOnly is set and Wi-Fi is not connected, the
								// waiting row shows upload_only_wifi_ready instead of
								// upload_ready.
								if (AppConfig.wifiOnly && !NetworkUtil.isWifiConnected()) {
									holder.detailText
											.setText(R.string.upload_only_wifi_ready);
								} else {
									holder.detailText.setText(R.string.upload_ready);
								}
							} else {
								holder.iconImage.setImageResource(R.drawable.start);
								holder.progressBar.setVisibility(View.VISIBLE);
								holder.detailText.setVisibility(View.GONE);
							}
						}
						// Upload thumbnails are requested by the local file name, together with
						// the row position. A non-null return is shown at once. The callback
						// object is given the holder and the extension.
						String type = FileUtils.getFileExtension(item.uploadTask.remoteFileName);
						String localFileName = item.uploadTask.localFileName;
						Drawable cachedImage = imageLoader.loadDrawableByUrl(
								position, localFileName, new ThumbnailCallback(this, holder, type));
						// When a drawable is returned, the thumbnail gets the upload_item
						// background, and the badge appears only for extensions in
						// FileUtils.videoTypes. When none is returned, the badge is hidden and the
						// extension icon set above stays.
						if (cachedImage != null) {
							holder.thumbnail.setImageDrawable(cachedImage);
							holder.thumbnail.setBackgroundResource(R.drawable.upload_item);
							if (type != null && FileUtils.matchesExtension(FileUtils.videoTypes, type)) {
								holder.badgeLayout.setVisibility(View.VISIBLE);
							} else {
								holder.badgeLayout.setVisibility(View.GONE);
							}
						} else {
							holder.badgeLayout.setVisibility(View.GONE);
						}
						
					}else if(item.type == TaskType.UploadHistory){
						holder.file = item;
						holder.titleText.setText(item.path);
						String fileName = getFileName(item.uploadTask.remoteFileName);
						holder.subtitleText.setText(fileName);
						holder.thumbnail.setImageResource(getIconResId(fileName));
						holder.thumbnail.setBackgroundDrawable(null);
						holder.progressBar.setTag(item.uploadTask.remoteFileName);
						holder.progressBar.setVisibility(View.GONE);
						holder.iconImage.setVisibility(View.GONE);
						holder.arrowImage.setVisibility(View.GONE);
						holder.detailText.setVisibility(View.VISIBLE);
						holder.detailText.setText(activity
								.getString(R.string.history_upload_to)
								+ activity
										.getString(R.string.cloud_root_path_display_name)
								+ FileUtils.getParentPath(item.uploadTask.fullpath));

						// History thumbnails are requested by the task's thumb value rather than
						// the local file, with ThumbnailCallbackC as the callback.
						String type = FileUtils.getFileExtension(item.uploadTask.remoteFileName);
						String thumb = item.uploadTask.thumb;

						Drawable cachedImage = this.imageLoader.loadDrawableByUrl(
								position, thumb, new ThumbnailCallbackC(this, holder,
										type));

						if (cachedImage != null) {
							holder.thumbnail.setImageDrawable(cachedImage);
							holder.thumbnail.setBackgroundResource(R.drawable.upload_item);
							if (type != null && FileUtils.matchesExtension(FileUtils.videoTypes, type)) {
								holder.badgeLayout.setVisibility(View.VISIBLE);
							} else {
								holder.badgeLayout.setVisibility(View.GONE);
							}
						} else {
							holder.badgeLayout.setVisibility(View.GONE);
						}
					}else if(item.type == TaskType.DownloadingTask){
						holder.file = item;
						holder.titleText.setText(item.path);
						String fileName = getFileName(item.downloadTask.remoteFileName);
						holder.subtitleText.setText(fileName);
						holder.thumbnail.setImageResource(getIconResId(fileName));
						holder.thumbnail.setBackgroundDrawable(null);
						holder.progressBar.setTag(item.downloadTask.remoteFileName);
						holder.progressBar.setProgress(item.downloadTask.progress);
						holder.iconImage.setVisibility(View.VISIBLE);
						holder.iconImage.setImageResource(R.drawable.waiting);
						holder.arrowImage.setVisibility(View.VISIBLE);
						holder.arrowImage.setOnClickListener(new FileDeleteListener(this, item));
						holder.nameLayout.setOnClickListener(rowClickListener);
						
						// For downloads, status 4 shows the pause icon and text and status 5 shows
						// the fail icon with p2_download_error. Uploads differ here, since status
						// 2 pauses them. Every other status follows the same waiting-or-progress
						// rule as uploads.
						if (item.downloadTask.status == 4) {
							holder.iconImage.setImageResource(R.drawable.pause);
							holder.progressBar.setVisibility(View.GONE);
							holder.detailText.setVisibility(View.VISIBLE);
							holder.detailText.setText(R.string.download_pause);
						} else if (item.downloadTask.status == 5) {
							holder.progressBar.setVisibility(View.GONE);
							holder.detailText.setVisibility(View.VISIBLE);
							if (item.downloadTask.status != 4) {
								holder.iconImage.setImageResource(R.drawable.fail);
								holder.detailText.setText(R.string.p2_download_error);
							}
						} else {
							if (item.downloadTask.progress == 0) {
								holder.iconImage.setImageResource(R.drawable.waiting);
								holder.progressBar.setVisibility(View.GONE);
								holder.detailText.setVisibility(View.VISIBLE);
								if (AppConfig.wifiOnly && !NetworkUtil.isWifiConnected()) {
									holder.detailText
											.setText(R.string.download_ready);
								} else {
									holder.detailText.setText(R.string.download_ready);
								}
							} else {
								holder.iconImage.setImageResource(R.drawable.downloading);
								holder.progressBar.setVisibility(View.VISIBLE);
								holder.detailText.setVisibility(View.GONE);
							}
						}
						String type = FileUtils.getFileExtension(item.downloadTask.remoteFileName);
						String thumb = item.downloadTask.thumb;
						// Download thumbnails come from the task's thumb value through
						// ThumbnailCallbackB. They use the same badge rule as the other row types.
						Drawable cachedImage = this.imageLoader.loadDrawableByUrl(
								position, thumb, new ThumbnailCallbackB(this, holder, type));
						if (cachedImage != null) {
							holder.thumbnail.setImageDrawable(cachedImage);
							holder.thumbnail.setBackgroundResource(R.drawable.upload_item);
							if (type != null && FileUtils.matchesExtension(FileUtils.videoTypes, type)) {
								holder.badgeLayout.setVisibility(View.VISIBLE);
							} else {
								holder.badgeLayout.setVisibility(View.GONE);
							}
						} else {
							holder.badgeLayout.setVisibility(View.GONE);
						}
						
					}
				}
			}
		}
		
		return convertView;
	}

	@Override
	public final int getViewTypeCount() {
		// Set by updateSections to one more than the wrapped adapter's view type count. The
		// constructor runs updateSections, so the list view never reads the initial 0.
		return viewTypeCount;
	}

	@Override
	public final boolean hasStableIds() {
		return transferAdapter.hasStableIds();
	}

	@Override
	public final boolean isEmpty() {
		return transferAdapter.isEmpty();
	}

	@Override
	public final boolean isEnabled(int position) {
		return transferAdapter.isEnabled(position);
	}

	// Item listeners
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Forwards the click only when itemClickListener is set. toInteger boxes the position, and
		// it is unboxed back to int for the call.
		if (itemClickListener != null) {
			itemClickListener.onItemClick(parent, view,
					toInteger(position), id);
		}
	}

	private static Integer toInteger(int position) {
		return position;
	}

	private static void setHeaderText(String text, View header) {
		((TextView) header.findViewById(R.id.header))
				.setText(text);
	};

	/**
	 * Makes two passes over the wrapped list. The first pass adds the number of path runs to
	 * sectionCount and never clears it, so callers must zero it first: AdapterDataObserver does
	 * this, and the constructor relies on the initial 0. The second pass sizes the arrays from
	 * that count and fills the titles and per-section counts. Both passes split sections with
	 * isSameString, so the second pass fills exactly sectionCount slots. For example, paths A, B,
	 * B, C give sections {A, B, C} and sectionPositions {1, 2, 1}.
	 */
	final synchronized void updateSections() {
		String lastAdded = null;
		viewTypeCount = transferAdapter.getViewTypeCount() + 1;

		// Count the sections, then record the name and position data of each
		final int count = transferAdapter.getCount();
		String lastSectionPath = null;

		TransferTask item;
		for (int i = 0; i < count; i++) {
			item = transferAdapter.getItem(i);

			// An item opens a section only when its path differs from the previous item's path. A
			// path that returns after a different one therefore starts a new section, so A, B, A
			// gives three sections.
			if (!isSameString(lastAdded, item.path)) {
				sectionCount++;
				lastAdded = item.path;
			}
		}

		sections = new String[sectionCount];
		sectionPositions = new int[sectionCount];

		int count1 = transferAdapter.getCount();

		int section = 0;
		String currentPath;

		int itemCount = 0;

		for (int i = 0; i < count1; i++) {
			itemCount++;

			currentPath = transferAdapter.items.get(i).path;

			if (!isSameString(lastSectionPath, currentPath)) {
				lastSectionPath = currentPath;

				sections[section] = lastSectionPath;

				// sectionPositions[k-1] is written when section k begins, and the last entry after
				// the loop, so each entry holds its section's item count. For example, paths A, A,
				// B give sections {A, B} and sectionPositions {2, 1}.
				if (section == 1) {
					// Section 0's count is one less because itemCount was not reset after item 0,
					// so it already includes the item that opens section 1. Later counts start
					// from 0 at their own opening item, so counting the next opening item balances
					// out. In A, B, B, C, itemCount is 2 at B, giving 1 for A.
					sectionPositions[0] = itemCount - 1;
				} else if (section != 0) {
					sectionPositions[section - 1] = itemCount;
				}

				section++;

				// Skipping the reset for item 0 leaves itemCount at 1. This is why section 0 and
				// the single-section case get their own arithmetic.
				if (i != 0) {
					itemCount = 0;
				}
			} else if (i == count1 - 1) {
				sectionPositions[section - 1] = itemCount + 1;
			}
		}

		// The last section's count is written after the loop. itemCount was reset at that
		// section's opening item, hence the added 1, unless there is only one section, where
		// itemCount was never reset and already equals the total. A, B, B, C ends with itemCount
		// 0, giving 1, and A, A ends with 2. An empty list leaves section at 0 and both arrays
		// empty.
		if (section > 0) {
			sectionPositions[section - 1] = section == 1 ? itemCount : itemCount + 1;
		}
	};

	private void fillSections() {
		sections = new String[sectionCount];
		sectionPositions = new int[sectionCount];

		int count = transferAdapter.getCount();

		int section = 0;
		String lastSectionPath = null;
		String currentPath;

		int itemCount = 0;

		for (int i = 0; i < count; i++) {
			itemCount++;

			currentPath = transferAdapter.items.get(i).path;

			if (!isSameString(lastSectionPath, currentPath)) {
				lastSectionPath = currentPath;

				sections[section] = lastSectionPath;

				if (section == 1) {
					sectionPositions[0] = itemCount - 1;
				} else if (section != 0) {
					sectionPositions[section - 1] = itemCount;
				}

				section++;

				if (i != 0) {
					itemCount = 0;
				}
			} else if (i == count - 1) {
				sectionPositions[section - 1] = itemCount + 1;
			}
		}

		if (section > 0) {
			sectionPositions[section - 1] = section == 1 ? itemCount : itemCount + 1;
		}
	}

	/**
	 * Equality that tolerates null: null equals only null. As a result, tasks with a null path at
	 * the start of the list open no section in either pass.
	 */
	private static boolean isSameString(String str1, String str2) {
		if (str1 == null) {
			return str2 == null;
		} else {
			return str1.equals(str2);
		}
	}

	private static int decrement(int section) {
		return section - 1;
	}

	private synchronized View getCurrentView() {
		return this.currentView;
	}

	private synchronized String getPlaceholderText() {
		return null;
	}

	private static void doNothing() {
	}

	private View currentView;

	private void bindUploadingTask(int position, FileViewHolder holder, TransferTask item) {
		holder.file = item;
		holder.titleText.setText(item.path);
		String fileName = getFileName(item.uploadTask.remoteFileName);
		holder.subtitleText.setText(fileName);
		holder.thumbnail.setImageResource(getIconResId(fileName));
		holder.thumbnail.setBackgroundDrawable(null);
		holder.progressBar.setTag(item.uploadTask.remoteFileName);
		holder.progressBar.setProgress(item.uploadTask.progress);
		holder.iconImage.setVisibility(View.VISIBLE);
		holder.iconImage.setImageResource(R.drawable.waiting);
		holder.arrowImage.setVisibility(View.VISIBLE);
		holder.arrowImage.setOnClickListener(new ShareClickListener(this, item));
		holder.nameLayout.setOnClickListener(rowClickListener);

		if (item.uploadTask.status == 2) {
			holder.iconImage.setImageResource(R.drawable.pause);
			holder.progressBar.setVisibility(View.GONE);
			holder.detailText.setVisibility(View.VISIBLE);
			holder.detailText.setText(R.string.upload_pause);
		} else if (item.uploadTask.status == 4
				|| item.uploadTask.status == 3
				|| item.uploadTask.status == 5) {
			holder.progressBar.setVisibility(View.GONE);
			holder.detailText.setVisibility(View.VISIBLE);
			if (item.uploadTask.status != 2) {
				holder.iconImage.setImageResource(R.drawable.fail);
				if (item.uploadTask.status == 4) {
					holder.detailText
							.setText(R.string.upload_nospace_error);
				} else if (item.uploadTask.status == 5) {
					holder.detailText.setText(ErrorMessages
							.getMessageForCode("3027"));
				} else {
					holder.detailText
							.setText(R.string.p2_upload_error);
				}
			}
		} else {
			if (item.uploadTask.progress == 0) {
				holder.iconImage.setImageResource(R.drawable.waiting);
				holder.progressBar.setVisibility(View.GONE);
				holder.detailText.setVisibility(View.VISIBLE);
				if (AppConfig.wifiOnly && !NetworkUtil.isWifiConnected()) {
					holder.detailText
							.setText(R.string.upload_only_wifi_ready);
				} else {
					holder.detailText.setText(R.string.upload_ready);
				}
			} else {
				holder.iconImage.setImageResource(R.drawable.start);
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.detailText.setVisibility(View.GONE);
			}
		}
		String type = FileUtils.getFileExtension(item.uploadTask.remoteFileName);
		String localFileName = item.uploadTask.localFileName;
		Drawable cachedImage = imageLoader.loadDrawableByUrl(
				position, localFileName, new ThumbnailCallback(
						this, holder, type));
		if (cachedImage != null) {
			holder.thumbnail.setImageDrawable(cachedImage);
			holder.thumbnail.setBackgroundResource(R.drawable.upload_item);
			if (type != null && FileUtils.matchesExtension(FileUtils.videoTypes, type)) {
				holder.badgeLayout.setVisibility(View.VISIBLE);
			} else {
				holder.badgeLayout.setVisibility(View.GONE);
			}
		} else {
			holder.badgeLayout.setVisibility(View.GONE);
		}
	}

	private void bindDownloadingTask(int position, FileViewHolder holder, TransferTask item) {
		holder.file = item;
		holder.titleText.setText(item.path);
		String fileName = getFileName(item.downloadTask.remoteFileName);
		holder.subtitleText.setText(fileName);
		holder.thumbnail.setImageResource(getIconResId(fileName));
		holder.thumbnail.setBackgroundDrawable(null);
		holder.progressBar.setTag(item.downloadTask.remoteFileName);
		holder.progressBar.setProgress(item.downloadTask.progress);
		holder.iconImage.setVisibility(View.VISIBLE);
		holder.iconImage.setImageResource(R.drawable.waiting);
		holder.arrowImage.setVisibility(View.VISIBLE);
		holder.arrowImage.setOnClickListener(new FileDeleteListener(this, item));
		holder.nameLayout.setOnClickListener(rowClickListener);

		if (item.downloadTask.status == 4) {
			holder.iconImage.setImageResource(R.drawable.pause);
			holder.progressBar.setVisibility(View.GONE);
			holder.detailText.setVisibility(View.VISIBLE);
			holder.detailText.setText(R.string.download_pause);
		} else if (item.downloadTask.status == 5) {
			holder.progressBar.setVisibility(View.GONE);
			holder.detailText.setVisibility(View.VISIBLE);
			if (item.downloadTask.status != 4) {
				holder.iconImage.setImageResource(R.drawable.fail);
				holder.detailText.setText(R.string.p2_download_error);
			}
		} else {
			if (item.downloadTask.progress == 0) {
				holder.iconImage.setImageResource(R.drawable.waiting);
				holder.progressBar.setVisibility(View.GONE);
				holder.detailText.setVisibility(View.VISIBLE);
				if (AppConfig.wifiOnly && !NetworkUtil.isWifiConnected()) {
					holder.detailText
							.setText(R.string.download_ready);
				} else {
					holder.detailText.setText(R.string.download_ready);
				}
			} else {
				holder.iconImage.setImageResource(R.drawable.downloading);
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.detailText.setVisibility(View.GONE);
			}
		}
		String type = FileUtils.getFileExtension(item.downloadTask.remoteFileName);
		String thumb = item.downloadTask.thumb;
		Drawable cachedImage = this.imageLoader.loadDrawableByUrl(
				position, thumb, new ThumbnailCallbackB(this, holder, type));
		if (cachedImage != null) {
			holder.thumbnail.setImageDrawable(cachedImage);
			holder.thumbnail.setBackgroundResource(R.drawable.upload_item);
			if (type != null && FileUtils.matchesExtension(FileUtils.videoTypes, type)) {
				holder.badgeLayout.setVisibility(View.VISIBLE);
			} else {
				holder.badgeLayout.setVisibility(View.GONE);
			}
		} else {
			holder.badgeLayout.setVisibility(View.GONE);
		}
	}

	private void bindUploadHistory(int position, FileViewHolder holder, TransferTask item) {
		holder.file = item;
		holder.titleText.setText(item.path);
		String fileName = getFileName(item.uploadTask.remoteFileName);
		holder.subtitleText.setText(fileName);
		holder.thumbnail.setImageResource(getIconResId(fileName));
		holder.thumbnail.setBackgroundDrawable(null);
		holder.progressBar.setTag(item.uploadTask.remoteFileName);
		holder.progressBar.setVisibility(View.GONE);
		holder.iconImage.setVisibility(View.GONE);
		holder.arrowImage.setVisibility(View.GONE);
		holder.detailText.setVisibility(View.VISIBLE);

		holder.detailText.setText(activity
				.getString(R.string.history_upload_to)
				+ activity
						.getString(R.string.cloud_root_path_display_name)
				+ FileUtils.getParentPath(item.uploadTask.fullpath));
		String type = FileUtils.getFileExtension(item.uploadTask.remoteFileName);
		String thumb = item.uploadTask.thumb;

		Drawable cachedImage = this.imageLoader.loadDrawableByUrl(
				position, thumb, new ThumbnailCallbackC(this, holder,
						type));

		if (cachedImage != null) {
			holder.thumbnail.setImageDrawable(cachedImage);
			holder.thumbnail.setBackgroundResource(R.drawable.upload_item);
			if (type != null && FileUtils.matchesExtension(FileUtils.videoTypes, type)) {
				holder.badgeLayout.setVisibility(View.VISIBLE);
			} else {
				holder.badgeLayout.setVisibility(View.GONE);
			}
		} else {
			holder.badgeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Bind Section-Header
	 * 
	 * @param view
	 *            view to bind
	 * @param position
	 *            position to view in listview
	 */
	@Override
	public void bindView(View view, int position) {
		// Finds the section of the given position and writes its title into the pinned header's
		// header_text view. The length check skips sections past the end of the titles. The catch
		// logs any other failure, such as a negative section index, and the header then keeps its
		// previous text.
		try {
			int section = getSectionForPosition(position);
			if (sectionIndexer != null && sectionIndexer.getSections() != null) {
				if (sectionIndexer.getSections().length > section) {
					String title = ((String) (sectionIndexer.getSections())[section]);
					TextView pinnedHeaderTextView = (TextView) view.findViewById(R.id.header_text);
					pinnedHeaderTextView.setText(title);
				}
			}
		} catch (Exception e) {
			LogUtils.errorWithException("UploadAdapter",
					"UploadAdapter.configurePinnedHeader", e);
		}
	}

	/**
	 * Loads thumbnails for the visible range
	 */
	private void loadVisibleThumbnails() {
		int firstVisiblePosition = listView.getFirstVisiblePosition();
		// The range reaches one row past the last visible row, clamped to the last item. With 20
		// items and rows 5 to 12 on screen, the range is 5 to 13. With rows 12 to 19 on screen, it
		// stays 12 to 19. On an empty list the end becomes -1.
		int lastVisiblePosition = listView.getLastVisiblePosition() + 1;

		if (lastVisiblePosition >= listView.getCount()) {
			lastVisiblePosition = listView.getCount() - 1;
		}

		// These are the same positions that getView passes to loadDrawableByUrl. The loader
		// resumes only after it has been given the new range.
		imageLoader.setVisibleRange(firstVisiblePosition, lastVisiblePosition);
		imageLoader.resume(false);
	}

	/**
	 * Get the view type for position
	 * 
	 * @param position
	 *            position to view in listview
	 * @return int view type (0 = no indexer or negative position; 2 = last
	 *         item before the next section; 1 = any other item)
	 */
	@Override
	public int getViewType(int position) {
		int viewType = 0;
		if (sectionIndexer != null && position >= 0) {
			// Get the section of this position
			int requestedSectionIndex = getSectionForPosition(position);
			// Position of the next section, if any
			int prevSectionPos = getPositionForSection(requestedSectionIndex + 1);
			if (prevSectionPos != -1) {
				int dividerPos = prevSectionPos - 1;
				if (position == dividerPos) {
					viewType = 2;
				} else {
					viewType = 1;
				}
			} else {
				viewType = 1;
			}
		}
		return viewType;
	}

	/**
	 * Update items
	 * 
	 * @param items
	 *            transfer tasks to show
	 */
	public void updateItems(List<TransferTask> items) {
		// The items are set before the notification, so any observer that reacts to
		// notifyDataSetChanged reads the new list. This includes the section rebuild. Sections and
		// the indexer are rebuilt only in the constructor and in AdapterDataObserver.
		transferAdapter.setItems(items);
		transferAdapter.notifyDataSetChanged();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only a PinnedHeaderListView has its pinned header moved to the first visible item. Any
		// other list view is left alone.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).updatePinnedHeader(firstVisibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Touch scrolling and flinging pause the loader in the same way. Only the idle state sets
		// a new visible range, so the loader works from the rows on screen when scrolling stops.
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// Resume thumbnail loading for the visible range
			loadVisibleThumbnails();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			// Pause thumbnail loading while scrolling
			imageLoader.pause();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			// Pause thumbnail loading while scrolling
			imageLoader.pause();
			break;
		}
	}
	
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// Observers are passed straight to the wrapped adapter, so the list view and dataObserver
		// receive the same change notifications. This adapter keeps no observer list of its own.
		transferAdapter.registerDataSetObserver(observer);
	}
	
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		transferAdapter.unregisterDataSetObserver(observer);
	}
}
