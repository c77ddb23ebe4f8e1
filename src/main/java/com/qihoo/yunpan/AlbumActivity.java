/*
 * Lets the user pick which photo albums to back up. onCreate creates the album list and selection
 * map, getActivity wires the views and reads fromPage, and then loadAlbums reads the albums,
 * restores saved choices, reorders the list and binds an AlbumAdapter. getActivity has to run
 * first because loadAlbums uses fromPage, listView and emptyView. The chosen albums live in
 * selectedAlbums as bucket id to display name; toggleSelection, getPathsForIds and
 * updateSelectButton read or change that map. Special albums are found by matching bucket ids
 * against the hash codes of lowercased names from AlbumConstants.
 */
package com.qihoo.yunpan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.image.AsyncImageLoader;
import com.qihoo.yunpan.config.AlbumConstants;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.MediaBackupDao;
import com.qihoo.yunpan.db.dao.model.PhotoAlbumGroup;
import com.qihoo.yunpan.listener.DebouncedClickListener;
import com.qihoo.yunpan.listener.DebouncedItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;

/**
 * 选择备份相册,详见{@link AlbumAdapter}<br><br>
 * 负责加载相册数据,请看{@link #loadAlbums()}方法
 * 
 * @see AlbumAdapter
 */
public class AlbumActivity extends YunActivity {
    private MediaBackupDao photoAlbumDao;
    
    /**
     * This starts as the raw album list, and loadAlbums then replaces it with the display-ordered
     * list that the adapter shows.
     */
    ArrayList<PhotoAlbumGroup> albumGroups;
    /**
     * Maps bucket_id to bucket_display_name for each album chosen for backup; being keyed by id,
     * it never holds the same album twice.
     */
    HashMap<String, String> selectedAlbums;
    
    AlbumAdapter albumAdapter;
    ListView listView;
    
    AsyncImageLoader backupHelper;//暂时未用
    
    String fromPage;
    private TextView emptyView;
    private Button confirmButton;
    
    private DebouncedClickListener clickListener = new AlbumClickListener(this);
    
    private DebouncedItemClickListener itemClickListener = new AlbumItemClickListener(this);
    
    /**
     * Returns the first group whose bucket_id equals bucketId, or null for a null id, an empty
     * list or no match.
     */
    private PhotoAlbumGroup findGroupByBucketId(String bucketId){
    	if(albumGroups != null && !albumGroups.isEmpty() && bucketId != null){
    		for(PhotoAlbumGroup tmp : albumGroups){
    			if(tmp != null && !TextUtils.isEmpty(tmp.bucket_id) && tmp.bucket_id.equals(bucketId)){
    				return tmp;
    			}
    		}
    	}
        return null;
    }
    
    /**
     * For each id in the order given, appends the bucket_path of every group with that id, so an
     * id with no match adds nothing. A null collection gives an empty list, but albumGroups itself
     * must already be set.
     */
    final ArrayList<String> getPathsForIds(Collection<String> bucketIds){
    	ArrayList<String> retVal = new ArrayList<String>();
    	if(bucketIds != null){
    		for(String id : bucketIds){
    			for(PhotoAlbumGroup tmp : albumGroups){
    				if(tmp != null && !TextUtils.isEmpty(tmp.bucket_id) && tmp.bucket_id.equals(id)){
    					retVal.add(tmp.bucket_path);
    				}
    			}
    		}
    	}
    	return retVal;
    }
    
    /** 选择或取消桶，（桶是文件夹的类）以便自动备份 */
	final void toggleSelection(PhotoAlbumGroup info) {
		// A group without a bucket id cannot be a map key, so it is ignored.
		if (info == null || TextUtils.isEmpty(info.bucket_id)) {
			return;
		}
		if(null == selectedAlbums){
			return;
		}
		String key = info.bucket_id;
		// Calling this twice on the same group restores the original state: first the group is
		// added with its display name, then removed.
		if (selectedAlbums.containsKey(key)) {
			selectedAlbums.remove(key);
		} else {
			selectedAlbums.put(key, info.bucket_display_name);
		}
	}
	
	/** 初始化标题栏和视图 */
	private void getActivity(){
        fromPage = getIntent().getStringExtra("from");
        ((TextView) this.findViewById(R.id.title)).setText(R.string.select_album);
        
        Button backBtn = (Button) this.findViewById(R.id.left_btn);
        backBtn.setBackgroundResource(R.drawable.selector_back_btn);
        backBtn.setOnClickListener(clickListener);
        
        this.findViewById(R.id.right_btn).setVisibility(View.GONE);
        
        emptyView = (TextView) this.findViewById(R.id.empty_view_container);
        listView = (ListView) this.findViewById(R.id.albumListView);
        listView.setOnItemClickListener(itemClickListener);
        
        confirmButton = (Button) this.findViewById(R.id.btnSelected);
        confirmButton.setOnClickListener(clickListener);		
	}
	
    /** load相册集合albumGroups,加隐藏相册到selectedBuckets*/
	private void loadAlbums(){
        photoAlbumDao = app.getUploadDao();
        // An empty result skips all selection work and shows the empty view in place of the list.
        albumGroups = MediaBackupDao.getImageAlbumGroups();
        
        if(!albumGroups.isEmpty()){
        	if(null != app.getPreferences()){
        		String selectedBuckets_str = app.getPreferences().getString(AppConfig.selectedBucketsKey, "");
        		// The saved value is flat id and name pairs joined by a vertical bar, so
        		// "11|A|22|B" gives two entries. An empty preference splits into one empty
        		// element, which is an odd count, so nothing is restored.
        		String[] selectedBuckets_strArray = selectedBuckets_str.split("\\|");
            	try{
            		// An odd count cannot be paired into id and name, so the whole saved selection
            		// is skipped rather than paired out of line.
            		if(selectedBuckets_strArray.length%2 == 0){
            			for(int i = 0; i < selectedBuckets_strArray.length; i+=2){
	            			boolean isExist = false;
	            			for(PhotoAlbumGroup tmp : albumGroups){
	            				if(tmp.bucket_id.equals(selectedBuckets_strArray[i])){
	            					isExist = true;
	            					break;
	            				}
	            			}
	            			// Only ids that still match a current album are restored, so albums no
	            			// longer on the device drop out of the selection.
	            			if(isExist){
	            				selectedAlbums.put(selectedBuckets_strArray[i], selectedBuckets_strArray[i+1]);
	            			}
            			}
            		}
            	}catch(Exception ex){
            	}
            }


        	//加隐藏相册到selectedBuckets
        	ArrayList<PhotoAlbumGroup> displayAlbums = new ArrayList<PhotoAlbumGroup>();
        	// Hidden album names are selected by default. Arriving from AutoBackupActivity empties
        	// this list, so those albums are shown but not selected.
        	ArrayList<String> defaultSelectBuckets = new ArrayList<String>(Arrays.asList(AlbumConstants.HIDDEN_ALBUM_NAMES));
        	
        	if(fromPage != null && fromPage.equals("AutoBackupActivity")){//排除AutoBackup跳进来的隐藏相册
        		defaultSelectBuckets = new ArrayList<String>();
        	}
        	
        	//隐藏相册
        	for(String originName : AlbumConstants.HIDDEN_ALBUM_NAMES){
        		// A bucket id is matched as the decimal string of the lowercased name's hashCode,
        		// so names that differ only in letter case map to the same id.
        		String bucketId = String.valueOf(originName.toLowerCase().hashCode());
        		PhotoAlbumGroup tmp = findGroupByBucketId(bucketId);
        		if(tmp != null){
        			// Removing the group here keeps it out of the final addAll and out of later
        			// findGroupByBucketId lookups, so each album is listed once.
        			albumGroups.remove(tmp);//先从全部当中移除
        			if(defaultSelectBuckets.contains(originName)){
        				selectedAlbums.put(tmp.bucket_id, tmp.bucket_display_name);
        			}
        			displayAlbums.add(tmp);//然后再顺序添加到显示列表
        		}
        	}
        	
        	//相机相册
        	for(String originName : AlbumConstants.CAMERA_ALBUM_NAMES){
        		String bucketId = String.valueOf(originName.toLowerCase().hashCode());
        		PhotoAlbumGroup tmp = findGroupByBucketId(bucketId);
        		if(tmp != null){
        			albumGroups.remove(tmp);//先从全部当中移除
        			displayAlbums.add(tmp);//然后再顺序添加到显示列表
        		}
        	}
        	
        	//默认选择备份:隐藏相册
        	for(String bucketName : defaultSelectBuckets){
        		if(!TextUtils.isEmpty(bucketName)){
            		String key = String.valueOf(bucketName.toLowerCase().hashCode());
            		PhotoAlbumGroup tmp = findGroupByBucketId(key);
            		if(tmp != null){
            			albumGroups.remove(tmp);//先从全部当中移除
            			selectedAlbums.put(tmp.bucket_id, tmp.bucket_display_name);
            			displayAlbums.add(tmp);//然后再顺序添加到显示列表
            		}
        		}
        	}
        	
        	//其它相册
        	displayAlbums.addAll(albumGroups);
        	
        	//替换显示的相册集合
        	albumGroups = displayAlbums;

            albumAdapter = new AlbumAdapter(this, this, albumGroups);
            backupHelper = new AsyncImageLoader(app);
            listView.setAdapter(albumAdapter);
        }else{
        	//空的相册
        	emptyView.setVisibility(View.VISIBLE);
        	listView.setVisibility(View.GONE);
        }
	}
	
    /**
     * 构建展示的相册集合,隐藏和相机相册的位置都在最上面
     * 会对albumGroups相册做处理和改变，将隐藏相册加入selectedBuckets
     */
    private ArrayList<PhotoAlbumGroup> buildAlbumList(){
    	// Same ordering as loadAlbums, but the result is only returned. It still removes matched
    	// albums from albumGroups and adds to selectedAlbums, so a second call finds none of the
    	// special albums.
    	ArrayList<PhotoAlbumGroup> displayAlbums = new ArrayList<PhotoAlbumGroup>();
    	ArrayList<String> defaultSelectBuckets = new ArrayList<String>(Arrays.asList(AlbumConstants.HIDDEN_ALBUM_NAMES));
    	
    	if(fromPage!=null && fromPage.equals("AutoBackupActivity")){//排除AutoBackup跳进来的隐藏相册
    		defaultSelectBuckets = new ArrayList<String>();
    	}
    	
    	//隐藏相册
    	for(String originName : AlbumConstants.HIDDEN_ALBUM_NAMES){
    		String bucketId = String.valueOf(originName.toLowerCase().hashCode());
    		PhotoAlbumGroup tmp = findGroupByBucketId(bucketId);
    		if(tmp != null){
    			// Unlike the matching loop in loadAlbums, this hidden-album loop selects nothing.
    			albumGroups.remove(tmp);//先从全部当中移除
    			displayAlbums.add(tmp);//然后再顺序添加到显示列表
    		}
    	}
    	
    	//相机相册
    	for(String originName : AlbumConstants.CAMERA_ALBUM_NAMES){
    		String bucketId = String.valueOf(originName.toLowerCase().hashCode());
    		PhotoAlbumGroup tmp = findGroupByBucketId(bucketId);
    		if(tmp != null){
    			albumGroups.remove(tmp);//先从全部当中移除
    			displayAlbums.add(tmp);//然后再顺序添加到显示列表
    		}
    	}
    	
    	//默认选择备份:隐藏相册
    	for(String bucketName : defaultSelectBuckets){
    		if(!TextUtils.isEmpty(bucketName)){
        		String key = String.valueOf(bucketName.toLowerCase().hashCode());
        		PhotoAlbumGroup tmp = findGroupByBucketId(key);
        		if(tmp != null){
        			albumGroups.remove(tmp);//先从全部当中移除
        			selectedAlbums.put(tmp.bucket_id, tmp.bucket_display_name);
        			displayAlbums.add(tmp);//然后再顺序添加到显示列表
        		}
    		}
    	}
    	
    	//其它相册
    	displayAlbums.addAll(albumGroups);
    	
    	return displayAlbums;
    }
    
    
    /** 根据相册选择状态更新确认按钮，设定按钮是否可用 */
    final void updateSelectButton(){
    	// An empty selection disables the button and shows the empty tip. Otherwise the count is
    	// put into the text, so three chosen albums format ok_button_select_tip with 3.
    	if(selectedAlbums.isEmpty()){
    		confirmButton.setText(R.string.ok_button_empty_tip);
    		confirmButton.setBackgroundResource(R.drawable.shape_login_button_disable_bg);
    		confirmButton.setTextColor(getResources().getColor(R.color.text_color_3));
    		confirmButton.setEnabled(false);
    	}else{
    		confirmButton.setText(getString(R.string.ok_button_select_tip, selectedAlbums.size()));
    		confirmButton.setBackgroundResource(R.drawable.btn_header_right);
    		confirmButton.setTextColor(getResources().getColor(R.color.text_color));
    		confirmButton.setEnabled(true);
    	}
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);
		// Both collections are created before loadAlbums, because it writes selectedAlbums without
		// a null check.
		albumGroups = new ArrayList<PhotoAlbumGroup>();
		selectedAlbums = new HashMap<String, String>();
		getActivity();
		loadAlbums();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on each resume makes the button match the selections restored during onCreate
		// and any changes made since.
		updateSelectButton();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
