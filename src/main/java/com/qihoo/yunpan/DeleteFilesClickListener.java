/*
 * Sends a delete request for a list of cloud files when its button is clicked. It closes the
 * delete dialog, joins the files' nids into a bar-separated string and shows the wait dialog. It
 * then runs a DeleteFilesCallback, which gets the trimmed string as the server parameter and the
 * untrimmed one for matching local entries.
 */
package com.qihoo.yunpan;

import android.view.View;

import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.http.model.GeneralInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

final class DeleteFilesClickListener implements View.OnClickListener {
    final GroupFileActivity activity;

    private final ArrayList files;

    /**
     * Holds the constructor's mode argument, which is passed to the callback unchanged.
     */
    private final int position;

    DeleteFilesClickListener(GroupFileActivity activity, ArrayList files, int mode) {
        this.activity = activity;
        this.files = files;
        this.position = mode;
    }

    /**
     * 删除文件点击事件
     */
    @Override
    public final void onClick(View v) {
        if (this.activity.deleteDialog != null) {
            this.activity.deleteDialog.dismiss();
        }
        HashMap params = new HashMap();
        StringBuffer bf = new StringBuffer();
        for (Iterator<YunFile> iterator = files.iterator(); iterator.hasNext(); iterator.hasNext()) {
            YunFile localYunFile = iterator.next();
            String str2 = localYunFile.nid;
            // searchText is filled only while it is null, so it takes the first non-null nid.
            if ((this.activity.searchText == null) && (str2 != null)) {
                this.activity.searchText = str2;
            }
            bf.append(str2);
            bf.append("|");
        }
        String localObject = bf.toString();
        // Drops the final bar, so "a|b|" is sent as "a|b".
        params.put("nids", localObject.substring(0, localObject.length() - 1));
        this.activity.waitDialog.show();
        DeleteFilesCallback deleteFilesCallback = new DeleteFilesCallback(this, GeneralInfo.class,
                "MFile.delete", params, this.activity, files, localObject,
                this.position);
        deleteFilesCallback.execute(new Void[0]);
    }
}
