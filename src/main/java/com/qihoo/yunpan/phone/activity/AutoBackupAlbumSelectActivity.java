/*
 * Lets the user pick which photo albums are automatically backed up, then saves that choice and
 * may start a backup. onCreate shows a loading animation, attaches the adapter to a two-column
 * grid, registers as a backup-manager listener and requests the album bucket list. The list
 * arrives in actionPerformed, which marks as selected those previously saved bucket ids that still
 * exist and hands the albums to the adapter. The confirm button stores the selection, turns auto
 * backup on and submits a backup task only when on Wi-Fi.
 */
package com.qihoo.yunpan.phone.activity;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.media.AlbumInfo;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.ResultCodes;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.stat.Analytics;
import com.qihoo.yunpan.phone.helper.AlbumBucketHelper;

import java.util.ArrayList;
import java.util.HashSet;

public class AutoBackupAlbumSelectActivity extends ActivityBase implements View.OnClickListener, ActionListener
{
    private TextView confirmButton;

    private TextView emptyView;

    LayoutInflater inflater;

    private AlbumAdapter albumAdapter;

    private CoreManager backupManager;

    private ViewGroup rootView;

    private TextView titleView;

    private LinearLayout progressLayout;

    private AnimationDrawable progressAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The inflated root is kept in rootView as well as set as the content view.
        rootView = (ViewGroup) getLayoutInflater().inflate(R.layout.album_album_select, null);
        setContentView(rootView);

        backupManager = CoreManager.getInstance();


        GridView gv = (GridView) findViewById(R.id.album_list);
        progressLayout = (LinearLayout) findViewById(R.id.progress_bar);
        // The progress layout is made visible before the load starts; stopProgressAnimation hides
        // it again once the bucket list event arrives.
        ViewUtils.setVisibility(progressLayout, View.VISIBLE);
        ImageView loading = (ImageView) findViewById(R.id.progressBarLoading);
        progressAnimation = (AnimationDrawable) loading.getBackground();
        startProgressAnimation();

        gv.setSelector(new ColorDrawable(0));
        gv.setNumColumns(2);
        // The same adapter serves as grid adapter and item-click listener, so the adapter itself
        // handles selection taps.
        albumAdapter = new AlbumAdapter(this, this);
        gv.setAdapter(albumAdapter);
        gv.setOnItemClickListener(albumAdapter);

        findViewById(R.id.btnSelected).setOnClickListener(this);
        findViewById(R.id.left_zone).setOnClickListener(this);

        inflater = LayoutInflater.from(this);
        confirmButton = (TextView) this.findViewById(R.id.btnSelected);
        emptyView = (TextView) this.findViewById(R.id.empty);
        titleView = (TextView) this.findViewById(R.id.title);

        titleView.setText(R.string.backup_title);


        // The listener is registered before loadAlbumBuckets is called, so the result event has a
        // listener to reach.
        backupManager.getBackupManager().addListener(this);
        backupManager.getBackupManager().loadAlbumBuckets();


        Analytics.track(11);
    }

    @Override
    protected void onDestroy() {
        // The listener is removed only while the core manager is not released.
        if (backupManager != null && !backupManager.isReleased()) {
            backupManager.getBackupManager().removeListener(this);
        }
        super.onDestroy();
    }

    private void startProgressAnimation() {
        if (progressAnimation != null) {
            if (!progressAnimation.isRunning()) {
                progressAnimation.start();
            }
        }
    }

    /**
     * Stops the frame animation if it is running and always hides the progress layout, so the
     * spinner disappears even when no animation was found.
     */
    private void stopProgressAnimation() {
        if (progressAnimation != null) {
            if (progressAnimation.isRunning()) {
                progressAnimation.stop();
            }
        }
        ViewUtils.setVisibility(progressLayout, View.GONE);
    }

    @Override
    public Object actionPerformed(int actionId, Object... args) {
        switch (actionId) {
            // album bucket list loaded
            case 144179201: {
                ArrayList<AlbumInfo> albumList = (ArrayList<AlbumInfo>) args[0];
                if (albumList == null || albumList.isEmpty()) {
                    // With no albums the confirm button is reset to its disabled zero state and
                    // the empty message is shown.
                    updateConfirmButton(0);
                    ViewUtils.setVisibility(View.VISIBLE, new View[]{emptyView});
                } else {
                    ViewUtils.setVisibility(View.GONE, new View[]{emptyView});
                    // Saved ids are intersected with the loaded buckets, e.g. saved {A, B} and
                    // loaded {A, C} give a preselection of {A}.
                    ArrayList<String> autoBackupBuckedList = AlbumBucketHelper.getAutoBackupBucketIds(backupManager.getSession());
                    HashSet<String> albumSet = new HashSet<String>();
                    for (AlbumInfo albumInfo : albumList) {
                        albumSet.add(albumInfo.bucketId);
                    }

                    // keep only the saved buckets that still exist
                    HashSet<String> autoBackupBuckedSelected = new HashSet<String>();
                    for (String bucket: autoBackupBuckedList) {
                        if (albumSet.contains(bucket)) {
                            autoBackupBuckedSelected.add(bucket);
                        }
                    }
                    // The preselection is applied before setAlbums passes the loaded list to the
                    // adapter.
                    albumAdapter.setSelectedBuckets(autoBackupBuckedSelected);

                    albumAdapter.setAlbums(albumList);
                }
                stopProgressAnimation();
            }
            break;
        }
        return ResultCodes.HANDLED;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_zone:
                finish();
                break;
            case R.id.btnSelected:
                // A zero selection shows a prompt toast and keeps the screen open instead of
                // saving.
                if (albumAdapter.getSelectedBuckets().size() == 0) {
                    ViewUtils.showToast(this, "请选择要自动备份的相册");
                } else {
                    // The selected set is copied into a list because the save helper takes an
                    // ArrayList.
                    ArrayList<String> backupBucketList = new ArrayList<String>();
                    backupBucketList.addAll(albumAdapter.getSelectedBuckets());
                    AlbumBucketHelper.saveAutoBackupBucketIds(backupBucketList, backupManager.getSession());
                    backupManager.getSession().dataCache.setAutoBackup(true);

                    // Off Wi-Fi the selection and the auto-backup flag are still saved, but no
                    // backup task is submitted here.
                    if (NetworkMonitor.isWifi(this)) {
                        AlbumBucketHelper.submitBackupTask(this, backupManager, true, backupManager.getSession().dataCache.getAutoBackupMode());
                    }

                    finish();
                }
                break;
        }
    }

    /**
     * Zero gives the plain label, grey background and a disabled button; a count such as 3 is
     * appended in parentheses with a green, enabled button.
     */
    public void updateConfirmButton(int selectSize) {
        if (0 != selectSize) {
            confirmButton.setText("确定自动备份 (" + selectSize+")");
            confirmButton.setBackgroundResource(R.drawable.btn_bg_green);
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setText("确定自动备份");
            confirmButton.setBackgroundResource(R.drawable.ab_bottom_album_gray_normal);
            confirmButton.setEnabled(false);
        }
    }
}
