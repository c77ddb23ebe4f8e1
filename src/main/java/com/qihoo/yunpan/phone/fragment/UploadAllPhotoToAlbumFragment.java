/*
 * Photo picker used inside AlbumUploadMainActivity. The location bar is hidden, and one ListView
 * backed by AlbumPhotoAdapter shows a chosen album's photos. Its footer text gives the photo
 * count, and its height is taken from the host's bottom bar. The fragment listens to both the
 * local media manager and the album manager. actionPerformed handles load results and open-album
 * requests, sends one code on to the album manager, and passes the rest to the constructor's
 * listener. Selection state lives in the adapter, which answers back presses, counts and
 * select-all. onPause writes the selected album to the session cache under
 * UploadAllPhotoFragment's keys, but nothing here reads it back.
 */
package com.qihoo.yunpan.phone.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.album.activity.AlbumUploadMainActivity;
import com.qihoo.yunpan.album.adapter.AlbumPhotoAdapter;
import com.qihoo.yunpan.album.model.Album;
import com.qihoo.yunpan.core.beans.media.AlbumInfo;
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

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 显示全部照片
 *
 */
public class UploadAllPhotoToAlbumFragment extends UploadFragmentBase {

    CoreManager coreManager;
    private View rootView;
    private LinearLayout progressBar;
    /**
     * Created on the first showAlbum call and reused by every later call.
     */
    private ListView albumListView;
    /**
     * Footer label, set to the photo count each time a photo-load result arrives.
     */
    private TextView footerText;
    /**
     * Holds the photo rows and their checked state. It is null until onCreateView's first
     * showAlbum.
     */
    AlbumPhotoAdapter albumAdapter;
    private FrameLayout contentContainer;
    private ActionListener actionHandler;

    private ArrayList<String> bucketIds;
    private AlbumInfo selectedAlbum;
    private SettingsStore preferences;
    /**
     * Cast from getActivity, so the fragment only works inside AlbumUploadMainActivity. The footer
     * height is read from it.
     */
    private AlbumUploadMainActivity hostActivity;
    private TextView emptyView;

    private final static String TAG = "UploadAllPhotoFragment";

    private final static String PREF_ALBUM_ID_KEY = "pref_album_id";
    private final static String PREF_ALBUM_NAME_KEY = "pref_album_name";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        coreManager = CoreManager.getInstance();
        coreManager.getLocalMediaManager().addListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = CoreManager.getInstance().getSession().dataCache;
    }

    public UploadAllPhotoToAlbumFragment(ActionListener actionHandler) {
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

        hostActivity = (AlbumUploadMainActivity) getActivity();
        rootView = inflater.inflate(R.layout.upload_photo_all, container, false);

        //隐藏正位置栏
        ViewUtils.setVisibilities(View.GONE, new View[]{rootView.findViewById(R.id.location_bar)});

        contentContainer = (FrameLayout) rootView.findViewById(R.id.content_container);
        progressBar = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.progress_bar, null);
        emptyView = (TextView) rootView.findViewById(R.id.empty_view);

        // Called with null only to build the list, footer and adapter; no load starts.
        showAlbum(null);

        // The order matters: showAlbum begins with removeAllViews, which would drop a progress bar
        // added before it.
        showProgress();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration happens on every resume, with the album manager as well as the media
        // manager. onDestroy removes both.
        coreManager.getLocalMediaManager().addListener(this);
        coreManager.getAlbumManager().addListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (selectedAlbum != null) {
            preferences.saveString(PREF_ALBUM_ID_KEY, selectedAlbum.bucketId);
            preferences.saveString(PREF_ALBUM_NAME_KEY, selectedAlbum.bucketName);
        } else {
            preferences.remove2(PREF_ALBUM_ID_KEY);
            preferences.remove2(PREF_ALBUM_NAME_KEY);
        }

    }

    private Pair<String, Integer> createAllPhotosItem() {
        return new Pair<String, Integer>("全部图片", 137625625);
    }

    private Pair<String, Integer> createPathItem(String path, int action) {
        return new Pair<String, Integer>(path, action);
    }

    @Override
    public Object actionPerformed(int action, Object... data) {
        switch (action) {
            case 137625624: { // 选择相册
                if (data.length == 0) {
                    return true;
                }
                // Only records the album. Loading its photos comes with the 268697602 action.
                selectedAlbum = (AlbumInfo) data[0];
                return true;
            }
            case 137625618: // 转发给相册上传页面

                // Sends the payload unchanged to the album manager as 275251201.
                CoreManager.getInstance().getAlbumManager().dispatchAction(275251201, data);
                return true;
            case 137625625: { // 返回相册列表
                // Only resumes the adapter's loading; no view switch happens here.
                resumeLoading();
                return true;
            }
            case 144179201: { // 相册列表加载完成
                // The album list payload is not used; this just resets the selection and hides the
                // progress bar.
                selectedAlbum = null;

                hideProgress();
                return true;
            }
            case 150732803: { // 相册照片加载完成
                // data[0] is the album's photo list, data[2] and data[3] the thumbnails of its
                // pictures and videos. The footer shows the list size, e.g. 42 files gives the
                // total string with 42.
                Logger.info(TAG, "old bucketids " + bucketIds + "  new " + data[1]);
                // Unlike UploadAllPhotoFragment, this does no bucket-list check, so any photo-load
                // result replaces the adapter's list.
                SelectableList<String> files = (SelectableList<String>) data[0];
                albumAdapter.setPhotoList(files, (HashMap) data[2], (HashMap) data[3]);
                footerText.setText(getString(R.string.total_photo_count, Integer.valueOf(files.getCursor().getCount())));
                hideProgress();

                return Boolean.TRUE;
            }
            case 268697602: { // 打开相册
                // Records the album and starts loading its photos into the same list view.
                selectedAlbum = (AlbumInfo) data[0];
                showAlbum(selectedAlbum);
                return Boolean.TRUE;
            }

            default:
                return actionHandler.actionPerformed(action, data);
        }

    }

    public void clearSelectedAlbum() {
        selectedAlbum = null;
    }

    /**
     * Public, so callers outside the fragment can switch albums. It empties the container, builds
     * the list once, and starts a load only when albumInfo is not null, replacing bucketIds first.
     * The list is then added back as the container's only child.
     */
    public void showAlbum(AlbumInfo albumInfo) {
        contentContainer.removeAllViews();

        if (albumListView == null) {
            albumListView = new ListView(getActivity());
            //底部的按钮
            View bottomView = LayoutInflater.from(getActivity()).inflate(R.layout.choose_photo_upload_footer, null);
            footerText = (TextView) bottomView.findViewById(R.id.choose_footer_txv);

            // The footer's height is the host's bottom bar height, with full width.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, hostActivity.getBottomBarHeight());
            bottomView.setLayoutParams(params);

            // The footer is added with isSelectable false, so taps on it are not list item clicks.
            albumListView.addFooterView(bottomView, null, false);
            albumListView.setDivider(null);

            // The adapter gets the two click listeners below, the list view it fills, and this
            // fragment as its action listener.
            albumAdapter = new AlbumPhotoAdapter(headerClickListener, footerClickListener, albumListView, this);
            albumListView.setAdapter(albumAdapter);

            coreManager.getLocalMediaManager().addListener(this);
        }
        if (albumInfo != null) {
            bucketIds = new ArrayList<String>();
            bucketIds.add(albumInfo.bucketId);
            // The phone's newest photos (one fixed id) load across the albums, any other id its
            // own bucket.
            if ("-123456".equals(albumInfo.bucketId)) {
                coreManager.getLocalMediaManager().loadRecentAlbumsPhoto(bucketIds);
            } else {
                coreManager.getLocalMediaManager().loadCombinedData(bucketIds, false);
            }
        }
        contentContainer.addView(albumListView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (coreManager != null && !coreManager.isReleased()) {
            coreManager.getLocalMediaManager().removeListener(this);
            coreManager.getAlbumManager().removeListener(this);
        }
    }

    private void showProgress() {
        hideProgress();
        if (progressBar != null) {
            contentContainer.addView(progressBar);
        }
    }

    private void hideProgress() {
        contentContainer.removeView(progressBar);
    }


    @Override
    public void suspendLoading() {
        if (albumAdapter != null) {
            albumAdapter.suspendLoading();
        }
    }

    @Override
    public void resumeLoading() {
        if (albumAdapter != null) {
            albumAdapter.resumeLoading();
        }
    }

    @Override
    public boolean handleBack() {
        // Returns false when there is no adapter yet, so the host handles back.
        return (albumAdapter != null && albumAdapter.handleBack());
    }

    @Override
    public void uploadSelected(String toDir, final boolean verifyService) {
        // The adapter already gives FileItems, and they are queued unchanged.
        final ArrayList<FileItem> items = albumAdapter.getCheckedFiles();

        new UploadConfirmDialog(getActivity(), coreManager, R.string.upload, R.string.continue_to_upload,
                new UploadConfirmDialog.OnOKListener() {

                    @Override
                    public void onAnswerOK() {
                        FileMapItem list = new FileMapItem();
                        for (FileItem item : items) {
                            list.addFile(item);
                        }
                        UploadInfo uplodinfo = new UploadInfo(toDir, list);
                        Logger.info("upload", "mPhotoGridView  requestDirTotalSimFileItems2");
                        coreManager.getLocalMediaManager().requestDirTotalSimFileItems2(uplodinfo);
                        getActivity().finish();
                    }
                }
        );
    }

    @Override
    public int getCheckedCount() {
        // Needs the adapter, which exists once onCreateView has run.
        return albumAdapter.getCheckedCount();
    }

    @Override
    public int getItemCount() {
        // One less than the adapter's own count; for example, 43 gives 42.
        return albumAdapter.getItemCount() - 1;
    }

    @Override
    public void selectAll() {
        albumAdapter.selectAll();
    }

    //===header的监听器

    private final View.OnClickListener headerClickListener = new View.OnClickListener() {

        // No action on header clicks; the adapter just gets a listener.
        @Override
        public void onClick(View v) {
        }

    };

    //===footer的监听器

    private final View.OnClickListener footerClickListener = new View.OnClickListener() {

        // No action on footer clicks either.
        @Override
        public void onClick(View v) {
        }

    };

    @Override
    public void uploadAlbum(Album album) {
        // The checked photos are uploaded to the album's folder.
        uploadSelected(album.getsAlbumImageListPath(), false);
    }

}
