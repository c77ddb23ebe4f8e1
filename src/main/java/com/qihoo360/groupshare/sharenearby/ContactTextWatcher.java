/*
 * After each edit, takes the text after the last SEPARATOR, trims it, and stores it on the editor
 * as the pending text.
 */
package com.qihoo360.groupshare.sharenearby;

import android.text.Editable;
import android.text.TextWatcher;

/** Keeps the editor's pending text: what follows the last chip's separator. */
public class ContactTextWatcher implements TextWatcher {
    private final ContactNameEditor editor;

    public ContactTextWatcher(ContactNameEditor editor) {
        this.editor = editor;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // With no separator, lastIndexOf gives -1 and the whole text is taken. When the text ends
        // with the separator, the pending text is empty.
        int last = text.lastIndexOf(ContactNameEditor.SEPARATOR);
        ContactNameEditor.setPendingText(editor, text.substring(last + 1).trim());
    }
}
