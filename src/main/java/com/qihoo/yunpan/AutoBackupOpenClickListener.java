/*
 * Debounced click handler for the auto-backup opening screen. Both header buttons just close the
 * activity. The auto_open button saves autoRecommend as false and runs AutoBackupOpenTask when
 * sourceMode is above zero. Otherwise it opens AlbumActivity, tagged as coming from this screen,
 * and closes.
 */
package com.qihoo.yunpan;

import android.content.Intent;
import android.view.View;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.listener.DebouncedClickListener;

final class AutoBackupOpenClickListener extends DebouncedClickListener {
    final AutoBackupOpenActivity activity;

    AutoBackupOpenClickListener(AutoBackupOpenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDebouncedClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.left_btn:{
                activity.finish();
                break;
            }

            case R.id.right_btn:{
                activity.finish();
                break;
            }

            case R.id.auto_open:{
                if (activity.sourceMode > 0) {
                    // The flag is saved before the task starts, and no finish() is called on this
                    // path because the task finishes the activity in onPostExecute.
                    AppConfig.autoRecommend = false;
                    AutoBackupOpenActivity.writeBoolPref(AppConfig.AUTO_RECOMMEND_KEY, AppConfig.autoRecommend);
                    
                    new AutoBackupOpenTask(activity).execute();

                } else {
                    Intent intent = new Intent(activity, AlbumActivity.class);
                    intent.putExtra("from", AutoBackupOpenActivity.TAG);
                    activity.startActivity(intent);
                    activity.finish();
                }

                break;
            }
        }
    }
}
