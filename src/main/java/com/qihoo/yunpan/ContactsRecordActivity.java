package com.qihoo.yunpan;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.backup.contacts.ContactReader;
import com.qihoo.yunpan.backup.contacts.ContactWriter;
import com.qihoo.yunpan.backup.contacts.core.ContactRecord;
import com.qihoo.yunpan.listener.DebouncedItemClickListener;
import com.qihoo.yunpan.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactsRecordActivity extends YunActivity {
	List<ContactRecord> records;
	ContactWriter contactWriter;
	ContactReader contactReader;
	Dialog messageDialog;
	Dialog confirmDialog;
	Dialog deleteDialog;
	TextView titleView;
	TextView emptyView;
	ListView listView;
	RecordAdapter recordAdapter;
	LinearLayout errorLayout;
	LinearLayout progressLayout;
	Dialog loadingDialog;

	public Handler handler = new RecordHandler(this);
	int selectedPosition = 0;
	ContactRecord selectedRecord;

	AnimationDrawable loadingAnimation;
	View.OnClickListener clickListener = new RecordClickListener(this);
	DebouncedItemClickListener progressListener = new RecordItemClickListener(this);
	AdapterView.OnItemLongClickListener itemLongClickListener = new RecordItemLongClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_records_layout);
		contactReader = new ContactReader();
		contactWriter = new ContactWriter();
		records = new ArrayList<ContactRecord>();
		getActivity();
		// A pending message 111 is not queued a second time.
		if (!handler.hasMessages(111))
			handler.sendEmptyMessage(111);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records are loaded again on every resume, including the first one after onCreate.
		new LoadRecordsTask(this).execute();
	}

	/**
	 * The dialog is returned as well as stored, so callers can keep their own reference.
	 */
	private Dialog showMessageDialog(int titleID, String message) {
		messageDialog = DialogUtils.createDialog(this, -1, titleID, message, R.string.confirm, new RecordDialogListener(this));
		return messageDialog;
	}

	private void getActivity() {
		TextView textView = (TextView) findViewById(R.id.action_middle);
		textView.setText(R.string.backup_list);
		Button button = (Button) findViewById(R.id.action_back);
		button.setBackgroundResource(R.drawable.arrow_left);
		button.setOnClickListener(clickListener);
		findViewById(R.id.action_right).setVisibility(View.GONE);

		// Record taps and long presses go to separate listeners, both bound to this activity.
		listView = (ListView) findViewById(2131427501);
		listView.setOnItemClickListener(progressListener);
		listView.setOnItemLongClickListener(itemLongClickListener);
		recordAdapter = new RecordAdapter(this, this, records);
		listView.setAdapter(recordAdapter);

		findViewById(R.id.reload).setOnClickListener(clickListener);
		errorLayout = (LinearLayout) findViewById(2131427391);
		ImageView imageView = (ImageView) findViewById(R.id.progress);
		// The progress image's background must be an AnimationDrawable, or this cast throws.
		loadingAnimation = (AnimationDrawable) imageView.getBackground();
		progressLayout = (LinearLayout) findViewById(R.id.list_progress);
		emptyView = (TextView) findViewById(R.id.list_empty);
	}

	/**
	 * Every panel is hidden first, then exactly one is shown. The loading animation runs only
	 * while the progress panel is visible. A null animation is skipped.
	 */
	private void setViewState(ViewState2 viewState) {
		listView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		progressLayout.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		if (viewState == ViewState2.List) {
			listView.setVisibility(View.VISIBLE);
			if (loadingAnimation != null && loadingAnimation.isRunning()) {
				loadingAnimation.stop();
			}
		} else if (viewState == ViewState2.Error) {
			errorLayout.setVisibility(View.VISIBLE);
			if (loadingAnimation != null && loadingAnimation.isRunning()) {
				loadingAnimation.stop();
			}
		} else if (viewState == ViewState2.Progress) {
			progressLayout.setVisibility(View.VISIBLE);
			// The animation is started only when it is not already running, so it does not
			// restart.
			if (loadingAnimation != null && !loadingAnimation.isRunning()) {
				loadingAnimation.start();
			}
		} else if (viewState == ViewState2.Empty) {
			emptyView.setVisibility(View.VISIBLE);
			if (loadingAnimation != null && loadingAnimation.isRunning()) {
				loadingAnimation.stop();
			}
		}

	}

}
