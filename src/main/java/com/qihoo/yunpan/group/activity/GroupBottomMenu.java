/*
 * Bottom action bar for the group file list, with save and download buttons and a "more" button
 * that opens a popup menu. When an ActionListener is set, clicks on the bar or popup items become
 * fixed numeric action codes passed to it; the downloaded-list entry instead opens its activity
 * directly, and the out-animation then runs. The popup is rebuilt by buildMoreMenu on each opening
 * and dismissed by MenuAnimationListener once the out-animations end. The helper classes read and
 * clear moreDialog.
 */
package com.qihoo.yunpan.group.activity;

import android.content.Context;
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

public class GroupBottomMenu extends LinearLayout implements View.OnClickListener {

    /**
     * Full-size backdrop of the popup; a click on it reaches onClick, matches no case and so just
     * closes the menu.
     */
    FrameLayout moreMenuBackground;
    /**
     * Panel inside the popup that plays the in- and out-animations.
     */
    LinearLayout moreMenuLayout;
    /**
     * Non-null from buildMoreMenu until the posted dismissal clears it; dismissMenu uses it as the
     * sign that the popup views exist.
     */
    public PopupWindow moreDialog;
    TextWithDrawable moreButton;
    private ActionListener actionHandler;
    private Context context;
    private CoreManager manager;

    /**
     * The bar inflates into itself, and save and download report to this listener; the more button
     * gets its own toggle listener instead.
     */
    public GroupBottomMenu(Context context, CoreManager manager, ActionListener onAction) {
        super(context);
        inflate(context, R.layout.group_file_bottom_menu, this);
        actionHandler = onAction;
        this.context = context;
        this.manager = manager;
        findViewById(R.id.btnSave).setOnClickListener(this);
        findViewById(R.id.btnDownload).setOnClickListener(this);
        moreButton = (TextWithDrawable) findViewById(R.id.btnMore);
        moreButton.setOnClickListener(new MoreMenuToggleListener(this));
    }

    /**
     * One listener shared by both out-animations, so the dismissal is posted once for each
     * animation.
     */
    SimpleAnimationListener animationListener = new MenuAnimationListener(this);

    /**
     * Builds a new popup on every call, so the downloaded entry's label shows the cached
     * downloaded count as it is at the moment the menu opens.
     */
    final void buildMoreMenu() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View moreView = inflater.inflate(R.layout.group_filelist_more, null);

        TextWithDrawable btnDownloaded = (TextWithDrawable) moreView.findViewById(R.id.btnDownloaded);
        btnDownloaded.setText(context.getString(R.string.more_download_count, manager.getSession().dataCache.getDownloadedCount()));
        btnDownloaded.setOnClickListener(this);
        moreMenuLayout = (LinearLayout) moreView.findViewById(R.id.bottomLayout);
        moreMenuBackground = (FrameLayout) moreView.findViewById(R.id.bg);
        moreMenuBackground.setOnClickListener(this);
        moreView.findViewById(R.id.btnRefresh).setOnClickListener(this);
        moreView.findViewById(R.id.btnSort).setOnClickListener(this);
        moreView.findViewById(R.id.btnIntroduce).setOnClickListener(this);
        moreView.findViewById(R.id.btnSign).setOnClickListener(this);
        int[] parent = new int[2];
        // index 1 of the filled array is the bar's y position on screen.
        this.getLocationOnScreen(parent);
        // popup height is the menu bar's y position on screen
        int offset = parent[1];
        // Full width, with the bar's y as its height; for example, a bar whose top is at y=1100
        // gives a popup 1100 pixels tall.
        moreDialog = new PopupWindow(moreView, FrameLayout.LayoutParams.FILL_PARENT, offset);
    }

    public PopupWindow getMoreDialog() {
        return moreDialog;
    }

    public void setMoreStatus(int more) {
        moreButton.setStatus(more);
    }

    /**
     * Only starts the out-animations; the popup itself is dismissed later, when each animation
     * ends. The more button is deselected even when no popup exists.
     */
    public void dismissMenu() {
        Animation at = ViewUtils.createMenuOutAnimation();
        at.setAnimationListener(animationListener);
        if (moreDialog != null) {
            moreMenuLayout.startAnimation(at);
        }
        Animation atbg = ViewUtils.createBackgroundOutAnimation();
        atbg.setAnimationListener(animationListener);
        if (moreDialog != null) {
            moreMenuBackground.startAnimation(atbg);
        }
        moreButton.setSelected(false);
    }

    /**
     * With no action handler, nothing happens, and the menu is not closed either.
     */
    @Override
    public void onClick(View v) {
        if (actionHandler == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btnSave:
                actionHandler.actionPerformed(209780737);
                break;
            case R.id.btnDownload:
                actionHandler.actionPerformed(209780738);
                break;
            case R.id.btnRefresh:
                actionHandler.actionPerformed(209780739);
                break;
            case R.id.btnSort:
                actionHandler.actionPerformed(209780740);
                break;
            case R.id.btnIntroduce:
                actionHandler.actionPerformed(209780741);
                break;
            case R.id.btnSign:
                actionHandler.actionPerformed(209780742);
                break;
            case R.id.btnDownloaded:
                DownloadedListActivity.start(context);
                break;
        }
        // Runs for every click that passes the handler check, including bar buttons when no popup
        // is open; in that case only the more button is deselected.
        dismissMenu();
    }
}
