/*
 * Click listener that shows the progress state and then asks the controller to navigate to its
 * current folder again.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

class FileListSyncClickListener implements View.OnClickListener {
  final FileListFragment fragment;
  FileListSyncClickListener(FileListFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(final View v) {
    // Progress is shown before navigation is requested, so the indicator is up while the folder
    // reloads.
    fragment.showState(FileListState.Progress);
    fragment.controller.navigateTo(fragment.controller.currentFolder, true, false);
  }
}
