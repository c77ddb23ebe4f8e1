/*
 * Shows a swipeable first-run guide of five full-page images, with a row of dots marking the
 * current page. onCreate builds the page views and dots, then attaches the adapter, the page
 * listener and the next and skip listeners, each of which is given this activity. enterMain
 * records in the app config that the guide has been seen, opens the main screen and finishes this
 * activity.
 */
package com.qihoo.yunpan.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.phone.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity {

	public static void start(Context context) {
		Intent intent = new Intent(context, GuideActivity.class);
		context.startActivity(intent);
	}
	
	private ViewPager viewPager;
	LinearLayout dotsContainer;
	ImageButton nextButton;
	private List<View> pages;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_guide);
		this.viewPager = (ViewPager) this.findViewById(R.id.guide_viewpager);
		dotsContainer = (LinearLayout) findViewById(R.id.guide_dots);
		nextButton = (ImageButton) findViewById(R.id.guide_btn);
		this.findViewById(R.id.btnSkip).setOnClickListener(new SkipListener(this));
		this.initPages();
		
		this.viewPager.setAdapter(new GuidePagerAdapter(this, pages));
		this.viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
		
		this.nextButton.setOnClickListener(new NextButtonListener(this));
	}

	/**
	 * Pages and dots come from the same array, so their counts always match.
	 */
	private void initPages() {
		pages = new ArrayList<View>();
		int[] guides = new int[] { R.drawable.guide_01, R.drawable.guide_02,
				R.drawable.guide_03, R.drawable.guide_04, R.drawable.guide_05};
		for (int i = 0; i < guides.length; i++) {
			pages.add(createPageView(guides[i]));
		}
		initDots(guides.length);
	}

	private void initDots(int count) {
		for (int i = 0; i < count; i++) {
			dotsContainer.addView(createDotView());
		}

		// Marks the first dot because the pager opens on the first page; at least one guide image
		// is needed here.
		dotsContainer.getChildAt(0).setSelected(true);
	}

	private View createDotView() {
		Context context = getApplicationContext();

		View dot = LayoutInflater.from(context).inflate(R.layout.layout_dot,
				null);
		return dot;
	}

	private View createPageView(final int id) {
		Context context = getApplicationContext();
		View inf = LayoutInflater.from(context).inflate(R.layout.item_guide, null);
		ImageView img = (ImageView) inf.findViewById(R.id.iguide_img);
		img.setImageResource(id);
		return inf;
	}
	
	/**
	 * finish removes the guide from the back stack, so pressing back on the main screen does not
	 * return here.
	 */
	final void enterMain() {
		CoreManager.getInstance().getConfigManager().appConfig.setGuideShown(true);
		
		Intent intent = new Intent(this.getApplicationContext(), MainActivity.class);
		this.startActivity(intent);
		this.finish();
	}

}
