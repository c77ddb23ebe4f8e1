/*
 * Reads an album name, asks the album manager to create the album in the background, and on
 * success returns the new Album to the caller under "album" with RESULT_OK before closing. The OK
 * button stays disabled while the request is out and is enabled again only if it fails, so the
 * name can be edited and sent again.
 */
package com.qihoo.yunpan.album.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.album.model.Album;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.activity.ActivityBase;

/**
 * Makes a new album from the name typed in; the caller gets it back under "album" (request 1010).
 * type 0 is an album of one's own, 1 one meant for sharing; both are made the same way.
 */
public class AlbumCreateActivity extends ActivityBase implements View.OnClickListener {
    public static final int REQUEST_CODE = 1010;

    EditText nameEdit;

    /**
     * The result comes back to the caller's onActivityResult under REQUEST_CODE. Leaving through
     * left_zone sets no result, so the caller sees RESULT_CANCELED.
     */
    public static void start(Activity activity, int type) {
        Intent intent = new Intent(activity, AlbumCreateActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_create);
        nameEdit = (EditText) findViewById(R.id.album_name_edit);
        findViewById(R.id.left_zone).setOnClickListener(this);
        findViewById(R.id.btnOK).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_zone:
                finish();
                break;
            case R.id.btnOK: {
                // Trimming first means a name of only spaces counts as empty and is rejected
                // before any request is made.
                String name = nameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ViewUtils.showToast(this, R.string.album_name_empty);
                    return;
                }
                // Disabled so further taps cannot start a second creation while this one runs.
                v.setEnabled(false);
                CoreManager.getInstance().getAlbumManager().createAlbum(name, new ResultCallback() {
                    @Override
                    public Object onSuccess(Object result) {
                        Intent data = new Intent();
                        data.putExtra("album", (Album) result);
                        setResult(RESULT_OK, data);
                        finish();
                        return null;
                    }

                    @Override
                    public Object onFailure(Object error) {
                        findViewById(R.id.btnOK).setEnabled(true);
                        ViewUtils.showToast(AlbumCreateActivity.this, R.string.album_create_failed);
                        return null;
                    }
                });
                break;
            }
            default:
                break;
        }
    }
}
