/*
 * Builds and shows a PopupWindow listing MenuItem entries added with addItem. The constructor
 * captures display density and screen height, inflates popup_menu and installs an outside-touch
 * interceptor. Each show call applies the window settings, rebuilds the list adapter from the
 * current items and places the window either centered on the activity or beside an anchor view.
 * Item clicks go to the optional MenuItemListener through PopupMenuItemClickListener, which also
 * closes the window.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qihoo.yunpan.R;

import java.util.ArrayList;
import java.util.List;

public class PopupMenu {

	private Context context;

	private float density;
	private int screenHeight;
	LayoutInflater inflater;
	PopupWindow window;

	/**
	 * Treated as dp while left at 160 and as pixels for any other value; see applyWindowSettings.
	 */
	private int minWidth = 160;

	private int backgroundRes = R.drawable.pop_top_bg;

	private int dividerRes = R.drawable.line;

	List<MenuItem> items;

	private TextView headerTitle;
	int headerColor = 0xff404040;
	private View contentView;
	private ListView listView;
	MenuItemListener itemListener;

	public PopupMenu(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		// scaledDensity includes the user's font scale, so the default width grows with larger
		// system text.
		density = (displayMetrics).scaledDensity;
		screenHeight = (displayMetrics).heightPixels;
		items = new ArrayList<MenuItem>();
		window = new PopupWindow(context);
		window.setTouchInterceptor(new PopupMenuTouchListener(this));
		View layout = inflater.inflate(R.layout.popup_menu, null);
		bindViews(layout);
		setDivider(dividerRes);
	}

	private void bindViews(View view) {
		contentView = view;
		listView = (ListView) view.findViewById(R.id.items);
		headerTitle = (TextView) view.findViewById(R.id.header_title);
		window.setContentView(contentView);
	}

	public MenuItem addItem(int id, int titleRes) {
		MenuItem item = new MenuItem();
		item.setId(id);
		item.setTitle(context.getString(titleRes));
		items.add(item);
		return item;
	}

	@SuppressWarnings("deprecation")
	public void setDivider(int resid) {
		setDivider(listView.getResources().getDrawable(resid));
	}

	public void setDivider(Drawable divider) {
		listView.setDivider(divider);
		listView.setDividerHeight(1);
	}

	public void show() {
		this.showAtView(null);
	}

	public void showAtView(View targetView) {
		// At least one item must be added first, or this throws IllegalStateException.
		if (items.size() == 0)
			throw new IllegalStateException(
					"PopupMenu#add was not called with a menu item to display.");
		applyWindowSettings();
		setupListView();
		if (targetView == null) {
			// With no anchor, the menu is centered over the activity's decor view, so context must
			// be an Activity.
			View parentView = ((Activity) context).getWindow().getDecorView();
			window.showAtLocation(parentView, Gravity.CENTER, 0, 0);

		} else {
			int[] positions = new int[2];
			targetView.getLocationOnScreen(positions);
			Rect anchorRect = new Rect(positions[0], positions[1], positions[0]
					+ targetView.getWidth(), positions[1]
					+ targetView.getHeight());
			contentView.setLayoutParams(new ViewGroup.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT));
			contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// popWidth is the width set in applyWindowSettings, while the height comes from
			// measuring the content.
			int popWidth = window.getWidth();
			int popHeight = contentView.getMeasuredHeight();
			// 计算坐标位置
			boolean onBottom = true;
			// The menu goes below the anchor only if its bottom edge stays within screenHeight:
			// anchor bottom 580 plus popHeight 400 fits on a 1280 px screen but not on a 900 px
			// one.
			if (anchorRect.bottom + popHeight > screenHeight) {
				onBottom = false;

			}
			// Centers the menu on the anchor: an anchor center x of 200 with popWidth 320 gives x
			// = 40.
			int x = anchorRect.centerX() - (popWidth / 2);
			int y = 0;
			if (onBottom) {
				// Below the anchor, the menu overlaps its bottom edge by 20 px (bottom 580 gives y
				// 560); a zero-height anchor gives y 50. Above the anchor, the menu ends at the
				// anchor's top (top 500 with height 400 gives y 100).
				y = anchorRect.bottom> anchorRect.top ? anchorRect.bottom-20: anchorRect.top- anchorRect.bottom+50;
			} else {
				y = anchorRect.top  - popHeight;
			}
			// NO_GRAVITY places x and y from the top-left corner.
			window.showAtLocation(targetView, Gravity.NO_GRAVITY, x, y);

		}

	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		if (items.size() == 0)
			throw new IllegalStateException(
					"PopupMenu#add was not called with a menu item to display.");

		applyWindowSettings();
		setupListView();

		window.showAtLocation(parent, gravity, x, y);
	}

	/**
	 * A new adapter is built on every show, so items added after an earlier show appear the next
	 * time.
	 */
	private void setupListView() {
		MenuItemAdapter adapter = new MenuItemAdapter(this, context, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PopupMenuItemClickListener(this));
	}

	/**
	 * Takes effect at the next show, when applyWindowSettings reads it.
	 */
	public void setBackgroundRes(int resId) {
		backgroundRes = resId;
	}

	public void setHeaderColor(int color) {
		headerColor = color;
	}

	private void applyWindowSettings() {
		// The default 160 dp at scaledDensity 2.0 gives 320 px, while setMinWidth(200) gives
		// exactly 200 px.
		int width = minWidth == 160 ? (int) (minWidth * density) : minWidth;
		window.setWidth(width);
		window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setTouchable(true);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.setAnimationStyle(android.R.style.Animation_Dialog);
		window.setBackgroundDrawable(context.getResources().getDrawable(
				backgroundRes));
	}

	public void dismiss() {
		if (window != null && window.isShowing()) {
			window.dismiss();
		}
	}

	public void setHeaderTitle(CharSequence headerTitle) {
		this.headerTitle.setText(headerTitle);
		this.headerTitle.setVisibility(View.VISIBLE);
		this.headerTitle.requestFocus();

	}

	public void setMinWidth(int minWidth) {
		this.minWidth = minWidth;
	}

	public void setOnItemSelectedListener(MenuItemListener listener) {
		this.itemListener = listener;
	}

}
