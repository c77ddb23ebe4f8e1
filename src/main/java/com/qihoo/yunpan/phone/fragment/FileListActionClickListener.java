/*
 * Any tap on its view is sent to the file list fragment as one fixed action code, whichever view
 * was tapped.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

class FileListActionClickListener implements View.OnClickListener {

    final FileListFragment fragment;

    FileListActionClickListener(FileListFragment self) {
        this.fragment = self;
    }

    @Override
    public void onClick(View v) {
        fragment.actionPerformed(406323212);
    }
}
