/*
 * Full-screen gallery that pages through either a list of file nodes or a database cursor. Callers
 * use one of the static start methods, which store the data, start index, callback and source tag
 * in static fields and then launch this activity. onCreate reads those fields, wraps the data in a
 * list or cursor adapter, hands it to a GalleryFragment and clears the data fields. While alive it
 * listens on the core event notifier so a refresh event can replace the adapter data, and on back
 * it returns the current node's nid as its result.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.ResultCodes;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.phone.fragment.GalleryFragment;
import com.qihoo.yunpan.phone.helper.adapter.GalleryBaseAdapter;
import com.qihoo.yunpan.phone.helper.adapter.GalleryCursorAdapter;
import com.qihoo.yunpan.phone.helper.adapter.GalleryListAdapter;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends ActivityBase implements ActionListener {
    
    /**
     * Filled by start() and read once by onCreate; the data is not put into the Intent, so if the
     * process is recreated both cursor and items are null and onCreate finishes.
     */
    private static Cursor cursor;
    private GalleryBaseAdapter adapter;
    private GalleryFragment fragment;
    private static int startIndex;
    // 1: data comes from a node list, 2: data comes from a cursor
    private static int sourceType;
    private static String fromSource;
    private static List<FileNode> items;
    private static PhoneAppState callback;
    /**
     * Request code used by the two Activity overloads of start, so callers can match the result in
     * their own onActivityResult.
     */
    public static final int galleryRequestCode = 10021;
    private CoreManager manager;
    
    /**
     * Uses startActivity, so no result reaches the caller; an index at or past the list size
     * resets to 0, e.g. index 5 with 5 items opens item 0.
     */
    public static void start(List<FileNode> items, int index, PhoneAppState cb, Context context, String from){
        sourceType = 1;
        GalleryActivity.fromSource = from;
        GalleryActivity.items = items;
        GalleryActivity.callback = cb;
        startIndex = index;
        if(startIndex >= GalleryActivity.items.size()){
            startIndex = 0;
        }
        Intent intent = new Intent();
        intent.putExtra("from", from);
        ComponentName namez = new ComponentName(context, GalleryActivity.class);
        intent.setComponent(namez);
        context.startActivity(intent);
    }
    
    /**
     * Same handoff as the overload above, but launched for a result with galleryRequestCode.
     */
    public static void start(ArrayList<FileNode> items, int index, PhoneAppState cb, Activity context, String from){
        sourceType = 1;
        GalleryActivity.fromSource = from;
        GalleryActivity.items = items;
        GalleryActivity.callback = cb;
        startIndex = index;
        if(startIndex >= GalleryActivity.items.size()){
            startIndex = 0;
        }
        Intent intent = new Intent();
        ComponentName namez = new ComponentName(context, GalleryActivity.class);
        intent.setComponent(namez);
        intent.putExtra("from", from);
        context.startActivityForResult(intent, galleryRequestCode);
    }
    
    /**
     * The index is kept as given, since the cursor's count is not read here.
     */
    public static void start(Cursor cursorp, int index, PhoneAppState cb, Activity context, String from){
        sourceType = 2;
        cursor = cursorp;
        GalleryActivity.fromSource = from;
        GalleryActivity.callback = cb;
        startIndex = index;
        Intent intent = new Intent();
        ComponentName namez = new ComponentName(context, GalleryActivity.class);
        intent.setComponent(namez);
        intent.putExtra("from", from);
        context.startActivityForResult(intent, galleryRequestCode);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager =CoreManager.getInstance();
        manager.getEventNotifier().addListener(this);
        // Neither source is set, so there is nothing to show.
        if (cursor == null && items == null) {
            finish();
            return;
        }
        setFastClickable(true);
        // sourceType from the most recent start call picks the adapter type.
        if (sourceType == 2) {
            adapter = new GalleryCursorAdapter(this);
            adapter.setData(cursor);
        }else{
            adapter = new GalleryListAdapter(this);
            adapter.setData(items);
        }
        fragment = new GalleryFragment(adapter, startIndex, callback, fromSource);
        // Cleared once the fragment holds its own references, so a later launch without start()
        // finishes at the check above instead of showing stale data.
        callback = null;
        items = null;
        cursor = null;
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }

    /**
     * Called for the refresh event; a null payload is ignored, anything else goes straight to the
     * adapter.
     */
    public void refreshItem(Object data) {
        if (data == null) {
            return;
        }
        adapter.setData(data);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // getCurrentNode returns null when no page can be read, so the nid extra is only added
        // when one exists.
        if (fragment.getCurrentNode() != null) {
            intent.putExtra("nid", fragment.getCurrentNode().nid);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
        ActivityBase.activityFinishAnimation(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal is skipped once the manager is destroyed.
        if (manager != null && !manager.isDestroyed()) {
            manager.getEventNotifier().removeListener(this);
        }
    }

    @Override
    public Object actionPerformed(int action, Object... args) {
        switch (action) {
            // The only event handled here; args[0] carries the new data. Every other code returns
            // NOT_HANDLED.
            case 65732623:
                refreshItem(args[0]);
                return true;
            default:
                return ResultCodes.NOT_HANDLED;
        }
    }
}
