package com.qihoo360.groupshare.main;

/** What was picked in a choice dialog. */
public interface DialogCallback {
    void onItemSelected(int which);
}
