/*
 * Click listener that forwards every click to the fragment's actionPerformed with one fixed action
 * code.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

class FileListOptionClickListener implements View.OnClickListener {
  final FileListFragment fragment;

  FileListOptionClickListener(FileListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    // The same code is sent whichever view was clicked.
    fragment.actionPerformed(406323210);
  }
}
