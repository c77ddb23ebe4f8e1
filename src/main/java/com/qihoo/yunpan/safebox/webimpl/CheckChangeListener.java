/*
 * Keeps the adapter's shared set of checked files in step with one row's check box. Checking adds
 * the row's file and unchecking removes it. Either way, the adapter's selection callback then
 * runs, if one is set.
 */
package com.qihoo.yunpan.safebox.webimpl;

import android.widget.CompoundButton;

import java.io.File;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener
{
    final DownloadedAdapter adapter;

    final File file;

    CheckChangeListener(DownloadedAdapter adapter, File f)
    {
        this.adapter = adapter;
        this.file = f;
    }

    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean isChecked)
    {
        if (isChecked)
        {
            adapter.checkedFiles.add(file);
        }
        else
        {
            adapter.checkedFiles.remove(file);
        }
        if (adapter.selectionListener != null)
        {
            adapter.selectionListener.run();
        }
    }
}
