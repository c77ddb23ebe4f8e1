/*
 * Dismiss callback that removes cached APKs through the helper's static method each time the
 * attached dialog is dismissed.
 */
package com.qihoo.yunpan.update;

import android.content.DialogInterface;

final class UpdateDismissListener implements DialogInterface.OnDismissListener
{
    final UpdateHelper helper;

    UpdateDismissListener(UpdateHelper updatehelper)
    {
        helper = updatehelper;
    }

    @Override
    public final void onDismiss(DialogInterface dialoginterface)
    {
        UpdateHelper.deleteCachedApks();
    }
}
