/*
 * Builds the rows of a PopupMenu list. Each row is inflated through the menu's inflater, its child
 * views are cached in a holder kept as the row tag, and each title is tinted with the menu's
 * header color.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.R;

import java.util.List;

class MenuItemAdapter extends ArrayAdapter<MenuItem> {
    final PopupMenu menuDialog;

    public MenuItemAdapter(PopupMenu menuDialog2, Context context, List<MenuItem> data) {
        super(context, 0, data);
        menuDialog = menuDialog2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItemViewHolder vh;
        // A recycled row already carries its holder in its tag, so lookups by id happen only once
        // per inflated row.
        if (convertView == null) {
            convertView = menuDialog.inflater.inflate(R.layout.menu_list_item, null);
            vh = new MenuItemViewHolder();
            vh.icon = (ImageView) convertView.findViewById(R.id.icon);
            vh.title = (TextView) convertView.findViewById(R.id.title);
            vh.line = convertView.findViewById(R.id.line);
            convertView.setTag(vh);
        } else {
            vh = (MenuItemViewHolder) convertView.getTag();
        }

        MenuItem item = getItem(position);
        // getPosition() is used as an image resource id; zero means no icon, and GONE hides the
        // icon so it takes no space.
        if (item.getPosition() != 0) {
            vh.icon.setImageResource(item.getPosition());
            vh.icon.setVisibility(View.VISIBLE);
        } else {
            vh.icon.setVisibility(View.GONE);
        }

        vh.title.setText(item.getTitle());
        vh.title.setTextColor(menuDialog.headerColor);
        return convertView;
    }

}
