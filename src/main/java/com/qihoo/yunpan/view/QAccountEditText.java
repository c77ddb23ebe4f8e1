/*
 * Builds an account field from the account_edittext layout: an AutoCompleteTextView whose
 * suggestions join the typed name to domains kept in the "account_info" preferences, plus a clear
 * button. The constructor loads that domain history, falling back to built-in domains, moves used
 * domains to the front and may restore the last saved account. It then hands this view to key,
 * text, focus, click and editor listener objects; filterSuggestions and clearSelection are the
 * package-level entry points open to them. saveCurrentAccount stores the typed account and raises
 * its domain's use count in the same preferences.
 */
package com.qihoo.yunpan.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.IBinder;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qihoo.yunpan.R;

import java.util.ArrayList;

public class QAccountEditText extends LinearLayout {
	private final String tag = "QAccountEditText";
	private final String atSign = "@";
	// 默认常用域名
	private final String[] domainSuffixes = { "163.com", "126.com",
			"hotmail.com", "gmail.com", "sina.com", "sohu.com", "qq.com",
			"yahoo.com.cn", "yahoo.cn", "yeah.net", "live.cn", "tom.com" };
	
	ImageButton clearButton;
	String savedAccount = "";
	String account = "";
	Boolean rememberAccount = false;
	boolean dropDownWidthSet = false;
	/** Text the suggestions were last built for. */
	String lastText = "";
	/** Account put in by setAccount (or remembered) that the field still shows. */
	boolean selectionMade = false;
	String selectedAccount = "";
	/** Told when a suggestion is picked or Enter is pressed. */
	ResultCallback resultCallback;
	
	AutoCompleteTextView accountInput;
	
	ArrayAdapter<String> suggestionAdapter = null;
	ArrayList<String> accountList = new ArrayList<String>();
	ArrayList<AccountSuggestion> history = new ArrayList<AccountSuggestion>();

	private String historyKey = "LoginMailList";
	private String accountKey = "Account";
	private Context context = null;
	private SharedPreferences prefs = null;
	/**
	 * Stays -1 until the constructor reads the display; setDropDownSize scales by it.
	 */
	private float density = -1;
	/**
	 * Writes "domain|count" pairs joined by "||", so [(163.com, 2), (qq.com, 0)] gives
	 * "163.com|2||qq.com|0". An empty list gives "", which parseHistory turns back into the
	 * default domains.
	 */
	private static String serializeHistory(ArrayList<AccountSuggestion> ae_list) {
		String data = "";
		if (!ae_list.isEmpty()) {
			StringBuilder ae_data = new StringBuilder();
			for (AccountSuggestion ae : ae_list) {
				ae_data.append(ae.account + "|" + ae.useCount + "||");
			}
			data = new String(ae_data);
			data = data.substring(0, data.length() - 2); // 去掉结尾的||
		}
		return data;
	}

	/**
	 * Moves entries with a use count above zero to the front in descending order of count;
	 * zero-count entries keep their order after them. The given list is changed and returned. Each
	 * moved entry goes before the first already-moved entry whose count is not above its own, so
	 * among ties the later entry comes first. Example: counts 0, 3a, 1, 3b end as 3b, 3a, 1, 0.
	 */
	private static ArrayList<AccountSuggestion> sortByUseCount(
			ArrayList<AccountSuggestion> ae_list) {
		ArrayList<AccountSuggestion> ulist = new ArrayList<AccountSuggestion>();
		int ls_size = ae_list.size();
		for (int i = 0; i < ls_size; i++) {
			AccountSuggestion test_base = ae_list.get(i);
			if (test_base.useCount > 0) {
				int pos, ubsize;
				pos = ubsize = ulist.size();
				for (int j = 0; j < ubsize; j++) {
					AccountSuggestion e = ulist.get(j);
					if (e.useCount <= test_base.useCount) {
						pos = j;
						break;
					}
				}
				ulist.add(pos, test_base);
				ae_list.remove(i);
				// Removal shifts later entries down, so the index and the size step back to visit
				// the next entry.
				i--;
				ls_size--;
			}
		}

		// 高频账号插入list
		ae_list.addAll(0, ulist);

		return ae_list;
	}

	ClearCallback listener;

	public QAccountEditText(Context context) {
		this(context, null);
	}
	
	public QAccountEditText(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public QAccountEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);

		this.context = context;

		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;
		ensurePrefs();
		// History is loaded and sorted only here; counts that saveCurrentAccount changes later are
		// saved but not re-sorted until a new instance is built.
		history = parseHistory(prefs.getString(historyKey, ""));
		// 排序常用账号
		history = sortByUseCount(history);
		LayoutInflater inflater = LayoutInflater.from(context);
		RelativeLayout body = (RelativeLayout) inflater.inflate(
				R.layout.account_edittext, null);
		clearButton = (ImageButton) body.findViewById(R.id.account_del);
		clearButton.setOnClickListener(new QAccountClearListener(this));
		accountInput = (AutoCompleteTextView) body
				.findViewById(R.id.account);
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.QAccountEditText);
		int accountId = array.getResourceId(
				R.styleable.QAccountEditText_remember, 0);
		// The remember attribute may be a reference to a boolean resource or a literal boolean; a
		// nonzero resource id selects the reference.
		rememberAccount = (accountId > 0) ? array.getResources().getBoolean(
				accountId) : array.getBoolean(
				R.styleable.QAccountEditText_remember, false);
		if (rememberAccount) {
			ensurePrefs();
			savedAccount = prefs.getString(accountKey, "");
			accountInput.setText(savedAccount);
			selectionMade = savedAccount.length() > 0;
			selectedAccount = savedAccount;
		}
		int hint = array.getResourceId(
				R.styleable.QAccountEditText_accountHint, 0);
		CharSequence hintText = (hint > 0) ? array.getResources().getText(hint)
				: array.getString(R.styleable.QAccountEditText_accountHint);
		accountInput.setHint(hintText);
		accountInput.setHintTextColor(getResources().getColor(
				R.color.COLOR_154_154_154));
		int tSize = array.getResourceId(
				R.styleable.QAccountEditText_accountTextSize, 0);
		CharSequence tSizeText = (tSize > 0) ? array.getResources().getText(
				tSize) : array
				.getString(R.styleable.QAccountEditText_accountTextSize);
		// The size is parsed as a float and is 16 by default; setTextSize(float) treats it as sp,
		// and text that is not a number makes Float.valueOf throw.
		float textSize = (tSizeText != null) ? Float.valueOf(tSizeText.toString())
				.floatValue() : 16.0F;
		accountInput.setTextSize(textSize);
		accountInput
				.setDropDownBackgroundResource(R.drawable.dialog_frame);
		accountInput.addTextChangedListener(new QAccountTextWatcher(this,
				context));
		accountInput
				.setOnFocusChangeListener(new QAccountFocusListener(this));
		accountInput
				.setOnItemClickListener(new QAccountItemClickListener(this));
		this.addView(body);
		array.recycle();
		accountInput.setOnKeyListener(new QAccountKeyListener(this));
		accountInput.setOnEditorActionListener(new QAccountEditorActionListener(this));
	}

	private ArrayList<AccountSuggestion> parseHistory(String data) {
		if (data == null || "".equals(data)) {
			return defaultHistory();
		} else {
			ArrayList<AccountSuggestion> nh = new ArrayList<AccountSuggestion>();
			// Each entry needs a count after a single "|", and the count is parsed with
			// Integer.valueOf.
			String[] ael = data.split("\\|\\|");
			for (String ae : ael) {
				String[] tl = ae.split("\\|");
				nh.add(new AccountSuggestion(this, tl[0], Integer.valueOf(tl[1])));
			}
			return nh;
		}
	}

	/**
	 * 设置默认suggestions列表
	 */
	private ArrayList<AccountSuggestion> defaultHistory() {
		ArrayList<AccountSuggestion> eh = new ArrayList<AccountSuggestion>();
		for (String e : domainSuffixes) {
			eh.add(new AccountSuggestion(this, e, 0));
		}
		return eh;
	}

	/**
	 * 更新suggestions列表
	 */
	private void updateSuggestions(String account) {
		accountList.clear();
		String domain = "";
		String lhs = account;
		int atIndex = account.indexOf(atSign);
		if (atIndex > 0) {
			lhs = account.substring(0, atIndex);
			domain = account.substring(atIndex + 1, account.length());
		}
		String prefix = lhs + atSign;
		// This branch runs only when each character encodes to one byte in the default charset, so
		// with Android's UTF-8 default any non-ASCII character leaves the list empty.
		if (account.getBytes().length == account.length()) {
			if (account.indexOf(atSign) < 0) {
				accountList.add(account);
			}
			int es = history.size();
			for (int i = 0; i < es; i++) {
				AccountSuggestion e = history.get(i);
				if (e.account.startsWith(domain)) {
					String sug = prefix + e.account;
					accountList.add(sug);
				}
			}
		}
	}

	private void updateDensity() {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;
	}

	/**
	 * 确认prefs是否存在，不存在则创建
	 */
	private void ensurePrefs() {
		if (prefs == null) {
			prefs = context
					.getSharedPreferences("account_info", Context.MODE_PRIVATE);
		}
	}

	/**
	 * 得到原先保存的账号
	 */
	private String getSavedAccount() {
		ensurePrefs();
		return prefs.getString(accountKey, "");
	}

	private void saveHistory() {
		ensurePrefs();
		SharedPreferences.Editor editor = prefs.edit();
		String data = serializeHistory(history);
		editor.putString(this.historyKey, data);
		editor.commit();
	}

	private ArrayList<AccountSuggestion> loadHistory() {
		ensurePrefs();
		String data = prefs.getString(this.historyKey, "");
		return parseHistory(data);
	}

	public final Editable getText2() {
		return accountInput.getText();
	}

	public final void setDropDownSize(int width) {
		// Example: density 2, width 300 and a 400 px field give a 313 px drop-down at offset 93.
		// The offset uses the field's current width, which is 0 before layout.
		accountInput.setDropDownWidth((int) (density * 6.67) + width);
		accountInput.setDropDownHorizontalOffset((accountInput
				.getWidth() - width) + ((int) (-3.5 * density)));
		dropDownWidthSet = true;
	}

	public final void setListener(ClearCallback listener) {
		this.listener = listener;
	}

	public final void setAccount(String str) {
		account = str;
		accountInput.setText(account);
		// Marks the shown text as put in until clearSelection resets the flag.
		selectionMade = str != null && str.length() > 0;
		selectedAccount = str == null ? "" : str;
	}

	public final void setResultCallback(ResultCallback callback) {
		this.resultCallback = callback;
	}

	/** Builds the suggestion list (accountList) for the typed text. */
	static void filterSuggestions(QAccountEditText view, String text) {
		view.updateSuggestions(text);
	}

	/** The shown account is no longer the one put in: the listener hears of it (onClear). */
	final void clearSelection() {
		selectionMade = false;
		selectedAccount = "";
		if (listener != null) {
			listener.onClear();
		}
	}

	public final boolean requestInputFocus() {
		return accountInput.requestFocus();
	}

	public final void saveCurrentAccount() {
		String us;
		// The whole text is saved as the account; only text containing "@" also counts its domain.
		us = accountInput.getText().toString();
		saveAccount(us);
		int atIndex = us.indexOf(atSign);
		if (atIndex >= 0) {
			us = us.substring(atIndex + 1, us.length());
			int hs = history.size();
			boolean finded = false;
			for (int i = 0; i < hs; i++) {
				AccountSuggestion e = history.get(i);
				if (us.equals(e.account)) {
					e.useCount++;
					finded = true;
					break;
				}
			}
			if (finded == false) {
				history.add(new AccountSuggestion(this, us, 1));
			}
			saveHistory();
		}
	}
	
	/**
	 * 保存当前账号到SharedPreferences
	 */
	private void saveAccount(String current) {
		ensurePrefs();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(accountKey, current);
		// commit writes synchronously, so the value is stored when this returns.
		editor.commit();
	}

	public final void clearSavedAccount() {
		saveAccount("");
	}

	@Override
	public IBinder getWindowToken() {
		// Returns the inner field's token instead of this layout's.
		return accountInput.getWindowToken();
	}
}
