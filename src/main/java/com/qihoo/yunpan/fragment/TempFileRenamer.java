/*
 * Finishes a download by moving a .qhtemp file into LeidianWebView's resource directory without
 * that suffix, then records the download and shows a success toast with the new name.
 */
package com.qihoo.yunpan.fragment;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.yunpan.LeidianActivity;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.util.SystemUtils;
import com.qihoo.yunpan.view.LeidianWebView;

import java.io.File;

final class TempFileRenamer implements Runnable {

    final DownloadCompleteReceiver owner;
    private final Context context;
    private final File file;

    TempFileRenamer(DownloadCompleteReceiver receiver, File f, Context context) {
        this.owner = receiver;
        this.file = f;
        this.context = context;
    }

    @Override
    public final void run() {
        String name = file.getName();
        // Does nothing without a context, or when the file is gone, has an empty name or lacks the
        // .qhtemp suffix.
        if (context != null && file.exists() && !TextUtils.isEmpty(name)
                && name.endsWith(".qhtemp")) {
            // Drops the 7 characters of ".qhtemp"; e.g. "game.zip.qhtemp" becomes "game.zip". The
            // directory string is joined without a separator, so it must end with one.
            File newFile = new File(LeidianWebView.getResourceDirectory() + name.substring(0, name.length() - 7));
            // If renameTo fails, nothing is recorded and no toast is shown.
            if (file.renameTo(newFile)) {
                LeidianActivity.recordDownloaded(context);
                SystemUtils.showToastText(context, context.getString(R.string.leidian_downloade_success,
                                                newFile.getName()));
            }
        }
    }
}
