/*
 * Handles messages through CenterFrag's static views, so it holds no fragment reference.
 */
package com.qihoo.yunpan.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qihoo.yunpan.R;

final class CenterHandler extends Handler {
	
	@Override
	public final void handleMessage(Message msg) {

		switch (msg.what) {
		case 301:
			// 隐藏引导 guideImage.gone
			if(CenterFrag.guideImage!=null) CenterFrag.guideImage.setVisibility(View.GONE);
			break;
		
		// transfer count changed
		case 304:
			// msg.obj must be a non-null Integer; 0 resets the button background, a positive count
			// starts the animation, and a negative count does nothing.
			int count = (Integer) msg.obj;
			if (CenterFrag.actionButton != null && count == 0) {
				CenterFrag.actionButton.setBackgroundResource(R.drawable.btn_right_menu_bg);
			} else if (CenterFrag.actionButton != null && count > 0) {
				CenterFrag.startLoadingAnimation();
			}
			break;

		default:
			break;
		}
	}
}
