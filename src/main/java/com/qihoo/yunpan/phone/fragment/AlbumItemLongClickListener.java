package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;

/**
 * Long press enters selection: it ignores presses during multi-select or menu modes 1 and 2, and
 * otherwise toggles the pressed row.
 */
class AlbumItemLongClickListener implements View.OnLongClickListener {
    final CloudAlbumFragment albumFragment;

    AlbumItemLongClickListener(CloudAlbumFragment fragment) {
        this.albumFragment = fragment;
    }

    @Override
    public boolean onLongClick(View view) {
        // The press is still consumed here, so no click or default long-press handling follows.
        if (this.albumFragment.albumAdapter.isMultiSelect() || this.albumFragment.menuMode == 1 || this.albumFragment.menuMode == 2) {
            return true;
        }
        // The position comes from the tag AlbumItemAdapter.getView sets under the layout id. A
        // view without that tag would throw a NullPointerException on unboxing.
        int intValue = ((Integer) view.getTag(R.layout.listitem_filelist)).intValue();
        FileNode fileNode = (FileNode) this.albumFragment.albumAdapter.getItem(intValue);
        this.albumFragment.albumAdapter.clearHighlights();
        if (!this.albumFragment.multiMenu.isOpen()) {
            this.albumFragment.menuMode = 0;
            this.albumFragment.setMenuMode(4);
        }
        // After the switch above, mode 4 is the usual case. selectionDisabled blocks the toggle,
        // but the list is still redrawn.
        if (!this.albumFragment.selectionDisabled && (this.albumFragment.menuMode == 4 || this.albumFragment.menuMode == 1 || this.albumFragment.menuMode == 2 || this.albumFragment.menuMode == 3)) {
            this.albumFragment.albumAdapter.toggleSelect(fileNode);
        }
        this.albumFragment.albumAdapter.notifyDataSetChanged();
        return true;
    }
}
