/*
 * Filters the photo list on every keystroke. A name matches if, lowercased, it contains the query
 * directly or after PinyinUtil.toPinyin. Matches are gathered in browse.cachedFiles and handed to
 * the adapter, and empty text restores the full list through displayFiles.
 */
package com.qihoo.yunpan;

import android.text.Editable;
import android.text.TextWatcher;

import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.util.PinyinUtil;

final class CloudPhotoSearchWatcher
    implements TextWatcher {

    final CloudPhotoBrowse browse;

    CloudPhotoSearchWatcher(CloudPhotoBrowse cloudphotobrowse) {
        super();
        browse = cloudphotobrowse;
    }

    public final void afterTextChanged(Editable editable) {
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // Cleared on each change so that results reflect only the current text.
        browse.cachedFiles.clear();
        if (!"".equals(browse.searchView.getText().toString())) {
            for (YunFile yunfile : browse.files) {
                if (yunfile.getFname().toLowerCase().contains(browse.searchView.getText().toString().toLowerCase()) || PinyinUtil.toPinyin(yunfile.getFname().toLowerCase()).contains(browse.searchView.getText().toString().toLowerCase()))
                    browse.cachedFiles.add(yunfile);
            }

            // setFiles copies into a new list and keeps only folders, so only matching folders
            // appear, and clearing cachedFiles on the next keystroke does not empty the adapter.
            browse.listAdapter.setFiles(browse.cachedFiles);
            browse.listAdapter.notifyDataSetChanged();
        } else {
            browse.displayFiles(browse.files);
        }
    }
}
