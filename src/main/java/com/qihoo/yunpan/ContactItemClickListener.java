package com.qihoo.yunpan;

import android.view.View;

import com.qihoo.yunpan.db.dao.model.UserConstantInfo;
import com.qihoo.yunpan.listener.DebouncedItemClickListener;

final class ContactItemClickListener extends DebouncedItemClickListener {

    final ContactBrowseActivity activity;

    ContactItemClickListener(ContactBrowseActivity contactbrowseactivity) {
        super();
        activity = contactbrowseactivity;
    }

    @Override
    public final void onDebouncedItemClick(View view, int i) {
        // Rows without a ContactViewHolder tag are ignored.
        ContactViewHolder holder = (ContactViewHolder)view.getTag();
        if (holder != null) {
            UserConstantInfo info = holder.info;
            // The checkbox state decides between remove and add, which keeps the box and
            // app.userConstants in step. Selection is keyed by e-mail, so entries sharing an
            // address share one state.
            if (holder.checkBox.isChecked()) {
                holder.checkBox.toggle();
                activity.app.userConstants.remove(info.email);
            } else {
                holder.checkBox.toggle();
                activity.app.userConstants.put(info.email, info);
            }
            // The OK button is updated with the new selection count after every toggle.
            activity.updateOkButton(activity.app.userConstants.size());
        }
    }
}
