/*
 * Bottom action bar for a gallery item that shows one of two button layouts and turns each button
 * press into a fixed action code for the listener. The constructor picks the group layout or the
 * disk layout from whether the file node has a group id, and it wires the buttons of both layouts
 * to onClick.
 */
package com.qihoo.yunpan.phone.widget.biz;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.ViewUtils;

public class GalleryBottomMenu extends LinearLayout implements View.OnClickListener {

    private ActionListener callback;

    private LinearLayout diskLayout;
    private LinearLayout groupLayout;

    public GalleryBottomMenu(Context context, FileNode fileNode, ActionListener callback) {
        super(context);
        inflate(context, R.layout.gallery_bottom_menu, this);

        diskLayout = (LinearLayout) findViewById(R.id.diskLayout);
        groupLayout = (LinearLayout) findViewById(R.id.groupLayout);
        // Exactly one of the two layouts is visible: items with a group id get the group layout,
        // and all other items get the disk layout.
        if (fileNode.hasGroupId()) {
            ViewUtils.setVisibility(groupLayout, View.VISIBLE);
            ViewUtils.setVisibility(diskLayout, View.GONE);
        } else {
            ViewUtils.setVisibility(groupLayout, View.GONE);
            ViewUtils.setVisibility(diskLayout, View.VISIBLE);
        }

        findViewById(R.id.btnOpen).setOnClickListener(this);
        findViewById(R.id.btnDownload).setOnClickListener(this);
        findViewById(R.id.btnShare).setOnClickListener(this);
        findViewById(R.id.btnDelete).setOnClickListener(this);

        findViewById(R.id.btnOpen_group).setOnClickListener(this);
        findViewById(R.id.btnSave).setOnClickListener(this);
        findViewById(R.id.btnDownload_group).setOnClickListener(this);
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnShare:
                callback.actionPerformed(412876803);
                break;
            case R.id.btnDelete:
                callback.actionPerformed(412876804);
                break;
            case R.id.btnOpen:
                callback.actionPerformed(412876801);
                break;
            case R.id.btnDownload:
                callback.actionPerformed(412876802);
                break;
            // The group layout's open and download buttons send the same codes as the disk
            // layout's buttons, so the listener handles both layouts alike.
            case R.id.btnOpen_group:
                callback.actionPerformed(412876801);
                break;
            case R.id.btnDownload_group:
                callback.actionPerformed(412876802);
                break;
            case R.id.btnSave:
                callback.actionPerformed(412876806);
                break;
        }
    }
}
