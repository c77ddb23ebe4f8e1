/*
 * Action-bar provider that offers a file-category chooser. The constructor builds six entries from
 * string and drawable resources, in the order all, document, video, music, image and browser. The
 * entry matching the category stored in settings gets a check icon. onCreateActionView passes
 * these entries to a CustomChooserCateView and registers the provider as its listener. When an
 * entry is chosen, its title is compared with the category strings, and the matching action id is
 * sent through the file action hub with an empty argument array.
 */
package com.qihoo.yunpan.phone.misc;

import android.content.Context;
import android.view.View;

import com.actionbarsherlock.view.ActionProvider;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.manager.CoreManager;

import java.util.ArrayList;
import java.util.List;

public class CustomCateActionProvider extends ActionProvider implements
OnItemChooserListener{

	   /**
	    * The same context supplies the titles at construction and the strings compared in
	    * onItemChosen, so both must come from the same resources.
	    */
	   private final Context context;
	   private List<CateItem> items;

	    public CustomCateActionProvider(Context context) {
	    	super(context);
	        this.context = context;
	     // 创建一个新的List到保存数据
			// 分类编号: 5全部, 2文档, 4视频, 3音乐, 1图片
			final int cateid = CoreManager.getInstance().getSettings().config.getCurrentCategory();
			// The chooser reports a position in this list. onItemChosen reads the entry at that
			// position, so the position must be within the six entries.
			items = new ArrayList<CateItem>();
			// 定义一个新的对象。我们将使用这个重复填补List
			CateItem fi = new CateItem();
			fi.setTitle(this.context.getString(R.string.file_box_cate_allfile));
			fi.setIconRes(R.drawable.file_box_cate_allfile);
			if(cateid == 5){
				fi.setCheckedIconRes(R.drawable.checked);
			}
			items.add(fi);
			
			fi = new CateItem();
			fi.setTitle(this.context.getString(R.string.file_box_cate_document));
			fi.setIconRes(R.drawable.file_box_cate_document);
			if(cateid == 2){
				fi.setCheckedIconRes(R.drawable.checked);
			}
			items.add(fi);
			
			fi = new CateItem();
			fi.setTitle(this.context.getString(R.string.file_box_cate_video));
			fi.setIconRes(R.drawable.file_box_cate_video);
			if(cateid == 4){
				fi.setCheckedIconRes(R.drawable.checked);
			}
			items.add(fi);
			
			fi = new CateItem();
			fi.setTitle(this.context.getString(R.string.file_box_cate_music));
			fi.setIconRes(R.drawable.file_box_cate_music);
			if(cateid == 3){
				fi.setCheckedIconRes(R.drawable.checked);
			}
			items.add(fi);
			
			fi = new CateItem();
			fi.setTitle(this.context.getString(R.string.file_box_cate_image));
			fi.setIconRes(R.drawable.file_box_cate_image);
			items.add(fi);
			// The check icon is set after the add, but it still shows, because the list holds a
			// reference to the same item object.
			if(cateid == 1){
				fi.setCheckedIconRes(R.drawable.checked);
			}
			// The browser entry is never compared with the stored category, so it never gets a
			// check icon.
			fi = new CateItem();
			fi.setTitle(this.context.getString(R.string.file_box_cate_browser));
			fi.setIconRes(R.drawable.file_box_cate_browser);
			items.add(fi);
	    }

	    /**
	     * Returns the chooser view displayed by the menu item using this
	     * provider.
	     *
	     * @return The action view.
	     */
	    @Override
	    public View onCreateActionView() {
	    	// Each call builds a new chooser, and all of them share the same items list.
	    	CustomChooserCateView chooser = new CustomChooserCateView(context);
	    	chooser.setCustomChooserData(items);
	    	chooser.setOnItemChooserListener(this);
	    	chooser.setExpandActivityOverflowButtonResource(R.drawable.cate_file_box);
	    	chooser.setProvider(this);
	    	chooser.setExpandActivityOverflowButtonContentDescription(R.string.main_more);
	    	 
	    	 
	         return chooser;
	    }

	    /**
	     * The submenu will be displayed by the menu item
	     * that is using this provider.
	     *
	     * @return Whether a submenu should be displayed.
	     */
	    @Override
	    public boolean hasSubMenu() {
	        // Always true, so the menu item always treats this provider as having a submenu.
	        return true;
	    }

		@Override
		public void onItemChosen(int position) {
			// Dispatch is chosen by title text, not by position, so reordering the list does not
			// change which action is sent. A title that matches none of the six strings sends
			// nothing.
			if(items.get(position).getTitle().equals(context.getString(R.string.file_box_cate_allfile))){
				CoreManager.getInstance().getFileActionHub().dispatch(419430406, new Object[0]);
    		}else if(items.get(position).getTitle().equals(context.getString(R.string.file_box_cate_document))){
    			CoreManager.getInstance().getFileActionHub().dispatch(419430402, new Object[0]);
    		}else if(items.get(position).getTitle().equals(context.getString(R.string.file_box_cate_video))){
    			CoreManager.getInstance().getFileActionHub().dispatch(419430404, new Object[0]);
    		}else if(items.get(position).getTitle().equals(context.getString(R.string.file_box_cate_music))){
    			CoreManager.getInstance().getFileActionHub().dispatch(419430403, new Object[0]);
    		}else if(items.get(position).getTitle().equals(context.getString(R.string.file_box_cate_browser))){
    			CoreManager.getInstance().getFileActionHub().dispatch(419430408, new Object[0]);
    		}else if(items.get(position).getTitle().equals(context.getString(R.string.file_box_cate_image))){
    			CoreManager.getInstance().getFileActionHub().dispatch(419430401, new Object[0]);
    	    }
			
		}
}
