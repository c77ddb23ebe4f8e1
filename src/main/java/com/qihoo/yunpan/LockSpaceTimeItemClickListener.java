/*
 * Saves the lock timeout as soon as a row is tapped. It marks the row selected and redraws the
 * list so the check icon moves.
 */
package com.qihoo.yunpan;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo.yunpan.util.AppLockManager;

final class LockSpaceTimeItemClickListener implements AdapterView.OnItemClickListener {
   final LockActivity$LockSpaceTimeActivity activity;

   LockSpaceTimeItemClickListener(LockActivity$LockSpaceTimeActivity lockActivity$LockSpaceTimeActivity) {
      this.activity = lockActivity$LockSpaceTimeActivity;
   }

   @Override
   public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
      this.activity.selectedIndex = i;
      this.activity.optionAdapter.notifyDataSetChanged();
      // Options must parse as longs; "0" stores a timeout of zero minutes.
      AppLockManager.setLockTimeoutMinutes(Long.parseLong(this.activity.timeOptions[i]));
   }
}
