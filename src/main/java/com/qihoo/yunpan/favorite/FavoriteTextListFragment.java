/*
 * Shows the user's saved text items in a pull-to-refresh list whose footer switches between a
 * loading row, a total count and an empty view, plus a multi-select mode for acting on several
 * items. onCreateView builds and wires the views once, caches the root view and starts the first
 * page load. Later visits reuse the cached view without reloading. actionPerformed either runs a
 * delete or share task on the adapter's selected items or, when nothing is selected, turns on edit
 * mode and calls setMode. setMode rebuilds the top and bottom bars of a shared MultiMenu, and
 * updateTopCount and updateBottomButton push the adapter's selected count into those bars.
 */
package com.qihoo.yunpan.favorite;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.CategoryItem;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.cache.ViewCompat;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.ResultCodes;
import com.qihoo.yunpan.core.manager.util.SimpleAnimationListener;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.fragment.MainFragmentBase;
import com.qihoo.yunpan.phone.fragment.delete.FavoriteDeleteFragment;
import com.qihoo.yunpan.phone.fragment.delete.OperationListener;
import com.qihoo.yunpan.phone.fragment.delete.OperationListenerAdapter;
import com.qihoo.yunpan.phone.fragment.delete.ShareTextTask;
import com.qihoo.yunpan.phone.helper.adapter.FavoriteTextListAdapter;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;
import com.qihoo.yunpan.phone.widget.MultiMenu;
import com.qihoo.yunpan.phone.widget.TextWithDrawable;
import com.qihoo.yunpan.phone.widget.biz.MultiTopMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏文本列表
 */
public class FavoriteTextListFragment extends MainFragmentBase {
    //========== Constants ==========
    public static final String TAG = "FavoriteTextListFragment";
    /**
     * Page size for every postLoadTextNode call. Both the first load in onCreateView and loadFavorites
     * request this many items.
     */
    private final int pageSize = 10;
    /**
     * With pageSize at 10 this evaluates to 1000.
     */
    private final int maxCount = pageSize * 100;
    //========== Variables ==========
    public static final int MODE_NORMAL = 0;
    /**
     * Possible values of currentMode. setMode gives DOWNLOAD, SHARE and DELETE the same bottom bar
     * with different texts, while SELECT gets a bar of separate delete and share buttons.
     */
    public static final int MODE_DOWNLOAD = 1;
    public static final int MODE_SHARE = 2;
    public static final int MODE_DELETE = 3;
    public static final int MODE_SELECT = 4;

    /**
     * Because this starts at MODE_NORMAL, a setMode(MODE_NORMAL) call before any other mode change
     * returns at once and touches neither the adapter nor the menu.
     */
    int currentMode = MODE_NORMAL;
    /**
     * loadFavorites sends this as a string, e.g. "0" while it keeps its initial value, whereas the
     * first load in onCreateView passes null instead.
     */
    long parentId = 0;
    long lastLoadedId = 0;
    boolean isRefreshing = false;
    boolean autoLoad = true;
    CoreManager manager;
    FavoriteTextListAdapter adapter;
    private View footerView;
    private LinearLayout fetchingZone;
    LinearLayout resultZone;
    private TextView fileCountText;
    private View currentFooter = null;
    /**
     * Static, so one monitor object is shared by every instance of this fragment.
     */
    static final Object lock = new Object();
    PullToRefreshListView pullListView;
    ListView listView;
    private View bottomPopView;
    MultiMenu multiMenu;
    FavoriteFileBottomMenu bottomMenu;
    /**
     * One listener instance is shared by the delete, share and download buttons of the select-mode
     * bottom bar.
     */
    private View.OnClickListener menuClickListener = new FavoriteButtonClickListener(this);
    private View emptyView;
    private View progressView;
    FrameLayout emptyContent;
    private FrameLayout rootContainer;
    FavoriteActivity activity;
    private Dialog dialog;
    private NetworkStateListener dataObserver;
    // 缓存View
    private View cachedView;
    DialogInterface.OnClickListener dialogClickListener = new FavoriteDismissListener(this);

    /**
     * Passed to every ShareTextTask started here, whether from actionPerformed or from
     * shareSelected.
     */
    OperationListener<List<CategoryItem>> loadCallback = new FavoriteListCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        manager = CoreManager.getInstance();
        // Registers at most once per instance; onDestroy removes the listener and nulls the field,
        // so a later onCreate on the same instance registers again.
        if (dataObserver == null) {
            dataObserver = new NetworkStateListener(this);
            manager.getNetworkMonitor().addListener(dataObserver);
        }

        // The host must be a FavoriteActivity or this cast throws; initViews later asks it for the
        // current fragment.
        activity = (FavoriteActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 创建一次View后，再次切换到这个界面，重用同一个View，不做初始化。需要再刷新就显示的调用刷新命令
        if (cachedView != null) {
            // 同一个View不能被两次加到同一个container中去，否则就要报错。
            if (cachedView.getParent() != null) {
                ((ViewGroup) cachedView.getParent()).removeView(cachedView);
            }
        } else {
            // Inflated without a parent so the same view can later be detached and returned to
            // whatever container a later onCreateView call receives.
            View view = inflater.inflate(R.layout.favorite_text, null, false);
            initViews(view);
            cachedView = view;
            // The first page is requested only when the view is first built, so returning to this
            // screen shows the cached list without a new request.
            manager.getFavoriteManager().postLoadTextNode(null, pageSize, new FavoriteListLoadCallback(this));
        }

        return cachedView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (dataObserver != null) {
            // Unregisters so the network monitor no longer holds a reference to this destroyed
            // fragment.
            manager.getNetworkMonitor().removeListener(dataObserver);
            dataObserver = null;
        }
    }

    @Override
    public Object actionPerformed(int what, Object... params) {
        // Starts as NOT_HANDLED so that codes this fragment does not handle are reported back to
        // the caller unchanged.
        Object result = ResultCodes.NOT_HANDLED;
        switch (what) {
            // 返回键：退出选择模式
            case 65929217:
                // Returns TRUE only when a non-normal mode was actually left; in normal mode
                // NOT_HANDLED lets the back key be processed elsewhere.
                result = exitSelectMode() ? Boolean.TRUE : ResultCodes.NOT_HANDLED;
                break;

            // 删除事件.
            case 406323211:
                ArrayList<CategoryItem> delFiles = adapter.getSelectedItems();
                // 如果已选择文件，进行删除操作
                if (delFiles.size() > 0) {
                    // FavoriteDeleteFragment takes a list of FileNode, so each selected
                    // CategoryItem is copied into a list of that type.
                    ArrayList<FileNode> fileList = new ArrayList<>();
                    for (CategoryItem fileInfo : delFiles) {
                        fileList.add(fileInfo);
                    }
                    new FavoriteDeleteFragment(getActivity(), fileList, manager, createTaskCallback(MODE_DELETE)).start();
                } else {
                    // 转换到多选模式
                    adapter.setEditMode(true);
                    // With nothing selected, the first press only enters delete mode; a later
                    // press with items selected runs the delete task.
                    setMode(MODE_DELETE);
                }
                // Autoboxes to Boolean.TRUE, the same value the back-key case returns.
                result = true;
                break;

            case 406323212:
                // 分享事件.
                ArrayList<CategoryItem> shares = adapter.getSelectedItems();
                if (shares.size() > 0) {
                    new ShareTextTask(getActivity(), shares, manager, loadCallback).start();
                } else {
                    adapter.setEditMode(true);
                    setMode(MODE_SHARE);
                }
                result = true;
                break;

            case 406323215:// 取消菜单
                // The result is left as NOT_HANDLED here even though the mode has changed.
                setMode(MODE_NORMAL);
                break;

            case 406323216:// 全选。
                // Acts as a toggle: if every item is selected it clears the selection, otherwise
                // it selects all. With 3 of 5 selected, selectAll runs, count1 becomes 5 and
                // canCancel is true.
                boolean selectAll = adapter.isAllSelected();
                if (selectAll) {
                    adapter.clearSelection();
                } else {
                    adapter.selectAll();
                }
                adapter.notifyDataSetChanged();

                // 修改全选按钮文本
                int count1 = adapter.getSelectedCount();
                // The top-bar text always uses MODE_SELECT wording here, while the bottom button
                // uses the actual currentMode.
                updateTopCount(count1, !selectAll, MODE_SELECT);
                updateBottomButton(count1, currentMode);
                result = true;
                break;

            default:
                result = ResultCodes.NOT_HANDLED;
                break;
        }
        return result;
    }

    /**
     * 切换到其他Tab页时回到普通模式
     */
    @Override
    public boolean onTabLeave() {
        // Any selection state is dropped on leaving the tab; returning false leaves the tab switch
        // itself to the caller.
        setMode(MODE_NORMAL);
        return false;
    }

    /**
     * 退出选择模式
     */
    public boolean exitSelectMode() {
        // Any mode other than MODE_NORMAL counts as a selection mode to leave.
        if (currentMode != MODE_NORMAL) {
            setMode(MODE_NORMAL);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    //========== Private Methods ==========
    // 读取收藏列表服务.
    public void loadFavorites() {
        // Shows the fetching row inside the list footer before the request for the current
        // parentId is posted.
        setLoadingVisible(true);
        // 当前目录的列表
        manager.getFavoriteManager().postLoadTextNode(String.valueOf(parentId), pageSize, new FavoriteRefreshCallback(this));
    }

    private void initViews(View view) {
        rootContainer = (FrameLayout) view.findViewById(R.id.root_container);
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.album_footer_progress, null);
        emptyContent = (FrameLayout) view.findViewById(R.id.empty_content);
        pullListView = (PullToRefreshListView) view.findViewById(R.id.list);
        pullListView.setOnRefreshListener(new FavoriteRefreshListener(this));
        listView = pullListView.getRefreshableView();
        ViewCompat.fixListSelector(listView);
        adapter = new FavoriteTextListAdapter(getActivity(), new FavoriteSelectClickListener(this));
        // 添加footer
        listView.addFooterView(footerView, null, false);
        currentFooter = footerView;
        fetchingZone = (LinearLayout) footerView.findViewById(R.id.fetching_zone);
        resultZone = (LinearLayout) footerView.findViewById(R.id.result_zone);
        fileCountText = (TextView) footerView.findViewById(R.id.file_count_textview);
        // The footerView fields above are looked up once here and are reused each time
        // showResultFooter re-adds this footer.
        ViewCompat.setAdapterCompat(listView, adapter);
        listView.setOnItemClickListener(new FavoriteItemClickListener(this));
        listView.setOnItemLongClickListener(new FavoriteItemLongClickListener(this));
        listView.setOnScrollListener(scrollListener);

        bottomMenu = (FavoriteFileBottomMenu) view.findViewById(R.id.favorite_text_bottom_menu);
        // Actions from the bottom menu are reported to this fragment's actionPerformed.
        bottomMenu.setActionListener(this);
        // The open button is hidden in the list; only the text viewer gives it a role.
        bottomMenu.findViewById(R.id.btnOpen).setVisibility(View.GONE);
        multiMenu = new MultiMenu(getActivity());
        // The MultiMenu is attached to the activity's layout rather than to this fragment's view,
        // so it can overlay the whole screen. It is added only once because initViews runs only
        // when the view is first built.
        RelativeLayout relativeLayout = (RelativeLayout) getActivity().findViewById(R.id.favorite_layout);
        relativeLayout.addView(multiMenu);
        multiMenu.setVisibility(View.GONE);

        progressView = LayoutInflater.from(getActivity()).inflate(R.layout.progress_bar, null);
        // The loading spinner is shown only when this fragment is the activity's current page.
        if (activity.getCurrentFragment() instanceof FavoriteTextListFragment) {
            showProgress();
        }
    }

    void setLoadingVisible(boolean show) {
        // Only the fetching row of the footer is toggled; the result row is left as it is.
        ViewUtils.setVisibilities((show ? View.VISIBLE : View.GONE), fetchingZone);
    }

    /**
     * 将当前模式切换为目标模式。
     *
     * @param mode MODE_DOWNLOAD, MODE_SHARE, MODE_DELETE
     */
    void setMode(int mode) {
        // Repeated requests for the active mode return early, so the bars are not rebuilt and the
        // selection is kept.
        if (currentMode == mode) {
            return;
        }
        currentMode = mode;
        switch (mode) {
            case MODE_NORMAL: {
                // Returning to normal drops every selection, redraws the rows and hides the menu
                // with an animation listener.
                adapter.clearSelection();
                adapter.notifyDataSetChanged();
                multiMenu.hide(createNormalMenuCallback());
            }
            break;
            case MODE_DOWNLOAD:
            case MODE_SHARE:
            case MODE_DELETE: {
                // 设置顶部菜单
                setupTopMenu(mode);
                // Each entry into these modes inflates a fresh bottom bar, and createBottomPop
                // replaces bottomPopView with it.
                multiMenu.setBottomBar(createBottomPop(mode));
                multiMenu.show(null);
            }
            break;
            case MODE_SELECT: {
                setupTopMenu(mode);
                multiMenu.setBottomBar(createSelectModeBottom());
                multiMenu.show(null);
            }
            break;
        }
    }

    // 创建bottomPop
    private View createBottomPop(final int mode) {
        bottomPopView = View.inflate(getActivity(), R.layout.album_bottom_pop, null);
        // Starting at a count of 0 leaves the button disabled and showing its bare label until
        // items are selected.
        updateBottomButton(0, mode);

        TextView textView = (TextView) bottomPopView.findViewById(R.id.select_to);
        textView.setText(getBottomHintRes(mode));
        View validate = bottomPopView.findViewById(R.id.btn_album_bottom);
        validate.setOnClickListener(createBottomClickListener(mode));
        // 传递拍模式用于更新validate显示数字
        validate.setTag(mode);

        return bottomPopView;
    }

    private int getBottomHintRes(int mode) {
        int resId;
        if (mode == MODE_DELETE) {
            resId = R.string.favorite_del_nums_no;
        } else if (mode == MODE_SHARE) {
            resId = R.string.favorite_share_nums_no;
        } else {
            resId = R.string.favorite_download_nums_no;
        }
        return resId;
    }

    final void refreshLater() {
        // Delays ResetRefreshTask by 500 ms by posting it to the list view's message queue.
        pullListView.postDelayed(new ResetRefreshTask(this), 500);
    }

    private View.OnClickListener createBottomClickListener(final int mode) {
        return new FavoriteActionClickListener(this);
    }

    // 传递拍模式用于更新validate显示数字
    void updateBottomButton(int count, int mode) {
        // Returns without doing anything until createBottomPop has inflated a bar.
        if (bottomPopView == null) {
            return;
        }
        Button btn = (Button) bottomPopView.findViewById(R.id.btn_album_bottom);
        // For example, count 3 in MODE_SHARE enables the button and sets its text to "分享文本 (3)".
        // Other modes only change the enabled state and leave the text as it is.
        if (count == 0) {
            btn.setEnabled(false);
        } else {
            btn.setEnabled(true);
        }

        String btnText;
        switch (mode) {
            case MODE_DOWNLOAD:
                btnText = count == 0 ? "存到手机" : "存到手机 (" + count + ")";
                btn.setText(btnText);
                break;
            case MODE_SHARE:
                btnText = count == 0 ? "分享文本" : "分享文本 (" + count + ")";
                btn.setText(btnText);
                break;
            case MODE_DELETE:
                btnText = count == 0 ? "删除文本" : "删除文本 (" + count + ")";
                btn.setText(btnText);
                break;
            default:
                break;
        }
    }

    private SimpleAnimationListener createNormalMenuCallback() {
        return new FavoriteAnimationListener(this);
    }

    private void setupTopMenu(int mode) {
        // A new top bar is built for each mode change, so its count starts at 0 and the button
        // starts as select-all.
        MultiTopMenu topMenu = new MultiTopMenu(getActivity(), this);
        multiMenu.setTopBar(topMenu);
        topMenu.setRightButtonVisible(true);
        updateTopCount(0, false, mode);
    }

    /**
     * 更改count后要求更新可选和全选取消键
     */
    void updateTopCount(int count, boolean canCancel, int mode) {
        View topMenu = multiMenu.getTopBar();
        if (topMenu instanceof MultiTopMenu) {
            MultiTopMenu multiMenu = (MultiTopMenu) topMenu;
            String str = null;
            switch (mode) {
                case MODE_DELETE:
                    // For example, a count of 2 here gives "已选择 2 项"; a count of 0 gives the
                    // prompt instead.
                    str = count == 0 ? "请选择要删除的内容" : "已选择 " + count + " 项";
                    break;
                case MODE_SHARE:
                    str = count == 0 ? "请选择要分享的内容" : "已选择 " + count + " 项";
                    break;
                case MODE_DOWNLOAD:
                    str = count == 0 ? "请选择要下载的内容" : "已选择 " + count + " 项";
                    break;
                // 选择模式
                case MODE_SELECT:
                    str = count == 0 ? "请选择内容" : "已选择 " + count + " 项";
                    break;
                default:
                    break;
            }
            if (str != null) {
                multiMenu.setCountText(str);
            }
            // canCancel picks the deselect-all label after everything has been selected, otherwise
            // the select-all label.
            multiMenu.setButtonText(canCancel ? R.string.all_no_select : R.string.all_select);
        }
    }

    private View createSelectModeBottom() {
        View bottomBar = LayoutInflater.from(getActivity()).inflate(R.layout.album_selectmode_bottom_menu, null);
        View btnDown = bottomBar.findViewById(R.id.btnDownload);
        View btnShare = bottomBar.findViewById(R.id.btnShare);
        View btnDelete = bottomBar.findViewById(R.id.btnDelete);
        ViewGroup root = (ViewGroup) bottomBar.findViewById(R.id.item_root);
        // 改变显示顺序为删除->分享->下载（下载按钮隐藏）
        root.removeView(btnDelete);
        root.removeView(btnShare);
        root.removeView(btnDown);
        root.addView(btnDelete);
        root.addView(btnShare);
        root.addView(btnDown);
        TextWithDrawable textWithDrawable = (TextWithDrawable) btnDown;
        textWithDrawable.setText(R.string.download);

        // 设置按钮监听
        btnDown.setOnClickListener(menuClickListener);
        btnShare.setOnClickListener(menuClickListener);
        btnDelete.setOnClickListener(menuClickListener);

        btnDown.setVisibility(View.GONE);

        return bottomBar;
    }

    //========== Common Operation ==========
    final void shareSelected() {
        ArrayList<CategoryItem> items = this.adapter.getSelectedItems();
        // A null or empty selection shares nothing.
        if (items == null || items.isEmpty()) {
            return;
        }

        // Only one text can be shared at a time, so a selection of two or more only shows a toast.
        if (items.size() > 1) {
            ViewUtils.showToast(getActivity(), getString(R.string.only_share_singel));
        } else {
            // The tip dialog is shown until the session cache records it as shown; its button
            // listener receives the selected items.
            boolean isSetShareTipsFlags = manager.getSession().dataCache.isFavorTipsShown();
            if (!isSetShareTipsFlags) {
                createShareTipDialog(getActivity(), items).show();
            } else {
                new ShareTextTask(getActivity(), items, manager, loadCallback).start();
            }
        }
    }

    private Dialog createShareTipDialog(Context context, final ArrayList<CategoryItem> items) {
        return DialogHelper.showSingleVerticalDialog(context, getString(R.string.share_text_tips),
                getString(R.string.share_text_tips_content), getString(R.string.i_know),
                new FavoriteDeleteConfirmListener(this, items),
                true, null, 0);
    }

    final void deleteSelected() {
        // Copies the selection into a FileNode list, the type FavoriteDeleteFragment takes, and
        // starts the same delete flow as actionPerformed.
        ArrayList<CategoryItem> fileList = adapter.getSelectedItems();
        ArrayList<FileNode> files = new ArrayList<>();
        for (CategoryItem file : fileList) {
            files.add(file);
        }
        new FavoriteDeleteFragment(getActivity(), files, manager, createTaskCallback(MODE_DELETE)).start();
    }

    // 删除事件
    private OperationListenerAdapter<List<FileNode>> createTaskCallback(int mode) {
        // The mode is handed to the callback object together with this fragment.
        return new FavoriteLoadCallback(this, mode);
    }

    // 显示progress
    private void showProgress() {
        // Removing the spinner first keeps addView from throwing because progressView already has
        // a parent.
        hideProgress();

        if (progressView != null) {
            // The progress layout must give this view an AnimationDrawable background or the cast
            // fails.
            AnimationDrawable animDrawable = (AnimationDrawable) progressView.findViewById(R.id.progressBarLoading).getBackground();
            animDrawable.start();
            rootContainer.addView(progressView);
        }
    }

    final void hideProgress() {
        if (progressView != null && progressView.getParent() != null) {
            rootContainer.removeView(progressView);
        }
    }

    final void showResultFooter() {
        // Whichever footer is current, loading or empty, is removed before the loading footer is
        // added back with its count row shown.
        if (currentFooter != null) {
            listView.removeFooterView(currentFooter);
        }

        listView.addFooterView(footerView, null, false);
        currentFooter = footerView;
        resultZone.setVisibility(View.VISIBLE);
        fileCountText.setVisibility(View.VISIBLE);
    }

    private View getEmptyView() {
        if (emptyView == null) {
            emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.favorite_empty_view, null);
            ImageView img = (ImageView) emptyView.findViewById(R.id.no_file_upload_img);
            img.setBackgroundResource(R.drawable.favorite_non_text);
        }
        return emptyView;
    }

    private void removeFromParent(View view, ViewGroup container) {
        if (view != null && view.getParent() != null) {
            container.removeView(view);
        }
    }

    final void showEmptyFooter() {
        if (currentFooter != null) {
            listView.removeFooterView(currentFooter);
        }
        // The empty view replaces the current footer. Its minimum height is set to the list height
        // minus 5 px so it fills the visible area; a list that has not been laid out yet reports a
        // height of 0.
        listView.addFooterView(getEmptyView(), null, false);
        emptyView.setBackgroundColor(Color.WHITE);
        emptyView.setMinimumHeight(listView.getHeight() - 5);
        currentFooter = emptyView;
    }

    final void updateTotalText() {
        // Counts only the adapter's items, so the footer rows are not included in the total.
        int totalCount = adapter.getCount();
        fileCountText.setText(getString(R.string.favo_total_text, totalCount));
    }

    protected void showConfirmDialog(boolean show, int resId, DialogInterface.OnClickListener listener) {
        if (show) {
            // The dialog is kept in a field so that a later call with show false can dismiss it.
            dialog = DialogHelper.showCancelableProgressDialog(getActivity(), resId, listener);
            dialog.show();
        } else {
            if (dialog != null) {
                ViewUtils.dismissDialog(dialog);
            }
            dialog = null;
        }
    }

    /**
     * Set when the fragment object is built, so it already exists when initViews attaches it to
     * the list.
     */
    AbsListView.OnScrollListener scrollListener = new FavoriteScrollListener(this);

}
