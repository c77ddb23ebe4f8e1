/*
 * Keeps the fragment's displayed files in step with image deletions announced by broadcast. The
 * broadcast carries the image name, and the first entry in currentFiles whose name matches is
 * removed. The remaining list is then redrawn in the fragment's current list or grid form. When
 * nothing is left, the empty view is shown instead.
 */
package com.qihoo.yunpan.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo.yunpan.db.dao.model.YunFile;

final class ImageDeleteReceiver extends BroadcastReceiver {
    final AllFileFrag fragment;

    ImageDeleteReceiver(AllFileFrag fragment) {
        this.fragment = fragment;
    }

    ImageDeleteReceiver(AllFileFrag fragment, byte unused) {
        this(fragment);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String filename;
        if ("com.qihoo.yunpan.DELETE_IMAGE".equals(action)) {
            filename = intent.getStringExtra("image_name");
            // Matching is by file name rather than id, so when names repeat only the first match
            // is removed. A null image_name matches nothing, since equals with null is false.
            for (int i = 0; i < fragment.currentFiles.size(); i++) {
                YunFile yunFile = fragment.currentFiles.get(i);
                String yf = yunFile.getFname();

                if (yf.equals(filename)) {
                    // Removing at i and then breaking at once keeps the loop index valid;
                    // continuing would skip the element that shifts into slot i.
                    fragment.currentFiles.remove(i);
                    if (!fragment.currentFiles.isEmpty()) {
                        if (fragment.viewState == ViewState.List) {
                            fragment.showFiles(fragment.currentFiles, true);
                        }
                        else {
                            // Any view state other than List, including Grid, is redrawn as a grid
                            // here.
                            fragment.showGridFiles(fragment.currentFiles, false);
                        }
                    }
                    else {
                        // An emptied list switches the fragment to the Empty view state instead of
                        // drawing rows.
                        fragment.setViewState(ViewState.Empty);
                    }
                    break;
                }
            }
        }
        else if ("com.qihoo.yunpan.DELETE_IMAGE".equals(action)) {
            filename = intent.getStringExtra("image_name");
            for (int i = 0; i < fragment.currentFiles.size(); i++) {
                YunFile yunFile = fragment.currentFiles.get(i);
                String yf = yunFile.getFname();

                if (yf.equals(filename)) {
                    if (!fragment.currentFiles.isEmpty()) {
                        if (fragment.viewState == ViewState.List) {
                            fragment.showFiles(fragment.currentFiles, true);
                        }
                        else {
                            fragment.showGridFiles(fragment.currentFiles, false);
                        }
                    }
                    else {
                        fragment.setViewState(ViewState.Empty);
                    }
                    break;
                }
            }
        }
    }
}
