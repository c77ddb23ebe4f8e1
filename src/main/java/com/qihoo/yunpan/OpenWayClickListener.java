/*
 * Click handler for an app row: it closes the chooser and opens the app's path with a VIEW intent.
 * The row's tag holds the holder set by the adapter.
 */
package com.qihoo.yunpan;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.qihoo.yunpan.db.dao.model.AppInfo;

/*
 * 推荐程序项的点击事件监听器.
 */
final class OpenWayClickListener implements View.OnClickListener {
  
  private AppInfo appInfo;

  final RecommendOpenWay way;

  public OpenWayClickListener(RecommendOpenWay way, AppInfo appinfo) {
    this.way = way;
    this.appInfo = appinfo;
  }

  @Override
  public final void onClick(View v) {
    // A click on a view with no holder tag does nothing.
    OpenWayViewHolder holder = (OpenWayViewHolder) v.getTag();
    if (holder != null) {
      // The chooser is finished before the target app is started, so back does not return to the
      // chooser.
      way.finish();
      Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(appInfo.appPath));
      way.startActivity(intent);
    }
  }
}
