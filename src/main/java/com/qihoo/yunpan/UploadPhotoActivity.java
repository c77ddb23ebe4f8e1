/*
 * Shows the phone's photo albums (image album groups) as a list, with certain known albums moved
 * to the top. onCreate wires the views, and each onResume reloads the groups from MediaBackupDao
 * and reorders them. A group is matched to a known album name through a bucket id built from that
 * name. The list gets an adapter, a thumbnail loader and a scroll listener only when at least one
 * group exists; otherwise the empty view is shown.
 */
package com.qihoo.yunpan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.db.dao.MediaBackupDao;
import com.qihoo.yunpan.image.AsyncImageLoader;
import com.qihoo.yunpan.config.AlbumConstants;
import com.qihoo.yunpan.db.dao.model.PhotoAlbumGroup;
import com.qihoo.yunpan.listener.DebouncedClickListener;
import com.qihoo.yunpan.listener.DebouncedItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UploadPhotoActivity extends YunActivity {

	/**
	 * Set to the latest instance in onCreate; this class never resets it.
	 */
	public static UploadPhotoActivity instance = null;


	Boolean isLoaded = false;

	UploadPhotoAlbumAdapter adapter;
	List<PhotoAlbumGroup> albumGroups;
	ListView albumList;
	private TextView emptyView;
	AsyncImageLoader thumbnailLoader;

	DebouncedClickListener clickListener = new UploadPhotoBackListener(this);
	DebouncedItemClickListener itemClickListener = new UploadPhotoAlbumClickListener(this);
	AbsListView.OnScrollListener scrollListener = new UploadPhotoScrollListener(this);
    
    /**
     * Returns the first group whose non-empty bucket_id equals the given id. Null groups are
     * skipped. Returns null for a null id, or when there are no groups.
     */
    private PhotoAlbumGroup findGroupByBucketId(final String bucket_id) {
        if (albumGroups == null || albumGroups.isEmpty()) return null;
        if (bucket_id == null) return null;
        
        for (PhotoAlbumGroup group : albumGroups) {
            if (group == null) continue;
            // Groups with a null or empty bucket_id can never match.
            if (!TextUtils.isEmpty(group.bucket_id) && group.bucket_id.equals(bucket_id)) return group; 
        }
        
        return null;
    }
    
    /**
     * Wires the title, back button and list, and hides the confirm button. Runs from onCreate, so
     * emptyView and albumList exist before onResume calls loadAlbumGroups.
     */
    private void getActivity() {
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.change_backup_photos_album);

        Button backButton = (Button) findViewById(R.id.back_btn);
        backButton.setBackgroundResource(R.drawable.success_back_bg);
        backButton.setOnClickListener(this.clickListener);

        ((Button) findViewById(R.id.confirm_btn)).setVisibility(View.GONE);
        albumList = (ListView) findViewById(R.id.file_listview);
        albumList.setOnItemClickListener(itemClickListener);

        emptyView = (TextView) findViewById(R.id.empty_tv);
    }
    
    private void loadAlbumGroups() {
        YunpanApp app2 = app;
        app2.getUploadDao();
        // Replaces the previous list, so each resume starts from a fresh DAO result before
        // reordering.
        albumGroups = MediaBackupDao.getImageAlbumGroups();
        List<PhotoAlbumGroup> currentGroups = new ArrayList<PhotoAlbumGroup>();
        ArrayList<String> auto = new ArrayList<String>(Arrays.asList(AlbumConstants.HIDDEN_ALBUM_NAMES)); 
        // When opened from AutoBackupActivity, the third pass below has no names to look for.
        if ((this.fromTag != null) && (this.fromTag.equals("AutoBackupActivity"))) auto = new ArrayList<String>();
        
        String[] tmpDefaultFolders = AlbumConstants.HIDDEN_ALBUM_NAMES;
        for (String auto_dir : tmpDefaultFolders) {
            // The bucket id is the decimal text of String.hashCode of the lower-cased name. For
            // example, "Camera" and "camera" give the same id.
            String auto_id = String.valueOf(auto_dir.toLowerCase().hashCode());
            PhotoAlbumGroup autoGroup = findGroupByBucketId(auto_id);
            if (autoGroup != null) {
                // Removing the match from albumGroups stops it from being appended a second time
                // by addAll below.
                albumGroups.remove(autoGroup);
                currentGroups.add(autoGroup);
            }
        }
        tmpDefaultFolders = AlbumConstants.CAMERA_ALBUM_NAMES;
        for (String user_dir : tmpDefaultFolders) {
            String user_id = String.valueOf(user_dir.toLowerCase().hashCode());
            PhotoAlbumGroup userGroup = findGroupByBucketId(user_id);
            if (userGroup != null) {
                albumGroups.remove(userGroup);
                currentGroups.add(userGroup);
            }
        }
        // Matches from the first pass were already removed from albumGroups, so lookups here find
        // only groups not yet moved.
        for (String need_back_dir : auto) {
            if (TextUtils.isEmpty(need_back_dir)) continue;
            String back_id = String.valueOf(need_back_dir.toLowerCase().hashCode());
            PhotoAlbumGroup backupGroup = findGroupByBucketId(back_id);
            if (backupGroup != null) {
                albumGroups.remove(backupGroup);
                currentGroups.add(backupGroup);
            }
        }
        // Order is hidden-name matches, then camera-name matches, then all remaining groups in DAO
        // order.
        currentGroups.addAll(albumGroups);
        albumGroups = currentGroups;
        if (!albumGroups.isEmpty()) {
            this.adapter = new UploadPhotoAlbumAdapter(this, this, albumGroups);
            this.thumbnailLoader = new AsyncImageLoader(app);
            albumList.setAdapter(adapter);
            albumList.setOnScrollListener(scrollListener);
            albumList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            albumList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Same reordering as loadAlbumGroups, but returns the list instead of storing it. It still
     * removes matches from the albumGroups field, so albumGroups must be non-null.
     */
    private ArrayList<PhotoAlbumGroup> collectAlbumGroups() {
        ArrayList<PhotoAlbumGroup> currentGroups = new ArrayList<PhotoAlbumGroup>();
        ArrayList<String> auto = new ArrayList<String>(Arrays.asList(AlbumConstants.HIDDEN_ALBUM_NAMES)); 
        if (fromTag != null && fromTag.equals("AutoBackupActivity")) auto = new ArrayList<String>();
        String[] tmpAls = AlbumConstants.HIDDEN_ALBUM_NAMES;
        for (String auto_dir : tmpAls) {
            String auto_id = String.valueOf(auto_dir.toLowerCase().hashCode());
            PhotoAlbumGroup autoGroup = findGroupByBucketId(auto_id);
            if (autoGroup != null) {
                albumGroups.remove(autoGroup);
                currentGroups.add(autoGroup);
            }
        }
        tmpAls = AlbumConstants.CAMERA_ALBUM_NAMES;
        for (String user_dir : tmpAls) {
            String user_id = String.valueOf(user_dir.toLowerCase().hashCode());
            PhotoAlbumGroup userGroup = findGroupByBucketId(user_id);
            if (userGroup != null) {
                albumGroups.remove(userGroup);
                currentGroups.add(userGroup);
            }
        }
        
        for (String need_back_dir : auto) {
            if (TextUtils.isEmpty(need_back_dir)) continue;
            String back_id = String.valueOf(need_back_dir.toLowerCase().hashCode());
            PhotoAlbumGroup backupGroup = findGroupByBucketId(back_id);
            if (backupGroup != null) {
                albumGroups.remove(backupGroup);
                currentGroups.add(backupGroup);
            }
        }
        currentGroups.addAll(albumGroups);
        return currentGroups;
    }
    
    /**
     * Widens the visible rows by one on each side and clamps to the list. For example, with rows
     * 0–5 visible and 6 items, it gives -1→0 and 6→5. Needs thumbnailLoader, which exists only
     * after loadAlbumGroups found groups.
     */
    final void loadVisibleThumbnails() {
        int firstVisible = albumList.getFirstVisiblePosition() - 1;
        if (firstVisible < 0) firstVisible = 0;
        int lastVisible = albumList.getLastVisiblePosition() + 1;
        int total = albumList.getCount() - 1;
        if (lastVisible >= albumList.getCount()) lastVisible = total;
        thumbnailLoader.setVisibleRange(firstVisible, lastVisible);
        thumbnailLoader.resume(false);
    }

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_backup_photo_list);
		instance = this;
		
		this.getActivity();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so albums added while paused appear, and the adapter is
		// rebuilt.
		this.loadAlbumGroups();
	}

	@Override
	protected void onPause() {
		// The app executor is shut down on both pause and stop.
		this.app.shutdownExecutor();
		super.onPause();
	}

	@Override
	protected void onStop() {
		this.app.shutdownExecutor();
		super.onStop();
	}
}
