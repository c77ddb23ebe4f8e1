package com.qihoo.yunpan.group;

import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.listener.DebouncedClickListener;

final class GFileRenameClickListener extends DebouncedClickListener {
   final GFileRenameActivity activity;

   GFileRenameClickListener(GFileRenameActivity renameActivity) {
      this.activity = renameActivity;
   }

   @Override
   public final void onDebouncedClick(View view) {
      // Cancel closes without a result, and OK hands over to submitRename. Other views are ignored.
      switch (view.getId()) {
         case R.id.btn_dialog_rename_cancel:
            this.activity.finish();
            return;
         case R.id.btn_dialog_rename_ok:
            this.activity.submitRename();
            return;
      }
   }
}
