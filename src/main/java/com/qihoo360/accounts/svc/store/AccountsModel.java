/*
 * Keeps the in-memory list of stored accounts, each tied to the app packages bound to it, and
 * mirrors each change to disk and to listeners. The constructor fills the list from JsonStore.
 * When that yields nothing, it imports the accounts held by ServiceConfig.store under this app's
 * own package. Every public method is synchronized. The mutating ones edit the list through the
 * private helpers, call saveAccounts to rewrite the whole list, and then call broadcastChange with
 * a reason code: 1 for a newly added account, 2 when an account leaves the list, 3 when a kept
 * account's bindings or data are refreshed, and 4 for a user-data write.
 */
package com.qihoo360.accounts.svc.store;

import android.content.Context;
import android.content.Intent;

import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.svc.ServiceConfig;

import java.util.ArrayList;

public final class AccountsModel {

    private static final String TAG = "ACCOUNT." + AccountsModel.class.getSimpleName();

    /**
     * Shared by every method. Entries are matched against a QihooAccount through
     * JsonAccount.equals, and an entry whose package list becomes empty is removed from here.
     */
    private final ArrayList<JsonAccount> accounts = new ArrayList<JsonAccount>();

    private final Context context;

    /**
     * Rewrites the entire list on each call, so callers invoke it once after they finish their
     * edits.
     */
    private final void saveAccounts() {
        JsonStore.save(context, accounts);
    }

    /**
     * hashCode is the changed account's hash, or 0 from removePackageFromAll, where several
     * accounts may have gone at once.
     */
    private final void broadcastChange(int reason, int hashCode) {
        Intent i = new Intent("com.qihoo360.accounts.action.ACCOUNTS_UPDATED");
        i.putExtra("reason", reason);
        i.putExtra("key_accounts_changed_account", hashCode);
        context.sendBroadcast(i);
    }

    /**
     * Matching relies on JsonAccount.equals accepting a bare QihooAccount.
     */
    private final boolean containsAccount(QihooAccount a) {
        for (int i = accounts.size() - 1; i >= 0; --i) {
            JsonAccount account = accounts.get(i);
            if (account.equals(a)) {
                return true;
            }
        }
        return false;
    }

    private final JsonAccount findJsonAccount(QihooAccount a) {
        for (int i = accounts.size() - 1; i >= 0; --i) {
            JsonAccount account = accounts.get(i);
            if (account.equals(a)) {
                return account;
            }
        }
        return null;
    }

    /**
     * Unbinds packageName from every account and drops any account left with no packages;
     * iterating backwards keeps the indices valid after remove(i). The result is true only if some
     * account had the package, so an account that already had zero packages can be dropped while
     * the result stays false.
     */
    private final boolean removePackage(String packageName) {
        boolean found = false;
        for (int i = accounts.size() - 1; i >= 0; --i) {
            JsonAccount account = accounts.get(i);
            if (account.removePackage(packageName)) {
                found = true;
            }
            if (account.getPackageCount() <= 0) {
                accounts.remove(i);
            }
        }
        return found;
    }

    private final boolean removeJsonAccount(QihooAccount a) {
        for (int i = accounts.size() - 1; i >= 0; --i) {
            JsonAccount account = accounts.get(i);
            if (account.equals(a)) {
                accounts.remove(i);
                return true;
            }
        }
        return false;
    }

    private final boolean hasPackage(QihooAccount a, String packageName) {
        for (int i = accounts.size() - 1; i >= 0; --i) {
            JsonAccount account = accounts.get(i);
            if (account.equals(a)) {
                if (account.hasPackage(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Touches the external store only when one is configured and it accepts this account.
     */
    private void removeSystemAccount(QihooAccount a) {
        if (ServiceConfig.store != null && ServiceConfig.store.isSupported(context, a)) {
            ServiceConfig.store.removeAccount(context, a);
        }
    }

    /**
     * Does nothing when an equal account exists, so repeated binds never create duplicates. An
     * empty packageName yields an entry with no packages.
     */
    private final void addAccount(QihooAccount a, String packageName) {
        for (int i = accounts.size() - 1; i >= 0; --i) {
            JsonAccount account = accounts.get(i);
            if (account.equals(a)) {
                return;
            }
        }
        JsonAccount account = new JsonAccount(a, packageName);
        accounts.add(account);
    }

    private void addSystemAccount(QihooAccount a) {
        if (ServiceConfig.store != null && ServiceConfig.store.isSupported(context, a)) {
            ServiceConfig.store.addAccount(context, a);
        }
    }

    /**
     * Replaces the stored QihooAccount with the caller's instance, so its fields overwrite the old
     * ones, then adds the package if it is not already bound.
     */
    private final boolean updatePackages(QihooAccount a, String packageName) {
        for (int i = accounts.size() - 1; i >= 0; --i) {
            JsonAccount account = accounts.get(i);
            if (account.equals(a)) {
                account.setAccount(a);
                account.addPackage(packageName);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true once the account is found, whether or not the package was bound, and removes
     * the entry when its last package goes.
     */
    private final boolean removePackageFromAccount(QihooAccount a, String packageName) {
        for (int i = accounts.size() - 1; i >= 0; --i) {
            JsonAccount account = accounts.get(i);
            if (account.equals(a)) {
                account.removePackage(packageName);
                if (account.getPackageCount() <= 0) {
                    accounts.remove(i);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * The file, and on an empty result the external store, are read once per instance, here. No
     * broadcast is sent for the initial load.
     */
    public AccountsModel(Context context) {
        super();
        this.context = context;

        JsonStore.load(context, accounts);
        // A non-empty load makes the file the source of truth, and the external store is not
        // consulted.
        if (accounts.size() > 0) {
            return;
        }

        /**
         * accounts.size() <= 0, prepare to load old data.
         */
        QihooAccount[] oldAccounts = null;
        // Any failure while reading the external store is swallowed and treated as having no old
        // accounts.
        try {
            if (ServiceConfig.store != null) {
                oldAccounts = ServiceConfig.store.getAccounts(context);
            }
        } catch (Throwable e) {
        }

        if (oldAccounts == null || oldAccounts.length <= 0) {
            return;
        }

        // Imported accounts are bound to this app's own package. For example, three old accounts
        // become three entries, each listing only that package, and a single save then writes them
        // out.
        String packageName = context.getPackageName();
        for (int i = 0; i < oldAccounts.length; ++i) {
            addAccount(oldAccounts[i], packageName);
        }

        saveAccounts();
    }

    /**
     * Returns false without saving or broadcasting when account is null or not stored. Otherwise
     * it drops the account whatever packages it had.
     */
    public final synchronized boolean removeAccount(QihooAccount account) {
        if (account == null) {
            return false;
        }

        if (!containsAccount(account)) {
            return false;
        }

        if (!removeJsonAccount(account)) {
            return false;
        }

        saveAccounts();

        // also remove the account from the external account store
        removeSystemAccount(account);

        broadcastChange(2, account.hashCode());
        return true;
    }

    /**
     * Unknown accounts are ignored silently. The number of entries per account is capped by
     * JsonAccount.putEntry.
     */
    public final synchronized void setUserData(QihooAccount account, String key, String value) {
        if (account == null) {
            return;
        }

        JsonAccount JSONAccount = findJsonAccount(account);
        if (JSONAccount == null) {
            return;
        }

        JSONAccount.putEntry(key, value);

        saveAccounts();

        broadcastChange(4, account.hashCode());
    }

    /**
     * A hit also refreshes the entry's timestamp inside JsonAccount but does not save, so that
     * refresh reaches disk only with the next write.
     */
    public final synchronized String getUserData(QihooAccount account, String key) {
        if (account == null) {
            return null;
        }

        JsonAccount JSONAccount = findJsonAccount(account);
        if (JSONAccount == null) {
            return null;
        }

        return JSONAccount.getEntryValue(key);
    }

    public final synchronized boolean removeUserPackage(QihooAccount account, String packageName) {
        if (account == null) {
            return false;
        }

        if (!hasPackage(account, packageName)) {
            return false;
        }

        // Comparing list sizes is how the method learns whether the account was dropped, which
        // picks reason 2 over 3.
        int count_before = accounts.size();
        removePackageFromAccount(account, packageName);
        // the account itself is dropped once its last package is gone
        boolean accountRemoved = accounts.size() != count_before;
        saveAccounts();

        broadcastChange(accountRemoved ? 2 : 3, account.hashCode());
        return true;
    }

    /**
     * Saves when any account had the package, but broadcasts only when an account vanished; pure
     * unbinding sends nothing.
     */
    public final synchronized boolean removePackageFromAll(String packageName) {
        int count_before = accounts.size();
        if (removePackage(packageName)) {
            saveAccounts();
            if (accounts.size() != count_before) {
                broadcastChange(2, 0);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Always returns true for a non-null account. An existing account is refreshed, gets the
     * package and is also pushed to the external store. A new account is added only locally. In
     * both cases the list is saved.
     */
    public final synchronized boolean bindAccount(QihooAccount account, String packageName) {
        if (account == null) {
            return false;
        }

        boolean isNewAccount = false;

        if (containsAccount(account)) {
            updatePackages(account, packageName);
            addSystemAccount(account);
        } else {
            addAccount(account, packageName);
            isNewAccount = true;
        }

        saveAccounts();

        broadcastChange(isNewAccount ? 1 : 3, account.hashCode());

        return true;
    }

    /**
     * Returns one element per stored account in list order. Each is a new QihooAccount built from
     * the stored one, with owned set to whether packageName is bound to it. An empty list gives an
     * empty array.
     */
    public final synchronized QihooAccount[] getAccounts(String packageName) {
        QihooAccount[] newKids = new QihooAccount[accounts.size()];
        for (int i = accounts.size() - 1; i >= 0; --i) {
            JsonAccount JSONAccount = accounts.get(i);
            QihooAccount account = new QihooAccount(JSONAccount.getAccount());
            account.owned = JSONAccount.hasPackage(packageName);
            newKids[i] = account;
        }
        return newKids;
    }

}
