/*
 * Provides an email-address input: an AutoCompleteTextView with a clear button, completed from the
 * user's contact emails plus a fixed list of domain suffixes. The constructor registers this view
 * with the core file manager for the contacts-loaded action and asks the manager to load contacts.
 * actionPerformed then fills emailAddresses, and updateSuggestions reads it to build the
 * suggestions list. The listener objects wired in the constructor call back into this view. A
 * valid address reaches the TextSelectionListener through submitEmail, or a caller reads it with
 * getCurrentInputEmail. unregisterListener undoes the constructor's registration.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.UserContactInfo;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮件输入界面，通过输入选择邮箱地址。
 * 
 */
public class EMailEditText extends LinearLayout implements ActionListener {
	private final String atSign = "@";
	/**
	 * Every suffix starts with "@", so updateSuggestions can match it against "@" followed by
	 * whatever the user typed after the "@".
	 */
	private final String[] domainSuffixes = { "@163.com", "@126.com", "@hotmail.com", "@gmail.com", "@sina.com", "@sohu.com", "@qq.com", "@yahoo.com.cn", "@yahoo.cn", "@yeah.net", "@live.cn",
			"@tom.com" };
	private Context context = null;
	private CoreManager accountManager;
	/**
	 * Empty until the contacts-loaded action arrives; actionPerformed replaces its contents each
	 * time.
	 */
	private ArrayList<String> emailAddresses = new ArrayList<String>();
	AutoCompleteTextView inputView = null;
	ImageButton deleteButton = null;
	ArrayAdapter<String> suggestionAdapter = null;
	ArrayList<String> suggestions = new ArrayList<String>();
	String inputText = "";
	/**
	 * Set to true by setDropDownWidth.
	 */
	Boolean dropDownWidthSet = false;
	private TextSelectionListener inputCallback = null;

	public EMailEditText(Context context) {
		this(context, null);
	}

	public EMailEditText(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 根据输入关键字更新推荐内容
	 * 
	 * @param suggestionText
	 *            用户输入关键字
	 */
	final void updateSuggestions(String suggestionText) {
		suggestions.clear();
		String host = null;
		String server = null;
		int atIndex = suggestionText.indexOf(atSign);
		if (atIndex > 0) {
			host = suggestionText.substring(0, atIndex);
			server = suggestionText.substring((atIndex + 1), suggestionText.length());
		} else {
			host = suggestionText;
			server = "";
		}

		// The check uses the default charset. If any character encodes to more than one byte (for
		// example Chinese text under UTF-8), the byte and char counts differ and the method
		// returns with the suggestions list left empty.
		if (suggestionText.getBytes().length != suggestionText.length()) {
			return;
		}

		int size = emailAddresses.size();
		String address = null;
		for (int i = 0; i < size; i++) {
			address = emailAddresses.get(i);
			// Contact addresses are compared with the whole typed text, host and server part
			// together.
			if (address.startsWith(suggestionText)) {
				suggestions.add(address);
			}
		}

		int dNum = domainSuffixes.length;
		for (int i = 0; i < dNum; i++) {
			String suffix = domainSuffixes[i];
			// An empty server part matches all twelve suffixes, so typing "bob" adds twelve domain
			// suggestions after any contact matches.
			if (suffix.startsWith("@" + server)) {
				String suggestion = host + suffix;
				suggestions.add(suggestion);
			}
		}
	}

	/**
	 * 注销事件响应
	 */
	public void unregisterListener() {
		// The manager is skipped once it is released, so unregistering after shutdown does not
		// touch it.
		if (accountManager != null && !accountManager.isReleased()) {
			accountManager.getFileManager().removeListener(this);
		}
	}

	/**
	 * 事件处理，处理关注的事件
	 */
	@Override
	public Object actionPerformed(int actionId, Object... params) {
		List<UserContactInfo> contacts = null;
		switch (actionId) {
		// 联系人列表已获取
		case 196608001:
			// The list is cleared first so that a repeated contacts event does not add duplicates.
			// A null or empty contact list leaves it empty, and contacts with an empty email are
			// skipped.
			emailAddresses.clear();
			contacts = (List<UserContactInfo>) params[0];
			if (contacts != null && !contacts.isEmpty()) {
				for (UserContactInfo contect : contacts) {
					if (!TextUtils.isEmpty(contect.email)) {
						emailAddresses.add(contect.email);
					}
				}
			}
			break;
		}

		return null;
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param attrs
	 *            属性
	 * @param defStyle
	 *            风格
	 */
	public EMailEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		this.context = context;
		accountManager = CoreManager.getInstance();
		// The view registers for this one action before asking for contacts, so the loaded result
		// is delivered to actionPerformed.
		accountManager.getFileManager().addListener(this, new int[] { 196608001 });
		accountManager.getFileManager().loadUserContacts();
		// The layout is inflated without a parent and attached to this LinearLayout by the addView
		// call at the end of the constructor.
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.email_qaet_view, null);
		this.inputView = (AutoCompleteTextView) layout.findViewById(R.id.qaet_autoComplete);

		inputView.setHint(R.string.send_link_to_friend_mail_address);
		inputView.setHintTextColor(getResources().getColor(R.color.qet_hint_color));
		inputView.setTextSize(15.0f);
		inputView.setDropDownBackgroundDrawable(null);

		deleteButton = (ImageButton) layout.findViewById(R.id.qaet_delete);
		deleteButton.setOnClickListener(new ClearTextClickListener(this));

		inputView.setOnEditorActionListener(new EditorSubmitListener(this));
		inputView.setOnFocusChangeListener(new FocusVisibilityListener(this));
		inputView.addTextChangedListener(new EmailTextWatcher(this,context));
		inputView.setOnItemClickListener(new SuggestionItemClickListener(this));

		this.addView(layout);
	}

	/**
	 * 获取有效地、输入正确的EMAIL地址
	 * 
	 * @return 地址字符串
	 */
	public String getCurrentInputEmail() {
		String emailAddress = null;
		if (this.inputView == null) {
			return emailAddress;
		}

		// A valid address is returned and the field is cleared as a side effect. Empty or invalid
		// text returns null and leaves the field as it was.
		emailAddress = this.inputView.getText().toString();
		if (TextUtils.isEmpty(emailAddress))
			return null;
		if (FileUtils.isValidEmail(emailAddress)) {
			this.inputView.setText("");
		} else {
			emailAddress = null;
		}

		return emailAddress;
	}

	/**
	 * 设置文字框下拉列表的高度和偏移。
	 */
	public void setDropDownWidth(int width) {

		// Only the drop-down height, taken from a dimension resource, and a zero vertical offset
		// are set; the width argument is not read.
		inputView.setDropDownHeight((int) getResources().getDimension(R.dimen.mail_pop_max_height));
		inputView.setDropDownVerticalOffset(0);
		dropDownWidthSet = true;
	}

	/**
	 * 设置邮箱输入确定回调。
	 */
	public void setInputCallback(TextSelectionListener callback) {
		this.inputCallback = callback;
	}

	/**
	 * 提交用户输入的E-MAIL地址。
	 */
	final void submitEmail(String emailAddress) {
		// Nothing happens without a callback or with empty text. A valid address goes to the
		// callback, then the field is cleared and the delete button is hidden. An invalid address
		// shows a toast instead. Any exception is printed and swallowed.
		try {
			if (inputCallback != null && !TextUtils.isEmpty(emailAddress)) {
				if (FileUtils.isValidEmail(emailAddress)) {
					inputCallback.onTextSelected(emailAddress);
					inputView.setText("");
					deleteButton.setVisibility(View.INVISIBLE);
				} else {
					CommonUtils.showToastResId(context, R.string.valid_email_address);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
