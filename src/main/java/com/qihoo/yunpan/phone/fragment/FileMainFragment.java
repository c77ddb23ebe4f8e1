/*
 * Container for the file tab that shows one child fragment at a time in root_container: the file
 * list by default, or a cloud album view. Menu, action mode, back, tab-leave, activity results and
 * most core actions are forwarded to whichever child is in currentFragment. One group of action
 * codes is handled here instead: each stores a view mode in the session settings, swaps the child
 * and rebuilds the options menu. The root view is inflated once and reused whenever the view is
 * recreated.
 */
package com.qihoo.yunpan.phone.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.manager.ActionResult;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpan.phone.misc.CustomActionProviderImpl;
import com.qihoo.yunpan.phone.widget.MainView;

/**
 * 提供文件浏览の功能
 *
 */
public class FileMainFragment extends MainActionFragmentBase {
    public static final int TAB_FILES = 0;
    public static final int TAB_RECENT = 1;
    public static final int TAB_SHARED = 2;
    public static final int TAB_STARRED = 3;
    public static final int TAB_TRASH = 4;
    public static final int TAB_SEARCH = 6;
    public static final int TAB_SAFEBOX = 7;

    /**
     * Created together with this fragment, so bindMainView works before any view exists; the album
     * fragment is made only on the first switch to it.
     */
    private FileListFragment fileListFragment = new FileListFragment();
    private CloudAlbumFragment albumFragment;
    /**
     * Starts as the file list, so the first onCreateView attaches it.
     */
    private MainActionFragmentBase currentFragment = fileListFragment;
    private View rootView;
    private CoreManager manager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = CoreManager.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so the cached root is removed from its old parent
        // before being returned again; the child is attached only on the first inflation.
        if (rootView != null) {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.file_main_frag, container, false);
            attachCurrentFragment(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the current child; super is not called.
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void attachCurrentFragment(View container) {
        FragmentTransaction tran = getFragmentManager().beginTransaction();
        tran.replace(R.id.root_container, currentFragment);
        // commitAllowingStateLoss lets this run after state has been saved, where commit() would
        // throw.
        tran.commitAllowingStateLoss();
    }

    /**
     * Only the file list receives the main view; the album fragment does not.
     */
    public void bindMainView(MainView mainView) {
        fileListFragment.setMainView(mainView);
    }

    public void applySearch(String query) {
        // A search applies only while the file list is the shown child and is attached.
        if (currentFragment == fileListFragment && currentFragment.isAdded()) {
            fileListFragment.search(query);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The provider of the add item is cleared before its single entry is added, so creating
        // the menu again does not repeat the entry.
        inflater.inflate(R.menu.file_opretion_ab_list, menu);
        MenuItem upItem = menu.findItem(R.id.ac_fb_add);
        if (upItem != null) {
        	CustomActionProviderImpl localActionProviderImpl = (CustomActionProviderImpl)upItem.getActionProvider();
            if (localActionProviderImpl != null) {
            	localActionProviderImpl.setActivity((ActivityBase)getActivity());
            	localActionProviderImpl.setShowTitle(false);
            	   localActionProviderImpl.clearItems();
               	localActionProviderImpl.addItem(R.id.ac_fb_add,R.string.album_new_add, R.drawable.ic_ac_upload_text);
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (currentFragment != null) {
            currentFragment.onPrepareOptionsMenu(menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // With no child the item is reported as not handled.
        return currentFragment != null ? currentFragment.onOptionsItemSelected(item) : false;

    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // The action mode callbacks require currentFragment to be non-null.
        return currentFragment.onCreateActionMode(mode, menu);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return currentFragment.onPrepareActionMode(mode, menu);
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return currentFragment.onActionItemClicked(mode, item);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        currentFragment.onDestroyActionMode(mode);
    }

    @Override
    public Object actionPerformed(int action, Object... args) {
        // the upper 16 bits select the action group
        switch (~0xffff & action) {
            // Masking clears the low 16 bits, so 419430401 through 419430406 all yield 419430400
            // and reach handleActionEvent; any other group goes to the child.
            case 419430400:
                return handleActionEvent(action, args);
            default:
            	return currentFragment != null ? currentFragment.actionPerformed(action, args) : ActionResult.NOT_HANDLED;            	
        }
    }

    /**
     * Each known code stores a view mode from 1 to 5 and switches child, e.g. 419430403 stores 3
     * and opens the album with that code, while 419430406 stores 5 and shows the file list. Any
     * other code in the group still rebuilds the menu and returns true.
     */
    private boolean handleActionEvent(int action, Object... args) {
        if (action == 419430406) {
            manager.getSession().settings.setFileViewMode(Integer.valueOf(5));
            switchToFileList();
        } else if (action == 419430402) {
            manager.getSession().settings.setFileViewMode(Integer.valueOf(2));
            switchToAlbum(action);
        } else if (action == 419430404) {
            manager.getSession().settings.setFileViewMode(Integer.valueOf(4));
            switchToAlbum(action);
        } else if (action == 419430403) {
            manager.getSession().settings.setFileViewMode(Integer.valueOf(3));
            switchToAlbum(action);
        } else if (action == 419430401) {
            manager.getSession().settings.setFileViewMode(Integer.valueOf(1));
            switchToAlbum(action);
        }
        // Rebuilding the menu makes onPrepareOptionsMenu reach the newly shown child.
        getActivity().supportInvalidateOptionsMenu();
        return true;
    }

    /**
     * type is the action code, passed on unchanged to the album fragment.
     */
    public void switchToAlbum(int type) {
        if (albumFragment == null) {
            albumFragment = new CloudAlbumFragment();
        }
        FragmentTransaction tran = getFragmentManager().beginTransaction();
        tran.replace(R.id.root_container, albumFragment);
        tran.commit();
        // The replace is carried out at once, so the album fragment has its views when the action
        // reaches it. The album fragment is created once and reused on later switches.
        getFragmentManager().executePendingTransactions();
        albumFragment.actionPerformed(type);
        // Set after the album has received the action; from here on menus and actions go to it.
        currentFragment = albumFragment;
    }

    public void switchToFileList() {
        // Does nothing if the list is already shown. Unlike switchToAlbum, the transaction is not
        // executed at once and runs with the pending commits.
        if (currentFragment != fileListFragment) {
            FragmentTransaction tran = getFragmentManager().beginTransaction();
            tran.replace(R.id.root_container, fileListFragment);
            tran.commit();
            currentFragment = fileListFragment;
        }
    }

    @Override
    public boolean onTabLeave() {
        // With no child, tab-leave and back report false.
        return currentFragment == null ? false : currentFragment.onTabLeave();
    }

    @Override
    public boolean onBackPressed() {
        return currentFragment == null ? false : currentFragment.onBackPressed();
    }
}
