/*
 * Bottom bar of the file list that reports three direct buttons to an ActionListener as fixed
 * action codes and opens a full-width popup of further actions from a fourth button.
 * MoreButtonClickListener toggles the popup, and showMoreMenu builds a new one on each opening.
 * Every click in the bar or the popup goes through onClick, which reports the code and then calls
 * hideMenus. The out-animations end in MoreMenuDismissRunnable, which dismisses the popup and
 * clears moreDialog, so moreDialog stays non-null from building until that dismissal. A
 * CoreManager must be set before the popup can open.
 */
package com.qihoo.yunpan.phone.widget.biz;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.manager.util.SimpleAnimationListener;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.activity.DownloadedListActivity;
import com.qihoo.yunpan.phone.widget.TextWithDrawable;

public class FileListBottomMenu extends LinearLayout implements View.OnClickListener {
    ActionListener callback;
    private Context context;
    TextWithDrawable moreButton;
    public PopupWindow moreDialog;
    private CoreManager manager;
    LinearLayout bottomLayout;
    FrameLayout bgLayout;
    /**
     * One listener is shared by both out-animations, so its end callback runs once per animation.
     */
    SimpleAnimationListener animationListener = new MoreMenuAnimationListener(this);
    
    public FileListBottomMenu(Context context, CoreManager manager, ActionListener callback) {
        super(context);
        init(context, manager, callback);
    }

    /** From a layout; the screen then gives it its listener and core. */
    public FileListBottomMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, null, null);
    }

    /**
     * The more button gets its own toggle listener instead of onClick.
     */
    private void init(Context context, CoreManager manager, ActionListener callback) {
        inflate(context, R.layout.filelist_menu_bottom, this);
        this.callback = callback;
        this.context = context;
        this.manager = manager;
        findViewById(R.id.btnUpload).setOnClickListener(this);
        findViewById(R.id.btnDownloadFile).setOnClickListener(this);
        findViewById(R.id.btnSendToFriend).setOnClickListener(this);
        
        moreButton = (TextWithDrawable) findViewById(R.id.btnMoreOperation);
        moreButton.setOnClickListener(new MoreButtonClickListener(this));
        
    }
    
    /**
     * Returns false without building anything when no manager is set or the manager reports it is
     * unavailable. Otherwise it inflates a new popup view, writes the downloaded-file count from
     * the session cache into one button, and stores the popup in moreDialog for the caller to
     * show.
     */
    final boolean showMoreMenu() {
        if (manager == null || manager.isUnavailable()) {
            return false;
        }
        View moreView = LayoutInflater.from(context).inflate(R.layout.filelist_menu_bottom_more, null);
        TextWithDrawable btn = (TextWithDrawable) moreView.findViewById(R.id.btnDownloaded);
        btn.setText(context.getString(R.string.more_download_count, manager.getSession().dataCache.getDownloadedCount()));
        btn.setOnClickListener(this);
        bottomLayout = (LinearLayout) moreView.findViewById(R.id.bottomLayout);
        bgLayout = (FrameLayout) moreView.findViewById(R.id.bg);
        // Tapping the dimmed background reaches onClick, where no case matches, so it only closes
        // the menu.
        bgLayout.setOnClickListener(this);
        moreView.findViewById(R.id.btnCreateFolder).setOnClickListener(this);
        moreView.findViewById(R.id.btnSort).setOnClickListener(this);
        moreView.findViewById(R.id.btnRefresh).setOnClickListener(this);
        moreView.findViewById(R.id.btnSearch).setOnClickListener(this);
        int[] location = new int[2];
        this.getLocationOnScreen(location);
        // The height is the bar's top edge on screen, so the popup fills the area above the bar; a
        // bar whose top is at y = 1700 gives a popup 1700 pixels tall.
        moreDialog = new PopupWindow(moreView, LayoutParams.MATCH_PARENT, location[1]);
        return true;
    }
    
    public void setActionListener(ActionListener callback) {
        this.callback = callback;
    }

    public void setManager(CoreManager manager) {
        this.manager = manager;
    }

    public PopupWindow getMoreDialog() {
        return moreDialog;
    }

    public void setMoreStatus(int status) {
        moreButton.setStatus(status);
    }

    /**
     * Starts both out-animations only while a popup exists, and the popup is dismissed later
     * through the animation listener. The more button is deselected in every case.
     */
    public void hideMenus() {
        Animation dis = ViewUtils.createMenuOutAnimation();
        dis.setAnimationListener(animationListener);
        if (moreDialog != null) {
            bottomLayout.startAnimation(dis);
        }

        Animation bgDis = ViewUtils.createBackgroundOutAnimation();
        bgDis.setAnimationListener(animationListener);
        if (moreDialog != null) {
            bgLayout.startAnimation(bgDis);
        }
        moreButton.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        // The downloaded-list button opens its screen directly instead of reporting a code.
        switch (v.getId()) {
            case R.id.btnUpload:
                callback.actionPerformed(406323201);
                break;
            case R.id.btnDownloadFile:
                callback.actionPerformed(406323202);
                break;
            case R.id.btnSendToFriend:
                callback.actionPerformed(406323203);
                break;
            case R.id.btnDownloaded:
                DownloadedListActivity.start(context);
                break;

            case R.id.btnSort:
                callback.actionPerformed(406323207);
                break;
            case R.id.btnRefresh:
                callback.actionPerformed(406323208);
                break;
            case R.id.btnCreateFolder:
                callback.actionPerformed(406323206);
                break;
            case R.id.btnSearch:
                callback.actionPerformed(406323209);
                break;
        }
        // Runs after every click, so a direct button also closes an open popup.
        hideMenus();
    }
}
