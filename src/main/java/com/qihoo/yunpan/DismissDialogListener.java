package com.qihoo.yunpan;

import android.view.View;

/**
 * Closes confirmDialog without sending a delete request.
 */
final class DismissDialogListener
    implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        if (browse.confirmDialog != null)
        {
            browse.confirmDialog.dismiss();
        }
    }

    final CloudPhotoBrowse browse;

    DismissDialogListener(CloudPhotoBrowse cloudphotobrowse)
    {
        super();
        browse = cloudphotobrowse;
    }
}
