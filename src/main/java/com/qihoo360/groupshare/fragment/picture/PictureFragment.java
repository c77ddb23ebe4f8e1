/*
 * Lets the user browse pictures from the media store by album and choose them for sharing,
 * switching between an album list and an image grid. Albums and image pages are loaded by
 * background tasks that reply through handleMessage; each request carries a new id, and only the
 * reply to the latest one is applied. Selections live in a map taken from SelectionStore and keyed
 * "bucketId/imageId", while selectedCounts keeps a per-album tally that AlbumAdapter reads.
 * selectImage and deselectImage keep the map, the tally and the SelectionStore notifications in
 * step. Whole-album and whole-library selection runs through AlbumSelectTask, and its result is
 * applied in handleMessage.
 */
package com.qihoo360.groupshare.fragment.picture;

import com.qihoo.yunpan.R;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo360.groupshare.main.ChooseToShareActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.qihoo360.groupshare.app.ActionHelper;
import com.qihoo360.groupshare.fragment.picture.AlbumAdapter;
import com.qihoo360.groupshare.fragment.picture.AlbumClickListener;
import com.qihoo360.groupshare.fragment.picture.AlbumSelectTask;
import com.qihoo360.groupshare.app.ConnectCallback;
import com.qihoo360.groupshare.fragment.picture.ImageAdapter;
import com.qihoo360.groupshare.fragment.picture.ImageScrollListener;
import com.qihoo360.groupshare.fragment.ItemActionListener;
import com.qihoo360.groupshare.fragment.picture.LoadAlbumsTask;
import com.qihoo360.groupshare.fragment.picture.LoadImagesTask;
import com.qihoo360.groupshare.fragment.picture.MediaChangeListener;
import com.qihoo360.groupshare.fragment.MediaHelper;
import com.qihoo360.groupshare.fragment.MediaItem;
import com.qihoo360.groupshare.fragment.picture.MediaLoadResult;
import com.qihoo360.groupshare.fragment.picture.MediaObserver;
import com.qihoo360.groupshare.core.PictureInfo;
import com.qihoo360.groupshare.fragment.SelectableFragment;
import com.qihoo360.groupshare.fragment.SelectionStore;
import com.qihoo360.groupshare.utils.ToastUtils;

public class PictureFragment extends Fragment implements
        AdapterView.OnItemClickListener, AlbumClickListener, ConnectCallback,
        SelectableFragment, MediaChangeListener {
    /**
     * handleMessage reads both of these message codes as carrying a MediaLoadResult.
     */
    public static final int MSG_LOAD_IMAGES = 100 + 1;
    public static final int MSG_LOAD_ALBUMS = 100 + 2;

    /**
     * Number of images asked for in each page that requestImages loads.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Limit on total selections: selectAll and selectAlbum refuse when current selections plus the
     * new images would pass it. Example: 990 selected plus an album of 20 gives 1010, so a toast
     * is shown and nothing is selected.
     */
    private static final int MAX_SELECTION = 1000;

    /**
     * The Handler is bound to the thread that builds the fragment, so the observer's change
     * callbacks are delivered on that thread.
     */
    private final ContentObserver mediaObserver = new MediaObserver(this,
            new Handler());

    private Context context;

    private AlbumAdapter albumAdapter;
    private ImageAdapter imageAdapter;

    private ListView albumListView;
    private GridView imageGridView;

    /**
     * Both ids are raised on each request; replies with an older id are ignored in handleMessage.
     */
    private long imageRequestId = 0;
    private long albumRequestId = 0;

    /**
     * Shared selection map keyed "bucketId/imageId", e.g. bucket 42 and image 7 give "42/7";
     * onDataChanged and isAllSelected parse or match this format.
     */
    private Map<String, PictureInfo> selectedItems = SelectionStore
            .getSelectedFiles(0);

    /**
     * Number of selected images per album id; an entry is removed when it would drop to zero
     * rather than kept at 0.
     */
    private Map<Long, Integer> selectedCounts = new ConcurrentHashMap<Long, Integer>();

    public static enum ViewType {
        Album_Type, Image_Type
    }

    /**
     * Which list is on screen; onItemClick, onBackPressed, onResume, onDataChanged and the
     * selection methods all branch on it.
     */
    public ViewType viewType = ViewType.Album_Type;

    private long currentAlbumId = 0;
    /**
     * Blocks a second page request while one is in flight; it is cleared only by the matching
     * reply or by opening an album.
     */
    private boolean loadingImages = false;
    /**
     * Becomes false once a page reply adds nothing, and is reset to true when an album is opened.
     */
    private boolean hasMoreImages = true;
    private boolean selectAllFlag = true;
    private ActionHelper handler = new ActionHelper(this);

    private TextView emptyView;

    private MediaHelper mediaHelper;
    private ProgressBar progressBar;

    // 选中图片时通知 activity 的回调
    private ItemActionListener activityListener = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.qihoo_fc_picture_share_fragment, container, false);
        findViews(view);
        return view;
    }

    private void findViews(View view) {
        albumListView = (ListView) view
                .findViewById(R.id.qihoo_fc_picture_album_grid);
        imageGridView = (GridView) view
                .findViewById(R.id.qihoo_fc_picture_image_grid);
        progressBar = (ProgressBar) view
                .findViewById(R.id.qihoo_fc_picture_share_progress);
        emptyView = (TextView) view.findViewById(R.id.qihoo_fc_pic_empty);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        // The host must be a ChooseToShareActivity; its loader may still be null here, and
        // onResume fetches it again in that case.
        mediaHelper = ((ChooseToShareActivity) context).getThumbnailLoader();
        albumAdapter = new AlbumAdapter(context, mediaHelper, selectedCounts,
                this);
        imageAdapter = new ImageAdapter(context, mediaHelper, selectedItems,
                this);
        albumListView.setAdapter(albumAdapter);
        imageGridView.setAdapter(imageAdapter);
        imageGridView.setVisibility(View.GONE);
        albumListView.setVisibility(View.VISIBLE);
        albumListView.setOnItemClickListener(this);
        imageGridView.setOnItemClickListener(this);
        imageGridView.setOnScrollListener(new ImageScrollListener(this));

        // Observes descendant URIs too, so a change to any single image row reaches the observer;
        // onDestroy unregisters it.
        context.getContentResolver().registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true,
                mediaObserver);

        // Only the progress bar shows until the album reply arrives.
        updateViewVisibility(false, false);

        requestAlbums();

        // If the fragment still has Image_Type, for example when its view is rebuilt while an
        // album was open, that album's images are requested again.
        if (viewType == ViewType.Image_Type) {
            imageAdapter.setAlbumId(currentAlbumId);
            requestImages();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared in onPause, so onImageClick skips the zoom notice while the fragment is paused.
        activityListener = (ItemActionListener) getActivity();

        // If the loader was not ready in onActivityCreated, it is fetched now and given to both
        // adapters.
        if (mediaHelper != null) {
            mediaHelper
                    .setDefaultImage(R.drawable.qihoo_fc_ems_photo);
        } else {
            mediaHelper = ((ChooseToShareActivity) getActivity())
                    .getThumbnailLoader();
            if (mediaHelper != null) {
                // 如果缩略图没有初始化好，继续重新初始化
                mediaHelper
                        .setDefaultImage(R.drawable.qihoo_fc_ems_photo);
                if (albumAdapter != null) {
                    albumAdapter.setMediaHelper(mediaHelper);
                }
                if (imageAdapter != null) {
                    imageAdapter.setMediaHelper(mediaHelper);
                }
            }
        }

        if (viewType == ViewType.Album_Type) {
            if (albumAdapter != null) {
                albumAdapter.notifyDataSetChanged();
            }
        } else if (viewType == ViewType.Image_Type) {
            if (imageAdapter != null) {
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        activityListener = null;
    }

    @Override
    public void onDestroy() {
        context.getContentResolver().unregisterContentObserver(mediaObserver);
        // Only the per-album tally is cleared here; the shared selection map in SelectionStore is
        // left as it is.
        selectedCounts.clear();
        albumAdapter.release();
        imageAdapter.release();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // An album row's id is used as the album (bucket) id; paging state is reset and the grid
        // emptied before the first page is requested.
        if (parent == albumListView) {
            // 相册列表被单击, 进入相册中图片列表
            imageAdapter.setAlbumId(id);
            currentAlbumId = id;
            viewType = ViewType.Image_Type;
            updateViewVisibility(false, false);
            loadingImages = false;
            hasMoreImages = true;
            selectAllFlag = true;
            imageAdapter.clear();
            imageGridView.setAdapter(imageAdapter);
            requestImages();
        } else if (parent == imageGridView) {
            // Position 0 of the grid is the header item and returns to the album list; any other
            // position opens the gallery at that position.
            if (position == 0) {
                viewType = ViewType.Album_Type;
                updateViewVisibility(true, false);
            } else {
                ((ChooseToShareActivity) context).showGallery(0, position);
            }
        }
        notifyHostActivity();
    }

    @Override
    public void onImageClick(int position, View view) {
        MediaItem mediaItem = (MediaItem) imageAdapter.getItem(position);
        // selectImage returns false when the image is already selected, so the same tap either
        // selects it, with the zoom notice, or deselects it.
        final boolean selected = selectImage(mediaItem, currentAlbumId);
        if (selected) {
            ImageView imgView = (ImageView) view;
            final int[] imgLocationInActivity = new int[2];
            // The window position and size of the tapped thumbnail let the activity start its zoom
            // effect from that spot.
            imgView.getLocationInWindow(imgLocationInActivity);
            if (activityListener != null) {
                // 通知 activity 显示缩放效果
                activityListener.onImageSelected(imgLocationInActivity[0],
                        imgLocationInActivity[1], imgView.getWidth(),
                        imgView.getHeight(), imgView.getDrawable());
            }
        } else {
            deselectImage(mediaItem, currentAlbumId);
        }
        imageAdapter.notifyDataSetChanged();
    }

    public void toggleImage(int position) {
        MediaItem mediaItem = (MediaItem) imageAdapter.getItem(position);
        if (!selectImage(mediaItem, currentAlbumId)) {
            deselectImage(mediaItem, currentAlbumId);
        }
        imageAdapter.notifyDataSetChanged();
    }

    public List<MediaItem> getSelectedItems() {
        // Returns imageAdapter.getImages as it is, with no filtering by selection.
        List<MediaItem> selectedList = imageAdapter.getImages();
        return selectedList;
    }

    private void requestImages() {
        if (!loadingImages) {
            loadingImages = true;
            // The last argument is getCount() - 1, the number of loaded images without the header
            // item; after one page of 20 it is 20.
            MediaLoadResult rs = new MediaLoadResult(++imageRequestId,
                    2, currentAlbumId, PAGE_SIZE,
                    imageAdapter.getCount() - 1);

            LoadImagesTask task = new LoadImagesTask(context, rs, handler);
            task.start();
        }
    }

    private void requestAlbums() {
        MediaLoadResult rs = new MediaLoadResult(++albumRequestId,
                1, -1);

        LoadAlbumsTask task = new LoadAlbumsTask(context, handler, rs);
        task.start();
    }

    public boolean selectImage(MediaItem item, long bucketId) {
        final String paramsKey = bucketId + "/" + item.getId();
        final Integer bucketCount = selectedCounts.get(bucketId);
        // An image that is already selected returns false and changes nothing.
        final boolean isSelected = selectedItems.containsKey(paramsKey);
        // 图片是否已选中
        if (isSelected) {
            return false;
        }
        item.setSelected(true);
        File f = new File(item.getPath());
        PictureInfo pictureInfo = new PictureInfo(f.getName(), item.getPath(),
                302);
        long length = 0;
        if (f != null) {
            length = f.length();
        }
        pictureInfo.setSize(length);
        pictureInfo.setKey(paramsKey);
        pictureInfo.setDate(item.getDate());
        pictureInfo.mediaItem = item;
        // The picture is registered with the helper before it is stored in the shared map.
        mediaHelper.putShareInfo(item, pictureInfo);
        selectedItems.put(paramsKey, pictureInfo);
        SelectionStore.notifySelectionChanged(true);
        // The album's tally rises by one, starting at 1 for an album with no entry.
        int count = bucketCount != null ? bucketCount + 1 : 1;
        selectedCounts.put(bucketId, count);
        return true;
    }

    private boolean deselectImage(MediaItem item, long bucketId) {
        final String paramsKey = bucketId + "/" + item.getId();
        final Integer bucketCount = selectedCounts.get(bucketId);
        // 图片是否已选中
        if (!selectedItems.containsKey(paramsKey)) {
            return false;
        }
        item.setSelected(false);
        selectedItems.remove(paramsKey);
        // At a tally of 1 the entry is removed, not stored as 0, so albums without selections have
        // no entry.
        if (bucketCount != null) {
            if (bucketCount > 1) {
                selectedCounts.put(bucketId, bucketCount - 1);
            } else {
                selectedCounts.remove(bucketId);
            }
        }
        SelectionStore.notifySelectionChanged(false);

        return true;
    }

    /**
     * Returns true when the press was used to leave an album; false leaves the press to the host.
     */
    public boolean onBackPressed() {
        if (viewType == ViewType.Image_Type) {
            viewType = ViewType.Album_Type;
            updateViewVisibility(true, false);
            notifyHostActivity();
            return true;
        }

        return false;
    }

    private void notifyHostActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof ChooseToShareActivity) {
            ((ChooseToShareActivity) activity).updateSelectAllState();
        }
    }

    public long getCurrentAlbumId() {
        return currentAlbumId;
    }

    /**
     * hasData false means loading, so only the progress bar shows. checkEmpty applies only to the
     * album list, where the empty text shows when the adapter has no albums.
     */
    public void updateViewVisibility(boolean hasData, boolean checkEmpty) {
        if (hasData) {
            progressBar.setVisibility(View.GONE);
            if (viewType == ViewType.Album_Type) {
                albumListView.setVisibility(View.VISIBLE);
                albumAdapter.notifyDataSetChanged();
                imageGridView.setVisibility(View.GONE);

                if (checkEmpty) {
                    if (albumAdapter.isEmpty()) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                }
            } else {
                emptyView.setVisibility(View.GONE);
                albumListView.setVisibility(View.GONE);
                imageGridView.setVisibility(View.VISIBLE);
            }
        } else {
            emptyView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            albumListView.setVisibility(View.GONE);
            imageGridView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDataChanged(String key) {
        // A null key clears every tally. Otherwise the key is read as "bucketId/imageId" and that
        // album's tally drops by one: "42/7" with a tally of 3 leaves 2, and with 1 removes the
        // entry. Keys that do not split into two parts, or that have a non-numeric first part,
        // change nothing. The shared selection map is not touched here.
        if (key == null) {
            selectedCounts.clear();
        } else {
            String[] values = key.split("/");
            if (values != null && values.length == 2) {
                try {
                    long bucketId = Long.valueOf(values[0]);
                    final Integer bucketCount = selectedCounts
                            .get(bucketId);
                    int count = bucketCount != null ? bucketCount - 1 : 0;
                    if (count > 0) {
                        selectedCounts.put(bucketId, count);
                    } else {
                        selectedCounts.remove(bucketId);
                    }
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        if (viewType == ViewType.Album_Type) {
            if (albumAdapter != null) {
                albumAdapter.notifyDataSetChanged();
            }
        } else if (viewType == ViewType.Image_Type) {
            if (imageAdapter != null) {
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean selectAll() {

        boolean performed = false;
        if (viewType == ViewType.Album_Type) {
            int itemCount = albumAdapter.getTotalImageCount();
            if (selectedItems.size() + itemCount > MAX_SELECTION) {
                ToastUtils.show(getActivity(),
                        String.format(getString(R.string.qihoo_fc_select_more_file),
                                MAX_SELECTION));
            } else if (itemCount > 0) {
                performed = true;
                // The selection runs in AlbumSelectTask; the progress bar stays visible until
                // handleMessage, which hides it for any message.
                progressBar.setVisibility(View.VISIBLE);
                new AlbumSelectTask(getActivity(), handler, -1, true).start();
            }
        } else {
            List<MediaItem> mediaItems = imageAdapter.getImages();
            if (!mediaItems.isEmpty()) {
                if (selectedItems.size() + mediaItems.size() > MAX_SELECTION) {
                    ToastUtils.show(getActivity(), String.format(
                            getString(R.string.qihoo_fc_select_more_file), MAX_SELECTION));
                } else {
                    for (MediaItem item : mediaItems) {
                        // Items with an empty path are skipped; items already selected stay as
                        // they are because selectImage returns false for them.
                        if (!TextUtils.isEmpty(item.path)) {
                            selectImage(item, item.getBucketId());
                        }
                    }
                    imageAdapter.notifyDataSetChanged();
                    performed = true;
                }
            }
        }
        return performed;
    }

    @Override
    public boolean deselectAll() {
        if (viewType == ViewType.Album_Type) {
            // Entries are copied into a list first, because deselectImage removes them from
            // selectedItems and that would disturb iteration over its key set.
            Set<String> ids = selectedItems.keySet();
            List<PictureInfo> list = new ArrayList<PictureInfo>();
            for (String id : ids) {
                PictureInfo p = selectedItems.get(id);
                if (p != null) {
                    list.add(p);
                }
            }
            for (PictureInfo p : list) {
                deselectImage(p.mediaItem, p.mediaItem.getBucketId());
            }
            albumAdapter.notifyDataSetChanged();
        } else {
            // Inside an album, only the images shown in the grid are deselected; selections in
            // other albums remain.
            List<MediaItem> mediaItems = imageAdapter.getImages();
            for (MediaItem item : mediaItems) {
                deselectImage(item, item.getBucketId());
            }
            imageAdapter.notifyDataSetChanged();
        }
        return true;
    }

    @Override
    public void selectAlbum(long albumId) {
        if (selectedItems.size() + albumAdapter.getImageCount(albumId) > MAX_SELECTION) {
            ToastUtils.show(getActivity(),
                    String.format(getString(R.string.qihoo_fc_select_more_file), MAX_SELECTION));
        } else {
            progressBar.setVisibility(View.VISIBLE);
            new AlbumSelectTask(getActivity(), handler, albumId, false).start();
        }
    }

    @Override
    public void deselectAlbum(long albumId) {
        Set<String> ids = selectedItems.keySet();
        List<PictureInfo> list = new ArrayList<PictureInfo>();
        for (String id : ids) {
            PictureInfo p = selectedItems.get(id);
            // Selections with no mediaItem, or from another album, are skipped.
            if (p != null && p.mediaItem != null && p.mediaItem.getBucketId() == albumId) {
                list.add(p);
            }
        }
        for (PictureInfo p : list) {
            deselectImage(p.mediaItem, p.mediaItem.getBucketId());
        }
        albumAdapter.notifyDataSetChanged();
        notifyHostActivity();
    }

    @Override
    public void handleMessage(Message message) {
        // The progress bar is hidden for every message, including replies from bulk selection.
        progressBar.setVisibility(View.GONE);
        switch (message.what) {
            case MSG_LOAD_ALBUMS:
                MediaLoadResult result = (MediaLoadResult) message.obj;
                // A reply to an older album request is ignored.
                if (result.requestId == albumRequestId) {
                    albumAdapter.setAlbums(result.items);
                    updateViewVisibility(true, true);
                }
                break;

            case MSG_LOAD_IMAGES:
                result = (MediaLoadResult) message.obj;

                if (result.requestId == imageRequestId) {
                    // request has not been changed
                    loadingImages = false;
                    List<MediaItem> items = result.items;
                    int addedCount = 0;
                    if (!items.isEmpty()) {
                        addedCount = imageAdapter.addImages(items);
                    }
                    // When a page adds nothing, hasMoreImages turns false and no more pages are
                    // treated as available.
                    if (addedCount > 0) {
                        updateViewVisibility(true, false);
                        ((ChooseToShareActivity) context).refreshGallery();
                    } else {
                        hasMoreImages = false;
                    }
                    notifyHostActivity();
                }

                break;
            case 1001:
                // This message carries a list of MediaItem; each item is selected under its own
                // bucket id, and items already selected are left as they are.
                for (MediaItem item : (List<MediaItem>) message.obj) {
                    selectImage(item, item.getBucketId());
                }
                albumAdapter.notifyDataSetChanged();
                notifyHostActivity();
                break;
            case 1002:
                // This message only shows the select-all failure toast.
                ToastUtils.showRes(getActivity(), R.string.qihoo_fc_select_all_fail);
                break;
            default:
                break;
        }
    }

    /**
     * Static helpers that read or change the given fragment's private state from other classes.
     */
    public static boolean hasMoreImages(PictureFragment frag) {
        return frag.hasMoreImages;
    }

    public static boolean getSelectAllFlag(PictureFragment frag) {
        return frag.selectAllFlag;
    }

    public static boolean setSelectAllFlag(PictureFragment frag, boolean flag) {
        frag.selectAllFlag = flag;
        return frag.selectAllFlag;
    }

    public static void loadImages(PictureFragment frag) {
        frag.requestImages();
    }

    public static Context getContext(PictureFragment frag) {
        return frag.context;
    }

    public static void loadAlbums(PictureFragment frag) {
        frag.requestAlbums();
    }

    public void scrollToPosition(int index) {
        imageGridView.setSelection(index);
    }

    @Override
    public boolean isAllSelected() {
        // Album view counts as all selected when the library's total image count equals the number
        // of selections. Inside an album, every key starting with currentAlbumId + "/" lowers the
        // grid's image count without the header. Example: 10 images and 10 keys starting "42/"
        // leave 0, which returns true. An empty album returns false.
        boolean result = true;
        if (albumAdapter == null) {
            result = false;
        } else if (viewType == ViewType.Album_Type) {
            // 文件夹列表
            int albumCount = albumAdapter.getTotalImageCount();
            result = (albumCount > 0 && albumCount == selectedItems.size());
        } else {
            // 在文件夹内
            Integer imageCount = imageAdapter.getCount() - 1; // 排除头部项
            result = imageCount != null && imageCount > 0;
            if (!result) {
                return false;
            }

            Set<String> keys = selectedItems.keySet();
            for (String key : keys) {
                if (key.indexOf(currentAlbumId + "/") == 0) {
                    imageCount--;
                }
            }

            result = imageCount <= 0;
        }
        return result;
    }
}
