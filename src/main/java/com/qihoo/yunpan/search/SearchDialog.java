/*
 * Builds and shows a search keyword dialog as soon as it is constructed, reusing the rename layout
 * with search texts. The OK listener calls validateKeyword and then reads the manager field to
 * send the keyword, so manager is set before the dialog is shown.
 */
package com.qihoo.yunpan.search;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.AppInfoUtils;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;

public class SearchDialog {
	ActionListener manager;

	public SearchDialog(Context context, ActionListener manager) {
		this.manager = manager;
		// The click listeners hold this object, so the caller need not keep a reference after
		// construction.
		showSearchDialog(context);
	}

	private void showSearchDialog(final Context context) {
		final Dialog dialog = new Dialog(context, R.style.menuUploadDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.rename,
				null);
        ((TextView) view.findViewById(R.id.title)).setText(R.string.search_title);
		final EditText input = (EditText) view.findViewById(R.id.file_name_view);
        input.setHint(R.string.input_search_filename);
		TextView okBtn = (TextView) view.findViewById(R.id.btnOK);
        okBtn.setText(R.string.search_title);
		okBtn.setOnClickListener(new OkClickListener(this, input, context, dialog));
		view.findViewById(R.id.btnCancel).setOnClickListener(
				new CancelClickListener(this, dialog));

		dialog.setContentView(view);
		// Touching outside or pressing back closes the dialog without running either button
		// listener.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		DialogHelper.applyTopStyle(dialog);
		dialog.show();
		AppInfoUtils.showSoftInput(context);
	}

    /**
     * Trims only its own copy to test emptiness: "   " shows a toast and returns false, " a "
     * returns true.
     */
    final boolean validateKeyword(String keyword, Context context) {
		keyword = keyword.trim();
		if (keyword.isEmpty()) {
            ViewUtils.showToast(context, R.string.search_input_searchkey_error);
			return false;
		}
		return true;
	}
}
