/*
 * Turns numeric message codes into view changes on an AllFileFrag. 111 and 113 set the progress or
 * error state, 114 shows loaded files, 301 hides the guide icon, and 302 and 303 restore the list
 * or grid before switching to it. Unknown codes are ignored.
 */
package com.qihoo.yunpan.fragment;

import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.View;

import com.qihoo.yunpan.util.FadeAnimations;

final class AllFileHandler extends Handler {

	final AllFileFrag owner;

	AllFileHandler(AllFileFrag owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {

		case 110: {
			FadeAnimations.fadeInAndOut(owner.loadingText);
			break;
		}
		
		case 111:
			owner.setViewState(ViewState.Progress);
			break;
		
		case 113:
			owner.setViewState(ViewState.Error);
			break;
		
		case 114:
			// The sender must attach a Pair of Booleans, whose first and second values are passed
			// in that order.
			final Pair<Boolean, Boolean> p = (Pair<Boolean, Boolean>) msg.obj;
			owner.showLoadedFiles(p.first, p.second);
			break;
		
			// 隐藏引导 guide_image2.gone
		case 301:
			if (owner.guideIcon != null) {
				owner.guideIcon.setVisibility(View.GONE);
			}
			break;
		
		case 302:
			final Pair<Integer, Integer> position = (Pair<Integer, Integer>) msg.obj;
			owner.listView.setSelectionFromTop(position.first, position.second);//(index, top)
			// The scroll position is applied before the state switch, so the list is already at
			// the saved row when shown.
			owner.setViewState(ViewState.List);
			break;
		
		case 303:
			owner.gridView.setAdapter(owner.gridAdapter);
			owner.setViewState(ViewState.Grid);
			break;
		
		default:
			break;
		}
	}
}
