/*
 * Debounced click handler for InstallOnlinePlay. Only the title bar's right button acts, and it
 * closes the screen; clicks on any other view are ignored.
 */
package com.qihoo.yunpan;

import android.view.View;

import com.qihoo.yunpan.listener.DebouncedClickListener;

final class InstallPlayClickListener extends DebouncedClickListener {
   final InstallOnlinePlay activity;

   InstallPlayClickListener(InstallOnlinePlay installOnlinePlay) {
      this.activity = installOnlinePlay;
   }

   @Override
   public final void onDebouncedClick(View view) {
      switch (view.getId()) {
         case R.id.yun_title_rightBtn:
            this.activity.finish();
            return;
         default:
            return;
      }
   }
}
