/*
 * Stacks an optional transfer-progress banner, a location bar and a content view from the top,
 * with an optional bottom bar pinned to the bottom edge. setBanner animates the banner in or out
 * while translating the location bar and content by the banner's height. onMeasure gives the
 * content whatever height the location bar and a visible banner leave, and onLayout places the
 * children in that order.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.phone.widget.biz.TransferProgressView;

/**
 * The Class LocationBarContainer.
 */
public class LocationBarContainer extends ViewGroup {

	private AnimationHelper animator;

	/** The location bar. */
	public final LocationBarView locationBar;

	/** The content view. */
	public final View contentView;

	private View bottomBar;

	/** The banner. */
	public TransferProgressView banner;
	/**
	 * Measured height of the current banner, reused on removal so the bars move back by the same
	 * distance they moved down.
	 */
	private int bannerHeight = 0;
	/**
	 * EXACTLY specs built once from the screen width and dimension resources; setBanner uses them
	 * to measure the banner before any layout pass.
	 */
	private final int widthSpec;
	private final int locationBarHeightSpec;
	private final int statusBarHeightSpec;
	private final int bottomMenuHeightSpec;

	/**
	 * Written by BannerAnimationListener around the slide-down, and set true when a banner is
	 * replaced in place.
	 */
	boolean isAnimating = false;

	/**
	 * Instantiates a new location bar container.
	 *
	 * @param context the context
	 * @param locationBar the location bar
	 * @param contentView the content view
	 * @param bottomBar the bottom bar
	 */
	public LocationBarContainer(Context context, LocationBarView locationBar, View contentView, View bottomBar) {
		super(context);

		animator = new AnimationHelper(context);

		this.locationBar = locationBar;

		this.contentView = contentView;
		this.bottomBar = bottomBar;

		addView(locationBar);
		addView(contentView);
		// A screen with its own bottom menus passes no bottom bar.
		if (bottomBar != null) {
			addView(bottomBar);
		}

		Resources res = getResources();

		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		widthSpec = MeasureSpec.makeMeasureSpec(dm.widthPixels, MeasureSpec.EXACTLY);
		locationBarHeightSpec = MeasureSpec.makeMeasureSpec((int) res.getDimension(R.dimen.location_bar_height),
				MeasureSpec.EXACTLY);
		statusBarHeightSpec = MeasureSpec.makeMeasureSpec((int) res.getDimension(R.dimen.status_bar_height),
				MeasureSpec.EXACTLY);
		bottomMenuHeightSpec = MeasureSpec.makeMeasureSpec((int) res.getDimension(R.dimen.bottom_menu_height),
				MeasureSpec.EXACTLY);
	}

	/**
	 * Sets the banner.
	 *
	 * @param banner the new banner
	 */
	public void setBanner(TransferProgressView banner) {
		// Null removes the current banner, if there is one. A banner when none is shown slides in;
		// a banner while one is shown replaces it without animation.
		if (banner == null) {
			if (this.banner != null) {
				animator.slideUpFixed(this.banner, 500, 0);
				animator.translateInBy(locationBar, 500, 0, bannerHeight);
				animator.translateInBy(contentView, 500, 0, bannerHeight);

				removeView(this.banner);
				this.banner = null;
			}
		}
		else {
			if (this.banner == null) {
				this.banner = banner;
				// Measured up front because the slide and translate distances need its height
				// before layout runs.
				banner.measure(widthSpec, statusBarHeightSpec);
				bannerHeight = banner.getMeasuredHeight();

				animator.slideDownFrom(this.banner, 500, 0, bannerHeight, new BannerAnimationListener(this));

				addView(this.banner);
				animator.translateOutBy(locationBar, 500, 0, bannerHeight);
				animator.translateOutBy(contentView, 500, 0, bannerHeight);
			}
			else {
				/*
				 * First update the banner's view
				 */
				isAnimating = true;
				// bannerHeight is not recomputed here, so the bars stay where they are.
				removeView(this.banner);
				this.banner = banner;
				addView(this.banner);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.view.ViewGroup#onLayout(boolean, int, int, int, int)
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int top = 0;
		int width = r - l;

		// A hidden banner takes no space, so the location bar then starts at y 0.
		if ((banner != null) && (banner.getVisibility() == View.VISIBLE)) {
			banner.layout(0, 0, width, 0 + banner.getMeasuredHeight());
			top += banner.getHeight();
		}

		locationBar.layout(0, top, width, top + locationBar.getMeasuredHeight());
		top += locationBar.getHeight();

		contentView.layout(0, top, width, top + contentView.getMeasuredHeight());
		if (bottomBar != null) {
			bottomBar.layout(0, b - bottomBar.getMeasuredHeight(), width, b);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.view.View#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = MeasureSpec.getSize(heightMeasureSpec);
		locationBar.measure(widthMeasureSpec, locationBarHeightSpec);
		if (bottomBar != null) {
			// Measured again below with the bottom menu height, and that later measure is the one
			// layout uses.
			bottomBar.measure(widthMeasureSpec, locationBarHeightSpec);
		}

		size -= locationBar.getMeasuredHeight();
		if ((banner != null) && (banner.getVisibility() == View.VISIBLE)) {
			banner.measure(widthMeasureSpec, statusBarHeightSpec);
			size -= banner.getMeasuredHeight();
		}

		// Example: height 1000 px, location bar 96 and visible banner 40 give content 864. The
		// bottom bar is not subtracted, so it is laid over the content's lower edge.
		contentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
		if (bottomBar != null) {
			bottomBar.measure(widthMeasureSpec, bottomMenuHeightSpec);
		}

		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
	}
}
