/*
 * Builds the items of an overflow chooser from the current settings and reacts to a choice by
 * dispatching a fixed event code. When the box type is 5, search and create are added first and
 * the sort check marks follow the box sort mode; otherwise they follow the general sort mode.
 * onCreateActionView wraps the items in a CustomChooserView that reports choices back to
 * onItemChosen. A chosen item is identified by comparing its title with string resources, not by
 * its position.
 */
package com.qihoo.yunpan.phone.misc;

import android.content.Context;
import android.view.View;

import com.actionbarsherlock.view.ActionProvider;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.manager.CoreManager;

import java.util.ArrayList;
import java.util.List;

public class CustomMoreActionProvider extends ActionProvider implements ItemChooserListener{
    private final Context context;
    private List<ChooserItem> items;

    public CustomMoreActionProvider(Context context) {
        super(context);
        this.context=context;
        // Settings are read once here, so the items reflect the settings at construction time
        // only.
        int sortOrderInBox = CoreManager.getInstance().getConfig().settings.getBoxSortMode();
        int sortOrder = CoreManager.getInstance().getConfig().settings.getSortMode();
        int boxType = CoreManager.getInstance().getConfig().settings.getBoxType();
        items =new ArrayList<ChooserItem>();

        ChooserItem item2=new ChooserItem();
        item2.setTitle(this.context.getString(R.string.file_box_op_search));
        item2.setIconRes(R.drawable.ic_menu_search);
        // Search and create are included only for box type 5, giving seven items in that case and
        // five otherwise.
        if (boxType == 5)
            items.add(item2);

        ChooserItem item1=new ChooserItem();
        item1.setTitle(this.context.getString(R.string.file_box_op_create));
        item1.setIconRes(R.drawable.ic_menu_new_folder);
        if (boxType == 5)
        items.add(item1);

        ChooserItem item=new ChooserItem();
        item.setTitle(this.context.getString(R.string.file_box_sort_time));
        item.setIconRes(R.drawable.ic_menu_sort_time);
        // Picks the sort mode to compare: sortOrderInBox when box type is 5, else sortOrder; mode
        // 4 checks this time item. For box type 3 with sortOrder 4, time is checked and name is
        // not.
        if (boxType == 5) {
            if (sortOrderInBox == 4)
                item.setCheckIconRes(R.drawable.ic_menu_checked);
        } else if (sortOrder == 4) {
            item.setCheckIconRes(R.drawable.ic_menu_checked);
        }
        items.add(item);

        // The variable is reused, but each assignment creates a new ChooserItem, so every added
        // entry is a distinct object.
        item =new ChooserItem();
        item.setTitle(this.context.getString(R.string.file_box_sort_name));
        item.setIconRes(R.drawable.ic_menu_sort_name);
        if (boxType == 5) {
            if (sortOrderInBox == 1)
                item.setCheckIconRes(R.drawable.ic_menu_checked);
        } else if (sortOrder == 1) {
            item.setCheckIconRes(R.drawable.ic_menu_checked);
        }
        items.add(item);

        // Transfer list, category browser and downloaded are added whatever the settings.
        item =new ChooserItem();
        item.setTitle(this.context.getString(R.string.file_box_op_transfer_list));
        item.setIconRes(R.drawable.ic_menu_transfer);
        items.add(item);
        item =new ChooserItem();
        item.setTitle(this.context.getString(R.string.file_box_cate_browser));
        item.setIconRes(R.drawable.ic_menu_file_cate_browser);
        items.add(item);
        item =new ChooserItem();
        item.setTitle(this.context.getString(R.string.file_box_op_downloaded));
        item.setIconRes(R.drawable.ic_menu_download);
        items.add(item);
    }

    @Override
    public View onCreateActionView() {
        // Each call creates a new view over the same shared items list, with this provider
        // receiving the choices.
        CustomChooserView chooserView =new CustomChooserView(context);
        chooserView.setCustomChooserData(items);
        chooserView.setOnItemChooserListener(this);
        chooserView.setExpandActivityOverflowButtonResource(R.drawable.ic_ac_more);
        chooserView.setProvider(this);
        chooserView.setExpandActivityOverflowButtonContentDescription(R.string.main_more);
        return chooserView;
    }

    boolean subMenuShown =false;

    @Override
    public boolean hasSubMenu() {
        return true;
    }

    @Override
    public void onItemChosen(int position) {
        // Titles are compared against freshly loaded string resources, so the order of the items
        // does not matter; a title that matches none of the branches dispatches nothing.
        if(items.get(position).getTitle().equals(context.getString(R.string.file_box_op_upload))){
            CoreManager.getInstance().getDispatcher().dispatch(294912008, new Object[0]);
        }else if(items.get(position).getTitle().equals(context.getString(R.string.file_box_op_create))){
            CoreManager.getInstance().getDispatcher().dispatch(294912002, new Object[0]);
        }else if(items.get(position).getTitle().equals(context.getString(R.string.file_box_sort_time))){
            CoreManager.getInstance().getDispatcher().dispatch(294912003, new Object[0]);
        }else if(items.get(position).getTitle().equals(context.getString(R.string.file_box_sort_name))){
            CoreManager.getInstance().getDispatcher().dispatch(294912004, new Object[0]);
        }else if(items.get(position).getTitle().equals(context.getString(R.string.file_box_op_downloaded))){
            CoreManager.getInstance().getDispatcher().dispatch(294912005, new Object[0]);
        }else if(items.get(position).getTitle().equals(context.getString(R.string.file_box_op_search))){
            CoreManager.getInstance().getDispatcher().dispatch(294912007, new Object[0]);
        }else if(items.get(position).getTitle().equals(context.getString(R.string.file_box_cate_browser))){
            // The category browser choice is sent through the router rather than the dispatcher
            // used by every other branch.
            CoreManager.getInstance().getRouter().dispatch(294912010, new Object[0]);
        }else if(items.get(position).getTitle().equals(context.getString(R.string.file_box_op_transfer_list))){
            CoreManager.getInstance().getDispatcher().dispatch(294912009, new Object[0]);
        }
    }
}
