/*
 * Lists FileItem rows and records picks straight into the shared file map from SelectionStore,
 * fetched once and kept, so other screens see and change the same picks. A row tap goes through
 * onItemClick: toggle the map entry, tell the store's observers the outcome, redraw, and for a new
 * pick, with a listener set and not paused, report the icon's window position and image so it can
 * animate. setItemActionListener clears the flag that pause sets. Check boxes are redrawn from the
 * map on every getView, so a pick removed elsewhere shows after the next redraw.
 */
package com.qihoo360.groupshare.fragment.file;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo360.groupshare.core.PictureInfo;
import com.qihoo360.groupshare.fragment.ItemActionListener;
import com.qihoo360.groupshare.fragment.SelectionStore;
import com.qihoo360.groupshare.utils.FormatUtils;
import com.qihoo360.groupshare.utils.MimeTypeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The file tab's rows: icon, name, size and a box; picked files sit in the store's file map (kind 1), keyed by path. */
public class FileListAdapter extends BaseAdapter {
    private static final int TYPE_FILES = 1;

    private final LayoutInflater inflater;
    private final List<FileItem> files = new ArrayList<FileItem>();
    private final Map<String, PictureInfo> selected = SelectionStore.getSelectionMap(TYPE_FILES);
    private ItemActionListener itemActionListener;
    private boolean paused;

    public FileListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setFiles(List<FileItem> list) {
        files.clear();
        files.addAll(list);
        notifyDataSetChanged();
    }

    public void setItemActionListener(ItemActionListener listener) {
        itemActionListener = listener;
        // Setting a listener also resumes the animation, so this call is the counterpart of pause.
        paused = false;
    }

    /** The screen went to the background: no picking animation until it is back. */
    public void pause() {
        paused = true;
    }

    public boolean isSelected(String path) {
        return selected.containsKey(path);
    }

    public int getSelectedCount() {
        // Counts picks among the rows now listed; map entries for files not in this list are left
        // out.
        int count = 0;
        for (FileItem f : files) {
            if (selected.containsKey(f.getPath())) {
                count++;
            }
        }
        return count;
    }

    /** Picks or unpicks the row's file (the caller tells the store's observers). */
    public boolean toggleSelection(int position) {
        FileItem item = files.get(position);
        // remove doubles as the test: a non-null result means the file was picked, and it is now
        // unpicked.
        if (selected.remove(item.getPath()) != null) {
            return false;
        }
        File file = new File(item.getPath());
        // The row's name, size and date are copied from the list item rather than read from disk
        // again; only the category comes from the file.
        PictureInfo info = new PictureInfo(item.name, item.getPath(),
                MimeTypeUtils.getCategoryCode(MimeTypeUtils.getCategory(file)));
        info.setSize(item.size);
        info.setDate(item.date);
        selected.put(item.getPath(), info);
        return true;
    }

    /** A tap on a row: picks or unpicks it, and a pick flies the file's icon to the share list. */
    public void onItemClick(View row, int position) {
        boolean picked = toggleSelection(position);
        SelectionStore.notifySelectionChanged(picked);
        notifyDataSetChanged();
        // Without a row view the animation is skipped, but the pick itself still stands.
        if (picked && itemActionListener != null && !paused && row != null) {
            ImageView icon = (ImageView) row.findViewById(R.id.qihoo_fc_file_icon);
            int[] loc = new int[2];
            // Window coordinates of the icon's top-left corner, for example {40, 612}, are the
            // start point of the fly animation.
            icon.getLocationInWindow(loc);
            itemActionListener.onImageSelected(loc[0], loc[1], icon.getWidth(), icon.getHeight(), icon.getDrawable());
        }
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position is the id, so ids do not stay tied to files when setFiles changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused, so every field below is set on each call to overwrite what the previous
        // file left.
        View row = convertView != null ? convertView : inflater.inflate(R.layout.qihoo_fc_file_item, parent, false);
        // The icon is chosen by the text after the last dot of the name, so "report.final.pdf"
        // gives "pdf" and a name without a dot gives an empty string; the box is checked from the
        // shared map.
        FileItem item = files.get(position);
        ((ImageView) row.findViewById(R.id.qihoo_fc_file_icon)).setImageResource(
                MimeTypeUtils.getIconResByName(new File(item.name).getName().contains(".")
                        ? item.name.substring(item.name.lastIndexOf('.') + 1) : ""));
        ((TextView) row.findViewById(R.id.qihoo_fc_file_name)).setText(item.name);
        ((TextView) row.findViewById(R.id.qihoo_fc_file_size)).setText(FormatUtils.formatSize(item.size));
        ((CheckBox) row.findViewById(R.id.qihoo_fc_file_check)).setChecked(isSelected(item.getPath()));
        return row;
    }
}
