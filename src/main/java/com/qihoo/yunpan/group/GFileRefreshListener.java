package com.qihoo.yunpan.group;

final class GFileRefreshListener
  implements com.handmark.pulltorefresh.library.d
{
  final GFileListActivity activity;

  GFileRefreshListener(GFileListActivity listActivity)
  {
    this.activity = listActivity;
  }

  @Override
  public final void a()
  {
    this.activity.loadDirectory(false, false);
  }
}
