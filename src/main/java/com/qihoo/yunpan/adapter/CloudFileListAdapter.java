/*
 * Binds cloud files to ListView rows. Files get a type icon, size, time, download status and an
 * optional thumbnail; folders get a folder icon. Thumbnails load through the image loader, and
 * positions still waiting sit in pendingImages until a load callback or reloadPendingImages fills
 * the row, which is found by a tag of thumbnail URL plus position. selectionMode switches each row
 * between a checkbox tied to checkedFiles and an arrow button whose clicks go to
 * FileClickListener, which sets selectedPosition.
 */
package com.qihoo.yunpan.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.image.AsyncImageLoader;
import com.qihoo.yunpan.db.CacheListColumns;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.group.file.GroupTextUtils;
import com.qihoo.yunpan.util.FileUtils;
import com.qihoo.yunpan.view.menu.ActionMenu;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class CloudFileListAdapter
extends BaseAdapter
implements CacheListColumns
{
	AsyncImageLoader imageLoader;
	ListView listView;
	Context context;
	ActionMenu actionListener;
	List<YunFile> files;
	/**
	 * Positions whose thumbnail was requested but not yet shown; an entry is removed once its
	 * drawable is set on a row.
	 */
	HashMap<Integer, YunFile> pendingImages;
	/**
	 * Files checked in selection mode, keyed by nid; a row shows checked when its nid has an
	 * entry.
	 */
	HashMap<String, YunFile> checkedFiles;
	public CloudFileItemHolder selectedHolder;
	boolean selectionMode;
	/**
	 * Row whose arrow was last pressed, or -1 for none; that row's arrow gets the pressed
	 * background.
	 */
	int selectedPosition;
	boolean showDownloadStatus;

	public CloudFileListAdapter(Context context, List<YunFile> files, ListView imageLv, AsyncImageLoader loader, HashMap<String, YunFile> checkedFiles, ActionMenu listener, boolean showDownloadStatus)
	{
		this.selectedPosition = -1;
		this.pendingImages = new HashMap<Integer, YunFile>();
		this.clickListener = new FileClickListener(this);
		this.context = context;
		this.listView = imageLv;
		this.files = files;
		this.checkedFiles = checkedFiles;
		this.imageLoader = loader;
		this.actionListener = listener;
		this.showDownloadStatus = showDownloadStatus;
	}

	/**
	 * URLs starting with "http" load by position, anything else by URL. A drawable returned at
	 * once is set here and clears the pending entry; otherwise the callback sets it later.
	 */
	private void loadThumb(String url, int position, ImageView thumb)
	{
		if (url.startsWith("http"))
		{
			Drawable d = this.imageLoader.loadDrawableAtPosition(url, position, new CloudThumbLoadCallback(this, url, position));
			if ((d != null) && (thumb != null))
			{
				thumb.setImageDrawable(d);
				this.pendingImages.remove(Integer.valueOf(position));
			}
		}
		else
		{
			Drawable d = this.imageLoader.loadDrawableByUrl(position, url, new IconLoadCallback(this, url, position));
			if ((d != null) && (thumb != null))
			{
				thumb.setImageDrawable(d);
				this.pendingImages.remove(Integer.valueOf(position));
			}
		}
	}

	public final List<YunFile> getFiles()
	{
		return this.files;
	}

	public final void setFiles(List<YunFile> newList)
	{
		this.files = newList;
	}
	
	public final void setSelectionMode(boolean isSelectionModel) 
	{
		this.selectionMode = isSelectionModel;
	}
	
	public final boolean isSelectionMode()
	{
		return this.selectionMode;
	}
	
	public final void clearSelection()
	{
		this.selectedPosition = -1;
	}

	public final void reloadPendingImages() {
		// Works on a copy because loadThumb can remove entries from pendingImages while the keys
		// are walked.
		HashMap<Integer, YunFile> map = new HashMap<Integer, YunFile>();
		map.putAll(this.pendingImages);
		Set<Integer> psSet = map.keySet();
		for (Integer integer : psSet)
		{
			// Only positions the loader counts as visible are retried. The rest are dropped by the
			// clear below and are added again when getView next binds them.
			if (this.imageLoader.isInVisibleRange(integer.intValue()))
			{
				YunFile file = map.get(integer);
				ImageView tvThumb = (ImageView)this.listView.findViewWithTag(file.thumb + integer.intValue());
				loadThumb(file.thumb, integer.intValue(), tvThumb);
			}
		}
		this.pendingImages.clear();
	}

	public final int getCount()
	{
		// A null list counts as empty.
		return this.files == null ? 0 : this.files.size();
	}

	public final Object getItem(int position)
	{
		return this.files == null ? null : this.files.get(position);
	}

	public final long getItemId(int position)
	{
		return position;
	}

	public final View getView(final int position, View convertView, ViewGroup parent) {
		
		CloudFileItemHolder holder = null;
		// A new row inflates the layout and caches its views in a holder kept as the view's tag; a
		// recycled row reuses that holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.cloud_file_browse_item, null);
			
			holder = new CloudFileItemHolder(this);
			holder.thumbView = ((ImageView)convertView.findViewById(R.id.file_type_icon));
			holder.statusView = ((ImageView)convertView.findViewById(R.id.status_icon));
			holder.nameView = ((TextView)convertView.findViewById(R.id.tv_me_item_filename));
			holder.sizeView = ((TextView)convertView.findViewById(R.id.tv_me_item_filesize));
			holder.timeView = ((TextView)convertView.findViewById(R.id.tv_me_item_filetime));
			holder.arrowView = ((ImageView)convertView.findViewById(R.id.arrow_down));
			holder.arrowView.setTag(holder);
			holder.arrowView.setOnClickListener(this.clickListener);
			holder.checkBox = ((CheckBox)convertView.findViewById(R.id.btnCheck));
			convertView.setTag(holder);
		}
		else
		{
			holder = (CloudFileItemHolder)convertView.getTag();
		}

		YunFile file = this.files.get(position);
		holder.file = file;
		holder.position = position;
		// The load callbacks find the row by this tag, so "a.jpg" at position 5 gives "a.jpg5". A
		// recycled row gets a new tag, so a late image for its old position does not land on it.
		holder.thumbView.setTag(file.thumb + position);
		if (file.isFile())
		{
			int iconRes = FileUtils.getFileIconRes(file.getExName());
			file.setIcon_id(iconRes);
			holder.thumbView.setImageResource(iconRes);
			holder.nameView.setText(GroupTextUtils.unescape(file.getFname()));
			holder.sizeView.setText(FileUtils.formatFileSize(file.count_size));
			holder.sizeView.setVisibility(View.VISIBLE);
			holder.timeView.setText(this.context.getString(R.string.file_modify_date, FileUtils.formatTimestamp(String.valueOf(file.modify_time))));
			holder.timeView.setVisibility(View.VISIBLE);
			// Status 2 shows the downloading icon, and status 3 shows the downloaded icon only
			// while the local file exists. Both need showDownloadStatus.
			if ((file.down_status == 2) && (this.showDownloadStatus))
			{
				holder.statusView.setVisibility(View.VISIBLE);
				holder.statusView.setBackgroundResource(R.drawable.icon_downloading);
			}
			else if ((file.down_status == 3) && (this.showDownloadStatus))
			{
				File f = new File(holder.file.getLocalPath());
				if (f.exists())
				{
					holder.statusView.setVisibility(View.VISIBLE);
					holder.statusView.setBackgroundResource(R.drawable.icon_downloaded);
				}
				else
				{
					holder.statusView.setVisibility(View.GONE);
				}
			}
			else
			{
				holder.statusView.setVisibility(View.GONE);
			}
			if ((file.thumb != null) && (this.imageLoader != null))
			{
				// Recorded as pending before the load, so reloadPendingImages can retry it if the
				// image is not ready yet.
				this.pendingImages.put(Integer.valueOf(position), file);
				loadThumb(file.thumb, position, holder.thumbView);
			}
		}
		else
		{
			// Top-level folders (pid "0") with either of two fixed names get the photo folder
			// icon, and names containing a fixed marker get the phone folder icon.
			if ((file.pid.equals("0")) && ((file.name.equals("图片")) || (file.name.equals("云相册"))))
			{
				holder.thumbView.setImageResource(R.drawable.folder_photo);
			}
			else if (file.name.contains("来自-手机"))
			{
				holder.thumbView.setImageResource(R.drawable.folder_phone);
			}
			else
			{
				holder.thumbView.setImageResource(R.drawable.folder);
			}
			holder.nameView.setText(file.getFname());
			holder.sizeView.setVisibility(View.GONE);
			holder.timeView.setVisibility(View.GONE);
			holder.checkBox.setVisibility(View.GONE);
			holder.statusView.setVisibility(View.GONE);
		}
		
		// This runs after the file and folder branches, so in selection mode the checkbox is shown
		// for folders as well.
		if (this.selectionMode)
		{
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox.setChecked(this.checkedFiles.get(file.nid) != null);
			holder.arrowView.setVisibility(View.GONE);
		}
		else
		{
			
			holder.checkBox.setVisibility(View.GONE);
			holder.checkBox.setChecked(false);
			holder.arrowView.setVisibility(View.VISIBLE);
		}
		
		if (position == this.selectedPosition)
		{
			holder.arrowView.setBackgroundResource(R.drawable.file_operate_pressed);
		}
		else
		{
			holder.arrowView.setBackgroundResource(R.drawable.file_operate);
		}
		return convertView;
	}
	
	/**
	 * One listener shared by every row's arrow view; it is created in the constructor.
	 */
	View.OnClickListener clickListener;
}
