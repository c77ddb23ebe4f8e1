/*
 * Moves the card list's checked row to the tapped position and redraws the list.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.view.View;
import android.widget.AdapterView;

class SdcardItemClickListener implements AdapterView.OnItemClickListener {

    final SdcardSelectDialog dialog;

    SdcardItemClickListener(SdcardSelectDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With a single card the selection stays fixed at 0, and tapping the already checked row
        // needs no redraw.
        if (dialog.sdcardCount == 1 || dialog.sdcardAdapter.selectedIndex == position)
            return;

        dialog.sdcardAdapter.setSelectedIndex(position);
        dialog.sdcardAdapter.notifyDataSetChanged();
    }

}
