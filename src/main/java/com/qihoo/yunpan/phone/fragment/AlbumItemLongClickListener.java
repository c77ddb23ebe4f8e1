/*
 * Long-press handler for album rows: outside multi-select and bottom modes 1 and 2, it opens the
 * selection bottom menu when not already shown and toggles the pressed row's selection. It
 * consumes the event by returning true on every path.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;

class AlbumItemLongClickListener implements View.OnLongClickListener {
    final CloudAlbumFragment albumFragment;

    AlbumItemLongClickListener(CloudAlbumFragment fragment) {
        this.albumFragment = fragment;
    }

    @Override
    public boolean onLongClick(View view) {
        // Already selecting: the press is consumed with no change.
        if (this.albumFragment.fileListAdapter.isMultiSelect() || this.albumFragment.bottomMode == 1 || this.albumFragment.bottomMode == 2) {
            return true;
        }
        // Row position comes from the tag that AlbumItemAdapter.getView stores under the layout id
        // key.
        int intValue = ((Integer) view.getTag(R.layout.listitem_filelist)).intValue();
        FileNode fileNode = (FileNode) this.albumFragment.fileListAdapter.getItem(intValue);
        this.albumFragment.fileListAdapter.clearHighlights();
        if (!this.albumFragment.multiMenu.isMenuShown()) {
            this.albumFragment.bottomMode = 0;
            this.albumFragment.setBottomMode(4);
        }
        // After the switch above, mode 4 is the usual case. A hiding menu blocks the toggle,
        // but the list is still redrawn.
        if (!this.albumFragment.bottomMenuHidden && (this.albumFragment.bottomMode == 4 || this.albumFragment.bottomMode == 1 || this.albumFragment.bottomMode == 2 || this.albumFragment.bottomMode == 3)) {
            this.albumFragment.fileListAdapter.toggleSelect(fileNode);
        }
        this.albumFragment.fileListAdapter.notifyDataSetChanged();
        return true;
    }
}
