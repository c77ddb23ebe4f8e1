/*
 * Runs grid screen updates on the handler's thread for three message codes. 603 shows the loaded
 * album lists, 300 closes the screen once uploads are queued, and 111 switches to the progress
 * view. Any other code is ignored.
 */
package com.qihoo.yunpan;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qihoo.yunpan.transfer.UploadFrag;

final class UploadPhotoGridHandler extends Handler
{

    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 603:
            if(activity.allAlbums.isEmpty())
            {
                activity.noFileText.setText(R.string.photo_album_all_null);
                activity.showPageState(UploadPageState.Empty);
            } else
            {
                activity.showPageState(UploadPageState.List);
                // allAlbums is non-empty in this branch, so this always sets the button visible.
                activity.selectAllButton.setVisibility(activity.allAlbums.isEmpty() ? View.GONE : View.VISIBLE);
                activity.setPhotoList(activity.allAlbums);
                activity.photoAdapter.notifyDataSetChanged();
            }
            // Runs in both branches, so the button and selected count match whichever page is
            // shown.
            activity.updateSelectAllButton();
            activity.updateSelectedCount(activity.app.photoAlbums.size());
            break;

        case 300:
            // The static UploadFrag flag is set before the screen closes.
            UploadFrag.resumeRefreshPending.set(true);
            activity.finish();
            // Clearing the app-wide selection means a later picker starts with nothing selected.
            activity.app.photoAlbums.clear();
            break;

        case 111:
            activity.showPageState(UploadPageState.Progress);
            break;
        }
    }

    final UploadPhotoGridActivity activity;

    UploadPhotoGridHandler(UploadPhotoGridActivity uploadphotogridactivity)
    {
        super();
        activity = uploadphotogridactivity;
    }
}
