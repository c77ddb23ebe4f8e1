/*
 * Toggles a grid item's selection on tap. The item's PhotoAlbum is added to or removed from the
 * app-wide photoAlbums map, keyed by its _data, and the checkbox image is flipped to match. The
 * selected count and select-all button are then refreshed.
 */
package com.qihoo.yunpan;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo.yunpan.adapter.PhotoViewHolder;
import com.qihoo.yunpan.db.dao.model.PhotoAlbum;
import com.qihoo.yunpan.filegroup.FileGroupItem;

final class UploadPhotoGridItemListener
    implements android.widget.AdapterView.OnItemClickListener
{

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        Object obj = view.getTag();
        // Taps on rows tagged with any other type are ignored. A null tag still toggles the
        // selection but skips the image update.
        if(obj == null || (obj instanceof PhotoViewHolder))
        {
            PhotoViewHolder photoviewholder = (PhotoViewHolder)obj;
            // The album is taken from albumItems at the tapped position rather than from the
            // holder. An entry with no album changes nothing, but the count and button are still
            // refreshed.
            PhotoAlbum photoalbum = activity.albumItems.get(i).album;
            if(photoalbum != null)
                if(activity.app.photoAlbums.containsKey(photoalbum._data))
                {
                    activity.app.photoAlbums.remove(photoalbum._data);
                    if(photoviewholder != null)
                        photoviewholder.selectedImage.setBackgroundResource(R.drawable.img_checkbox_off);
                } else
                {
                    activity.app.photoAlbums.put(photoalbum._data, photoalbum);
                    if(photoviewholder != null)
                        photoviewholder.selectedImage.setBackgroundResource(R.drawable.img_checkbox_on);
                }
            // These refreshes use the map's size after the toggle. For example, selecting a third
            // album shows 3.
            activity.updateSelectedCount(activity.app.photoAlbums.size());
            activity.updateSelectAllButton();
        }
    }

    final UploadPhotoGridActivity activity;

    UploadPhotoGridItemListener(UploadPhotoGridActivity uploadphotogridactivity)
    {
        super();
        activity = uploadphotogridactivity;
    }
}
