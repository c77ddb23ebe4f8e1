/*
 * Lets the user pick local photos to upload. It shows either a list of photo albums or one album's
 * photo grid, swapping them inside a single content container, with the location bar above as a
 * breadcrumb. It registers with the local media manager. Load results come back through
 * actionPerformed, as do location bar and album list clicks, and any code it does not handle goes
 * to the listener given to the constructor. The open album's bucket id and name are saved to the
 * session data cache on pause and read back in onCreateView, so the next view opens straight on
 * that album. An upload turns the grid's checked files into a FileMapItem after a confirm dialog,
 * then finishes the activity.
 */
package com.qihoo.yunpan.phone.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.album.model.Album;
import com.qihoo.yunpan.core.beans.media.AlbumInfo;
import com.qihoo.yunpan.core.beans.media.CloudFile;
import com.qihoo.yunpan.core.beans.local.FileItem;
import com.qihoo.yunpan.core.beans.local.FileMapItem;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.upload.UploadInfo;
import com.qihoo.yunpan.core.db.SelectableList;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.SettingsStore;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.helper.dialog.UploadConfirmDialog;
import com.qihoo.yunpan.phone.widget.AlbumListView;
import com.qihoo.yunpan.phone.widget.UploadPhotoGridView;
import com.qihoo.yunpan.phone.widget.SelfDefineLocationBarView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 显示全部照片
 *
 */
public class UploadAllPhotoFragment extends UploadFragmentBase  {

    /**
     * Set in onAttach; every load and upload call goes through it, so none of them may run before
     * the fragment is attached.
     */
    CoreManager coreManager;
    private View rootView;
    private TextView emptyView;
    private LinearLayout progressBar;
    private AlbumListView albumListView;
    private SelfDefineLocationBarView locationBar;
    /**
     * Fallback receiver: actionPerformed passes it every action code it does not handle itself,
     * with the same data.
     */
    private ActionListener actionHandler;

    /**
     * Bucket list of the most recent showAlbum request. A photo-load result is applied only when
     * it carries this very list object (reference compare), so a result from an earlier album
     * request is dropped.
     */
    private ArrayList<String> bucketIds;
    /**
     * Album whose grid is shown, or null while the album list is shown; onPause saves or clears
     * the stored keys from it.
     */
    private AlbumInfo selectedAlbum;
    private SettingsStore preferences;

    private final static String TAG = "UploadAllPhotoFragment";

    /**
     * UploadAllPhotoToAlbumFragment uses the same key strings in the same session cache, so the
     * two fragments write over each other's saved album.
     */
    private final static String PREF_ALBUM_ID_KEY = "pref_album_id";
    private final static String PREF_ALBUM_NAME_KEY = "pref_album_name";

    /**
     * A new grid is made on every showAlbum and is never set back to null. After a return to the
     * album list it still refers to the detached grid, which is why handleBack checks getParent.
     */
    UploadPhotoGridView photoGridView;
    private FrameLayout contentContainer;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        coreManager = CoreManager.getInstance();
        coreManager.getLocalMediaManager().addListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before onCreateView, which reads the saved album from it.
        preferences = CoreManager.getInstance().getSession().dataCache;
    }

    public UploadAllPhotoFragment(ActionListener actionHandler) {
        this.actionHandler = actionHandler;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //fragment被onCreateView多次回调时复用rootView
        if (rootView != null) {
            //必须从parent中移除该view
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
            return rootView;
        }

        rootView = inflater.inflate(R.layout.upload_photo_all, container, false);
        contentContainer = (FrameLayout) rootView.findViewById(R.id.content_container);
        locationBar = (SelfDefineLocationBarView) rootView.findViewById(R.id.location_bar);
        locationBar.setActionListener(this);
        // Inflated with no parent so it can be added to and removed from contentContainer freely
        // by showProgress and hideProgress.
        progressBar = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.progress_bar, null);
        emptyView = (TextView) rootView.findViewById(R.id.empty_view);
        // On the saved-album path, showAlbum's removeAllViews takes this progress bar out again at
        // once. Only the album-list path keeps it until the list result (144179201) arrives.
        showProgress();

        // A null or empty id opens the album list. A saved id such as "42" with name "Camera"
        // opens that album directly, with an AlbumInfo that holds only the id and the name.
        String albumId = preferences.getString(PREF_ALBUM_ID_KEY, null);
        if(!TextUtils.isEmpty(albumId)){
            selectedAlbum = new AlbumInfo();
            selectedAlbum.bucketId = albumId;
            selectedAlbum.bucketName = preferences.getString(PREF_ALBUM_NAME_KEY, null);
            showAlbum(selectedAlbum);
        }else{
            showAlbumList();
        }

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Saving here lets the next onCreateView reopen the same album.
        if(selectedAlbum != null){
            preferences.saveString(PREF_ALBUM_ID_KEY, selectedAlbum.bucketId);
            preferences.saveString(PREF_ALBUM_NAME_KEY, selectedAlbum.bucketName);
        }else{
            // Removing both keys makes the next onCreateView start on the album list.
            preferences.remove2(PREF_ALBUM_ID_KEY);
            preferences.remove2(PREF_ALBUM_NAME_KEY);
        }

    }

    /**
     * Root breadcrumb item: its action code is the one actionPerformed handles by going back to
     * the album list.
     */
    private Pair<String, Integer> createAllPhotosItem() {
        return new Pair<String, Integer>("全部图片", 137625625);
    }

    /**
     * Pairs a breadcrumb label with the action code sent back when it is chosen.
     */
    private Pair<String, Integer> createPathItem(String path, int action) {
        return new Pair<String, Integer>(path, action);
    }

    @Override
    public Object actionPerformed(int action, Object... data) {
        switch (action) {
            case 137625624: { // 选择相册
                // With no payload the album stays as it was, but the action still counts as
                // handled.
                if (data.length == 0) {
                    return true;
                }
                // data[0] must be an AlbumInfo, or the cast throws.
                selectedAlbum = (AlbumInfo) data[0];
                showAlbum(selectedAlbum);
                return true;
            }
            case 137625625: { // 返回相册列表
                // Clears the grid's selection before leaving it, then reloads the album list.
                resumeLoading();
                showAlbumList();
                return true;
            }
            case 144179201: { // 相册列表加载完成
                // The album list is showing now, so onPause will clear the saved album.
                selectedAlbum = null;
                ArrayList albumInfos = (ArrayList) data[0];
                if (albumInfos == null || albumInfos.isEmpty()) {
                    // A null or empty result shows the empty view in the container and empties the
                    // list view.
                    contentContainer.addView(emptyView);
                    albumListView.clearData();
                    ViewUtils.setVisibility(emptyView, View.VISIBLE);
                } else {
                    albumListView.setAlbumData(albumInfos);
                    ViewUtils.setVisibility(emptyView, View.GONE);
                }
                hideProgress();
                return true;
            }
            case 150732803: { // 相册照片加载完成
                Logger.info(TAG, "old bucketids " + bucketIds + "  new " + data[1]);
                // A result that arrives before any grid exists, or for an older bucket list, is
                // ignored but still reported as handled.
                if (photoGridView != null && bucketIds == data[1]) {
                    SelectableList<String> uploading = (SelectableList<String>) data[0];
                    photoGridView.setData(uploading, (HashMap) data[2], (HashMap) data[3]);
                }
                return Boolean.TRUE;
            }
            default:
                // Any other code, such as a selection change from the grid, goes up to the host
                // listener.
                return actionHandler.actionPerformed(action, data);
        }

    }

    /**
     * Unless showAlbum sets an album again, the next onPause removes the saved keys.
     */
    public void clearSelectedAlbum() {
        selectedAlbum = null;
    }

    /**
     * Makes the album list the only child of the container. The list view is created and wired
     * once and then reused, but the albums are reloaded on every call; the result comes back as
     * 144179201. The breadcrumb drops back to the single root item.
     */
    private void showAlbumList() {
        contentContainer.removeAllViews();

        if (albumListView == null) {
            albumListView = new AlbumListView(getActivity());
            albumListView.setActionListener(this);
            coreManager.getLocalMediaManager().addListener(this);
        }
        coreManager.getLocalMediaManager().loadPhotoAlbums();
        ArrayList<Pair<String, Integer>> pathPairs = new ArrayList<Pair<String, Integer>>();
        pathPairs.add(createAllPhotosItem());
        locationBar.setPathPairs(pathPairs);
        contentContainer.addView(albumListView);
    }

    /**
     * A fresh grid and a fresh bucket list are made before the load starts, so any result still on
     * its way for the previous album fails the reference check in actionPerformed. The breadcrumb
     * gets two items: the root, and the album name with code 137625624.
     */
    private void showAlbum(AlbumInfo albumInfo) {
        contentContainer.removeAllViews();

        photoGridView = new UploadPhotoGridView(getActivity());
        photoGridView.setActionListener(this);
        coreManager.getLocalMediaManager().addListener(this);

        ArrayList<Pair<String, Integer>> pathPairs = new ArrayList<Pair<String, Integer>>();
        pathPairs.add(createAllPhotosItem());
        pathPairs.add(createPathItem(albumInfo.bucketName, 137625624));
        locationBar.setPathPairs(pathPairs);

        ArrayList<String> bucketIds = new ArrayList<String>();
        bucketIds.add(albumInfo.bucketId);
        this.bucketIds = bucketIds;

        // The bucket id "-123456" is loaded with loadRecentAlbumsPhoto. Any other id goes to
        // loadCombinedData with false.
        if("-123456".equals(albumInfo.bucketId)){
            coreManager.getLocalMediaManager().loadRecentAlbumsPhoto(bucketIds);
        }else{
            coreManager.getLocalMediaManager().loadCombinedData(bucketIds, false);
        }

        // The grid is added empty and is filled when the 150732803 result arrives.
        contentContainer.addView(photoGridView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skipped once the core manager is released. This undoes the addListener calls made in
        // onAttach, showAlbumList and showAlbum.
        if (coreManager != null && !coreManager.isReleased()) {
            coreManager.getLocalMediaManager().removeListener(this);
        }
    }

    private void showProgress() {
        // Removing first means the bar is never added twice. ViewGroup.addView throws
        // IllegalStateException for a view that already has a parent.
        hideProgress();
        if (progressBar != null) {
            contentContainer.addView(progressBar);
        }
    }

    private void hideProgress() {
        // Has no effect when the bar is not in the container.
        contentContainer.removeView(progressBar);
    }


    @Override
    public void suspendLoading() {
        if (photoGridView != null) {
            // Here suspendLoading only refreshes the grid, and resumeLoading below only clears its
            // selection. Both do nothing until a grid exists.
            photoGridView.refresh();
        }
    }

    @Override
    public void resumeLoading() {
        if (photoGridView != null) {
            photoGridView.clearSelection();
        }
    }

    @Override
    public boolean handleBack() {
        // An attached grid means an album is open. The first back press clears any checked photos.
        // When nothing was checked (clearChecked returned false), it goes back to the album list.
        // Both cases consume the press. On the album list it returns false so the host handles
        // back.
        if (photoGridView != null &&
                photoGridView.getParent() != null) {
            if (!photoGridView.clearChecked()) {
                showAlbumList();
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void uploadSelected(String toDir, final boolean verifyService) {
        // The checked files are read now, before the dialog, so the upload uses the selection as
        // it was when upload was requested. Needs an album to have been opened.
        final ArrayList<CloudFile> items = photoGridView.getFilesChecked();
        new UploadConfirmDialog(getActivity(), coreManager, R.string.upload, R.string.continue_to_upload,
                new UploadConfirmDialog.OnOKListener() {

                    @Override
                    public void onAnswerOK() {
                        FileMapItem list = new FileMapItem();
                        for (CloudFile item : items) {
                            // Each CloudFile becomes a FileItem built from its path, an empty
                            // string and its size.
                            list.addFile(new FileItem(item.path, "", item.size));
                        }
                        UploadInfo uplodinfo = new UploadInfo(toDir, list);
                        Logger.info("upload", "mPhotoGridView  requestDirTotalSimFileItems2");
                        coreManager.getLocalMediaManager().requestDirTotalSimFileItems2(uplodinfo);
                        // The activity closes once the upload info is handed to the local media
                        // manager.
                        getActivity().finish();
                    }
                }
        );
    }

    @Override
    public int getCheckedCount() {
        // The grid exists only once showAlbum has run; before that nothing is checked.
        return photoGridView == null ? 0 : photoGridView.getCheckedFileCount();
    }

    @Override
    public int getItemCount() {
        // Requires showAlbum to have run; photoGridView is null until then.
        return photoGridView.getAdapterCount();
    }

    @Override
    public void selectAll() {
        // Also requires an album to have been opened.
        photoGridView.selectAll();
    }

    @Override
    public void uploadAlbum(Album album) {
        // An album's photos are uploaded to its folder, like any checked photos.
        uploadSelected(album.getsAlbumImageListPath(), false);
    }

}
