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
    // Removes the owning task instance from the global task queue.
    this.owner.mGlobalManager.getTaskQueue().remove(this.owner);
  }

  final DownloadTask owner;
}
