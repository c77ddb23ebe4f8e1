/*
 * Shows another user's page, with the name from the Intent as the title and an avatar loaded by
 * qid. The request manager answers with an address, which the image loader draws into the avatar
 * view; a failed request leaves the view as laid out. Only the back area gets the click listener,
 * so onClick just finishes.
 */
package com.qihoo.yunpan.album.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.phone.activity.ActivityBase;

/**
 * The page of the owner of a photo: the name and the picture.
 */
public class AlbumUserInfoActivity extends ActivityBase implements View.OnClickListener {

    public static void start(Activity activity, String qid, String name) {
        Intent intent = new Intent(activity, AlbumUserInfoActivity.class);
        intent.putExtra("qid", qid);
        intent.putExtra("name", name);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_user_info);
        findViewById(R.id.left_zone).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("name"));
        // Declared final so the callback can still reach it after onCreate returns.
        final ImageView avatar = (ImageView) findViewById(R.id.photo_avatar);
        CoreManager.getInstance().getRequestManager().loadAvatar(new ResultCallback() {
            @Override
            public Object onSuccess(Object url) {
                ImageLoader.getInstance().displayImage((String) url, avatar);
                return null;
            }

            @Override
            public Object onFailure(Object error) {
                return null;
            }
        }, getIntent().getStringExtra("qid"));
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
