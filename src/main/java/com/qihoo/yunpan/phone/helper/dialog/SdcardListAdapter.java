/*
 * Supplies the rows of the card selection dialog from the dialog's sdcards list and tracks which
 * row is checked. selectedIndex starts at -1, is seeded from the dialog's saved path when the
 * adapter is built, and is changed by the item click listener. The dialog reads it back when OK is
 * pressed. Each row shows the card label, a short name, the free space and a check image.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.FileTypeUtils;

/**
 * 卡列表适配器
 * 
 * <br>
 * Class Name : SdcardListAdapter.java
 */
public class SdcardListAdapter extends BaseAdapter {

    final SdcardSelectDialog dialog;

    /**
     * -1 means no row is checked; confirming in that state keeps the dialog open.
     */
    int selectedIndex = -1;

    private Context context;

    public SdcardListAdapter(SdcardSelectDialog dialog, Context context) {
        super();
        this.dialog = dialog;
        this.context = context;
        // The dialog must have loaded sdcards, sdcardCount and selectedPath before this
        // constructor runs.
        initSelection();
    }

    @Override
    public int getCount() {
        return dialog.sdcards.size();
    }

    @Override
    public Object getItem(int position) {
        return dialog.sdcards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SdcardViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.sdcarditem, null);
            holder = new SdcardViewHolder(dialog);
            holder.cardView = (TextView) convertView.findViewById(R.id.textcard);
            holder.nameView = (TextView) convertView.findViewById(R.id.textname);
            holder.spaceView = (TextView) convertView.findViewById(R.id.textspace);
            holder.checkView = (ImageView) convertView.findViewById(R.id.check);
            convertView.setTag(holder);
        } else {
            holder = (SdcardViewHolder) convertView.getTag();
        }
        holder.cardView.setText(dialog.sdcards.get(position).label);
        holder.nameView.setText(dialog.getSdcardName(dialog.sdcards.get(position)));
        holder.spaceView.setText(context.getString(R.string.select_sdcard_freespace,
                FileTypeUtils.formatSize(dialog.sdcards.get(position).freeSpace)));
        // Only the row at selectedIndex gets the "on" background; recycled rows are reset to "off"
        // so a stale check never carries over.
        if (selectedIndex == position)
            holder.checkView.setBackgroundResource(R.drawable.sdcard_slect_on);
        else
            holder.checkView.setBackgroundResource(R.drawable.sdcard_slect_off);
        return convertView;
    }

    public void initSelection() {
        // A single card is checked regardless of the saved path. Otherwise the row whose path
        // equals selectedPath is picked, with the last match winning; with no match the index
        // stays as it was.
        if (dialog.sdcardCount == 1)
            selectedIndex = 0;
        else
            for (int i = 0; i < dialog.sdcards.size(); i++) {
                if (dialog.sdcards.get(i).path.equals(dialog.selectedPath))
                    selectedIndex = i;
            }
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

}
