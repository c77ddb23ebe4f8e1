/*
 * Takes a share code, asks the album manager to join that album in the background, and closes once
 * the server accepts it. On failure a toast is shown and the screen stays open, so the code can be
 * corrected and sent again.
 */
package com.qihoo.yunpan.album.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.activity.ActivityBase;

/**
 * Joins someone's album by the share code its owner hands out; the album then shows among the
 * shared albums.
 */
public class AlbumJoinActivity extends ActivityBase implements View.OnClickListener {
    EditText codeEdit;

    /**
     * Started without asking for a result. Callers learn of the joined album through the manager's
     * ACTION_ALBUMS_CHANGED listeners, not through a returned Intent.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AlbumJoinActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_join);
        codeEdit = (EditText) findViewById(R.id.album_code_edit);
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
                // A code of only whitespace trims to empty and is rejected here with a toast, so
                // no request is sent.
                String code = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ViewUtils.showToast(this, R.string.album_code_empty);
                    return;
                }
                // joinAlbum wraps this callback, so the album listeners are told of the joined
                // album before finish runs.
                CoreManager.getInstance().getAlbumManager().joinAlbum(code, new ResultCallback() {
                    @Override
                    public Object onSuccess(Object result) {
                        finish();
                        return null;
                    }

                    @Override
                    public Object onFailure(Object error) {
                        ViewUtils.showToast(AlbumJoinActivity.this, R.string.album_join_failed);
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
