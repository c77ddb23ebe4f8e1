/*
 * Receives the result of the nickname POST. A transport error becomes a failure with arg1 10001
 * and the given code, and a response body is parsed as a CommonResponse.
 */
package com.qihoo360.accounts.core.action;

import android.text.TextUtils;

import com.qihoo360.accounts.core.action.request.response.CommonResponse;
import com.qihoo360.accounts.core.http.PostRequestSource;
import com.qihoo360.accounts.core.http.wrapper.AsyncStringPostRequestWrapper;

final class ModifyNicknameTask extends AsyncStringPostRequestWrapper {

    final ModifyNicknameManager manager;

    ModifyNicknameTask(ModifyNicknameManager manager,
            PostRequestSource source) {
        super(source);
        this.manager = manager;
    }
    
    @Override
    public final void onRequestError(int errorCode) {
        manager.handler.obtainMessage(ModifyNicknameManager.MSG_FAILURE, 10001, errorCode, null).sendToTarget();
    }
 
    @Override
    protected final void onRequestSuccess(String str) {
    	CommonResponse res = new CommonResponse();
        // Success needs both a successful parse and errorCode 0. A failed parse still reports
        // whatever errorCode parse left, with arg1 10000, and an empty server message is sent as
        // null.
        if (res.parse(str) && res.errorCode == 0) {
            manager.handler.obtainMessage(ModifyNicknameManager.MSG_SUCCESS, res).sendToTarget();
        } else {
            manager.handler.obtainMessage(ModifyNicknameManager.MSG_FAILURE, 10000, res.errorCode, (!TextUtils.isEmpty(res.errorMessage) ? res.errorMessage : null)).sendToTarget();
        }
    }
}
