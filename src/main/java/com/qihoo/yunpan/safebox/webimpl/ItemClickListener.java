/*
 * Handles a tap on one row. If the file has vanished from disk, it shows a toast and makes the
 * activity reload its list. Otherwise it opens the file by absolute path through the activity's
 * static helper.
 */
package com.qihoo.yunpan.safebox.webimpl;

import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.CommonUtils;

import java.io.File;

class ItemClickListener implements View.OnClickListener
{
    final DownloadedAdapter adapter;

    final File file;

    ItemClickListener(DownloadedAdapter adapter, File f)
    {
        this.adapter = adapter;
        this.file = f;
    }

    @Override
    public void onClick(View v)
    {
        if (!file.exists())
        {
            CommonUtils.showToast(adapter.activity, R.string.downloaded_file_not_exist);
            adapter.activity.refreshList();
            return;
        }
        SbDownloadManagerActivity.openSbLocalFile(adapter.activity, file.getAbsolutePath());
    }
}
