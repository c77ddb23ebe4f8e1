/*
 * Frees the bitmap shown in a dialog's R.id.job_img view once that dialog is dismissed;
 * DialogHelper.showTransferDialog attaches it with the same bitmap and inflated view it displayed.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.yunpan.R;

// Releases the job thumbnail once the dialog has been dismissed.
class BitmapRecycleListener implements DialogInterface.OnDismissListener {
    final Bitmap bitmap;
    final View view;
    final DialogHelper owner;

    BitmapRecycleListener(DialogHelper owner, Bitmap bitmap, View view) {
        this.owner = owner;
        this.bitmap = bitmap;
        this.view = view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (bitmap != null) {
            ImageView imageView = (ImageView) view.findViewById(R.id.job_img);
            // The image view is emptied before recycle() so it never tries to draw a recycled
            // bitmap, which Android rejects with an exception; a null bitmap skips both steps.
            imageView.setImageBitmap(null);
            bitmap.recycle();
        }
    }
}
