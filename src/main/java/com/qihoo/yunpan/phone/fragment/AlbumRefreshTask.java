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
    // Does nothing if the core is gone. The banner and refresh happen only when downloads
    // stand paused.
    if ((this.fragment.coreManager != null) && (!this.fragment.coreManager.isReleased())) {
      int c = this.fragment.coreManager.getDownloadManager().getPausedCount();
      if (c > 0) {
        this.fragment.showPausedResult(this.fragment.downloadResultFrame, this.fragment.downloadResultText, c);
        this.fragment.fileListAdapter.notifyDataSetChanged();
      }
    }
  }

  final CloudAlbumFragment fragment;
}
