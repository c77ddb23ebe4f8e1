/*
 * Handles a debounced tap on the album list. When the activity's isLoaded flag is set, the tap
 * only refreshes the list. Otherwise it opens UploadPhotoGridActivity for the tapped group's
 * bucket_id and finishes this activity.
 */
package com.qihoo.yunpan;

import android.content.Intent;
import android.view.View;

import com.qihoo.yunpan.db.dao.model.PhotoAlbumGroup;
import com.qihoo.yunpan.listener.DebouncedItemClickListener;

final class UploadPhotoAlbumClickListener extends DebouncedItemClickListener
{

    public final void onDebouncedItemClick(View view, int i)
    {
        PhotoAlbumGroup photoalbumgroup = activity.albumGroups.get(i);
        // A null group at the tapped position makes the tap do nothing.
        if(photoalbumgroup != null)
        {
            if(activity.isLoaded)
            {
                activity.adapter.notifyDataSetChanged();
            } else
            {
                Intent intent = new Intent(activity, UploadPhotoGridActivity.class);
                intent.putExtra("bucket_id", photoalbumgroup.bucket_id);
                activity.startActivity(intent);
                // Called after startActivity, so this screen closes once the grid has been
                // launched.
                activity.finish();
            }
        }
    }

    final UploadPhotoActivity activity;

    UploadPhotoAlbumClickListener(UploadPhotoActivity uploadphotoactivity)
    {
        super();
        activity = uploadphotoactivity;
    }
}
