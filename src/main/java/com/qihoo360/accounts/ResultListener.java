package com.qihoo360.accounts;

import android.os.Bundle;

/**
 * The client side of AccountResponse: a result arrives in onResult.
 */
public abstract class ResultListener extends AccountResponse {
    @Override
    public final void onSuccess(Bundle result) {
        onResult(result);
    }

    @Override
    public abstract void onError(int errorStage, int errorCode, String errorDetail);

    public abstract void onResult(Bundle result);
}
