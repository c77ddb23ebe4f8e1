package com.qihoo.yunpan.album.adapter;

import android.view.View;
import android.widget.ListView;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.beans.local.FileItem;
import com.qihoo.yunpan.core.beans.media.CloudFile;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.phone.helper.adapter.PhotoUploadAdapter;

import java.util.ArrayList;

/**
 * The photos of one phone album in the album-upload screen: the drive's photo-upload grid (four
 * a row, grouped by date) on the screen's list, with the selection names that screen uses, the
 * same as the drive's upload grid view gives them. Selection changes reach host as 65929221.
 */
public class AlbumPhotoAdapter extends PhotoUploadAdapter {

    /** The list has no header or footer of its own to bind, so their listeners are not kept. */
    public AlbumPhotoAdapter(View.OnClickListener headerListener, View.OnClickListener footerListener,
            ListView listView, ActionListener host) {
        super(listView.getContext());
        int columnSpan = (int) (6 * AppConfig.screenDensity);
        setSpacing(columnSpan);
        setHorizontalPadding(columnSpan / 2);
        setVerticalPadding(columnSpan / 2);
        setNumColumns(4);
        setListView(listView);
        setActionListener(host);
    }

    /** Ticks every photo. */
    public void suspendLoading() {
        super.selectAll();
    }

    /** Unticks every photo. */
    public void resumeLoading() {
        clearSelection();
    }

    /** Back unticks the photos when any is ticked, and is then used up. */
    public boolean handleBack() {
        boolean hasChecked = getSelectedCount() > 0;
        if (hasChecked) {
            resetSelection();
        }
        return hasChecked;
    }

    /** Select-all on a full selection takes it back. */
    @Override
    public void selectAll() {
        resetSelection();
    }

    public ArrayList<FileItem> getCheckedFiles() {
        ArrayList<FileItem> items = new ArrayList<FileItem>();
        for (CloudFile photo : getSelectedPhotos()) {
            items.add(new FileItem(photo.path, "", photo.size));
        }
        return items;
    }

    public int getCheckedCount() {
        return getSelectedCount();
    }

    /** The photos and the list's footer row. */
    public int getItemCount() {
        return getPhotoList() == null ? 1 : getTotalCount() + 1;
    }
}
