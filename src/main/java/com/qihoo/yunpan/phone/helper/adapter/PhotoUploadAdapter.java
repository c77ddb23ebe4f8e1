/*
 * Feeds grouped media rows from a SelectableList into a sectioned grid: a header per group and a
 * photo cell per row. Each cell picks a local file path when one is mapped for the file's id, and
 * falls back to the remote URI through PhotoLoadingListener. Clicks go to
 * PhotoSelectClickListener, which toggles entries in selectedPhotos. Every selection change is
 * reported to the ActionListener, together with the current selected count.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.api.FileInNodeQueryQueue;
import com.qihoo.yunpan.core.beans.media.CloudFile;
import com.qihoo.yunpan.core.db.SelectableList;
import com.qihoo.yunpan.core.manager.LocalDataManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.phone.widget.UploadPhotoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class PhotoUploadAdapter extends SectionedGridAdapter {

  private static final String TAG = "PhotoUploadAdapter";

  public static final int TYPE_HEADER = 1;
  public static final int TYPE_ITEM = 2;

  private LayoutInflater inflater;

  /**
   * Owned by this adapter: setPhotoList closes the list it replaces.
   */
  private SelectableList<String> photoList;
  private LinkedHashMap<Integer, CloudFile> selectedPhotos = new LinkedHashMap<Integer, CloudFile>(); //存放当前选择的文件列表

  private com.qihoo.yunpan.core.manager.util.ActionListener actionListener; //监听器

  public PhotoUploadAdapter(Context context) {
    inflater = LayoutInflater.from(context);
  }

  /**
   * Package-private because PhotoSelectClickListener and ScrollToPositionRunnable read it; while
   * it is null, clicks schedule no scroll.
   */
  ListView listView;

  public void setListView(ListView listView) {
    this.listView = listView;
  }

  public void setActionListener(com.qihoo.yunpan.core.manager.util.ActionListener action) {
    actionListener = action;
  }

  private HashMap<Integer, String> localPaths = null;    //图片Map,Key是CloudFile的ID，Value是对应的本地绝对路径
  private HashMap<Integer, String> videoPaths = null;  //视频文件Map,Key是CloudFile的ID，Value是对应的本地缩略图绝对路径


  /**
   * The new list and path maps are stored before the rebuild and redraw so both read them, and the
   * old list is closed only after the adapter has stopped pointing to it.
   */
  public void setPhotoList(SelectableList<String> list, HashMap<Integer, String> localPaths, HashMap<Integer, String> videoPaths) {
    SelectableList<String> old = this.photoList;
    this.localPaths = localPaths;
    this.videoPaths = videoPaths;
    this.photoList = list;
    // 扫瞄组数据集，存入索引表
    updateSectionList();
    notifyDataSetChanged();
    if (old != null) {
      old.close();
    }
  }

  @Override
  public int getSectionCount() {
    // With no list set, the adapter shows no sections, and the lookups below return null.
    return photoList != null ? photoList.getGroupCount() : 0;
  }


  @Override
  public Object getSectionTitle(int groupPosition) {
    return photoList != null ? photoList.getGroup(groupPosition) : null;
  }


  @Override
  public long getSectionItemId(int groupPosition, int rowIndex) {
    // Every item reports id 0.
    return 0;
  }


  @Override
  public View getHeaderView(int groupPosition, int rowIndex, View convertView, ViewGroup parent) {
    return bindTitleView(groupPosition, rowIndex, convertView, parent);
  }

  @Override
  public int getSectionItemCount(int groupPosition) {
    int count = 0;
    if (photoList != null) {
      count = photoList.getChildCount(groupPosition);
      if(groupPosition ==9){
        Logger.debug("CloudAlbum","groupPosition=" + groupPosition + "   sectionCount=" + count);
      }
    }

    return count;
  }


  @Override
  public Object getSectionItem(int groupPosition, int rowIndex) {
    return photoList != null ? photoList.getChild(groupPosition, rowIndex) : null;
  }


  @Override
  public View getItemView(int groupPosition, int rowIndex, View convertView, ViewGroup parent,
          int position) {
    return bindPhotoView(groupPosition, rowIndex, convertView, parent, position);
  }

  /**
   * Uses the holder pattern: a new view gets its TextView found once and cached in the tag, and a
   * recycled view reads it back. The title is cast to String, so groups must be Strings or null.
   */
  public View bindTitleView(int groupPosition, int rowIndex, View convertView, ViewGroup parent) {

    TitleViewHolder titleViewHolder;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.photo_item_title, parent, false);
      titleViewHolder = new TitleViewHolder(PhotoUploadAdapter.this);
      titleViewHolder.titleView = (TextView) convertView.findViewById(R.id.group_title);
      convertView.setTag(titleViewHolder);
    } else {
      titleViewHolder = (TitleViewHolder) convertView.getTag();
    }
    titleViewHolder.titleView.setText((String) getSectionTitle(groupPosition));
    return convertView;
  }

  /**
   * Recycled cells may still carry the last item's image, shadow and click listener, so all three
   * are reset first. When readMediaItem returns null, the cell keeps the placeholder and takes no
   * clicks.
   */
  public View bindPhotoView(int groupPosition, int rowIndex, View convertView, ViewGroup parent,
          int row) {
    UploadPhotoViewHolder holder;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.local_photo_item, parent, false);
      holder = new UploadPhotoViewHolder(PhotoUploadAdapter.this);
      holder.photoView = (UploadPhotoView) convertView.findViewById(R.id.img);
      convertView.setTag(holder);
    } else {
      holder = (UploadPhotoViewHolder) convertView.getTag();
    }
    holder.photoView.setImageResource(R.drawable.no_load);
    holder.photoView.setTouchShadow(false);
    holder.photoView.setOnClickListener(null);

    CloudFile cloudFile = LocalDataManager.readMediaItem((Cursor) getSectionItem(groupPosition, rowIndex));
    if (cloudFile != null) {
      // row is the adapter position, which is later used for the delayed scroll.
      holder.photoView.setOnClickListener(new PhotoSelectClickListener(this, cloudFile, holder.photoView, row));
      holder.photoView.setMaxWidth(getColumnWidth());
      holder.photoView.setMaxHeight(getColumnWidth());

      String imageUri;
      boolean useLocal;//是否使用本地图片显示
      int status;
      // Videos take status 4 and a local thumbnail from videoPaths; other files take status 1 and
      // a local file from localPaths. A missing or empty map entry falls back to the remote URI.
      if (cloudFile.mimeType != null && cloudFile.mimeType.startsWith("video/")) {
        status = 4;
        if (videoPaths != null && !TextUtils.isEmpty(videoPaths.get(cloudFile.id))) {
          imageUri = "file:///" + videoPaths.get(cloudFile.id);
          useLocal = true;
        } else {
          imageUri = cloudFile.getVideoThumbUri();
          useLocal = false;
        }

      } else {
        status = 1;
        if (localPaths != null && !TextUtils.isEmpty(localPaths.get(cloudFile.id))) {
          imageUri = "file:///" + localPaths.get(cloudFile.id);
          useLocal = true;
        } else {
          imageUri = cloudFile.getImageUri();
          useLocal = false;
        }
      }


      UploadPhotoView view = holder.photoView;

      // Passing useLocal as the retry flag means that only a failed local load is retried with the
      // remote URI.
      ImageLoader.getInstance().displayImage(imageUri, holder.photoView, new PhotoLoadingListener(PhotoUploadAdapter.this, useLocal, cloudFile, view));

      // The selected state comes from selectedPhotos on every bind, so recycled cells never show
      // the previous item's check mark.
      holder.photoView.setState(2, isSelected(cloudFile.id), status);
      holder.photoView.setBackup(false);
      FileInNodeQueryQueue.getInstance().enqueue(cloudFile, holder.photoView);
    }
    return convertView;
  }

  /**
   * Selection is keyed by CloudFile id; selecting the same id again replaces the entry, and the
   * count stays the same.
   */
  public boolean isSelected(int id) {
    return selectedPhotos.containsKey(id);
  }

  public void selectPhoto(CloudFile cloudFile) {
    if (cloudFile != null) {
      selectedPhotos.put(cloudFile.id, cloudFile);
    }
  }

  public void deselectPhoto(int id) {
    if (!"".equals(id)) {
      selectedPhotos.remove(id);
    }
  }

  public SelectableList<String> getPhotoList() {
    return photoList;
  }

  /**
   * Does nothing, not even a notification, when the selection is already empty. It differs from
   * resetSelection only in the third value passed to the listener.
   */
  public void clearSelection() {
    if (!selectedPhotos.isEmpty()) {
      selectedPhotos.clear();
      notifyDataSetChanged();

      if (actionListener != null) {
        actionListener.actionPerformed(65929221,
                0, 406323217);
      }
    }
  }

  public void resetSelection() {
    if (!selectedPhotos.isEmpty()) {
      selectedPhotos.clear();
      notifyDataSetChanged();

      if (actionListener != null) {
        actionListener.actionPerformed(65929221, 0, 0);
      }
    }
  }

  /**
   * Needs a list to be set. The cursor is rewound to -1 so that the walk covers every row whatever
   * its current position; rows that readMediaItem cannot read and rows already selected are
   * skipped.
   */
  public void selectAll() {
    Cursor cursor = photoList.getCursor();
    if (cursor != null) {
      cursor.moveToPosition(-1);
      while (cursor.moveToNext()) {
        final CloudFile cloudFile = LocalDataManager.readMediaItem(cursor);

        boolean selected = cloudFile == null || isSelected(cloudFile.id);
        if (!selected) {
          selectPhoto(cloudFile);
        }
      }
      // Same value PhotoSelectClickListener sends when every row is selected.
      notifySelectionChanged(406323216);
      notifyDataSetChanged();
    }
  }

  public int getSelectedCount() {
    return selectedPhotos.size();
  }

  /**
   * Returns a new list in the order the photos were selected, because LinkedHashMap keeps
   * insertion order; changing it leaves the selection unchanged.
   */
  public ArrayList<CloudFile> getSelectedPhotos() {
    ArrayList<CloudFile> x = new ArrayList<CloudFile>();
    x.addAll(selectedPhotos.values());
    return x;
  }

  /**
   * Counts every cursor row, unreadable ones included, so the all-selected check in
   * PhotoSelectClickListener compares against this raw count. It needs a list to be set.
   */
  public int getTotalCount() {
    return photoList.getCursor().getCount();
  }

  /**
   * Every report carries the current selected count along with the caller's flag.
   */
  final void notifySelectionChanged(int selected) {
    if (actionListener != null) {
      actionListener.actionPerformed(65929221, getSelectedCount(), selected);
    }
  }


}
