/*
 * Drives a playback control bar. Button clicks become intents sent through startService to the
 * music play service, each carrying an integer "op" extra. Service state comes back as broadcasts
 * on six actions, handled by a receiver that is registered in onCreate and unregistered in
 * onDestroy. The play flag is static, so every instance reads the same play or pause state, and
 * refreshPlayButton redraws the button from it. onCreate takes the current song from the
 * application, registers the receiver and then looks up the views, which also sends one request to
 * the service. Subclasses hook in through empty methods such as onTrackAction.
 */
package com.qihoo.yunpan.musicplayer.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.musicplayer.model.MusicItem;
import com.qihoo.yunpan.musicplayer.service.MusicPlayService;
import com.qihoo.yunpan.musicplayer.util.ArtworkUtil;
import com.qihoo.yunpan.musicplayer.util.CoverLoader;

public class BasePlayActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Static, so one value is shared by all instances and outlives any single activity.
     * togglePlayback flips it before the service has acted on the request.
     */
    protected static boolean isPlaying = false;        // 播放状态标记
    
    public String message                       = "";
    protected TextView titleView                = null;
    protected TextView artistView               = null;
    protected TextView bufferView               = null; // 缓冲视图
    protected ImageView coverView               = null;

    protected ImageButton favButton             = null;
    protected ImageButton addButton             = null;
    protected ImageButton nextButton            = null;
    protected ImageButton prevButton            = null;
    protected ImageButton playButton            = null;

    /**
     * Read from the application in onCreate. The fav, add, next and previous actions check it for
     * null and do nothing while no song is known.
     */
    protected MusicItem currentSong             = null;
    /**
     * Sent as the "position" extra only when togglePlayback switches to playing. Nothing in this
     * class changes it from -1.
     */
    protected int currentPosition               = -1;   // 提供给播放服务的初始化位置.

    boolean loaded                              = false;
    /**
     * Used by loadBitmap to fetch covers for online tracks that have no local copy.
     */
    protected CoverLoader imageLoader           = new CoverLoader();
    Handler handler                             = new PlayHandler(this);
    
    /**
     * Kept in a field so that the same receiver object registered in onCreate can be unregistered
     * in onDestroy.
     */
    private BroadcastReceiver playerReceiver    = new PlayerReceiver(this);
    
    /**
     *调用PlayService服务，完成播放停止功能
     */
    private void togglePlayback()
    {
        // The flag flips and the button redraws before the intent is sent, so the icon changes at
        // once. For example, if paused, isPlaying becomes true, the pause drawable is shown, and
        // op 11 is sent with currentPosition.
        isPlaying = !isPlaying;
        refreshPlayButton();
        
        Intent i = new Intent(this, MusicPlayService.class);
        i.setAction("com.qihoo.yunpan.media.MUSIC_PLAYSERVICE");
        // Only the request sent when switching to playing carries the position. The other request
        // has just its op code.
        if (isPlaying)
        {
            i.putExtra("op", 11);
            i.putExtra("position", currentPosition);
        }
        else
        {
            i.putExtra("op", 12);
        }
        startService(i);
    }

    /**
     * 播放下一首，通过PlayService的服务播放
     */
    private void playNext()
    {
        // With no current song the click is ignored and the service gets no request.
        if (currentSong != null)
        {
            Intent i = new Intent(this, MusicPlayService.class);
            i.setAction("com.qihoo.yunpan.media.MUSIC_PLAYSERVICE");
            i.putExtra("op", 15);
            startService(i);
        }
    }

    /**
     * 播放前一首，通过PlayService的服务播放
     */
    private void playPrevious()
    {
        if (currentSong != null)
        {
            Intent i = new Intent(this, MusicPlayService.class);
            i.setAction("com.qihoo.yunpan.media.MUSIC_PLAYSERVICE");
            i.putExtra("op", 16);
            startService(i);
        }
    }

    private RelativeLayout getControlBar()
    {
        // Looks the bar up in the parent activity, so this needs the activity to be embedded in a
        // parent (getParent() non-null).
        return (RelativeLayout) getParent().findViewById(R.id.bar_include);
    }

    /**
     * 加入歌单气泡吐司效果 
     */
    private void showHintToast()
    {
        // Inflated with a null root because a Toast hosts the view itself. A custom view needs the
        // Toast constructor rather than makeText.
        View toastView = getLayoutInflater().inflate(R.layout.toast_addtomusic, null);
        Toast toastStart = new Toast(getApplicationContext());
        toastStart.setGravity(Gravity.CENTER, 0, 0);
        toastStart.setDuration(Toast.LENGTH_SHORT);
        toastStart.setView(toastView);
        toastStart.show();
    }

    private static void setLayoutVisible(RelativeLayout relativeLayout, boolean v)
    {
        // A null layout is ignored. A hidden bar uses GONE, so it gives up its layout space rather
        // than leaving a gap.
        if (relativeLayout != null)
        {
            if (v)
            {
                relativeLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                relativeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 加载图片，根据根据活动实参：
     * ImageView 图片显示view
     * 歌曲路径和id
     */
    private void loadCover(MusicItem song, ImageView coverView)
    {
        if (coverView == null || song == null)
        {
            return;
        }
        try
        {
            Bitmap bitmap = ArtworkUtil.getArtwork(this, song.getAlbumId(), song.getSongId());
            if (bitmap == null)
            {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blank_cover);
            }
            coverView.setImageBitmap(bitmap);
        }
        catch (NumberFormatException ex)
        {
            return;
        }
    }

    /**
     * 向底部推送气泡吐司效果 
     */
    private void showBottomToast(String message)
    {
        if (message != null && message.length() > 0)
        {
            Toast toastStart = Toast.makeText(getHostContext() != null ? getHostContext() : this, message, Toast.LENGTH_SHORT);
            toastStart.setGravity(Gravity.BOTTOM, 0, 0);
            toastStart.show();
        }
    }

    static void doNothing() {}
    
    private static boolean isAvailable() {return true;}

    /**                                                   
     * 注册广播过滤，通过服务，广播发送播放相关的信息 
     */
    private void registerPlaybackReceiver()
    {
        // The receiver sees only these six actions. A new broadcast from the service reaches this
        // bar only once its action is added here.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.app.playbuttonstate");
        filter.addAction("com.app.updateinfo");
        filter.addAction("com.app.hidebottomplay");
        filter.addAction("com.app.showbuffer");
        filter.addAction("com.app.cantouch");
        filter.addAction("com.app.dismissbuffer");
        registerReceiver(playerReceiver, filter);
    }

    private void updateTrackInfo()
    {
        if (currentSong != null)
        {
            if (titleView != null)
            {
                titleView.setText(currentSong.getTitle());
            }
            if (artistView != null)
            {
                if (currentSong.getArtist().equalsIgnoreCase("<unknown>"))
                {
                    artistView.setText("");
                }
                else
                {
                    artistView.setText(currentSong.getArtist());
                }
            }
        }
        refreshPlayButton();
    }

    /**
     * 给按钮添加监听事件
     */
    private void bindClickListeners()
    {
        if (favButton != null)
        {
            favButton.setOnClickListener(this);
        }
        if (addButton != null)
        {
            addButton.setOnClickListener(this);
        }
        if (nextButton != null)
        {
            nextButton.setOnClickListener(this);
        }
        if (prevButton != null)
        {
            prevButton.setOnClickListener(this);
        }
        if (playButton != null)
        {
            playButton.setOnClickListener(this);
        }
        if (coverView != null)
        {
            coverView.setOnClickListener(this);
        }
    }

    /**
     * 初始化界面资源文件 
     */
    private void initViews()
    {
        // titleView acts as the initialised flag. The lookups, listener wiring and service request
        // run only while it is null. Each view may be absent from the current layout, so each one
        // is null-checked before a listener is attached.
        if (this.titleView == null)
        {
            this.titleView 		= (TextView) findViewById(R.id.trackTitle);
            
            this.artistView 	= (TextView) findViewById(R.id.trackArtist);
            
            this.bufferView 	= (TextView) findViewById(R.id.text_buffer);
            
            this.favButton		= (ImageButton) findViewById(R.id.barButtonBarFav);
            
            this.addButton 		= (ImageButton) findViewById(R.id.barButtonBarAdd);
            
            this.nextButton 	= (ImageButton) findViewById(R.id.barButtonBarNext);
            
            this.prevButton	= (ImageButton) findViewById(R.id.barButtonBarPrev);
            
            this.playButton 	= (ImageButton) findViewById(R.id.barButtonBarPlay);
            
            this.coverView	= (ImageView) findViewById(R.id.barCover);
            
            if (this.favButton != null)
            {
                this.favButton.setOnClickListener(this);
            }
            if (this.addButton != null)
            {
                this.addButton.setOnClickListener(this);
            }
            if (this.nextButton != null)
            {
                this.nextButton.setOnClickListener(this);
            }
            if (this.prevButton != null)
            {
                this.prevButton.setOnClickListener(this);
            }
            if (this.playButton != null)
            {
                this.playButton.setOnClickListener(this);
            }
            if (this.coverView != null)
            {
                this.coverView.setOnClickListener(this);
            }
            
            // 发送消息至PlayService服务
            Intent intent = new Intent(this, MusicPlayService.class);
            // onCreate registers the broadcast receiver before calling initViews, so any broadcast
            // the service sends after this request can already be received.
            intent.setAction("com.qihoo.yunpan.media.MUSIC_PLAYSERVICE");
            intent.putExtra("op", 18);
            startService(intent);
        }
    }

    /**
     * 打开播放器
     */
    private void openPlayer()
    {
        // Explicit intent to the full player screen, opened when the cover is clicked.
        Intent intent = new Intent();
        intent.setClass(this, MusicPlayActivity.class);
        this.startActivity(intent);
    }
    
    /**
     * 加入歌单
     */
    private void addToCollection()
    {
        if (currentSong != null)
        {
            // Adds the song to the application-wide current playlist, then broadcasts the
            // "refremusicactivity" action so any receiver registered for it learns that the
            // playlist changed.
            YunpanApp app = (YunpanApp) getApplication();
            app.addToCurrentPlaylist(currentSong);

            Intent intent = new Intent("refremusicactivity");
            sendBroadcast(intent);
        }
    }

    /**
     * 显示缓冲提示
     */
    private void showBuffer()
    {
        if (bufferView.getVisibility() == View.INVISIBLE)
        {
            bufferView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏缓冲提示
     */
    private void hideBuffer()
    {
        if (bufferView.getVisibility() == View.VISIBLE)
        {
            bufferView.setVisibility(View.INVISIBLE);
        }
    }

    // ----------------------------------------------------------------------
    // Interface for the subclasses
    // ----------------------------------------------------------------------
    public void onTrackAction(Context c)
    {
    }

    /**
     * 加载图片 
     */
    final Bitmap loadBitmap(final MusicItem theTrack, final ImageView theCover)
    {
        // Returns null when either argument is null. Online tracks with a remote path and an empty
        // local path go to the CoverLoader. Every other track uses artwork looked up by album and
        // song id, with the blank cover as fallback.
        Bitmap bitmap = null;
        if (theCover == null || theTrack == null)
        {
            return bitmap;
        }
        // getRemotePath and getLocalPath must not return null, because length() is called on both.
        if (theTrack.isOnline() && theTrack.getRemotePath().length() > 0 &&
            theTrack.getLocalPath().length() == 0)       // 在线歌曲，从网络加载封面
        {
            String coverURL = theTrack.getCoverUrl();
            // The view is handed to the loader, so this branch does not set the image itself. The
            // returned bitmap is whatever the loader returns.
            bitmap = imageLoader.load(coverURL, theTrack.getCoverCacheKey(), theCover);
        }
        else
        {
            // Get and set the art bitmap
            try
            {
                // If the lookup throws NumberFormatException, the method returns null and leaves
                // the view unchanged.
                bitmap = ArtworkUtil.getArtwork(this, theTrack.getAlbumId(), theTrack.getSongId());
                if (bitmap == null)
                {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blank_cover);
                }
                // In this branch the view always gets a bitmap: the artwork, or the blank cover
                // when no artwork is found.
                theCover.setImageBitmap(bitmap);
            }
            catch (NumberFormatException ex)
            {
                return bitmap;
            }
        }
        return bitmap;
    }

    void onBitmapReady(Bitmap b)
    {
    }

    final void showCenterToast(String message)
    {
        // A null or empty message shows nothing. The toast uses the parent activity's context when
        // embedded, otherwise this activity.
        if (message != null && message.length() > 0)
        {
            Toast toastStart = Toast.makeText(getHostContext() != null ? getHostContext() : this, message, Toast.LENGTH_SHORT);
            toastStart.setGravity(Gravity.CENTER, 0, 0);
            toastStart.show();
        }
    }

    final void setControlBarVisible(boolean v)
    {
        // Prefers a bar in this activity's own layout. When there is none, it falls back to the
        // bar in the parent activity, which needs a parent.
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.base_relativelayout);
        if (relativeLayout != null)
        {
            setLayoutVisible(relativeLayout, v);
        }
        else
        {
            setLayoutVisible(getControlBar(), v);
        }
    }

    void getActivity() {}

    Context getHostContext()
    {
        // Null when the activity is not embedded in a parent. The callers in this class fall back
        // to this in that case, but onTrackAction receives the value as it is.
        return getParent();
    }

    void onStateChanged(){}

    /**
     * 刷新播放按钮状态
     */
    final void refreshPlayButton()
    {
        // The drawable is chosen only from the static flag, so it shows the state last set locally
        // or via broadcasts, not a value read from the service.
        if (playButton != null)
        {
            if (isPlaying)
            {
                playButton.setBackgroundResource(R.drawable.btn_pause);
            }
            else
            {
                playButton.setBackgroundResource(R.drawable.btn_play);
            }
        }
    }

    void onPlayerStarted(){}

    public final void requestPlayerSync()
    {
        // Public entry for subclasses to send op 24 to the service. Like every request here, it
        // goes through startService, which also starts the service if needed.
        Intent intent = new Intent(this, MusicPlayService.class);
        intent.setAction("com.qihoo.yunpan.media.MUSIC_PLAYSERVICE");
        intent.putExtra("op", 24);
        startService(intent);
    }

    @Override
    public void onClick(View v)
    {
        // Dispatches by view id. Only views that initViews found and wired can reach this method.
        switch (v.getId())
        {
        case R.id.barButtonBarFav:
            if (currentSong != null)
            {
                Context c = getHostContext();
                MusicItem song = currentSong;
                // Subclasses decide what the fav button does. The context passed is the parent
                // activity and may be null when not embedded.
                onTrackAction(c);
            }
            break;
        case R.id.barButtonBarAdd:                // 添加
            if (currentSong != null)
            {
                getString(R.string.added_to_collection);
                // Adds the song to the playlist and then shows the centred custom hint toast.
                addToCollection();
                showHintToast();
            }
            break;
        case R.id.barButtonBarPlay:               // 播放，停止
            togglePlayback();
            break;
        case R.id.barButtonBarNext:               // 下一首
            playNext();
            break;
        case R.id.barButtonBarPrev:               // 前一首
            playPrevious();
            break;
        case R.id.barCover:
            openPlayer();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The song is read before initViews so that it is available as soon as the views exist.
        // Registering the receiver before initViews lets the bar receive any broadcast the service
        // sends in response to initViews' request.
        this.currentSong = ((YunpanApp) getApplication()).getCurrentMusic();    // 更新控制器数据
        getActivity();
        registerPlaybackReceiver();     // 注册播放广播
        initViews();    // 初始化界面资源文件 
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The receiver is registered exactly once, in onCreate, so this single unregister matches
        // it. Calling unregisterReceiver for a receiver that is not registered throws
        // IllegalArgumentException.
        unregisterReceiver(playerReceiver);     // 注销广播
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    public final void requestQueueUpdate()
    {
        Intent intent = new Intent(this, MusicPlayService.class);
        intent.setAction("com.qihoo.yunpan.media.MUSIC_PLAYSERVICE");
        // Public entry for subclasses to send op 26 to the service.
        intent.putExtra("op", 26);
        startService(intent);
    }

    final void showInfoToast()
    {
        // Same custom-view toast pattern as the add-to-collection hint, but using the info layout.
        View toastView = getLayoutInflater().inflate(R.layout.dialog_info, null);
        Toast toastStart = new Toast(getApplicationContext());
        toastStart.setGravity(Gravity.CENTER, 0, 0);
        toastStart.setDuration(Toast.LENGTH_SHORT);
        toastStart.setView(toastView);
        toastStart.show();

    }
}
