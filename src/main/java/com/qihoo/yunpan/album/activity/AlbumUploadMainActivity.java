/*
 * Lets the user pick local photos and upload them into a cloud album. The static start methods
 * pack the target album and two flags into the intent extras, and onCreate reads them to set
 * currentAlbum, the share flag and whether the upload path can be changed. A fragment in the
 * simple_fragment container does the photo selection. This activity reacts to fragment and local
 * media events through actionPerformed, including the loaded photo-bucket list and changes in the
 * checked count. A dropdown popup lists photo buckets, and choosing one dispatches it to the album
 * manager. The static fragmentManager is set in onCreate, so pushFragment and replaceFragment only
 * work after that.
 */
package com.qihoo.yunpan.album.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.album.model.Album;
import com.qihoo.yunpan.core.beans.media.AlbumInfo;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.AppInfoUtils;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpan.phone.fragment.UploadAllPhotoToAlbumFragment;
import com.qihoo.yunpan.phone.fragment.UploadFragmentBase;
import com.qihoo.yunpan.phone.helper.adapter.AlbumPopupAdapter;
import com.qihoo.yunpan.phone.helper.dialog.UploadConfirmDialog;
import com.qihoo.yunpan.phone.widget.biz.MultiTopMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public class AlbumUploadMainActivity extends ActivityBase
        implements
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener,
        ActionListener {
    public static final String TAG = "AlbumUploadMainActivity";

    /**
     * Static and reassigned by each onCreate, so it always holds the manager of the most recently
     * created instance. commitFragment dereferences it.
     */
    public static FragmentManager fragmentManager;
    public static final String EXTRA_FROM_FILE = "isFromFile";
    public static final String CAMERA_FOLDER = "camera_upload";
    public static final String ACTION_START = "com.qihoo.yunpan.phone.activity.UploadActivity.ACTION_START";

    /**
     * Request code passed to startActivityForResult in openCamera and matched in onActivityResult.
     */
    public static final int REQUEST_CAMERA = 10001;

    private MultiTopMenu topMenu;

    /**
     * Upload target. It is null when no album extra was given, until the album picker returns a
     * choice.
     */
    Album currentAlbum;

    private TextView uploadButton;
    private Button selectAllButton;

    private UploadFragmentBase currentFragment;
    View bottomBar;

    private TextView uploadPathText;
    private TextView titleText;

    private View uploadPathContainer;
    ImageView arrowIcon;
    private View headerContainer;
    private PopupWindow albumPopup;

    private FrameLayout popupBackground;
    private ListView albumListView;
    private AlbumPopupAdapter albumAdapter;
    /**
     * Set only through setCameraUri. onActivityResult checks only whether it is null.
     */
    Uri cameraUri;
    private boolean isShowShare;

    /**
     * A null album adds no "album" extra, so onCreate leaves currentAlbum null. Bundle.getBoolean
     * defaults to false, so the path picker stays hidden.
     */
    public static void startWithAlbum(Context context, Album album) {
        Intent i = new Intent(context, AlbumUploadMainActivity.class);

        Bundle extras = new Bundle();
        if (album != null) {
            extras.putSerializable("album", album);
        }

        i.putExtras(extras);

        context.startActivity(i);
    }

    public static void startWithAlbumShare(Context context, Album album,boolean isShowShare) {
        Intent i = new Intent(context, AlbumUploadMainActivity.class);

        Bundle extras = new Bundle();
        if (album != null) {
            extras.putSerializable("album", album);
        }
        extras.putBoolean("isShowShare",isShowShare);
        i.putExtras(extras);

        context.startActivity(i);
    }

    /**
     * The only start method that can pass canChangeAlbum as true, which is what makes the upload
     * path container visible.
     */
    public static void startWithAlbumShareChange(Context context, Album album,boolean isShowShare,boolean canChangeAlbum) {
        Intent i = new Intent(context, AlbumUploadMainActivity.class);

        Bundle extras = new Bundle();
        if (album != null) {
            extras.putSerializable("album", album);
        }
        extras.putBoolean("isShowShare",isShowShare);
        extras.putBoolean("canChangeAlbum",canChangeAlbum);
        i.putExtras(extras);

        context.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_upload_main);

        // Must be assigned before replaceFragment below, which goes through this static field.
        fragmentManager = getSupportFragmentManager();
        boolean canChangeAlbum = false;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            currentAlbum = (Album) bundle.getSerializable("album");
            isShowShare = bundle.getBoolean("isShowShare");
            canChangeAlbum = bundle.getBoolean("canChangeAlbum");
        }

        headerContainer = findViewById(R.id.header_container);
        topMenu = (MultiTopMenu) findViewById(R.id.topMenu);
        topMenu.setActionListener(this);

        findViewById(R.id.left_btn).setOnClickListener(this);

        bottomBar = findViewById(R.id.bottom_bar);
        titleText = (TextView) findViewById(R.id.title_bar_tv);

        final View middleZone = findViewById(R.id.middle_zone);
        middleZone.setOnClickListener(this);

        arrowIcon = (ImageView) findViewById(R.id.arrow_icon);

        uploadButton = (TextView) findViewById(R.id.upload);
        uploadButton.setOnClickListener(this);

        uploadPathContainer = findViewById(R.id.upload_path_container);
        uploadPathContainer.setOnClickListener(this);
        // The path container hides unless the caller asked for album changing.
        if (!canChangeAlbum) {
            uploadPathContainer.setVisibility(View.GONE);
        }

        uploadPathText = (TextView) findViewById(R.id.upload_path);

        selectAllButton = (Button) findViewById(R.id.right_select_all);
        selectAllButton.setOnClickListener(this);

        // Created before initPopup, because initPopup attaches this adapter to the popup list.
        albumAdapter = new AlbumPopupAdapter(this);

        currentFragment = new UploadAllPhotoToAlbumFragment(this);
        // Uses replace, so the first fragment is not on the back stack and Back does not pop to an
        // empty container.
        replaceFragment(currentFragment);
        initPopup();

        if (currentAlbum != null) {
            setUploadPathText(currentAlbum.name);
        } else {
            setUploadPathText(getString(R.string.choose_upload_to_album));
        }
        // Starts with no selection, so the upload button is disabled and shows no count.
        updateUploadButton(0);
        // Asks the local media manager to load photo albums. This activity registers as its
        // listener only in onResume, which runs after onCreate.
        syncUploads();

    }

    public static void pushFragment(Fragment f) {
        commitFragment(f, false);
    }

    public static void replaceFragment(Fragment f) {
        commitFragment(f, true);
    }

    /**
     * Both variants swap f into simple_fragment. pushFragment also adds it to the back stack so
     * Back returns to the previous fragment. commit only schedules the transaction.
     */
    private static void commitFragment(Fragment f, boolean replace) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.simple_fragment, f);
        if (!replace)
            ft.addToBackStack(null);
        ft.commit();
    }

    protected void onResume() {
        super.onResume();
        CoreManager coreManager = CoreManager.getInstance();
        coreManager.getLocalMediaManager().addListener(this);
        // A popup still open when the activity comes back is closed, and the arrow icon is left as
        // it was.
        if (albumPopup != null && albumPopup.isShowing()) {
            albumPopup.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Returns early when the bar already matches the count. For example, count 3 with the bar
     * visible does nothing, and count 0 with the bar visible hides it.
     */
    private void updateBottomBar(int selectCount) {
        if ((selectCount > 0 && bottomBar.getVisibility() == View.VISIBLE)
                || (selectCount == 0 && bottomBar.getVisibility() == View.GONE)) {
            return;
        }
        if (selectCount > 0) {
            showBottomBar();
        } else {
            hideBottomBar();
        }
    }

    private void updateTitle(int selectCount, int topMenuActionId) {
        if (topMenu != null) {
            topMenu.setCountText(selectCount > 0 ? getString(
                    R.string.cloud_file_browser_nums, selectCount)
                    : getString(R.string.cloud_file_browser_nums_no));
            // 406323216 is the same id that actionPerformed handles as the top-menu select-all
            // action.
            if (topMenuActionId == 406323216) {
                topMenu.setButtonText(R.string.all_no_select);
            } else {
                topMenu.setButtonText(R.string.all_select);
            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.upload:
                onUploadClick();
                break;
            case R.id.middle_zone:
                showPopup();
                break;
            case R.id.upload_path_container:
                // 604 is the request code that onActivityResult matches to read the picked album.
                SelfAlbumListActivity.startForResult(this, 604, Intent.ACTION_PICK);
                activityTransferNoAnimation(this);
                break;
            case R.id.right_select_all:
                // The toggle compares the button's current text with the all_select string. When
                // they match, it suspends loading and shows all_no_select; otherwise it resumes
                // loading and restores all_select.
                String text = selectAllButton.getText().toString();
                String all = getString(R.string.all_select);
                if (all.equals(text)) {
                    currentFragment.suspendLoading();
                    selectAllButton
                            .setText(R.string.all_no_select);
                } else {
                    currentFragment.resumeLoading();
                    selectAllButton.setText(all);
                }
                break;
            default:
                break;
        }

    }

    public void setCameraUri(Uri uri) {
        this.cameraUri = uri;
    }

    /**
     * Decodes twice: once for bounds only, then for pixels with a subsample ratio. For example, a
     * 4000x3000 file with a 1000x1000 target gives min(4, 3) = 3. An image smaller than the target
     * gives 0, which the decoder treats as 1. A width or height of 0 throws ArithmeticException.
     */
    public Bitmap decodeSampledBitmap(int width, int height, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        // First pass only reads the image size
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uri.getPath(), options);

        int w = options.outWidth;
        int h = options.outHeight;
        int ratio = Math.min(w / width, h / height);

        options.inJustDecodeBounds = false;
        options.inSampleSize = ratio;
        options.inPurgeable = true;

        return BitmapFactory.decodeFile(uri.getPath(), options);
    }

    public boolean isUriValid(Uri uri) {
        return uri != null;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data must carry a Serializable "album" extra. Without one, currentAlbum becomes null and
        // the next line throws.
        if (requestCode == 604 && resultCode == RESULT_OK) {
            // 修改上传路径后，重新设置当前需要上传的文件夹目录
            currentAlbum = (Album) data.getSerializableExtra("album");
            uploadPathText.setText(currentAlbum.name);
        } else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            // Only the saved URI's nullness is checked, not whether the photo file exists.
            if (isUriValid(cameraUri)) {
                new UploadConfirmDialog(
                        this,
                        CoreManager.getInstance(),
                        R.string.file_modify_detect_upload,
                        R.string.file_modify_detect_upload_3g,
                        new UploadConfirmListener(this));
            } else {
                ViewUtils.showToast(this, "拍照失败");
            }
        }
    }

    private void setUploadPathText(String path) {
        uploadPathText.setText(path);
    }

    /**
     * Returns true when a non-empty album list was applied and false when that list was null or
     * empty. Every other action id returns null.
     */
    public Object actionPerformed(int actionId, Object... params) {
        switch (actionId) {
            // album list loaded
            case 144179201: {
                // Unchecked cast, so params[0] must be an ArrayList of AlbumInfo.
                ArrayList<AlbumInfo> getAlbumList = (ArrayList<AlbumInfo>) params[0];
                if (getAlbumList != null && getAlbumList.size() > 0) {
                    albumAdapter.setData(getAlbumList);
                    // The first bucket becomes the selection, the title and the album dispatched
                    // with action 268697602, the same steps a popup item click takes.
                    AlbumInfo toItem = getFirstItem(getAlbumList);
                    albumAdapter.clearSelection();
                    albumAdapter.setSelected(toItem.bucketId);
                    titleText.setText(toItem.bucketName);
                    CoreManager.getInstance()
                            .getAlbumManager()
                            .dispatchAction(268697602,
                                    new Object[]{toItem});
                    return true;
                }
            }
            // The braces end this case with a return, so an empty list never falls through into
            // the next case.
            return false;
            // deselect all
            case 406323215:
                currentFragment.resumeLoading();
                updateBottomBar(0);
                break;
            // select-all button on the top menu
            case 406323216:
                int checkedCount = currentFragment.getCheckedCount();
                int dataCount = currentFragment.getItemCount();

                // For example, 5 checked out of 5 items calls selectAll, and 3 out of 5 calls
                // suspendLoading.
                if (checkedCount == dataCount) {
                    currentFragment.selectAll();
                } else {
                    currentFragment.suspendLoading();
                }
                break;
            // number of checked items changed
            case 65929221:
                // params[0] must be an Integer; a null one throws on unboxing.
                int selectedCount = ((Integer) params[0]).intValue();
                updateUploadButton(selectedCount);
                break;

            default:
                break;
        }
        return null;
    }

    public void onBackPressed() {
        // The fragment gets Back first. If it doesn't consume it, a visible top menu is hidden
        // together with the bottom bar instead of the screen closing.
        if (currentFragment.handleBack() == false) {
            if (topMenu.getVisibility() == View.VISIBLE) {
                hideBottomBar();
            } else {
                finish();
            }
        }
    }

    private void onUploadClick() {
        int count = currentFragment.getCheckedCount();
        if (count == 0) {
            ViewUtils.showToast(this, "还没有选择任何文件");
        } else {
            // currentAlbum can still be null here if the screen started without an album and none
            // was picked.
            currentFragment.uploadAlbum(currentAlbum);
        }
    }

    /**
     * For example, 3 gives an enabled button reading "开始上传 (3)", and 0 or less disables it and
     * drops the count.
     */
    private void updateUploadButton(int num) {
        if (num > 0) {
            uploadButton.setEnabled(true);
            uploadButton.setText("开始上传 (" + num + ")");
        } else {
            uploadButton.setEnabled(false);
            uploadButton.setText("开始上传");
        }
    }

    private void showBottomBar() {
        if (topMenu != null) {
            topMenu.showWithAnimation();
            // Clears any running hide animation before forcing the bar visible, so the two
            // animations don't fight.
            bottomBar.clearAnimation();
            bottomBar.setVisibility(View.VISIBLE);

            ViewUtils.showBottomBar(bottomBar, new BottomBarShowListener(this));
        }

    }

    private void hideBottomBar() {
        if (topMenu != null) {
            // Unlike showBottomBar, this does not change the bar's visibility itself before
            // starting the hide.
            bottomBar.clearAnimation();
            topMenu.hideWithAnimation();
            ViewUtils.hideBottomBar(bottomBar, new BottomBarHideListener(this));
        }
    }

    protected void onDestroy() {
        // Unregistered before super.onDestroy. Afterward the whole shared picture cache of the
        // image loader is cleared, not only this screen's pictures.
        CoreManager.getInstance().getLocalMediaManager().removeListener(this);
        super.onDestroy();
        ImageLoader.getInstance().clearMemoryCache();
    }

    private void syncUploads() {
        CoreManager.getInstance().getLocalMediaManager().loadPhotoAlbums();
    }

    private void initPopup() {
        View contentView = getLayoutInflater().inflate(
                R.layout.upload_to_album_popup, null);

        albumListView = (ListView) contentView.findViewById(R.id.listView);
        albumListView.setDivider(null);
        albumListView.setAdapter(albumAdapter);
        // The popup list is half the screen height with a transparent selector.
        albumListView.setSelector(new ColorDrawable(0));
        albumListView.setOnItemClickListener(this);
        albumListView.setOnItemLongClickListener(this);
        RelativeLayout.LayoutParams listLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                AppConfig.screenHeight / 2);
        albumListView.setLayoutParams(listLayoutParams);

        popupBackground = (FrameLayout) contentView
                .findViewById(R.id.bg);
        popupBackground.setOnClickListener(new PopupBackgroundClickListener(this));

        albumPopup = new PopupWindow(contentView,
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A non-null background plus focusable lets the PopupWindow close on outside touches and
        // the Back key.
        albumPopup.setBackgroundDrawable(new BitmapDrawable());
        albumPopup.setAnimationStyle(R.style.popu_animation);

        albumPopup.setOnDismissListener(new PopupDismissListener(this));
        albumPopup.setFocusable(true);
    }

    /**
     * Does nothing while headerContainer is null. Otherwise it drops the popup below the header
     * and points the arrow up.
     */
    private void showPopup() {
        if (headerContainer != null) {
            albumPopup.showAsDropDown(headerContainer);
            arrowIcon.setImageResource(R.drawable.icon_arrow_up);
        }
    }

    public void hidePopup() {
        if (albumPopup != null) {
            arrowIcon.setImageResource(R.drawable.icon_arrow_down);
            albumPopup.dismiss();
        }
    }

    public void onItemClick(final AdapterView<?> parent, View view,
                            int position, long id) {
        AlbumInfo toItem = albumAdapter.getAlbum(position);
        albumAdapter.clearSelection();
        albumAdapter.setSelected(toItem.bucketId);
        CoreManager
                .getInstance()
                .getAlbumManager()
                .dispatchAction(268697602,
                        new Object[]{toItem});
        titleText.setText(toItem.bucketName);
        hidePopup();
    }

    /**
     * Does the same as onItemClick and returns true to consume the gesture, so no click follows
     * the long press.
     */
    public boolean onItemLongClick(final AdapterView<?> parent, View view,
                                   int position, long id) {
        AlbumInfo toItem = albumAdapter.getAlbum(position);
        albumAdapter.clearSelection();
        albumAdapter.setSelected(toItem.bucketId);
        CoreManager
                .getInstance()
                .getAlbumManager()
                .dispatchAction(268697602,
                        new Object[]{toItem});
        titleText.setText(toItem.bucketName);
        hidePopup();
        return true;
    }
    /**
     * Throws on an empty list. The only shown caller checks that size is greater than 0 first.
     */
    private AlbumInfo getFirstItem(ArrayList<AlbumInfo> albumList) {
        return albumList.get(0);
    }

    /**
     * Compares name against each item's bucketId and returns the first match. It skips null items
     * and items with an empty bucketId, and returns null for a null or empty list or a null name.
     */
    private AlbumInfo findItemByName(String name, ArrayList<AlbumInfo> albumList) {
        if (albumList == null || albumList.isEmpty() || name == null) {
            return null;
        }

        Iterator<AlbumInfo> iterator = albumList.iterator();
        while (iterator.hasNext()) {
            AlbumInfo i = iterator.next();
            if (i != null && !TextUtils.isEmpty(i.bucketId)
                    && i.bucketId.equals(name)) {
                return i;
            }
        }

        return null;
    }


    /**
     * Measures with UNSPECIFIED specs, so it gives a height even when the bar is GONE or not yet
     * laid out. It returns 0 when the bar is null.
     */
    public int getBottomBarHeight() {
        int bottomBarHeight = 0;
        if (bottomBar != null) {
            int childWidthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            bottomBar.measure(childWidthSpec, childHeightSpec);
            bottomBarHeight = bottomBar.getMeasuredHeight();
        }
        return bottomBarHeight;
    }


    /**
     * Captures into cacheDir/camera_upload/camera_<millis>.jpg, but only when at least 5 * 1024 *
     * 1024 = 5,242,880 bytes are free. It returns that file's URI only when the camera activity
     * started. It returns null when space is short or no camera app handles the intent.
     * onActivityResult reads the cameraUri field, so the returned URI must be stored with
     * setCameraUri.
     */
    public static Uri openCamera(Activity activity, int requestCode) {
        Uri imageUri = null;
        //用于调用手机的摄像功能
        Intent openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);

        CoreManager accountFileManager = CoreManager.getInstance();
        File cacheDir = accountFileManager.getSession().cacheDir;
        File cameraFolder = new File(cacheDir.getPath() + File.separator + CAMERA_FOLDER);
        if (!cameraFolder.exists()) {
            cameraFolder.mkdirs();
        }
        // 如果没有足够空间的话，不允许拍照
        if (AppInfoUtils.getAvailableSpace(cameraFolder.getAbsolutePath()) >= 5 * 1024 * 1024) {
            File fi = new File(cameraFolder.getPath()
                    + File.separator
                    + "camera_"
                    + Calendar.getInstance()
                    .getTimeInMillis()
                    + ".jpg");
            Uri fileUri = Uri.fromFile(fi);
            //存放路径交给uri
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            //开始调用手机的拍照功能，并且拍照的结果设置了返回来
            try {
                activity.startActivityForResult(openCameraIntent, REQUEST_CAMERA);
                imageUri = fileUri;
            } catch (ActivityNotFoundException e) {
                ViewUtils.showToast(activity, "请安装拍照软件");
            }

        } else {
            ViewUtils.showToast(activity, R.string.take_photo_no_space);
        }

        return imageUri;
    }

}
