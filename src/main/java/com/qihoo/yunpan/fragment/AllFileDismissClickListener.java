/*
 * Closes the fragment's confirm dialog when its button is clicked; if no dialog was created, the
 * click does nothing.
 */
package com.qihoo.yunpan.fragment;

import android.view.View;

final class AllFileDismissClickListener
  implements View.OnClickListener
{
  final AllFileFrag fragment;

  AllFileDismissClickListener(AllFileFrag fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view)
  {
    if (this.fragment.confirmDialog != null)
      this.fragment.confirmDialog.dismiss();
  }
}
