/*
 * Handles a tap on a file row's checkbox. By the time onClick runs, CompoundButton has already
 * flipped the box, so toggle() restores its prior state. The row view is then handed to the
 * activity's itemClick.
 */
package com.qihoo.yunpan;

import android.view.View;
import android.widget.CheckBox;

final class UploadFileCheckListener
    implements android.view.View.OnClickListener
{
    final UploadFileAdapter adapter;

    UploadFileCheckListener(UploadFileAdapter uploadfileadapter)
    {
        super();
        adapter = uploadfileadapter;
    }

    public final void onClick(View view)
    {
        ((CheckBox)view).toggle();
        // The two getParent calls rely on the checkbox sitting exactly two levels below the row
        // view passed to itemClick.
        adapter.activity.itemClick((View)view.getParent().getParent());
    }
}
