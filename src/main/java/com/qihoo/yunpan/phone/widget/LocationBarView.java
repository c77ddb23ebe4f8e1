/*
 * Shows a list of FileNode objects as a breadcrumb bar. setPath rebuilds one item per node, and
 * items whose nid was not shown before slide in from the left. pathSegments holds the nids of the
 * shown items, and setPath compares the new nodes against its previous contents to decide which
 * items animate. Clicking an item dispatches action 65732611 with that item's FileNode to the one
 * listener. refreshRunnable is posted after each rebuild and on a configuration change. The title
 * text view is separate from the items, and resetTitle sets it to a fixed string.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.util.ActionDispatcher;
import com.qihoo.yunpan.core.manager.util.ActionListener;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

/**
 * 显示路径的路径栏控件
 * 
 */
public class LocationBarView extends FrameLayout implements View.OnClickListener, ActionDispatcher {
	HorizontalScrollView scrollView;
	private LayoutInflater inflater;
	private ViewGroup container;
	private TextView titleView;
	private ArrayList<String> pathSegments;

	private ActionListener listener;

	/**
	 * A single instance is reused for every post.
	 */
	private final Runnable refreshRunnable = new LocationBarScrollTask(this);

	public LocationBarView(Context context) {
		this(context, null);
	}

	public LocationBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		inflate(context, R.layout.locationbar, this);
		container = (ViewGroup) findViewById(R.id.container);
		scrollView = (HorizontalScrollView) findViewById(R.id.container_wrapper);
		inflater = LayoutInflater.from(context);
		pathSegments = new ArrayList<String>();
		titleView = (TextView) findViewById(R.id.txt);
	}

	private View createItemView(FileNode fi, ViewGroup parent, boolean isFirst) {
		View item = inflater.inflate(R.layout.locationbar_item, parent, false);
		TextView textView = (TextView) item.findViewById(R.id.title);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// A negative left margin equal to the arrow drawable's width makes each item overlap the
		// one before it by that width.
		lp.leftMargin = -getResources().getDrawable(R.drawable.btn_location_arrow).getIntrinsicWidth();
		textView.setLayoutParams(lp);
		if (isFirst) {
			setLeftInAnmi(textView);
		}
		textView.setText(fi.name);
		// Click dispatches this FileNode itself, held softly, so it can be gone by the time of the
		// click.
		item.setTag(new SoftReference<FileNode>(fi));
		item.setOnClickListener(this);
		return item;
	}

	private void addItem(FileNode fi, boolean isFirst) {
		container.addView(createItemView(fi, container, isFirst));
		// The nid is recorded so that the next setPath can tell which nodes are new.
		pathSegments.add(fi.nid);
	}

	private void setLeftInAnmi(TextView view) {
		AnimationSet animationSet = new AnimationSet(true);
		// The item moves horizontally from one of its own widths to the left back to its place,
		// with no vertical movement, so it slides in from the left.
		animationSet.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0F,
				Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F));

		// The slide lasts 200 ms and speeds up as it goes.
		animationSet.setDuration(200L);
		animationSet.setInterpolator(new AccelerateInterpolator());
		animationSet.setAnimationListener(new ShowTextAfterAnimation(this, view));
		view.startAnimation(animationSet);
	}

	public void resetTitle() {
		titleView.setText(R.string.search_title);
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
		if (v.getId() == R.id.title) {
			SoftReference<FileNode> tag = (SoftReference<FileNode>) v.getTag();
			if (tag.get() != null) {
				// 通知监听者切换到所点击的路径
				dispatchAction(65732611, tag.get());
			}
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		// The refresh runs later on the container's queue, after the configuration change is
		// handled.
		container.post(refreshRunnable);
		super.onConfigurationChanged(newConfig);
	}

	public void setPath(ArrayList<FileNode> path) {
		ArrayList<String> temp = new ArrayList<String>();
		// The old nids are copied before clearing, because the loop below compares the new nodes
		// against them.
		temp.addAll(pathSegments);

		pathSegments.clear();
		container.removeAllViews();
		// 从第一个新出现的路径起，后面的条目都带进入动画
		boolean isFirst = false;
		for (FileNode fi : path) {
			// Once a new nid is seen, the flag stays true. Old [A,B] with new [A,B,C,D] animates C
			// and D. Old [A,B,C] with new [A,X,C] animates X and C.
			if (!temp.contains(fi.nid)) {
				isFirst = true;
			}
			addItem(fi, isFirst);
		}
		container.post(refreshRunnable);
	}
}
