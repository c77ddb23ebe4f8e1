/*
 * Handles clicks on a row's cancel control: climbs the view tree to the enclosing
 * TransferItemView, takes its bound JobItem and passes it to the adapter's actionHandler, logging
 * when the row holds no job.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.view.View;
import android.view.ViewParent;

import com.qihoo.yunpan.core.util.Logger;

class TransferClickListener implements View.OnClickListener {
	final TransferAdapter adapter;

	TransferClickListener(TransferAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		ViewParent p;
		// walk up to the enclosing item view
		while (true) {
			p = v.getParent ();
			// Stops silently when the chain ends, leaves the View hierarchy or points back to
			// itself.
			if (p == null || !(p instanceof View) || p == v) {
				return;
			}
			if (p instanceof TransferItemView) {
				break;
			}
			v = (View) p;
		}
		TransferItemView tView = (TransferItemView) p;
		final JobItem item = tView.getAssoicatedTransferJob ();
		if (item != null) {
			// action id for cancelling the job
			adapter.actionHandler.actionPerformed (157286426, item);
		} else {
			Logger.log ("transf", "can not find job ");
		}
	}
}
