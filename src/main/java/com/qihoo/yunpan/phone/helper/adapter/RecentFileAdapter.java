/*
 * Presents recent file entries as one list grouped into consecutive runs that share a
 * sectionTitle, with a header shown on the first row of each run. It wraps a RecentEntryAdapter
 * and forwards counts, ids, view types and observers to it. It also builds sectionTitles and
 * sectionSizes from the entries and hands them to a PrefixSectionIndexer, which answers position
 * and section lookups. Each change reported by the inner adapter goes through AdapterDataObserver,
 * which resets the count and rebuilds the sections and the indexer. Row clicks open images in the
 * gallery through openGallery and open other files by their type.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileEntry;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpan.phone.activity.GalleryActivity;
import com.qihoo.yunpan.phone.widget.ColumnLayoutCallback;
import com.qihoo.yunpan.phone.widget.PinnedHeaderListView;
import com.qihoo.yunpan.ui.ImageLoadHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 最近文件列表的Adapter
 *
 */
public class RecentFileAdapter implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ListAdapter, SectionIndexer, ColumnLayoutCallback {
    /**
     * Wraps a RecentEntryAdapter and forwards counts, ids, view types, enabled state and observers
     * to it. Section titles and sizes are built here from each entry's sectionTitle.
     */
    final RecentEntryAdapter adapter;
    /**
     * The context is used to open files, and openGallery casts it to ActivityBase, so it must be
     * an ActivityBase whenever an image is clicked.
     */
    Context context;

    public RecentFileAdapter(Context con, List<FileEntry> list) {
        this.context = con;
        adapter = new RecentEntryAdapter(this, con, R.id.fileName, list);
        // The observer is registered so that later notifications rebuild the sections; the first
        // build runs directly below because no change has been reported yet.
        adapter.registerDataSetObserver(dataObserver);
        refreshSections();
        sectionIndexHelper = new PrefixSectionIndexer(sectionTitles, sectionSizes);
    }

    /**
     * The notify call reaches AdapterDataObserver, which rebuilds the sections for the new list.
     */
    public void setItems(List<FileEntry> list) {
        this.adapter.setItems(list);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * This comparison is null-safe: two null titles count as equal, so consecutive entries without
     * a title form one section.
     */
    private boolean isSameString(String s1, String s2) {
        return (s1 == null) ? (s2 == null) : s1.equals(s2);
    }

    String[] sectionTitles;
    int[] sectionSizes;

    /**
     * sectionCount must already hold the number of title runs, because the arrays are sized from
     * it. Example: titles [A, A, B] give sectionTitles [A, B] and sectionSizes [2, 1], and an
     * empty list gives two zero-length arrays.
     */
    private void buildSections() {
        sectionTitles = new String[sectionCount];
        sectionSizes = new int[sectionCount];
        String lastTitle = null;
        int size = 0;
        int sectionIdx = 0;
        int c = 0;
        final int count = adapter.getCount();
        while ((c < count)) {
            String entryString = adapter.items.get(c).sectionTitle;
            if (c == 0 || !isSameString(lastTitle, entryString)) {
                if (sectionIdx != 0) {
                    // When a new title starts, the running size is stored as the size of the
                    // section that just ended.
                    sectionSizes[sectionIdx - 1]=(size);
                }
                sectionTitles[sectionIdx] = entryString;
                lastTitle = entryString;
                ++sectionIdx;
                size = 0;
            }
            ++size;
            // The last entry closes the final section, since no later title change will store its
            // size.
            if (c == (count - 1)) {
                sectionSizes[sectionIdx - 1]=(size);
            }
            ++c;
        }
    }

    /**
     * Sections are counted by title changes, and sectionCount is only incremented, so it must be 0
     * on entry; the constructor relies on the field's initial 0, and AdapterDataObserver resets
     * it.
     */
    final synchronized void refreshSections() {
        // One more view type than the inner adapter reports.
        viewTypeCount = adapter.getViewTypeCount() + 1;
        final int count = adapter.getCount();
        String lastSectionName = "";
        int i = 0;
        FileEntry entry;
        while ((i < count)) {
            entry = adapter.getEntryAt(i++);
            // i has already been incremented, so i == 1 marks the first entry, which always opens
            // a section whatever its title.
            if (i == 1 || !isSameString(lastSectionName, entry.sectionTitle)) {
                ++sectionCount;
                lastSectionName = entry.sectionTitle;
            }
        }
        buildSections();
    }

    @Override
    public synchronized int getCount() {
        return adapter.getCount();
    }

    @Override
    public synchronized Object getItem(int position) {
        return adapter.getEntryAt(mapPosition(position));
    }

    public synchronized String getSectionName(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(mapPosition(position));
    }

    /**
     * The position is returned unchanged. getItem, getItemId, getItemViewType, isEnabled and
     * onItemClick all go through this method, while getView indexes items by the raw position.
     */
    protected Integer mapPosition(int basePosition) {
        return basePosition;
    }

    int sectionCount = 0;

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(mapPosition(position));
    }

    private final Map<String, View> headerViews = new HashMap<String, View>();

    /**
     * If the view is already stored under another zone, that mapping is removed first, so each
     * view stays under at most one key.
     */
    protected synchronized void putHeaderView(String zone, View headerView) {
        if (headerViews.containsValue(headerView)) {
            headerViews.values().remove(headerView);
        }
        headerViews.put(zone, headerView);
    }

    /**
     * The date and builder are reused by every getView call instead of being allocated per row;
     * the builder is emptied at the end of each call.
     */
    private final Date date = new Date();
    private final StringBuilder builder = new StringBuilder();
    private final DataSetObserver dataObserver = new AdapterDataObserver(this);
    private View.OnClickListener clickListener = new RecentItemClickListener(this);
    PrefixSectionIndexer sectionIndexHelper;
    private int viewTypeCount;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        RecentViewHolder viewHolder;
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            v = inflater.inflate(R.layout.recently_list_item, parent, false);
            viewHolder = new RecentViewHolder(this);
            viewHolder.itemLayout = (LinearLayout) v.findViewById(R.id.itemLayout);
            viewHolder.itemLayout.setOnClickListener(clickListener);
            viewHolder.headerParent = (RelativeLayout) v.findViewById(R.id.header_parent);
            viewHolder.header = (TextView) v.findViewById(R.id.header);
            viewHolder.icon = (ImageView) v.findViewById(R.id.icon);
            viewHolder.nameText = (TextView) v.findViewById(R.id.txt);
            viewHolder.detailText = (TextView) v.findViewById(R.id.detail);
            v.setTag(viewHolder);
        } else {
            viewHolder = (RecentViewHolder) v.getTag();
        }
        // For an out-of-range position or a null entry, the view is returned without being
        // rebound.
        if (adapter == null || adapter.items == null) {
            return v;
        }
        if (position < 0 || position >= adapter.items.size()) {
            return v;
        }
        FileEntry entry = adapter.items.get(position);
        if (entry == null) {
            return v;
        }
        viewHolder.entry = entry;
        // The header is shown only when the indexer maps this row's section back to this same
        // position. For example, if sections start at 0 and 2, row 2 shows its header and row 1
        // does not.
        if (getPositionForSection(getSectionForPosition(position)) == position) {
            viewHolder.headerParent.setVisibility(View.VISIBLE);
        } else {
            viewHolder.headerParent.setVisibility(View.GONE);
        }
        FileNode node = entry.getNode();
        viewHolder.header.setText(entry.sectionTitle);
        viewHolder.nameText.setText(node.name);
        // Any pending thumbnail request on the reused icon is cancelled, so a load for the
        // previous entry cannot land on this row.
        ImageLoader.getInstance().cancelDisplayTask(viewHolder.icon);
        if (node.fileCategory == 1) {
            if (!ImageLoadHelper.supportsThumbnail(node, 1)) {
                // The default image is set before the thumbnail request so that the previous row's
                // picture is not shown while the thumbnail loads.
                viewHolder.icon.setImageResource(R.drawable.img_default);
                ImageLoadHelper.displayThumbnail(node, viewHolder.icon, null);
            } else {
                viewHolder.icon.setImageResource(R.drawable.img_default);
            }
        } else {
            int resId = FileTypeUtils.getIconResId(FileTypeUtils.getFileType(node.name));
            viewHolder.icon.setImageResource(resId);
        }
        // The detail text is the formatted size, two spaces, the upload-time label and the
        // formatted date.
        builder.append(ViewUtils.formatSize(node.countSize));
        // the time value is cut to its first 13 digits (milliseconds)
        String time = new StringBuilder().append(node.uploadTime).toString();
        time = time.length() > 13 ? time.substring(0, 13) : time;
        date.setTime(Long.parseLong(time));
        builder.append("  ").append(parent.getContext().getString(R.string.upload_time));
        builder.append(ViewUtils.dateFormat.format(date));
        viewHolder.detailText.setText(builder.toString());
        // The builder is a shared field, so it is cleared here to let the next getView start from
        // empty.
        builder.delete(0, builder.length());
        return v;
    }

    @Override
    public int getViewTypeCount() {
        return this.viewTypeCount;
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }

    /**
     * Observers go to the inner adapter, so they receive the same notifications that trigger
     * AdapterDataObserver's rebuild.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(mapPosition(position));
    }

    /**
     * One is subtracted, so list position 5 maps to 4 and position 0 maps to -1.
     */
    public int toAdapterPosition(int pos) {
        return pos - 1;
    }

    public synchronized View getHeaderView() {
        return headerView;
    }

    private View headerView;

    protected void onSectionChanged(String newSection) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (itemClickListener != null) {
            // Only the position is remapped before forwarding; the id is passed as received.
            itemClickListener.onItemClick(parent, view, mapPosition(position), id);
        }
    }

    private AdapterView.OnItemClickListener itemClickListener;

    public void setItemClickListener(AdapterView.OnItemClickListener l) {
        itemClickListener = l;
    }

    /**
     * The span is 2 for the last item of a section, 1 for other items, and 0 for a negative
     * position or before the indexer exists. For example, if sections start at 0 and 2, position 1
     * lies in section 0, the next section's start minus one is 1, and the span is 2.
     */
    @Override
    public int getItemSpan(int position) {
        if (sectionIndexHelper == null || position < 0) {
            return 0;
        }
        int sectionPosition = getSectionForPosition(position);
        int nextSectionPosition = getPositionForSection(sectionPosition + 1) - 1;
        if (nextSectionPosition != -1) {
            return position == nextSectionPosition ? 2 : 1;
        }
        return 1;
    }

    @Override
    public void layoutItem(View itemView, int position, int columnWidth) {
        try {
            int section = getSectionForPosition(position);
            // When the indexer is missing or the section is past the end of the titles, the header
            // text is left unchanged; any exception, such as a missing header_text view, is caught
            // and ignored.
            if (sectionIndexHelper == null || sectionIndexHelper.getSections() == null || sectionIndexHelper.getSections().length <= section) {
                return;
            }
            String sectionTitle = (String) sectionIndexHelper.getSections()[section];
            TextView header = (TextView) itemView.findViewById(R.id.header_text);
            header.setText(sectionTitle);
        } catch (Exception ex) {
        }
    }

    @Override
    public Object[] getSections() {
        if (sectionIndexHelper == null) {
            return new String[]{""};
        }
        return sectionIndexHelper.getSections();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // -1 means there is no indexer yet.
        return sectionIndexHelper == null ? -1 : sectionIndexHelper.getPositionForSection(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        return sectionIndexHelper == null ? -1 : sectionIndexHelper.getSectionForPosition(position);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a PinnedHeaderListView has its pinned header moved to match the first visible item.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).updatePinnedHeader(firstVisibleItem);
        }
    }

    /**
     * Only category 1 nodes are kept, and position becomes the clicked node's index among them,
     * matched by nid. If cur is not among them, the gallery opens at 0.
     */
    void openGallery(ArrayList<FileNode> imgFiles, FileNode cur) {
        int position = 0;
        ArrayList<FileNode> mImgsList = new ArrayList<FileNode>();
        int index = 0;
        for (FileNode f : imgFiles) {
            if (f.fileCategory == 1) {
                mImgsList.add(f);
                if (f.nid.equals(cur.nid)) {
                    position = index;
                }
                index++;
            }
        }
        GalleryActivity.start(mImgsList, position, CoreManager.getInstance().getSession(), (ActivityBase) this.context, "");
    }
}
