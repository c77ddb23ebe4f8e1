/*
 * List adapter over the timeout picker's timeOptions array, read live from the activity. Each row
 * shows an option as minutes, or the right-away text for "0". A check icon appears only on the row
 * equal to selectedIndex.
 */
package com.qihoo.yunpan;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class LockSpaceTimeAdapter extends BaseAdapter {
   final LockActivity$LockSpaceTimeActivity activity;

   LockSpaceTimeAdapter(LockActivity$LockSpaceTimeActivity lockActivity$LockSpaceTimeActivity) {
      this.activity = lockActivity$LockSpaceTimeActivity;
   }

   @Override // android.widget.Adapter
   public final int getCount() {
      // A null array gives an empty list.
      return this.activity.timeOptions == null ? 0 : this.activity.timeOptions.length;
   }

   @Override // android.widget.Adapter
   public final Object getItem(int i) {
      if (this.activity.timeOptions == null) {
         return null;
      }
      return this.activity.timeOptions[i];
   }

   @Override // android.widget.Adapter
   public final long getItemId(int i) {
      return i;
   }

   @Override // android.widget.Adapter
   public final View getView(int i, View view, ViewGroup viewGroup) {
      // A new row is inflated on every call, and the recycled view passed in is not used.
      View inflate = LayoutInflater.from(this.activity).inflate(R.layout.lock_space_time_item, null);
      TextView textView = (TextView) inflate.findViewById(R.id.dir_name);
      if (this.activity.timeOptions[i].equals("0")) {
         textView.setText(this.activity.getString(R.string.set_password_right_away));
      } else {
         // Options are minute counts stored as strings; for example, "5" shows as 5 followed by
         // the minute label.
         textView.setText(this.activity.timeOptions[i] + this.activity.getString(R.string.set_password_minute));
      }
      ((ImageView) inflate.findViewById(R.id.selected_icon)).setVisibility(i == this.activity.selectedIndex ? View.VISIBLE : View.GONE);
      return inflate;
   }
}
