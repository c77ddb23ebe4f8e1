/*
 * Lists the user's own albums in a pull-to-refresh multi-column list, with an empty-state layout
 * and buttons to create an album or open the shared album list. Each onResume reloads the list
 * with forUpdate false and requests album info. A listener registered with the album manager in
 * onCreate, and removed in onDestroy, triggers a reload with forUpdate true when its message
 * arrives. A caller that starts it for a result gets back the chosen album through
 * finishWithAlbum.
 */
package com.qihoo.yunpan.album.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.handmark.pulltorefresh.library.PullToRefreshCloudAlbumView;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.album.adapter.AlbumListAdapter;
import com.qihoo.yunpan.album.model.Album;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.ResultCodes;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpan.phone.widget.MultiColumnsListview;

/**
 * 我的自建相册列表
 */
public class SelfAlbumListActivity extends ActivityBase implements View.OnClickListener, ActionListener {

    PullToRefreshCloudAlbumView pullToRefreshView;
    private MultiColumnsListview listView;
    TextView shareAlbumText;
    LinearLayout emptyLayout;
    AlbumListAdapter adapter;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SelfAlbumListActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The result reaches the caller as RESULT_OK with a serializable "album" extra when
     * finishWithAlbum runs.
     */
    public static void startForResult(Activity activity, int requestCode, String action) {
        Intent intent = new Intent(activity, SelfAlbumListActivity.class);
        intent.setAction(action);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Enabling the home button is what lets android.R.id.home arrive in onOptionsItemSelected,
        // where it finishes the activity.
        mActionBar = getSupportActionBar();
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_list_self);

        // The message ID registered here is the same one actionPerformed handles. The registration
        // must be paired with the removal in onDestroy.
        CoreManager.getInstance().getAlbumManager().addActionListener(this, 275251201);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CoreManager.getInstance().getAlbumManager().removeActionListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the screen reloads, not only the first, so albums changed elsewhere show
        // up.
        requestAlbums(false);
        CoreManager.getInstance().getAlbumManager().requestAlbumInfo(resumeListener, false);
    }

    /**
     * 初始化界面的控件
     */
    private void initViews() {

        mActionBar.setTitle(R.string.album_self);
        pullToRefreshView = (PullToRefreshCloudAlbumView) findViewById(R.id.list);
        pullToRefreshView.setOnRefreshListener(new RefreshListener(this));
        // The refreshable view is the MultiColumnsListview built by
        // PullToRefreshCloudAlbumView.createListView, not a view from this layout.
        listView = (MultiColumnsListview) pullToRefreshView.getRefreshableView();
        // itemClickListener is a field initializer, so it is already set when onCreate calls this
        // method.
        adapter = new AlbumListAdapter(0, itemClickListener);
        listView.setAdapter(adapter);
        shareAlbumText = (TextView) findViewById(R.id.textShareAlbum);
        // Both this button and btnOperate below route into onClick, which tells them apart by view
        // ID.
        findViewById(R.id.btnShareAlbum).setOnClickListener(this);

        emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);
        ((TextView) findViewById(R.id.textEmpty)).setText(R.string.album_self_empty_list);
        Button btnOperate = (Button) findViewById(R.id.btnOperate);
        btnOperate.setText(R.string.album_create_self);
        btnOperate.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.album_list_self, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // These two items are hidden on every prepare, so their branches in onOptionsItemSelected
        // are only reachable if this changes.
        menu.findItem(R.id.ac_album_share_album).setVisible(false);
        menu.findItem(R.id.ac_album_add_album).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;

            case R.id.ac_album_self_album:// 创建自建相册
                AlbumCreateActivity.start(SelfAlbumListActivity.this, 0);
                break;

            case R.id.ac_album_share_album:// 创建共享相册
                AlbumCreateActivity.start(SelfAlbumListActivity.this, 1);
                break;

            case R.id.ac_album_add_album:// 加入共享相册
                AlbumJoinActivity.start(SelfAlbumListActivity.this);
                break;

            default:
                break;
        }
        // False is returned even for handled items.
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnOperate:
                AlbumCreateActivity.start(SelfAlbumListActivity.this, 0);
                break;

            case R.id.btnShareAlbum:
                ShareAlbumListActivity.start(SelfAlbumListActivity.this);
                break;
        }
    }

    void finishWithAlbum(Album album) {
        Intent intent = new Intent();
        // The Album must be serializable, matching the getSerializableExtra read in
        // onActivityResult.
        intent.putExtra("album", album);
        setResult(RESULT_OK, intent);
        finish();
    }

    private final View.OnClickListener itemClickListener = new ItemClickListener(this);

    private ResultCallback albumListener = new AlbumEventListener(this);

    void requestAlbums(boolean forUpdate) {
        CoreManager.getInstance().getAlbumManager().loadAlbumList(albumListener, forUpdate);
    }

    @Override
    public Object actionPerformed(int messageID, Object... params) {

        // Only the registered message is handled; every other ID is reported as UNHANDLED.
        switch (messageID) {
            case 275251201:
                requestAlbums(true);
                return true;
        }

        return ResultCodes.UNHANDLED;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1010:
                // Both a success code and non-null data are required before the extra is read. The
                // list is then reloaded and the returned album opened.
                if (resultCode == RESULT_OK && data != null) {
                    Album album = (Album) data.getSerializableExtra("album");
                    requestAlbums(true);
                    AlbumNodeActivity.start(this, album, true);
                }
                break;
        }
    }

    /**
     * This is passed to requestAlbumInfo in onResume and is built at construction, so it exists
     * before the first resume.
     */
    ResultCallback resumeListener = new ResumeListener(this);
}
