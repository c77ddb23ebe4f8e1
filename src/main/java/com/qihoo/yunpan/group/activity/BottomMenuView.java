/*
 * Builds the bottom action bar for group files and the "more" popup that goes with it. Each button
 * click becomes either a fixed action code passed to the ActionListener or a direct launch of the
 * downloaded list. showMoreDialog builds the popup and fills bottomLayout, bgLayout and
 * moreDialog. hideMenu animates those layouts only once moreDialog is non-null, and moreDialog is
 * assigned last, so a set moreDialog means both layouts are already set.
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
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.manager.util.AnimationEndAdapter;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.activity.DownloadedListActivity;
import com.qihoo.yunpan.phone.widget.TextWithDrawable;

//云群文件底部菜单
public class BottomMenuView extends LinearLayout implements View.OnClickListener {
	private ActionListener actionListener;
	
	LinearLayout bottomLayout;
	
	FrameLayout bgLayout;
	
	TextWithDrawable moreButton;
	
	private Context context;

	private GlobalManager cloudManager;
	
	public PopupWindow moreDialog;

	public BottomMenuView(Context context, GlobalManager cloudManager, ActionListener actionListener) {
		super(context);
        // Attaches the inflated layout as children of this view, so the findViewById calls below
        // search it.
        inflate(context, R.layout.group_file_bottom_menu, this);
        
        this.actionListener = actionListener;
        this.context = context;
        this.cloudManager = cloudManager;

        findViewById(R.id.btnSave).setOnClickListener(this);
        findViewById(R.id.btnDownload).setOnClickListener(this);
        this.moreButton = (TextWithDrawable)findViewById(R.id.btnMore);

        // The more button's clicks go to a PopupToggleListener built with this view rather than to
        // onClick.
        moreButton.setOnClickListener(new PopupToggleListener(this));
	}

	//创建底部更多选项窗口
	final void showMoreDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.group_filelist_more, null);
        
                
        // This local shadows the moreButton field, which keeps pointing at the bar's own btnMore.
        TextWithDrawable moreButton = (TextWithDrawable)view.findViewById(R.id.btnDownloaded);        
        // The label is filled from a format string with the user's downloaded-file count.
        moreButton.setText(context.getString(R.string.more_download_count, cloudManager.getSession().userConfig.getDownloadedCount()));
        moreButton.setOnClickListener(this);
        
        // 背景总布局
        this.bottomLayout = (LinearLayout) view.findViewById(R.id.bottomLayout);
        this.bgLayout = (FrameLayout) view.findViewById(R.id.bg);
        
        // Clicks on the dimmed background also reach onClick, which ends by hiding the menu.
        bgLayout.setOnClickListener(this);

        view.findViewById(R.id.btnRefresh).setOnClickListener(this);
        view.findViewById(R.id.btnSort).setOnClickListener(this);
        
        //云群操作
        view.findViewById(R.id.btnIntroduce).setOnClickListener(this);
        view.findViewById(R.id.btnSign).setOnClickListener(this);

        int[] location = new int[2];
        getLocationOnScreen(location);
        // The popup height equals this bar's top y position on screen, for example 1700 pixels for
        // a bar whose top sits at y=1700, so it matches the space above the bar.
        this.moreDialog = new PopupWindow(view, LayoutParams.MATCH_PARENT, location[1]);        
    }

    //关闭底部更多选项 
    public void hideMenu() {
        // 退出背景总布局的动画
        Animation outAnim = CommonUtils.createSlideOutToBottomAnim();
        // Both animations share this one listener.
        outAnim.setAnimationListener(animationListener);
        // A null moreDialog means showMoreDialog has not run yet and the layouts are still null,
        // so the animation is skipped.
        if (this.moreDialog != null) {
            this.bottomLayout.startAnimation(outAnim);
        }

        // 淡出背景
        Animation fadeout = CommonUtils.createFadeOutAnim();
        fadeout.setAnimationListener(animationListener);
        if (this.moreDialog != null) {
            this.bgLayout.startAnimation(fadeout);
        }

        // This clears the bar's btnMore selection even when no popup was built.
        moreButton.setSelected(false);
    }
    
    /**
     * Built during construction, so the listener exists before hideMenu can first run.
     */
    AnimationEndAdapter animationListener = new DismissAnimationListener(this);
    
    public PopupWindow getMoreDialog() {
		return moreDialog;
	}

	@Override
	public void onClick(View v) {
		// 处理点击事件
        if (this.actionListener != null) {
            // With a null actionListener nothing happens at all, including the downloaded-list
            // launch and the hiding of the menu.
            switch (v.getId()) {
                case R.id.btnRefresh:
                    // Each button maps to a fixed action code, while btnDownloaded opens
                    // DownloadedListActivity directly instead.
                    actionListener.actionPerformed(209780739);
                    break;
                case R.id.btnSave:
                    actionListener.actionPerformed(209780737);
                    break;  
                case R.id.btnDownloaded:
                    DownloadedListActivity.start(this.context);
                    break;
                case R.id.btnDownload:
                    actionListener.actionPerformed(209780738);
                    break;
                case R.id.btnSort:
                    actionListener.actionPerformed(209780740);
                    break;
                case R.id.btnIntroduce://云群简介
                    actionListener.actionPerformed(209780741);
                    break;
                case R.id.btnSign://云群签到
                    actionListener.actionPerformed(209780742);
                    break;
                default:break;
            }

            // Runs after any click, including clicks on unknown ids, so every handled click closes
            // the menu.
            hideMenu();
        }
    }
	
    public void setMoreStatus(int focusResId) {
        this.moreButton.setStatus(focusResId);
    }
}
