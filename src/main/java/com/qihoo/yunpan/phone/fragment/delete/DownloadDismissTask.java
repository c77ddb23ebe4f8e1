package com.qihoo.yunpan.phone.fragment.delete;

class DownloadDismissTask
  implements Runnable
{
  DownloadDismissTask(DownloadTask owner)
  {
    this.owner = owner;
  }

  @Override
  public void run() {
    // Stops the owning task from hearing the download events.
    this.owner.mGlobalManager.getDownloadManager().removeListener(this.owner);
  }

  final DownloadTask owner;
}
