/*
 * List adapter for the cloud album file list: it holds the displayed FileNode rows, a selection
 * keyed by nid and per-file download progress, and binds each row in getView. setItems either
 * replaces the list or appends a page, using pendingKeys as the set of nids already shown so an
 * appended page skips duplicates, then prunes the selection to rows still present. toggleSelect
 * and selectAll redraw the list and report the selected count and the all-selected flag to the
 * fragment's host; setMultiSelect and clearSelection redraw without reporting. getView reads each
 * file's status from the DownloadStatusHolder and its percent from transferTasks, which callers
 * keep current through putTask and removeTask.
 */
package com.qihoo.yunpan.phone.fragment;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.download.DownloadInfo;
import com.qihoo.yunpan.core.cache.ViewCompat;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.fragment.delete.DownloadStatusHolder;
import com.qihoo.yunpan.phone.holder.FileListViewHolder;
import com.qihoo.yunpan.ui.ImageLoadHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class AlbumItemAdapter extends BaseAdapter {
    /**
     * Owning fragment; read for its host when reporting selection changes and for the last chosen
     * category in setItems.
     */
    final CloudAlbumFragment albumFragment;
    Context context = null;
    /**
     * Reused by every file row to turn modifyTime from seconds into milliseconds before
     * formatting.
     */
    private final Date date = new Date();
    /**
     * Shared buffer for one file row's date or group-origin text; getView appends to it and
     * empties it before returning that row, so text never carries into the next row.
     */
    private final StringBuilder detailBuilder = new StringBuilder();
    /**
     * Category string of the last list that replaced the rows in setItems; the append path leaves
     * it unchanged.
     */
    String folderId = "";
    protected View.OnClickListener checkClickListener;
    /**
     * Used as a set of nids already in items; markPending stores empty strings as values, and only
     * the keys are read.
     */
    protected HashMap<String, String> pendingKeys = new HashMap<>();
    /**
     * Parent directory handed to the status lookup; getView overwrites it from a row's remark
     * path, so a row without a usable remark reuses the value left by an earlier row.
     */
    private String parentPath;
    private ArrayList<FileNode> items = new ArrayList<>();
    /**
     * Source of the per-file status codes that decide each file row's status icon, text and
     * progress.
     */
    private DownloadStatusHolder taskProvider;
    protected boolean multiSelect = false;
    private boolean loadFinished = false;
    /**
     * Selected rows keyed by nid, so selecting the same node twice keeps one entry.
     */
    protected HashMap<String, FileNode> selectedItems = new HashMap<>();
    /**
     * nids drawn with the highlight background when they are not selected.
     */
    protected Set<String> highlightIds = new HashSet<>();
    /**
     * nid whose name gets the "~New~" marker; when empty, no name is marked.
     */
    protected String highlightId = "";
    /**
     * Latest DownloadInfo per nid; getView reads its percent only for rows that are downloading or
     * paused.
     */
    public HashMap<String, DownloadInfo> transferTasks = new HashMap<>();
    protected View.OnLongClickListener longClickListener;
    protected View.OnClickListener itemClickListener;
    protected View.OnClickListener transferClickListener;

    /**
     * Replaces any earlier entry for the same nid; no redraw is requested, so the new percent
     * shows on the next getView.
     */
    public void putTask(DownloadInfo downloadInfo) {
        this.transferTasks.put(downloadInfo.nid, downloadInfo);
    }

    /**
     * Without an entry, a downloading or paused row hides its progress bar on the next redraw.
     */
    public void removeTask(String str) {
        this.transferTasks.remove(str);
    }

    public AlbumItemAdapter(CloudAlbumFragment fragment, Context context, View.OnClickListener onClickListener, View.OnClickListener onClickListener2, View.OnLongClickListener onLongClickListener, View.OnClickListener onClickListener3, DownloadStatusHolder downloadStatusHolder) {
        this.albumFragment = fragment;
        this.context = context;
        this.checkClickListener = onClickListener;
        this.transferClickListener = onClickListener2;
        this.longClickListener = onLongClickListener;
        this.itemClickListener = onClickListener3;
        this.taskProvider = downloadStatusHolder;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }

    public void onProgress(int progress, String str) {
    }

    @Override
    public long getItemId(int i) {
        return this.items.get(i).fileId;
    }

    /**
     * Takes effect on the next redraw; no notifyDataSetChanged is called here or in
     * clearHighlights.
     */
    public void addHighlight(String str) {
        this.highlightIds.add(str);
    }

    public void clearHighlights() {
        this.highlightIds.clear();
    }

    public void setParentPath(String str) {
        this.parentPath = str;
    }

    /**
     * Leaving multi-select drops the whole selection; passing the current value does nothing, not
     * even a redraw.
     */
    public void setMultiSelect(boolean z) {
        if (z != this.multiSelect) {
            if (!z) {
                this.selectedItems.clear();
            }
            this.multiSelect = z;
            notifyDataSetChanged();
        }
    }

    public boolean isMultiSelect() {
        return this.multiSelect;
    }

    /**
     * Takes effect on the next redraw of the list.
     */
    public void setHighlightId(String str) {
        this.highlightId = str;
    }

    /**
     * Returns a new list built from the map values, so callers may hand it to removeItems while
     * the selection map stays as it is; order follows the HashMap, not the rows.
     */
    public ArrayList<FileNode> getSelectedItems() {
        ArrayList<FileNode> arrayList = new ArrayList<>();
        arrayList.addAll(this.selectedItems.values());
        return arrayList;
    }

    public int getSelectedCount() {
        return this.selectedItems.size();
    }

    /**
     * Adds without redrawing or notifying the host; a null node is ignored.
     */
    public void selectItem(FileNode fileNode) {
        if (fileNode != null) {
            this.selectedItems.put(fileNode.nid, fileNode);
        }
    }

    public void markPending(FileNode fileNode) {
        if (fileNode != null) {
            this.pendingKeys.put(fileNode.nid, "");
        }
    }

    public void clearPending() {
        this.pendingKeys.clear();
    }

    /**
     * Clears first so nids no longer in the list drop out, then reports to the host before
     * redrawing.
     */
    public void selectAll() {
        this.selectedItems.clear();
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            FileNode fileNode = (FileNode) it.next();
            this.selectedItems.put(fileNode.nid, fileNode);
        }
        notifySelectionChanged();
        notifyDataSetChanged();
    }

    /**
     * Redraws only when something was selected, and unlike toggleSelect it does not report to the
     * host.
     */
    public void clearSelection() {
        if (!this.selectedItems.isEmpty()) {
            this.selectedItems.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Membership is decided by nid, so a different FileNode object with the same nid toggles the
     * existing entry off.
     */
    public void toggleSelect(FileNode fileNode) {
        if (isSelected(fileNode)) {
            this.selectedItems.remove(fileNode.nid);
        } else {
            this.selectedItems.put(fileNode.nid, fileNode);
        }
        notifySelectionChanged();
        notifyDataSetChanged();
    }

    /**
     * Tests the stored value for null rather than using containsKey; a null node gives false.
     */
    public boolean isSelected(FileNode fileNode) {
        return fileNode != null && this.selectedItems.get(fileNode.nid) != null;
    }

    /**
     * Compares counts only: 5 rows with 5 selected gives true, 5 rows with 4 selected gives false,
     * and an empty list with an empty selection also gives true.
     */
    public boolean isAllSelected() {
        return this.items.size() == this.selectedItems.size();
    }

    /**
     * Does nothing when the fragment has no host; otherwise sends the fixed action code with the
     * count and the all-selected flag.
     */
    private void notifySelectionChanged() {
        if (this.albumFragment.host != null) {
            int selectedCount = this.selectedItems.size();
            this.albumFragment.host.actionPerformed(65929221, selectedCount, isAllSelected());
        }
    }

    /**
     * Returns the live list rather than a copy, so changes made through it bypass pendingKeys and
     * trigger no redraw.
     */
    final ArrayList<FileNode> getItems() {
        return this.items;
    }

    private boolean isPending(String str) {
        return this.pendingKeys.containsKey(str);
    }

    /**
     * Frees the nids from pendingKeys first so a later appended page can add those rows again;
     * List.removeAll matches the rows through FileNode.equals.
     */
    public void removeItems(ArrayList<FileNode> arrayList) {
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            this.pendingKeys.remove(((FileNode) it.next()).nid);
        }
        this.items.removeAll(arrayList);
        notifyDataSetChanged();
    }

    /** True once a page came back short: there is nothing more to load. */
    public boolean isLoadFinished() {
        return this.loadFinished;
    }

    /**
     * str is the category and i the offset: the list is replaced when the category differs from
     * the data cache's last chosen category or the offset is 0, and appended otherwise. Example:
     * same category, offset above 0, page [a, b] with a already shown gives only b appended.
     */
    public void setItems(ArrayList<FileNode> arrayList, String str, int i) {
        // A page shorter than PAGE_SIZE marks the end of loading; a full page leaves the flag
        // false.
        this.loadFinished = arrayList.size() < CloudAlbumFragment.PAGE_SIZE;
        if (!str.equals(String.valueOf(this.albumFragment.coreManager.getAppState().dataCache.getLastChooseCategory())) || i == 0) {
            // Keeps the caller's list object itself, so later appends also change the list the
            // caller passed in.
            this.items = arrayList;
            clearPending();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                markPending((FileNode) it.next());
            }
            this.folderId = str;
        } else {
            Iterator it2 = arrayList.iterator();
            while (it2.hasNext()) {
                FileNode fileNode = (FileNode) it2.next();
                // Marking each nid before adding it also drops duplicates within the same page;
                // null nodes are skipped.
                if (fileNode != null && !isPending(fileNode.nid)) {
                    markPending(fileNode);
                    this.items.add(fileNode);
                }
            }
        }
        // Selection is pruned to nids still in the displayed list.
        if (!this.selectedItems.isEmpty()) {
            // nid lookup of the current rows, so each selected nid is checked without scanning the
            // list.
            HashMap hashMap = new HashMap();
            Iterator it3 = this.items.iterator();
            while (it3.hasNext()) {
                FileNode fileNode2 = (FileNode) it3.next();
                hashMap.put(fileNode2.nid, fileNode2);
            }
            HashMap hashMap2 = new HashMap();
            // The selection is copied first because the map is cleared and then refilled from that
            // copy.
            hashMap2.putAll(this.selectedItems);
            this.selectedItems.clear();
            for (Map.Entry entry : (Set<Map.Entry>) hashMap2.entrySet()) {
                String valueOf = String.valueOf(entry.getKey());
                if (hashMap.containsKey(valueOf)) {
                    this.selectedItems.put(valueOf, (FileNode) entry.getValue());
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        FileListViewHolder holder;
        // A new row is inflated and its child views cached in a holder kept as the view's tag; the
        // check and transfer views also carry the holder as their tag so their click listeners can
        // reach the row.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_filelist, viewGroup, false);
            holder = new FileListViewHolder(null);
            holder.itemLayout = (RelativeLayout) view.findViewById(R.id.itemLayout);
            holder.iconView = (ImageView) view.findViewById(R.id.icon);
            holder.statusView = (ImageView) view.findViewById(R.id.statusView);
            holder.nameView = (TextView) view.findViewById(R.id.txt);
            holder.detailView = (TextView) view.findViewById(R.id.detail);
            holder.statusTextView = (TextView) view.findViewById(R.id.statusText);
            holder.checkView = (ImageView) view.findViewById(R.id.check);
            holder.checkView.setOnClickListener(this.checkClickListener);
            holder.checkView.setTag(holder);
            holder.transferView = (TextView) view.findViewById(R.id.transfer);
            holder.transferView.setOnClickListener(this.transferClickListener);
            holder.transferView.setTag(holder);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.progress);
            view.setTag(holder);
        } else {
            holder = (FileListViewHolder) view.getTag();
        }
        // Position is stored under a separate tag key because the plain tag holds the holder;
        // AlbumItemLongClickListener reads it back to find the node.
        view.setTag(R.layout.listitem_filelist, Integer.valueOf(position));
        FileNode fileNode = (FileNode) getItem(position);
        // Icon resource from the file extension, used for files outside category 1.
        int a = FileTypeUtils.getIconResource(FileTypeUtils.getExtension(fileNode.name));
        // Cancels any image load still pending for this recycled icon view so a late result cannot
        // overwrite the icon of the new row.
        ImageLoader.getInstance().cancelDisplayTask(holder.iconView);
        // A null name is replaced with an empty string so the string comparisons below do not
        // throw; the remark is cleared as well.
        if (fileNode.name == null) {
            fileNode.name = "";
            fileNode.remark = "";
        }
        // Well-known folder names get their own icon: the browser and device folders match by
        // prefix, the others by exact name, and any other folder gets the plain folder icon.
        if (fileNode.type == 1) {
            if (fileNode.name.equals(viewGroup.getContext().getString(R.string.df_img))) {
                holder.iconView.setImageResource(R.drawable.f_img);
            } else if (fileNode.name.equals(viewGroup.getContext().getString(R.string.df_book))) {
                holder.iconView.setImageResource(R.drawable.f_book);
            } else if (fileNode.name.equals(viewGroup.getContext().getString(R.string.df_instraction))) {
                holder.iconView.setImageResource(R.drawable.f_instructions);
            } else if (fileNode.name.equals(viewGroup.getContext().getString(R.string.df_video))) {
                holder.iconView.setImageResource(R.drawable.f_video);
            } else if (fileNode.name.equals(viewGroup.getContext().getString(R.string.df_music))) {
                holder.iconView.setImageResource(R.drawable.f_music);
            } else if (fileNode.name.startsWith(viewGroup.getContext().getString(R.string.df_browser))) {
                holder.iconView.setImageResource(R.drawable.f_browser);
            } else if (fileNode.name.startsWith(viewGroup.getContext().getString(R.string.df_device))) {
                holder.iconView.setImageResource(R.drawable.f_mobile);
            } else {
                holder.iconView.setImageResource(R.drawable.ic_type_folder);
            }
            // Folder rows hide every status, detail and progress view and keep the check box
            // visible.
            ViewUtils.setVisibility(holder.statusView, View.GONE);
            ViewUtils.setVisibility(holder.transferView, View.GONE);
            ViewUtils.setVisibility(holder.checkView, View.VISIBLE);
            ViewUtils.setVisibility(holder.detailView, View.GONE);
            ViewUtils.setVisibility(holder.statusTextView, View.GONE);
            ViewUtils.setVisibility(holder.progressBar, View.GONE);
        } else {
            if (fileNode.fileCategory == 1) {
                if (!ImageLoadHelper.supportsThumbnail(fileNode, 1)) {
                    holder.iconView.setImageResource(R.drawable.ft_jpg);
                    ImageLoadHelper.displayThumbnail(fileNode, holder.iconView, holder);
                } else {
                    holder.iconView.setImageResource(R.drawable.ft_jpg);
                }
            } else {
                holder.iconView.setImageResource(a);
            }
            this.date.setTime(fileNode.modifyTime * 1000);
            // Rows without a group id show the modification date; grouped rows show the
            // group-origin label and share tag, or nothing when the tag is empty.
            if (!fileNode.hasGroupId()) {
                this.detailBuilder.append(ViewUtils.dateFormat.format(this.date));
            } else if (!TextUtils.isEmpty(fileNode.shareTag)) {
                this.detailBuilder.append("  ").append(viewGroup.getContext().getString(R.string.group_origin));
                this.detailBuilder.append(fileNode.shareTag);
            }
            // A remark other than the bare separator sets parentPath to that path's parent
            // directory, e.g. remark /a/b/c.jpg gives /a/b.
            if (!(TextUtils.isEmpty(fileNode.remark) || fileNode.remark.equals(File.separator))) {
                this.parentPath = new File(fileNode.remark).getParentFile().getAbsolutePath();
            }
            // 0 waiting, 1 downloading, 1000/1010/1020 paused, 4444 failed, 10000 finished
            int status = this.taskProvider.getStatus(fileNode, this.parentPath);
            // Percent for the progress bar; stays -1 unless the row is downloading or paused and
            // has an entry in transferTasks.
            int i = -1;
            if (status == 0) {
                holder.statusView.setBackgroundResource(R.drawable.job_status_down);
                ViewUtils.setVisibility(holder.statusView, View.VISIBLE);
                // While waiting or downloading, the transfer view is shown in place of the check
                // box.
                setStatusVisibility(holder.checkView, holder.transferView, false);
                holder.statusTextView.setText(R.string.download_waiting);
                holder.statusTextView.setTextColor(viewGroup.getContext().getResources().getColor(R.color.file_list_status));
            } else if (status == 1) {
                holder.statusView.setBackgroundResource(R.drawable.job_status_down);
                ViewUtils.setVisibility(holder.statusView, View.VISIBLE);
                setStatusVisibility(holder.checkView, holder.transferView, false);
                if (this.transferTasks.containsKey(fileNode.nid)) {
                    // Clamped to at least 1 so a task at 0 percent still counts as started:
                    // percent 0 becomes 1 and shows the bar.
                    i = Math.max(this.transferTasks.get(fileNode.nid).percent, 1);
                }
            } else if (status == 1010 || status == 1000 || status == 1020) {
                holder.statusView.setBackgroundResource(R.drawable.job_status_pause);
                ViewUtils.setVisibility(holder.statusView, View.VISIBLE);
                // Paused, failed, finished and unknown statuses bring the check box back and hide
                // the transfer view.
                setStatusVisibility(holder.checkView, holder.transferView, true);
                if (this.transferTasks.containsKey(fileNode.nid)) {
                    i = Math.max(this.transferTasks.get(fileNode.nid).percent, 1);
                }
            } else if (status == 4444) {
                holder.statusView.setBackgroundResource(R.drawable.job_status_fail);
                ViewUtils.setVisibility(holder.statusView, View.VISIBLE);
                setStatusVisibility(holder.checkView, holder.transferView, true);
                holder.statusTextView.setText(this.detailBuilder.toString());
                holder.statusTextView.setTextColor(viewGroup.getContext().getResources().getColor(R.color.text_color_secondary));
            } else if (status == 10000) {
                holder.statusView.setBackgroundResource(R.drawable.job_status_finished);
                ViewUtils.setVisibility(holder.statusView, View.VISIBLE);
                setStatusVisibility(holder.checkView, holder.transferView, true);
                holder.statusTextView.setText(this.detailBuilder.toString());
                holder.statusTextView.setTextColor(viewGroup.getContext().getResources().getColor(R.color.text_color_secondary));
            } else {
                ViewUtils.setVisibility(holder.statusView, View.GONE);
                setStatusVisibility(holder.checkView, holder.transferView, true);
                holder.statusTextView.setText(this.detailBuilder.toString());
                holder.statusTextView.setTextColor(viewGroup.getContext().getResources().getColor(R.color.text_color_secondary));
            }
            int i2 = i;
            // Emptied here so the next file row starts from an empty buffer; setText has already
            // copied the text where it was used.
            this.detailBuilder.delete(0, this.detailBuilder.length());
            // Any positive percent shows the bar in place of the status text and the start label
            // in the detail line; otherwise the detail line shows the file size.
            if (i2 > 0) {
                ViewUtils.setVisibility(holder.statusTextView, View.GONE);
                holder.progressBar.setProgress(i2);
                ViewUtils.setVisibility(holder.progressBar, View.VISIBLE);
                holder.detailView.setText(R.string.download_start);
            } else {
                ViewUtils.setVisibility(holder.statusTextView, View.VISIBLE);
                ViewUtils.setVisibility(holder.progressBar, View.GONE);
                holder.detailView.setText(ViewUtils.formatSize(fileNode.countSize));
            }
            ViewUtils.setVisibility(holder.detailView, View.VISIBLE);
        }
        // Only the row whose nid equals highlightId gets the "~New~" marker, appended as HTML
        // after the name.
        if ("".equals(this.highlightId) || !this.highlightId.equals(fileNode.nid)) {
            holder.nameView.setText(fileNode.name);
        } else {
            holder.nameView.setText(Html.fromHtml(fileNode.name + "<font color=#E61A6B>~New~</font>"));
        }
        // The holder keeps position and nid so listeners that read the holder tag can find the
        // node.
        holder.position = position;
        holder.nid = fileNode.nid;
        // Selected rows get the selected color and a checked box; other rows use the highlight
        // color, else the selector drawable when ViewCompat.isIcsOrLater() is true, else the
        // default color.
        if (this.selectedItems.get(fileNode.nid) != null) {
            holder.itemLayout.setBackgroundColor(viewGroup.getContext().getResources().getColor(R.color.file_list_selected));
            holder.checkView.setBackgroundResource(R.drawable.btn_checkbox_on);
        } else {
            if (this.highlightIds.contains(fileNode.nid)) {
                holder.itemLayout.setBackgroundColor(viewGroup.getContext().getResources().getColor(R.color.file_list_highlight));
            } else if (ViewCompat.isIcsOrLater()) {
                holder.itemLayout.setBackgroundResource(R.drawable.list_selector);
            } else {
                holder.itemLayout.setBackgroundColor(viewGroup.getContext().getResources().getColor(R.color.file_list_default));
            }
            // The unchecked box uses a separate drawable while multi-select is on.
            if (this.multiSelect) {
                holder.checkView.setBackgroundResource(R.drawable.btn_checkbox_off_multi);
            } else {
                holder.checkView.setBackgroundResource(R.drawable.btn_checkbox_off);
            }
        }
        // Listeners are set again on every bind because recycled views may come from a fresh
        // inflate.
        view.setOnClickListener(this.itemClickListener);
        view.setOnLongClickListener(this.longClickListener);
        return view;
    }

    /**
     * Shows one of the two views and hides the other: true shows the image view and hides the text
     * view, false does the reverse.
     */
    private void setStatusVisibility(ImageView imageView, TextView textView, boolean z) {
        if (z) {
            ViewUtils.setVisibility(imageView, View.VISIBLE);
            ViewUtils.setVisibility(textView, View.GONE);
            return;
        }
        ViewUtils.setVisibility(imageView, View.GONE);
        ViewUtils.setVisibility(textView, View.VISIBLE);
    }
}
