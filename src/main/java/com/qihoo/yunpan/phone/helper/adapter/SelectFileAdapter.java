/*
 * Keeps the folder being shown and the picked files apart: setNodes swaps the rows while the
 * nid-keyed map of picks stays, so picks from earlier folders survive browsing. getView reads that
 * map to set each visible box. select and unselect change only the map and call no
 * notifyDataSetChanged. The click listener reaches the row's current node through the holder in
 * the box's tag, and getView refreshes that holder on every bind.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.FileTypeUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Cloud folders and files for picking files: each file has a check box, folders have none. The
 * selection is kept by nid, in the order the files were picked, across folders. A tap on a check
 * box goes to the click listener, with the row's SelectFileViewHolder as the box's tag.
 */
public class SelectFileAdapter extends BaseAdapter {
    private final View.OnClickListener checkListener;
    private ArrayList<FileNode> nodes = new ArrayList<FileNode>();
    /**
     * Keyed by nid so the same file reached twice counts once; LinkedHashMap keeps the first
     * pick's position even when select is called again for that nid.
     */
    private final LinkedHashMap<String, FileNode> selected = new LinkedHashMap<String, FileNode>();

    public SelectFileAdapter(View.OnClickListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setNodes(ArrayList<FileNode> nodes) {
        // A null list becomes an empty one, so getCount and getView need no null checks.
        this.nodes = nodes != null ? nodes : new ArrayList<FileNode>();
        notifyDataSetChanged();
    }

    public FileNode getNode(int position) {
        return nodes.get(position);
    }

    public boolean isSelected(String nid) {
        return selected.containsKey(nid);
    }

    /**
     * nid is passed apart from node; isSelected in getView looks up node.nid, so the two must
     * agree for the box to show the pick.
     */
    public void select(String nid, FileNode node) {
        selected.put(nid, node);
    }

    public void unselect(String nid) {
        selected.remove(nid);
    }

    public int getSelectedCount() {
        return selected.size();
    }

    public ArrayList<FileNode> getSelectedNodes() {
        // A new list of the picks in pick order, separate from the map.
        return new ArrayList<FileNode>(selected.values());
    }

    @Override
    public int getCount() {
        return nodes.size();
    }

    @Override
    public Object getItem(int position) {
        return getNode(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        SelectFileViewHolder holder;
        if (v == null) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_file_item, parent, false);
            holder = new SelectFileViewHolder();
            holder.icon = (ImageView) v.findViewById(R.id.file_icon);
            holder.nameText = (TextView) v.findViewById(R.id.file_name);
            holder.checkBox = (CheckBox) v.findViewById(R.id.checkbox);
            // The box must not take the row's clicks, which open folders.
            holder.checkBox.setFocusable(false);
            // The tag is the holder rather than the node, because the node changes with each bind
            // while the holder stays with the view.
            holder.checkBox.setTag(holder);
            holder.checkBox.setOnClickListener(checkListener);
            v.setTag(holder);
        } else {
            holder = (SelectFileViewHolder) v.getTag();
        }
        FileNode node = nodes.get(position);
        // Updated on every bind so the holder of a recycled row names the node now shown, which is
        // what the click listener reads.
        holder.node = node;
        holder.nameText.setText(node.name);
        if (node.type == 1) {
            holder.icon.setImageResource(R.drawable.ic_type_folder);
            // INVISIBLE rather than GONE keeps the box's space in the layout, so folder rows line
            // up with file rows.
            holder.checkBox.setVisibility(View.INVISIBLE);
        } else {
            // The icon comes from the file type derived from the name.
            holder.icon.setImageResource(FileTypeUtils.getIconResId(FileTypeUtils.getFileType(node.name)));
            holder.checkBox.setVisibility(View.VISIBLE);
            // Set on every bind, so a recycled box never shows another file's state.
            holder.checkBox.setChecked(isSelected(node.nid));
        }
        return v;
    }
}
