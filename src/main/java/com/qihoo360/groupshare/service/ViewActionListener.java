package com.qihoo360.groupshare.service;

/** The buttons of the shake-to-receive guide. */
public interface ViewActionListener {
    void onOpenClicked();

    void onCloseClicked();

    void onDismissClicked();
}
