/*
 * Grid adapter that renders frag.items as square menu tiles, one GroupBrowseItem per position.
 * Views are inflated once and recycled through an ItemViewHolder kept in the view tag. Each bind
 * then sets the title, a NEW badge driven by frag.autoRefresh and frag.showHiddenFiles, a caption
 * for two entries, and the icon.
 */
package com.qihoo.yunpan.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.yunpan.R;

final class GroupBrowseAdapter extends BaseAdapter {
	final GroupBrowseFrag frag;
    private LayoutInflater inflater;

    public GroupBrowseAdapter(GroupBrowseFrag frag, Context context) {
        super();
        this.frag = frag;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        // A null item list counts as empty; getItem has no such check and relies on positions
        // coming from getCount.
        return frag.items != null ? frag.items.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return frag.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids follow list order.
        return position;
    }

    @Override
    public final View getView(int position, View menu, ViewGroup viewGroup) {
        ItemViewHolder holder;
        // Only a fresh view is inflated and laid out; a recycled view already carries its holder.
        if (menu == null) {
            holder = new ItemViewHolder(frag);
            menu = inflater.inflate(R.layout.menu_item, viewGroup, false);
            holder.itemLayout = (LinearLayout) menu.findViewById(R.id.itemLayout);
            ViewGroup.LayoutParams algn = holder.itemLayout.getLayoutParams();
            // Square tiles: both sides take frag.columnWidth.
            algn.width = frag.columnWidth;
            algn.height = frag.columnWidth;
            holder.itemLayout.setLayoutParams(algn);
            holder.img = (ImageView) menu.findViewById(R.id.img);
            holder.newImg = (ImageView) menu.findViewById(R.id.newImg);
            holder.title = (TextView) menu.findViewById(R.id.title);
            LinearLayout.LayoutParams lp;
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The title gap depends on screen height, e.g. 480 gives a 6 px top margin and 1280
            // gives 30 px.
            if (frag.activity.screenHeight < 800) {
                lp.topMargin = 6;
            } else {
                lp.topMargin = 30;
            }
            holder.title.setLayoutParams(lp);
            holder.offline = (TextView) menu.findViewById(R.id.offline);
            menu.setTag(holder);
        } else {
            holder = (ItemViewHolder) menu.getTag();
        }
		int titResId = frag.items.get(position).titleRes;
        // A title resource of 0 means no title, and setText is skipped.
        if (titResId != 0) {
            holder.title.setText(frag.activity.getString(frag.items.get(position).titleRes));
        }
		// 设置 Leidian 和 group new图标是否显示
        if (titResId == R.string.groupfile_leidian 
				&& !frag.autoRefresh) {//NEW图标
            holder.newImg.setVisibility(View.VISIBLE);
        } else if (titResId == R.string.groupfile_group 
				&& !frag.showHiddenFiles) {//群组NEW图标
            holder.newImg.setVisibility(View.VISIBLE);
        } else {
            holder.newImg.setVisibility(View.GONE);
        }
		
		// Only the Leidian and download tiles get a caption; every other tile hides it.
		if(titResId == R.string.groupfile_leidian){//显示说明文案
			holder.offline.setVisibility(View.VISIBLE);
			holder.offline.setText(R.string.groupfile_leidian_info);
		}else if(titResId == R.string.groupfile_download){
			holder.offline.setVisibility(View.VISIBLE);
			holder.offline.setText(R.string.groupfile_download_info);
		}else{
			holder.offline.setVisibility(View.GONE);
		}

		int drawResId = frag.items.get(position).iconRes;
        // An icon resource of 0 hides the whole tile; otherwise the icon and the menu_item_bg
        // background are applied and the tile is enabled.
        if (drawResId != 0) {
            holder.img.setBackgroundDrawable(frag.activity.getResources().getDrawable(drawResId));
            holder.itemLayout.setEnabled(true);
            holder.itemLayout.setBackgroundDrawable(frag.activity.getResources().getDrawable(R.drawable.menu_item_bg));
        } else {
            holder.itemLayout.setVisibility(View.GONE);
        }
        return menu;
    }
}
