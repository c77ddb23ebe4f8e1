/*
 * Shows the list of contact backup records and switches among four views: the list, an error panel
 * with a reload button, a loading animation and an empty message. onCreate builds the reader,
 * writer and records list, wires the views in getActivity, then queues message 111 on the
 * RecordHandler; each onResume runs a ContactsLoadTask. setViewState decides which of the four
 * views is visible and whether the loading animation runs.
 */
package com.qihoo.yunpan;

import android.app.Dialog;
import android.app.ProgressDialog;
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

import com.qihoo.yunpan.contactbackup.ContactBackupClient;
import com.qihoo.yunpan.contactbackup.ContactBackupService;
import com.qihoo.yunpan.model.folder.BackupRequest;
import com.qihoo.yunpan.listener.DebouncedItemClickListener;
import com.qihoo.yunpan.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactsRecordActivity extends YunActivity {
	List<BackupRequest> records;
	ContactBackupClient contactsWriter;
	ContactBackupService contactsReader;
	Dialog errorDialog;
	Dialog confirmDialog;
	Dialog recoverDialog;
	TextView titleView;
	TextView emptyView;
	ListView listView;
	ContactsRecordAdapter recordAdapter;
	LinearLayout errorLayout;
	LinearLayout progressLayout;
	ProgressDialog progressDialog;

	public Handler handler = new RecordHandler(this);
	/**
	 * selectedIndex starts at 0 and selectedRecord at null until something assigns them.
	 */
	int selectedIndex = 0;
	BackupRequest selectedRecord;

	AnimationDrawable loadingAnimation;
	View.OnClickListener clickListener = new RecordClickListener(this);
	/**
	 * Item taps go through this debounced listener; long presses use itemLongClickListener.
	 */
	DebouncedItemClickListener progressListener = new RecordItemClickListener(this);
	AdapterView.OnItemLongClickListener itemLongClickListener = new RecordLongClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_records_layout);
		contactsReader = new ContactBackupService();
		contactsWriter = new ContactBackupClient();
		records = new ArrayList<BackupRequest>();
		getActivity();
		// Sends 111 only when none is already queued, so at most one such message waits on the
		// handler.
		if (!handler.hasMessages(111))
			handler.sendEmptyMessage(111);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including right after onCreate, so coming back to the screen
		// reloads the records.
		new ContactsLoadTask(this).execute();
	}

	/**
	 * Unlike the dialog helpers in the other screens, this both stores the dialog in errorDialog
	 * and returns it; its confirm button goes to RecordDismissListener.
	 */
	Dialog showMessageDialog(int titleID, String message) {
		errorDialog = DialogUtils.createDialog(this, -1, titleID, message, R.string.confirm, new RecordDismissListener(this));
		return errorDialog;
	}

	private void getActivity() {
		TextView textView = (TextView) findViewById(R.id.action_middle);
		textView.setText(R.string.backup_list);
		Button button = (Button) findViewById(R.id.action_back);
		button.setBackgroundResource(R.drawable.arrow_left);
		button.setOnClickListener(clickListener);
		findViewById(R.id.action_right).setVisibility(View.GONE);

		// The list gets both the tap and long-press listeners before the adapter is set.
		listView = (ListView) findViewById(2131427501);
		listView.setOnItemClickListener(progressListener);
		listView.setOnItemLongClickListener(itemLongClickListener);
		// The adapter receives records while it is still empty; loaded entries reach the screen
		// through this list.
		recordAdapter = new ContactsRecordAdapter(this, this, records);
		listView.setAdapter(recordAdapter);

		// The reload button shares clickListener with the back button.
		findViewById(R.id.reload).setOnClickListener(clickListener);
		errorLayout = (LinearLayout) findViewById(2131427391);
		ImageView imageView = (ImageView) findViewById(R.id.progress);
		// Requires the progress image's background to be an AnimationDrawable, otherwise the cast
		// throws ClassCastException.
		loadingAnimation = (AnimationDrawable) imageView.getBackground();
		progressLayout = (LinearLayout) findViewById(R.id.list_progress);
		emptyView = (TextView) findViewById(R.id.list_empty);
	}

	void setViewState(ContactsViewState viewState) {
		// Hides all four views first so at most one shows afterwards; a null or unmatched state
		// leaves all four hidden and the animation as it was.
		listView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		progressLayout.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		if (viewState == ContactsViewState.List) {
			listView.setVisibility(View.VISIBLE);
			if (loadingAnimation != null && loadingAnimation.isRunning()) {
				loadingAnimation.stop();
			}
		} else if (viewState == ContactsViewState.Error) {
			errorLayout.setVisibility(View.VISIBLE);
			if (loadingAnimation != null && loadingAnimation.isRunning()) {
				loadingAnimation.stop();
			}
		} else if (viewState == ContactsViewState.Progress) {
			progressLayout.setVisibility(View.VISIBLE);
			// Only Progress starts the animation, and only if it is not running; the other three
			// states stop it if it runs. For example, Progress then List starts it on the first
			// call and stops it on the second.
			if (loadingAnimation != null && !loadingAnimation.isRunning()) {
				loadingAnimation.start();
			}
		} else if (viewState == ContactsViewState.Empty) {
			emptyView.setVisibility(View.VISIBLE);
			if (loadingAnimation != null && loadingAnimation.isRunning()) {
				loadingAnimation.stop();
			}
		}

	}

}
