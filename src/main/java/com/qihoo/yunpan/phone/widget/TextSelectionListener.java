package com.qihoo.yunpan.phone.widget;

/**
 * Callback interface that receives a selected text value as a string.
 */
public interface TextSelectionListener {

    void onTextSelected(String attribute);

}
