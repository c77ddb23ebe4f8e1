package com.qihoo.yunpan.update;

import android.view.View;

final class CancelClickListener2 implements View.OnClickListener {
	final UpdateHelper helper;

	CancelClickListener2(UpdateHelper updatehelper)
	{
		helper = updatehelper;
	}

	@Override
	public final void onClick(View view)
	{
		helper.notNetworkDialog.dismiss();
	}
}
