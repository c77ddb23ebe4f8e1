/*
 * Player screen built on the music list base. onCreate binds the music service through the
 * application object, reads the launch extras, and wires the previous, next, play, seek and
 * gallery controls. Track and time updates arrive through playReceiver, registered in onCreate and
 * unregistered in onDestroy, while commands go to MusicPlayService as intents that carry an op
 * code. The launch tag decides whether a queue update is requested at once, or whether a confirm
 * dialog is shown first on a 3G link. Hardware volume keys are handled here in single steps
 * against a cached volume, and album art and track text are filled in when a bitmap arrives.
 */
package com.qihoo.yunpan.musicplayer.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.musicplayer.b.MusicPlayHelper;
import com.qihoo.yunpan.musicplayer.model.MusicItem;
import com.qihoo.yunpan.musicplayer.service.MusicPlayService;
import com.qihoo.yunpan.musicplayer.ui.FlingGalleryView;
import com.qihoo.yunpan.musicplayer.ui.GalleryListener;
import com.qihoo.yunpan.musicplayer.util.AlbumArtLoader;
import com.qihoo.yunpan.util.DialogUtils;
import com.qihoo.yunpan.util.NetworkUtil;

public class MusicPlayActivity extends MusicBaseActivity {

    /**
     * Static, so it holds the application object set by the latest onCreate and is shared with
     * other instances and with static code.
     */
    static YunpanApp app2;
    private TextView titleView2;
    private TextView artistView2;
    TextView currentTimeView;
    private TextView durationView;
    private ImageButton playButton2;
    private ImageButton prevButton2;
    private ImageButton nextButton2;
    private ImageView albumArt;
    SeekBar seekBar;
    private AudioManager audioManager;
    Dialog networkDialog = null;
    boolean networkPromptShown = false;
    boolean isDialogShown = false;
    private int currentVolume = 0;
    private boolean isTouching = false;
    private Bitmap albumBitmap = null;
    /**
     * Both stay empty when the intent carries no extras. onCreate compares them with equals.
     */
    private String fromSource = "";
    private String tag = "";
    private MusicPlayHelper playbackHelper;
    RelativeLayout controlPanel;
    private FlingGalleryView gallery;

    float touchStartX = 0f;
    float touchStartY = 0f;

    private GalleryListener galleryListener = new GalleryPageListener(this);

    Runnable progressUpdater = new ProgressUpdater(this);

    protected BroadcastReceiver playReceiver = new PlayReceiver(this);

    private void initViews() {
        titleView2 = (TextView) findViewById(R.id.title_view);
        artistView2 = (TextView) findViewById(R.id.artist_view);
        currentTimeView = (TextView) findViewById(R.id.current_time);
        durationView = (TextView) findViewById(R.id.duration);
        playButton2 = (ImageButton) findViewById(R.id.play_button);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        albumArt = (ImageView) findViewById(R.id.electronic_image);
        playbackHelper = new MusicPlayHelper(this);
        playButton2.setOnClickListener(new PlayButtonListener(this));
    }

    private void sendPlayServiceRequest() {
        // Sends op 18 with no other extras. setPlayMode sends op 19 with a playmode extra.
        Intent intent = new Intent(this, MusicPlayService.class);
        intent.setAction("com.qihoo.yunpan.media.MUSIC_PLAYSERVICE");
        intent.putExtra("op", 18);
        startService(intent);
    }

    private void setupSeekBar() {
        seekBar.setOnSeekBarChangeListener(new SeekChangeListener(this));
        // The volume is cached right after the manager is obtained, because dispatchKeyEvent steps
        // from this value.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        readCurrentVolume();
    }

    private void registerPlaybackReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.app.updateinfo");
        filter.addAction("com.app.currentTime");
        registerReceiver(playReceiver, filter);
    }

    private static void resetView() {
    }

    private void readCurrentVolume() {
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    private void toggleControlPanel() {
        // Only flips between VISIBLE and INVISIBLE; a panel that is GONE stays GONE.
        if (controlPanel.getVisibility() == View.INVISIBLE) {
            controlPanel.setVisibility(View.VISIBLE);
        } else if (controlPanel.getVisibility() == View.VISIBLE) {
            controlPanel.setVisibility(View.INVISIBLE);
        }
    }

    private void showNetworkDialog() {
        app2.getNetworkHelper();
        networkDialog = DialogUtils.showConfirmDialog(this, -1, getString(R.string.dialog_title), getString(R.string.no_wifi), R.string.play_backgroud, new NetworkConfirmListener(this), R.string.cancel, new NetworkCancelListener(this));
        // The dialog cannot be cancelled with back, so one of its two buttons must close it.
        networkDialog.setCancelable(false);
        networkDialog.show();
    }

    @Override
    final void onBitmapReady(Bitmap bitmap) {
        // A null bitmap keeps the current art. A non-null one is also kept in albumBitmap so that
        // onDestroy can recycle it.
        if (bitmap != null) {
            albumArt.setImageBitmap(bitmap);
            albumBitmap = bitmap;
        }
        // Track text is filled from the inherited currentSong even when no bitmap arrived.
        final MusicItem trackInfo = currentSong;
        if (trackInfo != null) {
            durationView.setText(AlbumArtLoader.formatDuration(trackInfo.getDuration()));
            titleView2.setText(trackInfo.getTitle());
            artistView2.setText(trackInfo.getArtist());
        }
    }

    private static String toLrcName(String entry) {
        String extension = "mp3";
        String lrcExtension = "lrc";
        // Replaces every occurrence, not just the suffix: song.mp3 becomes song.lrc, and mp3/a.mp3
        // becomes lrc/a.lrc.
        return entry.replace(extension, lrcExtension);
    }

    private void updateTrackInfo(MusicItem track) {
        durationView.setText(AlbumArtLoader.formatDuration(track.getDuration()));
        titleView2.setText(track.getTitle());
        artistView2.setText(track.getArtist());
    }

    private void setPlayMode(int mode) {
        Intent intent = new Intent(this, MusicPlayService.class);
        intent.setAction("com.qihoo.yunpan.media.MUSIC_PLAYSERVICE");
        intent.putExtra("op", 19);
        intent.putExtra("playmode", mode);
        startService(intent);
    }

    private static String formatTime(int milliseconds) {
        // Hours are dropped. Example: 3,725,000 ms is 3725 s, giving secs 5 and minutes 62 % 60 =
        // 2, so the result is 02:05.
        int totalSeconds = milliseconds / 1000;
        int secs = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        return String.format("%02d:%02d", minutes, secs);
    }

    @Override
    public final void getActivity() {
        // The no-title feature must be requested before setContentView, or Android rejects the
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_player);

        titleView2 = (TextView) findViewById(R.id.title_view);
        artistView2 = (TextView) findViewById(R.id.artist_view);
        currentTimeView = (TextView) findViewById(R.id.current_time);
        durationView = (TextView) findViewById(R.id.duration);
        playButton2 = (ImageButton) findViewById(R.id.play_button);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        albumArt = (ImageView) findViewById(R.id.electronic_image);
        playbackHelper = new MusicPlayHelper(this);
        playButton2.setOnClickListener(new PlayButtonListener(this));
    }

    @Override
    final Context getHostContext() {
        return this;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        boolean handled = false;
        switch (event.getKeyCode()) {
            // Volume keys act only on key release and change the volume by one step, kept between
            // 0 and the stream maximum; flag 0 shows no system UI. Example: cached 5 with max 15
            // and up gives 6. These keys are not passed to super, and the method returns false for
            // them.
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (action == KeyEvent.ACTION_UP) {
                    if (currentVolume > 0) {
                        currentVolume--;
                    }
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
                    // Re-reads the real stream volume so the cache follows whatever the system
                    // applied.
                    readCurrentVolume();
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (action == KeyEvent.ACTION_UP) {
                    if (currentVolume < audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
                        currentVolume++;
                    }
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
                    readCurrentVolume();
                }
                break;
            default:
                handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned here before any other use of app2 in this class.
        MusicPlayActivity.app2 = (YunpanApp) getApplication();
        app2.addActivity(this);
        app2.bindMusicService();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            fromSource = extras.getString("from");
            message = extras.getString("nid");
            tag = extras.getString("tag");
        }

        gallery = (FlingGalleryView) findViewById(R.id.fling_gallery_jp);
        gallery.setEventListener(galleryListener);

        controlPanel = (RelativeLayout) findViewById(R.id.control_panel);
        prevButton2 = (ImageButton) findViewById(R.id.prev_button);
        nextButton2 = (ImageButton) findViewById(R.id.next_button);
        prevButton2.setOnClickListener(new PrevClickListener(this));
        nextButton2.setOnClickListener(new NextClickListener(this));
        // The previous button is hidden when the app's current tag is group. The next button is
        // hidden when the screen is launched from either download tag.
        if (app2.getCurrentTag().equals("group")) {
            prevButton2.setVisibility(View.GONE);
        }
        if (tag.equals("DownloadListActivity") || tag.equals("GDownloadedFrag")) {
            nextButton2.setVisibility(View.GONE);
        }

        seekBar.setOnSeekBarChangeListener(new SeekChangeListener(this));
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        readCurrentVolume();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.app.updateinfo");
        filter.addAction("com.app.currentTime");
        registerReceiver(playReceiver, filter);

        // Tags DownloadListActivity and 0 skip the network prompt and broadcast the msg flag
        // instead. A launch whose from extra is noti requests no queue update in either branch.
        if (tag.equals("DownloadListActivity") || tag.equals("0")) {
            sendBroadcast(new Intent("com.app.notify.3g_choose").putExtra("msg", true));
            if (!fromSource.equals("noti")) {
                requestQueueUpdate();
            }
        } else {
            // Ask before streaming over a non-wifi connection
            if (!networkPromptShown && NetworkUtil.is3gConnected()) {
                app2.getNetworkHelper();
                networkDialog = DialogUtils.showConfirmDialog(this, -1, getString(R.string.dialog_title), getString(R.string.no_wifi), R.string.play_backgroud, new NetworkConfirmListener(this), R.string.cancel, new NetworkCancelListener(this));
                networkDialog.setCancelable(false);
                networkDialog.show();
            }
            // On a 3G link this branch requests no update.
            if (!NetworkUtil.is3gConnected() && !fromSource.equals("noti")) {
                requestQueueUpdate();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog window is not left attached to a
        // finishing activity.
        if (networkDialog != null && networkDialog.isShowing()) {
            networkDialog.dismiss();
        }
        super.onDestroy();
        // Unregistered after super.onDestroy, which unregisters the base class receiver.
        unregisterReceiver(playReceiver);
        requestPlayerSync();
        // Recycled last, so the bitmap must not be drawn after this point.
        if (albumBitmap != null) {
            albumBitmap.recycle();
        }
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume, whose base version sets the icon again from the saved play
        // mode, so that value wins.
        onPlayerStarted();
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

}
