/*
 * Shows the image files from the shared YunpanApp.allYunFiles list in a full-screen gallery, one
 * at a time, and lets the user open, save, set as wallpaper or delete the current one. onCreate
 * wires the views, the bottom-bar touch handler and the action menu, and onResume starts a
 * BrowseImageLoadTask. reloadImages and showCurrentImage pick the start image by nid and queue
 * preview loads for it and its two gallery neighbours. Previews come through AsyncImageLoader, are
 * fitted to the screen by scaleBitmap and kept in bitmapCache by file name, while bitmaps of
 * images away from currentPosition are recycled. Actions that need the file on the phone set
 * pendingAction and start a transfer; they finish in onDownloadProgress, which this activity
 * receives as a registered transfer callback.
 */
package com.qihoo.yunpan;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.CacheDao;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.image.AsyncImageLoader;
import com.qihoo.yunpan.util.FileLogger;
import com.qihoo.yunpan.http.model.GeneralInfo;
import com.qihoo.yunpan.util.DialogUtils;
import com.qihoo.yunpan.util.PathUtils;
import com.qihoo.yunpan.util.ToastUtils;
import com.qihoo.yunpan.service.DownloadListener;
import com.qihoo.yunpan.view.YPGallery;
import com.qihoo.yunpan.view.menu.ActionMenu;
import com.qihoo.yunpan.view.menu.ActionMenuListener;
import com.qihoo.yunpan.view.menu.ActionMenuItem;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BrowseImageActivity extends YunActivity implements View.OnTouchListener, DownloadListener {
	private static final String TAG = "BrowseImageActivity";
	/**
	 * Copied from the superclass fields in onCreate and onConfigurationChanged; scaleBitmap fits
	 * every preview into this width and height.
	 */
	int screenWidth;
	int screenHeight;
	BrowseImageAdapter imageAdapter;
	YPGallery gallery;
	TextView pageIndicator;
	TextView nameLabel;
	TextView titleText;
	ProgressBar progressBar;
	private LinearLayout topBar;
	private LinearLayout bottomBar;
	private Button backButton;
	Drawable placeholderDrawable;
	Drawable errorDrawable;
	/**
	 * Compared by suffix against finished download names in onDownloadProgress; set from the
	 * "fileName" extra and again after each delete.
	 */
	String currentFileName;
	/**
	 * Holds the R.id of the bar action waiting on a download (open, wallpaper or action_delete);
	 * onDownloadProgress picks what to run from it.
	 */
	int pendingAction;
	/**
	 * The "fileNid" extra; showCurrentImage uses it to choose the starting position.
	 */
	String initialNid;
	/**
	 * Replaced in onCreate by the "flag" extra, which is null when the extra is absent, so the "0"
	 * default holds only before onCreate.
	 */
	String sourceFlag = "0";
	LinearLayout loadingOverlay;

	private ActionMenu actionMenu = null;

	/**
	 * Images only, rebuilt by reloadImages; the adapter is given this same list in onCreate, so an
	 * index here is also a gallery position.
	 */
	ArrayList<YunFile> imageFiles = new ArrayList<YunFile>();
	int currentPosition = 0;
	Dialog loadingDialog;
	private Dialog alertDialog;
	private ProgressDialog progressDialog;
	Handler mainHandler;
	/**
	 * While true, showCurrentImage resets the position to -1 before matching and notifies the
	 * adapter; it is cleared after the first successful show.
	 */
	boolean firstLoad = true;

	/**
	 * Scaled previews keyed by YunFile.name; entries for images other than the current one and its
	 * neighbours are recycled and removed by recycleDistantBitmaps.
	 */
	HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	private String cacheDir = AppConfig.getCacheDir();
	private AsyncImageLoader imageLoader;
	/**
	 * Value the progress bar is set to each time setProgressVisibility shows it.
	 */
	int pendingProgress;

	CacheDao downloadDao;
	CacheDao fileDao;
	/** Tag of the screen that opened this one ("fromTag"): from the download list only the local copy is deleted. */
	String applicationTitle;

	/**
	 * Names with requests in flight: preview strings added by loadPreviewAt and file names added
	 * by downloadImage. loadPreviewAt skips a preview already listed, and cancelPendingDownloads
	 * cancels listed names far from the current image.
	 */
	public ArrayList<String> pendingNames = new ArrayList<String>();
	/**
	 * Guards the copy-and-cancel pass in cancelPendingDownloads.
	 */
	private Object pendingLock = new Object();
	/**
	 * Set when a finished download matches currentFileName; updateButtonStates enables the open
	 * and delete buttons from it.
	 */
	boolean downloadReady = false;
	private boolean returnedFromPicker = true;

	private ImageView previewIcon = null;
	private ImageView openIcon = null;
	private ImageView wallpaperIcon = null;
	private ImageView deleteIcon = null;
	private ImageView shareIcon = null;

	private TextView previewLabel = null;
	private TextView openLabel = null;
	private TextView wallpaperLabel = null;
	private TextView deleteLabel = null;
	private TextView shareLabel = null;

	private LinearLayout previewButton = null;
	private LinearLayout openButton = null;
	private LinearLayout wallpaperButton = null;
	LinearLayout deleteButton = null;
	LinearLayout shareButton = null;

	/**
	 * Posted by setProgressVisibility when the spinner is shown and removed on every call, so at
	 * most one copy is queued.
	 */
	Runnable progressTask = new BrowseImageProgressRunnable(this);
	private AdapterView.OnItemSelectedListener itemSelectedListener = new BrowseGallerySelectListener(this);
	/**
	 * Delete confirmation dialog, built on first use and reused by the share button and
	 * showMoreMenu.
	 */
	Dialog shareDialog = null;

	final Drawable loadPreviewAt(YunFile file, int position) {
		// A null file yields null; otherwise the load runs in caching mode (bitmap true).
		return file == null ? null : loadPreviewAt(file, position, true);
	}

	/**
	 * Returns the drawable only if the loader has it at once; otherwise returns null and marks the
	 * preview pending. It also returns null when the preview is null or already pending. With
	 * bitmap true, an immediate drawable is scaled into bitmapCache. With false, it is handed 100
	 * ms later to BrowseDrawableSetRunnable for that position.
	 */
	final Drawable loadPreviewAt(YunFile file, int renderPosition, boolean bitmap) {
		Drawable drawable = null;
		// A downloaded image previews from its local copy (preview "0_<path>").
		PathUtils.preparePreview(file);

		if (file.preview != null && !pendingNames.contains(file.preview)) {
			if (currentPosition == renderPosition && bitmap) {
				// The spinner is shown only for the image on screen and only
				// when caching.
				setProgressVisibility(View.VISIBLE);
			}

			BrowseImageLoadCallback callback = new BrowseImageLoadCallback(BrowseImageActivity.this, file);
			// The callback carries the file so that an asynchronous result can be tied back to the
			// image it belongs to.
			drawable = imageLoader.loadDrawableAtPosition(file.preview, renderPosition, callback);
			if (drawable == null) {
				// Marking the preview pending makes a second call for it, while the load is
				// running, return null without a new request.
				markPending(file.preview);
			} else {
				if (!bitmap) {
					// This path leaves bitmapCache untouched; onConfigurationChanged uses it to
					// redraw the current image.
					mainHandler.postDelayed(new BrowseDrawableSetRunnable(this, drawable, renderPosition), 100L);
				} else {
					cacheBitmap(drawable, renderPosition);
				}
			}
		}

		return drawable;
	}

	final void setProgressVisibility(int visible) {
		progressBar.setVisibility(visible);
		// Removing the task before reposting keeps repeated shows from stacking copies; hiding
		// only removes it.
		mainHandler.removeCallbacks(progressTask);
		if (visible == View.VISIBLE) {
			progressBar.setProgress(pendingProgress);
			mainHandler.post(progressTask);
		}
	}

	final void cacheBitmap(Drawable drawable, int position) {
		// Positions outside the list are ignored, for example a callback arriving after a delete
		// shrank the list.
		if (position >= 0 && position < imageFiles.size()) {
			YunFile file = imageFiles.get(position);
			bitmapCache.put(file.name, scaleBitmap(drawable));
			// The scaled bitmap is stored first, so BrowseImageLoadRunnable, run 100 ms later for
			// this position, finds it in the cache.
			mainHandler.postDelayed(new BrowseImageLoadRunnable(this, position), 100L);
		}
	}

	final void deleteFile(YunFile file, boolean fromCloud) {
		app.setActive(true);
		// The same index is removed from allYunFiles, which reloadImages filled with exactly these
		// images, so both lists stay aligned.
		imageFiles.remove(currentPosition);
		if (YunpanApp.allYunFiles != null) {
			YunpanApp.allYunFiles.remove(currentPosition);
		}

		String filePath = file.getLocalPath();
		File localFile = new File(filePath);
		
		Intent intent = null;
		// fromCloud false (the download-list path) sends DELETE_IMAGE_DOWNLOADED; otherwise
		// DELETE_IMAGE. Both carry the display name and the path.
		if(!fromCloud){
			intent = new Intent("com.qihoo.yunpan.DELETE_IMAGE_DOWNLOADED");
			
		}else{
			intent = new Intent("com.qihoo.yunpan.DELETE_IMAGE");
		}
		intent.putExtra("image_name", file.getFname());
		String id = file.getPath();
		intent.putExtra("image_path",id );
		
		sendBroadcast(intent);

		// The local copy is passed to fileDao.deleteLocalFiles only when it exists on disk.
		if (localFile.exists()) {
			ArrayList<YunFile> deleted = new ArrayList<YunFile>();
			deleted.add(file);
			fileDao.deleteLocalFiles(deleted);
		}

		// With no images left, distant requests are cancelled, distant bitmaps recycled and the
		// screen closed.
		if (imageFiles.isEmpty()) {
			cancelPendingDownloads();
			recycleDistantBitmaps();
			finish();
		} else {
			bitmapCache.remove(file.name);
			// Steps back when the last image was deleted. For example, with 3 images and position
			// 2, the list becomes 2 long and the position becomes 1.
			if (currentPosition > imageFiles.size() - 1) {
				--currentPosition;
			}

			currentFileName = imageFiles.get(currentPosition).getFname();
			// Loads the preview of the image that now sits at the position and refreshes the
			// labels and the "n of m" indicator.
			loadPreviewAt(imageFiles.get(currentPosition), currentPosition, true);
			nameLabel.setVisibility(View.GONE);
			nameLabel.setText(imageFiles.get(currentPosition).getFname());
			titleText.setText(imageFiles.get(currentPosition).getFname());
			pageIndicator.setText(getString(R.string.file_page_indicator, new Object[]{currentPosition + 1, imageFiles.size()}));
			imageAdapter.notifyDataSetChanged();
			shareButton.setEnabled(true);
			return;
		}
	}

	private void setWallpaperFrom(File file) {
		// A null or missing file gives the failure toast without an attempt; the stream is closed
		// in finally, and close errors are ignored.
		if (file != null && file.exists()) {
			InputStream stream = null;
			try {
				stream = new BufferedInputStream(new FileInputStream(
						file));
				setWallpaper(stream);
				ToastUtils.show(this, R.string.setting_wallpaper);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.show(this, R.string.set_wallpaper_failed);
			} finally {
				if (stream != null) {
					try {
						stream.close();
					} catch (Exception e) {
					}
				}
			}

		} else {
			ToastUtils.show(this, R.string.set_wallpaper_failed);
		}
	}

	/**
	 * 是否既不是当前图片也不是相邻的图片
	 * @param fileName
	 * @return
	 */
	private boolean isDistantImage(String fileName) {
		// Returns false for a null or empty list. Otherwise returns false only when the name
		// equals the name of the current image or of a neighbour inside the gallery's index
		// bounds, so any name that matches none of them counts as distant.
		boolean result = false;

		if (imageFiles != null) {
			if (!imageFiles.isEmpty()) {
				int prevPosition = gallery.getPreviousIndex(currentPosition);
				int nextPosition = gallery.getNextIndex(currentPosition);

				if(currentPosition < imageFiles.size()
						&& fileName.equals(imageFiles.get(currentPosition).name)){
					return false;
				}else if(prevPosition >= YPGallery.getStartIndex() 
						&& fileName.equals(imageFiles.get(prevPosition).name)){
					return false;
				}else if(nextPosition <= gallery.getLastIndex() 
						&& fileName.equals(imageFiles.get(nextPosition).name)){
					return false;
				}

				result = true;
			}
		}

		return result;
	}

	/**
	 * 下载图片
	 * @param fileName
	 * @param position
	 */
	private void downloadImage(String fileName, int position) {
		// Positions past the end are ignored. An image already downloaded only gets a toast with
		// its path; no transfer starts, so the pending action is not run through
		// onDownloadProgress.
		if(position < imageFiles.size()){
			YunFile file = imageFiles.get(position);
			if (fileName != null && file != null) {
				String path = PathUtils.getLocalPath(file);
				
				if (!PathUtils.isDownloaded(file, this)) {
					// The loading dialog stays up until onDownloadProgress reports completion for
					// currentFileName or onDownloadError fires.
					loadingDialog.show();
					markPending(fileName);
					app.addTransferTask(this, file.name, file.nid, path);
				} else {
					ToastUtils.showText(this, getString(R.string.file_exists, 
							new Object[]{path}));
				}
			}
		}
	}

	private void markPending(String fileName) {
		pendingNames.add(fileName);
	}

	final void reloadImages() {
		// Keeps non-folders whose extension matches IMAGE_TYPES, in order; for example [folder,
		// a.jpg, b.txt, c.png] becomes [a.jpg, c.png].
		imageFiles.clear();
		int size = 0;

		while((YunpanApp.allYunFiles != null) && (size < YunpanApp.allYunFiles.size())){
			YunFile file = YunpanApp.allYunFiles.get(size);

			if (!file.isFolder()) {
				String fname = file.getExName();
				boolean contained = PathUtils.matchesType(PathUtils.IMAGE_TYPES, fname);

				if (contained) {
					imageFiles.add(file);
				}
			}

			++size;
		}

		// The shared list is overwritten with the filtered images, so that its indexes match
		// imageFiles for deleteFile.
		if (YunpanApp.allYunFiles != null) {
			YunpanApp.allYunFiles.clear();
			YunpanApp.allYunFiles.addAll(imageFiles);
		}

	}

	/**
	 * 通知媒体库扫描该文件
	 * @param path
	 */
	private void scanMedia(String path) {
		Uri uri = Uri.parse("file://" + path);
		sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		loadSettings();
		// The size is read from the superclass only after loadSettings, then passed to the gallery
		// and used by scaleBitmap.
		screenWidth = super.screenWidth;
		screenHeight = super.screenHeight;
		
		loadingOverlay.setVisibility(View.GONE);
		
		try {
			placeholderDrawable = getResources().getDrawable(R.drawable.default_pic);
			errorDrawable = getResources().getDrawable(R.drawable.yp_load_failed);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
		}

		gallery.setViewSize(screenWidth, screenHeight);
		// Rebuilds the list and reshows the current image; cached bitmaps are rescaled there to
		// the new screen size.
		reloadImages();
		showCurrentImage();
		if (!imageFiles.isEmpty()) {
			// bitmap false: the drawable is drawn through BrowseDrawableSetRunnable instead of
			// being cached again.
			loadPreviewAt(imageFiles.get(currentPosition), currentPosition, false);
		}
	}
	
	private void initImages() {
		reloadImages();
		showCurrentImage();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fullscreen flag is set before setContentView.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.browseimage6);
		mainHandler = new Handler();
		// The menu lists open, save, wallpaper and info, with ids 0, 2, 1 and 3; runMenuAction
		// switches on these ids, not on the list order.
		ActionMenuItem item0 = new ActionMenuItem(0, getString(R.string.yp_action_open), getResources().getDrawable(R.drawable.action_open));
		ActionMenuItem item1 = new ActionMenuItem(2, getString(R.string.yp_action_save), getResources().getDrawable(R.drawable.action_save));
		ActionMenuItem item2 = new ActionMenuItem(1, getString(R.string.yp_action_setwallpaper), getResources().getDrawable(R.drawable.action_setwallpaper));
		ActionMenuItem item3 = new ActionMenuItem(3, getString(R.string.yp_action_info), getResources().getDrawable(R.drawable.action_info));
		actionMenu = new ActionMenu(this, 4);
		actionMenu.addItem(item0);
		actionMenu.addItem(item1);
		actionMenu.addItem(item2);
		actionMenu.addItem(item3);
		actionMenu.setListener(new ActionMenuListener() {
			@Override
			public void onActionSelected(int position, int actionId) {
				runMenuAction(actionId);
			}
		});
		initialNid = getIntent().getStringExtra("fileNid");
		currentFileName = getIntent().getStringExtra("fileName");
		sourceFlag = getIntent().getStringExtra("flag");
		applicationTitle = getIntent().getStringExtra("fromTag");
		downloadDao = app.getDownloadDao();
		fileDao = app.getFileDao();
		imageLoader = new AsyncImageLoader(app);
		pageIndicator = (TextView) findViewById(R.id.file_page_indicator);
		titleText = (TextView) findViewById(R.id.slide_container_title);
		nameLabel = (TextView) findViewById(R.id.petpet_action_name);
		backButton = (Button) findViewById(R.id.slide_container_back);
		backButton.setOnClickListener(new BrowseCloseClickListener(this));
		topBar = (LinearLayout) findViewById(R.id.slide_container_top);
		// Both bars start hidden; onImageTapped toggles them together.
		topBar.setVisibility(View.INVISIBLE);
		bottomBar = (LinearLayout) findViewById(R.id.control_tab);
		bottomBar.setVisibility(View.INVISIBLE);
		shareButton = (LinearLayout) findViewById(R.id.action_share);
		shareIcon = (ImageView) findViewById(R.id.action_share_image);
		shareButton.setOnTouchListener(this);
		previewButton = (LinearLayout) findViewById(R.id.action_preview);
		previewIcon = (ImageView) findViewById(R.id.action_preview_image);
		previewButton.setOnTouchListener(this);
		openButton = (LinearLayout) findViewById(R.id.action_open);
		openIcon = (ImageView) findViewById(R.id.action_open_image);
		openButton.setOnTouchListener(this);
		wallpaperButton = (LinearLayout) findViewById(R.id.action_wallpaper);
		wallpaperIcon = (ImageView) findViewById(R.id.action_wallpaper_image);
		wallpaperButton.setOnTouchListener(this);
		deleteButton = (LinearLayout) findViewById(R.id.action_delete);
		deleteIcon = (ImageView) findViewById(R.id.action_delete_image);
		deleteButton.setOnTouchListener(this);
		previewLabel = (TextView) findViewById(R.id.action_preview_text);
		openLabel = (TextView) findViewById(R.id.action_open_text);
		wallpaperLabel = (TextView) findViewById(R.id.action_wallpaper_text);
		deleteLabel = (TextView) findViewById(R.id.action_delete_text);
		shareLabel = (TextView) findViewById(R.id.action_share_text);
		progressBar = (ProgressBar) findViewById(R.id.petpet_preview_progress);
		imageAdapter = new BrowseImageAdapter(this, this, imageFiles);
		gallery = (YPGallery) findViewById(R.id.petpet_preview_gallery);
		gallery.setAdapter(this.imageAdapter);
		gallery.setOnItemSelectedListener(this.itemSelectedListener);
		screenWidth = super.screenWidth;
		screenHeight = super.screenHeight;
		gallery.setViewSize(screenWidth, screenHeight);
		// Registers for transfer events; onDestroy removes the registration.
		app.addTransferCallback(this);

		try {
			placeholderDrawable = getResources().getDrawable(R.drawable.default_pic);
			errorDrawable = getResources().getDrawable(R.drawable.yp_load_failed);
		} catch (OutOfMemoryError e) {
		} catch (Exception e) {
		}

		gallery.setFadingEdgeLength(0);
		gallery.setSpacing(50);
		loadingDialog = app.getNetworkHelper().createLoadingDialog(this,R.string.file_opening);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.file_opening));
		// Style 0 is the spinner style; the dialog cannot be cancelled by touch or back, and key
		// events go to BrowseSearchKeyListener.
		progressDialog.setProgressStyle(0);
		progressDialog.setProgress(100);
		progressDialog.setOnKeyListener(new BrowseSearchKeyListener(this));
		progressDialog.setCancelable(false);
		loadingOverlay = (LinearLayout) findViewById(R.id.petpet_loading_overlay);
		// Tapping the loading overlay is handled by BrowseRetryClickListener.
		loadingOverlay.setOnClickListener(new BrowseRetryClickListener(this));
	}

	@Override
	protected void onDestroy() {
		// Bitmaps are recycled before the transfer callback is removed and the superclass is
		// destroyed.
		releaseBitmaps();
		app.removeTransferCallback(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new BrowseImageLoadTask runs on every resume, not only the first.
		new BrowseImageLoadTask(this).execute();
	}

	@Override
	protected void onStop() {
		// Only requests for images far from the current one are cancelled; then the shared
		// executor is shut down.
		cancelPendingDownloads();
		app.shutdownExecutor();
		super.onStop();
	}

	/**
	 * 切换顶部栏和底部栏的显示
	 */
	public final void onImageTapped() {
		// Both bars start invisible in onCreate and toggle together, so they
		// stay in step.
		if (bottomBar.getVisibility() != View.VISIBLE) {
			bottomBar.setVisibility(View.VISIBLE);
		} else {
			bottomBar.setVisibility(View.INVISIBLE);
		}

		if (topBar.getVisibility() != View.VISIBLE) {
			topBar.setVisibility(View.VISIBLE);
		} else {
			topBar.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// On ACTION_DOWN the touched bar button gets its focused icon and text color; on ACTION_UP
		// it is restored and its action runs.
		Resources resources = this.getResources();
		boolean flag;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			switch (v.getId()) {
			case R.id.action_preview:
				previewIcon.setImageResource(R.drawable.action_preview_f);
				previewLabel.setTextColor(resources.getColor(R.color.text_focused_color));
				break;
			case R.id.action_open:
				openIcon.setImageResource(R.drawable.action_open_f);
				openLabel.setTextColor(resources.getColor(R.color.text_focused_color));
				break;
			case R.id.action_delete:
				deleteIcon.setImageResource(R.drawable.action_delete_f);
				deleteLabel.setTextColor(resources.getColor(R.color.text_focused_color));
				break;
			case R.id.action_wallpaper:
				wallpaperIcon.setImageResource(R.drawable.action_wallpaper_f);
				wallpaperLabel.setTextColor(resources.getColor(R.color.text_focused_color));
				break;
			case R.id.action_share:
				shareIcon.setImageResource(R.drawable.action_share_f);
				shareLabel.setTextColor(resources.getColor(R.color.text_focused_color));
				break;
			}
			break;
		case MotionEvent.ACTION_UP:
			switch (v.getId()) {
			case R.id.action_preview:
				previewIcon.setImageResource(R.drawable.action_preview);
				previewLabel.setTextColor(resources.getColor(R.color.ab_f2_color));

				// Preview opens the action menu anchored on the button, but only while the
				// position is valid.
				if (this.currentPosition >= 0 && this.currentPosition < imageFiles.size()) {
					actionMenu.showMenu(v);
				}
				break;
			case R.id.action_open:
				openIcon.setImageResource(R.drawable.action_open_b);
				openLabel.setTextColor(resources.getColor(R.color.ab_f2_color));

				if ((this.currentPosition >= 0) && (this.currentPosition < imageFiles.size())) {
					// Open, action_delete and wallpaper are refused with a toast while the loading
					// overlay or the decode spinner is visible.
					if ((loadingOverlay.getVisibility() != View.VISIBLE) && (progressBar.getVisibility() != View.VISIBLE)) {
						YunFile file = imageFiles.get(currentPosition);
						if (file == null) {
							return true;
						}

						String localPath = PathUtils.getLocalPath(file);
						// An existing local copy opens directly; otherwise the image is
						// downloaded, and onDownloadProgress opens it once it arrives.
						if (new File(localPath).exists()) {
							PathUtils.openFile(file, this);
						} else {
							pendingAction = R.id.action_open;
							String name = file.name;
							int position = this.currentPosition;
							long countSize = file.count_size;
							downloadImage(name, position);
						}
					} else if (loadingOverlay.getVisibility() == View.VISIBLE) {
						ToastUtils.show(this, R.string.image_progress_loading);
					} else if (progressBar.getVisibility() == View.VISIBLE) {
						ToastUtils.show(this, R.string.image_decoding);
					}

				}
				break;
			case R.id.action_delete:
				deleteIcon.setImageResource(R.drawable.action_delete_b);
				deleteLabel.setTextColor(resources.getColor(R.color.ab_f2_color));

				if ((this.currentPosition >= 0) && (this.currentPosition < imageFiles.size())) {
					// This button saves the current image to the phone; once the download
					// finishes, onDownloadProgress shows the saved path.
					if ((loadingOverlay.getVisibility() != View.VISIBLE) && (progressBar.getVisibility() != View.VISIBLE)) {
						YunFile yunFile = imageFiles.get(currentPosition);
						if (yunFile != null) {
							pendingAction = R.id.action_delete;
							String name = yunFile.name;
							int position = this.currentPosition;
							long countSize = yunFile.count_size;
							downloadImage(name, position);
						}
					} else if (loadingOverlay.getVisibility() == View.VISIBLE) {
						ToastUtils.show(this, R.string.image_progress_loading);
					} else if (progressBar.getVisibility() == View.VISIBLE) {
						ToastUtils.show(this, R.string.image_decoding);
					}

				}
				break;
			case R.id.action_wallpaper:
				wallpaperIcon.setImageResource(R.drawable.action_wallpaper_b);
				wallpaperLabel.setTextColor(resources.getColor(R.color.ab_f2_color));

				if ((this.currentPosition >= 0) && (this.currentPosition < imageFiles.size())) {
					if ((loadingOverlay.getVisibility() != View.VISIBLE) && (progressBar.getVisibility() != View.VISIBLE)) {
						YunFile yunFile = imageFiles.get(currentPosition);
						if (yunFile == null) {
							return true;
						}

						String localPath = PathUtils.getLocalPath(yunFile);
						File localFile = new File(localPath);
						// An existing local copy becomes the wallpaper at once; otherwise it is
						// set when the download completes.
						if (localFile.exists()) {
							setWallpaperFrom(localFile);
						} else {
							pendingAction = R.id.action_wallpaper;
							String name = yunFile.name;
							int position = this.currentPosition;
							long countSize = yunFile.count_size;
							downloadImage(name, position);
						}
					} else if (loadingOverlay.getVisibility() == View.VISIBLE) {
						ToastUtils.show(this, R.string.image_progress_loading);
					} else if (progressBar.getVisibility() == View.VISIBLE) {
						ToastUtils.show(this, R.string.image_decoding);
					}

				}
				break;
			case R.id.action_share:
				shareIcon.setImageResource(R.drawable.action_share);
				shareLabel.setTextColor(resources.getColor(R.color.ab_f2_color));

				if ((this.currentPosition >= 0) && (this.currentPosition < imageFiles.size())) {
					// The share button shows the delete confirmation dialog, the same one
					// showMoreMenu shows; it is disabled while the dialog is prepared.
					shareButton.setEnabled(false);
					if (shareDialog == null) {
						app.getNetworkHelper();
						shareDialog = DialogUtils.createDialog(this, -1, getString(R.string.yp_action_delete), 
								getString(R.string.confirm_delete), R.string.dialog_ok, 
								new BrowseDialogDismissListener(this), R.string.dialog_cancel, new BrowseDismissClickListener(this));
					}

					if (!shareDialog.isShowing()) {
						shareDialog.show();
					}

					shareButton.setEnabled(true);
				}
			}
			break;
		default:
			break;
		}

		// Returns false only for the gallery, so its touches go on to its own handling; the bar
		// buttons consume theirs.
		flag = v.getId() != R.id.petpet_preview_gallery;

		return flag;
	}

	/**
	 * 从缓存中获取bitmap
	 * @param fileName
	 * @return
	 */
	final Bitmap getCachedBitmap(String fileName) {
		return bitmapCache.get(fileName);
	}

	final void showCurrentImage() {
		if(!imageFiles.isEmpty()){
			// The last image whose nid matches wins; with no initialNid the loop ends on the last
			// image. With no match the position is -1 on the first load; later the previous
			// position is kept.
			if (firstLoad) currentPosition = -1;
			for (int m = 0; m < imageFiles.size(); m++) {
				if (initialNid == null
						|| initialNid.equals(imageFiles.get(m).nid)) {
					currentPosition = m;
				}
			}
			
			if(currentPosition == -1){
				ToastUtils.show(this, R.string.not_image);
				finish();
				return;
			}
		}else{
			ToastUtils.show(this, R.string.no_image_error);
			finish();
			return;
		}

		int pos1;
		int pos2;

		// Neighbours come from the gallery's index helpers and are range-checked against its start
		// and last indices below.
		pos1 = gallery.getPreviousIndex(currentPosition);
		pos2 = gallery.getNextIndex(currentPosition);

		YunFile currentFile = imageFiles.get(currentPosition);
		// An uncached image is loaded and flagged to show progress. A cached one is rescaled to
		// the current screen size and stored back, which matters after a rotation.
		if (getCachedBitmap(currentFile.name) == null) {
			currentFile.showProgress = true;
			loadPreviewAt(currentFile, currentPosition);
		} else {
			currentFile.showProgress = false;

			bitmapCache.put(currentFile.name,
					scaleBitmap(new BitmapDrawable(getCachedBitmap(currentFile.name))));
		}

		if (pos1 >= YPGallery.getStartIndex()) {
			String prevPath = imageFiles.get(pos1).name;
			if (getCachedBitmap(prevPath) == null) {
				loadPreviewAt(imageFiles.get(pos1), pos1);
			} else {
				bitmapCache.put(prevPath,
						scaleBitmap(new BitmapDrawable(getCachedBitmap(prevPath))));
			}
		}

		if (pos2 <= gallery.getLastIndex()) {
			String nextPath = imageFiles.get(pos2).name;
			if (getCachedBitmap(nextPath) == null) {
				loadPreviewAt(imageFiles.get(pos2), pos2);
			} else {
				bitmapCache.put(nextPath,
						scaleBitmap(new BitmapDrawable(getCachedBitmap(nextPath))));
			}
		}

		nameLabel.setVisibility(View.GONE);
		nameLabel.setText(imageFiles.get(currentPosition).getFname());
		titleText.setText(imageFiles.get(currentPosition).getFname());
		pageIndicator.setText(getString(R.string.file_page_indicator,
				new Object[]{currentPosition + 1, imageFiles.size()}));
		// Selecting in the gallery moves the view to the chosen image; the adapter is notified
		// only on the first load.
		gallery.setSelection(currentPosition);
		if (firstLoad) {
			imageAdapter.notifyDataSetChanged();
			firstLoad = false;
		}
		String logInfo = "loadImagesList:pos=" + currentPosition;

	}

	final void recycleDistantBitmaps() {
		// Keeps whatever positions the gallery reports as previous and next. If they are 1 and 3
		// for position 2 in a list of 5, the bitmaps for 0 and 4 are removed and recycled.
		int pos1 = gallery.getPreviousIndex(currentPosition);
		int pos2 = gallery.getNextIndex(currentPosition);

		for (int m = 0; m < imageFiles.size(); ++m) {
			if ((m != currentPosition) && (m != pos1) && (m != pos2)) {
				YunFile file = imageFiles.get(m);
				Bitmap bitmap = bitmapCache.get(file.name);
				bitmapCache.remove(file.name);
				// A cache entry may be null or already recycled, so it is checked before recycle.
				if (bitmap != null && !bitmap.isRecycled()) {
					String info = "removeBitmap " + bitmap;
					bitmap.recycle();
				}
			}
		}

	}


	/**
	 * 停止其他无用的网络请求
	 */
	final void cancelPendingDownloads() {
		String fileName;

		synchronized (this.pendingLock) {
			// Iterating over a snapshot lets pendingNames change while transfers are being removed
			// without breaking the iterator.
			ArrayList<String> pendingNamesCopy = new ArrayList<String>();
			pendingNamesCopy.addAll(pendingNames);

			for (Iterator<String> m = pendingNamesCopy.iterator(); m.hasNext(); ){
				fileName = m.next();
				boolean cancel = false;
				if(isDistantImage(fileName)){
					cancel = true;
				}
				if (cancel) {
					app.removeTransfer(fileName);
				}
			}
		}

	}

	/**
	 * 释放资源
	 */
	private synchronized void releaseBitmaps() {
		// Recycles every cached bitmap and then empties the map; it runs from onDestroy.
		Iterator<Bitmap> bitmapIt = bitmapCache.values().iterator();
		while (bitmapIt.hasNext()) {
			Bitmap bitmap = bitmapIt.next();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}

		bitmapCache.clear();
	}

	/**
	 * 显示删除确认对话框
	 */
	private void showMoreMenu() {
		// Disables the share button while the confirmation dialog is created or shown, then
		// enables it again.
		shareButton.setEnabled(false);
		if (shareDialog == null) {
			app.getNetworkHelper();
			shareDialog = DialogUtils.createDialog(this, -1, getString(R.string.yp_action_delete), 
					getString(R.string.confirm_delete), R.string.dialog_ok, 
					new BrowseDialogDismissListener(this), R.string.dialog_cancel, new BrowseDismissClickListener(this));
		}

		if (!shareDialog.isShowing()) {
			shareDialog.show();
		}

		shareButton.setEnabled(true);
	}

	/**
	 * 重新设定图片的大小
	 * @param drawable
	 * @return
	 */
	public final Bitmap scaleBitmap(Drawable drawable) {
		Bitmap newBitmap = null;
		if(drawable != null){
			try {
				// Distant bitmaps are freed before the new bitmap is allocated.
				recycleDistantBitmaps();

				// A drawable that is not a BitmapDrawable throws here; the exception is caught and
				// null is returned.
				BitmapDrawable bitmapDrawable = ((BitmapDrawable) drawable);

				Bitmap bitmap = bitmapDrawable.getBitmap();
				newBitmap = bitmap;

				if (bitmap != null) {
					int mScaleX = 1;
					int mScaleY = 1;
					int mRealBmpWidth = 0;
					int mRealBmpHeight = 0;

					int bmpHeight = bitmap.getHeight();
					int bmpWidth = bitmap.getWidth();

					float sn = bmpWidth / (float) bmpHeight; //图片宽高比
					float sc = screenWidth / (float) screenHeight; //屏幕宽高比

					// Fits the image inside the screen while keeping its aspect ratio and scales
					// small images up. On a 480x800 screen (0.6), 1000x500 (2.0) becomes 480x240
					// at scale 0.48, and 300x600 (0.5) becomes 400x800 at scale about 1.33.
					if (sn >= sc) {
						mRealBmpWidth = mScaleX * screenWidth;
						mRealBmpHeight = (int) (mScaleY * screenWidth / sn);
					} else {
						mRealBmpHeight = mScaleY * screenHeight;
						mRealBmpWidth = (int) (mScaleX * screenHeight * sn);
					}

					float sx = mRealBmpWidth / (float) bmpWidth;
					float sy = mRealBmpHeight / (float) bmpHeight;
					Matrix mMatrix = new Matrix();
					mMatrix.postScale(sx, sy);
					newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth,
							bmpHeight, mMatrix, true);
				}
			} catch (OutOfMemoryError e) {
				FileLogger.logOutOfMemoryError(e);
				e.printStackTrace();
			}catch (Exception e) {
				FileLogger.logException(e);
			}
		}

		return newBitmap;
	}

	/**
	 * 根据下载状态更新按钮状态
	 */
	public final void updateButtonStates() {
		// Share is always enabled; open and delete follow downloadReady, and the wallpaper and
		// preview buttons are not touched.
		shareButton.setEnabled(true);
		shareButton.setClickable(true);
		if (downloadReady) {
			shareButton.setEnabled(true);
			shareButton.setClickable(true);
			openButton.setEnabled(true);
			openButton.setClickable(true);
			deleteButton.setEnabled(true);
			deleteButton.setClickable(true);
		} else {
			openButton.setEnabled(false);
			openButton.setClickable(false);
			deleteButton.setEnabled(false);
			deleteButton.setClickable(false);
		}

	}

	/**
	 * onDownloadProgress
	 *
	 * @param name
	 * @param progress
	 */
	@Override
	public final void onDownloadProgress(String name, int progress) {
		if (progress == 200) { // finish
			// Only a finished name ending with currentFileName runs pendingAction, against the
			// image at currentPosition.
			if (name != null && name.endsWith(currentFileName)) {
				downloadReady = true;
				updateButtonStates();
				YunFile yunFile = imageFiles.get(currentPosition);
				if (pendingAction == R.id.action_open) {
					PathUtils.openFile(yunFile, this);
				} 
				
				if (pendingAction == R.id.action_wallpaper) {
					setWallpaperFrom(new File(PathUtils.getLocalPath(yunFile)));
				}

				// For the save action, the saved file's absolute path is shown once it exists.
				if(pendingAction==R.id.action_delete){//查看下载路径
					File file = new File(PathUtils.getLocalPath(yunFile));
					if(file.exists()){
						ToastUtils.showText(BrowseImageActivity.this, getString(R.string.file_info,file.getAbsolutePath()));
					}
				}

				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}

			// The adapter is refreshed for every finished download, whether or not it matched.
			imageAdapter.notifyDataSetChanged();
			String logInfo = "onProgressUpdate:pos=" + currentPosition;
		} else {
			// Other progress values move the progress dialog, but only when the name equals the
			// current image's name exactly.
			if (imageFiles.get(currentPosition).name.equals(name)) {
				progressDialog.setProgress(progress);
			}
		}
	}

	@Override
	public final void onDownloadError(String name, String errorMsg) {
		// The loading dialog is dismissed for every error, whichever image it concerns.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}

		// For this error code on the current image (suffix match), the toast depends on whether
		// external storage is mounted; other errors need an exact name match and report that the
		// file does not exist.
		if (errorMsg.equals("2007")) {
			if (name != null && name.endsWith(imageFiles.get(currentPosition).name)) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}

				String storageState = Environment.getExternalStorageState();
				if (!storageState.equals(Environment.MEDIA_MOUNTED)) {
					ToastUtils.show(this, R.string.sdcard_unmount);
				} else {
					ToastUtils.show(this, R.string.sdcard_full);
				}
			}
		} else {
			if (imageFiles.get(currentPosition).name.equals(name)) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}

				ToastUtils.show(this, R.string.file_not_exists);
			}
		}

	}

	@Override
	public final void onDownloadStart(String name, String localPath, int totalSize) {

	}

	@Override
	public final void onDownloadComplete(String name, String bitmap, String localPath) {

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Picks the last image whose nid equals the returned "fileNid"; with no match, the
		// position is left unchanged.
		if (intent != null) {
			returnedFromPicker = true;
			String fileName = intent.getStringExtra("fileName");
			String fileNid = intent.getStringExtra("fileNid");
			for (int m = 0; m < imageFiles.size(); ++m) {
				if ((fileNid.equals(imageFiles.get(m).nid))) {
					this.currentPosition = m;
				}
			}
			gallery.setSelection(this.currentPosition);
		}
	}

	/**
	 * 删除文件
	 */
	public final void deleteCurrentFile() {
		YunFile yunFile = null;
		// An index out of range throws inside get and is caught, so nothing is deleted.
		try{
			yunFile = imageFiles.get(currentPosition);
			if (yunFile == null) {
				return;
			}
		}catch(Exception e){
			return;
		}
	
	
		// When opened from DownloadListActivity, only the download records and the local copy go,
		// and deleteFile runs at once with fromCloud false.
		if (applicationTitle != null
				&& applicationTitle.equals("DownloadListActivity")) {
	
			ArrayList<YunFile> list = new ArrayList<YunFile>();
			list.add(yunFile);
			downloadDao.deleteFiles(list);

			deleteFile(yunFile, false);
		} else {
			// Otherwise the server is asked to delete by nid through "MFile.delete", with the
			// loading dialog shown during the request.
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("nids", yunFile.nid);
			loadingDialog.show();
			new FileDeleteCallback(BrowseImageActivity.this, GeneralInfo.class, 
					"MFile.delete" , paramMap, this,yunFile).execute();

		}
		
	
	}


	/**
	 * An entry of the preview button's menu: 0 open, 1 set as wallpaper, 2 save to the phone, 3 show
	 * where the file is. An image not yet on the phone is downloaded first; the action runs when it
	 * arrives (onDownloadProgress).
	 */
	final void runMenuAction(int actionId) {
		if (currentPosition < 0 || currentPosition >= imageFiles.size()) {
			return;
		}
		YunFile file = imageFiles.get(currentPosition);
		if (file == null) {
			return;
		}
		File local = new File(PathUtils.getLocalPath(file));
		switch (actionId) {
		case 0:
			if (local.exists()) {
				PathUtils.openFile(file, this);
			} else {
				pendingAction = R.id.action_open;
				downloadImage(file.name, currentPosition);
			}
			break;
		case 1:
			if (local.exists()) {
				setWallpaperFrom(local);
			} else {
				pendingAction = R.id.action_wallpaper;
				downloadImage(file.name, currentPosition);
			}
			break;
		case 2:
			// Save always goes through downloadImage, which only shows the path when the image is
			// already on the phone.
			pendingAction = R.id.action_delete;
			downloadImage(file.name, currentPosition);
			break;
		case 3:
			// Shows the local absolute path when the copy exists, otherwise just the file's
			// display name.
			ToastUtils.showText(this, local.exists() ? getString(R.string.file_info, local.getAbsolutePath()) : file.getFname());
			break;
		default:
			break;
		}
	}
}
