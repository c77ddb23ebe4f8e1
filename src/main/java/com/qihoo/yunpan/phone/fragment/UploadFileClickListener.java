/*
 * Passes a tap on a file row to the fragment's updateSelection, taking the File from the
 * FileViewHolder stored as the row's tag; a row without that tag throws.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpan.phone.helper.adapter.FileViewHolder;

import java.io.File;

/**
 * 文件点击监听器
 *
 */
class UploadFileClickListener implements View.OnClickListener {

    final UploadFileFragment uploadFragment;

    UploadFileClickListener(UploadFileFragment uploadFragment) {
        this.uploadFragment = uploadFragment;
    }

    @Override
    public void onClick(View view) {
        File file = ((FileViewHolder) view.getTag()).file;
        this.uploadFragment.updateSelection(file);
    }
}
