/*
 * Runs the music player screen. It checks the launch intent, binds to MediaPlaybackService, and
 * sends the service play commands as startService intents that carry a "command" extra. Updates
 * come back in two ways: MusicPlayReceiver turns the service's broadcasts into calls on this
 * activity's package-private update methods, and a Handler keeps the clock and seek bar ticking
 * between onStart and onStop. playbackService is the remote interface used for queries such as
 * position and repeat mode, while serviceRef reaches the service object for the current
 * PlaybackItem. Both start null, so most methods check them first.
 */
package com.qihoo.yunpan.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.qihoo.yunpan.AppGlobals;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.FileLocator;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpan.phone.fragment.delete.FileDownloadDialog;
import com.qihoo.yunpan.phone.fragment.delete.ShareFilesFragment;
import com.qihoo.yunpan.util.ObjectSerializer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

public class MusicPlayActivity extends ActivityBase implements View.OnClickListener{
    
    private static final String TAG = "MusicPlayActivity";
    
    /**
     * The one message code this activity posts to handler; scheduleProgressUpdate removes queued
     * copies first, so at most one is pending.
     */
    private static final int MSG_UPDATE_PROGRESS = 1; 
    
    public static final String EXTRA_CUR_POS = "curPos";
    public static final String EXTRA_PATH_LIST = "pathList";
    public static final String EXTRA_NODE_LIST = "nodeList";
    /**
     * startWithPaths always sets this action, and startWithNodes sets it whenever its action
     * argument is non-null.
     */
    public static final String ACTION_NO_SHARE_DOWNLOAD = "com.qihoo.yunpan.music.MusicPlayActivity.ACTION_NO_SHARE_DOWNLOAD";
    
    /**
     * Scratch state for formatDuration. It is shared by every call and cleared at the start of
     * each one.
     */
    private static StringBuilder formatBuilder = new StringBuilder();
    private static Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
    private static final Object[] formatArgs = new Object[5];
    
    TextView bufferingTextView = null;
	TextView titleTextView;
	private TextView totalTimeTextView;
	private TextView playbackTextView;
	TextView currTimeTextView;
	private ImageButton prevButton = null;
	private ImageButton nextButton = null;
	private ImageButton pauseButton = null;
	private ImageView playModeButton = null;
	private ImageButton shareButton;
	private ImageButton downloadButton;
	private ShareFilesFragment downloadTask;
	private SeekBar progressSeekBar;
	private ImageView albumImageView;
	private Animation albumAnimation;
    /**
     * Track length in milliseconds, read in updateTrackInfo. While it is 0 or less,
     * refreshProgress leaves the clock and seek bar untouched.
     */
    private long duration;
    
	/**
	 * True from onStop until the next onStart. While it is set, scheduleProgressUpdate posts
	 * nothing, so the ticker stays quiet in the background.
	 */
	private boolean stopped;

	/**
	 * Set only after bindService, so that onDestroy unbinds exactly when a bind happened.
	 */
	private boolean serviceBound;

	private BroadcastReceiver receiver;
	
    WeakReference<MediaPlaybackService> serviceRef = null;
    IMediaPlaybackService playbackService = null;

    // ui update handler
    private final Handler handler = new ProgressHandler(this);

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A logged-out user, or an intent missing the needed extras, ends the activity before any
        // views exist; onDestroy is written to handle that case.
        if (!CoreManager.getInstance().isLoggedIn()) {
            finish();
        } else {
            Intent intent = getIntent();
            if (!isLaunchIntentValid(intent)) {
                finish();
            } else {
                initViews();
                registerReceivers();

                Intent service = new Intent(MusicPlayActivity.this, MediaPlaybackService.class);
                bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
                // This is set right after bindService is requested, not when the connection
                // arrives, because unbindService is needed either way.
                serviceBound = true;

                // Share starts visible only for FileNode lists, since plain paths give nothing to
                // share. updateButtonVisibility may still hide it for the current node.
                if (intent.hasExtra(EXTRA_NODE_LIST)) {
                    shareButton.setVisibility(View.VISIBLE);
                } else {
                    shareButton.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * && binds tighter than ||. The intent is valid either when the service is running and the
     * intent carries the notification action, or when it has curPos plus a path list or a node
     * list.
     */
    private boolean isLaunchIntentValid(Intent intent) {
        return MediaPlaybackService.isServiceRunning && "com.qihoo.yunpan.musicplayer.service.MediaPlaybackService.ACTION_NOTIFICATION".equals(intent.getAction())
                || (intent.hasExtra(EXTRA_CUR_POS) && (intent.hasExtra(EXTRA_PATH_LIST) || intent.hasExtra(EXTRA_NODE_LIST)));
    }

    /**
     * Each release is guarded because finish() in onCreate can skip setup and leave these null.
     * unbindService runs only when bindService was called in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (albumImageView != null) {
            albumImageView.clearAnimation();
        }
    }
    
    private ServiceConnection serviceConnection = new PlaybackServiceConnection(this);

	/**
	 * Path lists always carry ACTION_NO_SHARE_DOWNLOAD. The list travels in ObjectSerializer's
	 * serialized form.
	 */
	public static void startWithPaths(Context context, ArrayList<String> pathList, int curPos) {
		Intent intent = new Intent();
		intent.setClass(context, MusicPlayActivity.class);
        // The path list is passed as an ObjectSerializer string, not as a Parcelable extra.
        intent.setAction(ACTION_NO_SHARE_DOWNLOAD);
		intent.putExtra(EXTRA_CUR_POS, curPos);
		intent.putExtra(EXTRA_PATH_LIST, ObjectSerializer.serializeToString(pathList));
		context.startActivity(intent);
	}

    /**
     * Any non-null action stores ACTION_NO_SHARE_DOWNLOAD, not the string that was passed in. A
     * null action leaves the intent with no action.
     */
    public static void startWithNodes(Context context, String action, ArrayList<FileNode> nodeList, int curPos) {
        Intent intent = new Intent();
        if (action != null) {
            intent.setAction(ACTION_NO_SHARE_DOWNLOAD);
        }
        intent.setClass(context, MusicPlayActivity.class);
        intent.putExtra(EXTRA_CUR_POS, curPos);
        intent.putExtra(EXTRA_NODE_LIST, ObjectSerializer.serializeToString(nodeList));
        context.startActivity(intent);
    }
    
    /**
     * Does nothing until serviceRef holds a live service. Otherwise it wraps the current item's
     * node in a one-element list for ShareFilesFragment, and DownloadNodeCallback gets the item
     * for the result.
     */
    final void downloadCurrent() {
        if (serviceRef != null && serviceRef.get() != null) {
            PlaybackItem pos = serviceRef.get().getCurrentItem();
            if (pos != null && pos.node != null) {
                ArrayList<FileNode> nodes = new ArrayList<FileNode>();
                nodes.add(pos.node);
                downloadTask = new ShareFilesFragment(MusicPlayActivity.this, nodes, CoreManager.getInstance(), new DownloadNodeCallback(this, pos));
                downloadTask.start();
            } else {
                ViewUtils.showToast(this, R.string.unknown_err);
            }
        }
    }

    /**
     * Checks run in order: no item gives an error toast; a non-empty localPath or an existing
     * local file for the node gives an "already downloaded" toast; a missing node gives an error
     * toast. Only a remote node with no local copy opens FileDownloadDialog.
     */
    final void saveCurrent() {
        ArrayList<FileNode> nodes = new ArrayList<FileNode>();
        if (serviceRef != null && serviceRef.get() != null) {
            PlaybackItem pos = serviceRef.get().getCurrentItem();
            if (pos == null) {
                ViewUtils.showToast(this, R.string.unknown_err);
            } else if (!TextUtils.isEmpty(pos.localPath)) {
                ViewUtils.showToast(this, R.string.music_file_downloaded);
            } else if (pos.node == null) {
                ViewUtils.showToast(this, R.string.unknown_err);
            } else {
                File file = FileLocator.getLocalFile(pos.node);
                if (file.exists()) {
                    ViewUtils.showToast(this, R.string.music_file_downloaded);
                } else {
                    nodes.add(pos.node);
                    new FileDownloadDialog(MusicPlayActivity.this, nodes, CoreManager.getInstance(), new SaveNodeCallback(this, pos), -1).start();
                }
            }
        }
    }
    
    private void initViews() {
        setContentView(R.layout.music_play_activity_new);
        shareButton = (ImageButton) findViewById(R.id.music_share);
        downloadButton = (ImageButton) findViewById(R.id.music_download);
        shareButton.setOnClickListener(new ShareClickListener(this));
        downloadButton.setOnClickListener(new DownloadClickListener(this));
        
        albumImageView = (ImageView) findViewById(R.id.albumImageView);
        albumImageView.setImageResource(R.drawable.music_album_stub);
        albumAnimation = AnimationUtils.loadAnimation(this, R.anim.music_img);
        albumAnimation.setInterpolator(new LinearInterpolator());

        titleTextView = (TextView) findViewById(R.id.tv_play_song);
        playbackTextView = (TextView) findViewById(R.id.ib_playback);
        playbackTextView.setOnClickListener(this);
        currTimeTextView = (TextView) findViewById(R.id.currTimeTextView);
        totalTimeTextView = (TextView) findViewById(R.id.totalTimeTextView);
        progressSeekBar = (SeekBar)findViewById(R.id.progressSeekBar);
        // The seek bar works in per-mille of the track, which refreshProgress fills in and
        // ProgressSeekBarListener reads against the same 1000 scale.
        progressSeekBar.setMax(1000);
        progressSeekBar.setOnSeekBarChangeListener(new ProgressSeekBarListener(this));
        
        bufferingTextView = (TextView) findViewById(R.id.tv_buffering);
        prevButton = (ImageButton) findViewById(R.id.prevbtn);
        nextButton = (ImageButton) findViewById(R.id.nextbtn);
        pauseButton = (ImageButton) findViewById(R.id.pausebtn);
        playModeButton = (ImageView) findViewById(R.id.iv_playcircle);
        playModeButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
    }
    
    /**
     * Fills five arguments for the format resource: hours, total minutes, minutes within the hour,
     * total seconds, and seconds within the minute. For 3725 s these are 1, 62, 2, 3725, 5, and
     * the long format is used because 3725 ≥ 3600. The result is a new String, so reusing the
     * builder does not change earlier results.
     */
    public static String formatDuration(final Context context, final long durationseconds) {
        String durationformat = context
                .getString(durationseconds < 3600 ? R.string.music_duration_format_short
                        : R.string.music_duration_format_long);
        formatBuilder.setLength(0);
        formatArgs[0] = durationseconds / 3600;
        formatArgs[1] = durationseconds / 60;
        formatArgs[2] = durationseconds / 60 % 60;
        formatArgs[3] = durationseconds;
        formatArgs[4] = durationseconds % 60;
        return formatter.format(durationformat, formatArgs).toString();
    }

    /**
     * Updates duration and the total-time label only when the service reports a non-empty path.
     * The value is converted from milliseconds to whole seconds for display.
     */
    final void updateTrackInfo() {
        Logger.log(TAG, "updateTrackInfo: ");
        if (playbackService != null) {
            try {
                if (!TextUtils.isEmpty(playbackService.getPath())) {
                    duration = playbackService.duration();
                    totalTimeTextView.setText(formatDuration(this, duration / 1000));
                }
            } catch (RemoteException ex) {
                Logger.log(TAG, "updateTrackInfo: " + ex);
            }
        }
    }

    /**
     * Returns the delay in milliseconds until the next refresh, which callers pass to
     * scheduleProgressUpdate. Without a service, or after a RemoteException, the delay is 500.
     */
    final long refreshProgress() {
        long remaining = 500;
        if (playbackService != null) {
            long pos;
            try {
                pos = playbackService.position();
                // Lands the next tick on the next whole second. For example, pos 12345 gives 1000
                // − 345 = 655 ms.
                remaining = 1000 - (pos % 1000);
                if ((pos >= 0) && (duration > 0)) {
                    currTimeTextView.setText(formatDuration(this, pos/1000));
                    if (playbackService.isPlaying()) {
                        currTimeTextView.setVisibility(View.VISIBLE);
                    } else {
                        // blink the counter
                        int vis = currTimeTextView.getVisibility();
                        currTimeTextView.setVisibility(
                                vis == View.INVISIBLE ? View.VISIBLE : View.INVISIBLE);
                        // While paused, the clock toggles visibility every 500 ms instead of
                        // aligning to seconds.
                        remaining = 500;
                    }
                    // Multiplies before dividing, so the long result keeps precision. For example,
                    // pos 30000 of 120000 gives 250.
                    progressSeekBar.setProgress((int) (1000 * pos / duration));
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                remaining = 500;
            }
            
        }
        return remaining;
    }
    
    private void togglePause() {
        sendCommand("togglepause", null, false);
    }
    
    /**
     * Picks the pause or play drawable and keeps the album art spinning only while the service is
     * playing. A RemoteException leaves the button as it was.
     */
    void updatePlayState() {
        if (pauseButton != null) {
            try {
                if (playbackService != null && playbackService.isPlaying()) {
                    pauseButton.setBackgroundResource(R.drawable.music_pause);
                    // startAnimation attaches the animation the first time. Later plays only
                    // restart the animation that is already attached.
                    if (albumImageView.getAnimation() == null) {
                        albumImageView.startAnimation(albumAnimation);
                    } else {
                        albumAnimation.start();
                    }
                } else {
                    pauseButton.setBackgroundResource(R.drawable.music_play);
                    if (albumImageView.getAnimation() != null) {
                        albumImageView.clearAnimation();
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Shows the track name, then forwards the launch intent's extras (curPos and the list) to the
     * service with the "playCmd" command.
     */
    final void showCurrentTrack() {
        try {
            titleTextView.setText(playbackService.getTrackName());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        sendCommand("playCmd", getIntent().getExtras(), true);
    }
    
    private void playPrevious() {
        sendCommand("previous", null, true);
    }

    private void playNext() {
        sendCommand("next", null, true);
    }
    
    /**
     * Every command goes through startService with a "command" extra, plus any extra arguments
     * merged in.
     */
    private void sendCommand(String command, Bundle args, boolean doPlay) {
        Intent i = new Intent(MusicPlayActivity.this, MediaPlaybackService.class);
        i.putExtra("command", command);
        if (args != null) {
            i.putExtras(args);
        }
        startService(i);
    }

	/**
	 * Subscribes to the five service broadcasts that MusicPlayReceiver turns into UI updates. The
	 * receiver is kept so that onDestroy can unregister it.
	 */
	private void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.qihoo.yunpan.music.playstatechanged");
		filter.addAction("com.qihoo.yunpan.music.song_changed");
		filter.addAction("com.qihoo.yunpan.music.metachanged");
		filter.addAction("com.qihoo.yunpan.music.fail");
        filter.addAction("com.qihoo.yunpan.music.network_warn");
		receiver = new MusicPlayReceiver(MusicPlayActivity.this);
		registerReceiver(receiver, filter);
		
	}

	/**
	 * Turns the seek bar and pause button on or off, then re-applies the share/download rules for
	 * the current item's node when the service is reachable.
	 */
	void setControlsEnabled(boolean enabled) {
		progressSeekBar.setEnabled(enabled);
		pauseButton.setEnabled(enabled);
		if (serviceRef != null  && serviceRef.get() != null) {
		    PlaybackItem item = serviceRef.get().getCurrentItem();
		    if (item != null && item.node != null) {
		        updateButtonVisibility(item.node);
		    }
		}
	}
	
	/**
	 * obtainMessage does not enqueue anything. Removing queued copies before sending leaves
	 * exactly one pending update with the new delay.
	 */
	void scheduleProgressUpdate(long delay) {
		if (!stopped) {
			Message msg = handler.obtainMessage(MSG_UPDATE_PROGRESS);
			handler.removeMessages(MSG_UPDATE_PROGRESS);
			handler.sendMessageDelayed(msg, delay);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_playback:
			finish();
			break;
		case R.id.iv_playcircle:
			if (playbackService != null) {
                try {
                    int loopMode = playbackService.getRepeatMode();
                    int randomMode = playbackService.getShuffleMode();
					// Each tap cycles through (repeat, shuffle) pairs: (2,0) becomes (1,0), (1,0)
					// becomes (2,1), and any other pair becomes (2,0). The service is set first,
					// then the icon and toast follow.
					if (loopMode == 2
							&& randomMode == 0) {
					    playbackService.setRepeatMode(1);
					    playbackService.setShuffleMode(0);
						updateRepeatMode(1, 0, true);
					} else if (loopMode == 1
							&& randomMode == 0) {
					    playbackService.setRepeatMode(2);
					    playbackService.setShuffleMode(1);
						updateRepeatMode(2, 1, true);
					} else {
					    playbackService.setRepeatMode(2);
					    playbackService.setShuffleMode(0);
						updateRepeatMode(2, 0, true);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.pausebtn:
			togglePause();
			break;
		case R.id.nextbtn:
			playNext();
			break;
		case R.id.prevbtn:
			playPrevious();
			break;
		default:
			break;
		}
	}

	/**
	 * Only (1,0) and (2,1) get their own drawable and tip. Any other pair shows the list-repeat
	 * icon.
	 */
	void updateRepeatMode(int loopMode, int randomMode, boolean showTip) {
	    // Cleared first so that the global flag ends up true only for the (2,1) pair.
	    AppGlobals.shuffleEnabled = false;
        int imageId;
        String tip;
        if (loopMode == 1 && randomMode == 0) {
            imageId = R.drawable.music_repeat_one;
            tip = "单曲循环";
        } else if (loopMode == 2
                && randomMode == 1) {
            imageId = R.drawable.music_repeat_random;
            tip = "随机播放";
            AppGlobals.shuffleEnabled = true;
        } else {
            imageId = R.drawable.music_repeat_list;
            tip = "列表循环";
        }
        playModeButton.setBackgroundResource(imageId);
        if (showTip) {
            ViewUtils.showToast(MusicPlayActivity.this, tip);
        }
	}
	
	/**
	 * Refreshes once right away, then starts the ticker with the delay that refresh returned.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		stopped = false;
		long next = refreshProgress();
		scheduleProgressUpdate(next);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		stopped = true;
		if (handler != null) {
			// Drops the pending tick so no UI work runs while stopped.
			handler.removeMessages(MSG_UPDATE_PROGRESS);
		}
	}
    
    /**
     * Only hides buttons and never shows them again. Group files lose share, and safe-box nodes
     * lose both share and download. A null node changes nothing.
     */
    void updateButtonVisibility(FileNode node) {
        if (node != null) {
            boolean isGroupFile = false;
            boolean isSafeBox = false;
            isGroupFile = node.hasGroupId();
            isSafeBox = node.isSafeBoxNode();
            boolean hideShare = isGroupFile || isSafeBox;
            boolean hideDownload = isSafeBox;
            if (hideShare) {
                shareButton.setVisibility(View.INVISIBLE);
            }
            if (hideDownload) {
                downloadButton.setVisibility(View.INVISIBLE);
            }
        }
    }
	
}
