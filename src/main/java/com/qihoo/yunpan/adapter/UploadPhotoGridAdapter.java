/*
 * Fills a GridView with photo groups, where each FileGroupItem is either a title row or an image
 * cell. getView maps the item's GroupType to a view type, inflates a cell with createView when
 * none is recycled, and fills it in bindView. Images load by album id; positions not yet filled
 * wait in loadedAlbums until a PhotoImageCallback sets them or loadPendingImages retries the
 * visible ones after scrolling stops. The adapter also watches grid touches: very fast flings
 * pause the loader, and other flings resync the visible range.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.image.AsyncImageLoader;
import com.qihoo.yunpan.db.dao.model.PhotoAlbum;
import com.qihoo.yunpan.filegroup.FileGroupItem;
import com.qihoo.yunpan.filegroup.GroupType;
import com.qihoo.yunpan.util.ImageUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class UploadPhotoGridAdapter extends BaseAdapter implements GestureDetector.OnGestureListener, View.OnTouchListener
{
	private List<FileGroupItem> items = null;
	private LayoutInflater inflater = null;
	private YunpanApp app;

	AsyncImageLoader imageLoader = null;
	GridView gridView;
	/**
	 * Positions whose image was requested but not yet set, with their album; an entry leaves once
	 * its drawable is shown.
	 */
	HashMap<Integer, PhotoAlbum> loadedAlbums;
	AbsListView.OnScrollListener scrollListener;
	/**
	 * Bound to the thread that builds the adapter; used to post ScrollIdleRunnable.
	 */
	Handler handler;
	private GestureDetector gestureDetector;

	public UploadPhotoGridAdapter(Context context, List<FileGroupItem> items, GridView gridView)
	{
		this.scrollListener = new PhotoScrollListener(this);
		this.loadedAlbums = new HashMap<Integer, PhotoAlbum>();
		this.handler = new Handler();
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		this.app = ((YunpanApp)context.getApplicationContext());
		this.imageLoader = new AsyncImageLoader(this.app);
		this.gestureDetector = new GestureDetector(this);
		this.gridView = gridView;
		// Grid touches go to onTouch, and scroll events go to PhotoScrollListener.
		this.gridView.setOnTouchListener(this);
		this.gridView.setOnScrollListener(this.scrollListener);
	}

	private View createView(ViewGroup parent, GroupType type)
	{
		View itemView = null;
		if (type == GroupType.Title)
		{
			itemView = this.inflater.inflate(R.layout.photo_item_title, parent, false);
			GroupTitleViewHolder holder = new GroupTitleViewHolder(this);
			holder.title = ((TextView)itemView.findViewById(R.id.group_title));
			itemView.setTag(holder);
		}
		else if (type == GroupType.Image)
		{
			PhotoViewHolder holder = new PhotoViewHolder(this);
			itemView = this.inflater.inflate(R.layout.photo_item_img, parent, false);
			holder.itemView = itemView;
			holder.imageContainer = ((LinearLayout)itemView.findViewById(R.id.imgLayout));
			ViewGroup.LayoutParams params = holder.imageContainer.getLayoutParams();
			// Width and height both take YunpanApp.itemsPerPage, so every image cell is square.
			params.width = YunpanApp.itemsPerPage;
			params.height = YunpanApp.itemsPerPage;
			holder.imageContainer.setLayoutParams(params);
			holder.image = ((ImageView)itemView.findViewById(R.id.image));
			holder.selectedImage = ((ImageView)itemView.findViewById(R.id.image_selected));
			holder.statusView = ((TextView)itemView.findViewById(R.id.status));
			itemView.setTag(holder);
		}
		// Null for any GroupType other than Title or Image.
		return itemView;
	}

	private void loadImage(int orientation, PhotoAlbum album, int position, ImageView imageView)
	{
		if (album != null)
		{
			// A null album does nothing. A drawable returned at once is set here and clears the
			// pending entry; otherwise the callback sets it later.
			Drawable d = this.imageLoader.loadDrawableById(orientation, position, album._id, new PhotoImageCallback(this, album, position));
			if ((d != null) && (imageView != null))
			{
				imageView.setImageDrawable(d);
				this.loadedAlbums.remove(Integer.valueOf(position));
			}
		}
	}

	private void bindView(int position, View itemView, Object item, GroupType type)
	{
		FileGroupItem groupItem = (FileGroupItem)item;
		PhotoAlbum album = groupItem.album;
		if (type == GroupType.Title)
		{
			GroupTitleViewHolder holder = (GroupTitleViewHolder)itemView.getTag();
			// Unselectable titles become INVISIBLE and keep their space, while unselectable image
			// cells below become GONE.
			if (groupItem.selectable)
			{
				holder.title.setText(groupItem.title);
				holder.title.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.title.setVisibility(View.INVISIBLE);
			}
		}
		else
		{
			if (type == GroupType.Image)
			{
				PhotoViewHolder holder = (PhotoViewHolder)itemView.getTag();
				holder.item = groupItem;
				if (groupItem.selectable)
				{
					holder.itemView.setVisibility(View.VISIBLE);
					// PhotoImageCallback and loadPendingImages find the image through this tag.
					// Clearing the drawable keeps a recycled cell from showing its old photo while
					// the new one loads.
					holder.image.setTag(album._data);
					holder.image.setImageDrawable(null);
					// The EXIF rotation is read from _data on every bind and passed to the loader.
					int orientation = ImageUtil.readExifRotation(album._data);
					this.loadedAlbums.put(Integer.valueOf(position), album);
					loadImage(orientation, album, position, holder.image);
					// The cell shows checked when the app-wide photoAlbums map holds this album's
					// _data.
					if (this.app.photoAlbums.containsKey(album._data))
					{
						holder.selectedImage.setBackgroundResource(R.drawable.img_checkbox_on);
					}
					else
					{
						holder.selectedImage.setBackgroundResource(R.drawable.img_checkbox_off);
					}
					if (album.isStore)
					{
						holder.statusView.setVisibility(View.VISIBLE);
					}
					else
					{
						holder.statusView.setVisibility(View.GONE);
					}
				}
				else
				{
					holder.itemView.setVisibility(View.GONE);
				}
			}
		}
	}

	private void setItems(List<FileGroupItem> items)
	{
		this.items = items;
	}

	private List<FileGroupItem> getItems()
	{
		return this.items;
	}

	public final void syncVisibleImages() {
		int from = this.gridView.getFirstVisiblePosition();
		int end = this.gridView.getLastVisiblePosition();
		// The end is clamped to the last index, so a reported 20 with 20 items becomes 19.
		if (end >= this.gridView.getCount())
		{
			end = this.gridView.getCount() - 1;
		}
		this.imageLoader.setVisibleRange(from, end);
		this.imageLoader.resume(false);
	}

	public final boolean areAllItemsEnabled()
	{
		// Title rows are disabled through isEnabled, so not all items are enabled.
		return false;
	}

	public final void loadPendingImages() {
		HashMap<Integer, PhotoAlbum> map = new HashMap<Integer, PhotoAlbum>();
		// Works on a copy because loadImage can remove entries from loadedAlbums while the keys
		// are walked.
		map.putAll(this.loadedAlbums);
		Set<Integer> psSet = map.keySet();
		for (Integer integer : psSet)
		{
			if (this.imageLoader.isInVisibleRange(integer.intValue()))
			{
				PhotoAlbum album = map.get(integer);
				int orientation = ImageUtil.readExifRotation(album._data);
				ImageView imageView = (ImageView)this.gridView.findViewWithTag(album._data);
				loadImage(orientation, album, integer.intValue(), imageView);
			}
		}
		// Off-screen entries that were not retried are cleared too; bindView adds them again when
		// those cells are bound.
		this.loadedAlbums.clear();
	}

	public final int getCount()
	{
		return this.items == null ? 0 : this.items.size();
	}

	public final Object getItem(int position)
	{
		return this.items == null ? null : this.items.get(position);
	}

	public final long getItemId(int position)
	{
		return position;
	}

	public final int getItemViewType(int position)
	{
		// A null list, or a position past the end, counts as type 0, the title type.
		if ((this.items == null) || (this.items.size() <= position))
		{
			return 0;
		}
		GroupType gType = this.items.get(position).type;
		if (gType == GroupType.Title)
		{
			return 0;
		}
		if (gType == GroupType.Image)
		{
			return 1;
		}
		return 0;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		int itemType = getItemViewType(position);

		GroupType type = GroupType.Title;
		// Any type other than 1 is bound as a title.
		if (itemType == 0)
		{
			type = GroupType.Title;
		}
		else if (itemType == 1)
		{
			type = GroupType.Image;
		}

		Object item = getItem(position);

		View view = convertView;
		if (view == null)
		{
			view = createView(parent, type);
		}
		bindView(position, view, item, type);
		return view;
	}

	public final int getViewTypeCount()
	{
		// One view type per GroupType value, which covers the two values getItemViewType returns.
		return GroupType.values().length;
	}


	public final boolean isEnabled(int position)
	{
		// Only image cells (type 1) are enabled.
		return getItemViewType(position) != 0;
	}

	public final void notifyDataSetChanged()
	{
		// The loader is resumed before the grid redraws, so the cells being rebound can load
		// images.
		this.imageLoader.resume(true);
		super.notifyDataSetChanged();
	}

	public final boolean onDown(MotionEvent e)
	{
		return false;
	}

	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		String text = "velocityY=" + velocityY;
		// Flings faster than 5400 in vertical velocity pause the loader and shut down the app's
		// executor; slower flings only sync the visible range.
		if (Math.abs(velocityY) > 5400.0F)
		{
			this.imageLoader.pause();
			this.app.shutdownExecutor();
		}
		else
		{
			syncVisibleImages();
		}
		return false;
	}

	public final void onLongPress(MotionEvent e)
	{
	}

	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		return false;
	}

	public final void onShowPress(MotionEvent e)
	{
	}

	public final boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}

	public final boolean onTouch(View v, MotionEvent event)
	{
		// Returns false, so the grid still handles the touch itself after the gesture detector has
		// seen it.
		this.gestureDetector.onTouchEvent(event);
		return false;
	}
}
