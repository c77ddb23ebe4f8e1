/*
 * Handles a tap on a row's operate button in the download list. It copies the tapped row's holder
 * into the adapter's selectedItem and marks that position as selected. It then shows or hides the
 * action menu's image and audio entries by file extension and opens the menu at the button.
 * Finally it redraws the list so the selected row's button shows its pressed background.
 */
package com.qihoo.yunpan;

import android.view.View;

import com.qihoo.yunpan.util.FileUtils;

/**
 * 文件列表操作点击事件
 *
 *
 */
final class FileItemOperateClickListener implements View.OnClickListener {

    final FileListAdapter adapter;

    /**
     * 构造函数
     * @param adapter
     */
    FileItemOperateClickListener(FileListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 操作事件
     * @param v
     */
    @Override
    public final void onClick(View v) {
        FileItemHolder localFileItemHolder = (FileItemHolder) v.getTag();
        if (localFileItemHolder != null) {
            // A fresh holder is made because the tapped holder belongs to a recycled row and
            // getView may later rebind it to another file.
            this.adapter.selectedItem = new FileItemHolder(this.adapter.activity);
            this.adapter.selectedItem.iconView = localFileItemHolder.iconView;
            this.adapter.selectedItem.operateView = localFileItemHolder.operateView;
            this.adapter.selectedItem.nameView = localFileItemHolder.nameView;
            this.adapter.selectedItem.sizeView = localFileItemHolder.sizeView;
            this.adapter.selectedItem.file = localFileItemHolder.file;
            this.adapter.selectedItem.position = localFileItemHolder.position;
            this.adapter.selectedPosition = localFileItemHolder.position;
            String str = FileUtils.getFileExtension(localFileItemHolder.file.getName());
            // The image and audio checks are separate, so both menu groups are set on every tap.
            if (FileUtils.matchesExtension(FileUtils.imageTypes, str)) {
                this.adapter.activity.actionMenu.showImageItems();
            } else {
                this.adapter.activity.actionMenu.hideImageItems();
            }
            if (FileUtils.matchesExtension(FileUtils.audioTypes, str)) {
                this.adapter.activity.actionMenu.showAudioItems();
            } else {
                this.adapter.activity.actionMenu.hideAudioItems();
            }
            this.adapter.activity.actionMenu.showAt(v);
            this.adapter.notifyDataSetChanged();
        }
    }
}
