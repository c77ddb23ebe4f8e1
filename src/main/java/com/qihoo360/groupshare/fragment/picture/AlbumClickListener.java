package com.qihoo360.groupshare.fragment.picture;

import android.view.View;

/** Picks from the picture tab: one picture's check mark, or a whole album's. */
public interface AlbumClickListener {
    void onImageClick(int position, View view);

    void selectAlbum(long albumId);

    void deselectAlbum(long albumId);
}
