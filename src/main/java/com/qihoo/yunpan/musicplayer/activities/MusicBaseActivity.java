/*
 * Base activity for the music list screens: it holds the song list, its adapter and list view, and
 * loads songs on background threads while a shared progress dialog is shown. Local and network
 * loads are gated by needsRefresh and by progressDialog being null, so repeated calls do not start
 * another loader until the flag is set true again. refreshList or addToCollection later dismiss
 * and clear the dialog so that the next load can create one. A paging load uses the visibility of
 * loadMoreView as its busy flag, and updateLoadMore decides when the footer shows again. A
 * receiver registered in onCreate and released in onDestroy routes broadcasts back to this
 * instance, and the play mode icon is refreshed from application state on create and resume.
 */
package com.qihoo.yunpan.musicplayer.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.musicplayer.adapter.MusicListAdapter;
import com.qihoo.yunpan.musicplayer.d.MusicList;
import com.qihoo.yunpan.musicplayer.model.MusicItem;
import com.qihoo.yunpan.musicplayer.model.Playlist;
import com.qihoo.yunpan.musicplayer.util.LetterTable;
import com.qihoo.yunpan.musicplayer.ui.MusicPlayCallback;
import com.qihoo.yunpan.musicplayer.ui.MyListView;
import com.qihoo.yunpan.musicplayer.ui.SideBar;

public class MusicBaseActivity extends BasePlayActivity implements MusicPlayCallback {
    /**
     * Tag passed to Logger.error when a loader thread fails to start.
     */
    private final String logTag = "MusicBaseActivity";

    /**
     * These flags are static, so every instance of this class and its subclasses sees the same
     * value for the life of the process.
     */
    protected static boolean isPlaying2 = false;
    protected static boolean isShuffle = false;
    protected static boolean isRepeat = false;

    static String currentTitle = "";

    protected static boolean isLocalLoaded = false;
    /**
     * Gate for refreshLocalList and loadNetList. Each one clears it before starting work, and
     * loadMoreNetList clears it too, so after any load neither full refresh runs again until it is
     * set back to true.
     */
    protected boolean needsRefresh = true;
    protected static boolean isNetLoaded = false;
    /**
     * Backs listAdapter. Its size and totalCount decide whether the adapter gets attached and
     * whether the load-more footer may show.
     */
    protected MusicList musicList = new MusicList();
    protected MusicListAdapter listAdapter = null;
    protected MyListView listView = null;
    /**
     * Non-null while a loading dialog is up. The loaders start only when it is null, so any code
     * that dismisses it must also set it to null, or later loads never start.
     */
    protected ProgressDialog progressDialog = null;

    protected SideBar sideBar = null;
    protected TextView overlayText = null;
    protected int sectionIndex = 0;

    protected boolean loadingMore = false;
    protected Context context = null;
    protected String keyword = "";

    protected ImageView playModeIcon = null;
    protected TextView loadMoreView = null;

    /**
     * Becomes true once listAdapter is set on listView. After that, refreshes only notify the
     * adapter instead of setting it again.
     */
    protected boolean adapterAttached = false;

    /**
     * Registered in onCreate with five actions and unregistered in onDestroy. It is given this
     * activity so that incoming broadcasts can act on it.
     */
    protected BroadcastReceiver receiver = new MusicReceiver(this);

    /**
     * Bound to the looper of the thread that constructs the activity, which for an activity is the
     * main thread.
     */
    Handler handler = new MusicHandler(this);

    final void setCurrentTrack(Playlist entry) {
        // Stored on the application object, so the chosen playlist outlives this activity and
        // other screens can see it.
        YunpanApp app2 = (YunpanApp) getApplication();
        app2.setMusicPlaylist(entry);
    }

    /**
     * The returned application is not used. The answer comes from the static
     * YunpanApp.isFeatureEnabled, which the network loads combine with NetworkMonitor.isConnected.
     */
    public final boolean isNetworkAvailableFlag() {
        getApplication();
        return YunpanApp.isFeatureEnabled();
    }

    @Override
    void getActivity() {
    }

    private void sendShowPlayerBroadcast() {
        Intent intent = new Intent("com.app.hidebottomplay");
        intent.putExtra("ShowState", true);
        sendBroadcast(intent);
    }

    private void registerMusicReceiver() {
        // Lists the same five actions that onCreate registers for receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ap.downloadproress");
        filter.addAction("refremusicactivity");
        filter.addAction("login_refremusicactivity");
        filter.addAction("logout_refremusicactivity");
        filter.addAction("addtempplaylistfinish");
        registerReceiver(this.receiver, filter);
    }

    private void unregisterMusicReceiver() {
        unregisterReceiver(this.receiver);
    }

    private void setupSideBar() {
        // Does nothing until a subclass has assigned sideBar. listView should be set first,
        // because the bar is bound to it here.
        if (sideBar != null) {
            sideBar.setLetters(LetterTable.letters);
            sideBar.setListView(listView);
            // The hint view is inflated without a parent and added centered on top of the activity
            // content, so SideBar can show hint text over the whole screen.
            overlayText = (TextView) LayoutInflater.from(this).inflate(R.layout.list_name_hint, null);
            overlayText.setVisibility(View.INVISIBLE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
            params.gravity = android.view.Gravity.CENTER;
            addContentView(overlayText, params);
            sideBar.setHintView(overlayText);
        }
    }

    /**
     * Maps a result code to a toast. -1 and 2 use the too-many-lists and too-many-songs strings, 0
     * has its own literal message, and 1 or any other value share one literal text. The parent
     * activity is the toast context, so this screen is expected to be hosted inside another
     * activity.
     */
    void showCreateResult(int code) {
        String msg;
        if (code == -1) {
            msg = getString(R.string.create_too_many_list);
        } else {
            if (code != 0) {
                if (code == 1) {
                    msg = "创建成功";
                } else if (code == 2) {
                    msg = getString(R.string.create_too_many_song);
                } else {
                    msg = "创建成功";
                }
            } else {
                msg = "列表已存在";
            }
        }
        Toast.makeText(getParent(), msg, Toast.LENGTH_LONG).show();
    }

    private void showLoading(Context context) {
        // Reuses an existing dialog. If there is no dialog and the context is null, nothing is
        // shown.
        if (progressDialog == null) {
            if (context == null) {
                return;
            }
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle("");
            progressDialog.setMessage("loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    private void refreshLocalList(Context context) {
        // Example: the first call with needsRefresh true clears the flag, stores the context,
        // shows the dialog and starts LocalListLoader on a new thread. A second call returns at
        // once.
        if (needsRefresh) {
            this.context = context;
            needsRefresh = false;
            // If a dialog from another load is still up, the flag has already been cleared but no
            // local loader starts.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setTitle("");
                progressDialog.setMessage("loading...");
                progressDialog.setCancelable(false);
                progressDialog.show();
                LocalListLoader loader = new LocalListLoader(this);
                Thread thread = new Thread(loader);
                // A failure to start the thread is only logged.
                try {
                    thread.start();
                } catch (Exception e) {
                    Logger.error(logTag, "StartRereshLocalMuiscList", e);
                }
            }
        }
    }

    private static void setCurrentTitle(String title) {
        MusicBaseActivity.currentTitle = title;
    }

    /**
     * Registers this activity as the list's callback. The scroll-state listener is added only when
     * the caller asks for side-bar support.
     */
    private void setScrollListener(boolean addSideBar) {
        if (listView != null) {
            listView.setListener(this);
            if (addSideBar) {
                listView.setOnScrollListener(new ScrollStateListener(this));
            }
        }
    }

    /**
     * Compares against the adapter positions of the first and last visible rows, both inclusive.
     */
    private boolean isVisibleIndex(int index) {
        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();
        return index >= first && index <= last;
    }

    /**
     * Converts an adapter position into a child index of the list view. Example: with first
     * visible 10 and last 20, index 15 gives 5 and index 25 gives -1.
     */
    private int getVisibleIndex(int index) {
        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();
        if (index < first || index > last) {
            return -1;
        }
        return index - first;
    }

    /**
     * The adapter is attached on the first refresh that finds songs and is only notified after
     * that. With an empty list neither happens, but the dialog is still dismissed and cleared so
     * the next load can start.
     */
    private void refreshList() {
        if (musicList != null && musicList.size() > 0) {
            if (adapterAttached) {
                listAdapter.notifyDataSetChanged();
            } else {
                listView.setAdapter(listAdapter);
                adapterAttached = true;
            }
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Unlike refreshList, this leaves the loading dialog alone and hides the load-more footer,
     * which ends the busy state that loadMoreNetList set up.
     */
    private void refreshListWithLoading() {
        if (musicList != null) {
            if (musicList.size() > 0) {
                if (adapterAttached) {
                    listAdapter.notifyDataSetChanged();
                } else {
                    listView.setAdapter(listAdapter);
                    adapterAttached = true;
                }
            }
            if (loadMoreView != null) {
                loadMoreView.setVisibility(View.GONE);
            }
        }
        showHintToast();
    }

    /**
     * Sets the icon from getPlaybackPosition. Modes 0 and 2 share the order icon, 1 uses repeat
     * and 3 uses single-repeat. Any other value leaves the icon unchanged.
     */
    @Override
    final void onPlayerStarted() {
        YunpanApp app = (YunpanApp) getApplication();
        // The mode is read from the application object, whereas onResume reads it from
        // getMusicSettings().getPlayMode().
        int mode = app.getPlaybackPosition();
        if (mode == 2) {
            if (playModeIcon != null) {
                playModeIcon.setBackgroundResource(R.drawable.bg_play_list_order);
            }
        } else if (mode == 0) {
            if (playModeIcon != null) {
                playModeIcon.setBackgroundResource(R.drawable.bg_play_list_order);
            }
        } else if (mode == 1) {
            if (playModeIcon != null) {
                playModeIcon.setBackgroundResource(R.drawable.bg_play_list_repreat);
            }
        } else if (mode == 3) {
            if (playModeIcon != null) {
                playModeIcon.setBackgroundResource(R.drawable.selector_play_list_single_repreat);
            }
        }
    }

    private void showCreatePlaylistDialog() {
        String cancelLabel = getString(R.string.cancel);
        // Both the text field and the dialog are built on the grandparent activity, so this screen
        // must sit two levels deep inside host activities.
        EditText editText = new EditText(getParent().getParent());
        new AlertDialog.Builder(getParent().getParent())
                .setMessage(getString(R.string.create_name))
                .setView(editText)
                .setPositiveButton(getString(R.string.ok), new CreatePlaylistListener(this, editText))
                .setNegativeButton(cancelLabel, null)
                .show();
    }

    private void showActionDialog(int position, Context context, String option1, String option2) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The dialog is created with no content. The custom layout is set only after show(),
        // because show installs the default alert layout and would replace an earlier
        // setContentView.
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Offsets the window 10 pixels vertically from its gravity position.
        params.x = 0;
        params.y = 10;
        window.setAttributes(params);
        RelativeLayout layout = (android.widget.RelativeLayout) inflater.inflate(R.layout.app_active_choose, null);
        dialog.show();
        dialog.setContentView(layout);

        Button btn1 = (Button) layout.findViewById(R.id.app_active_choose_bt_1);
        Button btn2 = (Button) layout.findViewById(R.id.app_active_choose_bt_2);
        Button btn3 = (Button) layout.findViewById(R.id.app_active_choose_bt_3);
        Button btn4 = (Button) layout.findViewById(R.id.app_active_choose_bt_4);
        Button cancelBtn = (Button) layout.findViewById(R.id.app_active_choose_bt_5);

        btn1.setText(option1);
        btn2.setText(option2);
        btn3.setText(null);
        btn4.setText(null);

        // A null or empty label hides its button, and the third and fourth buttons are always
        // hidden. All five buttons still receive listeners that carry the position and the dialog.
        if (option1 == null || option1.equals("")) {
            btn1.setVisibility(View.GONE);
        }
        if (option2 == null || option2.equals("")) {
            btn2.setVisibility(View.GONE);
        }
        btn3.setVisibility(View.GONE);
        btn4.setVisibility(View.GONE);

        btn1.setOnClickListener(new ActionFirstListener(this, position, dialog));
        btn2.setOnClickListener(new ActionSecondListener(this, position, dialog));
        btn3.setOnClickListener(new ActionThirdListener(this, position, dialog));
        btn4.setOnClickListener(new ActionFourthListener(this, position, dialog));
        cancelBtn.setOnClickListener(new ActionCancelListener(this, dialog));
    }

    /**
     * Builds the same five-button dialog as showActionDialog, with the same listeners.
     */
    private void showMenuDialog(int position, Context context, String option1, String option2) {
        LayoutInflater inflater = LayoutInflater.from(context);
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 10;
        window.setAttributes(params);
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.app_active_choose, null);
        dialog.show();
        dialog.setContentView(layout);

        Button btn1 = (Button) layout.findViewById(R.id.app_active_choose_bt_1);
        Button btn2 = (Button) layout.findViewById(R.id.app_active_choose_bt_2);
        Button btn3 = (Button) layout.findViewById(R.id.app_active_choose_bt_3);
        Button btn4 = (Button) layout.findViewById(R.id.app_active_choose_bt_4);
        Button cancelBtn = (Button) layout.findViewById(R.id.app_active_choose_bt_5);

        btn1.setText(option1);
        btn2.setText(option2);
        btn3.setText(null);
        btn4.setText(null);

        if (option1 == null || option1.equals("")) {
            btn1.setVisibility(View.GONE);
        }
        if (option2 == null || option2.equals("")) {
            btn2.setVisibility(View.GONE);
        }
        btn3.setVisibility(View.GONE);
        btn4.setVisibility(View.GONE);

        btn1.setOnClickListener(new ActionFirstListener(this, position, dialog));
        btn2.setOnClickListener(new ActionSecondListener(this, position, dialog));
        btn3.setOnClickListener(new ActionThirdListener(this, position, dialog));
        btn4.setOnClickListener(new ActionFourthListener(this, position, dialog));
        cancelBtn.setOnClickListener(new ActionCancelListener(this, dialog));
    }

    private void downloadMusicList(DownloadRequest download) {
        // Runs the download on a new thread. Start failures are logged under logTag.
        MusicListDownloader loader = new MusicListDownloader(this, download);
        Thread thread = new Thread(loader);
        try {
            thread.start();
        } catch (Exception e) {
            Logger.error(logTag, "DownLoadMusicList", e);
        }
    }

    private void showRenameDialog(Context context, MusicItem localSong, Playlist playlistTrack) {
        // The positive button hands the text field, song, context and playlist entry to
        // RenameConfirmListener. Cancel only closes the dialog.
        final EditText editText = new EditText(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String cancelLabel = getString(R.string.cancel);
        builder.setMessage(getString(R.string.create_name))
                .setView(editText)
                .setPositiveButton(getString(R.string.ok), new RenameConfirmListener(this, editText, localSong, context, playlistTrack))
                .setNegativeButton(cancelLabel, null)
                .show();
    }

    private static Playlist findCurrentTrack() {
        return null;
    }

    private void loadMoreNetList() {
        // Exits when the footer is missing or already visible, meaning a page load is in progress,
        // or when offline or the app flag is off.
        if (loadMoreView == null || loadMoreView.getVisibility() == View.VISIBLE || !NetworkMonitor.isConnected(this) || !isNetworkAvailableFlag()) {
            return;
        }
        // Also clears needsRefresh, so a later loadNetList or refreshLocalList call will not start
        // a full reload.
        needsRefresh = false;
        loadMoreView.setVisibility(View.VISIBLE);
        String cookie = getAccountName();
        String sid = getAccountToken();
        // The account values are written to the static LetterTable fields before the loader thread
        // starts.
        LetterTable.accountName = cookie;
        LetterTable.accountToken = sid;
        NetListLoader loader = new NetListLoader(this);
        Thread thread = new Thread(loader);
        try {
            thread.start();
        } catch (Exception e) {
            Logger.error(logTag, "LoadMoreNetMuiscList", e);
        }
    }

    /**
     * Dismisses and clears the loading dialog; with none shown it does nothing. hideBuffer and
     * playPrevious2 both delegate here.
     */
    protected final void addToCollection() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private boolean isNetworkAvailable() {
        return NetworkMonitor.isConnected(this);
    }

    final void hideBuffer() {
        addToCollection();
    }

    @Override
    final void onStateChanged() {
    }

    /**
     * With true, the footer is shown only when totalCount exceeds size and both network checks
     * pass; otherwise it is left as it is. With false, it is always hidden. Example: totalCount
     * 120, size 50 and online shows it, while totalCount 50, size 50 leaves it unchanged.
     */
    final void updateLoadMore(boolean hasMoreToLoad) {
        if (loadMoreView != null) {
            if (hasMoreToLoad) {
                if (musicList != null && musicList.totalCount() > musicList.size() &&
                        NetworkMonitor.isConnected(this) && isNetworkAvailableFlag()) {
                    loadMoreView.setVisibility(View.VISIBLE);
                }
            } else {
                loadMoreView.setVisibility(View.GONE);
            }
        }
    }

    final void playPrevious2() {
        addToCollection();
    }

    @Override
    Context getHostContext() {
        return this;
    }

    final void showHintToast() {
        if (musicList == null) {
        }
    }

    /**
     * Only redraws the rows from the adapter's current data.
     */
    final void playNext() {
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    private String getAccountName() {
        // The account name comes from the static YunpanApp.getAppId, and the token below comes
        // from getAppKey.
        getApplication();
        return YunpanApp.getAppId();
    }

    private String getAccountToken() {
        getApplication();
        return YunpanApp.getAppKey();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver registered here must be unregistered exactly once, which onDestroy does.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ap.downloadproress");
        filter.addAction("refremusicactivity");
        filter.addAction("login_refremusicactivity");
        filter.addAction("logout_refremusicactivity");
        filter.addAction("addtempplaylistfinish");
        registerReceiver(receiver, filter);

        showHintToast();

        playModeIcon = (ImageView) findViewById(R.id.play_list_choose);
        if (playModeIcon != null) {
            playModeIcon.setOnClickListener(new PlayModeClickListener(this));
        }
        // Called after the icon lookup, so the mode icon gets its background on first display.
        onPlayerStarted();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same mapping as onPlayerStarted, but the mode comes from the saved music settings.
        // Because this runs on every resume, it overrides the icon set during onCreate.
        int mode = ((YunpanApp) getApplication()).getMusicSettings().getPlayMode();
        if (mode == 2) {
            if (playModeIcon != null) {
                playModeIcon.setBackgroundResource(R.drawable.bg_play_list_order);
            }
        } else if (mode == 0) {
            if (playModeIcon != null) {
                playModeIcon.setBackgroundResource(R.drawable.bg_play_list_order);
            }
        } else if (mode == 1) {
            if (playModeIcon != null) {
                playModeIcon.setBackgroundResource(R.drawable.bg_play_list_repreat);
            }
        } else if (mode == 3) {
            if (playModeIcon != null) {
                playModeIcon.setBackgroundResource(R.drawable.selector_play_list_single_repreat);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, pairing with the registration in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public final void onTrackAction(Context context) {
        // Offers a single search entry, and ActionsListener receives the chosen index.
        String[] options = {getString(R.string.menu_search)};
        new AlertDialog.Builder(context)
                .setTitle(getString(R.string.select_option))
                .setItems(options, new ActionsListener(this))
                .show();
    }

    protected final void loadNetList(Context context) {
        // The context is stored even if the method then returns early.
        this.context = context;
        // Runs only once per needsRefresh cycle, and only when online with the app flag on.
        if (!needsRefresh || !NetworkMonitor.isConnected(this) || !isNetworkAvailableFlag()) {
            return;
        }
        needsRefresh = false;
        String cookie = getAccountName();
        String sid = getAccountToken();
        LetterTable.accountName = cookie;
        LetterTable.accountToken = sid;
        // As in refreshLocalList, the loader starts only when no dialog is already up.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle("");
            progressDialog.setMessage("loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            NetListLoader loader = new NetListLoader(this);
            Thread thread = new Thread(loader);
            try {
                thread.start();
            } catch (Exception e) {
                Logger.error(logTag, "StartRereshNetMuiscList", e);
            }
        }
    }

    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onLoadMore() {
    }

    @Override
    public final void onScrollIdle() {
    }

    static void togglePlayback() {
    }

    static void playPrevious() {
    }

    public static void onPlayStarted() {
    }

    public static void onPlayPaused() {
    }

    /**
     * The static artist and title accessors here always return an empty string.
     */
    public static String getCurrentArtist() {
        return "";
    }

    public static String getCurrentTitle() {
        return "";
    }

    public static void onPlayNext() {
    }

    public static void onPlayPrevious() {
    }

    public static void onSongChanged() {
    }

    public static void onPlayModeChanged() {
    }

    private static void resetSongs() {
    }

    private static void clearPlaylist() {
    }

    private static void prepareSearch() {
    }

    /**
     * Always reports that no search is active.
     */
    private static boolean isSearchActive() {
        return false;
    }

    private static String getSelectedPath() {
        return null;
    }

    private static void notifyPlayerStarted() {
    }

    private static String getPlaylistName() {
        return null;
    }

    private static void onStopPlay() {
    }

    static void resetPlayState() {
    }

    static void clearPlayState() {
    }

    /**
     * Always reports true.
     */
    static boolean openPlayer() {
        return true;
    }
}
