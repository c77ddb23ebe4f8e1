/*
 * Click handler for photos that have a transfer record. On click it captures the photo view as a
 * bitmap and builds a transfer dialog through DialogHelper. The dialog carries download text, the
 * node's name and size, and confirm and cancel menu listeners. The listener stores the dialog on
 * the adapter and shows it.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;
import com.qihoo.yunpan.phone.widget.PhotoView;

class DownloadClickListener implements View.OnClickListener {
    final CloudPhotoAdapter adapter;
    final PhotoView photoView;
    final FileNode item;
    /**
     * The group position passed in by CloudPhotoAdapter.
     */
    final int position;



    DownloadClickListener(CloudPhotoAdapter adapter, PhotoView photoView, FileNode item, int position) {
        this.adapter = adapter;
        this.photoView = photoView;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The screenshot is taken at click time, so the dialog shows the photo as it is currently
        // drawn.
        final Bitmap screenShot = ViewUtils.captureBitmap(photoView);
        // Keeping the dialog on the adapter gives any code that holds the adapter a handle to it
        // after it is shown.
        adapter.dialog = new DialogHelper().showTransferDialog(photoView.getContext(), -1
                , photoView.getContext().getString(R.string.album_download)
                , item.name
                , R.string.album_download_cancel
                , new ConfirmMenuListener(this)
                , R.string.close
                , new CancelMenuListener(this)
                , screenShot
                , "正在下载"
                , ViewUtils.formatSize(item.countSize)
                , Color.rgb(195,54,54)
                , R.drawable.delog_icon
                , Color.rgb(150,150,150)
                ,false);
        // 显示弹窗
        adapter.dialog.show();
    }

}
