/*
 * Hosts the file-picking screen: a tabbed pager of share pages, a full-screen picture gallery over
 * it, a select-all control and a badge counting selected files. Selection changes arrive through
 * update, because onCreate registers the activity with SelectionStore, and each one adjusts
 * selectedCount, the badge and the gallery's count label; onDestroy unregisters and clears the
 * store. Many calls look up the current tab's fragment through shareAdapter.getItem(currentPage)
 * and act only when it is a PictureFragment or SelectableFragment. Static accessors let code
 * holding an instance reach private views, adapters, counters and the handler, and onStart/onStop
 * keep ApManager.startedActivityCount balanced.
 */
package com.qihoo360.groupshare.main;

import com.qihoo.yunpan.R;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.groupshare.app.BaseFragmentActivity;
import com.qihoo360.groupshare.fragment.picture.GalleryItemAdapter;
import com.qihoo360.groupshare.fragment.picture.PictureFragment;
import com.qihoo360.groupshare.pagerindicator.TabPageIndicator;

import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicBoolean;

import com.qihoo360.groupshare.utils.Analytics;
import com.qihoo360.groupshare.utils.ThumbnailRequest;
import com.qihoo360.groupshare.fragment.MediaHelper;
import com.qihoo360.groupshare.fragment.MediaItem;
import com.qihoo360.groupshare.core.ApManager;
import com.qihoo360.groupshare.notification.NotificationHelper;
import com.qihoo360.groupshare.core.PictureInfo;
import com.qihoo360.groupshare.fragment.SelectableFragment;
import com.qihoo360.groupshare.fragment.ItemActionListener;
import com.qihoo360.groupshare.main.HideGalleryRunnable;
import com.qihoo360.groupshare.main.GalleryBackClickListener;
import com.qihoo360.groupshare.main.StartShareClickListener;
import com.qihoo360.groupshare.main.GalleryPageChangeListener;
import com.qihoo360.groupshare.main.GalleryCheckedClickListener;
import com.qihoo360.groupshare.main.GalleryCloseClickListener;
import com.qihoo360.groupshare.main.SelectAllClickListener;
import com.qihoo360.groupshare.main.ShareListClickListener;
import com.qihoo360.groupshare.main.FlyAnimationListener;
import com.qihoo360.groupshare.main.SharePageChangeListener;
import com.qihoo360.groupshare.main.ShareTabAdapter;
import com.qihoo360.groupshare.fragment.SelectionStore;
import com.qihoo360.groupshare.main.LoadingDialog;

public class ChooseToShareActivity extends BaseFragmentActivity implements ItemActionListener, Observer {

    /**
     * Tags naming the two ThumbnailRequest caches that initThumbnailLoader builds, one for
     * thumbnails and one for pictures.
     */
    public static final String TAG_THUMBS = "thumbs";
    public static final String TAG_PICTURE = "picture";

    /**
     * Length in milliseconds of the fly-to-share-list animation set in flyImageToShareList.
     */
    private static final int ANIM_DURATION = 500;
    private static final int HIDE_DELAY = 700;

    /**
     * Shared by every instance: cleared in onCreate and set in onDestroy, so it reflects the most
     * recent of those two calls, and code without a reference to the activity can read it.
     */
    public static AtomicBoolean sDestroyed = new AtomicBoolean();

    /**
     * Created with the activity on the main thread, so posted callbacks run there; onStop removes
     * any pending hideGalleryRunnable from it.
     */
    private Handler handler = new Handler();

    private ViewGroup shareContainer;
    // 缩略图加载
    private MediaHelper thumbnailLoader;

    // 分享界面
    private TabPageIndicator tabIndicator;
    private ViewPager sharePager;
    private ShareTabAdapter shareAdapter;

    /**
     * Index of the share tab on screen, written from outside through setCurrentPage; showGallery,
     * refreshGallery, onBackPressed and updateSelectAllState all pick their fragment by it.
     */
    private int currentPage;

    // 开始分享按钮
    private View startShareView;

    // 分享列表
    private View shareListLayout;
    private ImageView shareListBox;
    private TextView shareListButton;

    // 全选按钮
    private View selectAllLayout;
    private TextView shareFinishText;
    private ImageView selectAllCheckBox;

    // 字符串资源
    private String selectAllText;
    private String cancelSelectAllText;
    private String selectedNumberFormat;

    private ViewPager galleryPager;
    private GalleryItemAdapter galleryAdapter;
    private View galleryTitleBar;
    private View galleryChecked;
    private TextView galleryText;

    private LoadingDialog loadingDialog;

    /**
     * Static accessors that read or set the private state of the given activity, so code holding
     * an instance can reach it; each setter returns the value it stored.
     */
    public static int setCurrentPage(ChooseToShareActivity activity, int currentPage) {
        activity.currentPage = currentPage;
        return currentPage;
    }

    public static ViewGroup getShareContainer(ChooseToShareActivity activity) {
        return activity.shareContainer;
    }

    /**
     * Storing a dialog here is what lets onKeyDown dismiss it on back and onDestroy release it.
     */
    public static LoadingDialog setLoadingDialog(ChooseToShareActivity activity,
            LoadingDialog loadingDialog) {
        activity.loadingDialog = loadingDialog;
        return loadingDialog;
    }

    public static MediaHelper getThumbnailLoader(ChooseToShareActivity activity) {
        return activity.thumbnailLoader;
    }

    public static int getCurrentPage(ChooseToShareActivity activity) {
        return activity.currentPage;
    }

    public static ShareTabAdapter getShareAdapter(ChooseToShareActivity activity) {
        return activity.shareAdapter;
    }

    public static GalleryItemAdapter getGalleryAdapter(ChooseToShareActivity activity) {
        return activity.galleryAdapter;
    }

    public static View getGalleryChecked(ChooseToShareActivity activity) {
        return activity.galleryChecked;
    }

    public static ViewPager getGalleryPager(ChooseToShareActivity activity) {
        return activity.galleryPager;
    }

    public static ImageView getSelectAllCheckBox(ChooseToShareActivity activity) {
        return activity.selectAllCheckBox;
    }

    public static String getCancelSelectAllText(ChooseToShareActivity activity) {
        return activity.cancelSelectAllText;
    }

    public static String getSelectAllText(ChooseToShareActivity activity) {
        return activity.selectAllText;
    }

    public static TextView getShareFinishText(ChooseToShareActivity activity) {
        return activity.shareFinishText;
    }

    // 已选文件个数
    private int selectedCount;

    public static int getSelectedCount(ChooseToShareActivity activity) {
        return activity.selectedCount;
    }

    public static LoadingDialog getLoadingDialog(ChooseToShareActivity activity) {
        return activity.loadingDialog;
    }

    /**
     * Uses a post-decrement, so the returned value is the count before it was lowered: with 4
     * selected it returns 4 and leaves 3. The badge is not refreshed here; refreshShareListBadge
     * does that.
     */
    public static int decrementSelectedCount(ChooseToShareActivity activity) {
        return activity.selectedCount--;
    }

    public static void refreshShareListBadge(ChooseToShareActivity activity) {
        activity.updateShareListBadge();
    }

    public static void resetSelection(ChooseToShareActivity activity) {
        activity.resetSelectedCount();
    }

    public static Runnable getHideGalleryRunnable(ChooseToShareActivity activity) {
        return activity.hideGalleryRunnable;
    }

    public static Handler getHandler(ChooseToShareActivity activity) {
        return activity.handler;
    }

    // 隐藏画廊
    private Runnable hideGalleryRunnable = new HideGalleryRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passes null instead of savedInstanceState, so the superclass restores no saved state and
        // the fragments are built afresh on every creation.
        super.onCreate(null);
        // Cleared before any other setup, so the flag reads false from creation until an onDestroy
        // sets it.
        sDestroyed.set(false);
        // Handles the launching intent here; intents delivered to a running instance go through
        // onNewIntent instead.
        handleNotificationIntent(getIntent());
        selectedCount = 0;
        setContentView(R.layout.qihoo_fc_choose_to_share);
        Analytics.onCreate(this);

        // 字符串资源
        selectAllText = getString(R.string.qihoo_fc_select_all);
        cancelSelectAllText = getString(R.string.qihoo_fc_cancel_select_all);
        selectedNumberFormat = getString(R.string.qihoo_fc_label_selected_picture_number);

        // 缩略图加载
        initThumbnailLoader();

        // 分享界面
        shareContainer = (ViewGroup)findViewById(R.id.qihoo_fc_share_container);
        tabIndicator = (TabPageIndicator)findViewById(R.id.qihoo_fc_tab_indicator);
        sharePager = (ViewPager)findViewById(R.id.qihoo_fc_share_pager);
        shareAdapter = new ShareTabAdapter(this);
        // An offscreen limit equal to the tab count keeps every tab page alive, so no page is
        // destroyed and rebuilt when the user moves between tabs.
        sharePager.setOffscreenPageLimit(shareAdapter.getCount());
        sharePager.setAdapter(shareAdapter);
        tabIndicator.setViewPager(sharePager);
        tabIndicator.setOnPageChangeListener(new SharePageChangeListener(this, null));

        // Runs after the pager and tab indicator are set up, because initViews calls
        // tabIndicator.setCurrentItem.
        initViews();

        // listen selection
        SelectionStore.register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles the notification flag first; setIntent then makes later getIntent calls return
        // this new intent rather than the one the activity started with.
        handleNotificationIntent(intent);
        setIntent(intent);
    }

    /**
     * Acts only on a non-null intent whose boolean extra from_notification is true; it then sets
     * NotificationHelper.fromNotification and reports the click with a null first argument.
     */
    private void handleNotificationIntent(Intent intent) {
        if (intent != null) {
            boolean isFromNotification = intent.getBooleanExtra("from_notification",
                    false);
            if (isFromNotification) {
                NotificationHelper.fromNotification = true;
                NotificationHelper.onNotificationClicked(null, false);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the decrement in onStop, so the shared counter goes up and down by one
        // across each start and stop of this activity.
        ApManager.startedActivityCount++;
    }

    /**
     * Returns the loader, building it first if the field is null; onCreate normally builds it, so
     * the lazy path only covers a null field.
     */
    public MediaHelper getThumbnailLoader() {
        if (thumbnailLoader == null) {
            initThumbnailLoader();
        }
        return thumbnailLoader;
    }

    /**
     * Builds a thumbnail cache with cache size percent 0.1 and a picture cache with 0.25 that
     * stores PNG, both attached through the support fragment manager. synchronized keeps two
     * threads from building loaders at once; each call replaces the field.
     */
    private synchronized void initThumbnailLoader() {
        ThumbnailRequest thumbsRequest = new ThumbnailRequest(this, TAG_THUMBS);
        thumbsRequest.setCacheSizePercent(0.1f);

        ThumbnailRequest pictureRequest = new ThumbnailRequest(this, TAG_PICTURE);
        pictureRequest.setCacheSizePercent(0.25f);
        pictureRequest.compressFormat = Bitmap.CompressFormat.PNG;

        thumbnailLoader = new MediaHelper(this);
        thumbnailLoader.addThumbsCache(getSupportFragmentManager(), thumbsRequest);
        thumbnailLoader.addPictureCache(getSupportFragmentManager(), pictureRequest);
        thumbnailLoader.setInitialState(false);
    }

    private void initViews() {
        // 标题
        TextView titleText = (TextView)findViewById(R.id.qihoo_fc_actionbar_title);
        titleText.setText(R.string.qihoo_fc_free_share_file_to_friends);
        // 返回按钮
        ImageView returnButton = (ImageView)findViewById(R.id.qihoo_fc_actionbar_return_btn);
        returnButton.setOnClickListener(new GalleryBackClickListener(this));

        // 开始分享按钮
        startShareView = findViewById(R.id.qihoo_fc_start_share);
        startShareView.setOnClickListener(new StartShareClickListener(this));

        // 相册界面
        galleryPager = (ViewPager)findViewById(R.id.qihoo_fc_gallery_pager);
        galleryPager.setOnPageChangeListener(new GalleryPageChangeListener(this));
        galleryChecked = findViewById(R.id.qihoo_fc_gallery_checked);
        galleryChecked.setOnClickListener(new GalleryCheckedClickListener(this));
        galleryText = (TextView)findViewById(R.id.qihoo_fc_gallery_text);
        // The gallery count label starts at zero; update rewrites it with the count taken from
        // SelectionStore.
        galleryText.setText(String.format(selectedNumberFormat, 0));
        findViewById(R.id.qihoo_fc_gallery_back).setOnClickListener(
                new GalleryCloseClickListener(this));

        galleryTitleBar = findViewById(R.id.qihoo_fc_gallery_title_bar);

        // Items are supplied later by showGallery and refreshGallery through setItems.
        galleryAdapter = new GalleryItemAdapter(getSupportFragmentManager(), this);
        galleryPager.setAdapter(galleryAdapter);

        // 全选按钮
        selectAllCheckBox = (ImageView)findViewById(R.id.qihoo_fc_select_all_cb);
        shareFinishText = (TextView)findViewById(R.id.qihoo_fc_share_finish);
        // The label starts as the select-all text; updateSelectAllState switches it to the cancel
        // text once the current page reports everything selected.
        shareFinishText.setText(selectAllText);
        selectAllLayout = findViewById(R.id.qihoo_fc_select_all_layout);
        selectAllLayout.setOnClickListener(new SelectAllClickListener(this));

        // 分享列表
        shareListLayout = findViewById(R.id.qihoo_fc_share_list_layout);
        shareListLayout.setOnClickListener(new ShareListClickListener(this));
        // 分享列表 按钮
        shareListBox = (ImageView)findViewById(R.id.qihoo_fc_share_list_box);
        shareListButton = (TextView)findViewById(R.id.qihoo_fc_share_list_btn);
        // selectedCount is 0 at this point, so the badge starts hidden.
        updateShareListBadge();

        // 默认显示第一个界面
        tabIndicator.setCurrentItem(0);
        // The pager is set as well, so indicator and pager both start on the first tab.
        sharePager.setCurrentItem(0);
    }

    /**
     * Opens the gallery only when the current tab is a PictureFragment and position is 0; pos
     * indexes that fragment's getSelectedItems list. The gallery leaves out the first item, so the
     * pager page is pos - 1: for pos 3 it opens page 2, which shows items[3], and the checked mark
     * copies items[3].isChecked().
     */
    public void showGallery(int position, int pos) {
        Fragment f = shareAdapter.getItem(currentPage);
        if (f instanceof PictureFragment) {
            PictureFragment pictureFragment = (PictureFragment)f;
            if (position == 0) {
                galleryPager.setVisibility(View.VISIBLE);
                galleryTitleBar.setVisibility(View.VISIBLE);
                List<MediaItem> items = pictureFragment.getSelectedItems();
                List<MediaItem> show = items.subList(1, items.size()); // 去掉第一张
                galleryAdapter.setItems(show);
                galleryPager.setCurrentItem(pos - 1, false);
                galleryChecked.setSelected(items.get(pos).isChecked());
            }
        }
    }

    /**
     * Rebuilds the gallery items the same way as showGallery, dropping the first selected item,
     * without changing visibility or the current page; does nothing unless the current tab is a
     * PictureFragment.
     */
    public void refreshGallery() {
        Fragment f = shareAdapter.getItem(currentPage);
        if (f instanceof PictureFragment) {
            PictureFragment pictureFragment = (PictureFragment)f;
            List<MediaItem> items = pictureFragment.getSelectedItems();
            List<MediaItem> show = items.subList(1, items.size()); // 去掉第一张
            galleryAdapter.setItems(show);
        }
    }

    /**
     * Only the gallery pager's visibility decides this; the title bar is shown and hidden
     * alongside it.
     */
    public boolean isGalleryVisible() {
        return galleryPager.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the loading dialog is showing dismisses it and consumes the key, so
        // onBackPressed does not run for that press.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && loadingDialog != null
            && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * On a picture tab, back first closes an open gallery, then lets the fragment consume it, and
     * only then leaves the activity; other tabs go straight to the default behaviour, so the
     * gallery is hidden here only while the current tab is a PictureFragment.
     */
    @Override
    public void onBackPressed() {
        Fragment f = shareAdapter.getItem(currentPage);
        if (f instanceof PictureFragment) {
            PictureFragment pictureFragment = (PictureFragment)f;
            if (galleryPager.getVisibility() == View.VISIBLE) {
                galleryPager.setVisibility(View.GONE);
                galleryTitleBar.setVisibility(View.GONE);
            } else if (pictureFragment.onBackPressed()) {
                return;
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApManager.startedActivityCount--;
        // Drops a pending hide-gallery callback so it cannot run while the activity is stopped.
        handler.removeCallbacks(hideGalleryRunnable);
    }

    @Override
    protected void onDestroy() {
        // not listen selection
        SelectionStore.unregister();
        // Closes the loader built by initThumbnailLoader; the selection store is cleared only
        // after the activity has unregistered from it.
        thumbnailLoader.close();
        // Clear all
        SelectionStore.clearAll();

        if (loadingDialog != null) {
            // release is called on any dialog that was stored, whether or not it is showing.
            loadingDialog.release();
        }
        // Set before super.onDestroy, so the flag is already true during the rest of teardown.
        sDestroyed.set(true);
        super.onDestroy();
    }

    /**
     * 飞复制animation
     */
    @Override
    public void flyImageToShareList(int startX, int startY, int width,
            int height, Drawable dra) {
        // Animates a copy of a picked item's image from its on-screen rectangle to the share list
        // box. Start coordinates are window coordinates, so the container's window location is
        // subtracted to get margins inside it: a start of (300, 500) with the container at (0,
        // 120) gives leftMargin 300 and topMargin 380.
        int[] loc = new int[2];
        shareContainer.getLocationInWindow(loc);
        final ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(0x00000000);
        // RelativeLayout params, so the margins place the copy only when shareContainer lays out
        // its children as a RelativeLayout.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        lp.topMargin = startY - loc[1];
        lp.leftMargin = startX - loc[0];
        imageView.setLayoutParams(lp);
        imageView.setImageDrawable(dra);
        shareContainer.addView(imageView);

        int[] des = new int[2];
        // The target is also read in window coordinates, so endX - startX and endY - startY below
        // are the distance the copy travels.
        shareListBox.getLocationInWindow(des);

        int endX = des[0];
        int endY = des[1];
        int desWidth = shareListBox.getWidth();
        int desHeidth = shareListBox.getHeight();

        AnimationSet animSet = new AnimationSet(true);
        animSet.setDuration(ANIM_DURATION);
        animSet.setInterpolator(new AccelerateInterpolator());
        // Scales the copy toward the box size: a 200-pixel-wide image flying to a 50-pixel-wide
        // box ends at x scale 0.25. The alpha animation below fades it to half opacity over the
        // same run.
        ScaleAnimation scale = new ScaleAnimation(1.0f, desWidth * 1.0f
                / width, 1.0f, desHeidth * 1.0f / height, 0.5f, 0.5f);
        scale.setDuration(ANIM_DURATION);
        TranslateAnimation translateAnim = new TranslateAnimation(Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, endX - startX, Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, endY - startY);
        scale.setDuration(ANIM_DURATION);
        AlphaAnimation alpha = new AlphaAnimation(1f, 0.5f);
        scale.setDuration(ANIM_DURATION);
        animSet.addAnimation(scale);
        animSet.addAnimation(translateAnim);
        animSet.addAnimation(alpha);
        animSet.setAnimationListener(new FlyAnimationListener(this, imageView));
        imageView.startAnimation(animSet);

        // 更新thumbnail loader 的状态
        if (selectedCount <= 0) {
            thumbnailLoader.updateState(true);
        } else {
            thumbnailLoader.updateState(false);
        }
    }

    /**
     * Reads isAllSelected from the current tab's SelectableFragment: image level 2 and the cancel
     * text when everything is selected, level 0 and the select-all text otherwise; any other
     * fragment leaves the control as it is.
     */
    public void updateSelectAllState() {
        Fragment f = shareAdapter.getItem(currentPage);
        if (f instanceof SelectableFragment) {
            boolean selectAll = ((SelectableFragment)f).isAllSelected();
            selectAllCheckBox.setImageLevel(selectAll ? 2 : 0);
            shareFinishText.setText(selectAll ? cancelSelectAllText : selectAllText);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        if ((Boolean)data) {
            selectedCount++;
        } else {
            selectedCount--;
        }
        updateShareListBadge();

        // 更新相册已选数量
        Map<String, PictureInfo> images = SelectionStore.getSelectedByType(0);
        galleryText.setText(String.format(selectedNumberFormat, images.size()));
    }

    /**
     * Shows the count as text for any positive selectedCount (3 reads "3") and hides the badge at
     * zero or below.
     */
    private void updateShareListBadge() {
        if (selectedCount > 0) {
            shareListButton.setVisibility(View.VISIBLE);
            shareListButton.setText(String.valueOf(selectedCount));
        } else {
            shareListButton.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the count to zero and hides the badge in one step; the selections held by
     * SelectionStore are not touched here.
     */
    private void resetSelectedCount() {
        selectedCount = 0;
        updateShareListBadge();
    }
}
