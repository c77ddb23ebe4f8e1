/*
 * Shows the user's cloud favorites as four tabs (images, video, text, other files) in a pager of
 * fragments under a tab strip with a sliding underline. onCreate sets up the action bar and action
 * mode callback, builds the tabs and fragments, registers this activity as a listener on the
 * favorite and file managers, and requests a sync when online; onDestroy unregisters it. Fragments
 * and managers report back through actionPerformed, which opens, closes or retitles one shared
 * action mode. Two tab indexes are kept: currentTab, set by tab clicks, and selectedIndex, set by
 * switchTab. The manage menu item goes to the fragment at currentTab, and back goes to the
 * fragment at selectedIndex.
 */
package com.qihoo.yunpan.favorite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.SmoothViewPager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.UserDetail;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.ResultCodes;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.manager.util.NetworkChangeListener;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpan.phone.fragment.MainFragmentBase;

import java.util.ArrayList;

public class FavoriteActivity extends ActivityBase implements	View.OnClickListener, ActionListener {

	public static void launch(Context context) {
		Intent intent = new Intent(context, FavoriteActivity.class);
		context.startActivity(intent);
	}

	public static UserDetail currentUser = null;

	/** The favorites folder of the cloud drive, or null while it is not known or not there. */
	static FileNode sessionHolder;

	public SmoothViewPager viewPager;

	private View[] tabViews;

	/**
	 * Parallel to tabTitles and fragmentClasses: entry i of each describes the same tab, so all
	 * three must keep the same length and order.
	 */
	private final static int[] tabIds = new int[] { R.id.tab0, 
		R.id.tab1, 
		R.id.tab2,
		R.id.tab3 };
	private final static int[] tabTitles = new int[] { 
		R.string.image, 
		R.string.video, 
		R.string.favorite_text_tab,
		R.string.other_files 
		};
	/**
	 * The raw Class array is cast to the generic type, hence the suppression. newInstance needs
	 * each class to have a public no-argument constructor.
	 */
	@SuppressWarnings("unchecked")
	private static Class<MainFragmentBase>[] fragmentClasses = new Class[]{
		FavoriteImageFragment.class,
		FavoriteFilesFragment.class, 
		FavoriteTextListFragment.class,
		FavoriteFilesFragment.class,
		};
	/**
	 * Filled once by initViews in tab order and handed to the pager adapter.
	 */
	ArrayList<MainFragmentBase> fragments;

	/**
	 * Set only by selectTab, so the manage menu item acts on the last tab that was clicked.
	 */
	int currentTab = 0;
	
	private NetworkChangeListener networkListener = new FavoriteNetworkListener(this);
	CoreManager coreManager;
	ViewPager.OnPageChangeListener pageListener = new FavoritePageListener(this);
	/** Told when the favorites folder's list has been read again from the server. */
	final ResultCallback syncListener = new FavoriteSyncCallback(this);
	/**
	 * Non-null once an action mode has been started; CallActionMode checks it so that a second
	 * mode is not stacked on the first.
	 */
	ActionMode mMode;
	ActionMode.Callback mCallback;
	private ImageView bottomLine;
	/**
	 * Screen width split evenly over the tabs, in pixels; for example, 1080 px over 4 tabs gives
	 * 270, which is both the underline's width and the step of its slide.
	 */
	private int tabWidth;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mActionBar = getSupportActionBar();
		mActionBar.setHomeButtonEnabled(true);
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mCallback = new FavoriteMenuCallback(this);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_favorite);
		this.initViews();
		selectTab(R.id.tab0);
		coreManager = CoreManager.getInstance();
		// Paired with the removals in onDestroy; both managers deliver their events to
		// actionPerformed.
		coreManager.getFavoriteManager().addListener(this);
		coreManager.getFileManager().addListener(this);
		// The first visit shows the favorites guide and asks for the favorites reward.
		if (!coreManager.getSession().dataCache.isFavoriteGuideShown()) {
			startActivity(new Intent(this, FavoriteGuideActivity.class));
			coreManager.getFavoriteManager().postLoadFavoriteReward(new RewardCallback(this));
		}
		syncIfOnline();
	}
	/**
	 * When offline, nothing is requested and nothing is retried from here.
	 */
	public void syncIfOnline(){
		if(NetworkMonitor.isOnline(this))
			coreManager.getSyncManager().requestSync(networkListener);
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// coreManager is still null if onCreate stopped before it was set, and a released manager
		// is not touched.
		if (coreManager!=null && !coreManager.isReleased()){
			coreManager.getFavoriteManager().removeListener(this);
			coreManager.getFileManager().removeListener(this);
		}
	}
	
	/**
	 * Builds one tab view and one fragment per tab, sets up the two file fragments, sizes the
	 * underline and attaches the adapter, which also serves as the page listener. switchTab(0)
	 * must come after setAdapter because it reads the adapter back from the pager.
	 */
	private void initViews(){
		viewPager = (SmoothViewPager) this.findViewById(R.id.content);
		// A limit of 3 covers all four pages, so switching tabs keeps every fragment alive.
		viewPager.setOffscreenPageLimit(3);
		mActionBar.setTitle(R.string.file_box_cate_browser);
		int[] tabIds = FavoriteActivity.tabIds;
		ViewGroup tabGroup = (ViewGroup) findViewById(R.id.tab_container);
		fragments = new ArrayList<MainFragmentBase>(tabIds.length);
		bottomLine = (ImageView) findViewById(R.id.iv_bottom_line);
		tabViews = new View[tabIds.length];
		for (int i = 0, count = tabIds.length; i < count; i++) {
			View tabView = createTabView(i, tabIds[i]);
			tabView.setOnClickListener(this);
			tabGroup.addView(tabView);
			tabViews[i] = tabView;
			MainFragmentBase fragment = null;
			try {
				// A failed instantiation is only logged and skipped. That shortens the list and
				// shifts later indexes, while the casts of fragments 1 and 3 below need all four
				// to be present.
				fragment = fragmentClasses[i].newInstance();
			} catch (Throwable t) {
				t.printStackTrace();
			}
			if (fragment != null){
				fragments.add(fragment);
			}
		}
		// Tabs 1 and 3 share one fragment class and differ only in the category, empty-state image
		// and count text set here.
		FavoriteFilesFragment videoFragment = (FavoriteFilesFragment) fragments.get(1);
		FavoriteFilesFragment docFragment = (FavoriteFilesFragment) fragments.get(3);
		videoFragment.setContainer((RelativeLayout)findViewById(R.id.favorite_layout));
		videoFragment.setTabIndex(2);
		videoFragment.setEmptyIconRes(R.drawable.favorite_non_video);
		videoFragment.setErrorIconRes(R.string.video_count);
		docFragment.setContainer((RelativeLayout)findViewById(R.id.favorite_layout));
		docFragment.setTabIndex(4);
		docFragment.setEmptyIconRes(R.drawable.favorite_non_file);
		docFragment.setErrorIconRes(R.string.file_count);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		tabWidth = dm.widthPixels / tabIds.length;
		ViewGroup.LayoutParams lineParams = bottomLine.getLayoutParams();
		lineParams.width = tabWidth;
		bottomLine.setLayoutParams(lineParams);

		FavoritePagerAdapter adapter = new FavoritePagerAdapter(this, getSupportFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(adapter);
		switchTab(0);
	}
	/**
	 * Zero width with weight 1 makes the container split the row evenly, matching tabWidth. The
	 * view takes the tab's id so that onClick and selectTab can recognise it.
	 */
	private final View createTabView(int i, int id) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View inf = inflater.inflate(R.layout.tab_view_favorite_item, null);
		inf.setId(id);
		LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		pm.weight = 1.0f;
		inf.setLayoutParams(pm);
		TextView txt = (TextView) inf.findViewById(R.id.txt);
		txt.setMinHeight(100);
		txt.setGravity(Gravity.CENTER);
		txt.setText(tabTitles[i]);
		return inf;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getSupportMenuInflater().inflate(R.menu.browser_favorite, menu);
		menu.findItem(R.id.btn_more).setVisible(false);
		return true;
	}
	/**
	 * Finds the clicked id's index by a linear search, scrolls the pager there smoothly and stores
	 * it in currentTab. Highlighting and the underline are left to switchTab.
	 */
	private void selectTab(final int viewId){
		final int[] tabIds = FavoriteActivity.tabIds;
		// an id that is not a known tab leaves the index past the last tab
		int index = tabIds.length;
		for(int i=0, count = tabIds.length; i<count ;i++){
			if (viewId == tabIds[i]){
				index = i;
				break;
			}
		}
		viewPager.setCurrentItem(index, true);
		currentTab = index;
	}
	private void finishActivity(){
		finish();
	}

	/**
	 * Looks the favorites folder up again and, through FavoriteActivityCallback, reloads its list
	 * from the server; the pull-to-refresh of every tab comes here.
	 */
	void refreshDownloads() {
		coreManager.getFavoriteManager().postLoadBrowserNode(new FavoriteActivityCallback(this));
	}

	/** Shows the action mode whose title the selection events set. */
	void CallActionMode() {
		if (mMode == null) {
			mMode = startActionMode(mCallback);
		}
	}

	void finishActionMode() {
		if (mMode != null) {
			mMode.finish();
		}
	}

	/** The selection's count text, shown as the action mode's title. */
	void selectChange(String text) {
		updateActionModeTitle(text);
	}
	@Override
	public void onBackPressed() {
		// the current fragment decides whether back leaves the screen
		if(ResultCodes.UNHANDLED == fragments.get(selectedIndex).actionPerformed(65929217)){
			finishActivity();
		}
	}
	
	/**
	 * Uses selectedIndex from switchTab, not currentTab from selectTab.
	 */
	public MainFragmentBase getCurrentFragment(){
		return fragments.get(selectedIndex);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tab0:
		case R.id.tab1:	
		case R.id.tab2:
		case R.id.tab3:	
			selectTab(v.getId());
			break;
		}
	}
	/**
	 * Stays -1 until the first switchTab, which then skips the leave step and the underline slide.
	 */
	private int selectedIndex = -1;
	/**
	 * Restores the old tab's text colour and background and calls onTabLeave on its fragment, then
	 * highlights the new tab and slides the underline. For example, going from tab 1 to tab 3 with
	 * tabWidth 270 animates x from 270 to 810 over 300 ms, and setFillAfter keeps the line at 810
	 * after the animation ends.
	 */
	final void switchTab(final int index){
		final FavoritePagerAdapter adapter = (FavoritePagerAdapter) viewPager.getAdapter();
		
		Animation animation = null;
		if (selectedIndex != -1) {
			((TextView)tabViews[selectedIndex].findViewById(R.id.txt)).setTextColor(getResources().getColor(R.color.favorite_tab_text));
			animation = new TranslateAnimation(selectedIndex * tabWidth, index * tabWidth, 0, 0);
			tabViews[selectedIndex].setBackgroundDrawable(null);
			((MainFragmentBase)adapter.getItem(selectedIndex)).onTabLeave();
		}
		selectedIndex = index;
		((TextView)tabViews[selectedIndex].findViewById(R.id.txt)).setTextColor(getResources().getColor(R.color.favorite_tab_hightext));
		((MainFragmentBase)adapter.getItem(selectedIndex)).onTabLeave();
		

		if (null != animation) {
			animation.setFillAfter(true);
			animation.setDuration(300);
			bottomLine.startAnimation(animation);
		}
	}

	@Override
	public Object actionPerformed(int action, Object... params) {
		switch (action) {
		case 281804801:
			CallActionMode();
			break;
		case 281804802:
			finishActionMode();
			break;
		case 281804803:
			selectChange((String) params[0]);
			break;
		case 281804805:
			updateActionModeTitle((String) params[0]);
			break;
		}
		return null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.btn_manage:
			fragments.get(currentTab).actionPerformed(406323221);
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * With no action mode open, the title is dropped rather than kept. invalidate makes the mode
	 * prepare again, so the callback can apply the new title.
	 */
	public void updateActionModeTitle(String title) {
		if (mMode != null) {
			((FavoriteMenuCallback) mCallback).setTitle(title);
			mMode.invalidate();
		}
	}
}
