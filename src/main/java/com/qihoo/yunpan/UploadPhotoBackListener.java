/*
 * Debounced click listener for the photo album screen that handles only the back button. Tapping
 * it finishes the activity, and taps from any other view id are ignored.
 */
package com.qihoo.yunpan;

import android.view.View;

import com.qihoo.yunpan.listener.DebouncedClickListener;

final class UploadPhotoBackListener extends DebouncedClickListener
{

    public final void onDebouncedClick(View view)
    {
        switch(view.getId())
        {
        case R.id.back_btn:
            activity.finish();
            break;
        }
    }

    final UploadPhotoActivity activity;

    UploadPhotoBackListener(UploadPhotoActivity uploadphotoactivity)
    {
        super();
        activity = uploadphotoactivity;
    }
}
