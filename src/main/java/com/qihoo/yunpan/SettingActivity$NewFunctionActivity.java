/*
 * Shows the new-feature guide layout and routes clicks on its button area to a listener built with
 * this activity.
 */
package com.qihoo.yunpan;

import android.os.Bundle;

/** 新手引导图 */
public class SettingActivity$NewFunctionActivity extends YunActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_function_activity);
		findViewById(R.id.button_layout).setOnClickListener(
				new NewFunctionStartClickListener(this));
	}
}
