/*
 * Click handler for the later button; it only dismisses and clears the shared install dialog.
 */
package com.qihoo.yunpan.player;

import android.view.View;

final class LaterClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		if (PlayerHelper.dialog != null) {
			PlayerHelper.dialog.dismiss();
			PlayerHelper.dialog = null;
		}
	}

}
