/*
 * Lets the user pick contacts from two tabs, recent contacts and phone contacts, which share one
 * ListView and one ContactListAdapter. onCreate clears app.userConstants and posts message 111,
 * and every onResume starts ContactRecentLoadTask and ContactPhoneLoadTask. hideRecentLoading and
 * hidePhoneLoading set the loaded flags that selectRecentTab and selectPhoneTab check before
 * showing a list, the empty panel, or posting 111 again. The confirm button's state comes from
 * app.userConstants through updateOkButton.
 */
package com.qihoo.yunpan;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.db.dao.model.UserConstantInfo;
import com.qihoo.yunpan.listener.DebouncedClickListener;
import com.qihoo.yunpan.listener.DebouncedItemClickListener;

import java.util.ArrayList;

/**
 * Lets the user pick contacts from an "all" tab and a "selected" tab. The chosen items live in
 * app.userConstants.
 */
public class ContactBrowseActivity extends YunActivity{

	private ListView listView;
	TextView emptyText;
	ImageView emptyImage;
	Button allTabButton,selectedTabButton,confirmButton;
	ContactListAdapter contactAdapter;
	/**
	 * Created empty in onCreate; the tab methods read them only after the matching loaded flag is
	 * set.
	 */
	ArrayList<UserConstantInfo> recentContacts,phoneContacts;
	/**
	 * Set to true only by hideRecentLoading and hidePhoneLoading; nothing here sets them back to
	 * false.
	 */
	boolean recentLoaded = false;
	boolean phoneLoaded = false;
	/**
	 * 0 means the recent tab and 1 the phone tab, as set by selectRecentTab and selectPhoneTab.
	 */
	int currentTab = 0;
	Handler handler = new ContactBrowseHandler(this);
	/**
	 * The back, tab and confirm buttons all share this one click listener.
	 */
	DebouncedClickListener clickListener = new ContactBrowseClickListener(this);
	DebouncedItemClickListener itemClickListener = new ContactItemClickListener(this);
	private AnimationDrawable loadingAnimation;
	private LinearLayout progressView,emptyLayout;

	/**
	 * With any item selected, size fills the selected_contacts_size text, for example a size of 2
	 * puts 2 in the label.
	 */
	final void updateOkButton(int size){
    	
    	// Enabled state follows app.userConstants, not size, which only fills the label text.
    	if( app.userConstants.isEmpty()){

    		confirmButton.setText(R.string.contact_none_selected);
    		confirmButton.setBackgroundResource(R.drawable.button_empty);
    		
    		confirmButton.setTextColor(getResources().getColor(R.color.text_gray));
    		confirmButton.setEnabled(false);
    	}else{

    		confirmButton.setText(getString(R.string.selected_contacts_size,size));
    		confirmButton.setBackgroundResource(R.drawable.button_blue);
    		confirmButton.setTextColor(getResources().getColor(R.color.white));
    		confirmButton.setEnabled(true);
    	}
    }

	/**
	 * Hides all three views first, so each call leaves at most one visible; the animation runs
	 * only in the Progress state.
	 */
	final void showState(ContactViewState state){
		listView.setVisibility(View.GONE);
		progressView.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		if(state == ContactViewState.ListView){
			listView.setVisibility(View.VISIBLE);
			if(loadingAnimation != null && loadingAnimation.isRunning()){
				loadingAnimation.stop();
			}
		}else if(state == ContactViewState.Progress){
			progressView.setVisibility(View.VISIBLE);
			if(loadingAnimation != null && !loadingAnimation.isRunning()){
				loadingAnimation.start();
			}
		}else if(state == ContactViewState.Empty){
			emptyLayout.setVisibility(View.VISIBLE);
			if(loadingAnimation != null && loadingAnimation.isRunning()){
				loadingAnimation.stop();
			}
		}
	}

	/** The recent (mailed before) contacts finished loading. */
	final void hideRecentLoading() {
		recentLoaded = true;
	}

	/** The phone's contacts finished loading. */
	final void hidePhoneLoading() {
		phoneLoaded = true;
	}

	/**
	 * Binds the title, list, tab buttons, confirm button and the empty and progress panels. The
	 * adapter is attached to the list here, before any contacts are loaded.
	 */
	private void getActivity(){
		TextView titleView = (TextView)findViewById(R.id.title_txt);
		titleView.setText(R.string.add_contact_title);
		
		View view = findViewById(R.id.title_btn_manager);
		view.setVisibility(View.GONE);
		
		Button backButton = (Button)findViewById(R.id.left_btn);
    	backButton.setBackgroundResource(R.drawable.title_btn_back);
    	backButton.setOnClickListener(clickListener);

    	contactAdapter = new ContactListAdapter(this, this);

        listView = (ListView)findViewById(R.id.contact_all_infos);
        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(contactAdapter);
        
        allTabButton = (Button)findViewById(R.id.btnRecently);
        allTabButton.setOnClickListener(clickListener);

        selectedTabButton = (Button)findViewById(R.id.btnPhone);
        selectedTabButton.setOnClickListener(clickListener);
        confirmButton = (Button)findViewById(R.id.btnOK);
        // Stays disabled until updateOkButton sees at least one selected item.
        confirmButton.setEnabled(false);
        
        confirmButton.setOnClickListener(clickListener);

    	emptyImage = (ImageView)findViewById(R.id.empty_icon);
    	emptyText = (TextView)findViewById(R.id.empty_text);

    	emptyLayout = (LinearLayout)findViewById(R.id.empty_contact_hints);
    	loadingAnimation = (AnimationDrawable)((ImageView)findViewById(R.id.progressImage)).getBackground();
        progressView = (LinearLayout)findViewById(R.id.loading_contact_progress_view);
	}
	
	/**
	 * Before the recent contacts load, it only posts 111, and only if none is pending. Once
	 * loaded, a non-empty list goes into the shared adapter. An empty one shows the empty panel
	 * with the no_contacts text and the contacts icon.
	 */
	final void selectRecentTab(){
		currentTab = 0;
    	allTabButton.setBackgroundResource(R.drawable.tab_bg_left_pressed);
    	allTabButton.setTextColor(getResources().getColor(R.color.title_color));
    	
    	selectedTabButton.setBackgroundResource(R.drawable.tab_bg_right_normal);
    	selectedTabButton.setTextColor(getResources().getColor(R.color.deep_gray));
    	
    	if(currentTab == 0 && !recentLoaded){
    		if(!handler.hasMessages(111)){
    			handler.sendEmptyMessage(111);
    		}
    	}else if( currentTab == 0 && recentLoaded && !recentContacts.isEmpty()){
    		contactAdapter.setContacts(recentContacts);
    		contactAdapter.notifyDataSetChanged();
    		showState(ContactViewState.ListView);
    	}else if(currentTab == 0 && recentLoaded && recentContacts.isEmpty()){
    			emptyText.setText(R.string.no_contacts);
    			emptyImage.setImageResource(R.drawable.contacts_ico);
    			showState(ContactViewState.Empty);
    	}
	}
	
	final void selectPhoneTab(){
		// Same flow as selectRecentTab, but for phoneContacts and phoneLoaded.
		currentTab = 1;
    	// The recent button takes the right-hand normal background here, not the left one
    	// selectRecentTab sets when it is pressed.
    	allTabButton.setBackgroundResource(R.drawable.tab_bg_right_normal);
    	allTabButton.setTextColor(getResources().getColor(R.color.deep_gray));
    	selectedTabButton.setBackgroundResource(R.drawable.tab_bg_right_pressed);
    	selectedTabButton.setTextColor(getResources().getColor(R.color.title_color));
    	if(currentTab == 1 && !phoneLoaded){
    		if(!handler.hasMessages(111)){
    			handler.sendEmptyMessage(111);
    		}
    	}else if( currentTab == 1 && phoneLoaded && !phoneContacts.isEmpty()){
    		
    		contactAdapter.setContacts(phoneContacts);
    		contactAdapter.notifyDataSetChanged();
    		showState(ContactViewState.ListView);
        	
    	}else if(currentTab == 1 && phoneLoaded && phoneContacts.isEmpty()){
			// The phone tab's empty panel uses its own text and icon, so switching tabs changes
			// the hint.
			emptyText.setText(R.string.no_selected_contacts);
			emptyImage.setImageResource(R.drawable.seleted_friend_ico);
			showState(ContactViewState.Empty);
	}
	}
	
	@Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        setContentView(R.layout.contact_manage_activity);

        getActivity();
     
        recentContacts = new ArrayList<UserConstantInfo>();
        phoneContacts = new ArrayList<UserConstantInfo>();
        
        // Clearing the shared selection means each launch starts with nothing chosen, which keeps
        // the confirm button disabled.
        app.userConstants.clear();
        // Message 111 is posted at once, before either load task has started in onResume.
        handler.sendEmptyMessage(111);
	}

    @Override
    protected void onResume() {
    	super.onResume();
    	// Both lists are loaded again on every resume, not only on the first start.
    	new ContactRecentLoadTask(this).execute();
		new ContactPhoneLoadTask(this).execute();
    }
}
