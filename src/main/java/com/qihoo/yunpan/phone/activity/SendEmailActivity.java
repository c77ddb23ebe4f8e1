/*
 * Collects recipient addresses and sends a share mail for a list of file nodes. start packs the
 * link, extraction code and node list into the intent, and onCreate unpacks them, builds the views
 * and registers with the node manager. Each onResume reloads recent contacts, and actionPerformed
 * shows or hides the recent list depending on the result. On send, any pending typed address joins
 * the emails list, a subject/body pair is built from the nodes, and both go to sendMail with
 * shareCallback. Addresses picked in the contacts screen arrive through onActivityResult, which
 * grows the address list.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.CategoryItem;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.beans.UserContactInfo;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.AppInfoUtils;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.widget.EMailEditText;
import com.qihoo.yunpan.phone.widget.TextSelectionListener;

import java.util.ArrayList;

/**
 * 发送邮件
 *
 */
public class SendEmailActivity extends ActivityBase implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener, ActionListener {
	private ImageView contactButton;
	private ListView recentlyList;
	private EditText messageEdit;
	/**
	 * Recipient addresses; the typed address is checked for duplicates in onClick, but addresses
	 * returned by the contacts screen are appended without a check.
	 */
	ArrayList<String> emails;
	/**
	 * The type of the first element decides how the whole mail is built in onClick, so the list is
	 * treated as all category items or all plain nodes.
	 */
	private ArrayList<FileNode> nodes;

	//分享的链接,提取码,文件描述
	private String url = "";
	/**
	 * Appended verbatim after the download link in the HTML body.
	 */
	private String password = "";
	/**
	 * Stays empty for a single node; buildMailBody overwrites it only when more than one node is
	 * shared.
	 */
	private String fileDescription = "";
	
	//邮件正文中列出的最大文件数
	private int maxShownItems = 10;
	//邮件列表显示的最大高度
	private int maxListHeight = 0;
	//邮件列表条目的高度
	private int itemHeight = 0;
	private User currentUser;
	CoreManager manager;
	
	EMailEditText emailEditText;
	ListView emailList;
	LinearLayout inputLayout;
	EmailListAdapter emailAdapter;
	private ContactListAdapter recentAdapter;
	private TextSelectionListener inputCallback;
	
	/**
	 * The keys written here must match the ones onCreate reads back.
	 */
	public static void start(Context context, String url, String password, ArrayList<FileNode> nodes) {
		Intent intent = new Intent(context, SendEmailActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("url", url);
		b.putSerializable("password", password);
		b.putSerializable("NodeList", nodes);
		intent.putExtras(b);
		context.startActivity(intent);
		
	}
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_email);

		emails = new ArrayList<String>();
		nodes = new ArrayList<FileNode>();
		// Dimensions come back in pixels and are truncated to int; updateListHeight uses both.
		maxListHeight = (int) getResources().getDimension(R.dimen.mail_list_max_height);
		itemHeight = (int) getResources().getDimension(R.dimen.mail_list_item_height);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			url = bundle.getString("url");
			password = bundle.getString("password");
			nodes.addAll((ArrayList<FileNode>) bundle.getSerializable("NodeList"));
		}
		initViews();
		manager = CoreManager.getInstance();
		// The same action code is handled in actionPerformed, and onDestroy removes the listener.
		manager.getNodeManager().addListener(this, 196608001);
		currentUser = manager.getUser();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so recent contacts are refreshed after returning from the contacts
		// screen; results are handled under code 196608001 in actionPerformed.
		manager.getNodeManager().loadRecentlyEmails();
	}

	@Override
	protected void onDestroy() {

		// The listener is removed only while the core manager is still alive.
		if(manager != null && !manager.isReleased()){
			manager.getNodeManager().removeListener(this);
		}

        if(emailEditText != null){
            emailEditText.unregisterListener();
        }
		
		super.onDestroy();
	}
	
	private void initViews() {
		((TextView) findViewById(R.id.title_text)).setText(R.string.send_email);
		findViewById(R.id.left_btn).setOnClickListener(this);
		findViewById(R.id.btnSend).setOnClickListener(this);

		emailList = (ListView) findViewById(R.id.emailList);
		View emailFooterView = LayoutInflater.from(this).inflate(R.layout.email_list_more, null);
		// The address editor lives in a footer so it sits below the already added addresses inside
		// the same list; the footer is added before setAdapter as ListView requires.
		emailList.addFooterView(emailFooterView);
		emailAdapter = new EmailListAdapter(this, this);
		emailList.setAdapter(emailAdapter);
		emailEditText = (EMailEditText) emailFooterView.findViewById(R.id.etEmails);

		inputLayout = (LinearLayout) findViewById(R.id.inputLayout);
		inputLayout.getViewTreeObserver().addOnPreDrawListener(new DropDownWidthListener(this));
		inputCallback = new SendEmailItemAddedListener(this);
		emailEditText.setInputCallback(inputCallback);

		contactButton = (ImageView) findViewById(R.id.btnContact);
		contactButton.setOnClickListener(this);

		messageEdit = (EditText) findViewById(R.id.etMessage);

		recentlyList = (ListView) findViewById(R.id.recentlyList);
		View recentlyHeader =LayoutInflater.from(this).inflate(R.layout.send_email_list_header, null);
		 TextView title = (TextView) recentlyHeader.findViewById(R.id.title);
		 title.setText(R.string.contact_recently);
		 recentlyList.addHeaderView(recentlyHeader);
		recentAdapter = new ContactListAdapter(this, this);
		recentlyList.setAdapter(recentAdapter);
		// See onTouch: any touch on the recent list hides the soft keyboard.
		recentlyList.setOnTouchListener(this);
	}


	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.btnContact:
			Intent intent = new Intent(this, ContactsEmailActivity.class);
            startActivityForResult(intent, 1);
			break;
		case R.id.btnSend:
		{
			// Text still in the editor that has not become an item is counted as a recipient if it
			// is non-empty and not already listed.
			if(emailEditText != null){
				String emailText = emailEditText.getCurrentInputEmail();
				if(!TextUtils.isEmpty(emailText) && !emails.contains(emailText)){
					emails.add(emailText);
				}
			}
						
			if (!emails.isEmpty()) {
				setProgressDialogVisibility(true, progressListener);
			
				Pair<String, String> sharedEmails = null;
				// Category items carry ready-made share content; other nodes get a body assembled
				// from their names.
				if(nodes.get(0) instanceof CategoryItem){
					sharedEmails = buildSharedLinks(nodes);
				}else{
					sharedEmails = buildMailBody(nodes);
				}
                manager.getNodeManager().sendMail(sharedEmails.first, new String(sharedEmails.second), emails, currentUser, shareCallback);
			}else{
                // With no recipients nothing is sent; the editor shakes instead.
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake);
                emailEditText.startAnimation(animation);
			}
			
		}
			break;
		default:
			break;
		}
	}

    /**
     * Concatenates each node's shareContent with no separator under a fixed subject; every element
     * is cast, relying on the first-element check in onClick.
     */
    private Pair<String,String> buildSharedLinks(ArrayList<FileNode> nodes){
        StringBuilder contentText = new StringBuilder();
        for(FileNode node : nodes){
            CategoryItem category = (CategoryItem)node;
            contentText.append(category.shareContent);
        }
        return new Pair<String, String>("来自示例网盘的分享", contentText.toString());
    }

    /**
     * Subject uses the first name plus the count when there are several nodes, or just the name
     * for one; the HTML body lists up to maxShownItems display names, then adds link, extraction
     * code and message.
     */
    private Pair<String, String> buildMailBody(ArrayList<FileNode> nodes) {
        StringBuffer contentText = new StringBuffer();
        StringBuffer objectText = new StringBuffer();
        if(nodes.size() > 1){
            objectText.append(getString(R.string.share_title, nodes.get(0).name, nodes.size()));
        }else{
            objectText.append(nodes.get(0).name);
        }
        int mIndex = 0;
        for (FileNode node : nodes) {
            // mIndex counts listed entries: with 12 nodes the first 10 are listed and the 11th
            // adds "..." and stops; with exactly 10 no ellipsis appears.
            if (mIndex == maxShownItems) {
                contentText.append("...<br>");
                break;
            } else {
                mIndex++;
            }
            // Type 1 gets a folder suffix, type 0 is listed plain; any other type still uses up
            // one of the shown slots but adds no text.
            if(node.type == 1L){
                String goodname = FileTypeUtils.getDisplayName(node.name);
                String aLink = goodname + "(文件夹)" + "<br>";
                contentText.append(aLink);
            }else if(node.type == 0L){
                String goodName = FileTypeUtils.getDisplayName(node.name);
                String aLink = goodName + "<br>";
                contentText.append(aLink);
            }
        }

        String message = messageEdit.getEditableText().toString().trim();
        int count = nodes.size();
        if(count > 1){
            // For 3 nodes this yields a description with the count 3; a single node leaves the
            // field as set earlier.
            fileDescription = "文件(共" + count + "项)";
        }

        // Lines are separated with <br> and the url appears both as href and link text, so the
        // body is meant to be sent as HTML.
        String text = "Hi，<br>你的好友" + currentUser.userName + "通过示例网盘给你分享了" + fileDescription + "：<br>" + contentText.toString()
                + "<br>文件下载地址：<a href=\"" + url + "\"> " + url + " </a><br>" + password
                + "<br>好友附言：“" + message + "”<br><br>感谢使用示例网盘";

        return new Pair<String, String>(getString(R.string.send_link_to_friend_mail_title, objectText.toString()),text);
    }

    @Override
	public Object actionPerformed(int action, Object... objects) {
		Object result = null;
		switch (action) {
		case 196608001:
			ArrayList<UserContactInfo> userRecentlyList = (ArrayList<UserContactInfo>) objects[0];
			if (userRecentlyList == null) {
				result = true;
			} else if (userRecentlyList.isEmpty()) {
				ViewUtils.setVisibility(recentlyList, View.GONE);
				emailEditText.requestFocus();
				result = true;
			} else {
				ViewUtils.setVisibility(recentlyList, View.VISIBLE);
				recentAdapter.setContacts(userRecentlyList);
				result = true;
			}
			break;
		}
		return result;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touching the recent-contacts list hides the keyboard; returning false lets the list
		// handle the event itself.
		AppInfoUtils.hideSoftInput(this, emailEditText.getWindowToken());
		return false;
	}

	
	/**
	 * Passed to sendMail; progressListener is given to the progress dialog shown before sending.
	 */
	ResultCallback shareCallback = new SendEmailCallback(this);
	
	DialogInterface.OnClickListener progressListener = new DialogDismissListener(this);

	View.OnClickListener contactClickListener = new ContactSelectListener(this);
	
    /**
     * Reserves one itemHeight per address plus one for the editor footer, capped at maxListHeight;
     * e.g. 3 addresses at 40px give 160px.
     */
    final void updateListHeight() {
        int listHeight = 0;
        for(int i = 0; i < emailAdapter.getCount(); i++){
            listHeight += itemHeight;
        }
        ViewGroup.LayoutParams params = emailList.getLayoutParams();
        listHeight += itemHeight;
        params.height = listHeight;
        if(listHeight > maxListHeight){
            params.height = maxListHeight;
        }
        emailList.setLayoutParams(params);
    }

	@Override
	public void onFocusChange(View view, boolean b) {
		
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            // The contacts screen returns its selection as a serialized list under the key emails;
            // only each entry's email field is kept.
            ArrayList<UserContactInfo> users = (ArrayList<UserContactInfo>) data.getSerializableExtra("emails");
            if(!users.isEmpty()){
                for(UserContactInfo user : users){
                    emails.add(user.email);
                }
                // Height is resized before the adapter refresh so the new rows have room.
                updateListHeight();
                emailAdapter.notifyDataSetChanged();
            }
        }
    }
}
