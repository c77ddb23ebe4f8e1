/*
 * Rejects any typed or pasted text that contains a non-ASCII character. The whole insertion is
 * dropped and the cursor is put back where it was inserted.
 */
package com.qihoo.yunpan.view;

import android.text.InputFilter;
import android.text.Spanned;

import java.io.UnsupportedEncodingException;

public final class PasswordAsciiFilter implements InputFilter {
    final QPasswordEditText passwordEditText;

    public PasswordAsciiFilter(QPasswordEditText editText) {
        super();
        this.passwordEditText = editText;
    }

    private static boolean containsNonAscii(String s) {
        boolean result = false;
        try {
            // ASCII characters encode to one UTF-8 byte each and all others to more. So any byte
            // count above the character count means a non-ASCII character: "é" is 1 char but 2
            // bytes.
            int len = s.getBytes("UTF-8").length;
            if(len != s.length()) {
                result = true;
            }

        } catch(UnsupportedEncodingException unsupportedencodingexception) {
            // If the encoding fails, the text is treated as ASCII and allowed through.
            unsupportedencodingexception.printStackTrace();

        }
        return result;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start,
                                     int end, Spanned dest, int dstart, int dend) {
        // Checks the whole source string, not only the start to end range.
        if(containsNonAscii(source.toString())) {
            this.passwordEditText.inputEdit.setSelection(dstart);
            // An empty result cancels the entire insertion. Returning source unchanged below keeps
            // the input as typed.
            source = "";
        }
        return source;
    }
}
