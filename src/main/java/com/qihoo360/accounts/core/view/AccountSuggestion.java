/*
 * Holds one suggestion entry: its text value, an integer type and the account field that created
 * it.
 */
package com.qihoo360.accounts.core.view;

public final class AccountSuggestion {
    public AccountSuggestion(QAccountEditText parent, String value, int type) {
    	mParentView = parent;
        this.value = value;
        this.type = type;
    }

    public int type;
    
    public String value;
    
    final QAccountEditText mParentView;
}
