/*
 * Shows cloud photos in sections read from a WrappedCursor, with a title row for each group and a
 * photo cell for each child. setCursorData installs a new cursor and rebuilds the sections; the
 * section callbacks then read group counts, titles and child cursors from it. Each photo cell
 * combines its album transfer record with the DownloadStatusHolder status. That status decides
 * whether a click opens the download dialog or runs the normal click and long-click handlers.
 * Selection is kept in a map keyed by node id. It is reported to the ActionListener with the
 * selected count and whether every row is selected.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.db.CursorMapper;
import com.qihoo.yunpan.core.db.WrappedCursor;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.fragment.delete.DownloadStatusHolder;
import com.qihoo.yunpan.phone.fragment.delete.PhotoStatus;
import com.qihoo.yunpan.phone.widget.AlbumPhotoView;
import com.qihoo.yunpan.phone.widget.PhotoView;
import com.qihoo.yunpan.ui.ImageLoadHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CloudPhotoAdapter extends SectionedAdapter {
    /**
     * The view modes are passed to each photo cell through setState; setViewMode switches between
     * them and isListMode tests for the list value.
     */
    public static final int MODE_GRID = 1;

    public static final int MODE_LIST = 2;

    private LayoutInflater inflater;

    /**
     * Owned by the adapter: it is replaced and closed in setCursorData, and every section callback
     * returns zero or null while it is null.
     */
    private WrappedCursor cursorData;

    CoreManager manager;

    int viewMode = MODE_GRID;

    /**
     * Selected nodes keyed by nid, so each node is held once; getPhotoView checks membership here
     * to draw the selected state.
     */
    protected Map<String, FileNode> selectedItems = new HashMap<String, FileNode>();

    ActionListener actionListener;

    /**
     * DownloadClickListener stores the transfer dialog it shows here.
     */
    Dialog dialog;

    /**
     * Turns a node and its album transfer record into the single status int used by getPhotoView.
     */
    private DownloadStatusHolder photoSelector;

    public CloudPhotoAdapter(Context context, DownloadStatusHolder holder) {
        inflater = LayoutInflater.from(context);
        manager = CoreManager.getInstance();
        this.photoSelector = holder;
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * The old cursor is held until the new one is installed, the sections are rebuilt and
     * observers are notified, and only then is it closed. Passing null leaves an empty adapter and
     * still closes the previous cursor.
     */
    public void setCursorData(WrappedCursor cursorData) {
        WrappedCursor cursor = this.cursorData;
        this.cursorData = cursorData;
        updateSectionList();
        notifyDataSetChanged();
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    public int getSectionCount() {
        return this.cursorData != null ? cursorData.getGroupCount() : 0;
    }

    @Override
    public Object getHeaderItem(int position) {
        return cursorData != null ? cursorData.getColumnValue(position) : null;
    }

    @Override
    public View getHeaderView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        return getTitleView(groupPosition, childPosition, convertView, parent);
    }

    @Override
    public int getSectionRowCount(int groupPosition) {
        return cursorData != null ? cursorData.getChildCount(groupPosition) : 0;
    }

    @Override
    public Object getRowItem(int groupPosition, int childPosition) {
        return cursorData != null ? cursorData.getChildCursor(groupPosition, childPosition) : null;
    }

    @Override
    public long getRowItemId(int groupPosition, int childPosition) {
        // Row ids carry no meaning; every row reports 0.
        return 0;
    }

    @Override
    public View getRowView(int groupPosition, int childPosition, View convertView, ViewGroup parent, int index) {
        return getPhotoView(groupPosition, childPosition, convertView, parent);
    }

    /**
     * Reuses the holder stored in the tag of a recycled view. The header text is the group's
     * column value cast to String, so that value must be a String or null.
     */
    public View getTitleView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        LabelViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.photo_item_title, parent, false);
            holder = new LabelViewHolder(this);
            holder.label = (TextView) convertView.findViewById(R.id.group_title);
            convertView.setTag(holder);
        } else {
            holder = (LabelViewHolder) convertView.getTag();
        }
        holder.label.setText((String) getHeaderItem(groupPosition));
        return convertView;
    }

    /**
     * Inflates cloud_photo_item only when there is no recycled view; otherwise it takes the
     * PhotoViewHolder from the view's tag.
     */
    public View getPhotoView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        PhotoViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cloud_photo_item, parent, false);
            holder = new PhotoViewHolder(this);
            holder.photoView = (AlbumPhotoView) convertView.findViewById(R.id.img);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.download_waiting);
            convertView.setTag(holder);
        } else {
            holder = (PhotoViewHolder) convertView.getTag();
        }

        // The row's child cursor is mapped into the FileNode that drives the rest of this cell.
        Cursor cursor = (Cursor) getRowItem(groupPosition, childPosition);
        final FileNode item = CursorMapper.fromCursor(cursor, null, true);
        final AlbumPhotoView photoView = holder.photoView;
        final ProgressBar progressBar = holder.progressBar;

        // 加载图片
        ImageLoader.getInstance().cancelDisplayTask(photoView);
        // A placeholder colour replaces whatever photo a recycled cell was showing, and stays
        // until a thumbnail arrives.
        photoView.setImageResource(R.color.no_load);
        // A thumbnail is requested only for categories 1 and 4, and only when
        // supportsThumbnail(item, 1) returns false; otherwise the placeholder remains.
        if ((item.fileCategory == 1 || item.fileCategory == 4)
                && !ImageLoadHelper.supportsThumbnail(item, 1)) {
            ImageLoadHelper.displayThumbnail(item, photoView, createImageListener(item));
        }

        final int status;
        // The transfer record may be null; the status holder receives both the node and the
        // record.
        PhotoStatus photoStatus = manager.getTransferManager().getAlbumRecords().find(item);
        status = photoSelector.getPhotoStatus(item, photoStatus);
        // For status 1, 0, 1000, 1010 or 1020, the progress bar shows only for 1 and long-press is
        // removed. The click listener is reset to the download dialog only when a record exists.
        if (status == 1 || status == 0 || status == 1000 || status == 1010 || status == 1020) {
            ViewUtils.setVisibility(progressBar, status == 1 ? View.VISIBLE : View.GONE);

            if (photoStatus != null) { // 重置点击监听
                photoView.setOnClickListener(createClickListener(photoStatus.kind, groupPosition, childPosition, item, photoView));
            }
            photoView.setOnLongClickListener(null);
        } else {
            // Any other status gets the normal item click and long-click handlers and no progress
            // bar.
            photoView.setOnClickListener(createItemClickListener(groupPosition, childPosition, item, photoView));
            photoView.setOnLongClickListener(createLongClickListener(item, photoView));

            ViewUtils.setVisibility(progressBar, View.GONE);

        }

        // 重置显示状态
        photoView.setState(viewMode, selectedItems.containsKey(item.nid), item.fileCategory);
        // The nid tag and status are overwritten on every bind, so a recycled view never keeps the
        // previous photo's values.
        photoView.setTag(item.nid);
        photoView.setStatus(status);

        return convertView;
    }

    /**
     * Returns a new BlankImageListener bound to this adapter for each thumbnail request.
     */
    private SimpleImageLoadingListener createImageListener(FileNode item) {
        return new BlankImageListener(this);
    }

    /**
     * Builds a DownloadClickListener from the adapter, the view, the node and the group position.
     */
    private View.OnClickListener createClickListener(int kind, final int groupPosition, final int childPosition, final FileNode item, final PhotoView photoView) {
        return new DownloadClickListener(this, photoView, item, groupPosition);
    }

    private View.OnClickListener createItemClickListener(final int groupPosition, final int childPosition, final FileNode item, final PhotoView photoView) {
        return new PhotoClickListener(this, groupPosition, childPosition, item, photoView);
    }
    private View.OnLongClickListener createLongClickListener(final FileNode item, final PhotoView photoView) {
        return new PhotoLongClickListener(this, item, photoView);
    }

    /**
     * Fades a view from 10% to full opacity over the given time with ease-in and ease-out timing;
     * for example, 300 gives a 0.3 s fade.
     */
    public static void fadeIn(ImageView view, int durationMillis) {
        AlphaAnimation fadeImage = new AlphaAnimation(0.1f, 1f);
        fadeImage.setDuration(durationMillis);
        fadeImage.setInterpolator(new AccelerateDecelerateInterpolator());
        view.startAnimation(fadeImage);
    }


    public WrappedCursor getCursorData() {

        return cursorData;
    }

    public Map<String, FileNode> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Returns a new list, so changes made by callers don't touch the selection map; the order
     * follows HashMap iteration and is unspecified.
     */
    public ArrayList<FileNode> getSelectedList() {
        ArrayList<FileNode> items = new ArrayList<FileNode>();
        items.addAll(selectedItems.values());
        return items;
    }

    /**
     * Redraws only when the mode actually changes; setting the current mode does nothing.
     */
    public void setViewMode(int mode) {
        if (this.viewMode != mode) {

            viewMode = mode;
            notifyDataSetChanged();
        }
    }

    public boolean isListMode() {
        return this.viewMode == MODE_LIST;
    }

    /**
     * Empties the selection and redraws. resetSelection empties it without notifying anyone.
     */
    public void clearSelection() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Selects every row. It walks the whole cursor, adds nodes not yet in the map, then reports
     * the new count and redraws. With no cursor it does nothing, including notification.
     */
    public void refreshSelection() {
        Cursor cursor = cursorData != null ? cursorData.getCursor() : null;
        if (cursor != null) {
            // Moving to -1 lets the first moveToNext land on row 0, whatever position earlier
            // reads left behind.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                FileNode item = CursorMapper.fromCursor(cursor, null, true);
                if (!containsItem(item.nid)) {
                    selectedItems.put(item.nid, item);
                }
            }
            this.notifySelectionChanged();
            this.notifyDataSetChanged();
        }
    }

    /**
     * Sends event code 65929221 with the selection size and isAllSelected to the listener; nothing
     * is sent when no listener is set.
     */
    final void notifySelectionChanged() {
        if (actionListener != null) {
            int size = selectedItems.size();
            actionListener.actionPerformed(65929221, size, isAllSelected());
        }
    }

    public boolean isAllSelected() {
         // Compares counts only. It is true when the source cursor's row count equals the map
         // size, for example 12 rows and 12 selected nids, and false without cursor data.
         return this.cursorData != null && this.cursorData.getSource().getCount() == selectedItems.size();
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Null observers are skipped, because the framework's observable throws
        // IllegalArgumentException when asked to unregister null.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    /**
     * Membership test on the selection map by nid, used to skip nodes already selected.
     */
    boolean containsItem(String key) {
        return selectedItems.containsKey(key);
    }

    /**
     * Clears the map without notifying observers or redrawing.
     */
    public void resetSelection() {
        selectedItems.clear();
    }


}
