/*
 * Lists the albums shared with the user and lets them open one or go to join another. onCreate
 * sets up the list adapter with this activity as its row click listener and registers with the
 * album manager for action 275251201; onDestroy unregisters. The list reloads on every onResume
 * and whenever that action arrives. Each load replaces the adapter data and toggles the empty
 * text.
 */
package com.qihoo.yunpan.album.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.album.adapter.AlbumListAdapter;
import com.qihoo.yunpan.album.model.Album;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.ResultCodes;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.activity.ActivityBase;

import java.util.ArrayList;

/**
 * The albums of others that the user has joined; a tap opens one, the join button joins another.
 */
public class ShareAlbumListActivity extends ActivityBase implements View.OnClickListener, ActionListener {
    AlbumListAdapter adapter;
    View emptyView;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ShareAlbumListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_list_share);
        findViewById(R.id.left_zone).setOnClickListener(this);
        findViewById(R.id.btnOperate).setOnClickListener(this);
        emptyView = findViewById(R.id.textEmpty);
        // Rows report taps to this activity's onClick, where they fall to the default branch.
        adapter = new AlbumListAdapter(0, this);
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
        // Paired with removeActionListener in onDestroy.
        CoreManager.getInstance().getAlbumManager().addActionListener(this, 275251201);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here picks up an album joined on the join screen once the user comes back.
        loadAlbums();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CoreManager.getInstance().getAlbumManager().removeActionListener(this);
    }

    void loadAlbums() {
        CoreManager.getInstance().getAlbumManager().loadShareAlbums(new ResultCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public Object onSuccess(Object result) {
                ArrayList<Album> albums = (ArrayList<Album>) result;
                adapter.setData(albums);
                emptyView.setVisibility(albums.isEmpty() ? View.VISIBLE : View.GONE);
                return null;
            }

            @Override
            public Object onFailure(Object error) {
                // On failure the list keeps the albums it already shows.
                ViewUtils.showToast(ShareAlbumListActivity.this, R.string.network_disabled);
                return null;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_zone:
                finish();
                break;
            case R.id.btnOperate:
                AlbumJoinActivity.start(this);
                break;
            default:
                // an album row, its Album in the tag
                AlbumNodeActivity.start(this, (Album) v.getTag(), false);
                break;
        }
    }

    @Override
    public Object actionPerformed(int action, Object... params) {
        // Only this action is handled, returning true; any other action gets
        // ResultCodes.UNHANDLED.
        if (action == 275251201) {
            loadAlbums();
            return true;
        }
        return ResultCodes.UNHANDLED;
    }
}
