/*
 * Opens a folder in the move-target list: the tapped folder's name and a trailing slash are
 * appended to the current path, its nid becomes the selection, and its contents load.
 */
package com.qihoo.yunpan;

import android.view.View;

import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.listener.DebouncedItemClickListener;

final class FileMoveItemClickListener extends DebouncedItemClickListener {
    final CloudFileMoveActivity activity;

    FileMoveItemClickListener(CloudFileMoveActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onDebouncedItemClick(View view, int position) {
        // The position indexes unusedFileList, the same list the listing callback hands to the
        // adapter.
        YunFile yunFile = activity.unusedFileList.get(position);
        String str = activity.currentPath;
        // For example, "/docs/" plus a folder named "img" gives "/docs/img/".
        activity.currentPath = new StringBuilder().append(str).append(yunFile.getFname()).append("/").toString();
        activity.selectedNid = yunFile.nid;

        CloudFileMoveActivity moveActivity = activity;
        String nid = activity.selectedNid;
        moveActivity.loadNodeList(nid);
        activity.refreshPathDisplay();
    }
}
