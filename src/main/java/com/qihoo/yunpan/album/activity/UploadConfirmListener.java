package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.core.beans.local.FileItem;
import com.qihoo.yunpan.core.beans.local.FileMapItem;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.upload.UploadInfo;
import com.qihoo.yunpan.phone.helper.dialog.UploadConfirmDialog;

import java.io.File;

/**
 * The go-ahead for the photo just taken: it is uploaded into the chosen album's folder (the drive's
 * root when no album is chosen), and the screen closes.
 */
class UploadConfirmListener implements UploadConfirmDialog.OnOKListener {
    final AlbumUploadMainActivity activity;

    UploadConfirmListener(AlbumUploadMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnswerOK() {
        File photo = new File(activity.cameraUri.getPath());
        FileMapItem list = new FileMapItem();
        list.addFile(new FileItem(photo.getPath(), photo.getName(), photo.length()));
        String dir = activity.currentAlbum == null ? "/" : activity.currentAlbum.getsAlbumImageListPath();
        CoreManager.getInstance().getLocalMediaManager().requestDirTotalSimFileItems2(new UploadInfo(dir, list));
        activity.finish();
    }
}
