package com.qihoo.yunpan.group.activity;

import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.SimpleAnimationListener;

/**
 * Once the select-mode menus have slid away, the list is drawn again without check marks.
 */
class TopAnimationListener extends SimpleAnimationListener {
	final GroupFileListView owner;

	TopAnimationListener(GroupFileListView owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.fileAdapter.notifyDataSetChanged();
	}
}
