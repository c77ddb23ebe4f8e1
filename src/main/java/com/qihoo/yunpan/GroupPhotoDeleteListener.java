/*
 * Confirms a photo deletion. It closes the delete dialog, joins the nids of the given files with
 * '|', shows the waiting dialog, and starts a GroupPhotoDeleteCallback for the MFile.delete method
 * with those nids as the "nids" parameter.
 */
package com.qihoo.yunpan;

import android.view.View;
import android.view.View.OnClickListener;

import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.http.model.GeneralInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

final class GroupPhotoDeleteListener implements OnClickListener {
    final GroupPhotoActivity activity;
    private final ArrayList files;

    GroupPhotoDeleteListener(GroupPhotoActivity activity, ArrayList files) {
        this.activity = activity;
        this.files = files;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.deleteDialog != null) {
            this.activity.deleteDialog.dismiss();
        }

        HashMap params = new HashMap();
        StringBuffer nids = new StringBuffer();
        Iterator iterator = this.files.iterator();

        while (iterator.hasNext()) {
            YunFile file = (YunFile) iterator.next();
            if (file != null) {
                String nid = file.nid;
                // The first non-null nid is stored as searchKeyword, and only when no keyword is
                // set yet.
                if (this.activity.searchKeyword == null && nid != null) {
                    this.activity.searchKeyword = nid;
                }

                // Each nid gets a trailing '|', so the nids a and b build "a|b|".
                nids.append(nid).append("|");
            }
        }

        String joined = nids.toString();
        // The last character is cut off, so "a|b|" is sent as "a|b", while the callback receives
        // the untrimmed string. At least one non-null file is needed; with none, joined is empty
        // and substring(0, -1) throws.
        params.put("nids", joined.substring(0, joined.length() - 1));
        this.activity.waitingDialog.show();
        (new GroupPhotoDeleteCallback(this, GeneralInfo.class, "MFile.delete", params, this.activity, this.files, joined)).execute(new Void[0]);
    }
}
