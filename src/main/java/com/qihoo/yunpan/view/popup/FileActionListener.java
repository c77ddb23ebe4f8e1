package com.qihoo.yunpan.view.popup;

/** The entry chosen in a downloaded file's ActionSheet. */
public interface FileActionListener {
    void onSetWallpaper();

    void onOpenFile();

    void onUpload();

    void onDelete();
}
