package com.qihoo.yunpan;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.yunpan.http.model.TrendInfo;
import com.qihoo.yunpan.view.MyView;

/**
 * Holds the views of one history list row, plus the TrendInfo it shows.
 */
class FileItemViewHolder {
   final HistoryActivity activity;
   LinearLayout itemLayout;
   LinearLayout headerLayout;
   LinearLayout contentLayout;
   LinearLayout actionLayout;
   TextView nameText;
   TextView dateText;
   MyView thumbView;
   ImageButton rightButton;
   ImageButton downloadButton;
   ImageButton shareButton;
   TextView sizeText;
   TextView countText;
   TextView descText;
   ImageView iconView;
   TextView sourceText;
   LinearLayout extraLayout;
   TextView extraText;
   TrendInfo trendInfo;

   private FileItemViewHolder(HistoryActivity historyActivity) {
      this.activity = historyActivity;
   }

   /**
    * The byte argument is never read. This constructor only delegates, so both store just the
    * activity.
    */
   FileItemViewHolder(HistoryActivity historyActivity, byte b) {
      this(historyActivity);
   }
}
