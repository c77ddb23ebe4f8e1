/*
 * Supplies the cells of the More grid from two parallel arrays of icon and title resource ids.
 * getView inflates more_grid_item once per recycled view with a holder, fills it from a
 * MoreGridItem built for that position, and leaves the new badge to the fragment.
 */
package com.qihoo.yunpan.phone.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.ViewUtils;

class MoreGridAdapter extends BaseAdapter {

    final MoreFragment moreFragment;

    private LayoutInflater inflater;
    /**
     * The count follows iconIds, so a titleIds array shorter than iconIds throws
     * ArrayIndexOutOfBoundsException in getItem.
     */
    private int[] iconIds;
    private int[] titleIds;
    private Context context;
    private Animation shakeAnimation;

    public MoreGridAdapter(MoreFragment moreFragment, Context context, int[] iconIds, int[] titleIds) {

        this.moreFragment = moreFragment;
        this.context = context;
        this.iconIds = iconIds;
        this.titleIds = titleIds;

        this.inflater = LayoutInflater.from(this.context);
        this.shakeAnimation = AnimationUtils.loadAnimation(this.context, R.anim.shake_circle);
    }

    /**
     * Replaces both arrays without notifying the grid; the caller must call notifyDataSetChanged
     * for the change to show.
     */
    public void updateData(int[] iconIds, int[] titleIds) {
        this.iconIds = iconIds;
        this.titleIds = titleIds;
    }

    @Override
    public int getCount() {
        // A null icon array gives an empty grid.
        return iconIds != null ? iconIds.length : 0;
    }

    @Override
    public Object getItem(final int position) {
        // A new item is built on every call, so each bind in getView allocates one.
        MoreGridItem item = new MoreGridItem(this.moreFragment);
        item.iconRes = iconIds[position];
        item.titleRes = titleIds[position];
        return item;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids do not follow an item across updateData.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        MoreGridViewHolder holder;
        if (convertView == null) {
            holder = new MoreGridViewHolder(this.moreFragment);
            // Inflated with a null parent, so the grid does not apply the layout_ attributes on
            // the item's root.
            convertView = inflater.inflate(R.layout.more_grid_item, null);
            holder.newIcon = (ImageView) convertView.findViewById(R.id.more_new_img);
            holder.icon = (ImageView) convertView.findViewById(R.id.more_img);
            holder.title = (TextView) convertView.findViewById(R.id.more_title);
            convertView.setTag(holder);
        } else {
            holder = (MoreGridViewHolder) convertView.getTag();
        }
        MoreGridItem item = (MoreGridItem) getItem(position);

        // A resource id of 0 makes that part of the cell invisible while it still takes up layout
        // space.
        if (item.iconRes != 0) {
            holder.icon.setImageResource(item.iconRes);
            ViewUtils.setVisibilities(View.VISIBLE, holder.icon);
        } else {
            // A fallback image is still set, so a recycled view does not keep another cell's icon.
            holder.icon.setImageResource(R.drawable.more_exit);
            ViewUtils.setVisibilities(View.INVISIBLE, holder.icon);
        }

        if (item.titleRes != 0) {
            holder.title.setText(item.titleRes);
            ViewUtils.setVisibilities(View.VISIBLE, holder.title);
        } else {
            ViewUtils.setVisibilities(View.INVISIBLE, holder.title);
        }

        // The badge is reset on every bind so a recycled view never carries another position's
        // badge; showNewBadge may then turn it on.
        holder.newIcon.setVisibility(View.GONE);
        moreFragment.showNewBadge(position, holder);

        return convertView;
    }
}
