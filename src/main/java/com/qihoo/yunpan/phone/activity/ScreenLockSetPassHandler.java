/*
 * Runs the two-step password setup on message 1001: the first entry is kept in firstPass and the
 * screen asks for it again. A matching second entry is saved through LockUtil, with a toast for
 * success or failure. The lock flag is then cleared and the screen finishes with RESULT_OK. A
 * mismatch resets count, both entries and the prompts so setup starts over.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.LockUtil;
import com.qihoo.yunpan.core.util.ViewUtils;

class ScreenLockSetPassHandler extends Handler {
	final LockActivity$ScreenLockSetPassActivity activity;
	
	ScreenLockSetPassHandler(LockActivity$ScreenLockSetPassActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) 
	{
		switch(msg.what) 
		{
	    case 1001:
	        activity.count++;
	    	// With count at 0, the first entry makes it 1, which stays below 2; the second entry
	    	// makes it 2 and is compared.
	    	if (activity.count < 2)
	    	{
	    		activity.contentText.setText(R.string.set_password_input_second);
	    		activity.promptText.setText("");
	    		activity.firstPass = activity.passInput;
	    		activity.passInput = "";
	    		activity.resetPassInput();
	    	}
	    	else//第二次，判断密码是否一致
	    	{
	    		if (activity.passInput.equals(activity.firstPass))
	    		{
	    			if(LockUtil.savePassword(activity.firstPass))
	    			{
	    				ViewUtils.showToast(activity,R.string.set_password_success);
	    			}
	    			else
	    			{
	    				ViewUtils.showToast(activity,R.string.operation_failed);
	    			}
	    			
	    			LockActivity.lockActive.set(false);
	    			activity.setResult(Activity.RESULT_OK);
	    			activity.finish();
	            } 
	    		else//两次密码不一致，重跳转到第一次输入 
	    		{
	    			activity.count = 0;
	    		    activity.passInput = "";
	    		    activity.firstPass = "";
	    		    activity.contentText.setText(R.string.set_password_input_first);
	    		    activity.promptText.setText(R.string.set_password_input_error);
	    		    activity.resetPassInput();
	            }
		    }
			break;

		}
	}
}
