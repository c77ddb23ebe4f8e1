/*
 * Hosts a full-screen gallery over either a list of file nodes or a cursor. Both start overloads
 * stash their arguments in static fields and launch this activity for a result. onCreate reads
 * those fields, builds the matching adapter, hands it to a GalleryFragment and then clears the
 * statics. While alive, the activity listens on the core action dispatcher for a replacement
 * cursor. Back press returns the current node's nid as the result.
 */
package com.qihoo.yunpan.favorite;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.ResultCodes;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpan.phone.activity.ActivityHost;
import com.qihoo.yunpan.phone.helper.adapter.GalleryBaseAdapter;
import com.qihoo.yunpan.phone.helper.adapter.GalleryCursorAdapter;
import com.qihoo.yunpan.phone.helper.adapter.GalleryListAdapter;
import com.qihoo.yunpan.phone.helper.adapter.NodeCursor;

import java.util.ArrayList;

public class GalleryActivity extends ActivityBase implements ActionListener {
	/**
	 * 打开看图的 requestCode
	 */
	public static final int requestCode = 10021;

	private CoreManager manager;

	private GalleryBaseAdapter adapter;
	private GalleryFragment fragment;

	/**
	 * Set to 1 by the list overload and 2 by the cursor overload; onCreate picks the cursor
	 * adapter only for 2, and the list adapter for anything else.
	 */
	private static int mode;

	/**
	 * The list or cursor itself is not put in the intent; these statics carry the data from start
	 * to onCreate, so they must be set before startActivityForResult.
	 */
	private static String from;

	private static int position;

	private static Cursor cursor;

	private static ArrayList<FileNode> nodes;

	private static ActivityHost source;

	public static void start(ArrayList<FileNode> aNodes, int aPosition, ActivityHost aSource, Activity aFrom, String aFrag) {
		mode = 1;
		from = aFrag;
		nodes = aNodes;
		source = aSource;
		position = aPosition;
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(aFrom, GalleryActivity.class));
		intent.putExtra("from", aFrag);
		aFrom.startActivityForResult(intent, requestCode);
	}

	/**
	 * Leaves nodes untouched, but mode 2 makes onCreate ignore nodes, and onCreate nulls both
	 * after use.
	 */
	public static void start(Cursor aCursor, int aPosition, ActivityHost aSource, Activity aFrom, String aFrag) {
		mode = 2;
		cursor = aCursor;
		from = aFrag;
		source = aSource;
		position = aPosition;
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(aFrom, GalleryActivity.class));
		intent.putExtra("from", aFrag);
		aFrom.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manager = CoreManager.getInstance();
		manager.getActionDispatcher().addListener(this);
		// Because the statics are cleared below after first use, a later onCreate with no new
		// start call finds both null and closes at once.
		if (cursor == null && nodes == null) {
			finish();
		} else {
			setFastClickable(true);
			if (mode == 2) {
				adapter = new GalleryCursorAdapter(this);
				adapter.setData(cursor);
			} else {
				adapter = new GalleryListAdapter(this);
				adapter.setData(nodes);
			}
			// Clearing the statics right after handoff means only this instance consumes the data
			// and no cursor or list stays referenced statically.
			fragment = new GalleryFragment(adapter, position, source, from);
			source = null;
			nodes = null;
			cursor = null;
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}

	/**
	 * Swaps in a new cursor and rebinds the adapter; reached from actionPerformed.
	 */
	public void updateCursor(Cursor aCursor) {
		cursor = aCursor;
		adapter.setData(cursor);
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		// The result is RESULT_OK even when no current node resolves; only then is the "nid" extra
		// absent.
		if (fragment.getCurrentNode() != null) {
			intent.putExtra("nid", fragment.getCurrentNode().nid);
		}
		setResult(Activity.RESULT_OK, intent);
		finish();
		activityFinishAnimation(this);
	}

	// **********************************************************************
	// Lifecycle methods

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (manager != null && !manager.isShutdown()) {
			manager.getActionDispatcher().removeListener(this);
		}
	}

	// **********************************************************************
	// Action methods

	@Override
	public Object actionPerformed(int aAction, Object... aParams) {
		// Only the one code below is handled: it expects a NodeCursor as the first parameter and
		// returns true; every other code returns NOT_HANDLED.
		Object ret = ResultCodes.NOT_HANDLED;
		switch (aAction) {
			case 65732623:
				updateCursor((NodeCursor) aParams[0]);
				ret = true;
				break;
		}
		return ret;
	}
}
