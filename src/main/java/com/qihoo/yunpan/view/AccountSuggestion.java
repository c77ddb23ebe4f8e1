package com.qihoo.yunpan.view;

/**
 * One e-mail domain of the account field's history and how often it was used.
 */
public final class AccountSuggestion {
    final QAccountEditText accountEditText;
    public String account;
    public int useCount;

    public AccountSuggestion(QAccountEditText accountEditText, String s, int i) {
        super();
        this.accountEditText = accountEditText;
        account = s;
        useCount = i;
    }

}
