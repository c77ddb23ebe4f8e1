/*
 * Binds finished downloads from a cursor into list rows: an icon or image preview, the file name,
 * the parent folder, the size with the finish time, and a checkbox. The selection is three lists
 * of id, path and name, filled by toggleSelection or selectAll. They are cleared by clearSelection
 * or by leaving selection mode, and getSelection copies them into a DownloadedSelection. Rows read
 * fixed column indexes: 0 id, 4 name, 8 size, 14 path and 17 finish time. newView builds the
 * holder and wires the checkbox to the constructor's listener; bindView fills it.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.ui.ImageLoadHelper;

import java.util.ArrayList;
import java.util.Date;

public class DownloadedAdapter extends CursorAdapter {
    /**
     * The id, path and name lists are added to and cleared together by toggleSelection, selectAll
     * and the clear calls.
     */
    private ArrayList<Long> selectedIds = new ArrayList<Long>();
    private ArrayList<String> selectedPaths = new ArrayList<String>();
    private ArrayList<String> selectedNames = new ArrayList<String>();
    private DownloadedSelection selection;
    private View.OnClickListener clickListener;
    /**
     * Reused by bindView for each row's finish time instead of allocating a Date on every bind.
     */
    private final Date date = new Date();
    private final StringBuilder pathBuilder = new StringBuilder();
    private boolean selectionMode = false;

    Context context;

    /**
     * Passing false turns off auto-requery, so the cursor is not requeried when its content
     * changes.
     */
    public DownloadedAdapter(Cursor cursor, Context context, CoreManager manager, View.OnClickListener listener) {
        super(context, cursor, false);
        this.clickListener = listener;
        this.context = context;
    }

    public int getSelectedCount() {
        return selectedIds.size();
    }

    public ArrayList<Long> getSelectedIds() {
        return selectedIds;
    }

    /**
     * Because pos is a boxed Long, remove matches by value rather than by index. Calling again
     * with the same id unselects it. There is no notifyDataSetChanged here, so the caller must
     * refresh the views.
     */
    public void toggleSelection(Long pos, String path, String name) {
        if (isSelected(pos)) {
            selectedIds.remove(pos);
            selectedPaths.remove(path);
            selectedNames.remove(name);
        } else {
            selectedIds.add(pos);
            selectedPaths.add(path);
            selectedNames.add(name);
        }
    }

    public DownloadedSelection getSelection() {
        // Each call builds a fresh copy, so later changes to the adapter's lists do not alter a
        // selection already returned.
        selection = new DownloadedSelection(this);
        selection.ids.addAll(this.selectedIds);
        selection.paths.addAll(this.selectedPaths);
        selection.names.addAll(this.selectedNames);
        return selection;
    }

    public void selectAll() {
        selectedIds.clear();
        selectedPaths.clear();
        selectedNames.clear();
        // Walks from the first row to the end; an empty cursor leaves all three lists empty.
        Cursor cursor = getCursor();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            selectedIds.add(cursor.getLong(0));
            selectedPaths.add(cursor.getString(14));
            selectedNames.add(cursor.getString(4));
            cursor.moveToNext();
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedIds.clear();
        selectedPaths.clear();
        selectedNames.clear();
        notifyDataSetChanged();
    }

    public boolean isSelected(Long pos) {
        return selectedIds.contains(pos);
    }

    public void setSelectionMode(boolean b) {
        // Leaving selection mode drops the selection, while entering it keeps the selection. Both
        // redraw, and only on an actual change.
        if (b != selectionMode) {
            if (!b) {
                selectedIds.clear();
                selectedPaths.clear();
                selectedNames.clear();
            }
            selectionMode = b;
            notifyDataSetChanged();
        }
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        DownloadedHolder holder = (DownloadedHolder) view.getTag();

        long size = cursor.getLong(8);
        long id = cursor.getLong(0);
        long finished = cursor.getLong(17);
        String path = cursor.getString(14);
        String name = path;
        // The name is the part after the last slash; for example, /sdcard/a/b.jpg gives b.jpg. A
        // path without a slash is used whole.
        final int index = path.lastIndexOf('/');
        if (index != -1) {
            name = path.substring(index + 1);
        }

        if (ViewUtils.isImageFile(path)) {
            // Images show the default drawable until the local file loads. Other files get an icon
            // from the extension of the full path.
            holder.icon.setImageResource(R.drawable.img_default);
            ImageLoadHelper.displayLocalFile(holder.icon, path);
        } else {
            String extension = FileTypeUtils.getFileType(path);
            int resource = FileTypeUtils.getIconResource(extension);
            holder.icon.setImageResource(resource);
        }

        // The status line combines the formatted size and the finish time through the
        // downloaded_status string.
        date.setTime(finished);
        String localTime = this.context.getString(R.string.downloaded_status,
                ViewUtils.formatSize(size),
                ViewUtils.dateFormat.format(date));
        holder.status.setText(localTime);

        pathBuilder.delete(0, pathBuilder.length());
        holder.name.setText(name);
        holder.path.setText(com.qihoo.yunpan.core.util.PathUtils.getParentPath(path));
        // The holder records the row position, so the checkbox listener, which gets the holder
        // from the checkbox tag, can find the row.
        holder.position = cursor.getPosition();

        // The selection look is set on every bind, so recycled rows never keep another row's check
        // or highlight.
        if (selectedIds.contains(id)) {
            holder.check.setBackgroundResource(R.drawable.btn_checkbox_on);
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.file_list_selected));
        } else {
            holder.check.setBackgroundResource(R.drawable.btn_checkbox_off);
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.listitem_downloaded, parent, false);

        DownloadedHolder holder = new DownloadedHolder(this);
        holder.layout = (LinearLayout) view.findViewById(R.id.itemLayout);
        holder.icon = (ImageView) view.findViewById(R.id.icon);
        holder.name = (TextView) view.findViewById(R.id.name);
        holder.path = (TextView) view.findViewById(R.id.path);
        holder.status = (TextView) view.findViewById(R.id.status);
        holder.check = (ImageView) view.findViewById(R.id.check);
        // The checkbox carries its holder as a tag, so the one shared click listener can tell
        // which row was tapped.
        holder.check.setTag(holder);
        holder.check.setOnClickListener(clickListener);
        view.setTag(holder);
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row is reported as enabled for clicks.
        return true;
    }


}
