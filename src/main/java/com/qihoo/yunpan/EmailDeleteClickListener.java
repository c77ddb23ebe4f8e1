/*
 * Removes the tapped row's address from the recipients, refreshes the count and redraws the list;
 * the address comes from the EmailViewHolder tagged on the button.
 */
package com.qihoo.yunpan;

import android.view.View;

final class EmailDeleteClickListener implements View.OnClickListener {
	final EmailAddressAdapter adapter;

	EmailDeleteClickListener(EmailAddressAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		EmailViewHolder viewHolder = (EmailViewHolder) view.getTag();
		if (viewHolder != null) {
			adapter.activity.recipients.remove(viewHolder.email);
			adapter.activity.updateRecipientCount();
			adapter.notifyDataSetChanged();
		}
	}
}
