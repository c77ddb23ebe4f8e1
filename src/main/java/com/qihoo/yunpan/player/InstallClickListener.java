/*
 * Click handler for the install button. It dismisses and clears the shared install dialog, then
 * shows the traffic warning before the plugin download.
 */
package com.qihoo.yunpan.player;

import android.content.Context;
import android.os.Handler;
import android.view.View;

final class InstallClickListener implements View.OnClickListener {
		
	final Context context;
	final Handler handler;

	InstallClickListener(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}
	
	@Override
	public void onClick(View v) {
		if (PlayerHelper.dialog != null) {
			PlayerHelper.dialog.dismiss();
			PlayerHelper.dialog = null;
		}
		PlayerHelper.promptDownload(context, handler);		
	}

}
