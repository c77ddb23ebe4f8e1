/*
 * Shows download progress for an app update and, once the download ends at 100 percent, starts the
 * install and closes itself; any other outcome shows a failure title instead. The activity
 * registers with the shared AppUpdater in onCreate and unregisters in onDestroy, or earlier once a
 * finished result other than 2 arrives. Download callbacks turn byte counts into a percentage,
 * store it in percent and post a message to DownloadHandler, which makes the view changes. The
 * finish message reads that stored percent to choose between installing and showing the error.
 */
package com.qihoo.yunpan.update;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo.appupdate.AppUpdater;
import com.qihoo.appupdate.UpdateListener;
import com.qihoo.yunpan.R;

public class DownloadActivity extends Activity implements UpdateListener {
    private static final String TAG = "DownloadActivity";
    private static final boolean DEBUG = false;
    private DownloadHandler handler;
    private static final int WHAT_DOWNLOAD_FINISHED = 1;
    private static final int WHAT_PROGRESS = 2;
    ProgressBar progressBar;
    /**
     * Holds the last percentage passed to updateProgress, or the "percent" intent extra at start.
     * It becomes -1 after a negative progress report, and the finish handler installs only when it
     * equals exactly 100.
     */
    private int percent;
    AppUpdater updater;
    
    /**
     * Created in onCreate, so it runs on the main looper and can touch views. As an inner class it
     * also uses the outer activity's findViewById, finish and updater, not only mContext.
     */
    class DownloadHandler extends Handler{
    	
    	DownloadActivity mContext;
    	
    	private DownloadHandler(DownloadActivity context){
    		this.mContext = context;
    	}
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_DOWNLOAD_FINISHED) {
            	// Example: current 999 of total 1000 gives 99, so the download counts as failed
            	// even though it finished.
            	if(mContext.percent == 100){
            		updater.doInstall(mContext);
            		finish();
            	}
            	else {
            		// Marks the bar with an ERROR tag, replaces the title with the failure text
            		// and hides the bar; the negative-progress branch below repeats the same
            		// steps.
            		mContext.progressBar.setTag("ERROR");
            		TextView textView = (TextView) findViewById(R.id.app_name);
                    textView.setText(R.string.download_fail_title);
            		mContext.progressBar.setVisibility(View.GONE);
            	}
            }else if (msg.what == WHAT_PROGRESS) {
                int percent = msg.arg1;
                // A negative value is a failure and also sets the stored percent to -1, so a later
                // finish message shows the failure too. Zero leaves the bar unchanged.
                if(percent < 0){
                	mContext.progressBar. setTag("ERROR");
                	TextView textView = (TextView) findViewById(R.id.app_name);
                    textView.setText(R.string.download_fail_title);
            		mContext.progressBar.setVisibility(View.GONE);
            		mContext.percent = -1;
                }else if(percent > 0){
                	mContext.progressBar.setVisibility(View.VISIBLE);
                    mContext.progressBar.setProgress(percent);
                }
            } 
        }
    };

	private void updateProgress(int percent){
    	// The field is stored before the message is queued, so a finish message handled first
    	// still sees the latest value.
    	this.percent = percent;
    	Message msg = new Message();
    	msg.what = WHAT_PROGRESS;
    	msg.arg1 = percent;
		handler.sendMessage(msg);
	}
	
    @Override
    public final void onDownloadProgress(Context context, long current,
            long total) {
    	// The multiplication is done in long before the cast. For example, 512 of 2048 gives 25,
    	// and a total of zero or less gives 0.
    	updateProgress(total > 0 ? (int) (current * 100 / total) : 0);
    }

    @Override
    public final void onDownloadFinished(Context context, boolean isPatch,
            int result) {
        // A result of 2 posts nothing and leaves the listener registered, so later callbacks still
        // arrive.
        if (result != 2) {
            handler.sendEmptyMessage(WHAT_DOWNLOAD_FINISHED);
            updater.removeUpdateListener(this);
        }
    }

    @Override
    public final void onDownloadProgressUpdate(Context context, long current,
            long total) {
    	// If current or total is not positive, the previous value is posted again; a stored -1
    	// therefore shows the error again.
    	int percent = this.percent;
        if (total > 0 && current > 0) {
            percent = (int) (current * 100 / total);
        }
        updateProgress(percent);
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.common_install_tip);

        // The bar starts from the intent's "percent" extra, or 0 if it is absent.
        percent = getIntent().getIntExtra("percent", 0);
        handler = new DownloadHandler(this);

        updater = AppUpdater.getInstance(getApplicationContext());
        String tip = getString(R.string.app_download_tip, getString(R.string.app_name));
        
        TextView textView = (TextView) findViewById(R.id.app_name);
        textView.setText(R.string.app_download);
        TextView tipTv = (TextView) findViewById(R.id.install_tip);
        tipTv.setText(tip);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBar.setMax(100);
        progressBar.setProgress(percent);
        progressBar.setVisibility(View.VISIBLE);

        // 立即更新
        Button confirmButton = (Button) findViewById(R.id.btn_ok);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText(R.string.update_now);
        confirmButton.setOnClickListener(new FinishClickListener(this));

        // 取消
        Button cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText(R.string.cancel_update);
        cancelButton.setOnClickListener(new CancelClickListener(this));

        // Registered last, so callbacks only arrive after handler, updater and progressBar are all
        // set.
        updater.addUpdateListener(this);
	}

	@Override
	protected void onDestroy() {
		// Unregisters so the updater stops calling into the destroyed activity.
		updater.removeUpdateListener(this);
		super.onDestroy();
	}
	

}
