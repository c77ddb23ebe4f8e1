/*
 * Postpone button of the cloud file install dialog, mirroring the group variant. It dismisses and
 * clears the shared dialog, then passes the file, the context and the backAndPause flag to the
 * util FileUtils.openOrDownloadFile.
 */
package com.qihoo.yunpan.qvod;

import android.content.Context;
import android.view.View;

import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.util.FileUtils;

final class YunFileInstallClickListener implements View.OnClickListener {
    private final YunFile yunFile;
    private final Context context;
    private final boolean backAndPause;

    YunFileInstallClickListener(YunFile yunFile, Context context, boolean backAndPause) {
        this.yunFile = yunFile;
        this.context = context;
        this.backAndPause = backAndPause;
    }

    @Override
    public void onClick(View v) {
        if (QvodPlayerHelper.dialog != null) {
            QvodPlayerHelper.dialog.dismiss();
            QvodPlayerHelper.dialog = null;
        }
        FileUtils.openOrDownloadFile(yunFile, context, backAndPause);
    }
}
