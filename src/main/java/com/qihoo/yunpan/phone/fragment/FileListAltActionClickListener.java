/*
 * Sends the file list fragment a second fixed action code on any tap, whichever view was tapped.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

class FileListAltActionClickListener implements View.OnClickListener {

    final FileListFragment fragment;

    FileListAltActionClickListener(FileListFragment self) {
        this.fragment = self;
    }

    @Override
    public void onClick(View v) {
        fragment.actionPerformed(406323210);
    }
}
