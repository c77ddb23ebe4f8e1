/*
 * Builds the action bar under a file page from a layout. It picks the buttons by whether the node
 * has a group id and whether management is hidden, and turns each click into an action id sent to
 * the callback. "More" opens a popup of move, rename and delete. The popup is created on first use
 * and kept in menuPopup. Any other click closes the popup first.
 */
package com.qihoo.yunpan.phone.widget.biz;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.ViewUtils;

/**
 * The actions under one cloud file's page: download (406323210) and share (406323212), and under
 * "more" move (406323213), rename (406323214) and delete (406323211); a file of a group offers
 * "save to my drive" (406323218) instead. Management actions can be hidden.
 */
public class BottomMenuView extends LinearLayout implements View.OnClickListener {
    private final ActionListener callback;
    /** The "more" actions, open while shown. */
    public PopupWindow menuPopup;

    public BottomMenuView(Context context, FileNode node, ActionListener callback, boolean hideManagementButtons) {
        super(context);
        this.callback = callback;
        LayoutInflater.from(context).inflate(R.layout.bottom_menu_view, this, true);
        // A non-empty gid marks a group file: it gets Save instead of Share and no More.
        boolean inGroup = !TextUtils.isEmpty(node.gid);
        ViewUtils.setVisibility(findViewById(R.id.btnSave), inGroup ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(findViewById(R.id.btnShare), inGroup ? View.GONE : View.VISIBLE);
        // With More hidden, move, rename and delete cannot be reached.
        ViewUtils.setVisibility(findViewById(R.id.btnMore), inGroup || hideManagementButtons ? View.GONE : View.VISIBLE);
        // Hidden buttons get the listener too; it does no harm since they cannot be tapped.
        for (int id : new int[]{R.id.btnDownload, R.id.btnShare, R.id.btnMore, R.id.btnSave}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void dismissMenu() {
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }
    }

    private void showMenu() {
        // Built once and reused on later opens.
        if (menuPopup == null) {
            View menu = LayoutInflater.from(getContext()).inflate(R.layout.bottom_menu_more, null);
            for (int id : new int[]{R.id.btnMove, R.id.btnRename, R.id.btnDelete}) {
                menu.findViewById(id).setOnClickListener(this);
            }
            // Focusable, so the popup takes key input while open.
            menuPopup = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        // The y offset counts up from the window's bottom, so the popup sits one bar height above
        // it, at the right.
        menuPopup.showAtLocation(this, Gravity.BOTTOM | Gravity.RIGHT, 0, getHeight());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Returns here so the popup just opened is not dismissed by the call below.
        if (id == R.id.btnMore) {
            showMenu();
            return;
        }
        // Closes the popup before dispatching, so a pick made inside it also closes it.
        dismissMenu();
        if (id == R.id.btnDownload) {
            callback.actionPerformed(406323210);
        } else if (id == R.id.btnShare) {
            callback.actionPerformed(406323212);
        } else if (id == R.id.btnSave) {
            callback.actionPerformed(406323218);
        } else if (id == R.id.btnMove) {
            callback.actionPerformed(406323213);
        } else if (id == R.id.btnRename) {
            callback.actionPerformed(406323214);
        } else if (id == R.id.btnDelete) {
            callback.actionPerformed(406323211);
        }
    }
}
