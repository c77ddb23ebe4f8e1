/*
 * Closes the More fragment's confirm dialog when clicked; if no dialog was ever created, the click
 * does nothing.
 */
package com.qihoo.yunpan.fragment;

import android.view.View;

final class MoreDismissClickListener
  implements View.OnClickListener
{
  final MoreFrag fragment;

  MoreDismissClickListener(MoreFrag fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view)
  {
    if (this.fragment.confirmDialog != null)
    {
      this.fragment.confirmDialog.dismiss();
    }
  }
}
