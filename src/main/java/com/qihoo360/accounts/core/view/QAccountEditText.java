/*
 * Account field that wraps an AutoCompleteTextView and a clear button. It keeps a newest-first
 * list of accounts and the last saved account in private SharedPreferences. The list is stored as
 * one newline-joined string and rebuilt on construction; saveAccount, removeAccount and
 * clearSavedAccount change memory first, then write both keys through store. updateSuggestions
 * refills the suggestions list from saved accounts and mail domains, while the listeners attached
 * in the constructor react to typing, focus, item picks and the clear button.
 */
package com.qihoo360.accounts.core.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;

import com.qihoo360.accounts.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The account field of the login and register views: an input with a clear button that suggests
 * the accounts used before on this device and common mail domains after an "@".
 */
public class QAccountEditText extends RelativeLayout {
    /**
     * The preference file and its keys: accounts holds the list, and last holds the most recently
     * saved account.
     */
    private static final String PREFS = "qihoo_accounts_qaet";
    private static final String KEY_ACCOUNTS = "accounts";
    private static final String KEY_LAST = "last";
    private static final String[] DOMAINS = {"qq.com", "163.com", "126.com", "sina.com", "gmail.com",
            "hotmail.com", "sohu.com", "yahoo.com"};

    AutoCompleteTextView accountInput;
    View deleteButton;
    ArrayAdapter<String> adapter;
    final ArrayList<String> suggestions = new ArrayList<String>();
    /** Accounts that logged in on this device, newest first. */
    List<String> savedAccounts;
    String savedAccount = "";
    boolean hasSavedAccount;
    String lastText = "";
    boolean dropDownWidthSet;
    SelectionCallback itemSelectCallback;
    SelectionCallback textClearedCallback;
    private final SharedPreferences prefs;

    public QAccountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        LayoutInflater.from(context).inflate(R.layout.qihoo_accounts_qaet, this, true);
        accountInput = (AutoCompleteTextView) findViewById(R.id.qihoo_accounts_qaet_input);
        deleteButton = findViewById(R.id.qihoo_accounts_qaet_delete);
        deleteButton.setVisibility(INVISIBLE);
        // Splitting an empty preference gives one empty string, which is removed next; store's
        // trailing newline adds no empty entry, because split drops trailing empties.
        savedAccounts = new ArrayList<String>(Arrays.asList(prefs.getString(KEY_ACCOUNTS, "").split("\n")));
        savedAccounts.remove("");
        savedAccount = prefs.getString(KEY_LAST, "");
        hasSavedAccount = savedAccount.length() > 0;
        // Suggestions can appear after the first typed character.
        accountInput.setThreshold(1);
        accountInput.addTextChangedListener(new AccountTextWatcher(this, context));
        accountInput.setOnFocusChangeListener(new AccountFocusListener(this));
        accountInput.setOnItemClickListener(new AccountItemClickListener(this));
        deleteButton.setOnClickListener(new ClearTextClickListener(this, context));
    }

    /** Fills the suggestion list for the text typed so far. */
    final void updateSuggestions(String text) {
        // The set keeps insertion order and drops duplicates, so saved accounts stay ahead of
        // domain completions.
        LinkedHashSet<String> out = new LinkedHashSet<String>();
        // Empty text leaves the list empty.
        if (text.length() > 0) {
            for (String a : savedAccounts) {
                // Saved accounts are offered only as longer completions; an exact match is not
                // offered again.
                if (a.startsWith(text) && !a.equals(text)) {
                    out.add(a);
                }
            }
            int at = text.indexOf('@');
            if (at > 0) {
                String domain = text.substring(at + 1);
                for (String d : DOMAINS) {
                    if (d.startsWith(domain) && !d.equals(domain)) {
                        out.add(text.substring(0, at + 1) + d);
                    }
                }
            }
        }
        // Cleared and refilled in place, so any holder of this list sees the new entries.
        suggestions.clear();
        suggestions.addAll(out);
    }

    /** Remembers an account that logged in, as the newest. */
    public final void saveAccount(String account) {
        // Removing first moves an existing account to the front instead of adding it twice.
        savedAccounts.remove(account);
        savedAccounts.add(0, account);
        savedAccount = account;
        hasSavedAccount = true;
        store();
    }

    final void removeAccount(String account) {
        // Writes only when the account was in the list.
        if (savedAccounts.remove(account)) {
            store();
        }
    }

    final void clearSavedAccount() {
        // The list is kept; only the last account is forgotten.
        savedAccount = "";
        hasSavedAccount = false;
        store();
    }

    private void store() {
        StringBuilder sb = new StringBuilder();
        for (String a : savedAccounts) {
            sb.append(a).append('\n');
        }
        // commit writes synchronously on the calling thread.
        prefs.edit().putString(KEY_ACCOUNTS, sb.toString()).putString(KEY_LAST, savedAccount).commit();
    }

    public final AutoCompleteTextView getInputView() {
        return accountInput;
    }

    public final Editable getText() {
        return accountInput.getText();
    }

    public final void setText(CharSequence text) {
        accountInput.setText(text);
        // The caret moves to the end of the new text; null text skips this.
        if (text != null) {
            accountInput.setSelection(text.length());
        }
    }

    public final void setDropDownWidth(int width) {
        accountInput.setDropDownWidth(width);
        dropDownWidthSet = true;
    }

    public final void setDropDownHeight(int height) {
        accountInput.setDropDownHeight(height);
    }

    public final void setTextSize(int unit, float size) {
        accountInput.setTextSize(unit, size);
    }

    public final void setSelectedCallback(SelectionCallback callback) {
        itemSelectCallback = callback;
    }
}
