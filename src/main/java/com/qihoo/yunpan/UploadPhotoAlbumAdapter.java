/*
 * Adapter for the photo album list. Each row shows a PhotoAlbumGroup's display name, a count line
 * formatted from its photo count plus an optional label from the app's folderNames map, a
 * thumbnail and an arrow. Thumbnails come from the activity's thumbnailLoader, which returns a
 * drawable to show immediately and may later report a loaded one to AlbumThumbCallback. The
 * thumbnail view carries an Integer tag of the group's thumbnail id for that lookup.
 */
package com.qihoo.yunpan;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.db.dao.model.PhotoAlbumGroup;

import java.util.List;

final class UploadPhotoAlbumAdapter extends BaseAdapter
{
    private List<PhotoAlbumGroup> albumGroups;
    private LayoutInflater inflater;
   final UploadPhotoActivity activity;

    public UploadPhotoAlbumAdapter(UploadPhotoActivity uploadphotoactivity, Context context, List list)
    {
        super();
        activity = uploadphotoactivity;
        inflater = LayoutInflater.from(context);
        albumGroups = list;
    }

    public final int getCount()
    {
        int i;
        // A null list counts as empty, so no rows are drawn.
        if(albumGroups != null)
            i = albumGroups.size();
        else
            i = 0;
        return i;
    }

    public final Object getItem(int i)
    {
        return albumGroups.get(i);
    }

    public final long getItemId(int i)
    {
        // The position doubles as the id.
        return (long)i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        UploadPhotoAlbumViewHolder albumviewholder2;
        // A null convertView means a new row is inflated. Its views are cached in a holder set as
        // the tag, and reused rows read the holder back.
        if(view == null)
        {
            view = inflater.inflate(R.layout.album_list_item, null);
            albumviewholder2 = new UploadPhotoAlbumViewHolder(activity);
            albumviewholder2.name = (TextView)view.findViewById(R.id.album_name);
            albumviewholder2.thumb = (ImageView)view.findViewById(R.id.album_thumb);
            albumviewholder2.count = (TextView)view.findViewById(R.id.album_photo_count);
            albumviewholder2.arrow = (ImageView)view.findViewById(R.id.album_arrow);
            view.setTag(albumviewholder2);
        } else
        {
            albumviewholder2 = (UploadPhotoAlbumViewHolder)view.getTag();
        }
        PhotoAlbumGroup photoalbumgroup = albumGroups.get(i);
        // A null group leaves a reused row showing whatever it last displayed, since nothing is
        // reset.
        if(photoalbumgroup != null)
        {
            String s = photoalbumgroup.bucket_display_name;
            albumviewholder2.name.setText(s);
            // The lookup uses the lower-cased display name, so "Camera" is looked up as "camera".
            // A missing key and an empty label both format the count with "" as the second
            // argument.
            if(activity.app.folderNames.containsKey(s.toLowerCase()))
            {
                String s1 = activity.app.folderNames.get(s.toLowerCase());
                if(!TextUtils.isEmpty(s1))
                    albumviewholder2.count.setText(activity.getString(R.string.autobackup_photo_count, new Object[] {
                        Integer.valueOf(photoalbumgroup.bucket_num), s1
                    }));
                else
                    albumviewholder2.count.setText(activity.getString(R.string.autobackup_photo_count, new Object[] {
                        Integer.valueOf(photoalbumgroup.bucket_num), ""
                    }));
            } else
            {
                albumviewholder2.count.setText(activity.getString(R.string.autobackup_photo_count, new Object[] {
                    Integer.valueOf(photoalbumgroup.bucket_num), ""
                }));
            }
            // AlbumThumbCallback finds the target with findViewWithTag on an Integer. Retagging a
            // reused row means a late result for its old album no longer matches it.
            albumviewholder2.thumb.setTag(Integer.valueOf(photoalbumgroup.thumbnail_id));
            AlbumThumbCallback albumthumbcallback = new AlbumThumbCallback(this);
            // The loader gets the orentation, the row position, the thumbnail id and the callback.
            // Whatever it returns is set right away, and any later load is applied through the
            // callback.
            Drawable drawable = activity.thumbnailLoader.loadDrawableById(photoalbumgroup.orentation, i, photoalbumgroup.thumbnail_id, albumthumbcallback);
            albumviewholder2.thumb.setImageDrawable(drawable);
            albumviewholder2.arrow.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
