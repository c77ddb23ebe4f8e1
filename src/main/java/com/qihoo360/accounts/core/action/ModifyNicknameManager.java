/*
 * Changes a nickname. modifyNickname validates locally, builds a ModifyNickNameRequest and runs it
 * through ModifyNicknameTask, whose callbacks post results to ModifyNicknameHandler on the
 * constructor's Looper. Failures found locally are posted to the same handler, so every outcome
 * arrives as a message.
 */
package com.qihoo360.accounts.core.action;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.qihoo360.accounts.core.action.callback.ShowHideHandler;
import com.qihoo360.accounts.core.action.request.ModifyNickNameRequest;
import com.qihoo360.accounts.core.action.request.RequestBuilder;
import com.qihoo360.accounts.core.util.ConnectionUtils;
import com.qihoo360.accounts.core.util.NetworkUtils;

public final class ModifyNicknameManager {
	private static final String TAG = "ACCOUNT.ModifyNickname";
	
	static final int MSG_SUCCESS = 0;
	static final int MSG_FAILURE = 1;
	
	private final Context context;
	private final RequestBuilder session;
	final ModifyNicknameHandler handler;
	final ShowHideHandler listener;
	
	/**
     * 构造修改昵称管理器
     */
	private ModifyNicknameManager(
			Context context, 
			RequestBuilder session, 
			Looper looper,
			ShowHideHandler listener) {
		this.context = context;
        this.session = session;
        handler = new ModifyNicknameHandler(this, looper);
        this.listener = listener;
	}
	/**
	 * 修改昵称
	 */
	private void modifyNickname(String qid, String token, String nickname) {
	    // A null nickname throws here; trimming makes a nickname of only spaces fail the empty
	    // check with 10002/20015.
	    nickname = nickname.trim();
        // 判断是否有网络
        if (!NetworkUtils.isNetworkAvailable(context)) {
            handler.obtainMessage(MSG_FAILURE, 10001, 20100).sendToTarget();
            return;
        }
        
        // 如果昵称为空则提示错误
        if (TextUtils.isEmpty(nickname)) {
            handler.obtainMessage(MSG_FAILURE, 10002, 20015).sendToTarget();
            return;
        }
        // 检查现在是否能连接到网络
        if (!ConnectionUtils.isAvailable()) {
            // Unlike the login path, this posts without testing listener.
            handler.obtainMessage(MSG_FAILURE, 10002, 20012).sendToTarget();
            return;
        }
        
        // qid and token go into the request as given; only the nickname is validated.
        ModifyNickNameRequest nicknameRequest = new ModifyNickNameRequest(context, session, qid, token, nickname);
        // 开始修改昵称
        ModifyNicknameTask loginTask = new ModifyNicknameTask(this, nicknameRequest);
        // The outcome comes back through the task's onRequestSuccess or onRequestError callbacks,
        // not from this call.
        loginTask.execute();
	}
	
}
