/*
 * Shows the screen that offers to turn on automatic backup, with one debounced click listener
 * serving every button on it. onCreate consumes the first-run flag, takes the upload DAO, creates
 * the pathNames map and decides which button to show from fromTag. Each onResume starts a fresh
 * background thread running AlbumRedirectRunnable with this activity. buildHashList writes into
 * pathNames as a side effect, so it may only run after onCreate has created that map.
 */
package com.qihoo.yunpan;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qihoo.yunpan.config.AlbumConstants;
import com.qihoo.yunpan.db.dao.MediaBackupDao;
import com.qihoo.yunpan.listener.DebouncedClickListener;
import com.qihoo.yunpan.util.PathUtils;

import java.util.HashMap;

public class AutoBackupOpenActivity extends YunActivity {

    public static String TAG = "AutoBackupOpenActivity";
    int sourceMode;
    MediaBackupDao dao;
    HashMap<String, String> pathNames;

	private DebouncedClickListener clickListener = new AutoBackupOpenClickListener(this);

    private void getActivity() {
    	((TextView)findViewById(R.id.title)).setText(R.string.enable_backup_title);
		Button btn_cancel = (Button) findViewById(R.id.right_btn);
		btn_cancel.setOnClickListener(clickListener);
		Button btn_open = (Button) findViewById(R.id.auto_open);
		btn_open.setOnClickListener(clickListener);
		findViewById(R.id.left_btn).setOnClickListener(clickListener);
		
    	// The double negation is true only when fromTag is GuideActivity.TAG or "CenterFrag"; a
    	// null fromTag takes the else branch.
    	if (!(fromTag==null || ( !fromTag.equals(GuideActivity.TAG) && !fromTag.equals("CenterFrag")) )){
    		// 从open选项来
    		btn_cancel.setVisibility(View.GONE);
    		btn_open.setVisibility(View.VISIBLE);
    		btn_open.setText(Html.fromHtml("<u>" + getString(R.string.auto_backup_open)+"</u>"));
    	}else{
    		btn_cancel.setVisibility(View.VISIBLE);
    		btn_open.setVisibility(View.GONE);
    	}
        
    }

    /**
     * Builds a quoted, comma-separated list of the hashes of the lower-cased camera album names,
     * and maps each hash (as a string) to its formatted path in pathNames. For example, names
     * {"A", "b"} hash as "a" = 97 and "b" = 98, giving "'97','98'". The substring drops the
     * trailing comma, and a null or empty name array returns "" without touching pathNames.
     */
    final String buildHashList() {
        StringBuffer sb = new StringBuffer("");
        if (AlbumConstants.CAMERA_ALBUM_NAMES != null && AlbumConstants.CAMERA_ALBUM_NAMES.length != 0 ) {
            int hash = 0;
            for(String str:AlbumConstants.CAMERA_ALBUM_NAMES) {
                hash = str.toLowerCase().hashCode();
                pathNames.put(""+hash, PathUtils.formatPath(str));
                sb.append("'").append(hash).append("'").append(",");
            }

            return sb.substring(0, sb.length()-1).toString();
        }
        return "";
    }

    private void exit() {
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_backup_open);

        // The DAO and map are set up before any button can be clicked or onResume can start the
        // background thread.
        app.consumeFirstRun();
        dao = app.getUploadDao();
        pathNames = new HashMap<String, String>();

		((TextView)findViewById(R.id.title)).setText(R.string.enable_backup_title);
		Button btn_cancel = (Button) findViewById(R.id.right_btn);
		btn_cancel.setOnClickListener(clickListener);
		Button btn_open = (Button) findViewById(R.id.auto_open);
		btn_open.setOnClickListener(clickListener);
		findViewById(R.id.left_btn).setOnClickListener(clickListener);
		
    	// Only when coming from the guide or "CenterFrag" is the cancel button hidden and an
    	// underlined "open" link shown instead; every other caller, including a null fromTag, gets
    	// the cancel button.
    	if (!(fromTag==null || ( !fromTag.equals(GuideActivity.TAG) && !fromTag.equals("CenterFrag")) )){
    		// 从open选项来
    		btn_cancel.setVisibility(View.GONE);
    		btn_open.setVisibility(View.VISIBLE);
    		btn_open.setText(Html.fromHtml("<u>" + getString(R.string.auto_backup_open)+"</u>"));
    	}else{
    		btn_cancel.setVisibility(View.VISIBLE);
    		btn_open.setVisibility(View.GONE);
    	}
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // From the guide or "CenterFrag", back returns false and the activity does not finish
        // here; from anywhere else it finishes and consumes the key. Other keys go to the default
        // handling.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
        	// 点击了返回键
        	if (fromTag != null && ( fromTag.equals(GuideActivity.TAG) || fromTag.equals("CenterFrag") )) {
        		return false;
        	}else {
        		exit();
        		return true;
        	}
        }
        return super.onKeyUp(keyCode, event);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // A new thread is started on every resume, so returning to this screen runs
        // AlbumRedirectRunnable again.
        new Thread(new AlbumRedirectRunnable(this)).start();
    }

}
