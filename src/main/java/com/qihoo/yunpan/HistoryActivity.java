/*
 * Shows trend history entries in a pull-to-refresh list that has a load-more button in its footer.
 * onCreate wires the title buttons, loading panel, list, footer and listeners, then creates the
 * TrendsApi and the AsyncImageLoader. Every onResume starts a LoadHistoryThread, and paging goes
 * through TrendLoadThread. bindTrendViewAt tags row TextViews with a YunFile for the shared click
 * listener. Thumbnails come from the image loader, whose work is limited to the visible rows
 * whenever scrolling stops.
 */
package com.qihoo.yunpan;

import android.app.Dialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListViewNew;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.share.TrendsApi;
import com.qihoo.yunpan.http.model.Node;
import com.qihoo.yunpan.http.model.TrendInfo;
import com.qihoo.yunpan.image.AsyncImageLoader;
import com.qihoo.yunpan.util.BitmapLoader;
import com.qihoo.yunpan.util.DialogUtils;
import com.qihoo.yunpan.util.ImageUtil;

import java.io.File;
import java.io.FileOutputStream;

public class HistoryActivity extends YunActivity {
    public static String TAG = "HistroyFrag";
    
    /**
     * lastLoadTime and isResumed are static, so they are shared by every instance of the activity
     * and outlive any one of them.
     */
    public static long lastLoadTime;
    public static boolean isResumed;
    
    PullToRefreshListViewNew pullToRefresh;
    ListView listView;
    
    HistoryAdapter adapter;
    Button loadMoreButton;
    
    TextView statusText;
    
    AsyncImageLoader imageLoader;
    TrendsApi trendManager;

    LinearLayout loadingLayout;
    AnimationDrawable loadingAnimation;
    Dialog dialog;
    Dialog deleteDialog;
    
    /**
     * Public, unlike the other listener fields, so classes outside this package can post to it.
     */
    public Handler handler = new HistoryHandler(this);
    
    AdapterView.OnItemLongClickListener itemLongClickListener = new TrendLongClickListener(this);
    View.OnClickListener itemClickListener = new TrendItemClickListener(this);
    View.OnClickListener secondClickListener = new ShareClickListener(this);
    
    View.OnClickListener buttonClickListener = new PhotoClickListener(this);
    
    /**
     * Replaced by a new dialog on every showClearDialog call; it is null until the first call.
     */
    Dialog deleteAllDialog = null;

    AbsListView.OnScrollListener scrollListener = new HistoryScrollListener(this);
    
    private String saveAvatarFromUri(Uri imageUri) {
        String path = null;
        if (imageUri != null) {
            Bitmap bitmap = null;
            int angle = 0;
            try {
                if (imageUri.toString().startsWith("content:")) {
                    ContentResolver cr = activity.getContentResolver();
                    Cursor cursor = cr.query(imageUri, new String[] { ImageColumns._ID,
                            ImageColumns.ORIENTATION }, null, null, null);
                    try {
                    if (cursor != null && cursor.moveToFirst()) {
                        long id = cursor.getLong(0);
                        angle = cursor.getInt(1);
                        cursor.close();
                        bitmap = MediaStore.Images.Thumbnails.getThumbnail(activity.getContentResolver(), id,
                                MediaStore.Images.Thumbnails.MINI_KIND, null);
                        bitmap = ImageUtil.rotateBitmap(bitmap, angle);
                    }
                    } finally {
                        if (cursor != null && !cursor.isClosed()) {
                            cursor.close();
                        }
                    }
                } else if (imageUri.toString().startsWith("file:")) {
                    String uri = imageUri.toString();
                    // skips the "file://" prefix
                    bitmap = BitmapLoader.load(uri.substring(7), 0);
                }
                if (bitmap != null) {
                    File dstFile = new File(AppConfig.getAppDir() + "/head.jpg");
                    if (dstFile.exists()) {
                        dstFile.delete();
                    } else if (!dstFile.getParentFile().exists()) {
                        dstFile.getParentFile().mkdirs();
                        dstFile.createNewFile();
                    } else {
                        dstFile.createNewFile();
                    }
                    FileOutputStream out = new FileOutputStream(dstFile);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                    } finally {
                        out.close();
                    }
                    path = dstFile.getAbsolutePath();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return path;
    }

    /**
     * Runs the load on a new TrendLoadThread, passing the start id and both flags through
     * unchanged.
     */
    final void loadTrends( long startId, boolean getLatest, boolean append) {
        new TrendLoadThread(this, startId, getLatest, append).start();
    }
    
    /**
     * A non-null drawable from the loader is shown at once, and null gets the default placeholder.
     * Any exception from the loader gets the load-failed image instead. The TrendImageCallback is
     * built with this activity, the trend and the button.
     */
    final void loadThumbnail(ImageButton iv, int fileType, String path, final TrendInfo trend) {
        try {
            Drawable drawable = imageLoader.loadDrawableAtPosition(path, fileType, new TrendImageCallback(this, trend, iv));
            if (drawable != null) {
                iv.setImageDrawable(drawable);
            } else {
                iv.setImageResource(R.drawable.default_official_attention_trend_picture_bg);
            }
        } catch (Exception e) {
            iv.setImageResource(R.drawable.default_official_attention_trend_picture_load_failed);
        }
    }
    
    /**
     * Skips creating a second dialog while one is showing. Confirm goes to
     * TrendActionClickListener with the trend, and cancel goes to DismissPopupListener.
     */
    final void showDeleteDialog(final TrendInfo trend) {
        if(deleteDialog == null || !deleteDialog.isShowing()) {            
            deleteDialog = DialogUtils.createConfirmDialog(activity, -1, getString(R.string.btn_delete_trend), getString(R.string.dialog_delete_trend_confirm), R.string.btn_confirm, new TrendActionClickListener(this, trend), R.string.btn_cancel, new DismissPopupListener(this));
            deleteDialog.show();
        }
    }
    
    /**
     * Copies entry index of trend.extra into a new YunFile and opens it through
     * HistoryOpenFileTask. Unlike bindTrendViewAt, nothing here catches a failed read, so an index
     * outside trend.extra throws out of this method.
     */
    final void downloadTrendFile(TrendInfo trend, int index) {
        String name = trend.extra.get(index).fname;
        YunFile file = new YunFile();
        file.name = name;
        // The type comes from Node.getFileType(), not from the entry itself.
        file.setType(Node.getFileType());
        file.count_size = trend.extra.get(index).fsize;
        file.file_hash = trend.extra.get(index).fhash;
        file.preview = trend.extra.get(index).thumb;
        file.nid = trend.extra.get(index).nid;
        file.pid = trend.extra.get(index).pid;
        String action = trend.action;

        HistoryOpenFileTask task = new HistoryOpenFileTask(this, activity, file);
        task.execute();
    }
    
    private void initViews() {        
        Button btn_back = (Button) findViewById(R.id.btn_title_left);
        btn_back.setBackgroundResource(R.drawable.btn_back_selector);
        btn_back.setOnClickListener(buttonClickListener);
        
        Button btn_clear = (Button) findViewById(R.id.btn_title_right);
        btn_clear.setBackgroundResource(R.drawable.btn_delete_selector);
        btn_clear.setOnClickListener(buttonClickListener);
        
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.tab_history);
        
        loadingAnimation = (AnimationDrawable) ((ImageView)findViewById(R.id.iv_loading)).getBackground();
        loadingLayout = (LinearLayout) this.findViewById(R.id.ll_loading);
        loadingLayout.setVisibility(View.VISIBLE);
        if(loadingAnimation != null && !loadingAnimation.isRunning()) {
            loadingAnimation.start();
        }
        
        statusText = (TextView) findViewById(R.id.tv_status);
        
        adapter = new HistoryAdapter(this, activity);
        pullToRefresh = (PullToRefreshListViewNew) findViewById(R.id.lv_history);
        
        listView = pullToRefresh.getRefreshableView();
        LinearLayout footer = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.history_list_footer, null);
        listView.addFooterView(footer, null, true);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(scrollListener);
        listView.setOnItemLongClickListener(itemLongClickListener);
        
        pullToRefresh.setOnRefreshListener(new RefreshListener(this));
        
        loadMoreButton = (Button) listView.findViewById(R.id.bt_left);
        loadMoreButton.setOnClickListener(buttonClickListener);
        loadMoreButton.setVisibility(View.GONE);
    }
    
    /**
     * Only lists with more than 20 rows switch the text to load more: 21 rows change it, while 20
     * keep the current text. The button is re-enabled either way, and its visibility is left as it
     * is.
     */
    final void showLoadedState() {
      if(adapter.getCount() > 20) {
        loadMoreButton.setText(R.string.load_more_trend);
      }
      loadMoreButton.setEnabled(true);
    }
    
    /**
     * Makes the button visible with the loading text and disables it, so taps are ignored until
     * showLoadedState enables it again.
     */
    final void showNoMoreState() {
        loadMoreButton.setVisibility(View.VISIBLE);
        loadMoreButton.setText(R.string.loading_trends);
        loadMoreButton.setEnabled(false);
    }
    
    @SuppressWarnings("unused")
    private View createFooterView() {
        LinearLayout footer = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.history_list_footer, null);
        return footer;
    }
    
    /**
     * There is no isShowing check here, so each call builds and shows a fresh dialog. Confirm goes
     * to ClearTrendsClickListener, and cancel goes to DismissMenuListener.
     */
    final void showClearDialog() {
        deleteAllDialog = DialogUtils.createConfirmDialog(this, -1, getString(R.string.dialog_clear_trends_title), getString(R.string.dialog_clear_trends_message), R.string.btn_confirm, new ClearTrendsClickListener(this), R.string.btn_cancel, new DismissMenuListener(this));
        deleteAllDialog.show();
    }
    
    /**
     * Starts the same kind of LoadHistoryThread that onResume starts.
     */
    final void reloadTrends() {
        new LoadHistoryThread(this).start();
    }
    
    /**
     * Binds the first extra entry, at index 0.
     */
    final void bindTrendView(TextView tv, TrendInfo trend, int offset) {
        bindTrendViewAt(tv, trend, offset, 0);
    }
    
    final void bindTrendViewAt(TextView tv, TrendInfo trend, int offset, int index) {
        // A null view or trend returns before the view is touched, leaving its visibility
        // unchanged.
        if(tv == null || trend == null) {
            return;
        }
        
        tv.setVisibility(View.VISIBLE);
        
        YunFile file = new YunFile();
        file.action = trend.action;
        
        // Read failures are swallowed, so the YunFile keeps whatever fields were set before the
        // failure. With an empty extra list the name, hash, size, nid and preview stay unset, yet
        // action, type and trend id are still filled and the view is still clickable.
        try {
            file.name = trend.extra.get(index).fname;
            file.file_hash = trend.extra.get(index).fhash;
            file.count_size = trend.extra.get(index).fsize;
            file.nid = trend.extra.get(index).nid;
            file.preview = trend.extra.get(index).preview;
        } catch (Exception e) {
        }
        
        file.setType(offset);
        file.trend_id = trend.id;
        // Every bound view shares itemClickListener, and this tag is what links a click to this
        // particular file.
        tv.setTag(file);        
        tv.setOnClickListener(itemClickListener);
    }

    /**
     * Limits image loading to the rows on screen plus two above them, then resumes loading. With
     * first visible 5 and last visible 12 in a 30-row list, the range is 3 to 12. At the top, a
     * start of 0 gives -2.
     */
    public final void onScrollIdle() {
        int start = listView.getFirstVisiblePosition();
        int end = listView.getLastVisiblePosition();
        // When the last visible position reaches the row count, end is pulled back to the count
        // minus 2.
        if(end >= listView.getCount()) {
            end = listView.getCount() - 2;
        }
        
        imageLoader.setVisibleRange(start - 2, end);
        imageLoader.resume(false);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_activity);

        Button btn_back = (Button) findViewById(R.id.btn_title_left);
        btn_back.setBackgroundResource(R.drawable.btn_back_selector);
        btn_back.setOnClickListener(buttonClickListener);
        
        Button btn_clear = (Button) findViewById(R.id.btn_title_right);
        btn_clear.setBackgroundResource(R.drawable.btn_delete_selector);
        btn_clear.setOnClickListener(buttonClickListener);
        
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.tab_history);
        
        // Shows the loading panel and starts its frame animation only if the animation is not
        // already running.
        loadingAnimation = (AnimationDrawable) ((ImageView)findViewById(R.id.iv_loading)).getBackground();
        loadingLayout = (LinearLayout) this.findViewById(R.id.ll_loading);
        loadingLayout.setVisibility(View.VISIBLE);
        if(loadingAnimation != null && !loadingAnimation.isRunning()) {
            loadingAnimation.start();
        }
        
        statusText = (TextView) findViewById(R.id.tv_status);
        
        adapter = new HistoryAdapter(this, activity);
        pullToRefresh = (PullToRefreshListViewNew) findViewById(R.id.lv_history);
        
        listView = pullToRefresh.getRefreshableView();
        // The footer is added before setAdapter, as older ListView versions require, and it is
        // selectable.
        LinearLayout footer = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.history_list_footer, null);
        listView.addFooterView(footer, null, true);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(scrollListener);
        listView.setOnItemLongClickListener(itemLongClickListener);
        
        pullToRefresh.setOnRefreshListener(new RefreshListener(this));
        
        // The load-more button lives in the footer, so it is looked up through the list. It shares
        // buttonClickListener with the title buttons and stays hidden until showNoMoreState makes
        // it visible.
        loadMoreButton = (Button) listView.findViewById(R.id.bt_left);
        loadMoreButton.setOnClickListener(buttonClickListener);
        loadMoreButton.setVisibility(View.GONE);
        
        // Both are created after the views are wired but before onResume starts the first load, so
        // loadThumbnail and onScrollIdle find imageLoader already set.
        trendManager = new TrendsApi(app);
        
        imageLoader = new AsyncImageLoader(activity.getApplication());
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        // Every return to the foreground starts a new history load. isResumed is cleared right
        // after the thread starts, not when the load finishes.
        new LoadHistoryThread(this).start();
        
        isResumed = false;
    }
}
