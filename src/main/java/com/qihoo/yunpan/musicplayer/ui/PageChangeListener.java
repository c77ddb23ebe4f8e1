package com.qihoo.yunpan.musicplayer.ui;

/**
 * Listener type of FlingGalleryView's page changes.
 */
public interface PageChangeListener {
}
