/*
 * Turns the reply of a POST request into a list of AccountFlag entries and reports it through the
 * listener held by the owning CsAuthManager.
 */
package com.qihoo360.accounts.core.action;

import com.qihoo360.accounts.core.action.request.model.AccountFlag;
import com.qihoo360.accounts.core.action.request.response.CommonResponse;
import com.qihoo360.accounts.core.http.PostRequestSource;
import com.qihoo360.accounts.core.http.wrapper.AsyncStringPostRequestWrapper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends checkMobileApp and hands the flags of its "data" array ({hash, flags} each) to the
 * manager's listener; a failed call reports onComplete alone.
 */
final class CsAuthTask extends AsyncStringPostRequestWrapper {
    final CsAuthManager owner;

    CsAuthTask(CsAuthManager owner, PostRequestSource source) {
        super(source);
        this.owner = owner;
    }

    @Override
    protected void onSuccess(String response) {
        // parseFields fills this list while res.parse runs, so it must exist first and be final
        // for the anonymous parser to capture it.
        final List<AccountFlag> flags = new ArrayList<AccountFlag>();
        CommonResponse res = new CommonResponse() {
            @Override
            protected void parseFields(JSONObject json) {
                JSONArray data = json.optJSONArray("data");
                // A missing "data" array leaves the list empty, and entries that are not objects
                // are skipped, so list positions can differ from array positions.
                for (int i = 0; data != null && i < data.length(); i++) {
                    JSONObject o = data.optJSONObject(i);
                    if (o != null) {
                        AccountFlag f = new AccountFlag();
                        // Absent keys fall back to the opt methods' defaults instead of throwing,
                        // so a partial entry is still added.
                        f.hash = o.optInt("hash");
                        f.flags = o.optInt("flags");
                        f.values = o.optInt("values");
                        f.body = o.optString("body");
                        flags.add(f);
                    }
                }
            }
        };
        // Flags go out only when the text parses and errno is 0; non-JSON or a reply like
        // {"errno":1} skips onAccountsLoaded, but onComplete below still runs, once per reply.
        if (res.parse(response) && res.errorCode == 0) {
            owner.listener.onAccountsLoaded(flags);
        }
        owner.listener.onComplete();
    }

    @Override
    public void onError(int action) {
        // The error code is dropped, so the listener sees a failure only as onComplete without
        // onAccountsLoaded.
        owner.listener.onComplete();
    }
}
