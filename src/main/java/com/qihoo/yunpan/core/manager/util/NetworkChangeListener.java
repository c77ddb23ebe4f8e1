/*
 * Told the new network type string and the transfer policy chosen for it.
 */
package com.qihoo.yunpan.core.manager.util;

import android.content.Context;

import com.qihoo.yunpan.core.api.TransferTask;

public interface NetworkChangeListener {
	public void onNetworkChanged(Context context, String state,
			TransferTask task);
}
