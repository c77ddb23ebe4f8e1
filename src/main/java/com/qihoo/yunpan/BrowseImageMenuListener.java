/*
 * Shares the image a browse screen is showing. sendFile looks up the file at the screen's current
 * position and hands it, with the requested share type, to a share helper built on the given
 * activity.
 */
package com.qihoo.yunpan;

import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.share.ShareHelper;
import com.qihoo.yunpan.view.menu.FileMenuListener;

import java.util.ArrayList;

public final class BrowseImageMenuListener implements FileMenuListener {
    final BrowseImageActivity activity;
    private YunActivity yunActivity;

    public BrowseImageMenuListener(BrowseImageActivity browseImageActivity, YunActivity yunActivity) {
        activity = browseImageActivity;
        this.yunActivity = yunActivity;
    }

    @Override
    public final void sendFile(int shareType) {
        ArrayList<YunFile> files = new ArrayList<YunFile>();
        YunFile yunfile = activity.imageFiles.get(activity.currentPosition);
        // A null entry leaves the list empty, but the share helper is still called with that empty
        // list.
        if (yunfile != null) {
            files.add(yunfile);
        }

        ShareHelper shareHelper = new ShareHelper(yunActivity);
        shareHelper.shareYunFiles(files, shareType);
    }
}
