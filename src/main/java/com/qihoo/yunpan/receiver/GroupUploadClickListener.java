/*
 * On the dialog's confirm button, queues an upload of the changed local group file and then closes
 * the dialog.
 */
package com.qihoo.yunpan.receiver;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.UploadTaskDao;
import com.qihoo.yunpan.db.dao.model.HistoryOperateInfo.HistoryOperateType;
import com.qihoo.yunpan.db.dao.model.PhotoAlbum;

import java.util.ArrayList;

final class GroupUploadClickListener implements View.OnClickListener {
    final GroupFileObserver observer;

    GroupUploadClickListener(final GroupFileObserver observer) {
        this.observer = observer;
    }

    @Override
    public final void onClick(final View v) {
        ArrayList<PhotoAlbum> upAlbums = new ArrayList<PhotoAlbum>();
        PhotoAlbum upAlbum = new PhotoAlbum();
        upAlbum._data = observer.path;
        // The remote target is the group path followed directly by the file name, e.g. "/docs/"
        // and "a.txt" give "/docs/a.txt"; no separator is added.
        if (TextUtils.isEmpty(observer.file.getPath())) {
            upAlbum._data_remote = observer.file.getPath()
                    + observer.file.getFname();
        } else {
            upAlbum._data_remote = observer.file.getPath()
                    + observer.file.getFname();
        }
        upAlbums.add(upAlbum);
        // The DAO takes the shared activity as its context, so activity is cleared only at the
        // end. One task is added, so the progress message carries 1.
        UploadTaskDao uploadDao = new UploadTaskDao(GroupFileObserver.activity);
        uploadDao.addAlbumTasks(
                upAlbums,
                HistoryOperateType.TYPE_COMMONUPLOAD, AppConfig.uploadCounter);

        YunpanApp.getApp().sendProgressMessage(upAlbums.size());

        if (null != observer.dialog) {
            observer.dialog.dismiss();
        }
        observer.dialog = null;

        GroupFileObserver.activity = null;
    }
}
