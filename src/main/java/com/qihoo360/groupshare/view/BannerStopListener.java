package com.qihoo360.groupshare.view;

/** Told when a ShareHorizontalScrollView banner comes to rest. */
public interface BannerStopListener {
    void onScrollStopped(int page);
}
