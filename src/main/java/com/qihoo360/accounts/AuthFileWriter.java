/*
 * Turns the account manager's flag list into the client auth file. When onAccountsLoaded gets a
 * non-null list, it asks the owning manager which services in its accountsByHash map remain after
 * filtering by those flags. It builds one entry per remaining service package and writes them all
 * as a JSON array in the app's files directory, replacing the previous file.
 */
package com.qihoo360.accounts;

import android.content.Context;
import android.util.Log;

import com.qihoo360.accounts.core.action.AuthCallback;
import com.qihoo360.accounts.core.action.request.model.AccountFlag;
import com.qihoo360.accounts.service.AuthEntry;
import com.qihoo360.accounts.service.ServiceDesc;
import com.qihoo360.accounts.service.ServiceInfoHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Callback that writes the auth entries of the services picked by the
 * account manager to the auth file.
 */
final class AuthFileWriter implements AuthCallback {

	final QihooAccountManager owner;
	
	AuthFileWriter(QihooAccountManager ownerObject) {
		owner = ownerObject;
	}
	
	@Override
	public final void onComplete() {
		// Nothing to do
	}

	@Override
	public final void onAccountsLoaded(List<AccountFlag> flags) {
		// A null list means no flags arrived, so the existing file is left untouched.
		if (flags == null) {
			return;
		}
		List<ServiceInfoHolder<ServiceDesc>> unauth = 
				QihooAccountManager.filterUnflagged(owner.accountsByHash, flags);
		Context context = owner.context;
		if (unauth != null) {
			List<AuthEntry> auths = new ArrayList<AuthEntry>();
			for (int i = 0; i < unauth.size(); i++) {
				ServiceInfoHolder<ServiceDesc> holder = unauth.get(i);
				AuthEntry entry = new AuthEntry();
				entry.packageName = holder.value.packageName;
				// The id is the package name's String hash; for example, package "a" gives 97.
				entry.id = entry.packageName.hashCode();
				auths.add(entry);
			}
			writeAuth(auths, context);
		}
	}
	
	private static void writeAuth(List<AuthEntry> auths, Context context) {
		JSONArray array = new JSONArray();
		for (AuthEntry entry : auths) {
			array.put(entry.toJson());
		}
		
		File file = new File(context.getFilesDir().getPath() + "/qihoo360_accounts_cs_auth.dat");
		FileOutputStream fos = null;
		try {
			// Opening without append truncates, so the file holds only the entries from this call.
			fos = new FileOutputStream(file);
			fos.write(array.toString().getBytes());
			fos.flush();
		} catch (IOException e) {
			Log.e("ACCOUNT.AuthFileWriter", "failed to write auth file", e);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
