/*
 * Has no behavior of its own. It only keeps a reference to its HistoryActivity, fixed at
 * construction, and package-visible view and data fields that other code sets and reads for a
 * single row.
 */
package com.qihoo.yunpan;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.yunpan.http.model.TrendInfo;
import com.qihoo.yunpan.view.MyView;

/**
 * Holds the views of one history list row (about_me_list_item), plus the TrendInfo it shows.
 */
class FileItemViewHolder {
   final HistoryActivity activity;
   LinearLayout itemLineLayout;
   LinearLayout itemLineSortLayout;
   LinearLayout contentLayout;
   LinearLayout leftLayout;
   TextView dateTextView;
   TextView yearTextView;
   MyView titleView;
   ImageView originIcon;
   ImageButton photo1;
   ImageButton photo2;
   ImageButton photo3;
   TextView fileName1;
   TextView fileName2;
   TextView fileName3;
   TextView timeTextView;
   LinearLayout yearLineLayout;
   TextView preYearText;
   TrendInfo trend;

   FileItemViewHolder(HistoryActivity historyActivity) {
      this.activity = historyActivity;
   }
}
