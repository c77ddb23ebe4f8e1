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
	ImageView emptyIcon;
	Button allTabButton,selectedTabButton,confirmButton;
	ContactListAdapter contactAdapter;
	ArrayList<UserConstantInfo> allContacts,selectedContacts;
	boolean allLoaded = false;
	boolean selectedLoaded = false;
	int currentTab = 0;
	Handler handler = new ContactHandler(this);
	DebouncedClickListener clickListener = new ContactClickHandler(this);
	DebouncedItemClickListener itemClickListener = new ContactItemClickHandler(this);
	private AnimationDrawable loadingAnimation;
	private LinearLayout progressView,emptyLayout;

	private void updateConfirmButton(int size){
    	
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
	 * Hides all three panels so exactly one is visible. The animation runs only while progress is
	 * shown.
	 */
	private void showState(ContactViewState state){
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

	private void getActivity(){
		TextView titleView = (TextView)findViewById(R.id.title_txt);
		titleView.setText(R.string.add_contact_title);
		
		View view = findViewById(R.id.title_btn_manager);
		view.setVisibility(View.GONE);
		
		Button backButton = (Button)findViewById(R.id.title_btn_left);
    	backButton.setBackgroundResource(R.drawable.title_btn_back);
    	backButton.setOnClickListener(clickListener);

    	contactAdapter = new ContactListAdapter(this, this);

        listView = (ListView)findViewById(R.id.contact_all_infos);
        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(contactAdapter);
        
        allTabButton = (Button)findViewById(R.id.contact_all_tab);
        allTabButton.setOnClickListener(clickListener);

        selectedTabButton = (Button)findViewById(R.id.contact_selected_tab);
        selectedTabButton.setOnClickListener(clickListener);
        confirmButton = (Button)findViewById(R.id.contact_selected_complete);
        // Stays disabled until updateConfirmButton sees at least one selected item.
        confirmButton.setEnabled(false);
        
        confirmButton.setOnClickListener(clickListener);

    	emptyIcon = (ImageView)findViewById(R.id.empty_icon);
    	emptyText = (TextView)findViewById(R.id.empty_text);

    	emptyLayout = (LinearLayout)findViewById(R.id.empty_contact_hints);
    	loadingAnimation = (AnimationDrawable)((ImageView)findViewById(R.id.progressImage)).getBackground();
        progressView = (LinearLayout)findViewById(R.id.loading_contact_progress_view);
	}
	
	private void showAllTab(){
		// currentTab is set first, so every branch below tests tab 0. Until the list has loaded,
		// message 111 is queued once. Afterwards the list or the empty hint is shown.
		currentTab = 0;
    	allTabButton.setBackgroundResource(R.drawable.tab_bg_left_pressed);
    	allTabButton.setTextColor(getResources().getColor(R.color.title_color));
    	
    	selectedTabButton.setBackgroundResource(R.drawable.tab_bg_right_normal);
    	selectedTabButton.setTextColor(getResources().getColor(R.color.deep_gray));
    	
    	if(currentTab == 0 && !allLoaded){
    		if(!handler.hasMessages(111)){
    			handler.sendEmptyMessage(111);
    		}
    	}else if( currentTab == 0 && allLoaded && !allContacts.isEmpty()){
    		contactAdapter.setContacts(allContacts);
    		contactAdapter.notifyDataSetChanged();
    		showState(ContactViewState.ListView);
    	}else if(currentTab == 0 && allLoaded && allContacts.isEmpty()){
    			emptyText.setText(R.string.no_contacts);
    			emptyIcon.setImageResource(R.drawable.contacts_ico);
    			showState(ContactViewState.Empty);
    	}
	}
	
	private void showSelectedTab(){
		// Same flow as showAllTab, but for selectedContacts and selectedLoaded.
		currentTab = 1;
    	allTabButton.setBackgroundResource(R.drawable.tab_bg_right_normal);
    	allTabButton.setTextColor(getResources().getColor(R.color.deep_gray));
    	selectedTabButton.setBackgroundResource(R.drawable.tab_bg_right_pressed);
    	selectedTabButton.setTextColor(getResources().getColor(R.color.title_color));
    	if(currentTab == 1 && !selectedLoaded){
    		if(!handler.hasMessages(111)){
    			handler.sendEmptyMessage(111);
    		}
    	}else if( currentTab == 1 && selectedLoaded && !selectedContacts.isEmpty()){
    		
    		contactAdapter.setContacts(selectedContacts);
    		contactAdapter.notifyDataSetChanged();
    		showState(ContactViewState.ListView);
        	
    	}else if(currentTab == 1 && selectedLoaded && selectedContacts.isEmpty()){
			emptyText.setText(R.string.no_selected_contacts);
			emptyIcon.setImageResource(R.drawable.seleted_friend_ico);
			showState(ContactViewState.Empty);
	}
	}
	
	@Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        setContentView(R.layout.contact_manage_activity);

        getActivity();
     
        // Both lists are created after getActivity, so view setup must not touch them.
        allContacts = new ArrayList<UserConstantInfo>();
        selectedContacts = new ArrayList<UserConstantInfo>();
        
        // Clears any selection left in the shared app state, so each visit starts with nothing
        // picked.
        app.userConstants.clear();
        handler.sendEmptyMessage(111);
	}

    @Override
    protected void onResume() {
    	super.onResume();
    	// Both lists are fetched again on every resume, not just the first time.
    	new AllContactsTask(this).execute();
		new SelectedContactsTask(this).execute();
    }
}
