/*
 * Click handler for the per-file menu shown in shareDialog, bound to one GroupFile. One id opens
 * rename when FileUtils.canManageFile allows it for the activity's cqid and isAdmin, and otherwise
 * shows the no-permission dialog. The other id wraps the file in a one-entry map and opens the
 * copy/move dialog from the file's own path. shareDialog is dismissed after every click, including
 * clicks on unknown ids.
 */
package com.qihoo.yunpan.group;

import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.group.file.FileUtils;
import com.qihoo.yunpan.group.http.model.GroupFile;

import java.util.HashMap;

final class FileMenuClickListener implements View.OnClickListener {
    /** GFileListActivity实例 */
    private final GFileListActivity activity;

    /** 文件 */
    private final GroupFile file;

    /**
     * 构造函数
     * @param activity GFileListActivity实例
     * @param file 文件
     */
    FileMenuClickListener(final GFileListActivity activity, final GroupFile file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {

        // 重命名
        case R.id.layout_one:
            if (activity.shareDialog!=null){
                activity.shareDialog.dismiss();
            }
            if (FileUtils.canManageFile(file,activity.cqid,activity.isAdmin)){
                activity.openRenameActivity(activity,file);
            } else{
                final String noPr = activity.getString(R.string.no_pr_msg);
                activity.showInfoDialog(noPr).show();
            }
            break;

        // 移动到
        case R.id.layout_two:

            if (activity.shareDialog!=null){
                activity.shareDialog.dismiss();
            }
            final HashMap<String, GroupFile> files =
                    new HashMap<String, GroupFile>();
            // The map is keyed by getFname, while showCopyMoveDialog receives getPath as the
            // source path.
            files.put(file.getFname(), file);
            activity.showCopyMoveDialog(file.getPath(), files);
            break;
        default:
            break;
        }
        if (activity.shareDialog!=null){
            activity.shareDialog.dismiss();
        }
    }
}
