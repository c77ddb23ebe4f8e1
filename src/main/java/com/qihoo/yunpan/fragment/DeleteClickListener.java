/*
 * Click handler for confirming a delete: it closes the pending dialog, joins the nids of the
 * non-null files with "|", shows the loading dialog and starts a DeleteRequestTask that calls the
 * "MFile.delete" API with those nids. The first non-null nid is stored in the fragment's keyword
 * when none is set yet, and the success toast later shows that keyword.
 */
package com.qihoo.yunpan.fragment;

import android.view.View;

import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.http.model.GeneralInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** 删除按钮点击事件 */
final class DeleteClickListener implements View.OnClickListener {
    final AllFileFrag fragment;
    private final ArrayList files;

    DeleteClickListener(final AllFileFrag fragment, final ArrayList files) {
        this.fragment = fragment;
        this.files = files;
    }

    @Override
    public final void onClick(final View view) {
        if (this.fragment.pendingDialog != null) {
            this.fragment.pendingDialog.dismiss();
        }
        final Map<String, String> params = new HashMap<String, String>();
        final StringBuffer idsBuffer = new StringBuffer();
        final Iterator iterator = this.files.iterator();
        while (iterator.hasNext()) {
            final YunFile file = (YunFile) iterator.next();
            if (file != null) {
                final String nid = file.nid;
                if (this.fragment.keyword == null && nid != null) {
                    this.fragment.keyword = nid;
                }
                // Every entry is followed by "|", so nids "a" and "b" give "a|b|".
                idsBuffer.append(nid).append("|");
            }
        }
        final String ids = idsBuffer.toString();
        // The API parameter drops the trailing bar ("a|b"), while the task gets the full "a|b|"
        // string, which its matching needs.
        params.put("nids", ids.substring(0, ids.length() - 1));
        this.fragment.loadingDialog.show();
        new DeleteRequestTask(this, GeneralInfo.class, "MFile.delete", params, this.fragment.activity, this.files, ids).execute(new Void[0]);
    }
}
