/*
 * Handles the result of the password POST. A request error becomes failure 10001 with its code,
 * and a body that parses with errorCode 0 sends the wrapper's parameters to the handler as the
 * success payload.
 */
package com.qihoo360.accounts.core.action;

import android.text.TextUtils;

import com.qihoo360.accounts.core.action.request.response.CommonResponse;
import com.qihoo360.accounts.core.http.PostRequestSource;
import com.qihoo360.accounts.core.http.wrapper.AsyncStringPostRequestWrapper;

import java.util.Map;

final class ModifyPwdTask extends AsyncStringPostRequestWrapper {

    final ModifyPwdManager manager;

    ModifyPwdTask(ModifyPwdManager manager,
            PostRequestSource source) {
        super(source);
        this.manager = manager;
    }
    
    @Override
    public final void onRequestError(int errorCode) {
        manager.handler.obtainMessage(ModifyPwdManager.MSG_FAILURE, 10001, errorCode, null).sendToTarget();
    }
 
    @Override
    protected final void onRequestSuccess(String str) {
    	CommonResponse res = new CommonResponse();
        if (res.parse(str) && res.errorCode == 0) {
            // The payload is the parameter map, not the parsed body; ModifyPwdHandler reads Q and
            // T from it and accepts a null map.
            Map<String, String> resultMap = this.getParams();
            manager.handler.obtainMessage(ModifyPwdManager.MSG_SUCCESS, resultMap).sendToTarget();
        } else {
            // Every other outcome reports 10000 with the parsed errorCode, plus the server message
            // when it is non-empty and null otherwise.
            manager.handler.obtainMessage(ModifyPwdManager.MSG_FAILURE, 10000, res.errorCode, (!TextUtils.isEmpty(res.errorMessage) ? res.errorMessage : null)).sendToTarget();
        }
    }
}
