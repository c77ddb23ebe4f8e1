/*
 * Checks the entered password when message 1001 arrives on the unlock screen; a match clears
 * LockActivity.lockActive and finishes. A miss decrements passLength and resets the input with a
 * prompt that gives the tries left. At zero, it saves an empty password string and logs out.
 */
package com.qihoo.yunpan.phone.activity;

import android.os.Handler;
import android.os.Message;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.LockUtil;

class ScreenLockInputPassHandler extends Handler {
	final LockActivity$ScreenLockInputPassActivity activity;
	
	ScreenLockInputPassHandler(LockActivity$ScreenLockInputPassActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) 
	{
		switch(msg.what) 
		{
	    case 1001:
	        boolean res = LockUtil.checkPassword(activity.passInput);
	        if(res) {
	        	LockActivity.lockActive.set(false);
		        activity.finish();
	        } else {
				activity.passLength--;
		     
				// At 1, a last-chance prompt is shown; at 0 or below, the user is logged out.
				if (activity.passLength <= 1)//密码不正确，且只有一次输入机会
				{
					if(activity.passLength==1)
					{
						activity.passInput = "";
						activity.resetPassInput();
						activity.promptText.setText(R.string.set_password_change_error2);
					}
					else
					{
						LockUtil.savePassword("");
						CoreManager.getInstance().logout(activity,true);
					}
				} 
				else//还有重置密码机会.
				{
					activity.passInput = "";
			    	activity.resetPassInput();
			    	activity.promptText.setText(
			    	activity.getString(R.string.set_password_change_error1,
								          activity.passLength));
				}
	        }
	        
			break;

		}
	}
}
