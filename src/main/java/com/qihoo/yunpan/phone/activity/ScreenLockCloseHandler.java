/*
 * Handles message code 1001 on the screen that turns the password lock off. A correct entry passes
 * an empty string to LockUtil.savePassword, shows a toast, reports RESULT_OK and finishes. A wrong
 * entry uses up one of the remaining attempts in passLength and resets the input with a prompt.
 * When no attempts are left, it saves the empty string and logs the user out.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.LockUtil;
import com.qihoo.yunpan.core.util.ViewUtils;

class ScreenLockCloseHandler extends Handler {
	final LockActivity$ScreenLockCloseActivity activity;
	
	ScreenLockCloseHandler(LockActivity$ScreenLockCloseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1001:
			boolean res = LockUtil.checkPassword(activity.passInput);
	        if (res) {
	    	   LockUtil.savePassword("");
	        	
	    	   ViewUtils.showToast(activity,R.string.set_password_close_success);
	    	   activity.setResult(Activity.RESULT_OK);
	           activity.finish();
	        } else {
	    	    // Attempts count down. From 3, a miss leaves 2 and shows error1 with 2; the next
	    	    // miss leaves 1 and shows error2; the next reaches 0 and logs out.
	    	    activity.passLength--;
	     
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
	    	    		return;
	    	    	}
	    	    } 
	    	    else//还有重置密码机会.
	    	    {
	    	    	activity.passInput = "";
	    	    	activity.resetPassInput();
	    	    	activity.promptText.setText(activity
						.getString(R.string.set_password_change_error1,activity.passLength));
	    	    }
	    	   
	    	   
	        }
		    
			break;

		default:
			break;
		}
	}

}
