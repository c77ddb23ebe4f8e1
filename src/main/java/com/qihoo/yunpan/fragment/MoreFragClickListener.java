/*
 * Handles the rows of frag.optionsDialog: layout_one takes a photo and layout_two picks one from
 * the gallery.
 */
package com.qihoo.yunpan.fragment;

import android.view.View;

import com.qihoo.yunpan.R;

final class MoreFragClickListener implements View.OnClickListener {
    final MoreFrag frag;

    MoreFragClickListener(MoreFrag frag) {
        this.frag = frag;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_one:
				frag.takePhoto();
                break;
            case R.id.layout_two:
                frag.pickImageFromGallery();
                break;
        }
    	// The dialog is dismissed after any click, including ids that match neither row.
    	if(null != frag.optionsDialog){
			frag.optionsDialog.dismiss();
		}
    }
}
