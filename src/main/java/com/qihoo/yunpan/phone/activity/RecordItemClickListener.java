/*
 * Handles clicks from the two tagged views of each backup row: the row body asks to restore, the
 * delete button asks to delete. Both paths take the RecordViewHolder from the view's tag, store
 * its record in the activity's selectedRecord and show a confirm dialog whose OK listener calls
 * back into the activity.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.DateUtils;
import com.qihoo.yunpan.phone.helper.dialog.CustomDialog;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;

/**
 *  记录条目点击监听
 */
class RecordItemClickListener implements View.OnClickListener {
    final ContactsRecordActivity activity;
    
    RecordItemClickListener(ContactsRecordActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.leftLayout: {                
            RecordViewHolder holder = (RecordViewHolder) v.getTag();
            // A view with no holder tag, or a holder with no record yet, is ignored and no dialog
            // appears.
            if (holder == null) {
                break;
            }
            
            activity.selectedRecord = holder.record;
            if (activity.selectedRecord == null) {
                break;
            }

            // The dialog title is the backup date; appending "000" turns the stored timestamp into
            // milliseconds.
            String titleDate = DateUtils.formatDate(
                    Long.parseLong(activity.selectedRecord.timestamp + "000"));

            // The restore dialog is kept in activity.dialog, unlike the delete dialog below, which
            // is shown without being stored.
            activity.dialog = (CustomDialog) DialogHelper.showAlertDialog(activity, titleDate,
                    activity.getString(R.string.contacts_recover_prompt),
                    R.string.ok, new RecoverConfirmListener(this),
                    R.string.cancel, DialogHelper.dismissListener);

            activity.dialog.show();
            break;
        }
        case R.id.leftDelete: {
            RecordViewHolder holder = (RecordViewHolder) v.getTag();
            if (holder == null) {
                break;
            }
            
            activity.selectedRecord = holder.record;
            if (activity.selectedRecord == null) {
                break;
            }

            DialogHelper.showAlertDialog(activity,
                    activity.getString(R.string.prompt),
                    activity.getString(R.string.contacts_record_del), R.string.ok,
                    new RecoverDeleteListener(this), R.string.cancel,
                    DialogHelper.dismissListener).show();
            break;
        }
        default: break;
        }
    }
}
