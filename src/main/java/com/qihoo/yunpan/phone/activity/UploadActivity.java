/*
 * Upload picker screen with a ViewPager of fragment pages keyed by TAB_PHOTO_VIDEO, TAB_ALL_PHOTO
 * and TAB_FILE. When local media is empty the first page is dropped, and tabToIndex and indexToTab
 * shift every position to match. Tab clicks, page swipes and the restored tab all go through those
 * two methods. Fragments and the top menu report selection changes through actionPerformed, which
 * drives the count text, the bottom bar and the upload button label. A directory picked in
 * SelectCloudDirActivity comes back through onActivityResult and is handed to the current fragment
 * on upload. The current tab is saved in onPause and restored in onCreate.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.SmoothViewPager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.SettingsStore;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.api.FileInNodeQueryQueue;
import com.qihoo.yunpan.phone.fragment.UploadAllPhotoFragment;
import com.qihoo.yunpan.phone.fragment.UploadFileFragment;
import com.qihoo.yunpan.phone.fragment.UploadFragmentBase;
import com.qihoo.yunpan.phone.fragment.UploadPhotoFragment;
import com.qihoo.yunpan.phone.widget.biz.MultiTopMenu;

import java.util.ArrayList;

/**
 * 主要有三个tab 一个是 图片和视频 一个是图片 一个是文件
 */
public class UploadActivity extends ActivityBase implements ViewPager.OnPageChangeListener,
        View.OnClickListener,
        ActionListener
{
    public static final String TAG = UploadActivity.class.getSimpleName();

    private static final int MODE_MULTI = 0;
    private static final int MODE_SINGLE = 1;
    /**
     * Intent extra telling SelectCloudDirActivity whether the file tab was current when it was
     * opened.
     */
    public static final String EXTRA_FROM_FILE = "isFromFile";
    /**
     * start() sets this action, and onCreate checks it before moving a saved TAB_PHOTO_VIDEO to
     * TAB_ALL_PHOTO.
     */
    public static final String ACTION_START = "com.qihoo.yunpan.phone.activity.UploadActivity.ACTION_START";

    /**
     * Tab keys, also stored under KEY_CUR_TAB; a saved value that matches none of them maps to
     * index 0 in tabToIndex.
     */
    private static final String TAB_PHOTO_VIDEO = "index_photo_vedio";
    private static final String TAB_ALL_PHOTO = "index_all_photo";
    private static final String TAB_FILE = "index_file";

    private static final String KEY_CUR_TAB = "cur_tab";

    private TextView tab1, tab2, tab3;
    private MultiTopMenu topMenu;
    SmoothViewPager viewPager;
    private UploadPagerAdapter pagerAdapter;
    private String initialFileName;
    private SettingsStore prefs;
    /**
     * True when local media is empty. The UploadPhotoFragment page is then not created, tab1 is
     * hidden, and each remaining tab's index is one lower.
     */
    private boolean photoOnly;
    /**
     * Kept as a tab key, not an index; it is turned into a pager index with tabToIndex each time a
     * fragment is looked up.
     */
    private String currentTab = TAB_PHOTO_VIDEO;
    private TextView uploadButton;

    private TextView titleText;

    View bottomBar;
    /**
     * Target passed to the fragment on upload. It starts as initialFileName, is replaced by the
     * directory from SelectCloudDirActivity, and is reset on each tab change.
     */
    private String selectedPath;
    /**
     * MODE_SINGLE or MODE_MULTI. MODE_MULTI makes updatePathLabel show the photo album label, and
     * it is passed to the fragment's uploadSelected as true.
     */
    private int mode;
    private TextView pathLabel;
    /**
     * Cloud node sent to the directory picker and replaced by the one it returns.
     */
    private FileNode node;
    private View uploadPathContainer;

    /**
     * Builds the intent that onCreate reads: the node and fileName extras plus ACTION_START.
     */
    public static void start(Context context, String fileName, FileNode node) {
        Intent i = new Intent(context, UploadActivity.class);
        i.setAction(ACTION_START);

        Bundle bundle = new Bundle();
        bundle.putSerializable("node", node);
        bundle.putString("fileName", fileName);
        i.putExtras(bundle);

        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.upload);

        // Extras can be absent when the activity is launched without start(); node then stays
        // null.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            node = (FileNode) b.getSerializable("node");
        }

        topMenu = (MultiTopMenu) findViewById(R.id.topMenu);
        topMenu.setActionListener(UploadActivity.this);

        findViewById(R.id.left_btn).setOnClickListener(this);

        // Initial upload path; getStringExtra returns null if fileName was not set.
        initialFileName = getIntent().getStringExtra("fileName");
        prefs = CoreManager.getInstance().getSession().dataCache;

        bottomBar = findViewById(R.id.bottom_bar);
        titleText = (TextView) findViewById(R.id.title_bar_tv);
        uploadButton = (TextView) findViewById(R.id.upload);
        uploadButton.setOnClickListener(this);
        uploadPathContainer = findViewById(R.id.upload_path_container);
        uploadPathContainer.setOnClickListener(this);
        pathLabel = (TextView) findViewById(R.id.upload_path);

        tab1 = (TextView) findViewById(R.id.tab1);
        tab1.setOnClickListener(this);

        tab2 = (TextView) findViewById(R.id.tab2);
        tab2.setOnClickListener(this);

        tab3 = (TextView) findViewById(R.id.tab3);
        tab3.setOnClickListener(this);

        FragmentManager fragmentManager = getSupportFragmentManager();

        viewPager = (SmoothViewPager) findViewById(R.id.viewPager);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);

        pagerAdapter = new UploadPagerAdapter(this, fragmentManager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        // Must be set before the fragments are built and before tabToIndex is first used, because
        // both depend on it.
        photoOnly = CoreManager.getInstance().getLocalMediaManager().isLocalMediaEmpty();

        tab1.setVisibility(photoOnly ? View.GONE : View.VISIBLE);

        ArrayList<Fragment> fragments = new ArrayList<Fragment>();

        // Page order is the photo fragment (if present), then all photos, then files; indexToTab,
        // tabToIndex and selectTab hard-code this order.
        if (!photoOnly) {
            //设置fragment
            fragments.add(new UploadPhotoFragment(this));
        }

        UploadAllPhotoFragment albumFragment = new UploadAllPhotoFragment(this);
        UploadFileFragment fileFragment = new UploadFileFragment(this);

        fragments.add(albumFragment);
        fragments.add(fileFragment);

        pagerAdapter.setFragments(fragments);

        // Restores the tab saved in onPause, defaulting to TAB_PHOTO_VIDEO.
        currentTab = prefs.getString(KEY_CUR_TAB, TAB_PHOTO_VIDEO);
        // With photoOnly, TAB_PHOTO_VIDEO has no page. Switching to TAB_ALL_PHOTO keeps currentTab
        // equal to indexToTab(0), so onPageSelected and EXTRA_FROM_FILE compare against the right
        // key.
        if (ACTION_START.equals(getIntent().getAction())
                && TAB_PHOTO_VIDEO.equals(currentTab)
                && photoOnly) {
            currentTab = TAB_ALL_PHOTO;
        }
        resetUploadPath(currentTab);

        // selectTab is also called directly so the tab highlight and title are set even if no page
        // change is reported. The button then starts with no count.
        viewPager.setCurrentItem(tabToIndex(currentTab));

        // 选中tab
        selectTab(tabToIndex(currentTab));
        // 设置底部
        updateUploadButton(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the current tab key so the next onCreate reopens it.
        prefs.saveString(KEY_CUR_TAB, currentTab);
    }

    /**
     * Calls showBottomBar for a positive count and hideBottomBar for zero, but only when the bar's
     * visibility does not already match, so the animation is not restarted needlessly. A negative
     * count always calls hideBottomBar.
     */
    private void updateBottomBar(int n) {
        if ((n > 0 && (bottomBar.getVisibility() == View.VISIBLE))
                || (n == 0 && (bottomBar.getVisibility() == View.GONE))) {

        } else {
            if (n > 0) {
                showBottomBar();
            } else {
                hideBottomBar();
            }
        }

    }

    /**
     * The count text uses the numbered string for n > 0 and the no-selection string otherwise. The
     * button text depends only on whether action equals 406323216.
     */
    private void updateTopMenu(int n, int action) {
        if (topMenu != null) {
            if (n > 0) {
                topMenu.setCountText(getString(R.string.cloud_file_browser_nums, n));
            } else {
                topMenu.setCountText(getString(R.string.cloud_file_browser_nums_no));
            }
            if (action == 406323216) {
                topMenu.setButtonText(R.string.all_no_select);
            } else {
                topMenu.setButtonText(R.string.all_select);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tab clicks only move the pager; onPageSelected does the switching work.
            case R.id.tab1:
                viewPager.setCurrentItem(tabToIndex(TAB_PHOTO_VIDEO));
                break;
            case R.id.tab2:
                viewPager.setCurrentItem(tabToIndex(TAB_ALL_PHOTO));
                break;
            case R.id.tab3:
                viewPager.setCurrentItem(tabToIndex(TAB_FILE));
                break;
            case R.id.left_btn:
                finish();
                break;
            case R.id.upload_path_container:
                // 上传目录选择
                Intent i = new Intent(UploadActivity.this, SelectCloudDirActivity.class);
                // EXTRA_FROM_FILE is true only when the file tab is current. The result comes back
                // to onActivityResult under request code 604.
                i.setAction("com.qihoo.yunpan.phone.activity.ACTION_UPLOAD");
                i.putExtra("node", node);
                i.putExtra(EXTRA_FROM_FILE, TAB_FILE.equals(currentTab));
                startActivityForResult(i, 604);
                activityTransferNoAnimation(this);
                break;
            case R.id.upload:
                uploadSelected();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful 604 result is used, and RESULT_OK must come with an intent that
        // carries fileName and node. The label is set directly, so the mode and icon set by
        // updatePathLabel stay as they were.
        if (requestCode == 604 && resultCode == RESULT_OK) {
            selectedPath = data.getStringExtra("fileName");
            node = (FileNode)data.getSerializableExtra("node");
            pathLabel.setText(ViewUtils.getDisplayPath(this, selectedPath));
        }
    }

    /**
     * Runs on start and on every tab change. It discards any directory picked earlier and restores
     * initialFileName as the target in MODE_SINGLE.
     */
    private void resetUploadPath(String tab) {
        // 当前页变化时，重置上传路径
        mode = MODE_SINGLE;
        selectedPath = initialFileName;
        updatePathLabel(mode, selectedPath, initialFileName);
    }

    /**
     * MODE_MULTI shows the album icon with the my_photos string. MODE_SINGLE shows the cloud dir
     * icon with initialFileName. Any other mode shows the cloud dir icon with path.
     */
    private void updatePathLabel(int mode, String path, String initialFileName) {
        Drawable drawable;
        if (mode == MODE_MULTI) {
            drawable = getResources().getDrawable(R.drawable.photo_album_icon);
            pathLabel.setText(R.string.my_photos);
        } else if (mode == MODE_SINGLE) {
            drawable = getResources().getDrawable(R.drawable.cloud_dir_icon);
            pathLabel.setText(ViewUtils.getDisplayPath(this, initialFileName));
        } else {
            drawable = getResources().getDrawable(R.drawable.cloud_dir_icon);
            pathLabel.setText(ViewUtils.getDisplayPath(this, path));
        }
        // setCompoundDrawables draws nothing without bounds, so the drawable's minimum size is
        // applied first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        pathLabel.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void onPageScrollStateChanged(int s) {

    }

    @Override
    public void onPageScrolled(int i, float f, int i1) {

    }

    /**
     * Inverse of tabToIndex for both layouts. For example, with photoOnly index 1 is TAB_FILE;
     * without it, 1 is TAB_ALL_PHOTO and 2 is TAB_FILE. Any other index maps to the first tab.
     */
    private String indexToTab(int i) {
        if (photoOnly) {
            switch (i) {
                case 1:
                    return TAB_FILE;
                default:
                    return TAB_ALL_PHOTO;
            }
        } else {
            switch (i) {
                case 1:
                    return TAB_ALL_PHOTO;
                case 2:
                    return TAB_FILE;
                default:
                    return TAB_PHOTO_VIDEO;
            }
        }
    }

    /**
     * Null or unknown keys map to 0. With photoOnly, TAB_PHOTO_VIDEO and TAB_ALL_PHOTO both map to
     * 0.
     */
    private int tabToIndex(String tab) {
        if (photoOnly) {
            return TAB_FILE.equals(tab) ? 1 : 0;
        } else {
            if (TAB_ALL_PHOTO.equals(tab)) {
                return 1;
            } else if (TAB_FILE.equals(tab)) {
                return 2;
            } else {
                return 0;
            }
        }
    }

    @Override
    public void onPageSelected(int i) {
        // A selection that maps to the current tab is ignored, so the path is not reset again.
        if (!indexToTab(i).equals(currentTab)) {
            resetUploadPath(indexToTab(i));

            selectTab(i);

            // lastTab is read before currentTab changes, so the fragment being left can still be
            // found and told to resumeLoading.
            String lastTab = currentTab;
            currentTab = indexToTab(i);

            UploadFragmentBase fragment = (UploadFragmentBase) pagerAdapter.getItem(tabToIndex(lastTab));
            fragment.resumeLoading();

            // If the top menu is showing, leaving the tab hides it together with the bottom bar.
            if (topMenu.getVisibility() == View.VISIBLE) {
                hideBottomBar();
            }
        }
    }

    /**
     * The cast holds in both layouts: the page at TAB_ALL_PHOTO's index is always the
     * UploadAllPhotoFragment built in onCreate.
     */
    private void refreshAllPhotos() {
        UploadAllPhotoFragment fragment = (UploadAllPhotoFragment) pagerAdapter.getItem(tabToIndex(TAB_ALL_PHOTO));
        if (fragment != null) {
            fragment.clearSelectedAlbum();
        }
    }

    /**
     * With photoOnly, tab1 is hidden, so tab2 and tab3 stand for pages 0 and 1.
     */
    private void selectTab(int i) {
        if (photoOnly) {
            tab2.setSelected(i == 0);
            tab3.setSelected(i == 1);
        } else {
            tab1.setSelected(i == 0);
            tab2.setSelected(i == 1);
            tab3.setSelected(i == 2);
        }


        // Any page other than all photos clears that fragment's album selection. The title asks
        // for files on the file page and for pictures on the other pages.
        if (!TAB_ALL_PHOTO.equals(indexToTab(i))) {
            refreshAllPhotos();
        }
        if (TAB_FILE.equals(indexToTab(i))) {
            titleText.setText(R.string.choose_upload_file);
        } else {
            titleText.setText(R.string.choose_upload_pic);
        }
    }

    /**
     * Registered on the top menu in onCreate; the fragments are also given this activity when they
     * are built.
     */
    @Override
    public Object actionPerformed(int actionId, Object... args) {
        switch (actionId) {
            case 65929221:
                // args[0] is the selected count and args[1] an action id. For 406323217 the bottom
                // bar is left as it is, while the menu and button still update.
                int totalCount = (Integer) args[0];
                int action = (Integer) args[1];
                if (action != 406323217) {
                    updateBottomBar(totalCount);
                }
                updateTopMenu(totalCount, action);
                updateUploadButton(totalCount);
                break;
            case 406323215:
                // Tells the current page's fragment to resumeLoading, then hides the bottom bar
                // through a zero count.
                UploadFragmentBase fragment = (UploadFragmentBase) pagerAdapter.getItem(tabToIndex(currentTab));
                fragment.resumeLoading();
                updateBottomBar(0);
                break;
            case 406323216:
                UploadFragmentBase cfb = (UploadFragmentBase) pagerAdapter.getItem(tabToIndex(currentTab));
                // When all of the current fragment's items are checked it calls selectAll;
                // otherwise it calls suspendLoading.
                if (cfb.getCheckedCount() == cfb.getItemCount()) {
                    ((UploadFragmentBase) pagerAdapter.getItem(tabToIndex(currentTab))).selectAll();
                } else {
                    ((UploadFragmentBase) pagerAdapter.getItem(tabToIndex(currentTab))).suspendLoading();
                }
                break;
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // The current fragment handles back first. If it declines, a visible top menu is hidden;
        // only when the menu is already hidden does the activity finish.
        final UploadFragmentBase currentFragment = (UploadFragmentBase) pagerAdapter.getItem(tabToIndex(currentTab));
        if (!currentFragment.handleBack()) {
            if (topMenu.getVisibility() == View.VISIBLE) {
                hideBottomBar();
            } else {
                finish();
            }
        }
    }

    /**
     * Keeps the page fragments in a plain list, and getItem returns those same instances, which
     * the activity casts to UploadFragmentBase or UploadAllPhotoFragment.
     */
    public class UploadPagerAdapter extends FragmentPagerAdapter {
        final UploadActivity context;
        FragmentManager fragmentManager;
        ArrayList<Fragment> fragments;

        public UploadPagerAdapter(UploadActivity context, FragmentManager fm) {
            super(fm);
            this.context = context;
            fragmentManager = fm;
            fragments = new ArrayList<Fragment>();
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            // An out-of-range index throws IndexOutOfBoundsException, so callers index through
            // tabToIndex.
            return this.fragments.get(i);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        /**
         * Replaces the whole list and notifies the pager so it re-reads getCount.
         */
        public void setFragments(ArrayList<Fragment> fragments) {
            this.fragments = fragments;
            notifyDataSetChanged();
        }
    }

    // 上传所选文件/文件夹
    private void uploadSelected() {
        // With nothing checked it shows a toast instead of calling the fragment; otherwise the
        // fragment gets selectedPath and whether mode is MODE_MULTI.
        UploadFragmentBase currentFragment = (UploadFragmentBase) pagerAdapter.getItem(tabToIndex(currentTab));
        if (currentFragment.getCheckedCount() == 0) {
            ViewUtils.showToast(this, "还没有选择任何文件");
        } else {
            currentFragment.uploadSelected(selectedPath, mode == MODE_MULTI);
        }
    }

    /**
     * For example, size 3 appends " (3)" to the label; zero or less shows the bare label.
     */
    private void updateUploadButton(int size) {
        if (size > 0) {
            uploadButton.setText("开始上传 (" + size + ")");
        } else {
            uploadButton.setText("开始上传");
        }
    }

    // 显示底部栏
    private void showBottomBar() {
        // Does nothing without a topMenu. Any running animation is cleared and the bar is made
        // visible before the show animation starts on it.
        if (topMenu != null) {
            topMenu.showWithAnimation();
            bottomBar.clearAnimation();
            bottomBar.setVisibility(View.VISIBLE);
            ViewUtils.showBottomBar(bottomBar, new ShowBarAnimationListener(this));
        }
    }

    // 隐藏底部栏
    private void hideBottomBar() {
        // Never sets GONE itself, so updateBottomBar's GONE check relies on what
        // ViewUtils.hideBottomBar and HideBarAnimationListener do once the animation runs.
        if (topMenu != null) {
            bottomBar.clearAnimation();
            topMenu.hideWithAnimation();
            ViewUtils.hideBottomBar(bottomBar, new HideBarAnimationListener(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the FileInNodeQueryQueue singleton's cache when this screen is destroyed.
        FileInNodeQueryQueue.getInstance().clearCache();
    }
}
