/*
 * Shows an account-update notice with the back button hidden. One shared debounced listener
 * handles every clickable view: the right-hand button, the auto-update row, the underlined link
 * text, and the update and login buttons. The description text changes only when the inherited
 * fromTag equals HistoryActivity's tag. Each resume sets AppConfig.accountUpdateShown, so other
 * code can tell the screen has appeared.
 */
package com.qihoo.yunpan;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.listener.DebouncedClickListener;

public class AccountUpdateActivity extends YunActivity {

    public static String TAG = "AccountUpdateActivity";

    Intent intent = null;
	
	/**
	 * A single listener instance, built with this activity, receives clicks from all five views
	 * bound in onCreate.
	 */
	DebouncedClickListener clickListener = new AccountUpdateClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accout_update);

		((TextView) this.findViewById(R.id.title)).setText(R.string.accout_update);
		
		View backBtn = this.findViewById(R.id.back_btn);
        backBtn.setVisibility(View.GONE);
		
		Button right_btn = (Button) this.findViewById(R.id.right_btn);
        right_btn.setText(R.string.immediate_processing);
        right_btn.setOnClickListener(clickListener);
         
        TextView desView = (TextView) this.findViewById(R.id.desTxt);
         
        // Comparing from the constant side keeps a null fromTag from throwing; in every other case
        // the layout's default description stays.
        if(HistoryActivity.TAG.equals(fromTag)){
        	desView.setText(R.string.accout_update_des);
        }
        
        View checkboxView = this.findViewById(R.id.autoUpdateWrapLayout);
        checkboxView.setOnClickListener(clickListener);

        TextView autoUpdateLord = (TextView) this.findViewById(R.id.autoUpdateLordTxt);
        // Wrapping the string resource in u tags and passing it through Html.fromHtml makes the
        // link text display underlined.
        autoUpdateLord.setText(Html.fromHtml("<u>"+ getResources().getString(R.string.accout_update_autolord) +"</u>"));
        autoUpdateLord.setOnClickListener(clickListener);
        // The listener's register and login entries, which were bound nowhere.
        this.findViewById(R.id.btnUpdate).setOnClickListener(clickListener);
        this.findViewById(R.id.btnLogin).setOnClickListener(clickListener);

		
	}
	 
	 
	
	@Override
	protected void  onResume(){
		super.onResume();
		// This runs on every resume, not only the first, and nothing here sets the flag back to
		// false.
		AppConfig.accountUpdateShown = true;
	}

}
