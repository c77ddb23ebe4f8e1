/*
 * Runs video upload screen updates on the handler's thread. 603 shows the loaded video list or an
 * empty message, and 300 closes the screen after uploads are queued. 111 shows progress, 112
 * returns to the list, and any other code is ignored.
 */
package com.qihoo.yunpan;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qihoo.yunpan.transfer.UploadFrag;

final class UploadVideoHandler extends Handler
{

    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 603:
            if(activity.allAlbums.isEmpty())
            {
                activity.noFileText.setText(R.string.video_backup_all_null);
                activity.showPageState(ListState.Empty);
            } else
            {
                activity.showPageState(ListState.List);
                // allAlbums is non-empty in this branch, so the button is always made visible.
                activity.rightButton.setVisibility(activity.allAlbums.isEmpty() ? View.GONE : View.VISIBLE);
                // The adapter is given the list through setAlbums before it is told to redraw.
                activity.adapter.setAlbums(activity.allAlbums);
                activity.adapter.notifyDataSetChanged();
            }
            activity.updateSelectAllButton();
            // The count reads app.photoAlbums, the same app-wide map the photo grid uses for
            // selection.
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
            activity.showPageState(ListState.Progress);
            break;

        case 112:
            activity.showPageState(ListState.List);
            break;
        }
    }

    final UploadVideoActivity activity;

    UploadVideoHandler(UploadVideoActivity uploadvideoactivity)
    {
        super();
        activity = uploadvideoactivity;
    }
}
