/*
 * Routes debounced taps on the GroupBrowseFrag grid by position, so the cases must follow the
 * order of frag.items in the adapter. Five of the six positions build frag.pendingIntent for a
 * target activity and start it with a right-to-left slide; positions 1 to 3 also report a stat.
 * Positions 0 and 1, while their NEW badge is showing, first save the matching preference, refresh
 * the status and redraw the grid. Position 1 starts no activity here: it shows frag.loadingDialog
 * and requests the user's groups, leaving navigation to frag.groupListCallback.
 */
package com.qihoo.yunpan.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.qihoo.yunpan.DownloadListActivity;
import com.qihoo.yunpan.GroupFileActivity;
import com.qihoo.yunpan.GroupPhotoActivity;
import com.qihoo.yunpan.LeidianActivity;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.stat.StatKeys;
import com.qihoo.yunpan.stat.StatsReporter;
import com.qihoo.yunpan.group.http.GroupHttpHelper;
import com.qihoo.yunpan.listener.DebouncedItemClickListener;

final class GroupBrowseItemClickListener extends DebouncedItemClickListener 
{
    final GroupBrowseFrag frag;

    GroupBrowseItemClickListener(final GroupBrowseFrag f) {
        this.frag = f;
    }

	@Override
	public final void onDebouncedItemClick(View view, int position) {
                switch (position) {
                case 0:
                    // Runs only while the badge is shown (frag.autoRefresh false):
                    // NEW_FUNCTION_KEY is committed as true, then updateAutoStatus and
                    // notifyDataSetChanged run so the grid is redrawn.
                    if (!frag.autoRefresh) {
                        SharedPreferences sp = frag.app.getPreferences();
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putBoolean(AppConfig.NEW_FUNCTION_KEY, true);
                        editor.commit();
                        frag.updateAutoStatus();
                        frag.adapter.notifyDataSetChanged();
                    }
                    frag.pendingIntent = new Intent(frag.activity, LeidianActivity.class);
                    frag.startActivity(frag.pendingIntent);
                    frag.activity.overridePendingTransition(R.anim.in_rightleft, R.anim.moveable_none);
                    break;
                case 1: // 群组
                    // Same pattern as position 0, using NEW_GROUP_KEY, frag.showHiddenFiles and
                    // updateGroupStatus.
                    if (!frag.showHiddenFiles) {
                        SharedPreferences sp = frag.app.getPreferences();
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putBoolean(AppConfig.NEW_GROUP_KEY, true);
                        editor.commit();
                        frag.updateGroupStatus();
                        frag.adapter.notifyDataSetChanged();
                    }
                	// 判断用户有没有群组
                	frag.loadingDialog.show();
                	StatsReporter.report(StatKeys.keys[0], 281474977234944L);
                	GroupHttpHelper.getUserMaxGroupCid(frag.activity, frag.groupListCallback);
                	frag.activity.overridePendingTransition(R.anim.in_rightleft, R.anim.moveable_none);
                    break;
                case 2:
                	StatsReporter.report(StatKeys.keys[0], 281474976710660L);
                	frag.pendingIntent = new Intent(frag.activity, DownloadListActivity.class);
                    frag.startActivity(frag.pendingIntent);
                    frag.activity.overridePendingTransition(R.anim.in_rightleft, R.anim.moveable_none);
        			break;
                case 3: // 相册
            		StatsReporter.report(StatKeys.keys[0], 281474976710664L);
                    frag.pendingIntent = new Intent(frag.activity, GroupPhotoActivity.class);
                    frag.startActivity(frag.pendingIntent);
                    frag.activity.overridePendingTransition(R.anim.in_rightleft, R.anim.moveable_none);
                    break;
                case 4://视频
            		frag.pendingIntent = new Intent(frag.activity, GroupFileActivity.class);
            		// Positions 4 and 5 open the same GroupFileActivity and differ only in the
            		// CategoryType extra, "video" or "document".
            		frag.pendingIntent.putExtra("CategoryType", "video");
                    frag.startActivity(frag.pendingIntent);
                    frag.activity.overridePendingTransition(R.anim.in_rightleft, R.anim.moveable_none);
        			break;
                case 5://文档
                	frag.pendingIntent = new Intent(frag.activity, GroupFileActivity.class);
            		frag.pendingIntent.putExtra("CategoryType", "document");
                    frag.startActivity(frag.pendingIntent);
                    frag.activity.overridePendingTransition(R.anim.in_rightleft, R.anim.moveable_none);
        			break;
                // Any other position, such as a tile beyond the sixth, does nothing.
                default:
                    break;
                }
            
	}
} // end GroupBrowseItemClickListener
