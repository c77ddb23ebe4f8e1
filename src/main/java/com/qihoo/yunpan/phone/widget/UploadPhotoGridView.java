/*
 * Hosts the upload photo grid: it inflates a MultiColumnsListview and drives it with a
 * PhotoUploadAdapter set to four columns and density-scaled spacing. The other public methods pass
 * data, the action listener and selection calls straight to the adapter, which holds the photo and
 * selection state.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.db.SelectableList;
import com.qihoo.yunpan.core.beans.media.CloudFile;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.phone.helper.adapter.PhotoUploadAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class UploadPhotoGridView extends FrameLayout {

    private MultiColumnsListview albumList;
    private ActionListener actionListener;
    private PhotoUploadAdapter adapter;
    public UploadPhotoGridView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.upload_photo_grid, this);
        albumList=(MultiColumnsListview) findViewById(R.id.album_list);
        albumList.setDividerHeight(0);
        adapter=new PhotoUploadAdapter(context);
        // Spacing is 6 dp in pixels; at density 3 it is 18 px, and the horizontal and vertical
        // padding each get half, 9 px.
        int columnSpan=(int)(6*AppConfig.screenDensity);
        adapter.setSpacing(columnSpan);
        adapter.setHorizontalPadding(columnSpan/2);
        adapter.setVerticalPadding(columnSpan/2);
        adapter.setNumColumns(4);
        albumList.setAdapter(adapter);
        adapter.setListView(albumList);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
        adapter.setActionListener(this.actionListener);
    }

    /**
     * Hands the selectable photo list and both thumbnail maps to the adapter unchanged.
     */
    public void setData(SelectableList<String> photos, HashMap<Integer,String> mPhotoThumbIds,HashMap<Integer,String> _videoThumbNailList) {
        adapter.setPhotoList(photos,mPhotoThumbIds, _videoThumbNailList);
    }

    /**
     * Delegates to the adapter's resetSelection; refresh below delegates to the adapter's
     * selectAll.
     */
    public void selectAll(){
        adapter.resetSelection();
    }

    public void clearSelection(){
        adapter.clearSelection();
    }

    public void refresh(){
        adapter.selectAll();
    }

    /**
     * Reports whether anything was selected before the call, and resets the selection only then,
     * so false means nothing changed.
     */
    public boolean clearChecked() {
        boolean hasChecked=adapter.getSelectedCount()>0;
        if(hasChecked){
            adapter.resetSelection();
        }
        return hasChecked;
    }

    public ArrayList<CloudFile> getFilesChecked(){
        return adapter.getSelectedPhotos();
    }

    public int getCheckedFileCount(){
        return adapter.getSelectedCount();
    }

    public int getAdapterCount() {
        return adapter.getTotalCount();
    }
}
