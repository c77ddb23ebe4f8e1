/*
 * Adapts a list of transfer tasks for a pinned-header list. It wraps a FileListAdapter that holds
 * the items and groups adjacent items that share a path into sections. Each row is drawn as an
 * uploading, downloading or upload-history entry. Section names and per-section item counts are
 * rebuilt whenever the inner adapter notifies its observers, then handed to an
 * AlphabetSectionIndexer that answers the section lookups. getView shows a header block on each
 * section's first row and routes row clicks to one shared ControlClickListener through the holder
 * stored as a tag. Thumbnails come from an AsyncImageLoader, which the scroll callbacks pause
 * while the list moves and resume for the visible range.
 */
package com.qihoo.yunpan.adapter;

import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.TransferActivity;
import com.qihoo.yunpan.YunActivity;
import com.qihoo.yunpan.image.AsyncImageLoader;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.model.DownloadTaskInfo;
import com.qihoo.yunpan.db.dao.model.UploadTaskInfo;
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
 * ListAdapter calls are delegated to itemAdapter and section calls to sectionIndexer, so both
 * describe the same list.
 */
public final class UploadAdapter implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ListAdapter, SectionIndexer, ItemViewCallback {
    private static Integer boxInt(int val) {
        return Integer.valueOf(val);
    }

    /**
     * Registered on itemAdapter in the constructor; it resets and rebuilds the section fields
     * below on each data notification.
     */
    private final DataSetObserver dataObserver;
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Holds the actual TransferTask list; getView and rebuildSections read its items directly by
     * position, while counts, ids and enabled state are delegated to it.
     */
    private final FileListAdapter itemAdapter;
    private LayoutInflater inflater;
    /**
     * Cast from the YunActivity passed to the constructor, so any other activity type fails there
     * with ClassCastException; its fragments receive toggle requests and its upload list supplies
     * the visible range for thumbnails.
     */
    TransferActivity activity;
    public AsyncImageLoader imageLoader;
    /**
     * One instance serves every row's select area; it finds the row through the holder tag set in
     * getView.
     */
    private View.OnClickListener controlClickListener;
    private final Map<String, View> viewCache;
    public UploadAdapter(YunActivity activity, List<TransferTask> parts) {
        // The observer must exist before itemAdapter registers it, and sectionCount starts at zero
        // because rebuildSections only increments it.
        this.dataObserver = new DataChangeObserver(this);
        this.controlClickListener = new ControlClickListener(this);
        this.sectionCount = 0;
        this.viewCache = new HashMap<String, View>();
        this.inflater = LayoutInflater.from(activity);
        this.activity = ((TransferActivity) activity);
        imageLoader = new AsyncImageLoader(this.activity.app);
        this.itemAdapter = new FileListAdapter(this, this.activity, parts);
        this.itemAdapter.registerDataSetObserver(this.dataObserver);
        // Registering an observer does not fire it, so sections for the initial items are built
        // here directly.
        rebuildSections();
        this.sectionIndexer = new AlphabetSectionIndexer(sectionNames, sectionPositions);
    }

    /**
     * Returns the text after the last slash, or the whole string when there is none:
     * "docs/a/report.pdf" gives "report.pdf", and "docs/" gives an empty name.
     */
    private static String getFileName(String remoteFileName1) {
        String path = remoteFileName1;
        int index = path.lastIndexOf("/");
        if ( index != -1 ) {
            path = path.substring(index + 1);
        }
        return path;
    }

    /**
     * Takes the text after the last dot as the extension, keeping its case: "a.tar.gz" gives "gz",
     * "README" gives an empty extension and ".bashrc" gives "bashrc". FileUtils then maps it to an
     * icon resource.
     */
    private static int getFileIconRes(String name) {
        int pos = name.lastIndexOf(".");
        String ext = "";
        if (pos == -1) {
            ext = "";
        } else {
            ext = name.substring(pos + 1);
        }
        return FileUtils.getFileIconRes(ext);
    }

    /**
     * Null-safe equality that decides where one run of paths ends; two nulls count as equal, so
     * adjacent items with null paths share a section.
     */
    private static boolean isSameText(String text1, String text2) {
        return text1 == null ? text2 == null : text1.equals(text2);
    }

    /**
     * A new instance is assigned after every rebuild; the three SectionIndexer methods below
     * return fallbacks while it is null.
     */
    AlphabetSectionIndexer sectionIndexer;
    String[] sectionNames;
    /**
     * Holds the number of items in each section, in section order, as computed in rebuildSections,
     * rather than starting positions.
     */
    int[] sectionPositions;
    /**
     * Number of runs of adjacent equal paths; it is only ever incremented during a rebuild, so
     * callers set it to zero first.
     */
    int sectionCount;
    private void updateSections() {
        sectionNames = new String[sectionCount];
        sectionPositions = new int[sectionCount];
        int pos = 0;
        int offset = 0;
        String curSecFirstItem = null; // name of the current section
        for (int i = 0, count2 = itemAdapter.getCount(); i < count2; i++) {
            offset++;
            String str = itemAdapter.items.get(i).path;
            if (!isSameText(curSecFirstItem, str)) {
                int itemhelper;
                sectionNames[pos] = str;
                if (pos == 1) {
                    sectionPositions[0] = offset - 1;
                } else if (pos != 0) {
                    sectionPositions[pos - 1] = offset;
                }
                pos++;
                itemhelper = offset;
                if (i != 0) {
                    itemhelper = 0;
                }
                curSecFirstItem = str;
                offset = itemhelper;
            } else if (i == count2 - 1) {
                sectionPositions[pos - 1] = offset + 1;
            }
        }
    }

    private int viewTypeCount;
    /**
     * Makes two passes over the inner items. The first counts runs of adjacent equal paths to size
     * the arrays, and the second records each run's path and length. offset counts items since the
     * current run began. A run's length is written when the next run starts, and the final run's
     * length is written on the last item. Trace for A, A, B, B, B: at i=2 B starts and
     * sectionPositions[0]=3-1=2; at i=4 the run continues and sectionPositions[1]=2+1=3, giving
     * names [A, B] and sizes [2, 3].
     */
    final synchronized void rebuildSections() {
        String curSecFirstItem = null;
        // One type more than the inner adapter reports; getViewTypeCount returns this value.
        this.viewTypeCount = this.itemAdapter.getViewTypeCount() + 1;
        String lastSectionName = null;
        // Runs under this adapter's lock, which getCount and getItem also take.
        for (int i = 0, count = this.itemAdapter.getCount(); i < count; i++) {
            TransferTask item = this.itemAdapter.getItem(i);
            if (! isSameText(lastSectionName, item.path)) {
                this.sectionCount++;
                lastSectionName = item.path;
            }
        }
        this.sectionNames = new String[this.sectionCount];
        this.sectionPositions = new int[this.sectionCount];
        int offset = 0;
        int pos = 0;
        for ( int i = 0, count = this.itemAdapter.getCount(); i < count; i++) {
            offset++;
            String str = itemAdapter.items.get(i).path;
            if (!isSameText(curSecFirstItem, str)) {
                int itemhelper;
                this.sectionNames[pos] = str;
                // The first run begins at index 0 with offset already 1, so its length is offset
                // minus one. Later runs restart offset at 0, so their length is offset itself. For
                // A, B, B, C the sizes come out as [1, 2, 1].
                if (pos == 1) {
                    this.sectionPositions[0] = offset - 1;
                } else if (pos != 0) {
                    this.sectionPositions[pos - 1] = offset;
                }
                pos++;
                // Only the first run keeps its offset of 1; every later run resets it to 0 so the
                // following items count from its start.
                itemhelper = offset;
                if (i != 0) {
                    itemhelper = 0;
                }
                curSecFirstItem = str;
                offset = itemhelper;
                // A run that begins on the last item holds only that item, as C does in the
                // example above.
                if (i == count - 1) {
                    this.sectionPositions[pos - 1] = 1;
                }
            } else if (i == count - 1) {
                this.sectionPositions[pos - 1] = offset + 1;
            }
        }
    }

    /**
     * dataObserver is registered on itemAdapter, so this notification is what rebuilds
     * sectionNames, sectionPositions and sectionIndexer.
     */
    public void setItems(List<TransferTask> parts) {
        this.itemAdapter.setItems(parts);
        this.itemAdapter.notifyDataSetChanged();
    }

    // 2 on the last item of a section, 1 on other items, 0 without sections
    @Override
    public int getViewType(int position) {
        int state = 0;
        if (this.sectionIndexer != null && position >= 0) {
            int sec = getSectionForPosition(position);
            // The item just before the next section's start closes its section: if section 1
            // starts at 2, position 1 in section 0 gets state 2.
            int nextSecPos = getPositionForSection(sec + 1);
            state = nextSecPos != -1 && position == nextSecPos - 1 ? 2 : 1;
        }
        return state;
    }

    public int getItemViewType(int position) {
        return this.itemAdapter.getItemViewType(boxInt(position));
    }

    public int getViewTypeCount() {
        return this.viewTypeCount;
    }

    /**
     * Synchronized with rebuildSections, so the count is not read midway through a rebuild.
     */
    public synchronized int getCount() {
        return this.itemAdapter.getCount();
    }

    public synchronized Object getItem(int position) {
        return this.itemAdapter.getItem(boxInt(position));
    }

    public long getItemId(int position) {
        return this.itemAdapter.getItemId(boxInt(position));
    }

    private static void doNothing() {
        return;
    }

    /**
     * Returns -1 without an indexer; getView and getViewType pass that value back in.
     */
    public int getPositionForSection(int sectionIndex) {
        if (this.sectionIndexer == null) {
            return -1;
        }
        return this.sectionIndexer.getPositionForSection(sectionIndex);
    }

    public int getSectionForPosition(int position) {
        if (this.sectionIndexer == null) {
            return -1;
        }
        return this.sectionIndexer.getSectionForPosition(position);
    }

    /**
     * A one-element array holding an empty string is returned rather than null when there is no
     * indexer.
     */
    public Object[] getSections() {
        if (this.sectionIndexer == null) {
            return new String[]{""};
        }
        return this.sectionIndexer.getSections();
    }

    private synchronized void cacheHeaderView(String key, View val) {
        if (this.viewCache.containsKey(val)) {
            this.viewCache.remove(val);
        }
        this.viewCache.put(key, val);
    }

    private synchronized View getEmptyView() {
        return emptyView;
    }

    /**
     * Reuses convertView and its holder when one is given, otherwise inflates a row and caches its
     * child views in a new holder. It then shows the header only on a section's first row and
     * binds the row by task type. Each branch resets icons, texts, visibility and listeners,
     * because a recycled row keeps whatever its previous task set. Rows with an out-of-range
     * position or a null task are returned without rebinding.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ListItemHolder listItem = null;
        if (convertView == null) {
            listItem = new ListItemHolder(this);
            // Inflating with a null root means the layout's own root layout_ attributes are not
            // applied here.
            view = this.inflater.inflate(R.layout.upload_list_item, null);
            listItem.rootLayout = ((RelativeLayout) view.findViewById(R.id.header_parent));
            listItem.selectLayout = ((RelativeLayout) view.findViewById(R.id.itemLayout));
            // ControlClickListener reads this tag from the clicked select area, which is how a
            // click reaches the row's current task.
            listItem.selectLayout.setTag(listItem);
            listItem.nameText = ((TextView) view.findViewById(R.id.header));
            listItem.timeText = ((TextView) view.findViewById(R.id.fileName));
            listItem.progressBar = ((ProgressBar) view.findViewById(R.id.uploadProgressBar));
            listItem.sizeText = ((TextView) view.findViewById(R.id.uploadStatus));
            listItem.iconView = ((ImageView) view.findViewById(R.id.icon));
            listItem.badgeLayout = ((RelativeLayout) view.findViewById(R.id.upload_video));
            listItem.statusIcon = ((ImageView) view.findViewById(R.id.upload_control));
            listItem.shareIcon = ((ImageView) view.findViewById(R.id.iv_checkbox));
            // Also stored on the root, so a recycled convertView gives back the same holder.
            view.setTag(listItem);
        } else {
            view = convertView;
            listItem = (ListItemHolder) convertView.getTag();
        }
        ListItemHolder item = listItem;
        if (this.itemAdapter == null || this.itemAdapter.items == null || position < 0 || position >= this.itemAdapter.items.size()) {
            return view;
        }
        TransferTask transferTask = this.itemAdapter.items.get(position);
        if (transferTask == null) {
            return view;
        }
        // A row starts a section when its section's start position equals its own position. With
        // no indexer both lookups return -1, which never matches a valid position, so every header
        // stays hidden.
        if (getPositionForSection(getSectionForPosition(position)) == position) {
            item.rootLayout.setVisibility(View.VISIBLE);
        } else {
            item.rootLayout.setVisibility(View.GONE);
        }
        if (transferTask.type == TaskType.UploadingTask) {
            UploadTaskInfo uploadTask;
            uploadTask = transferTask.uploadTask;
            // The holder keeps the task, so ControlClickListener acts on whatever task the row
            // shows now.
            item.item = transferTask;
            item.nameText.setText(transferTask.path);
            String filename = getFileName(uploadTask.remoteFileName);
            item.timeText.setText(filename);
            item.iconView.setImageResource(getFileIconRes(filename));
            // Clears a thumbnail background left by a recycled row before the type icon is shown.
            item.iconView.setBackgroundDrawable(null);
            item.progressBar.setTag(uploadTask.remoteFileName);
            item.progressBar.setProgress(uploadTask.progress);
            item.statusIcon.setVisibility(View.VISIBLE);
            // A default that the status checks below replace.
            item.statusIcon.setImageResource(R.drawable.waiting);
            item.shareIcon.setVisibility(View.VISIBLE);
            // A new listener per bind ties the share icon to this task and replaces the one from
            // the row's previous task.
            item.shareIcon.setOnClickListener(new MoveClickListener(this, transferTask));
            item.selectLayout.setOnClickListener(this.controlClickListener);
            // Status 2 shows the paused state and 3 to 5 show failures; any other status falls
            // back to progress, where 0 means waiting. Example: status 1 with progress 40 shows
            // the start icon and the progress bar and hides the text.
            if (uploadTask.status == 2) {
                item.statusIcon.setImageResource(R.drawable.pause);
                item.progressBar.setVisibility(View.GONE);
                item.sizeText.setVisibility(View.VISIBLE);
                item.sizeText.setText(R.string.upload_pause);
            } else if (uploadTask.status == 3
                    || uploadTask.status == 4
                    || uploadTask.status == 5) {
                item.progressBar.setVisibility(View.GONE);
                item.sizeText.setVisibility(View.VISIBLE);
                if (uploadTask.status != 2) {
                    item.statusIcon.setImageResource(R.drawable.fail);
                    if (uploadTask.status == 4) {
                        item.sizeText.setText(R.string.upload_nospace_error);
                    } else if (uploadTask.status == 5) {
                        // Status 5 uses the shared error text for code "3027" instead of a string
                        // resource.
                        item.sizeText.setText(ErrorMessages.getMessageForCode("3027"));
                    } else {
                        item.sizeText.setText(R.string.p2_upload_error);
                    }
                }
            } else if (uploadTask.progress == 0) {
                item.statusIcon.setImageResource(R.drawable.waiting);
                item.progressBar.setVisibility(View.GONE);
                item.sizeText.setVisibility(View.VISIBLE);
                // A waiting task says it waits for Wi-Fi when wifi-only transfer is on and Wi-Fi
                // is not connected.
                if (AppConfig.wifiOnlyTransfer && ! NetworkUtil.isWifiConnected()) {
                    item.sizeText.setText(R.string.upload_only_wifi_ready);
                } else {
                    item.sizeText.setText(R.string.upload_ready);
                }
            } else {
                item.statusIcon.setImageResource(R.drawable.start);
                item.progressBar.setVisibility(View.VISIBLE);
                item.sizeText.setVisibility(View.GONE);
            }
            // The remote name's extension decides the video badge, while the local file path is
            // the thumbnail source.
            String fileType = FileUtils.getFileExtension(uploadTask.remoteFileName);
            String filePath = uploadTask.localFileName;
            // When a drawable is returned it replaces the type icon now; when null is returned the
            // type icon stays, and the callback carries the holder and file type.
            Drawable image = this.imageLoader.loadDrawableByUrl(position, filePath, new ThumbnailLoadCallback(this, item, fileType));
            if (image != null) {
                item.iconView.setImageDrawable(image);
                item.iconView.setBackgroundResource(R.drawable.upload_item);
                // The video badge shows only for a thumbnail whose extension is in
                // FileUtils.videoTypes; a null extension hides it.
                if (fileType == null || !FileUtils.matchesExtension(FileUtils.videoTypes, fileType)) {
                    item.badgeLayout.setVisibility(View.GONE);
                    return view;
                }

                item.badgeLayout.setVisibility(View.VISIBLE);
                return view;
            }

            // With no thumbnail the badge is hidden, so a recycled row does not keep it.
            item.badgeLayout.setVisibility(View.GONE);
        } else if (transferTask.type == TaskType.UploadHistory) {
            UploadTaskInfo uploadTask = transferTask.uploadTask;
            item.item = transferTask;
            item.nameText.setText(transferTask.path);
            String filename = getFileName(uploadTask.remoteFileName);
            item.timeText.setText(filename);
            item.iconView.setImageResource(getFileIconRes(filename));
            item.iconView.setBackgroundDrawable(null);
            item.progressBar.setTag(uploadTask.remoteFileName);
            item.progressBar.setVisibility(View.GONE);
            item.statusIcon.setVisibility(View.GONE);
            item.shareIcon.setVisibility(View.GONE);
            item.sizeText.setVisibility(View.VISIBLE);
            // Builds the destination from the upload-to label, the cloud root's display name and
            // the parent folder of the file's full path.
            String str = this.activity.getString(R.string.history_upload_to) +
                    this.activity.getString(R.string.cloud_root_path_display_name) +
                    FileUtils.getParentPath(uploadTask.fullpath);
            item.sizeText.setText(str);
            String fileType = FileUtils.getFileExtension(uploadTask.remoteFileName);
            // History and download rows take their thumbnail from the task's thumb field rather
            // than from a local file.
            String filePath = uploadTask.thumb;
            Drawable image = this.imageLoader.loadDrawableByUrl(position, filePath, new ThumbnailLoadCallbackC(this, item, fileType));

            if (image != null) {
                item.iconView.setImageDrawable(image);
                item.iconView.setBackgroundResource(R.drawable.upload_item);
                if (fileType == null || !FileUtils.matchesExtension(FileUtils.videoTypes, fileType)) {
                    item.badgeLayout.setVisibility(View.GONE);
                    return view;
                }

                item.badgeLayout.setVisibility(View.VISIBLE);
                return view;

            }

            item.badgeLayout.setVisibility(View.GONE);
            return view;
        } else if (transferTask.type == TaskType.DownloadingTask) {
            DownloadTaskInfo downloadTask = transferTask.downloadTask;
            item.item = transferTask;
            item.nameText.setText(transferTask.path);
            String filename = getFileName(downloadTask.remoteFileName);
            item.timeText.setText(filename);
            item.iconView.setImageResource(getFileIconRes(filename));
            item.iconView.setBackgroundDrawable(null);
            item.progressBar.setTag(downloadTask.remoteFileName);
            item.progressBar.setProgress(downloadTask.progress);
            item.statusIcon.setVisibility(View.VISIBLE);
            item.statusIcon.setImageResource(R.drawable.waiting);
            item.shareIcon.setVisibility(View.VISIBLE);
            item.shareIcon.setOnClickListener(new DeleteClickListener(this, transferTask));
            item.selectLayout.setOnClickListener(this.controlClickListener);
            if (downloadTask.status == 4) {
                item.statusIcon.setImageResource(R.drawable.pause);
                item.progressBar.setVisibility(View.GONE);
                item.sizeText.setVisibility(View.VISIBLE);
                item.sizeText.setText(R.string.download_pause);
            } else if (downloadTask.status == 5) {
                item.progressBar.setVisibility(View.GONE);
                item.sizeText.setVisibility(View.VISIBLE);
                if (downloadTask.status != 4) {
                    item.statusIcon.setImageResource(R.drawable.fail);
                    item.sizeText.setText(R.string.p2_download_error);
                }
            } else if (downloadTask.progress == 0) {
                item.statusIcon.setImageResource(R.drawable.waiting);
                item.progressBar.setVisibility(View.GONE);
                item.sizeText.setVisibility(View.VISIBLE);
                if (AppConfig.wifiOnlyTransfer && ! NetworkUtil.isWifiConnected()) {
                    item.sizeText.setText(R.string.download_ready);
                } else {
                    item.sizeText.setText(R.string.download_ready);
                }
            } else {
                item.statusIcon.setImageResource(R.drawable.downloading);
                item.progressBar.setVisibility(View.VISIBLE);
                item.sizeText.setVisibility(View.GONE);
            }
            String fileType = FileUtils.getFileExtension(downloadTask.remoteFileName);
            String filePath = downloadTask.thumb;
            Drawable image = this.imageLoader.loadDrawableByUrl(position, filePath, new ThumbnailLoadCallbackB(this, item, fileType));

            if (image != null) {
                item.iconView.setImageDrawable(image);
                item.iconView.setBackgroundResource(R.drawable.upload_item);
                if (fileType == null || !FileUtils.matchesExtension(FileUtils.videoTypes, fileType)) {
                    item.badgeLayout.setVisibility(View.GONE);
                    return view;
                }

                item.badgeLayout.setVisibility(View.VISIBLE);
                return view;
            }

            // Falls through to the final return.
            item.badgeLayout.setVisibility(View.GONE);
        }
        return view;
    }

    private synchronized String getSelectedKey() {
        return null;
    }

    private void bindDownloadingItem(int position, ListItemHolder holder, TransferTask transferTask) {
        DownloadTaskInfo downloadTask = transferTask.downloadTask;
        holder.item = transferTask;
        holder.nameText.setText(transferTask.path);
        String filename = getFileName(downloadTask.remoteFileName);
        holder.timeText.setText(filename);
        holder.iconView.setImageResource(getFileIconRes(filename));
        holder.iconView.setBackgroundDrawable(null);
        holder.progressBar.setTag(downloadTask.remoteFileName);
        holder.progressBar.setProgress(downloadTask.progress);
        holder.statusIcon.setVisibility(View.VISIBLE);
        holder.statusIcon.setImageResource(R.drawable.waiting);
        holder.shareIcon.setVisibility(View.VISIBLE);
        holder.shareIcon.setOnClickListener(new DeleteClickListener(this, transferTask));
        holder.selectLayout.setOnClickListener(this.controlClickListener);
        if (downloadTask.status == 4) {
            holder.statusIcon.setImageResource(R.drawable.pause);
            holder.progressBar.setVisibility(View.GONE);
            holder.sizeText.setVisibility(View.VISIBLE);
            holder.sizeText.setText(R.string.download_pause);
        } else if (downloadTask.status == 5) {
            holder.progressBar.setVisibility(View.GONE);
            holder.sizeText.setVisibility(View.VISIBLE);
            if (downloadTask.status != 4) {
                holder.statusIcon.setImageResource(R.drawable.fail);
                holder.sizeText.setText(R.string.p2_download_error);
            }
        } else if (downloadTask.progress == 0) {
            holder.statusIcon.setImageResource(R.drawable.waiting);
            holder.progressBar.setVisibility(View.GONE);
            holder.sizeText.setVisibility(View.VISIBLE);
            if (AppConfig.wifiOnlyTransfer && ! NetworkUtil.isWifiConnected()) {
                holder.sizeText.setText(R.string.download_ready);
            } else {
                holder.sizeText.setText(R.string.download_ready);
            }
        } else {
            holder.statusIcon.setImageResource(R.drawable.downloading);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.sizeText.setVisibility(View.GONE);
        }
        String fileType = FileUtils.getFileExtension(downloadTask.remoteFileName);
        String filePath = downloadTask.thumb;
        Drawable image = this.imageLoader.loadDrawableByUrl(position, filePath, new ThumbnailLoadCallbackB(this, holder, fileType));

        if (image != null) {
            holder.iconView.setImageDrawable(image);
            holder.iconView.setBackgroundResource(R.drawable.upload_item);
            if (fileType == null || !FileUtils.matchesExtension(FileUtils.videoTypes, fileType)) {
                holder.badgeLayout.setVisibility(View.GONE);
                return;
            }

            holder.badgeLayout.setVisibility(View.VISIBLE);
            return;
        }

        holder.badgeLayout.setVisibility(View.GONE);
    }

    private void bindHistoryItem(int i, ListItemHolder holder, TransferTask transferTask) {
        UploadTaskInfo uploadTask = transferTask.uploadTask;
        holder.item = transferTask;
        holder.nameText.setText(transferTask.path);
        String filename = getFileName(uploadTask.remoteFileName);
        holder.timeText.setText(filename);
        holder.iconView.setImageResource(getFileIconRes(filename));
        holder.iconView.setBackgroundDrawable(null);
        holder.progressBar.setTag(uploadTask.remoteFileName);
        holder.progressBar.setVisibility(View.GONE);
        holder.statusIcon.setVisibility(View.GONE);
        holder.shareIcon.setVisibility(View.GONE);
        holder.sizeText.setVisibility(View.VISIBLE);
        String str = this.activity.getString(R.string.history_upload_to) + this.activity.getString(R.string.cloud_root_path_display_name) + FileUtils.getParentPath(uploadTask.fullpath);
        holder.sizeText.setText(str);
        String fileType = FileUtils.getFileExtension(uploadTask.remoteFileName);
        String filePath = uploadTask.thumb;
        Drawable image = this.imageLoader.loadDrawableByUrl(i, filePath, new ThumbnailLoadCallbackC(this, holder, fileType));

        if (image != null) {
            holder.iconView.setImageDrawable(image);
            holder.iconView.setBackgroundResource(R.drawable.upload_item);
            if (fileType == null || !FileUtils.matchesExtension(FileUtils.videoTypes, fileType)) {
                holder.badgeLayout.setVisibility(View.GONE);
                return;
            }

            holder.badgeLayout.setVisibility(View.VISIBLE);
            return;
        }

        holder.badgeLayout.setVisibility(View.GONE);
    }

    private void bindUploadingItem(int position, ListItemHolder listItem, TransferTask transferTask) {
        UploadTaskInfo uploadTask = transferTask.uploadTask;
        listItem.item = transferTask;
        listItem.nameText.setText(transferTask.path);
        String filename = getFileName(uploadTask.remoteFileName);
        listItem.timeText.setText(filename);
        listItem.iconView.setImageResource(getFileIconRes(filename));
        listItem.iconView.setBackgroundDrawable(null);
        listItem.progressBar.setTag(uploadTask.remoteFileName);
        listItem.progressBar.setProgress(uploadTask.progress);
        listItem.statusIcon.setVisibility(View.VISIBLE);
        listItem.statusIcon.setImageResource(R.drawable.waiting);
        listItem.shareIcon.setVisibility(View.VISIBLE);
        listItem.shareIcon.setOnClickListener(new MoveClickListener(this, transferTask));
        listItem.selectLayout.setOnClickListener(this.controlClickListener);
        if (uploadTask.status == 2) {
            listItem.statusIcon.setImageResource(R.drawable.pause);
            listItem.progressBar.setVisibility(View.GONE);
            listItem.sizeText.setVisibility(View.VISIBLE);
            listItem.sizeText.setText(R.string.upload_pause);
        } else if (uploadTask.status == 3
                || uploadTask.status == 4
                || uploadTask.status == 5) {
            listItem.progressBar.setVisibility(View.GONE);
            listItem.sizeText.setVisibility(View.VISIBLE);
            if (uploadTask.status != 2) {
                listItem.statusIcon.setImageResource(R.drawable.fail);
                if (uploadTask.status == 4) {
                    listItem.sizeText.setText(R.string.upload_nospace_error);
                } else if (uploadTask.status == 5) {
                    listItem.sizeText.setText(ErrorMessages.getMessageForCode("3027"));
                } else {
                    listItem.sizeText.setText(R.string.p2_upload_error);
                }
            }
        } else if (uploadTask.progress == 0) {
            listItem.statusIcon.setImageResource(R.drawable.waiting);
            listItem.progressBar.setVisibility(View.GONE);
            listItem.sizeText.setVisibility(View.VISIBLE);
            if (AppConfig.wifiOnlyTransfer && ! NetworkUtil.isWifiConnected()) {
                listItem.sizeText.setText(R.string.upload_only_wifi_ready);
            } else {
                listItem.sizeText.setText(R.string.upload_ready);
            }
        } else {
            listItem.statusIcon.setImageResource(R.drawable.start);
            listItem.progressBar.setVisibility(View.VISIBLE);
            listItem.sizeText.setVisibility(View.GONE);
        }
        String fileType = FileUtils.getFileExtension(uploadTask.remoteFileName);
        String filePath = uploadTask.localFileName;
        Drawable image = this.imageLoader.loadDrawableByUrl(position, filePath, new ThumbnailLoadCallback(this, listItem, fileType));

        if (image != null) {
            listItem.iconView.setImageDrawable(image);
            listItem.iconView.setBackgroundResource(R.drawable.upload_item);
            if (fileType == null || !FileUtils.matchesExtension(FileUtils.videoTypes, fileType)) {
                listItem.badgeLayout.setVisibility(View.GONE);
                return;
            }

            listItem.badgeLayout.setVisibility(View.VISIBLE);
            return;
        }

        listItem.badgeLayout.setVisibility(View.GONE);
    }

    private static void setHeaderText(String text, View view) {
        TextView header = (TextView) view.findViewById(R.id.header);
        header.setText(text);
    }

    public boolean areAllItemsEnabled() {
        return this.itemAdapter.areAllItemsEnabled();
    }

    public boolean isEnabled(int position) {
        return this.itemAdapter.isEnabled(boxInt(position));
    }

    public boolean hasStableIds() {
        return this.itemAdapter.hasStableIds();
    }

    public boolean isEmpty() {
        return this.itemAdapter.isEmpty();
    }

    /**
     * Observers registered by the list go to the inner adapter, the same one dataObserver listens
     * to, so both receive each notification.
     */
    public void registerDataSetObserver(DataSetObserver observer) {
        this.itemAdapter.registerDataSetObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        this.itemAdapter.unregisterDataSetObserver(observer);
    }

    private static int previousIndex(int idx) {
        return idx - 1;
    }

    private void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Clicks are forwarded unchanged when a listener is set and dropped otherwise.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.itemClickListener != null) {
            this.itemClickListener.onItemClick(parent, view, boxInt(position), id);
        }
    }

    /**
     * On each scroll the pinned header follows the first visible row, but only in a
     * PinnedHeaderListView.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).updatePinnedHeader(firstVisibleItem);
        }
    }

    /**
     * Thumbnail loading pauses while the list is dragged or flung. On idle it resumes for the rows
     * now on screen, and the range comes from the upload fragment's list, not from the view
     * argument. Example: first 3, last 9 and count 10 give an end of 10, which is clamped to 9.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                int first = activity.uploadFrag.listView.getFirstVisiblePosition();
                int end = activity.uploadFrag.listView.getLastVisiblePosition() + 1;
                if (end >= activity.uploadFrag.listView.getCount()) {
                    end = activity.uploadFrag.listView.getCount() - 1;
                }
                imageLoader.setVisibleRange(first, end);
                this.imageLoader.resume(false);
                return;
            case SCROLL_STATE_TOUCH_SCROLL:
                this.imageLoader.pause();
                return;
            case SCROLL_STATE_FLING:
                this.imageLoader.pause();
                return;
            default:
                return;
        }
    }

    private void loadVisibleThumbs() {
        int first = activity.uploadFrag.listView.getFirstVisiblePosition();
        int end = activity.uploadFrag.listView.getLastVisiblePosition() + 1;
        if (end >= activity.uploadFrag.listView.getCount()) {
            end = activity.uploadFrag.listView.getCount() - 1;
        }
        imageLoader.setVisibleRange(first, end);
        this.imageLoader.resume(false);
    }

    private View emptyView;

    /**
     * Fills a pinned header with the name of the section that contains the position. It returns
     * early when there is no indexer or the section lies past the last name. Any exception, such
     * as one from a negative section index, is logged under the tag below instead of being thrown.
     */
    @Override
    public void bindView(View headerView, int position) {
        try {
            int section = getSectionForPosition(position);
            if (this.sectionIndexer == null || this.sectionIndexer.getSections() == null || this.sectionIndexer.getSections().length <= section) {
                return;
            }
            // Section entries are cast to String, so the indexer's sections must hold strings.
            String sectionAlphabet = (String) this.sectionIndexer.getSections()[section];
            ((TextView) headerView.findViewById(R.id.header_text)).setText(sectionAlphabet);
        } catch (Exception e) {
            LogUtils.errorWithException("UploadAdapter", "UploadAdapter.configurePinnedHeader", e);
        }
    }
}
