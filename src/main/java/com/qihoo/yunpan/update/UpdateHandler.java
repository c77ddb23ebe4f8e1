/*
 * Handler that turns message codes into update dialogs on its thread: 1 shows no update, 2 check
 * failed, 3 normal update, 4 forced update.
 */
package com.qihoo.yunpan.update;

import android.os.Handler;
import android.os.Message;

final class UpdateHandler extends Handler
{
	final UpdateHelper helper;

	UpdateHandler(UpdateHelper updatehelper)
	{
		helper = updatehelper;
	}

	@Override
	public final void handleMessage(Message message)
	{
		// Any other code is ignored.
		switch(message.what)
		{
			case 1:
				helper.showNoUpdateDialog();
				break;
			case 2:
				helper.showCheckFailedDialog();
				break;
			case 3:
				// Codes 3 and 4 need an UpdateMessage in obj; code 4 uses only its label.
				UpdateMessage obj = (UpdateMessage)message.obj;
				helper.showNormalUpdateDialog(obj.label, obj.detail);
				break;
			case 4:
				obj = (UpdateMessage)message.obj;
				helper.showForceUpdateDialog(obj.label);
				break;
		}
	}
}
