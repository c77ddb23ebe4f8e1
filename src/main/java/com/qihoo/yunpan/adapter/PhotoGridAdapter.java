/*
 * Feeds a pull-to-refresh grid of grouped cloud files, where each item is a title row, folder,
 * image or file cell built once per view type and rebound on reuse. Folder and image thumbnails go
 * through an async loader: each request is recorded in pendingThumbs by position, and the target
 * ImageView is tagged with thumb key plus position so a late result can find it. Touches feed a
 * gesture detector whose fling handler either pauses loading or refreshes the visible range, and
 * the scroll listener refreshes the range on idle and then loads pending thumbnails. selectMode
 * and the shared selectedFiles map set checkbox visibility and state.
 */
package com.qihoo.yunpan.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.YunActivity;
import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.image.AsyncImageLoader;
import com.qihoo.yunpan.db.CacheListColumns;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.filegroup.FileGroupItem;
import com.qihoo.yunpan.filegroup.GroupType;
import com.qihoo.yunpan.util.FileUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 相册Adapter
 */
public final class PhotoGridAdapter extends BaseAdapter implements GestureDetector.OnGestureListener, View.OnTouchListener, CacheListColumns {

    Context context;
    PullToRefreshGridView refreshView;
    GridView gridView;
    List<FileGroupItem> items;
    LayoutInflater inflater;
    /**
     * Files currently selected, keyed by nid; passed in by the caller and only read here to set
     * checkbox state.
     */
    HashMap<String, YunFile> selectedFiles;
    AsyncImageLoader imageLoader;

    /**
     * Thumbnails requested but not yet shown, keyed by grid position; an entry is removed when its
     * drawable is shown, and the whole map is cleared at the end of loadPendingThumbs.
     */
    HashMap<Integer, YunFile> pendingThumbs = new HashMap<Integer, YunFile>();
    /**
     * Bound to the looper of the thread that builds the adapter; ScrollListener posts the delayed
     * loadPendingThumbs run through it.
     */
    Handler handler = new Handler();

    GestureDetector gestureDetector;
    /**
     * Read only in bindItemView, so a change shows on a cell only when that cell is next bound.
     */
    boolean selectMode;

    /**
     * The caller must attach this to the grid; it keeps the loader's visible range and load state
     * in step with scrolling.
     */
    public AbsListView.OnScrollListener scrollListener = new ScrollListener(this);

    /**
     * Registers itself as the touch listener of the inner GridView, so every touch reaches the
     * gesture detector created at the end.
     */
    public PhotoGridAdapter(Context context, List<FileGroupItem> items, PullToRefreshGridView refreshView, AsyncImageLoader imageLoader,
            HashMap<String, YunFile> selectedFiles) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.refreshView = refreshView;
        this.gridView = refreshView.getRefreshableView();
        this.gridView.setOnTouchListener(this);
        this.items = items;
        this.selectedFiles = selectedFiles;
        this.imageLoader = imageLoader;
        this.gestureDetector = new GestureDetector(this);
    }

    /**
     * False tells the list that some rows, the titles, cannot be clicked, so it consults isEnabled
     * per position.
     */
    public final boolean areAllItemsEnabled() {
        return false;
    };

    /**
     * Title rows (type 0) and out-of-range positions are disabled; folder, image and file cells
     * can be clicked.
     */
    public final boolean isEnabled(final int position) {
        return getItemViewType(position) != 0;
    }

    /**
     * One recycled view type per GroupType constant; every value getItemViewType returns must stay
     * below this count.
     */
    public final int getViewTypeCount() {
        return GroupType.values().length;
    }

    /**
     * Maps item types to the ids 0 to 3 used for view recycling and by getView. A null list, a
     * position past the end or any other type falls back to 0, the title type; for example
     * position 5 in a 3-item list gives 0.
     */
    public final int getItemViewType(final int position) {
        if (items != null && items.size() > position) {
            GroupType type = items.get(position).type;
            if (type == GroupType.Title) {
                return 0;
            } else if (type == GroupType.Folder) {
                return 1;
            } else if (type == GroupType.Image) {
                return 2;
            } else if (type == GroupType.File) {
                return 3;
            }
        }
        return 0;
    }

    /**
     * A cached drawable comes back at once and is shown with its pending entry dropped; otherwise
     * ThumbLoadCallback shows it later. A null key skips loading, so the placeholder stays.
     */
    private void loadThumb(final String thumbKey, final int position, ImageView imageView) {
        if (thumbKey != null) {
            Drawable cachedImage = imageLoader.loadDrawableAtPosition(thumbKey, position, new ThumbLoadCallback(this, thumbKey, position));

            if (imageView != null && cachedImage != null) {
                imageView.setImageDrawable(cachedImage);
                pendingThumbs.remove(position);
            }
        }
    }

    /**
     * Fills a cell from its item, checking the holder class in the view tag so a view of another
     * type is left untouched. Items that are not selectable are drawn blank: title text invisible,
     * image cells invisible, file cells gone.
     */
    private void bindItemView(int position, View view, Object entity, GroupType type) {

        FileGroupItem fileGroupItem = (FileGroupItem) entity;
        final YunFile desFile = fileGroupItem.file;
        if (type == GroupType.Title) {
            if (view.getTag() instanceof TitleViewHolder) {
                final TitleViewHolder titleHolder = (TitleViewHolder) view.getTag();
                if (fileGroupItem.selectable) {
                    titleHolder.titleText.setText(fileGroupItem.title);
                    titleHolder.titleText.setVisibility(View.VISIBLE);
                } else {
                    titleHolder.titleText.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            if (type == GroupType.Folder || type == GroupType.Image) {
                if (view.getTag() instanceof ImageViewHolder) {
                    ImageViewHolder imageHolder = (ImageViewHolder) view.getTag();
                    imageHolder.item = fileGroupItem;
                    if (fileGroupItem.selectable) {
                        imageHolder.itemView.setVisibility(View.VISIBLE);
                        if (type == GroupType.Folder) {
                            imageHolder.statusIcon.setVisibility(View.GONE);
                            imageHolder.imageView.setImageResource(R.drawable.no_load);
                            // Tags the ImageView with thumb plus position, e.g. key "abc" at 12
                            // gives "abc12"; loadPendingThumbs and ThumbLoadCallback find the view
                            // by this tag, so a cell reused for another position no longer matches
                            // an older request.
                            imageHolder.imageView.setTag(desFile.thumb + position);
                            imageHolder.albumNameText.setText(desFile.getFname());
                            // Recorded before loading so that a cache hit inside loadThumb can
                            // remove it right away.
                            pendingThumbs.put(position, desFile);
                            loadThumb(desFile.thumb, position, imageHolder.imageView);
                        } else {
                            if (type == GroupType.Image) {
                                // Stores an icon resource from the extension on the file model;
                                // the cell itself shows only the thumbnail.
                                desFile.setIcon_id(FileUtils.getFileIconRes(desFile.getExName()));
                                imageHolder.statusIcon.setVisibility(View.GONE);
                                imageHolder.imageView.setImageResource(R.drawable.no_load);
                                imageHolder.imageView.setTag(desFile.thumb + position);
                                pendingThumbs.put(position, desFile);
                                loadThumb(desFile.thumb, position, imageHolder.imageView);
                            }
                        }

                        // Checkboxes show in select mode except on folders while the host activity
                        // is picking content; the context must be a YunActivity here.
                        if (selectMode && !(((YunActivity) context).isPickingContent() && type == GroupType.Folder)) {
                            // An nid of "-1" hides the checkbox, though its checked state is still
                            // set from selectedFiles below.
                            if (desFile.nid.equals("-1")) {
                                imageHolder.checkBox.setVisibility(View.GONE);
                            } else {
                                imageHolder.checkBox.setVisibility(View.VISIBLE);
                            }

                            // Checked exactly when selectedFiles holds the nid, so a reused cell
                            // never keeps the check of its previous item.
                            imageHolder.checkBox.setChecked(selectedFiles.get(desFile.nid) == null ? false : true);
                        } else {
                            imageHolder.checkBox.setVisibility(View.GONE);
                        }
                    } else {
                        imageHolder.itemView.setVisibility(View.INVISIBLE);
                    }
                }
            } else if (type == GroupType.File) {
                if (view.getTag() instanceof FileViewHolder) {
                    FileViewHolder otherHolder = (FileViewHolder) view.getTag();
                    otherHolder.item = fileGroupItem;
                    if (fileGroupItem.selectable) {
                        otherHolder.itemView.setVisibility(View.VISIBLE);
                        otherHolder.nameText.setText(desFile.getFname());
                        // File cells show a type icon from the extension as background instead of
                        // a loaded thumbnail.
                        otherHolder.thumbView.setBackgroundResource(FileUtils.getFileIconRes(desFile.getExName()));
                        otherHolder.statusIcon.setVisibility(View.GONE);
                        // Unlike folder cells, file cells show checkboxes in select mode even
                        // while content is being picked.
                        if (selectMode) {
                            otherHolder.checkBox.setVisibility(View.VISIBLE);
                            otherHolder.checkBox.setChecked(selectedFiles.get(desFile.nid) == null ? false : true);
                        } else {
                            otherHolder.checkBox.setVisibility(View.GONE);
                        }
                    } else {
                        otherHolder.itemView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Inflates the layout for the type and stores its child views in a holder set as the view tag,
     * which bindItemView depends on. A type other than the four handled here returns null.
     */
    private View createItemView(ViewGroup parent, GroupType type) {
        View view = null;
        if (type == GroupType.Title) {
            view = inflater.inflate(R.layout.photo_item_title, parent, false);
            TitleViewHolder holder = new TitleViewHolder(this);
            holder.titleText = (TextView) view.findViewById(R.id.group_title);
            view.setTag(holder);
        } else {
            if (type == GroupType.Folder || type == GroupType.Image) {
                ImageViewHolder holder = new ImageViewHolder(this);
                view = inflater.inflate(R.layout.cloud_photo_image_item, parent, false);
                holder.itemView = view;
                holder.imgLayout = (LinearLayout) view.findViewById(R.id.imgLayout);
                ViewGroup.LayoutParams lp = holder.imgLayout.getLayoutParams();
                // Square cell of YunpanApp.itemsPerPage on each side.
                lp.width = YunpanApp.itemsPerPage;
                lp.height = YunpanApp.itemsPerPage;
                holder.imgLayout.setLayoutParams(lp);
                holder.backgroundLayout = (RelativeLayout) view.findViewById(R.id.imgBackGround);
                holder.imageView = (ImageView) view.findViewById(R.id.imgIV);
                holder.statusIcon = (ImageView) view.findViewById(R.id.status_icon);
                holder.albumNameText = (TextView) view.findViewById(R.id.albumName);
                holder.checkBox = (CheckBox) view.findViewById(R.id.btnCheck);
                // Folders and images differ only here: folders show a name over a folder
                // background, images hide the name.
                if (type == GroupType.Folder) {
                    holder.albumNameText.setVisibility(View.VISIBLE);
                    holder.backgroundLayout.setBackgroundResource(R.drawable.folder_bg);
                } else {
                    if (type == GroupType.Image) {
                        holder.albumNameText.setVisibility(View.GONE);
                    }
                }
                view.setTag(holder);
            } else if (type == GroupType.File) {
                FileViewHolder holder = new FileViewHolder(this);
                view = inflater.inflate(R.layout.cloud_photo_file_item, parent, false);
                holder.itemView = view;
                holder.thumbView = (ImageView) view.findViewById(R.id.imageOther);
                holder.statusIcon = (ImageView) view.findViewById(R.id.status_icon);
                holder.nameText = (TextView) view.findViewById(R.id.fileName);
                holder.checkBox = (CheckBox) view.findViewById(R.id.btnCheck);
                view.setTag(holder);
            }
        }
        return view;
    }

    /**
     * Turns the numeric view type back into a GroupType and inflates a cell only when the list
     * offers none to reuse; the list recycles views per getItemViewType, so a recycled view
     * already has the matching holder.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        int currentType = getItemViewType(position);
        GroupType groupType = GroupType.Title;
        if (currentType == 0) {
            groupType = GroupType.Title;
        } else if (currentType == 1) {
            groupType = GroupType.Folder;
        } else if (currentType == 2) {
            groupType = GroupType.Image;
        } else if (currentType == 3) {
            groupType = GroupType.File;
        }

        Object entity = getItem(position);
        if (convertView == null) {
            convertView = createItemView(parent, groupType);
        }
        bindItemView(position, convertView, entity, groupType);
        return convertView;
    }

    /**
     * 重新加载可视范围内的图片
     */
    public final void refreshVisibleRange() {
        int start = gridView.getFirstVisiblePosition();
        int end = gridView.getLastVisiblePosition();
        if (start < 0) {
            start = 0;
        }

        if (end >= gridView.getCount()) {
            end = gridView.getCount() - 1;
        }

        // 滑动到最后一个时显示"正在加载"字符串
        if (end == (gridView.getCount() - 1)) {
            this.refreshView.setFooterLabels(this.context.getString(R.string.filegroup_loading), "");
        }

        // 设置可视范围并恢复加载
        imageLoader.setVisibleRange(start, end);
        // Loading restarts for the new range even if a fast fling paused it.
        imageLoader.resume(false);
    }

    /**
     * 加载pendingThumbs中的图片
     */
    public final void loadPendingThumbs() {
        // loadThumb会从pendingThumbs中删除元素，因此遍历副本，否则ConcurrentModificationException
        HashMap<Integer, YunFile> pendingThumbsClone = new HashMap<Integer, YunFile>();
        pendingThumbsClone.putAll(pendingThumbs);

        for (Integer key : pendingThumbsClone.keySet()) {
            if (imageLoader.isInVisibleRange(key)) {
                YunFile file = pendingThumbsClone.get(key);
                // Null when no cell carries this tag any more; loadThumb still asks the loader but
                // sets a cached image only on a found view.
                ImageView imageView = (ImageView) gridView.findViewWithTag(file.thumb + key);
                loadThumb(file.thumb, key, imageView);
            }
        }
        pendingThumbs.clear();
    }

    /**
     * Resumes the loader, with true rather than the false used in refreshVisibleRange, before the
     * list rebinds its cells.
     */
    public final void notifyDataSetChanged() {
        imageLoader.resume(true);
        super.notifyDataSetChanged();
    }

    /**
     * Gesture callbacks other than onFling do nothing and return false, leaving the touch to the
     * grid.
     */
    public final boolean onDown(MotionEvent e) {
        return false;
    }

    public final void onShowPress(MotionEvent e) {
    }

    public final boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public final void onLongPress(MotionEvent e) {
    }

    /**
     * A vertical fling faster than 7200 px/s pauses the loader and shuts down the app's executor;
     * a slower one refreshes the visible range at once. Returning false lets the grid scroll as
     * usual.
     */
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        String message = "velocityY=" + velocityY;
        if (Math.abs(velocityY) > 7200)

        {
            imageLoader.pause();

            ((YunpanApp) context.getApplicationContext()).shutdownExecutor();
        } else {
            refreshVisibleRange();
        }

        return false;
    }

    /**
     * Returns false so the grid still handles scrolling and clicks after the detector has seen the
     * event.
     */
    public final boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return false;
    }

    private List<FileGroupItem> getItemList() {
        return items;
    }

    /**
     * Replaces the backing list without notifying; call notifyDataSetChanged afterwards for the
     * grid to redraw.
     */
    public final void setItems(List<FileGroupItem> items) {
        this.items = items;
    }

    private List<FileGroupItem> getItems() {
        return items;
    }

    private void assignItems(List<FileGroupItem> items) {
        this.items = items;
    }

    public final void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public final boolean isSelectMode() {
        return this.selectMode;
    }

    /**
     * A null list counts as empty.
     */
    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * With a list set, position must be below getCount.
     */
    public final Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    /**
     * Ids are positions, so they shift whenever the list changes.
     */
    public final long getItemId(int position) {
        return position;
    }
}
