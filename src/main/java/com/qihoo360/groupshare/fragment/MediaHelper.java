/*
 * Holds two ThumbnailManager loaders, one for list thumbnails and one for gallery pictures. Each
 * is created and set up only when its add…Cache method is called, and until then it is null and
 * calls that need it do nothing. loadImage uses the gallery loader for full-size requests when
 * that loader exists and the thumbnail loader otherwise. The class also keeps a flag saying
 * whether anything is picked and fills in a picked item's thumbnail path. close releases whichever
 * loaders were created.
 */
package com.qihoo360.groupshare.fragment;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import com.qihoo360.groupshare.core.PictureInfo;
import com.qihoo360.groupshare.utils.ThumbnailManager;
import com.qihoo360.groupshare.utils.ThumbnailRequest;

/**
 * The chooser's image loading: small thumbnails for the grids and lists, larger pictures for the
 * gallery.
 */
public class MediaHelper {
    private final FragmentActivity activity;
    private ThumbnailManager thumbs;
    private ThumbnailManager pictures;

    public MediaHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    public void addThumbsCache(FragmentManager fm, ThumbnailRequest request) {
        thumbs = new ThumbnailManager(activity);
        thumbs.init(fm, request);
    }

    public void addPictureCache(FragmentManager fm, ThumbnailRequest request) {
        pictures = new ThumbnailManager(activity);
        pictures.init(fm, request);
        // Gallery pictures appear without the fade-in animation.
        pictures.setFadeIn(false);
    }

    private boolean nothingPicked = true;

    public void setInitialState(boolean nothingPicked) {
        updateState(nothingPicked);
    }

    /** Whether nothing is picked yet. */
    public void updateState(boolean nothingPicked) {
        this.nothingPicked = nothingPicked;
    }

    public boolean isNothingPicked() {
        return nothingPicked;
    }

    /**
     * Only loaders that exist at call time get the image, so a loader added afterwards keeps its
     * own default.
     */
    public void setDefaultImage(int resId) {
        if (thumbs != null) {
            thumbs.setDefaultImage(resId);
        }
        if (pictures != null) {
            pictures.setDefaultImage(resId);
        }
    }

    public void setLoadingImage(int resId) {
        // The loading image and the default image are one setting here.
        setDefaultImage(resId);
    }

    /** A picked item's thumbnail travels with it to the receiver. */
    public void putShareInfo(MediaItem item, PictureInfo info) {
        // An existing thumbnail path is kept; otherwise the item's own file path stands in, so a
        // picture serves as its own thumbnail.
        if (info.getThumbPath() == null) {
            info.setThumbPath(item.getPath());
        }
    }

    public void onItemSelected(MediaItem item, PictureInfo info) {
        putShareInfo(item, info);
    }

    /** Loads the item's image, full size for the gallery, a thumbnail otherwise. */
    public void loadImage(MediaItem item, ImageView view, Runnable onLoaded, boolean full) {
        // Example: full true but no picture loader falls back to thumbs; full false always uses
        // thumbs.
        ThumbnailManager loader = full && pictures != null ? pictures : thumbs;
        if (loader != null) {
            loader.loadImage(item.getPath(), view);
        }
        // onLoaded runs right after loadImage returns, and also when no loader exists at all.
        if (onLoaded != null) {
            onLoaded.run();
        }
    }

    public void close() {
        if (thumbs != null) {
            thumbs.close();
        }
        if (pictures != null) {
            pictures.close();
        }
    }
}
