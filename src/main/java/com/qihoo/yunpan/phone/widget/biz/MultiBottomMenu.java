/*
 * Bottom bar for multiple selection with three direct buttons and a more button whose popup holds
 * further actions. Each click is reported to the listener as a fixed action code and then closes
 * the popup. MultiMoreButtonClickListener opens the popup through initMoreDialog. hideMenus hides
 * the popup and animates it out, and MultiMoreAnimationListener with two posted runnables then
 * dismisses it and clears moreDialog. Unlike the file-list bar, opening needs no manager and sends
 * no code.
 */
package com.qihoo.yunpan.phone.widget.biz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.manager.util.SimpleAnimationListener;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.widget.TextWithDrawable;

public class MultiBottomMenu extends LinearLayout implements View.OnClickListener {
    private ActionListener callback;
    private Context context;
    TextWithDrawable moreButton;
    LinearLayout bottomLayout;
    FrameLayout bgLayout;
    public PopupWindow moreDialog;
    /**
     * Shared by both out-animations, so the dismissal chain starts twice and the second pass finds
     * moreDialog already null.
     */
    SimpleAnimationListener animationListener = new MultiMoreAnimationListener(this);

    public MultiBottomMenu(Context context, ActionListener callback) {
        super(context);
        inflate(context, R.layout.multi_bottom_category_menu, this);
        this.callback = callback;
        this.context = context;
        findViewById(R.id.btnDelete).setOnClickListener(this);
        findViewById(R.id.btnDownload).setOnClickListener(this);
        findViewById(R.id.btnShare).setOnClickListener(this);
        moreButton = (TextWithDrawable) findViewById(R.id.btnMore);
        moreButton.setOnClickListener(new MultiMoreButtonClickListener(this));
    }

    /**
     * Always builds a new popup view and PopupWindow, replacing any earlier one. The height is the
     * bar's top y on screen, so the popup covers the area above the bar.
     */
    final void initMoreDialog() {
        View moreView = LayoutInflater.from(context).inflate(R.layout.multi_bottom_more, null);
        moreView.findViewById(R.id.btnMove).setOnClickListener(this);
        moreView.findViewById(R.id.btnRename).setOnClickListener(this);
        moreView.findViewById(R.id.btnMove2SafeBox).setOnClickListener(this);
        bottomLayout = (LinearLayout) moreView.findViewById(R.id.bottomLayout);
        bgLayout = (FrameLayout) moreView.findViewById(R.id.bg);
        bgLayout.setOnClickListener(this);
        int[] location = new int[2];
        this.getLocationOnScreen(location);
        moreDialog = new PopupWindow(moreView, LayoutParams.MATCH_PARENT, location[1]);
    }

    public PopupWindow getMoreDialog() {
        return moreDialog;
    }

    /**
     * Sets the popup's panel and background to GONE before their out-animations start, while the
     * window itself stays until the posted dismissal. The more button is deselected even when no
     * popup exists.
     */
    public void hideMenus() {
        Animation dis = ViewUtils.createMenuOutAnimation();
        dis.setAnimationListener(animationListener);
        if (moreDialog != null) {
            ViewUtils.setVisibilities(View.GONE, new View[]{bottomLayout});
            bottomLayout.startAnimation(dis);
        }

        Animation bgDis = ViewUtils.createBackgroundOutAnimation();
        bgDis.setAnimationListener(animationListener);
        if (moreDialog != null) {
            ViewUtils.setVisibilities(View.GONE, new View[]{bgLayout});
            bgLayout.startAnimation(bgDis);
        }
        moreButton.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        // The background view has no case here, so tapping it only closes the menu.
        switch (v.getId()) {
            case R.id.btnShare:
                callback.actionPerformed(406323212);
                break;
            case R.id.btnDownload:
                callback.actionPerformed(406323210);
                break;
            case R.id.btnDelete:
                callback.actionPerformed(406323211);
                break;
            case R.id.btnMove:
                callback.actionPerformed(406323213);
                break;
            case R.id.btnRename:
                callback.actionPerformed(406323214);
                break;
            case R.id.btnMove2SafeBox:
                callback.actionPerformed(406323219);
                break;
        }
        hideMenus();
    }
}
