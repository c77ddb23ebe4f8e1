/*
 * Opens a photo viewer for a list of file nodes, shown by a fragment inside this activity. Callers
 * pass their inputs through static fields that one of the two start methods sets before launching.
 * onCreate copies those inputs into a gallery adapter and a new fragment, then clears the list and
 * host references. While the activity lives it listens to the album manager, which can push more
 * data into the adapter, and it stops listening in onDestroy. A back press goes to the fragment
 * first; if the fragment leaves it unhandled, the current node's nid is returned to the caller.
 */
package com.qihoo.yunpan.album.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo.yunpan.album.model.AlbumOptions;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.ResultCodes;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpan.phone.activity.PhoneAppState;
import com.qihoo.yunpan.phone.helper.adapter.GalleryListAdapter;

import java.util.ArrayList;

public class PhotoItemViewActivity extends ActivityBase implements ActionListener {

    /**
     * The two start methods use different request codes, so the caller's onActivityResult can tell
     * which entry opened the viewer.
     */
    public static final int REQUEST_CODE_FIRST = 30021;
    public static final int REQUEST_CODE_SECOND = 30022;
    /**
     * The inputs are held in static fields rather than the intent, so they must be set before
     * onCreate runs. A second launch that happens first overwrites them.
     */
    private static ArrayList<FileNode> photos;
    private static int position;
    private static AlbumOptions options;
    private static PhoneAppState host;
    private PhotoItemViewFragment fragment;
    private GalleryListAdapter adapter;
    private static int startIndex;
    private CoreManager manager;

    public static void startPhotoView(ArrayList<FileNode> models, int position, PhoneAppState host, Activity activity, String path, AlbumOptions options, int startIndex) {
        PhotoItemViewActivity.startIndex = startIndex;
        PhotoItemViewActivity.photos = models;
        PhotoItemViewActivity.host = host;
        PhotoItemViewActivity.position = position;
        PhotoItemViewActivity.options = options;
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(activity, PhotoItemViewActivity.class));
        intent.putExtra("from", path);
        activity.startActivityForResult(intent, REQUEST_CODE_SECOND);
    }

    /**
     * Identical to startPhotoView except that it uses REQUEST_CODE_FIRST.
     */
    public static void startPhotoViewForGallery(ArrayList<FileNode> models, int position, PhoneAppState host, Activity activity, String path, AlbumOptions options, int startIndex) {
        PhotoItemViewActivity.startIndex = startIndex;
        PhotoItemViewActivity.photos = models;
        PhotoItemViewActivity.host = host;
        PhotoItemViewActivity.position = position;
        PhotoItemViewActivity.options = options;
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(activity, PhotoItemViewActivity.class));
        intent.putExtra("from", path);
        activity.startActivityForResult(intent, REQUEST_CODE_FIRST);
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        manager = CoreManager.getInstance();
        manager.getAlbumManager().addListener(this);
        // With no list set, or with a list already consumed and cleared by an earlier onCreate,
        // there is nothing to show, so the activity closes at once.
        if (photos == null) {
            finish();
            return;
        }

        setFastClickable(true);
        adapter = new GalleryListAdapter(this);
        // The adapter gets its own copy, so later changes to the caller's list do not reach it.
        ArrayList<FileNode> arr = new ArrayList<FileNode>();
        arr.addAll(photos);
        adapter.setItems(arr);

        fragment = new PhotoItemViewFragment(adapter, position, host, options, startIndex);
        // These two references are dropped once the fragment holds them, while options and
        // startIndex keep their values.
        photos = null;
        host = null;

        getSupportFragmentManager()
                .beginTransaction()
                .add(android.R.id.content, fragment)
                .commit();
    }

    public void addItem(Object arg) {
        if (arg != null) {
            // Null data is ignored; anything else goes to the adapter.
            adapter.setData(arg);
        }
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        // fragment stays null when onCreate finished early.
        if (fragment != null) {
            fragment.onActivityResult(arg0, arg1, arg2);
        }
    }

    @Override
    public void onBackPressed() {
        // Leave only when the fragment did not handle the back action itself
        Object ret = fragment.actionPerformed(65929217);
        if (ResultCodes.UNHANDLED == ret) {
            Intent intent = new Intent();
            // The nid extra is added only when the fragment has a current node; RESULT_OK is set
            // either way.
            if (fragment.getCurrentNode() != null) {
                intent.putExtra("nid", fragment.getCurrentNode().nid);
            }
            setResult(Activity.RESULT_OK, intent);
            finish();
            ActivityBase.activityFinishAnimation(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering is skipped once the manager has been released.
        if (manager != null && !manager.isReleased()) {
            manager.getAlbumManager().removeListener(this);
        }
    }

    @Override
    public Object actionPerformed(int action, Object... params) {
        switch (action) {
            // Needs at least one parameter. The first one goes to addItem, and true marks the
            // action as handled.
            case 65732623: {
                addItem(params[0]);
                return true;
            }

            default:
                return ResultCodes.UNHANDLED;
        }
    }
}
