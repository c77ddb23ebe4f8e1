/*
 * Four display states for the file list: the list itself, progress, empty, and network error.
 */
package com.qihoo.yunpan.phone.fragment;

public enum FileListViewState {
  List, Progress, Empty, NetError
}
