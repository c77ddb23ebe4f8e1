/*
 * Binds cursor rows of favorite files to list items and keeps a multi-select set of row keys
 * alongside them. Rows are read by column index: 1 is the name, 4 the unique key, 6 a timestamp in
 * seconds and 9 the size. newView builds a FavoriteItemHolder per row and bindView fills it.
 * bindView picks the status icon, checkbox or transfer button, and progress bar from three
 * sources: whether the file exists locally, the download manager's status map, and the progressMap
 * fed by putProgress and removeProgress. After toggleSelection the caller must call
 * notifyDataSetChanged, while selectAll, clearSelection and setSelectMode refresh on their own.
 */
package com.qihoo.yunpan.favorite;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.download.DownloadInfo;
import com.qihoo.yunpan.core.cache.ViewCompat;
import com.qihoo.yunpan.core.db.CursorMapper;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.FileLocator;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.core.util.ViewUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

public class FavoriteFileAdapter extends CursorAdapter
{
    /**
     * Keys from cursor column 4; they survive cursor swaps, so retainSelectedInCursor is needed to
     * drop keys whose rows are gone.
     */
    private HashSet<String> selectedKeys;
    private boolean selectMode;
    private Context context;
    /**
     * Shared by every bindView call instead of allocating per row; the Date and the builder hold
     * data only during one bindView call, so binding must stay on one thread.
     */
    private final Date date;
    private final StringBuilder builder;
    private CoreManager manager;
    /**
     * Latest download progress per file nid; bindView reads it only for rows whose transfer status
     * is 1, 1000, 1010 or 1020.
     */
    public HashMap<String, DownloadInfo> progressMap;

    private FavoriteSelection selection;
    private View.OnClickListener checkListener;
    private View.OnClickListener transferListener;
    
    public FavoriteFileAdapter(Cursor cursor, Context context, CoreManager manager, View.OnClickListener checkListener, View.OnClickListener transferListener)
    {
        // Passing false means no content observer is registered, so the owner must swap or refresh
        // the cursor itself when the data changes.
        super(context, cursor, false);
        this.selectedKeys = new HashSet<String>();
        this.selectMode = false;
        this.date = new Date();
        this.builder = new StringBuilder();
        this.progressMap = new HashMap<String, DownloadInfo>();

        this.context = context;
        this.checkListener = checkListener;
        this.manager = manager;
        this.transferListener = transferListener;

    }

    /**
     * Keyed by nid, so a newer DownloadInfo for the same file replaces the old one; redrawing the
     * list is left to the caller.
     */
    public void putProgress(DownloadInfo dinfo)
    {
        this.progressMap.put(dinfo.nid, dinfo);
    }

    public void removeProgress(String key)
    {
        this.progressMap.remove(key);
    }
    
    /**
     * Drops selected keys whose row is no longer in the cursor and, following retainAll, returns
     * true only when the set changed; e.g. selected {a,b} with cursor keys {a,c} leaves {a} and
     * returns true. With no cursor it returns false and keeps the selection.
     */
    public boolean retainSelectedInCursor()
    {
        boolean bRet = false;
        ArrayList list = new ArrayList();

        Cursor cursor = getCursor();
        if (null == cursor)
        {
            return bRet;
        }

        // Rewind first because the cursor position is shared with the list and may be anywhere.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext())
        {
            list.add(cursor.getString(4));
        }

        bRet = selectedKeys.retainAll(list);
        return bRet;
    }

    public int getSelectedCount()
    {
        return selectedKeys.size();
    }

    public HashSet<String> getSelectedKeys()
    {
        return this.selectedKeys;
    }

    /**
     * Maps each cursor row whose key is selected to a new FileNode, in cursor order rather than
     * selection order; a cursor must be bound.
     */
    public ArrayList<FileNode> getSelectedItems()
    {
        ArrayList arraylist = new ArrayList<FileNode>();
        Cursor cursor = getCursor();
        cursor.moveToPosition(-1);

        while (cursor.moveToNext())
        {
            if (selectedKeys.contains(cursor.getString(4)))
            {
                FileNode filenode = new FileNode();
                arraylist.add(CursorMapper.mapCursor(cursor, filenode, true));
            }
        }
        return arraylist;
    }

    public void toggleSelection(String key)
    {
        if (this.isSelected(key))
        {
            selectedKeys.remove(key);
        }
        else
        {
            selectedKeys.add(key);
        }
    }

    /**
     * Copies the keys into a new FavoriteSelection so later toggles do not change it; the Vector
     * follows HashSet iteration order, not list order. The new instance also replaces the
     * selection field.
     */
    public FavoriteSelection createSelection()
    {
        selection = new FavoriteSelection(this);
        selection.keys.addAll(this.selectedKeys);

        return selection;
    }

    /**
     * Replaces the selection with the key of every row; on an empty cursor moveToFirst fails,
     * isAfterLast is true and the set stays empty.
     */
    public void selectAll()
    {
        this.selectedKeys.clear();
        Cursor cursor = this.getCursor();
        cursor.moveToFirst();
        while (cursor.isAfterLast() == false)
        {
            this.selectedKeys.add(cursor.getString(4));
            cursor.moveToNext();
        }
        this.notifyDataSetChanged();
    }

    public void clearSelection()
    {
        this.selectedKeys.clear();
        this.notifyDataSetChanged();
    }

    public boolean isSelected(String key)
    {
        return selectedKeys.contains(key);
    }

    /**
     * Does nothing when the mode is unchanged, which avoids a redraw; leaving select mode also
     * forgets all selected keys.
     */
    public void setSelectMode(boolean flag)
    {
        if (flag != selectMode)
        {
            if (!flag)
            {
                selectedKeys.clear();
            }
            selectMode = flag;
            notifyDataSetChanged();
        }
    }

    public boolean isSelectMode()
    {
        return selectMode;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor)
    {
        // The holder was attached as the row's tag in newView, so bindView must only receive views
        // made there.
        FavoriteItemHolder holder = (FavoriteItemHolder) view.getTag();
        long size = cursor.getLong(9);
        String key = cursor.getString(4);
        long timestamp = cursor.getLong(6);
        String name = cursor.getString(1);
        // -1 means no progress bar; only the running and paused branches can raise it.
        int progress = -1;

        int icon = FileTypeUtils.getIconRes(FileTypeUtils.getExtension(name));
        holder.icon.setImageResource(icon);

        
        
        // The column stores seconds while Date takes milliseconds; e.g. 1000000 becomes
        // 1000000000.
        date.setTime(timestamp * 1000L);
        // The formatted date is reused as status text by the downloaded, failed and no-record
        // branches and is cleared once the status block ends.
        builder.append(ViewUtils.dateFormat.format(date));
        holder.nameText.setText(name);
        holder.position = cursor.getPosition();

        // The mapped node is used to look up a local copy and, by its nid, the progress entry.
        FileNode node = CursorMapper.mapCursor(cursor, new FileNode(), false);
        // A local copy wins over any transfer status, and progress stays -1 on this path, so a
        // downloaded file never shows a progress bar.
        if (FileLocator.getLocalFile(node).exists())
        {
            // 已经下载到本地，仅显示已下载状态
            holder.statusView.setBackgroundResource(R.drawable.job_status_finished);
            ViewUtils.setVisibility(holder.statusView, View.VISIBLE);
            setToggleViews(holder.checkBox, holder.transferButton, true);
            holder.statusText.setText(builder.toString());
            holder.statusText.setTextColor(this.context.getResources().getColor(R.color.text_color_secondary));

        }
        else
        {
            // 未下载到本地，检查传输状态，显示不同状态
            Integer status = this.manager.getDownloadManager().downloadJobs.statusMap.get(key);
            // statusText is made visible here but is hidden again further down when progress ends
            // up positive.
            ViewUtils.setVisibility(holder.statusText, View.VISIBLE);
            // 存在传输记录
            if (null != status)
            {
                // The status comes from statusMap under the same column 4 key; statuses 0 and 1
                // hide the checkbox and show the transfer button instead.
                if (status == 0)
                {
                    // 等待中
                    holder.statusView.setBackgroundResource(R.drawable.job_status_down);
                    ViewUtils.setVisibility(holder.statusView, View.VISIBLE);
                    setToggleViews(holder.checkBox, holder.transferButton, false);
                    holder.statusText.setText(R.string.download_waiting);
                    holder.statusText.setTextColor(this.context.getResources().getColor(R.color.file_list_status));

                }
                else if (status == 1)
                {
                    // 传输中
                    holder.statusView.setBackgroundResource(R.drawable.job_status_down);
                    ViewUtils.setVisibility(holder.statusView, View.VISIBLE);
                    setToggleViews(holder.checkBox, holder.transferButton, false);
                    // Math.max(percent, 1) keeps a tracked job above zero, so the progress > 0
                    // test below shows the bar even at 0 percent.
                    if (progressMap.containsKey(node.nid))
                        progress = Math.max(this.progressMap.get(node.nid).percent, 1);
                }
                else if (status == 1010 || status == 1000 || status == 1020)
                {
                    // 传输暂停
                    holder.statusView.setBackgroundResource(R.drawable.job_status_pause);
                    ViewUtils.setVisibility(holder.statusView, View.VISIBLE);
                    setToggleViews(holder.checkBox, holder.transferButton, true);
                    if (this.progressMap.containsKey(node.nid))
                        progress = Math.max(this.progressMap.get(node.nid).percent, 1);
                }
                else if (status == 4444)
                {
                    // 下载失败
                    holder.statusView.setBackgroundResource(R.drawable.job_status_fail);
                    ViewUtils.setVisibility(holder.statusView, View.VISIBLE);
                    setToggleViews(holder.checkBox, holder.transferButton, true);
                    holder.statusText.setText(builder.toString());
                    holder.statusText.setTextColor(this.context.getResources().getColor(R.color.text_color_secondary));
                }
                else
                {
                    // 未知状态
                }

            }
            // 没有传输记录
            else
            {
                ViewUtils.setVisibility(holder.statusView, View.GONE);
                setToggleViews(holder.checkBox, holder.transferButton, true);
                holder.statusText.setText(builder.toString());
                holder.statusText.setTextColor(this.context.getResources().getColor(R.color.text_color_secondary));
            }
            
        }

        // Empty the shared builder before the next row; without this the date text would pile up
        // from row to row.
        builder.delete(0, builder.length());
        // Example: a running job at 0 percent gives progress 1, so the bar shows 1 and the size
        // text gives way to the start message.
        if (progress > 0)
        {
            ViewUtils.setVisibility(holder.statusText, View.GONE);
            holder.progressBar.setProgress(progress);
            ViewUtils.setVisibility(holder.progressBar, View.VISIBLE);
            holder.detailText.setText(R.string.download_start);
        }
        else
        {
            ViewUtils.setVisibility(holder.statusText, View.VISIBLE);
            ViewUtils.setVisibility(holder.progressBar, View.GONE);
            holder.detailText.setText(ViewUtils.formatSize(size));
        }
        // Selection styling runs for every row regardless of select mode, so a recycled view never
        // keeps a stale highlight.
        if (selectedKeys.contains(key))
        {
            holder.checkBox.setBackgroundResource(R.drawable.btn_checkbox_on);
            holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.file_list_selected));
        }
        else
        {
            holder.checkBox.setBackgroundResource(R.drawable.btn_checkbox_off);
            // On ICS or later the row gets the list_selector drawable; earlier releases get the
            // flat file_list_default color.
            if(ViewCompat.isIcsOrLater())
            {
                holder.itemLayout.setBackgroundResource(R.drawable.list_selector);
            }
            else
            {
                holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.file_list_default));
            }
        }
    }

    /**
     * Inflates a row and caches its child views in a FavoriteItemHolder, so bindView does no view
     * lookups.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.listitem_filelist, viewGroup, false);
        FavoriteItemHolder holder = new FavoriteItemHolder(this);
        holder.itemLayout = (RelativeLayout) view.findViewById(R.id.itemLayout);
        holder.icon = (ImageView) view.findViewById(R.id.icon);
        holder.nameText = (TextView) view.findViewById(R.id.txt);
        holder.detailText = (TextView) view.findViewById(R.id.detail);
        holder.statusText = (TextView) view.findViewById(R.id.statusText);
        holder.checkBox = (ImageView) view.findViewById(R.id.check);
        // The holder is the tag of the checkbox, the transfer button and the row itself, letting
        // click listeners recover the row position from whichever of these views they receive.
        holder.checkBox.setTag(holder);
        // The check and transfer listeners are set once per inflated view and stay with it across
        // recycling.
        holder.checkBox.setOnClickListener(checkListener);
        holder.statusView = (ImageView) view.findViewById(R.id.statusView);
        holder.transferButton = (TextView) view.findViewById(R.id.transfer);
        holder.transferButton.setOnClickListener(transferListener);
        holder.transferButton.setTag(holder);
        holder.progressBar = (ProgressBar) view.findViewById(R.id.progress);
        view.setTag(holder);
        return view;
    }

    /**
     * Every row is clickable, including rows whose checkbox is hidden.
     */
    @Override
    public boolean isEnabled(int position)
    {
        return true;
    }

    /**
     * Shows exactly one of the two views: true shows the checkbox, false the transfer button.
     */
    private void setToggleViews(ImageView checkBox, TextView transferButton, boolean show)
    {
        if (show)
        {
            ViewUtils.setVisibility(checkBox, View.VISIBLE);
            ViewUtils.setVisibility(transferButton, View.GONE);
        }
        else
        {
            ViewUtils.setVisibility(checkBox, View.GONE);
            ViewUtils.setVisibility(transferButton, View.VISIBLE);
        }
    }
    
    /**
     * Skips null observers, since the base DataSetObservable rejects null with an exception.
     */
    @Override   
    public void unregisterDataSetObserver(DataSetObserver observer) {   
        if (observer != null) {   
            super.unregisterDataSetObserver(observer);   
        }   
    }  
}
