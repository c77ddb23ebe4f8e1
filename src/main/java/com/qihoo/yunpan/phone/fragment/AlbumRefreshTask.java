package com.qihoo.yunpan.phone.fragment;

class AlbumRefreshTask
  implements Runnable
{
  AlbumRefreshTask(CloudAlbumFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    // Does nothing if serviceHub is null or released. The banner and refresh happen only for a
    // non-empty queue.
    if ((this.fragment.serviceHub != null) && (!this.fragment.serviceHub.isReleased())) {
      int c = this.fragment.serviceHub.getTaskManager().getQueue().size();
      if (c > 0) {
        CloudAlbumFragment.showDownloadResult(this.fragment, this.fragment.downloadResultFrame, this.fragment.downloadResultText, c);
        this.fragment.fileAdapter.notifyDataSetChanged();
      }
    }
  }

  final CloudAlbumFragment fragment;
}
