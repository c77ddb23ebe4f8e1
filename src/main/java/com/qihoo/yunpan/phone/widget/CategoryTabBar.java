/*
 * Tab strip whose selected tab is marked by a highlight tab view; tab 1 also opens a popup grid of
 * categories. The constructor labels each tab, taking tab 1's label from the session's last chosen
 * category, puts a "first" highlight inside the selected tab's container and builds the popup. On
 * the first selection change, that view is swapped for a "move" view in the root layout, which
 * TranslateAnimation then slides between tabs; slide-end listener classes set its text. Fields
 * such as movingTab, selectedIndex, tabLabels and popupWindow are package-visible so those
 * listener classes can read and change them.
 */
package com.qihoo.yunpan.phone.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.listener.TabChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryTabBar extends LinearLayout implements View.OnClickListener {
	private TabChangeListener listener;
	/**
	 * Popup grid icons, paired by index with tabLabels; getAdapter loops over this array's length.
	 */
	private int[] iconResIds = { R.drawable.ca_icon_img, R.drawable.ca_icon_file, R.drawable.ca_icon_music,
			R.drawable.ca_icon_video };
	private Context context;
	/**
	 * Clickable tab view ids; tabContainerIds and tabTextIds are indexed in parallel with them, so
	 * both must be at least as long.
	 */
	int[] tabIds;
	private int[] tabContainerIds;
	int[] tabTextIds;
	/**
	 * View id of the tab that currently holds the highlight; setSelectedTabIndex animates only
	 * when the target differs.
	 */
	private int selectedTabId = 0;
	/**
	 * One value shared by all tabs, so the latest setTabNumDrawable or consumeNumDrawable call
	 * decides getNumDrawableShown.
	 */
	private int numDrawableRes = 0;
	/**
	 * Stays false until the "first" highlight is replaced by the "move" view. That swap waits for
	 * the first selection change because it reads laid-out positions and sizes.
	 */
	private boolean tabInitialized = false;
	CoreManager sessionManager;
	/**
	 * The "move" highlight; it stays null until the first selection change, and the listeners fall
	 * back to firstTab while it is null.
	 */
	TextMainTab movingTab;
	String[] tabLabels = new String[] { "图片", "文档", "音乐", "视频" };
	private RelativeLayout rootLayout;
	/**
	 * tabOffset is the highlight's left edge in root coordinates. currentOffset is the x delta
	 * where the last slide ended, and it becomes the next slide's start.
	 */
	private int tabHeight, tabWidth, tabOffset, currentOffset;
	int selectedIndex = -1;
	TextMainTab firstTab;
	private final Runnable labelUpdater = new TabTextUpdater(this);
	int previousIndex = 0;
	ActionListener actionHandler;
	private GridView categoryGrid;
	PopupWindow popupWindow;
	private FrameLayout popupBackground;

	public CategoryTabBar(Context context, int[] tabs, int[] container, int[] text, int selectTab,
			ActionListener actionHandler) {
		super(context);
		inflate(context, R.layout.tab_view, this);

		this.context = context;
		this.tabIds = tabs;
		this.tabContainerIds = container;
		this.tabTextIds = text;
		this.selectedIndex = selectTab;
		this.actionHandler = actionHandler;

		this.sessionManager = CoreManager.getInstance();
		tabInitialized = false;
		initTabs();
		// selectedIndex already equals the argument, so this call returns at its first check:
		// nothing animates and no listener is notified.
		setSelectedTabIndex(selectedIndex);
	}

	private void initTabs() {
		final int count = tabIds.length;
		for (int i = 0; i < count; i++) {
			findViewById(tabIds[i]).setOnClickListener(this);
		}

		for (int i = 0; i < count; i++) {
			findViewById(tabContainerIds[i]).setVisibility(View.VISIBLE);
		}

		for (int i = 0; i < count; i++) {
			if (i == 1) {
				// Category 1 to 4 picks tabLabels[0] to [3], and 0 uses the tab's text resource.
				// Any other value leaves the layout's own text, though the arrow is still set.
				int category = sessionManager.getSession().dataCache.getLastChooseCategory();
				if (category == 1) {
					((TextMainTab) findViewById(tabIds[i])).setText(tabLabels[0]);
				}
				else if (category == 2) {
					((TextMainTab) findViewById(tabIds[i])).setText(tabLabels[1]);
				}
				else if (category == 3) {
					((TextMainTab) findViewById(tabIds[i])).setText(tabLabels[2]);
				}
				else if (category == 4) {
					((TextMainTab) findViewById(tabIds[i])).setText(tabLabels[3]);
				}
				else if (category == 0) {
					((TextMainTab) findViewById(tabIds[i])).setText(tabTextIds[i]);
				}
				((TextMainTab) findViewById(tabIds[i])).setArrowDrawable(R.drawable.icon_arrow_down_gray);
			}
			else {
				((TextMainTab) findViewById(tabIds[i])).setText(tabTextIds[i]);
			}
		}

		rootLayout = (RelativeLayout) findViewById(R.id.root);

		// Add the highlight view for the currently selected tab
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		// Static highlight centered in the selected container; it shows until the first slide
		// replaces it.
		firstTab = new TextMainTab(getContext());
		firstTab.setTag("first");
		if (selectedIndex == 1) {
			int category = sessionManager.getSession().dataCache.getLastChooseCategory();
			if (category == 1) {
				firstTab.setText(tabLabels[0]);
			}
			else if (category == 2) {
				firstTab.setText(tabLabels[1]);
			}
			else if (category == 3) {
				firstTab.setText(tabLabels[2]);
			}
			else if (category == 4) {
				firstTab.setText(tabLabels[3]);
			}
			else if (category == 0) {
				firstTab.setText(tabTextIds[selectedIndex]);
			}
			firstTab.setArrowDrawable(R.drawable.icon_arrow_down);
		}
		else {
			firstTab.setText(tabTextIds[selectedIndex]);
		}
		firstTab.setTextColor(getResources().getColor(R.color.white));
		firstTab.setTextSize((int) getResources().getDimension(R.dimen.tab_text_size));
		firstTab.setBackgroundResource(R.drawable.title_tab_selected);
		((RelativeLayout) findViewById(tabContainerIds[selectedIndex])).addView(firstTab, params);
		selectedTabId = tabIds[selectedIndex];

		updateNewPointBadge();
		createPopup();
	}

	/**
	 * Tab 2 carries the new-point status until the session reports hasEnteredMore; nothing here
	 * clears it, and at least three tabs are required.
	 */
	public void updateNewPointBadge() {
		if (!CoreManager.getInstance().getSession().dataCache.hasEnteredMore()) {
			getTabAt(2).setStatus(R.drawable.new_point);
		}
	}

	public boolean isTabSelected(int index) {
		return selectedIndex == index;
	}

	public void setListener(TabChangeListener l) {
		listener = l;
	}

	/**
	 * Notifies the listener with the new and previous index. Selecting the already selected index
	 * does nothing at all.
	 */
	public void setSelectedTabIndex(int index) {
		if (index == selectedIndex) {
			return;
		}

		if (!tabInitialized) {
			ensureMoveTab();
			tabInitialized = true;
		}
		// Looked up again because ensureMoveTab may have just added the view.
		movingTab = (TextMainTab) rootLayout.findViewWithTag("move");
		int previous = selectedIndex;
		selectedIndex = index;
		previousIndex = previous;
		int animLeft = 0;
		boolean isNeedAnimation = false;
		if (selectedTabId != tabIds[selectedIndex]) {
			// Target x is the tab's center minus half the highlight width. Example: container left
			// 200, tab left 10, tab width 100, tabWidth 80 gives 220; with tabOffset 20 the slide
			// ends at delta 200.
			animLeft = ((RelativeLayout) getTabAt(selectedIndex).getParent()).getLeft()
					+ getTabAt(selectedIndex).getLeft() + getTabAt(selectedIndex).getWidth() / 2
					- tabWidth / 2;
			selectedTabId = tabIds[selectedIndex];
			isNeedAnimation = true;
		}

		if (isNeedAnimation) {
			// The move view is laid out at leftMargin tabOffset, so the translation is relative to
			// that position.
			TranslateAnimation trans = new TranslateAnimation(currentOffset, animLeft - tabOffset, 0.0f, 0.0f);
			currentOffset = animLeft - tabOffset;
			trans.setDuration(200);
			// Margins never change, so fillAfter is what keeps the highlight at its end position.
			trans.setFillAfter(true);
			movingTab.bringToFront();
			// The arrow is hidden during the slide; TabSlideEndListener restores text and arrow
			// for tab 1.
			movingTab.clearArrow();

			trans.setAnimationListener(new TabSlideEndListener(this));
			movingTab.startAnimation(trans);
		}

		// Notify interested parties of the change
		if (listener != null) {
			listener.onTabChanged(selectedIndex, previous);
		}
	}

	/**
	 * Unlike setSelectedTabIndex, this always slides and notifies, even when the index is
	 * unchanged. It is used to refresh tab 1 when the popup opens or closes or a category is
	 * picked. TabSameSlideEndListener relabels the highlight but leaves its arrow alone.
	 */
	public void setSelectedSameTabIndex(int index) {
		previousIndex = selectedIndex;
		if (!tabInitialized) {
			ensureMoveTab();
			tabInitialized = true;
		}
		movingTab = (TextMainTab) rootLayout.findViewWithTag("move");
		int previous = selectedIndex;
		selectedIndex = index;
		int animLeft = 0;
		animLeft = ((RelativeLayout) getTabAt(selectedIndex).getParent()).getLeft()
				+ getTabAt(selectedIndex).getLeft() + getTabAt(selectedIndex).getWidth() / 2
				- tabWidth / 2;
		selectedTabId = tabIds[selectedIndex];

		TranslateAnimation trans = new TranslateAnimation(currentOffset, animLeft - tabOffset, 0.0f, 0.0f);
		currentOffset = animLeft - tabOffset;
		trans.setDuration(200);
		trans.setFillAfter(true);
		movingTab.bringToFront();

		trans.setAnimationListener(new TabSameSlideEndListener(this));
		movingTab.startAnimation(trans);

		// Notify interested parties of the change
		if (listener != null) {
			listener.onTabChanged(selectedIndex, previous);
		}
	}

	/**
	 * Must run before selectedIndex changes, so the holder is the container that still holds
	 * "first".
	 */
	private void ensureMoveTab() {
		RelativeLayout holder = ((RelativeLayout) findViewById(tabContainerIds[selectedIndex]));
		replaceWithMoveTab(holder);
	}

	/**
	 * The "move" view copies the size and root-relative position of "first", which must already be
	 * laid out. It starts without text; a slide-end listener supplies it.
	 */
	private void replaceWithMoveTab(RelativeLayout holder) {
		TextMainTab first = ((TextMainTab) holder.findViewWithTag("first"));
		tabWidth = first.getWidth();
		tabHeight = first.getHeight();

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(tabWidth, tabHeight);
		params.leftMargin = first.getLeft() + ((RelativeLayout) first.getParent()).getLeft();
		params.topMargin = first.getTop() + ((RelativeLayout) first.getParent()).getTop();

		tabOffset = first.getLeft() + ((RelativeLayout) first.getParent()).getLeft();
		TextMainTab move = new TextMainTab(getContext());
		move.setTag("move");
		move.setTextColor(getResources().getColor(R.color.white));
		move.setTextSize((int) getResources().getDimension(R.dimen.tab_text_size));
		move.setBackgroundResource(R.drawable.title_tab_selected);
		rootLayout.addView(move, params);
		holder.removeView(first);
	}

	@Override
	public void onClick(View v) {
		// tab1 maps to 1 and tab2 to 2; any other id maps to 0.
		int target = 0;
		switch (v.getId()) {
		case R.id.tab1:
			target = 1;
			break;
		case R.id.tab2:
			target = 2;
			break;
		}

		// 换页
		if (target != selectedIndex) {
			setSelectedTabIndex(target);
		}
		// 重复点击查看详情
		else {
			// Clicking tab 1 again toggles the popup; clicking any other selected tab again does
			// nothing.
			if (target == 1) {
				if (popupWindow != null && popupWindow.isShowing()) {
					dismissPopup();
				}
				else {
					if (movingTab != null) {
						setSelectedSameTabIndex(1);
						movingTab.setArrowDrawable(R.drawable.icon_arrow_up);
					}
					else {
						firstTab.setArrowDrawable(R.drawable.icon_arrow_up);
					}
					showPopup(v);
				}
			}
		}
	}

	private TextMainTab getTabAt(int index) {
		return (TextMainTab) findViewById(tabIds[index]);
	}

	/**
	 * Only the upper bound is checked.
	 */
	public void setTabNumDrawable(int index, int resourse) {
		if (index < tabIds.length) {
			numDrawableRes = resourse;
			getTabAt(index).setNumDrawableRes(resourse);
		}
	}

	public boolean getNumDrawableShown() {
		return !(numDrawableRes <= 0);
	}

	/**
	 * Returns the tab's clearNumDrawable result, or false when the index is past the last tab.
	 */
	public boolean consumeNumDrawable(int index) {
		if (index < tabIds.length) {
			numDrawableRes = 0;
			return getTabAt(index).clearNumDrawable();
		}
		return false;
	}

	/**
	 * The context must be an Activity, because its layout inflater is used. Tapping the background
	 * frame dismisses the popup, and the grid has one column per label.
	 */
	public void createPopup() {
		View view = ((Activity) context).getLayoutInflater().inflate(R.layout.category_popup, null);

		categoryGrid = (GridView) view.findViewById(R.id.gridView);

		popupBackground = (FrameLayout) view.findViewById(R.id.bg);
		popupBackground.setOnClickListener(new PopupBackgroundClickListener(this));

		categoryGrid.setNumColumns(tabLabels.length);
		categoryGrid.setAdapter(getAdapter());
		categoryGrid.setOnItemClickListener(new CategoryItemClickListener(this));
		categoryGrid.setSelector(new ColorDrawable(0));

		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOnDismissListener(new PopupDismissListener(this));
		popupWindow.setFocusable(true);
	}

	public void dismissPopup() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	private ListAdapter getAdapter() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < iconResIds.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("image", iconResIds[i]);
			map.put("name", tabLabels[i]);
			list.add(map);
		}
		return new SimpleAdapter(context,
								list,
								R.layout.category_popup_grid_item,
								new String[] { "image", "name" },
								new int[] { R.id.ca_img, R.id.ca_title });
	}

	public void showPopup(View v) {
		int[] location = new int[2];
		v.getLocationInWindow(location);
		// Shifted up by 3 dp so it overlaps the tab; at density 2 that is -6 px.
		popupWindow.showAsDropDown(v, 0, -(int) (3 * AppConfig.screenDensity));
		popupBackground.startAnimation(ViewUtils.getShowAnimation());
	}

}
