/*
 * Waits for a drawable to load. Once one arrives, it returns the stored file's Uri to the caller
 * as RESULT_OK, closes the loading dialog and finishes GroupPhotoActivity. The position is
 * ignored, and a null drawable leaves the activity open.
 */
package com.qihoo.yunpan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.qihoo.yunpan.image.PositionedDrawableListener;

import java.io.File;

final class GroupPhotoPickCallback implements PositionedDrawableListener {
    final GroupPhotoActivity activity;
    private final File file;

    GroupPhotoPickCallback(GroupPhotoActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public final void onPositionedDrawableLoaded(Drawable drawable, int position) {
        if (drawable != null) {
            Intent intent = new Intent();
            // Uri.fromFile gives a file Uri for the stored file, not for the drawable.
            intent.setData(Uri.fromFile(this.file));
            this.activity.setResult(Activity.RESULT_OK, intent);
            if (this.activity.loadingDialog != null) {
                this.activity.loadingDialog.dismiss();
            }

            this.activity.finish();
        }

    }
}
