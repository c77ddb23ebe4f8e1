package com.qihoo.yunpan.view;

/**
 * Pairs a suggestion's text with its position.
 */
public final class AccountSuggestion {
    final QAccountEditText accountEditText;
    public String text;
    public int position;

    public AccountSuggestion(QAccountEditText accountEditText, String s, int i) {
        super();
        this.accountEditText = accountEditText;
        text = s;
        position = i;
    }

}
