package com.qihoo360.accounts;

import android.os.Bundle;

/**
 * An empty result listener to reduce the need for method stubs
 * @see {@link ResultListener}
 */
public class EmptyListener extends ResultListener {

	/**
	 * Both callbacks do nothing, so subclasses override only the ones they need.
	 */
	@Override
	public void onError(int errorStage, int errorCode, String errorDetail) {
	}

	@Override
	public void onResult(Bundle resultData) {
	}
}
