/*
 * Shows the group's image files as a full-screen swipeable gallery, with open, save, set-wallpaper
 * and delete actions for the image on screen. fileList is rebuilt from the shared
 * YunpanApp.allGroupFiles, keeping only non-folder images, and the entry whose nid came with the
 * intent becomes currentIndex. Previews for the current image and its two gallery neighbours are
 * loaded through AsyncImageLoader, scaled to the screen and kept in bitmapCache by file name;
 * bitmaps for all other positions are recycled. When an action needs the local file and it is
 * missing, the button's id is stored in pendingAction and a transfer is started. The transfer
 * callbacks onDownloadStart and onDownloadComplete then run that action or report the error.
 * Deleting removes the same index from fileList and allGroupFiles, so both lists must stay in the
 * same order.
 */
package com.qihoo.yunpan;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.CacheDao;
import com.qihoo.yunpan.db.group.dao.GroupFileDao;
import com.qihoo.yunpan.group.file.FileUtils;
import com.qihoo.yunpan.group.http.GroupHttpHelper;
import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.image.ImageCache;
import com.qihoo.yunpan.image.AsyncImageLoader;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.service.DownloadListener;
import com.qihoo.yunpan.util.DialogUtils;
import com.qihoo.yunpan.util.PathUtils;
import com.qihoo.yunpan.util.ToastUtils;
import com.qihoo.yunpan.view.YPGallery;
import com.qihoo.yunpan.view.menu.ActionMenu;
import com.qihoo.yunpan.view.menu.ActionMenuItem;
import com.qihoo.yunpan.view.menu.ActionMenuListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Implements OnTouchListener to restyle and dispatch the bottom-bar buttons, and DownloadListener
 * so that transfer events, registered with app.addTransferCallback in onCreate and downloadImage,
 * come back to this activity.
 */
public class BrowseGroupImageActivity extends YunActivity implements View.OnTouchListener, DownloadListener {
    /**
     * Tag used by scaleBitmap when it logs scaling errors.
     */
    private final String logTag;
    Handler handler;
    Drawable loadingDrawable;

    Drawable errorDrawable;
    int screenWidth;
    int screenHeight;
    private LinearLayout topBarLayout;
    private LinearLayout bottomBarLayout;
    TextView titleText;
    TextView fileNameText;
    TextView pageCountText;
    /**
     * Images being browsed, rebuilt in place by reloadImageList; currentIndex and every gallery
     * position index into this list, and deleteCurrentFile removes the same index from
     * YunpanApp.allGroupFiles.
     */
    ArrayList<GroupFile> fileList;
    /**
     * nid from the launching intent; refreshCurrentView selects the entry whose nid equals it, or
     * the last entry when it is null.
     */
    String fileNid;
    /**
     * Compared in onDownloadStart with the file name taken from the transfer's path, so only the
     * transfer for this image runs pendingAction.
     */
    String currentFileName;
    GroupImageAdapter galleryAdapter;
    YPGallery gallery;
    private Button actionButton;
    Dialog waitDialog;
    private Dialog dialog;
    private ProgressDialog progressDialog;
    private AsyncImageLoader imageLoader;
    ProgressBar loadProgressBar;
    /**
     * Posted by setProgressVisibility when the load bar is shown and removed whenever its
     * visibility changes; progressValue is the value the bar is set to first.
     */
    Runnable progressUpdater;
    int progressValue;
    LinearLayout overlayLayout;
    Dialog menuDialog;
    LinearLayout menuLayout;
    GroupFileDao groupFileDao;
    CacheDao fileDao;

    private String storagePath;
    private ImageView favoriteIcon;
    private TextView favoriteLabel;
    private LinearLayout favoriteLayout;
    private ImageView openIcon;
    private TextView openLabel;
    private LinearLayout openLayout;
    private ImageView wallpaperIcon;
    private TextView wallpaperLabel;
    private LinearLayout wallpaperLayout;
    private ImageView saveIcon;
    private TextView saveLabel;
    private LinearLayout saveLayout;
    private ImageView menuIcon;
    private TextView menuLabel;
    private ActionMenu actionMenu;
    private AdapterView.OnItemSelectedListener gallerySelectListener;
    /**
     * Preview names that did not load at once or whose transfer was started; loadPreview skips any
     * name already listed, so each preview is requested once.
     */
    public ArrayList<String> pendingPreviews;
    /**
     * Position of the shown image in fileList; it is -1 only for a moment while the first
     * refreshCurrentView looks for fileNid.
     */
    int currentIndex;
    /**
     * True until the first refreshCurrentView finishes or access$2200 clears it; it controls the
     * -1 reset and the one-time adapter refresh.
     */
    boolean firstLoad;
    /**
     * Screen-sized bitmaps keyed by GroupFile.getName(), meant to hold the current image and its
     * neighbours; recycleDistantBitmaps removes and recycles the others.
     */
    HashMap<String, Bitmap> bitmapCache;
    /**
     * Lock held only while cancelPendingLoads copies and walks pendingPreviews.
     */
    private Object cacheLock;
    /**
     * Set to true by onDownloadStart for the shown file; updateButtons reads it to enable open and
     * save.
     */
    boolean downloaded;
    /**
     * View id of the button (open, wallpaper or save) whose action waits for the transfer;
     * onDownloadStart runs the branch matching this id.
     */
    int pendingAction;
    private boolean needsRefresh;
    String openFlag;


    /**
     * Sets field defaults; storagePath is read from AppConfig once, when the object is built, and
     * the view fields stay null until onCreate finds them.
     */
    public BrowseGroupImageActivity() {
        super();
        logTag = "BrowseImageActivity";
        openFlag = "0";
        actionMenu = null;
        fileList = new ArrayList<GroupFile>();
        currentIndex = 0;
        firstLoad = true;
        bitmapCache = new HashMap<String, Bitmap>();
        storagePath = AppConfig.getStoragePath();
        pendingPreviews = new ArrayList<String>();
        cacheLock = new Object();
        downloaded = false;
        needsRefresh = true;
        favoriteIcon = null;
        openIcon = null;
        wallpaperIcon = null;
        saveIcon = null;
        menuIcon = null;
        favoriteLabel = null;
        openLabel = null;
        wallpaperLabel = null;
        saveLabel = null;
        menuLabel = null;
        favoriteLayout = null;
        openLayout = null;
        wallpaperLayout = null;
        saveLayout = null;
        menuLayout = null;
        // Both the runnable and the selection listener keep a reference to this activity.
        progressUpdater = new BrowseProgressRunnable(this);
        gallerySelectListener = new GroupGallerySelectListener(this);
        menuDialog = null;
    }

    /**
     * Static bridge that lets helper classes call the private loadPreview.
     */
    static Drawable access$700(BrowseGroupImageActivity activity, GroupFile file, int position, boolean last) {
        return activity.loadPreview(file, position, last);
    }

    /**
     * Null-safe entry point that always passes last = true, so a drawable that is ready at once is
     * scaled and shown right away, and the load bar appears when position is the current one.
     */
    private Drawable requestPreview(GroupFile file, int position) {
        Drawable drawable = null;
        if (file == null) {
            drawable = null;
        } else {
            drawable = loadPreview(file, position, true);
        }

        return drawable;
    }

    /**
     * Asks the loader for file's preview and returns the drawable it gives back at once, or null.
     * When ImageCache holds nothing under file.preview, FileUtils.fillPreviewAndThumb(file) runs
     * first. The request is skipped when preview is still null or already pending. A drawable that
     * is returned at once is shown directly when last is true, or after 100 ms through
     * GroupDrawableSetRunnable when last is false.
     */
    private Drawable loadPreview(GroupFile file, int position, boolean last) {
        Drawable drawable = null;
        if (ImageCache.get(file.preview) == null) {
            FileUtils.fillPreviewAndThumb(file);
        }
        if (file.preview != null && !pendingPreviews.contains(file.preview)) {
            // Only the current image started with last = true shows the load bar, so neighbour
            // preloads do not show it.
            if (currentIndex == position && last) {
                setProgressVisibility(View.VISIBLE);
            }

            // The callback is bound to this file, so a drawable that arrives later can be matched
            // to it.
            GroupImageLoadCallback imageCallback = new GroupImageLoadCallback(this, file);
            drawable = imageLoader.loadDrawableAtPosition(
                    file.preview,
                    position,
                    imageCallback);
            // A null result means the image is not ready yet; marking the name pending keeps later
            // calls from requesting it again.
            if (drawable == null) {
                addPendingName(file.preview);
            } else if (!last) {
                handler.postDelayed(new GroupDrawableSetRunnable(this, drawable, position), 100L);
            } else {
                this.showPreview(drawable, position);
            }
        }
        return drawable;
    }

    /**
     * Removes every queued updater before posting one more, so repeated calls with VISIBLE never
     * stack several updaters; any other value just hides the bar and stops updates.
     */
    private void setProgressVisibility(int visibility) {
        loadProgressBar.setVisibility(visibility);
        handler.removeCallbacks(progressUpdater);
        if (visibility == View.VISIBLE) {
            loadProgressBar.setProgress(progressValue);
            handler.post(progressUpdater);
        }
    }

    /**
     * Scales the drawable to the screen and stores it under the name of the file at pos, then
     * posts GroupImageLoadRunnable after 100 ms. Nothing happens when currentIndex is negative or
     * pos is no longer a valid index, for example after a delete has shortened the list.
     */
    private void showPreview(Drawable drawable, int pos) {
        if (currentIndex >= 0) {
            if (pos >= fileList.size()) {
                return;
            }
            bitmapCache.put(fileList.get(pos).getName(), scaleBitmap(drawable));
            handler.postDelayed(new GroupImageLoadRunnable(this, pos), 100L);
        }
    }

    /**
     * Static bridges that let helper classes call showPreview and deleteCurrentFile.
     */
    static void access$1000(BrowseGroupImageActivity activity, Drawable drawable, int pos) {
        activity.showPreview(drawable, pos);
    }

    static void access$1100(BrowseGroupImageActivity activity, GroupFile file) {
        activity.deleteCurrentFile(file);
    }

    /**
     * Deletes the image at currentIndex from both lists, tells listeners with a DELETE_IMAGE
     * broadcast carrying its name and path, then removes the local copy. The dao row is deleted
     * only when a local file existed. With no images left it cancels loads and finishes. Otherwise
     * it moves currentIndex back into range and shows the new current image.
     */
    private void deleteCurrentFile(GroupFile file) {
        app.setActive(true);
        // The same index is removed from allGroupFiles; this holds only because reloadImageList
        // copied fileList into it in the same order.
        fileList.remove(currentIndex);
        if (YunpanApp.allGroupFiles != null) {
            YunpanApp.allGroupFiles.remove(currentIndex);
        }

        String path = file.getLocalPath();
        File deleteFile = new File(path);
        Intent intent = new Intent("com.qihoo.yunpan.DELETE_IMAGE");
        intent.putExtra("image_name", file.getFname());
        intent.putExtra("image_path", file.getPath());
        sendBroadcast(intent);

        if (deleteFile.exists()) {
            deleteFile.delete();
            fileDao.delete(file);
        }

        if (fileList.isEmpty()) {
            cancelPendingLoads();
            recycleDistantBitmaps();
            finish();
        } else {
            // The deleted file's bitmap is dropped from the cache, and showPreview will not find
            // it again.
            bitmapCache.remove(file.getName());
            // Example: with 3 images, deleting index 2 leaves size 2, so currentIndex becomes 1;
            // deleting index 0 keeps 0, which now holds the former second image.
            if (currentIndex > fileList.size() - 1) {
                currentIndex = currentIndex - 1;
            }
            currentFileName = fileList.get(currentIndex).getFname();
            // last = true, so a preview that is ready is shown at once.
            loadPreview(fileList.get(currentIndex), currentIndex, true);
            titleText.setVisibility(View.GONE);
            titleText.setText(fileList.get(currentIndex).getFname());
            fileNameText.setText(fileList.get(currentIndex).getFname());
            // Counter arguments are 1-based: index 0 of 4 remaining images gives 1 and 4.
            pageCountText.setText(getString(R.string.image_index, new Object[]{
                    Integer.valueOf(currentIndex + 1), Integer.valueOf(fileList.size())
            }));
            galleryAdapter.notifyDataSetChanged();
            menuLayout.setEnabled(true);
        }
    }

    /**
     * Streams the file into Activity.setWallpaper and shows a success toast. Any exception,
     * including an undecodable file, shows not_image_file, as does a null or missing file. The
     * stream is closed in finally, and close errors are ignored.
     */
    private void setWallpaperFromFile(File file) {
        if (file != null && file.exists()) {
            BufferedInputStream in = null;
            try {
                in = new BufferedInputStream(new FileInputStream(file));
                setWallpaper(in);
                ToastUtils.show(this, R.string.set_wallpaper_success);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show(this, R.string.not_image_file);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                    }
                }
            }
        } else {
            ToastUtils.show(this, R.string.not_image_file);
        }
    }

    /**
     * Returns false when name belongs to the current image or to the previous or next gallery
     * neighbour inside the gallery bounds, and true for any other name. cancelPendingLoads cancels
     * transfers for names that return true. The current-image check needs currentIndex in range.
     * When fileList is empty it calls finish() and still returns true.
     */
    private boolean shouldKeepPreview(String name) {
        int prePos = gallery.getPreviousIndex(currentIndex);
        int nextPos = gallery.getNextIndex(currentIndex);
        boolean isRemove;
        if (currentIndex >= 0 && currentIndex < fileList.size() && name.equals(fileList.get(currentIndex).getName())) {
            isRemove = false;
        } else {
            if (!fileList.isEmpty()) {
                if (prePos >= YPGallery.getStartIndex() && name.equals(fileList.get(prePos).getName())) {
                    return false;
                }
                if (nextPos <= gallery.getLastIndex() && name.equals(fileList.get(nextPos).getName())) {
                    return false;
                }
            } else {
                finish();
            }
            isRemove = true;
        }
        return isRemove;
    }

    /**
     * Starts fetching the file at position unless FileUtils.isDownloaded reports it is already
     * local, in which case it only shows file_exists with the local path. Does nothing when
     * position is past the end or name or file is null. The result arrives later in
     * onDownloadStart and onDownloadComplete.
     */
    private void downloadImage(String name, int position) {
        if (position < fileList.size()) {
            GroupFile file = fileList.get(position);
            if (name != null && file != null) {
                String localPath = FileUtils.getLocalPath(file);
                boolean checkFile = FileUtils.isDownloaded(file, this);
                if (!checkFile) {
                    waitDialog.show();
                    addPendingName(name);
                    // Registered again here besides onCreate; the transfer is started through
                    // app.uploadFileEncrypted with the file's name, nid, local path, gcid and gid.
                    app.addTransferCallback(this);
                    app.uploadFileEncrypted(file.getName(), file.nid, localPath, file.gcid, file.gid);
                } else {
                    ToastUtils.show(this, getString(R.string.file_exists, new Object[]{
                            localPath
                    }));
                }
            }
        }
    }

    static void access$1900(BrowseGroupImageActivity activity, int visibility) {
        activity.setProgressVisibility(visibility);
    }

    /**
     * Adds without a duplicate check; loadPreview tests contains first, but downloadImage does
     * not.
     */
    private void addPendingName(String name) {
        pendingPreviews.add(name);
    }

    /**
     * Refills fileList with the non-folder entries of allGroupFiles whose extension is in
     * PathUtils.IMAGE_TYPES, then replaces allGroupFiles' contents with that filtered list so both
     * share indexes. When allGroupFiles is null, fileList ends empty. Clearing in place keeps the
     * list object that onCreate passed to GroupImageAdapter.
     */
    final void reloadImageList() {
        fileList.clear();
        for (int i = 0; YunpanApp.allGroupFiles != null && i < YunpanApp.allGroupFiles.size(); ++i) {
            GroupFile file = YunpanApp.allGroupFiles.get(i);
            if (!file.isFolder() && PathUtils.isType(PathUtils.IMAGE_TYPES, file.getExName())) {
                fileList.add(file);
            }
        }

        if (YunpanApp.allGroupFiles != null) {
            YunpanApp.allGroupFiles.clear();
            YunpanApp.allGroupFiles.addAll(fileList);
        }
    }

    private void scanMediaFile(String filePath) {
        Uri uri = Uri.parse("file://" + filePath);
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri);
        sendBroadcast(intent);
    }

    /**
     * Returns null when nothing is cached under the name.
     */
    final Bitmap getCachedBitmap(String name) {
        return bitmapCache.get(name);
    }

    /**
     * Picks currentIndex, then for the current image and each in-bounds neighbour either requests
     * its preview, when nothing is cached, or scales the cached bitmap again to the current screen
     * size and stores it back, as needed after a rotation. It then updates the labels and the
     * gallery selection. An empty list shows a toast and finishes before anything else.
     */
    final void refreshCurrentView() {
        if (fileList.isEmpty()) {
            ToastUtils.show(this, R.string.image_list_empty);
            finish();
            return;
        }
        // With fileNid null every pass assigns, so the last image is chosen. Otherwise the last
        // matching nid wins. If nothing matches on the first load, currentIndex stays -1; later
        // it keeps its previous value.
        if (firstLoad) currentIndex = -1;
        for (int i = 0; i < fileList.size(); ++i) {
            if (fileNid == null || fileNid.equals(fileList.get(i).nid)) currentIndex = i;
        }
        // Only reachable on the first load, when no nid matched.
        if (currentIndex == -1) {
            ToastUtils.show(this, R.string.file_not_exist_image);
            finish();
            return;
        }
        int prevPos = gallery.getPreviousIndex(currentIndex);
        int nextPos = gallery.getNextIndex(currentIndex);
        GroupFile file = fileList.get(currentIndex);
        // showProgress records on the file whether its preview still has to be fetched.
        if (getCachedBitmap(file.getName()) == null) {
            file.showProgress = true;
            requestPreview(file, currentIndex);
        } else {
            file.showProgress = false;
            bitmapCache.put(file.getName(), scaleBitmap(new BitmapDrawable(getCachedBitmap(file.getName()))));
        }
        // Neighbours are used only inside the bounds given by YPGallery.getStartIndex and
        // gallery.getLastIndex.
        if (prevPos >= YPGallery.getStartIndex()) {
            String prevName = fileList.get(prevPos).getName();
            if (getCachedBitmap(prevName) == null) {
                requestPreview(fileList.get(prevPos), prevPos);
            } else {
                bitmapCache.put(prevName, scaleBitmap(new BitmapDrawable(getCachedBitmap(prevName))));
            }
        }
        if (nextPos <= gallery.getLastIndex()) {
            String nextName = fileList.get(nextPos).getName();
            if (getCachedBitmap(nextName) == null) {
                requestPreview(fileList.get(nextPos), nextPos);
            } else {
                bitmapCache.put(nextName, scaleBitmap(new BitmapDrawable(getCachedBitmap(nextName))));
            }
        }
        // The title is hidden; the file name and the 1-based "index of count" counter are shown
        // instead, for example currentIndex 0 of 5 images gives 1 and 5.
        titleText.setVisibility(View.GONE);
        titleText.setText(fileList.get(currentIndex).getFname());
        fileNameText.setText(fileList.get(currentIndex).getFname());
        pageCountText.setText(getString(R.string.image_index, new Object[]{
                Integer.valueOf(currentIndex + 1), Integer.valueOf(fileList.size())
        }));
        gallery.setSelection(currentIndex);
        // The adapter is told about the new data only on the first load; later calls rely on
        // setSelection.
        if (firstLoad) {
            galleryAdapter.notifyDataSetChanged();
            firstLoad = false;
        }
        String message = "loadImagesList:pos=" + currentIndex;
    }

    /**
     * Runs the list rebuild before the view refresh, because refreshCurrentView indexes into the
     * rebuilt fileList.
     */
    private void refreshAll() {
        reloadImageList();
        refreshCurrentView();
    }

    /**
     * Lets helper classes mark the first load as done without running a refresh.
     */
    static void access$2200(BrowseGroupImageActivity activity) {
        activity.firstLoad = false;
    }

    /**
     * Recycles every cached bitmap not yet recycled and empties the cache; onDestroy calls it,
     * after which no cached bitmap can be drawn.
     */
    private synchronized void releaseBitmaps() {
        Bitmap bm;
        for (Iterator i = bitmapCache.values().iterator(); i.hasNext(); ) {
            bm = (Bitmap) i.next();
            if (bm != null && !bm.isRecycled()) {
                bm.recycle();
            }
        }
        bitmapCache.clear();
    }

    /**
     * Removes and recycles the cached bitmap of every position except currentIndex and the two
     * neighbours the gallery reports. For example, if the gallery reports 1 and 3 around index 2
     * in a list of 5, the entries for 0 and 4 are freed. Each entry is removed before it is
     * recycled, so the cache never hands back a recycled bitmap.
     */
    final void recycleDistantBitmaps() {
        int prevPos = gallery.getPreviousIndex(currentIndex);
        int nextPos = gallery.getNextIndex(currentIndex);
        for (int i = 0; i < fileList.size(); ++i) {
            if (i != currentIndex && i != prevPos && i != nextPos) {
                GroupFile file = fileList.get(i);
                Bitmap bm = bitmapCache.get(file.getName());
                bitmapCache.remove(file.getName());
                if (bm != null && !bm.isRecycled()) {
                    String message = "removeBitmap " + bm;
                    bm.recycle();
                }
            }
        }
    }

    /**
     * Cancels app transfers for pending previews that are neither the current image nor a
     * neighbour. It walks a copy taken under cacheLock, so changes to pendingPreviews during the
     * walk do not disturb the iteration. Names stay in pendingPreviews, so loadPreview still skips
     * them.
     */
    final void cancelPendingLoads() {
        synchronized (cacheLock) {
            ArrayList<String> temp = new ArrayList<String>();
            temp.addAll(pendingPreviews);
            Iterator iterator = temp.iterator();
            // Infinite loop whose only exit is the return once the copy is used up.
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                String name = (String) iterator.next();
                if (shouldKeepPreview(name)) {
                    app.removeTransfer(name);
                }
            } while (true);
        }

    }

    /**
     * Builds the delete confirmation dialog once and reuses it afterwards; menuLayout is disabled
     * while the dialog is built and shown, then enabled again. onTouch's menu_layout branch builds
     * the same dialog inline.
     */
    private void showMenu() {
        menuLayout.setEnabled(false);
        if (menuDialog == null) {
            app.getNetworkHelper();
            menuDialog = DialogUtils.createDialog(
                    this,
                    -1,
                    getString(R.string.dialog_title_modify_filename),
                    getString(R.string.delete_rubbish_file_tip),
                    R.string.dialog_menu_delete,
                    new GroupDialogDismissListener(this),
                    R.string.simple_return,
                    new BrowseDismissListener(this));
        }

        if (!menuDialog.isShowing()) menuDialog.show();
        menuLayout.setEnabled(true);
    }

    /**
     * Scales the drawable's bitmap to fit the screen while keeping its aspect ratio, calling
     * recycleDistantBitmaps first so memory is freed before the new bitmap is made. A null
     * drawable gives null. A non-bitmap drawable raises ClassCastException, which is caught and
     * gives null. An error inside createBitmap returns the unscaled bitmap.
     */
    public final Bitmap scaleBitmap(Drawable drawable) {
        Bitmap scaleBitmap = null;
        if (drawable != null) {
            try {
                recycleDistantBitmaps();
                Bitmap bm = ((BitmapDrawable) drawable).getBitmap();
                scaleBitmap = bm;
                if (bm != null) {
                    // A factor of 1 targets the full screen size.
                    float scale = 1;
                    int bmHeight = bm.getHeight();
                    int bmWidth = bm.getWidth();
                    int realHeight = (int) (screenHeight * scale);
                    int realWidth = (int) (screenWidth * scale);
                    float bmRatio = (float) bmWidth / (float) bmHeight;
                    float screenRatio = (float) realWidth / (float) realHeight;
                    // Example with a 1080x1920 screen (ratio 0.5625): a 2000x1000 bitmap (ratio
                    // 2.0) fits the width, giving 1080x540 and scale 0.54; a 500x1000 bitmap
                    // (ratio 0.5) fits the height, giving 960x1920 and scale 1.92, so small images
                    // are scaled up.
                    if (bmRatio >= screenRatio) {
                        realHeight = (int) ((float) realWidth / bmRatio);
                    } else {
                        realWidth = (int) ((float) realHeight * bmRatio);
                    }
                    float scaleWidth = (float) realWidth / bmWidth;
                    float scaleHeight = (float) realHeight / bmHeight;
                    Matrix matrix = new Matrix();
                    matrix.postScale(scaleWidth, scaleHeight);
                    scaleBitmap = Bitmap.createBitmap(bm, 0, 0, bmWidth, bmHeight,
                            matrix, true);

                }
            } catch (OutOfMemoryError e) {
                Logger.error(logTag, "OutOfMemoryError");
                e.printStackTrace();
            } catch (Exception e) {
                Logger.error(logTag, "Exception", e);
            }
        }

        return scaleBitmap;
    }

    /**
     * The menu button is always enabled; open and save follow downloaded, and the wallpaper button
     * is left unchanged.
     */
    public final void updateButtons() {
        menuLayout.setEnabled(true);
        menuLayout.setClickable(true);
        if (downloaded) {
            menuLayout.setEnabled(true);
            menuLayout.setClickable(true);
            openLayout.setEnabled(true);
            openLayout.setClickable(true);
            saveLayout.setEnabled(true);
            saveLayout.setClickable(true);
        } else {
            openLayout.setEnabled(false);
            openLayout.setClickable(false);
            saveLayout.setEnabled(false);
            saveLayout.setClickable(false);
        }
    }

    @Override
    public final void onDownloadProgress(String name, int type) {
    }

    @Override
    public final void onDownloadError(String name, String type) {
    }

    /**
     * The type argument carries the transfer's path or name. When progress is 200 and the file
     * name taken from type equals currentFileName, the method marks the image as downloaded, runs
     * pendingAction and dismisses waitDialog. The adapter is refreshed for every 200 event. Any
     * other value only updates progressDialog, and only when type equals the current file's name.
     */
    @Override
    public final void onDownloadStart(String name, String type, int progress) {
        if (progress == 200) {
            if (currentFileName.equals(PathUtils.getFileName(type))) {
                downloaded = true;
                updateButtons();
                GroupFile file = fileList.get(currentIndex);
                // Open hands the file to FileUtils.openGroupFile, wallpaper reads it from the
                // local path, and save only confirms the absolute path if the file exists.
                if (pendingAction == R.id.open_layout) FileUtils.openGroupFile(file, this);
                if (pendingAction == R.id.wallpaper_layout) {
                    GroupFile savedfile = fileList.get(currentIndex);
                    String filePath = FileUtils.getLocalPath(savedfile);
                    setWallpaperFromFile(new File(filePath));
                }
                if (pendingAction == R.id.save_layout) {
                    GroupFile savedfile = fileList.get(currentIndex);
                    String filePath = FileUtils.getLocalPath(savedfile);
                    File saveFile = new File(filePath);
                    if (saveFile.exists()) ToastUtils.show(this, getString(R.string.save_status, new Object[]{
                            saveFile.getAbsolutePath()
                    }));
                }
                if (waitDialog != null) {
                    waitDialog.dismiss();
                }
            }
            galleryAdapter.notifyDataSetChanged();
            String message = "onProgressUpdate:pos=" + currentIndex;
        } else if (fileList.get(currentIndex).getName().equals(type)) {
            progressDialog.setProgress(progress);
        }
    }

    @Override
    public final void onDownloadComplete(String name, String type, String isUploadSuc) {
        if (waitDialog != null && waitDialog.isShowing()) waitDialog.dismiss();
        if (isUploadSuc.equals("2007")) {
            if (fileList.get(currentIndex).getName().equals(type)) {
                if (progressDialog != null) progressDialog.dismiss();
                if (!Environment.getExternalStorageState()
                        .equals(Environment.MEDIA_MOUNTED)) {
                    ToastUtils.show(this, R.string.cant_download_tip);
                } else {
                    ToastUtils.show(this, R.string.no_space_tip);
                }
            }
        } else if (fileList.get(currentIndex).getName().equals(type)) {
            if (progressDialog != null) progressDialog.dismiss();
            ToastUtils.show(this, R.string.network_error_tip);
        }
    }


    /**
     * Toggles each bar on its own between VISIBLE and INVISIBLE; both start INVISIBLE in onCreate,
     * so they stay in step. INVISIBLE keeps their layout space.
     */
    public final void onImageTapped() {
        if (bottomBarLayout.getVisibility() != View.VISIBLE) {
            bottomBarLayout.setVisibility(View.VISIBLE);
        } else {
            bottomBarLayout.setVisibility(View.INVISIBLE);
        }
        if (topBarLayout.getVisibility() != View.VISIBLE) {
            topBarLayout.setVisibility(View.VISIBLE);
        } else {
            topBarLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sends the current file's name as the only entry to GroupHttpHelper.recycleFiles with its
     * gcid and gid. It returns quietly when currentIndex is out of range, because the get throws
     * and is caught, or when the entry is null.
     */
    public final void fetchPreview() {
        ArrayList<String> previewNames = new ArrayList<String>();
        GroupFile curFile = null;
        try {
            curFile = fileList.get(currentIndex);
            if (curFile == null) {
                return;
            }
            previewNames.add(curFile.getName());
        } catch (Exception e) {
            return;
        }
        String localPath = null;
        // Previews that start with "0_" go through GroupFileRecycleCallback together with the local path;
        // all others use GroupFileRecycleSimpleCallback.
        if (curFile.preview != null && curFile.preview.indexOf("0_") == 0) {
            ArrayList<GroupFile> tcfList = new ArrayList<GroupFile>();
            tcfList.add(curFile);
            localPath = curFile.getLocalPath();
            GroupHttpHelper.recycleFiles(this, new GroupFileRecycleCallback(this, curFile, localPath),
                    curFile.gcid, curFile.gid, previewNames);
        } else {
            GroupHttpHelper.recycleFiles(this, new GroupFileRecycleSimpleCallback(this, curFile),
                    curFile.gcid, curFile.gid, previewNames);
        }
    }

    /**
     * When a result intent arrives, reselects the image whose nid equals its "fileNid" extra; the
     * last match wins, and with no match currentIndex keeps its value.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            needsRefresh = true;
            String name = data.getStringExtra("fileName");
            String nid = data.getStringExtra("fileNid");
            for (int i = 0; i < fileList.size(); ++i) {
                if (nid.equals(fileList.get(i).nid)) currentIndex = i;
            }
            gallery.setSelection(currentIndex);
        }
    }


    /**
     * After loadSettings(), copies the base class's screen size, hides the overlay, reloads the
     * placeholder drawables and resizes the gallery views. It then rebuilds the list and view,
     * which scales cached bitmaps again for the new size. Finally it requests the current preview
     * with last = false, so a ready drawable is applied after the 100 ms delay.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        loadSettings();
        screenWidth = super.screenWidth;
        screenHeight = super.screenHeight;
        overlayLayout.setVisibility(View.GONE);
        try {
            loadingDrawable = getResources().getDrawable(R.drawable.file_loading);
            errorDrawable = getResources().getDrawable(R.drawable.default_image);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception exception) {
        }
        gallery.setViewSize(screenWidth, screenHeight);
        reloadImageList();
        refreshCurrentView();
        loadPreview(fileList.get(currentIndex), currentIndex, false);
    }

    /**
     * Sets the window to full screen before setContentView, creates handler before anything can
     * post to it, and builds the four-item action menu. It reads the fileNid, fileName and flag
     * extras, finds all views and binds the adapter to fileList. It then registers for transfer
     * events and prepares waitDialog and a non-cancelable spinner progressDialog whose keys go to
     * SearchKeyListener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.browser_group_image_layout);
        handler = new Handler();
        ActionMenuItem open = new ActionMenuItem(0, getString(R.string.open), getResources().getDrawable(R.drawable.ic_action_open_white));
        ActionMenuItem share = new ActionMenuItem(2, getString(R.string.share), getResources().getDrawable(R.drawable.ic_action_share_white));
        ActionMenuItem info = new ActionMenuItem(1, getString(R.string.info), getResources().getDrawable(R.drawable.ic_action_info_white));
        ActionMenuItem delete = new ActionMenuItem(3, getString(R.string.delete), getResources().getDrawable(R.drawable.ic_action_delete_white));
        actionMenu = new ActionMenu(this, (byte) 0);
        actionMenu.addItem(open);
        actionMenu.addItem(share);
        actionMenu.addItem(info);
        actionMenu.addItem(delete);
        ActionMenuListener menuListener = new GroupFileMenuListener(this, this);
        actionMenu.setListener(menuListener);
        Intent intent = getIntent();
        fileNid = intent.getStringExtra("fileNid");
        currentFileName = intent.getStringExtra("fileName");
        openFlag = intent.getStringExtra("flag");
        groupFileDao = app.getGroupFileDao();
        fileDao = app.getFileDao();
        imageLoader = new AsyncImageLoader(app);
        pageCountText = (TextView) findViewById(R.id.image_page_count);
        fileNameText = (TextView) findViewById(R.id.image_file_name);
        titleText = (TextView) findViewById(R.id.title_text_view);
        actionButton = (Button) findViewById(R.id.action_button);
        actionButton.setOnClickListener(new GroupCloseClickListener(this));
        topBarLayout = (LinearLayout) findViewById(R.id.top_bar);
        // Both bars start hidden; onImageTapped toggles them.
        topBarLayout.setVisibility(View.INVISIBLE);
        bottomBarLayout = (LinearLayout) findViewById(R.id.bottom_bar);
        bottomBarLayout.setVisibility(View.INVISIBLE);
        menuLayout = (LinearLayout) findViewById(R.id.menu_layout);
        menuIcon = (ImageView) findViewById(R.id.menu_icon);
        menuLayout.setOnTouchListener(this);
        favoriteLayout = (LinearLayout) findViewById(R.id.favorite_layout);
        favoriteIcon = (ImageView) findViewById(R.id.favorite_icon);
        favoriteLayout.setVisibility(View.GONE);
        // The favorite entry is hidden, but its touch handler shows actionMenu on release.
        favoriteLayout.setOnTouchListener(this);
        openLayout = (LinearLayout) findViewById(R.id.open_layout);
        openIcon = (ImageView) findViewById(R.id.open_icon);
        openLayout.setOnTouchListener(this);
        wallpaperLayout = (LinearLayout) findViewById(R.id.wallpaper_layout);
        wallpaperIcon = (ImageView) findViewById(R.id.wallpaper_icon);
        wallpaperLayout.setOnTouchListener(this);
        saveLayout = (LinearLayout) findViewById(R.id.save_layout);
        saveIcon = (ImageView) findViewById(R.id.save_icon);
        saveLayout.setOnTouchListener(this);
        favoriteLabel = (TextView) findViewById(R.id.favorite_label);
        openLabel = (TextView) findViewById(R.id.open_label);
        wallpaperLabel = (TextView) findViewById(R.id.wallpaper_label);
        saveLabel = (TextView) findViewById(R.id.save_label);
        menuLabel = (TextView) findViewById(R.id.menu);
        loadProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // The adapter gets the same fileList object that reloadImageList later refills in place.
        galleryAdapter = new GroupImageAdapter(this, this, fileList);
        gallery = (YPGallery) findViewById(R.id.image_gallery);
        gallery.setAdapter(galleryAdapter);
        gallery.setOnItemSelectedListener(gallerySelectListener);
        screenWidth = super.screenWidth;
        screenHeight = super.screenHeight;
        gallery.setViewSize(screenWidth, screenHeight);
        app.addTransferCallback(this);
        try {
            loadingDrawable = getResources().getDrawable(R.drawable.file_loading);
            errorDrawable = getResources().getDrawable(R.drawable.default_image);
        } catch (OutOfMemoryError e) {
        } catch (Exception exception) {
        }
        gallery.setFadingEdgeLength(0);
        gallery.setSpacing(50);

        waitDialog = app.getNetworkHelper().createWaitDialog(this, R.string.sync_preparing);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.sync_preparing));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgress(100);
        SearchKeyListener cancellistener = new SearchKeyListener(this);
        progressDialog.setOnKeyListener(cancellistener);
        progressDialog.setCancelable(false);
        overlayLayout = (LinearLayout) findViewById(R.id.overlay);
        // Taps on the overlay go to GroupRetryClickListener.
        overlayLayout.setOnClickListener(new GroupRetryClickListener(this));
    }

    /**
     * Recycles all cached bitmaps before unregistering the transfer callback and calling super.
     */
    @Override
    protected void onDestroy() {
        releaseBitmaps();
        app.removeTransferCallback(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // A new GroupImageLoadTask runs on every resume, not only the first.
        super.onResume();
        (new GroupImageLoadTask(this)).execute();
    }

    /**
     * Cancels transfers for previews outside the visible window, then shuts down the app executor
     * before super.onStop().
     */
    @Override
    protected void onStop() {
        cancelPendingLoads();
        app.shutdownExecutor();
        super.onStop();
    }

    /**
     * On ACTION_DOWN, greys the pressed button's icon and label; on ACTION_UP, restores its normal
     * look and runs its action. Other actions change nothing.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Every view except the gallery reports the event as consumed, so the gallery keeps its
        // own touch handling.
        boolean eventConsumed = view.getId() != R.id.image_gallery;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                switch (view.getId()) {
                    case R.id.favorite_layout:
                        favoriteIcon.setImageResource(R.drawable.ic_action_favorite_grey);
                        favoriteLabel.setTextColor(getResources().getColor(R.color.action_btn_disable));
                        break;
                    case R.id.open_layout:
                        openIcon.setImageResource(R.drawable.ic_action_open_grey);
                        openLabel.setTextColor(getResources().getColor(R.color.action_btn_disable));
                        break;
                    case R.id.save_layout:
                        saveIcon.setImageResource(R.drawable.ic_action_save_grey);
                        saveLabel.setTextColor(getResources().getColor(R.color.action_btn_disable));
                        break;
                    case R.id.wallpaper_layout:
                        wallpaperIcon.setImageResource(R.drawable.ic_action_wallpaper_grey);
                        wallpaperLabel.setTextColor(getResources().getColor(R.color.action_btn_disable));
                        break;
                    case R.id.menu_layout:
                        menuIcon.setImageResource(R.drawable.ic_action_menu_grey);
                        menuLabel.setTextColor(getResources().getColor(R.color.action_btn_disable));
                        break;
                    default:
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:
                switch (view.getId()) {
                    case R.id.favorite_layout:
                        favoriteIcon.setImageResource(R.drawable.ic_action_favorite_white_new);
                        favoriteLabel.setTextColor(getResources().getColor(R.color.action_btn_enable));
                        // Shows actionMenu anchored to the pressed view, only while currentIndex
                        // is a valid index.
                        if (currentIndex >= 0 && currentIndex < fileList.size())
                            actionMenu.showMenu(view);
                        break;
                    case R.id.open_layout:
                        openIcon.setImageResource(R.drawable.ic_action_open_white_new);
                        openLabel.setTextColor(getResources().getColor(R.color.action_btn_enable));
                        if (currentIndex >= 0 && currentIndex < fileList.size()) {
                            // While the overlay or the load bar is visible the action is refused
                            // with a toast; the overlay's message takes precedence.
                            if (overlayLayout.getVisibility() == View.VISIBLE ||
                                    loadProgressBar.getVisibility() == View.VISIBLE) {
                                if (overlayLayout.getVisibility() == View.VISIBLE)
                                    ToastUtils.show(this, R.string.saving_tips);
                                else if (loadProgressBar.getVisibility() == View.VISIBLE)
                                    ToastUtils.show(this, R.string.loading_image);
                            } else {
                                GroupFile file = fileList.get(currentIndex);
                                if (file == null) return eventConsumed;
                                String localPath = FileUtils.getLocalPath(file);
                                File openFile = new File(localPath);
                                // An existing local copy is opened at once; otherwise the action
                                // is stored and onDownloadStart opens the file once its transfer
                                // reports 200.
                                if (openFile.exists()) {
                                    FileUtils.openGroupFile(file, this);
                                } else {
                                    pendingAction = R.id.open_layout;
                                    downloadImage(file.getName(), currentIndex);
                                }
                            }
                        }
                        break;
                    case R.id.save_layout:
                        saveIcon.setImageResource(R.drawable.ic_action_save_white);
                        saveLabel.setTextColor(getResources().getColor(R.color.action_btn_enable));
                        if (currentIndex >= 0 && currentIndex < fileList.size()) {
                            if (overlayLayout.getVisibility() == View.VISIBLE ||
                                    loadProgressBar.getVisibility() == View.VISIBLE) {
                                if (overlayLayout.getVisibility() == View.VISIBLE)
                                    ToastUtils.show(this, R.string.saving_tips);
                                else if (loadProgressBar.getVisibility() == View.VISIBLE)
                                    ToastUtils.show(this, R.string.loading_image);
                            } else {
                                GroupFile file = fileList.get(currentIndex);
                                if (file != null) {
                                    // Save always goes through downloadImage; if the file is
                                    // already local, that only shows file_exists with the path.
                                    pendingAction = R.id.save_layout;
                                    downloadImage(file.getName(), currentIndex);
                                }
                            }
                        }
                        break;
                    case R.id.wallpaper_layout:
                        wallpaperIcon.setImageResource(R.drawable.ic_action_wallpaper_white);
                        wallpaperLabel.setTextColor(getResources().getColor(R.color.action_btn_enable));
                        if (currentIndex >= 0 && currentIndex < fileList.size()) {
                            if (overlayLayout.getVisibility() == View.VISIBLE ||
                                    loadProgressBar.getVisibility() == View.VISIBLE) {
                                if (overlayLayout.getVisibility() == View.VISIBLE)
                                    ToastUtils.show(this, R.string.saving_tips);
                                else if (loadProgressBar.getVisibility() == View.VISIBLE)
                                    ToastUtils.show(this, R.string.loading_image);
                            } else {
                                GroupFile file = fileList.get(currentIndex);
                                if (file == null) return eventConsumed;
                                String localPath = FileUtils.getLocalPath(file);
                                File saveFile = new File(localPath);
                                // An existing local copy becomes the wallpaper at once; otherwise
                                // the action waits for the transfer, as open does.
                                if (saveFile.exists()) {
                                    setWallpaperFromFile(saveFile);
                                } else {
                                    pendingAction = R.id.wallpaper_layout;
                                    downloadImage(file.getName(), currentIndex);
                                }
                            }
                        }
                        break;
                    case R.id.menu_layout:
                        menuIcon.setImageResource(R.drawable.ic_action_menu_white);
                        menuLabel.setTextColor(getResources().getColor(R.color.action_btn_enable));
                        // Builds or reuses the same delete dialog as showMenu, under the same
                        // valid-index check as the other buttons.
                        if (currentIndex >= 0 && currentIndex < fileList.size()) {
                            menuLayout.setEnabled(false);
                            if (menuDialog == null) {
                                app.getNetworkHelper();
                                menuDialog = DialogUtils.createDialog(
                                        this,
                                        -1,
                                        getString(R.string.dialog_title_modify_filename),
                                        getString(R.string.delete_rubbish_file_tip),
                                        R.string.dialog_menu_delete,
                                        new GroupDialogDismissListener(this),
                                        R.string.simple_return,
                                        new BrowseDismissListener(this));
                            }
                            if (!menuDialog.isShowing()) menuDialog.show();
                            menuLayout.setEnabled(true);
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        return eventConsumed;
    }
}
