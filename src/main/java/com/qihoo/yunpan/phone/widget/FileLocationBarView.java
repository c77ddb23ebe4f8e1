/*
 * Shows a slash-separated path as a breadcrumb bar. splitPath turns a path into its cumulative
 * prefixes, filterPath keeps the prefixes that contain a keyword, and setPath rebuilds one
 * clickable item per prefix inside a horizontal scroll container. Clicking an item dispatches
 * action 65732611 with that item's path to the one listener set through addListener. After each
 * rebuild, and on a configuration change, refreshRunnable is posted to the container so that it
 * runs after the new items are laid out. pathSegments lists the paths of the shown items in
 * display order.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.manager.util.ActionDispatcher;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.FileUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

/**
 * 显示文件路径的路径栏控件
 * 
 */
public class FileLocationBarView extends FrameLayout implements View.OnClickListener, ActionDispatcher {
	HorizontalScrollView scrollView;
	private LayoutInflater inflater;
	private ViewGroup container;
	private ArrayList<String> pathSegments;

	private ActionListener listener;

	/**
	 * A single instance is posted on every rebuild and every configuration change.
	 */
	private final Runnable refreshRunnable = new ScrollToEndRunnable(this);

	public FileLocationBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.file_locationbar, this);
		container = (ViewGroup) findViewById(R.id.container);
		scrollView = (HorizontalScrollView) findViewById(R.id.container_wrapper);
		inflater = LayoutInflater.from(context);

		pathSegments = new ArrayList<String>();
	}

	private View createItemView(final String path, String name, ViewGroup parent, boolean isFirst) {
		View item = inflater.inflate(R.layout.locationbar_item, parent, false);
		TextView textView = (TextView) item.findViewById(R.id.title);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// A negative left margin equal to the arrow drawable's width makes each item overlap the
		// previous one by that width; a 20 px arrow gives a margin of -20.
		lp.leftMargin = -getResources().getDrawable(R.drawable.btn_location_arrow).getIntrinsicWidth();
		textView.setLayoutParams(lp);
		// 是否设置最后的样式
		if (isFirst) {
			// setPath passes true only for the last entry, which gets the "last" background.
			textView.setBackgroundResource(R.drawable.location_item_last_bg);
		} else {
			textView.setBackgroundResource(R.drawable.location_item_bg);
		}
		// An empty name means the item shows the path's own file name as computed by
		// FileUtils.getFileName.
		if ("".equals(name)) {
			textView.setText(FileUtils.getFileName(path));
		} else {
			textView.setText(name);
		}
		// The path is held through a SoftReference, and onClick dispatches nothing if that
		// reference has been cleared.
		item.setTag(new SoftReference<String>(path));
		item.setOnClickListener(this);
		return item;
	}

	/**
	 * 将路径拆分为逐级的路径列表
	 * 
	 * @param path
	 *            完整路径
	 */
	public ArrayList<String> splitPath(String path) {
		// The first character is dropped, the rest is split on "/", and each entry builds on the
		// previous one. "/a/b/c" gives "/a/", "/a/b/", "/a/b/c/". split drops trailing empty
		// parts, so "/a/b/" gives the same first two entries. "/" gives a single "//", and an
		// empty string throws on substring(1).
		String[] arrays = path.substring(1).split("/");
		ArrayList<String> pathArrays = new ArrayList<String>();
		for (int i = 0; i < arrays.length; i++) {
			String str = "";
			if (i > 1) {
				str = pathArrays.get(i - 1);
				str = str + arrays[i] + "/";
			} else if (i == 1) {
				// Index 1 is built straight from the first two parts; the result equals entry 0
				// with the second part and a "/" appended.
				str = "/" + arrays[i - 1] + "/" + arrays[i] + "/";
			} else {
				str = "/" + arrays[i] + "/";
			}
			pathArrays.add(str);
		}
		return pathArrays;
	}

	/**
	 * 根据关键字过滤路基对象
	 * 
	 * @param match
	 * @param path
	 * @param option
	 *            为0时跳过第一个路径
	 */
	public void filterPath(String match, String path, int option) {
		ArrayList<String> arrays = new ArrayList<String>();
		ArrayList<String> pathArrays = splitPath(path);
		// option为0时，第一个路径不用
		int k = (option == 0) ? 1 : 0;
		for (int i = k; i < pathArrays.size(); i++) {
			String p = pathArrays.get(i);
			if (p.contains(match)) {
				arrays.add(pathArrays.get(i));
			}
		}

		// setPath labels whichever prefix comes first in the filtered list with the root string,
		// even when it is not the top-level folder.
		setPath(arrays);
	}

	public void addLocationItem(String path, String name, boolean isFirst) {
		container.addView(createItemView(path, name, container, isFirst));
		// The path is appended in the same order as the view, so index i of pathSegments matches
		// child i of the container.
		pathSegments.add(path);
	}

	@Override
	public void addListener(ActionListener listener) {
		// Only one listener is held; a later call replaces the earlier one.
		this.listener = listener;
	}

	@Override
	public void addListener(ActionListener listener, int... autoActionIds) {

	}

	@Override
	public void dispatchAction(int actionId, Object... params) {
		if (listener != null) {
			listener.actionPerformed(actionId, params);
		}
	}

	@Override
	public void removeListener(ActionListener listener) {

	}

	@Override
	public void onClick(View v) {
		// Only clicks on views whose id is title are dispatched.
		if (v.getId() == R.id.title) {
			SoftReference<String> tag = (SoftReference<String>) v.getTag();
			if (tag.get() != null) {
				// 通知监听者切换到所点击的路径
				dispatchAction(65732611, tag.get());
			}
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		// The refresh is posted before super runs and executes later on the container's message
		// queue.
		container.post(refreshRunnable);
		super.onConfigurationChanged(newConfig);
	}

	public void setPath(ArrayList<String> path) {
		pathSegments.clear();
		container.removeAllViews();
		for (int i = 0; i < path.size(); i++) {
			String name = "";
			// Only the first entry gets the root label. Later entries pass an empty name, so they
			// show their last path component.
			if (i == 0) {
				// 根路径赋值
				name = getResources().getString(R.string.iphone_location_bar);
			}
			boolean isFirst = false;
			// With three entries, only index 2 is flagged, so only it gets the "last" background.
			if (i == path.size() - 1) {
				isFirst = true;
			}
			addLocationItem(path.get(i), name, isFirst);
		}
		container.post(refreshRunnable);
	}
}
