/*
 * Runnable that, when run, makes the fragment's progress bar visible.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpan.core.util.CommonUtils;

class FileListEmptyViewTask implements Runnable {
    final FileListFragment fragment;

    FileListEmptyViewTask(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Goes through the helper with VISIBLE instead of setting visibility directly.
        CommonUtils.setVisibilityIfChanged(fragment.progressBar, View.VISIBLE);
    }
}
