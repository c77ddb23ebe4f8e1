/*
 * Fragment base that inflates the subclass's layout into rootView. Once the activity exists, it
 * sets context and calls bindViews, so subclasses bind views there rather than in onCreateView. It
 * also tracks a destroyed flag.
 */
package com.qihoo360.groupshare.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

	private boolean destroyed = false;

	protected View rootView;
	protected Context context;

	protected Bundle initArgs;

	public void setInitArgs(Bundle bundle) {
		initArgs = bundle;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(getLayoutId(), container, false);
		return rootView;
	}

	protected abstract int getLayoutId();
	protected abstract void bindViews(View rootView);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		destroyed = false;
		this.context = getActivity();
		// Runs after onCreateView, so rootView is already inflated here.
		bindViews(rootView);
	}

	@Override
	public void onDestroy() {
		destroyed = true;
        super.onDestroy();
	}

	protected boolean wasDestroyed() {
		return destroyed;
	}
}
