/*
 * Shows one album's photos in a grid and hands a tapped photo to the full-screen viewer. The album
 * and the self flag come in the launching Intent. onCreate reads them, builds the options later
 * passed to the viewer, and hides the upload button for albums that are not the user's. Each
 * onResume reloads the photos through the album manager. Its callback replaces the shared photos
 * list, refreshes the adapter and toggles the empty text. The adapter reads that same list
 * directly, so the list and the notifyDataSetChanged call have to change together.
 */
package com.qihoo.yunpan.album.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.album.model.Album;
import com.qihoo.yunpan.album.model.AlbumOptions;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.activity.ActivityBase;

import java.util.ArrayList;

/**
 * The photos of one album in a grid. A tap shows the photo full screen with its likes and
 * comments; the upload button adds photos of the phone to the album (own albums only).
 */
public class AlbumNodeActivity extends ActivityBase implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Set once in onCreate from the Intent; its id builds the options and its path goes to the
     * photo viewer.
     */
    Album album;
    AlbumOptions options;
    /**
     * Shared with PhotoAdapter, which reads it directly; only the load callback replaces its
     * contents.
     */
    final ArrayList<FileNode> photos = new ArrayList<FileNode>();
    PhotoAdapter adapter;
    TextView emptyView;

    /** self: the album is the user's own, so its photos can be added to and are not liked. */
    public static void start(Activity activity, Album album, boolean self) {
        Intent intent = new Intent(activity, AlbumNodeActivity.class);
        intent.putExtra("album", album);
        intent.putExtra("self", self);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_node);
        album = (Album) getIntent().getSerializableExtra("album");
        // A missing extra counts as the user's own album, so the upload button shows.
        boolean self = getIntent().getBooleanExtra("self", true);
        // Built once per screen and passed unchanged to every photo view opened from the grid.
        options = new AlbumOptions(album.albumId, self, false);

        ((TextView) findViewById(R.id.title)).setText(album.name);
        findViewById(R.id.left_zone).setOnClickListener(this);
        View upload = findViewById(R.id.btn_upload);
        upload.setOnClickListener(this);
        upload.setVisibility(self ? View.VISIBLE : View.GONE);
        emptyView = (TextView) findViewById(R.id.textEmpty);
        GridView grid = (GridView) findViewById(R.id.album_photo_grid);
        adapter = new PhotoAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Photos uploaded meanwhile show when the screen comes back.
        CoreManager.getInstance().getAlbumManager().loadPhotos(album, new ResultCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public Object onSuccess(Object result) {
                // Clear then addAll replaces the contents in place, so the adapter keeps reading
                // the same list; a reload of 3 photos after 5 leaves 3, not 8.
                photos.clear();
                photos.addAll((ArrayList<FileNode>) result);
                adapter.notifyDataSetChanged();
                // Checked after the replace, so an album with no photos shows the empty text
                // instead of a blank grid.
                emptyView.setVisibility(photos.isEmpty() ? View.VISIBLE : View.GONE);
                return null;
            }

            @Override
            public Object onFailure(Object error) {
                // On failure the grid keeps the photos of the last successful load.
                ViewUtils.showToast(AlbumNodeActivity.this, R.string.network_disabled);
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
            case R.id.btn_upload:
                AlbumUploadMainActivity.startWithAlbum(this, album);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The viewer gets a copy of the list, so a later reload here cannot shift the entries it
        // pages through; position indexes into that copy.
        PhotoItemViewActivity.startPhotoView(new ArrayList<FileNode>(photos), position, null, this,
                album.path, options, 0);
    }

    /** The album's photos, a placeholder picture and the name each. */
    final class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public FileNode getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they do not follow a photo across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are recycled, and only a missing one is inflated; the content below is set on
            // every bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_node_item, parent, false);
            }
            // Every cell gets the default picture and the node's name; no thumbnail is loaded
            // here.
            FileNode node = photos.get(position);
            ((ImageView) convertView.findViewById(R.id.icon)).setImageResource(R.drawable.img_default);
            ((TextView) convertView.findViewById(R.id.name)).setText(node.name);
            return convertView;
        }
    }
}
