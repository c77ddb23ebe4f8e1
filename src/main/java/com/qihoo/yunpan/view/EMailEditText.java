/*
 * A LinearLayout that wraps an inflated email row: an AutoCompleteTextView and a clear button. On
 * construction it loads the email addresses stored with saved accounts, then attaches listener
 * objects for editor actions, focus, text changes, clearing and suggestion clicks. Those listeners
 * reach the private logic through the static submitEmail and filterSuggestions bridges.
 * filterSuggestions rebuilds the suggestion list from saved addresses and common domains, and
 * submitEmail checks an address before handing it to the registered ValueSelectedListener.
 * consumeEmail lets a caller pull a valid address instead.
 */
package com.qihoo.yunpan.view;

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
import com.qihoo.yunpan.db.dao.UserConstantDao;
import com.qihoo.yunpan.db.dao.model.UserConstantInfo;
import com.qihoo.yunpan.util.StringUtil;
import com.qihoo.yunpan.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class EMailEditText extends LinearLayout {
	private final String ATSIGN = "@";
	/**
	 * Each entry starts with "@" so it can be prefix-matched against "@" plus whatever the user
	 * typed after the at sign.
	 */
	final String[] emailDomains = new String[] { "@163.com", "@126.com", "@hotmail.com", "@gmail.com",
			"@sina.com", "@sohu.com", "@qq.com", "@yahoo.com.cn", "@yahoo.cn", "@yeah.net",
			"@live.cn", "@tom.com" };
	
    Context context = null;
    
    /**
     * 设备像素密度
     */
    private float density = -1;
    
    /**
     * 账户绑定的邮箱
     */
    ArrayList<String> accountEmails = new ArrayList<String>();
    
    /**
     * 邮箱输入框
     */
    AutoCompleteTextView emailInput = null;
    
    /**
     * 清空输入框
     */
    ImageButton clearButton = null;
    
    /**
     * 邮箱输入建议适配器
     */
    ArrayAdapter<String> adapter = null;
    
    /**
     * 下拉输入建议
     */
    ArrayList<String> suggestions = new ArrayList<String>();
    
    /**
     * 最近输入
     */
    String currentText = "";
    
    /**
     * 下拉框大小已经设定
     */
    boolean dropDownShown = false;
    
    /**
     * 邮箱输入回调
     */
    ValueSelectedListener emailListener = null;


    public EMailEditText(Context context) {
        this(context, null);
    }

    public EMailEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EMailEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs);
        // Must be set before loadAccountEmails, which builds its UserConstantDao from this field.
        this.context = context;
        
        // 读取已输入的邮箱地址
        accountEmails = loadAccountEmails();
        density = ToastUtils.getDisplayInfo().density;
        
        // 构造输入框
        RelativeLayout emailEditView = (RelativeLayout) LayoutInflater.from(context).
        		inflate(R.layout.email_input, null);
        // The row is inflated without a parent and is attached only by the addView at the end of
        // this constructor.
        emailInput = (AutoCompleteTextView) emailEditView.findViewById(R.id.email_input);
        
        //设置输入框
        emailInput.setHint(R.string.email_hint);
        emailInput.setHintTextColor(this.getResources().getColor(R.color.feedback_hint_color));
        emailInput.setTextSize(15);
        emailInput.setDropDownBackgroundDrawable(null);
        
    	// 输入框清空图标
    	clearButton = (ImageButton) emailEditView.findViewById(R.id.clear_input);
    	clearButton.setOnClickListener(new ClearTextClickListener(this));
        // 设置编辑回调
        emailInput.setOnEditorActionListener(new EMailEditorActionListener(this));
        // 设置焦点回调
        emailInput.setOnFocusChangeListener(new EMailFocusListener(this));
    	// 文本变化
        emailInput.addTextChangedListener(new EMailTextWatcher(this, context));
        
    	// 设置下拉建议点击事件
    	emailInput.setOnItemClickListener(new EMailItemClickListener(this));

        addView(emailEditView);
    }

	/**
	 * 提交邮箱
	 */
	static void submitEmail(EMailEditText view, String email) {
		// Lets the listener classes in this package reach the private instance method.
		view.submitEmail(email);
	}

	static void filterSuggestions(EMailEditText view, String email) {
		view.updateSuggestions(email);
	}

	private void submitEmail(String email){
		// Any exception is printed and dropped; if the listener throws, the input is not cleared.
		try{
	    	// With no listener or empty text nothing happens, not even a toast.
	    	if(this.emailListener != null && !TextUtils.isEmpty(email)){
	    		// 验证邮箱的合法性
	    		if(StringUtil.isEmail(email)){
	    			emailListener.onValueSelected(email);
	    			// The input is cleared and the clear button hidden only after the listener has
	    			// taken the address.
	    			emailInput.setText("");
	        		clearButton.setVisibility(View.INVISIBLE);
	    		}else{
	    			ToastUtils.showToast(context, R.string.email_err);
	    		}
	    	}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 更新输入建议
	 * @param email
	 */
	private void updateSuggestions(String email){
		// Cleared first, so each call replaces the previous suggestions rather than adding to
		// them.
		suggestions.clear();
    	
		String after = "";
		String before = "";
    	// The text is split at the first "@", but only when at least one character comes before
    	// it. For example, "bob@g" gives before "bob" and after "g", while "@x" keeps the whole
    	// text in before.
    	int index = email.indexOf(ATSIGN);
    	if(index > 0){
    		before = email.substring(0, index);
    		after = email.substring(index + 1, email.length());
    	}else {
			before = email;
		}
    	// 输入的邮箱是英文
    	if(email.getBytes().length == email.length()){
        	// 已登陆邮箱的建议
        	int sizeOfaccountEmail = accountEmails.size();
        	for(int i = 0; i < sizeOfaccountEmail; i++){
        		String accontEmail = accountEmails.get(i);
        		// 邮箱前缀匹配
        		if(accontEmail.startsWith(email)){
        			suggestions.add(accontEmail);
        		}
        	}
        	// 常用域名的建议
        	int sizeOfDomian = emailDomains.length;
        	for(int i = 0; i < sizeOfDomian; i++){
        		String tempEmailDomain = emailDomains[i];
        		if(tempEmailDomain.startsWith(ATSIGN + after)){
            		StringBuilder tempEmail = new StringBuilder();
            		tempEmail.append(before).append(tempEmailDomain);
            		suggestions.add(tempEmail.toString());
        		}
        	}
    	}
	}
	
	/**
	 * 读取已绑定账户的邮箱
	 * @return
	 */
	private ArrayList<String> loadAccountEmails(){
		// Returns a list that is never null and may be empty; null records and empty emails are
		// skipped, and duplicates are kept.
		ArrayList<String> rtnAccountEmail = new ArrayList<String>();
		UserConstantDao acountDao = new UserConstantDao(context);
		List<UserConstantInfo> accountList = acountDao.findAll();
		if(accountList != null && !accountList.isEmpty()){
			int sizeOfAcount = accountList.size();
			for(int i = 0; i < sizeOfAcount; i++){
				UserConstantInfo accountItem = accountList.get(i);
				if(accountItem != null && !TextUtils.isEmpty(accountItem.email)){
					rtnAccountEmail.add(accountItem.email);
				}
			}
		}
		return rtnAccountEmail;
	}
    
	/**
	 * 获取当前输入的邮箱地址
	 * @return
	 */
	public final String consumeEmail(){
		// Valid text is returned and the input cleared; invalid or empty text stays in the box and
		// null is returned. Unlike submitEmail, this neither hides the clear button nor calls the
		// listener.
		if(emailInput != null){
			String email = emailInput.getText().toString();
			if(!TextUtils.isEmpty(email) && StringUtil.isEmail(email)){
				emailInput.setText("");
				return email;
			}
		}
		return null;
	}
	
	/**
	 * 邮箱输入回调设置
	 * @param listener
	 */
	public final void setEmailListener(ValueSelectedListener listener){
		// A null listener makes submitEmail do nothing.
		this.emailListener = listener;
	}
	
	/**
	 * 设置邮箱下拉框的大小
	 */
	public final void setDropDownDimensions(){
        // The dimension values are truncated to whole pixels by the int cast.
        emailInput.setDropDownHeight((int)getResources().getDimension(R.dimen.dropitemheight));
        emailInput.setDropDownVerticalOffset((int)getResources().getDimension(R.dimen.dropverticaloffset));
		dropDownShown = true;
	};
}
