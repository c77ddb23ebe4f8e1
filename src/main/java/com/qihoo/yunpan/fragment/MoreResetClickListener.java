/*
 * Confirms logout from the More fragment: it closes the confirm dialog, saves the current tab as
 * the first page to open, then logs out.
 */
package com.qihoo.yunpan.fragment;

import android.content.SharedPreferences;
import android.view.View;

import com.qihoo.yunpan.config.AppConfig;

final class MoreResetClickListener
  implements View.OnClickListener
{
  final MoreFrag fragment;

  MoreResetClickListener(MoreFrag fragment)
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
    if (this.fragment.app.getPreferences() != null)
    {
      SharedPreferences.Editor editor = this.fragment.app.getPreferences().edit();
      editor.putInt(AppConfig.FIRST_PAGE_KEY, CenterFrag.currentTab);
      // commit writes synchronously, so the saved tab is stored before logout runs; with no
      // preferences the tab is not saved.
      editor.commit();
    }
    this.fragment.app.logout(this.fragment.activity, false);
  }
}
