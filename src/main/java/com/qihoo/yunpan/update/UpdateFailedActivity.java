/*
 * Shows a bare screen whose only content is a code-built text view reading "Update failed".
 */
package com.qihoo.yunpan.update;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class UpdateFailedActivity extends Activity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tv = new TextView(this);
		tv.setText("Update failed");
		setContentView(tv);
	}

}
