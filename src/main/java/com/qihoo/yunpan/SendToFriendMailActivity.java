/*
 * Builds an email-sharing screen for files that already have a share link. initData reads the
 * share data and file list from the intent extras and composes the greeting text. getActivity then
 * wires the title buttons, the recipient list with its address-entry footer, and one bullet line
 * per file. Emails returned by the contact picker are merged into the recipients list, and the
 * list height is recomputed from the adapter's row count before every draw. onCreate must run
 * initData before getActivity, because getActivity reads selectedFiles, mailContent and the item
 * heights that initData fills.
 */
package com.qihoo.yunpan;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.model.UserConstantInfo;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.http.model.LinkCreateFileData;
import com.qihoo.yunpan.http.model.LinkCreateFileData$Data;
import com.qihoo.yunpan.listener.DebouncedClickListener;
import com.qihoo.yunpan.util.PathUtils;
import com.qihoo.yunpan.view.EMailEditText;
import com.qihoo.yunpan.view.ValueSelectedListener;

import java.util.ArrayList;

public class SendToFriendMailActivity extends YunActivity implements
		OnFocusChangeListener {

	ListView recipientList;
	/**
	 * Number of file names listed before the rest collapse into a single "..." line.
	 */
	int maxListedFiles = 10;
	EmailAddressAdapter addressAdapter;
	ArrayList<String> recipients;
	EditText contentEdit;
	ArrayList<YunFile> selectedFiles;
	EMailEditText emailInput;
	LinearLayout rootView;

	private ImageView addContactButton;
	String shareTitle = "";

	/**
	 * 发送按钮初始化，联系人列表初始化、监听初始化
	 */
	private void getActivity() {
		((TextView) findViewById(R.id.page_title_text)).setText(R.string.email);

		Button backButton = (Button) findViewById(R.id.left_btn);
		backButton.setBackgroundResource(R.drawable.selector_return);
		// The back, send and contact buttons all share the one debounced listener declared further
		// down.
		backButton.setOnClickListener(clickListener);
		Button sendButton = (Button) findViewById(R.id.right_btn);
		sendButton.setBackgroundResource(R.drawable.btn_selector_67);
		sendButton.setText(R.string.send_to_friend_send);
		sendButton.setOnClickListener(clickListener);

		recipientList = (ListView) findViewById(R.id.recipient_listview);
		

		// Inflated without a parent and added as a list footer, so the address entry field sits in
		// the row after the last recipient.
		LinearLayout footerView = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.send_to_friend_list_footer_view, null);
		recipientList.addFooterView(footerView);
		addressAdapter = new EmailAddressAdapter(this, this);
		recipientList.setAdapter(addressAdapter);
		// 邮件地址
		emailInput = (EMailEditText) footerView
				.findViewById(R.id.relpique_address_edittext);
		rootView = (LinearLayout) findViewById(R.id.send_to_friend_root_view);
		rootView.getViewTreeObserver().addOnPreDrawListener(new EmailPreDrawListener(this));
		// Returning true lets each frame draw, and the height is recomputed before every draw, so
		// changes in the number of rows show up without explicit calls.
		rootView.getViewTreeObserver().addOnPreDrawListener(
				new OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						adjustListHeight();
						// 返回true 正在绘制，需要重新进行布局绘制
						return true;
					}
				});
		emailTextListener = new EmailAddedListener(this);
		emailInput.setEmailListener(emailTextListener);
		
		// 添加联系人
		addContactButton = (ImageView) findViewById(R.id.btnContact);

		addContactButton.setOnClickListener(clickListener);
		// 邮件内容
		contentEdit = (EditText) findViewById(R.id.email_content);
		
		((TextView) findViewById(R.id.nickname_text)).setText(mailContent);
		
		// 文件列表
		fileListLayout = (LinearLayout) findViewById(R.id.file_list_layout);
		int i = 0;
		for (YunFile file : selectedFiles) {
			// Only reached when an eleventh entry exists; with exactly ten files the loop ends
			// first and no ellipsis is added.
			if (i == maxListedFiles) {
				tempTextView = new TextView(this);
				tempTextView.setText("...");
				fileListLayout.addView(tempTextView);
				break;
			}
			// Counted before the type test, so an entry that is neither folder nor file adds no
			// line but still uses up one of the ten slots.
			i++;
			YunFile file2 = file;
			if (file2.isFolder()) {
				tempTextView = new TextView(this);
				tempTextView.setText("• "
						+ PathUtils.getDisplayName(file2.name)
						+ "(文件夹)");
				fileListLayout.addView(tempTextView);
			} else if (file2.isFile()) {
				tempTextView = new TextView(this);
				tempTextView.setText("• "
						+ PathUtils.getDisplayName(file2.name));
				fileListLayout.addView(tempTextView);
			}
		}

	}

	private ValueSelectedListener emailTextListener;
	private TextView tempTextView;
	private LinearLayout fileListLayout;


	/**
	 * 初始化控件，接受数据
	 */
	private void initData() {
		recipients = new ArrayList<String>();
		selectedFiles = new ArrayList<YunFile>();
		// Both heights are read once, in pixels, from dimension resources, and adjustListHeight
		// depends on both being set here.
		maxListHeight = (int) this.getResources().getDimension(
				R.dimen.pane_device_list_max_height);
		itemHeight = (int) this.getResources().getDimension(
				R.dimen.contact_list_item_height);

		Bundle args = getIntent().getExtras();
		if (args != null) {
			LinkCreateFileData shareInfo = (LinkCreateFileData) args
					.getSerializable("LinkCreateFileData");
			if (shareInfo != null) {
				this.shareInfo = shareInfo.data;
				ArrayList<YunFile> files = (ArrayList<YunFile>) args
						.getSerializable("NameList");
				// When share data is present, "NameList" must be present too, because addAll on a
				// null list throws NullPointerException.
				selectedFiles.addAll(files);
			}
		}

		int size = selectedFiles.size();
		// A single entry that is neither folder nor file leaves the title empty, and zero entries
		// give the "共0项" form.
		if (size == 1) {
			if (selectedFiles.get(0).isFolder())
				shareTitle = "1个文件夹";
			else if (selectedFiles.get(0).isFile())
				shareTitle = "1个文件";
		} else {
			// 文件(共N项)
			shareTitle = "文件(共" + size + "项)";
		}

		mailContent = "邮件内容：Hi，你的好友" + AppConfig.getUserName()
				+ "通过360云盘给你分享了" + shareTitle + "：";
	}

	private String mailContent;

	/**
	 * 调整联系人列表高度
	 */
	/** The recipient list changed: its height follows the number of rows. */
	final void updateRecipientCount() {
		adjustListHeight();
	}

	/**
	 * Gives the list one itemHeight per adapter row plus one extra row for the footer, capped at
	 * maxListHeight; for example, itemHeight 40 with 3 rows gives 3×40+40 = 160 unless the maximum
	 * is smaller.
	 */
	final void adjustListHeight() {
		int count = addressAdapter.getCount();
		int height = 0;
		for (int i = 0; i < count; i++) {
			height += itemHeight;
		}

		ViewGroup.LayoutParams params = recipientList.getLayoutParams();
		params.height = height + itemHeight;
		if (params.height > maxListHeight)
			params.height = maxListHeight;
		recipientList.setLayoutParams(params);
	}

	LinkCreateFileData$Data shareInfo;
	/**
	 * 存放select页面返回的联系人邮箱
	 */

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {

			// Every stored contact email not already in recipients is appended, so picking the
			// same contact again adds no duplicate; the list is then resized and the adapter
			// refreshed.
			if (!app.userConstants.isEmpty()) {
				for (UserConstantInfo userConstantInfo : app.userConstants
						.values()) {
					if (!recipients.contains(userConstantInfo.email))
						recipients.add(userConstantInfo.email);
				}
				adjustListHeight();
				addressAdapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
	}

	
	private int maxListHeight = 0;
	private int itemHeight = 0;

	/**
	 * Shared by the back, send and contact buttons, each of which is bound in getActivity.
	 */
	DebouncedClickListener clickListener= new SendMailClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_to_friend_activity);
		initData();
		getActivity();
		// The address field exists only after getActivity has inflated the footer, so focus is
		// requested last.
		emailInput.requestFocus();
	}


}
