/*
 * Shows the photo folders of the cloud store, starting at AppConfig.BACKUP_IMAGE_PATH. That root
 * folder is drawn as a pull-to-refresh list, and every deeper folder is drawn as a grid of grouped
 * items. loadPath reads a folder on a PhotoListLoadThread, and loadPhotos asks the server with
 * "Photo.getPhotoList" through a FileListTask. Their results come back through showFileList and
 * displayFiles, which sort the files and feed both adapters. The static currentPath is shared by
 * all instances, and while the list scrolls the thumbnail loader is paused, then resumed for the
 * visible rows when scrolling stops.
 */
package com.qihoo.yunpan;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qihoo.yunpan.adapter.ImageViewHolder;
import com.qihoo.yunpan.adapter.PhotoGridAdapter;
import com.qihoo.yunpan.image.AsyncImageLoader;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.CacheDao;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.filegroup.FileGroupItem;
import com.qihoo.yunpan.filegroup.FileGrouper;
import com.qihoo.yunpan.filegroup.YunFileNameComparator;
import com.qihoo.yunpan.http.model.FileList;
import com.qihoo.yunpan.util.PathUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CloudPhotoBrowse extends YunActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener{
	public static final String TAG = "CloudPhotoBrowse";
	CacheDao dao;
	/** The file cache, for the request callbacks. */
	static CacheDao fileDao;
	/**
	 * Static, so it outlives the activity and is shared by every instance; whether it equals the
	 * backup root decides list or grid in showState and displayFiles.
	 */
	static String currentPath = AppConfig.BACKUP_IMAGE_PATH;
	/**
	 * Holds the list last given to displayFiles, which sorts it in place, so a caller's list is
	 * reordered too.
	 */
	List<YunFile> files;
	/** Files of the current folder whose names match the search text. */
	List<YunFile> cachedFiles = new ArrayList<YunFile>();
	ListView listView;
	PullToRefreshListView fileListView;
    CloudPhotoAdapter listAdapter;
    private GridView gridView;
    PullToRefreshGridView photoGridView;
    private PhotoGridAdapter gridAdapter;
    private List<FileGroupItem> fileItems;
    /**
     * Created in onCreate and handed to PhotoGridAdapter; nothing in this class fills it.
     */
    private HashMap<String,YunFile> fileMap;
    AsyncImageLoader thumbnailLoader;
    /** Search box: typing filters the files shown (CloudPhotoSearchWatcher). */
    EditText searchView;
    /** Tip bar above the list, hidden when a request fails. */
    View updateTipsLayout;
    /** Selection of the list (CloudPhotoAdapter shows check boxes while editMode is set). */
    boolean editMode = false;
    HashMap<String, YunFile> selectedFiles = new HashMap<String, YunFile>();
    Dialog confirmDialog;
    /** Name of the first file deleted, for the toast. */
    String searchKeyword;
    private TextView pathView;
    Dialog dialog;
    private AnimationDrawable loadingAnimation;
	private LinearLayout progressView;
	private LinearLayout errorView;
	private LinearLayout emptyView;
	/**
	 * Messages 111 and 112 are posted here by loadPath, loadPhotos and showFileList, each only
	 * when one is not already pending.
	 */
	public Handler handler = new PhotoBrowseHandler(this);
	String startPath = "";
	
	/**
	 * Maps each ViewMode to the ViewState of the same name; any other mode falls through to Empty.
	 */
	final void switchViewState(ViewMode mode){
		showState(mode == ViewMode.List ? ViewState.List : mode == ViewMode.Grid ? ViewState.Grid : mode == ViewMode.Error ? ViewState.Error
				: mode == ViewMode.Progress ? ViewState.Progress : ViewState.Empty);
	}

	private void showState(ViewState state){
		
		// All five panels are hidden first, so each call leaves at most one of them visible.
		fileListView.setVisibility(View.GONE);
		photoGridView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		progressView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		
		if(state == ViewState.List){
			// The List state still picks by folder: the list at the backup root, the grid anywhere
			// else.
			if(AppConfig.BACKUP_IMAGE_PATH.equals(currentPath)){
        		fileListView.setVisibility(View.VISIBLE);
        	}else{
        		photoGridView.setVisibility(View.VISIBLE);
        		
        	}
			if(loadingAnimation != null && loadingAnimation.isRunning()){
	    		loadingAnimation.stop();
	    	}
		}else if(state == ViewState.Grid){
			photoGridView.setVisibility(View.VISIBLE);
			if(loadingAnimation != null && loadingAnimation.isRunning()){
	    		loadingAnimation.stop();
	    	}
		}else if(state == ViewState.Error){
			errorView.setVisibility(View.VISIBLE);
			if(loadingAnimation != null && loadingAnimation.isRunning()){
	    		loadingAnimation.stop();
	    	}
		}else if(state == ViewState.Progress){
			progressView.setVisibility(View.VISIBLE);
			// The animation runs only in the Progress state; every other state stops it if it is
			// running.
			if(loadingAnimation != null && !loadingAnimation.isRunning()){
	    		loadingAnimation.start();
	    	}
		}else if(state == ViewState.Empty){
			emptyView.setVisibility(View.VISIBLE);
			if(loadingAnimation != null && loadingAnimation.isRunning()){
	    		loadingAnimation.stop();
	    	}
		}
	}
	
	/**
	 * Passes the tapped file and its sibling files to PathUtils.openFile, so the opened file can
	 * move through the rest of the folder.
	 */
	private void openFile(YunFile yunFile){
		
		if(AppConfig.BACKUP_IMAGE_PATH.equals(currentPath)){
			// At the root the files come from the list adapter. Elsewhere they are rebuilt from
			// fileItems, and the cast requires files to be an ArrayList at this point.
			PathUtils.openFile(yunFile, listAdapter.getFiles(), activity,"0","CloudPhotoBrowse");
		}else{
			PathUtils.openFile(yunFile, FileGrouper.extractFiles(fileItems, (ArrayList<YunFile>) files), activity,"0","CloudPhotoBrowse");
		}
	}
	
	/**
	 * Starts a CacheUpdateThread with both lists and returns at once; the work happens off the
	 * calling thread.
	 */
	final void loadFileList(ArrayList<YunFile> yfList1,List<YunFile> yfList2){

		CacheUpdateThread task = new CacheUpdateThread(this, yfList1, yfList2);
		task.start();

	}
	
	/**
	 * From the network, an empty list fetches again with progress, while a non-empty one is shown
	 * at once and then refreshed quietly. For example, 3 files with netWork true calls
	 * displayFiles and then loadPhotos(currentPath, false). Without the network the list is only
	 * displayed.
	 */
	final void showFileList(ArrayList<YunFile> listNew,boolean netWork){
		if(!handler.hasMessages(112)){
			handler.sendEmptyMessage(112);
		}
		if(netWork){
			if(listNew.isEmpty()){
				loadPhotos(currentPath, Boolean.valueOf(true));
			}else{
				displayFiles(listNew);
				loadPhotos(currentPath, Boolean.valueOf(false));
			}
		}else{
			displayFiles(listNew);
		}
	}
	
	final void displayFiles(List<YunFile> lists){
		// A null list leaves the current view untouched. An empty list shows the empty panel but
		// keeps files and both adapters as they were.
		if(lists == null){
			return;
		}
		if(lists.isEmpty()){
			showState(ViewState.Empty);
			return;
		}else{
			files = lists;
			// The same sorted files feed the list adapter and, once grouped, the grid adapter, so
			// both views show one order.
			YunFileNameComparator yfc = new YunFileNameComparator(1);
			Collections.sort(files, yfc);
			
			listAdapter.setFiles(files);
	        listAdapter.notifyDataSetChanged();
	         
	        List<YunFile> currentList = files;
	        
	        // fileItems is the list object given to gridAdapter in onCreate, so it is refilled in
	        // place rather than replaced.
	        fileItems.clear();
	        fileItems.addAll(new FileGrouper().group(currentList,true));
	       
	        gridAdapter.setItems(fileItems);
            gridAdapter.notifyDataSetChanged();
            
	        if(AppConfig.BACKUP_IMAGE_PATH.equals(currentPath)){
	        	showState(ViewState.List);
	        }else{
	        	showState(ViewState.Grid);
	        }
		}

	}
	
	/**
	 * Binds the title bar, path bar, list, grid, state panels and search box. It must run after
	 * setContentView and before onCreate builds the adapters, because listView and gridView are
	 * only assigned here.
	 */
	private void getActivity(){
    	
    	Button backButton = (Button)findViewById(R.id.title_btn_left);
    	backButton.setBackgroundResource(R.drawable.title_btn_back);
    	backButton.setOnClickListener(this);
    	
    	TextView titleView = (TextView)findViewById(R.id.title_txt);
    	titleView.setText(R.string.cloud_photo_title);
    	
    	pathView = (TextView)findViewById(R.id.browse_pathview);
    	pathView.setText(getString(R.string.cloud_photo_path)+AppConfig.BACKUP_IMAGE_PATH);
    	
    	findViewById(R.id.title_btn_manager).setVisibility(View.GONE);
    	
    	 fileListView = (PullToRefreshListView)findViewById(R.id.browse_file_list);
         listView = fileListView.getRefreshableView();
         LinearLayout pLayout = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.browse_list_padding, null);
         // The padding footer is added as not selectable, but getCount on the list still counts
         // it.
         listView.addFooterView(pLayout, null, false);
         listView.setOnItemClickListener(this);
         listView.setOnScrollListener(this);
         fileListView.setOnRefreshListener(new PhotoBrowseRefreshListener(this));
         
         photoGridView = (PullToRefreshGridView)findViewById(R.id.browse_file_grid);
         // The grid uses its own reload listener, separate from the list's refresh listener.
         photoGridView.setOnRefreshListener(new PhotoBrowseReloadListener(this));
         gridView = photoGridView.getRefreshableView();
         photoGridView.setVisibility(View.GONE);
        
         // The progress image's background must be an AnimationDrawable, or this cast throws.
         loadingAnimation = (AnimationDrawable)((ImageView)findViewById(R.id.progressImage)).getBackground();
         progressView = (LinearLayout)findViewById(R.id.loadingLayout);
       	 errorView = (LinearLayout)findViewById(R.id.errorLayout);
       	 emptyView = (LinearLayout)findViewById(R.id.emptyLayout);
       	 
       	 findViewById(R.id.error_layout_reload_button).setOnClickListener(this);
       	 searchView = (EditText) findViewById(R.id.search_edit);
       	 searchView.addTextChangedListener(new CloudPhotoSearchWatcher(this));
       	 updateTipsLayout = findViewById(R.id.update_tips_layout);
	}
	
	/**
	 * Groups files into fileItems the same way displayFiles does, but does not notify gridAdapter.
	 */
	private void fillFileItems(List<YunFile> files){
		
		fileItems.clear();
        fileItems.addAll(new FileGrouper().group(files,true));
	}
	
	
	/**
	 * Widens the visible range by one row on each side and clamps it to 0 through getCount() - 1.
	 * For example, rows 3 to 9 of 20 become 2 to 10, and rows 0 to 7 of 8 stay 0 to 7.
	 */
	final void prefetchVisibleImages(){
		int startVisible = listView.getFirstVisiblePosition();
		int endVisible = listView.getLastVisiblePosition();
		if(startVisible - 1 < 0){
			startVisible = 0;
		}else{
			startVisible -- ;
		}
		if(endVisible + 1 >= listView.getCount()){
			endVisible = listView.getCount() - 1;
		}else{
			endVisible ++ ;
		}
		thumbnailLoader.setVisibleRange(startVisible,endVisible);
		thumbnailLoader.resume(false);
	}
	  
	final void loadPhotos(final String path,final boolean showProgress) {
		
		// Progress is shown only when asked and only if a 111 message is not already queued.
		if(showProgress && !handler.hasMessages(111)){
			handler.sendEmptyMessage(111);
		}
        Map<String, String> query = new HashMap<String, String>();
		query.put("path", path);
		query.put("size","205_205");
        query.put("all", "1");
        query.put("skey","name");
        query.put("preview", "1");

        // The Q and T cookies from AppConfig go with every request.
        query.put("Q", AppConfig.getQCookie());
        query.put("T", AppConfig.getTCookie());
			
		// The same path is passed twice, once for each of two task parameters.
		FileListTask task = new FileListTask(this, 
    			FileList.class, 
    			"Photo.getPhotoList", 
    			query,
    			activity,
    			path,
    			path,
    			showProgress);
		 
		task.execute(); 
	}

	 
	/** Shows the folder's path in the path bar. */
	final void updateTitle(String path) {
		pathView.setText(getString(R.string.cloud_photo_path) + path);
	}

	/** The list changed under a selection: the selection bar follows the adapters. */
	final void updateEditBar() {
		listAdapter.notifyDataSetChanged();
		gridAdapter.notifyDataSetChanged();
	}

	/**
	 * Ends both pull-to-refresh spinners, then returns false at "/". At the backup root it
	 * finishes the activity and also returns false. Anywhere else it moves to the parent path,
	 * reloads it with netWork false and returns true.
	 */
	final boolean goBack() {
    
    	fileListView.onRefreshComplete();
		photoGridView.onRefreshComplete();
        if (!currentPath.equals("/")) {
           
        	if(AppConfig.BACKUP_IMAGE_PATH.equals(currentPath)){
        		activity.finish();
        		return false;
        	}else{
        		currentPath = PathUtils.getParentPath(currentPath);
        	}
        	pathView.setText(getString(R.string.cloud_photo_path)+currentPath);
            loadPath(currentPath,false);
            return true;
        }
        return false;
    }
	
	/**
	 * Posts 111 unless it is pending, then reads the folder on a PhotoListLoadThread; netWork is
	 * passed through to the thread.
	 */
	public final void loadPath(final String path,final boolean netWork){
		
		if(!handler.hasMessages(111)){
			handler.sendEmptyMessage(111);
		}
		PhotoListLoadThread pThread= new PhotoListLoadThread(this,path,netWork);
		pThread.start();
	}
	
	@Override  
    public void onActivityResult(int requestCode, int resultCode, Intent data) {  
		// Only result codes 131 and 133 trigger a reload, and the request code is not checked.
		if( resultCode == 131
				||resultCode == 133){
	    	listAdapter.notifyDataSetChanged();
	    	loadPath(currentPath,true);
		}
    }

	@Override
	public void onClick(View v) {
		 switch (v.getId()){
		 	case R.id.title_btn_left:{
		 		goBack();
		 		break;
		 	}
		 	case R.id.error_layout_reload_button:{
		 		// Reload from the error panel goes straight to the server with progress shown.
		 		loadPhotos(currentPath,true);
		 		break;
		 	}
	     }
		
	}
	  
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		dao = app.getFileDao();
		// The static fileDao is set from this instance's DAO each time an activity is created.
		fileDao = dao;
		activity = this;
		setContentView(R.layout.browse_activity);
		
		getActivity();
		
		files = new ArrayList<YunFile>();
		fileItems = new ArrayList<FileGroupItem>();
		fileMap = new LinkedHashMap<String, YunFile>();
		
		thumbnailLoader = new AsyncImageLoader(app);
		
		// The adapter starts with the empty files list; displayFiles later swaps in real lists
		// through setFiles.
		listAdapter = new CloudPhotoAdapter(CloudPhotoBrowse.this,activity,files);
        listView.setAdapter(listAdapter);

        gridView.setNumColumns(YunpanApp.pageDivisor);
        gridView.setColumnWidth(YunpanApp.itemsPerPage);
        gridAdapter = new PhotoGridAdapter(activity,fileItems,photoGridView,thumbnailLoader,fileMap);
        gridView.setAdapter(gridAdapter);
        gridView.setOnCreateContextMenuListener(this);
        gridView.setOnItemClickListener(this);
        // The grid's scroll listener comes from gridAdapter, while the list scrolls through this
        // class.
        gridView.setOnScrollListener(gridAdapter.scrollListener);
	}

	  
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
            final int position, final long id) {
		try{
			// A row with no tag returns early. Otherwise list rows carry a PhotoViewHolder and
			// grid cells an ImageViewHolder, and either one yields the YunFile.
			if( view.getTag() == null
					&& !( view.getTag() instanceof PhotoViewHolder)
					&& !( view.getTag() instanceof ImageViewHolder)){
				return;
			}

			YunFile yunFile = null;
			if(view.getTag() instanceof PhotoViewHolder){
				yunFile = ((PhotoViewHolder)view.getTag()).file;
			}else if(view.getTag() instanceof ImageViewHolder){
				yunFile = ((ImageViewHolder)view.getTag()).item.file;
			}
			
			if(!yunFile.isFile()){
				// A folder's path is its parent path plus its name and a slash, for example
				// "/photos/" and "trip" give "/photos/trip/". It is then loaded with netWork true.
				currentPath = yunFile.getPath() + yunFile.getFname() +"/";
				pathView.setText(getString(R.string.cloud_photo_path)+currentPath);
				loadPath(currentPath,true);
			}else{
				openFile(yunFile);
			}
		 }catch(Exception e){
		     e.printStackTrace();
		}
		
	}

	 @Override
	    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
	        // The back key goes through goBack, whose return value tells the framework whether the
	        // key was used.
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	            return goBack();
	        }
	        return false;
	    }
	 
	@Override
	public void onPause() {
		// App tasks are paused before super.onPause while the activity leaves the front.
		app.pauseTasks();
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	    // Every resume, including the first one after onCreate, reloads the current folder with
	    // netWork true.
	    loadPath(currentPath,true);
	}

	  
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// Flinging and touch scrolling pause thumbnail loading, and going idle resumes it for the
		// visible rows plus one on each side.
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			thumbnailLoader.pause();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			prefetchVisibleImages();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			thumbnailLoader.pause();
			break;

		default:
			break;
		}
	}
	  

	/**
	 * Left empty; the interface requires it, and only scroll state changes drive the loader.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

}
