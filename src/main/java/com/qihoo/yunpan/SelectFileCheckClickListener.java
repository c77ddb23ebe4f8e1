/*
 * Forwards a row checkbox click to the activity's toggleSelection, passing the checkbox, whose tag
 * holds that row's YunFile.
 */
package com.qihoo.yunpan;

import android.view.View;

final class SelectFileCheckClickListener implements View.OnClickListener {
   final SelectFileAdapter adapter;

   SelectFileCheckClickListener(SelectFileAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public final void onClick(View view) {
      this.adapter.activity.toggleSelection(view);
   }
}
