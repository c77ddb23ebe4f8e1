/*
 * Backs the history list with TrendInfo entries and turns each one into a timeline row. Every
 * method that replaces or extends the list reruns two marking passes. These set per-entry flags
 * for the year separator, the day separator and the left date column, and they lower the shared
 * HistoryActivity.lastLoadTime to a timestamp taken from the list. getView reads those flags and
 * picks a title and file lines from the entry's ftype and action. It hands thumbnail loading and
 * click wiring back to the owning activity. notifyDataSetChanged also reveals the activity's
 * load-more button once the list has entries.
 */
package com.qihoo.yunpan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.yunpan.http.model.Node;
import com.qihoo.yunpan.http.model.TrendInfo;
import com.qihoo.yunpan.util.FileUtils;
import com.qihoo.yunpan.util.TimeUtils;
import com.qihoo.yunpan.view.MyView;

import java.util.ArrayList;
import java.util.List;

final class HistoryAdapter extends BaseAdapter{
	/**
	 * Used only to build the inflater in the constructor.
	 */
	private Context context;
	/**
	 * Starts empty, and after setTrends it is the caller's own list, not a copy, so changes made
	 * through either reference show in both.
	 */
	private List<TrendInfo> trendList = new ArrayList<TrendInfo>();
	private LayoutInflater inflater;

	/**
	 * Supplies thumbnail loading, click listeners, trend binding, string and colour resources, and
	 * the load-more button.
	 */
	final HistoryActivity activity;

	public HistoryAdapter(HistoryActivity activity,Context context) {
		this.activity = activity;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Takes the first four characters of the formatted time as the year; getView parses this with
	 * Integer.valueOf, so those characters must be digits.
	 */
	private static String getYear(long time){
        return TimeUtils.format(time).substring(0, 4);
    }
	
	/**
	 * Applies the same four-character cut to a date string that is already formatted.
	 */
	private static String getYear(String date)
	{
		return date.substring(0, 4);
	}
	
	/**
	 * Loads up to three thumbnails from the end of trend.extra, highest index first. With five
	 * extras, the first, second and third buttons get extras 4, 3 and 2; with two extras, extras 1
	 * and 0. Any exception, such as a null extra list, silently stops loading and leaves the
	 * remaining buttons blank.
	 */
	private void setThumbs(ImageButton firstButton, ImageButton secondButton, ImageButton thirdButton, int position, TrendInfo trend){
        try{
            int size = trend.extra.size();
            if (size == 1){
            	String thumb = trend.extra.get(0).thumb;
                activity.loadThumbnail(firstButton, position, thumb, trend);
            }else if (size == 2){
            	String thumb = trend.extra.get(1).thumb;
                activity.loadThumbnail(firstButton, position, thumb, trend);

                String secondThumb = trend.extra.get(0).thumb;
                activity.loadThumbnail(secondButton, position, secondThumb, trend);
            }else if (size >= 3){
            	String thumb = trend.extra.get(size - 1).thumb;
                activity.loadThumbnail(firstButton, position, thumb, trend);

                String secondThumb = trend.extra.get(size - 2).thumb;
                activity.loadThumbnail(secondButton, position, secondThumb, trend);

                String thirdThumb = trend.extra.get(size - 3).thumb;
                activity.loadThumbnail(thirdButton, position, thirdThumb, trend);
            }
        }catch (Exception exception){
        }
	}

	/**
	 * Takes characters 0–9 of the formatted time as the full date, year through day of month, so
	 * the formatted time must be at least 10 characters long.
	 */
	private static String getDay(long time) {
		return TimeUtils.format(time).substring(0, 10);
	}

	/**
	 * Returns characters 8 and 9 of the given string, which must therefore be at least 10
	 * characters long.
	 */
	private static String getDay(String date){
		return date.substring(8, 10);
	}

    /**
     * Puts a newly loaded page in front of the current entries and changes the caller's list in
     * place. The current first entry is moved to the end of the new page before marking, so the
     * page's last entry is compared with it and the flags at the join line up.
     */
    private void prepend(List<TrendInfo> list) {
        if (list != null) {
            if (!trendList.isEmpty()) { // move the current first item to the end of the new page
                TrendInfo lastYearTrend = trendList.remove(0);
                list.add(lastYearTrend);
            }
            markYearAndDayLines(list);
            markDayLines(trendList);
            trendList.addAll(0, list);
        }
    }

    /**
     * Walks from the last entry back to the first, comparing each entry's year and full date with
     * those of the entry after it. For dates A, A, B at indexes 0, 1, 2, index 2 gets a day line
     * because it is last, index 1 gets one because A differs from B, and index 0 gets none. The
     * last entry never gets a year line, because the comparison starts from its own year. Flags
     * are only ever set to true here, never cleared.
     */
    private static void markYearAndDayLines(List<TrendInfo> list) {
        if (!list.isEmpty()) {
            int size = list.size();
            String year = getYear(list.get(size - 1).ctime);
            String day = getDay(list.get(size - 1).ctime);
            // Holds the ctime of the first entry met on the backward walk that is neither
            // browse_file nor open_file, which is the highest-index such entry.
            Long oldestTimestampWithoutBrowsing = null;
            for (int i = size - 1; i >= 0; i--) {
                TrendInfo trendItem = list.get(i);
                String cur_year = getYear(trendItem.ctime);
                String cur_day = getDay(trendItem.ctime);
                if (!year.equals(cur_year)) { // differ in adjucent item
                    trendItem.needShowYearLine = true;
                }
                if (i == size - 1) { // last item of the list always shows the day line
                    trendItem.needShowDayLine = true;
                }
                if (!day.equals(cur_day)) { // differ in adjucent item
                    trendItem.needShowDayLine = true;
                }
                year = cur_year;
                day = cur_day;

                // An entry with a null action makes this throw a NullPointerException, so every
                // entry needs an action.
                if (trendItem.action.equals("browse_file") == false && trendItem.action.equals("open_file") == false && oldestTimestampWithoutBrowsing == null) {
                    oldestTimestampWithoutBrowsing = trendItem.ctime;
                }
            }
            // lastLoadTime is set when it is 0, or lowered when the found time is smaller; it is
            // never raised. With lastLoadTime 500 and a found time of 300 it becomes 300, and with
            // a found time of 800 it stays 500.
            if (oldestTimestampWithoutBrowsing != null && (HistoryActivity.lastLoadTime > oldestTimestampWithoutBrowsing || HistoryActivity.lastLoadTime == 0))
                HistoryActivity.lastLoadTime = oldestTimestampWithoutBrowsing;
        }
    }

    /**
     * Forward pass that sets needShowDay on the first entry and on each entry whose full date
     * differs from the entry before it; getView uses this flag for the left date column. Like the
     * backward pass, it only sets flags to true.
     */
    private static void markDayLines(List<TrendInfo> list) {
        if (!list.isEmpty()) {
            String day = getDay(list.get(0).ctime);
            // Here the candidate is the lowest-index entry that is neither browse_file nor
            // open_file. It feeds the same lower-only rule for lastLoadTime, so after both passes
            // lastLoadTime holds the smaller of the two candidates.
            Long oldestTimestampWithoutBrowsing = null;
            for (int i = 0; i < list.size(); i++) {
                TrendInfo trendItem = list.get(i);
                String cur_day = getDay(trendItem.ctime);
                if (i == 0) { // first day
                    trendItem.needShowDay = true;
                }
                if (!day.equals(cur_day)) { // differ in adjucent item
                    trendItem.needShowDay = true;
                }
                day = cur_day;

                if (trendItem.action.equals("browse_file") == false && trendItem.action.equals("open_file") == false && oldestTimestampWithoutBrowsing == null) {
                    oldestTimestampWithoutBrowsing = trendItem.ctime;
                }
            }
            if (oldestTimestampWithoutBrowsing != null && (HistoryActivity.lastLoadTime > oldestTimestampWithoutBrowsing || HistoryActivity.lastLoadTime == 0)) {
                HistoryActivity.lastLoadTime = oldestTimestampWithoutBrowsing;
            }
        }
    }

    //public direct method
    public final void clear(){
        // Empties the list in place, so any caller still holding it from getTrends sees it empty
        // as well.
        trendList.clear();
    }

    /**
     * Adopts the given list itself and reruns both marking passes on it. A null list is ignored
     * and the old entries stay.
     */
    public final void setTrends(List<TrendInfo> list){
        if (list != null){
            trendList = list;
            markYearAndDayLines(list);
            markDayLines(list);
        }
    }

    /**
     * Returns the live list, not a copy; DeleteHistoryTask removes an entry from it and hands it
     * back through setTrends.
     */
    public final List<TrendInfo> getTrends(){
        return trendList;
    }

    /**
     * Appends to the current list and reruns both passes over all of it, so the last old entry and
     * the first new one are compared at the join. A null argument is ignored.
     */
    public final void addTrends(List<TrendInfo> list){
        if (list != null){
            trendList.addAll(list);
            markYearAndDayLines(trendList);
            markDayLines(trendList);
        }
    }

	@Override
	public int getCount()
	{
		if (trendList == null)
		{
			return 0;
		}
		return trendList.size();
	}

	@Override
	public Object getItem(int position) {
		// Any position outside the list yields null, which getView treats as a row with nothing to
		// draw.
		if(trendList != null && position >= 0 && position < trendList.size())
			return this.trendList.get(position);
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		// Row ids are plain positions, so an entry's id changes when entries before it are removed
		// or prepended.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TrendInfo trend = (TrendInfo)getItem(position);
		FileItemViewHolder holder = null;
        if (trend != null) {
        	// Uses holder reuse: a new row is inflated, its child views are cached in a
        	// FileItemViewHolder, and that holder is stored as the view tag; a recycled row reads
        	// the holder back from the tag.
        	if (convertView == null) {
                convertView = inflater.inflate(R.layout.about_me_list_item, null);
            	holder = new FileItemViewHolder(activity);
            	holder.itemLineLayout = (LinearLayout)convertView.findViewById(R.id.item_line_layout);
            	holder.itemLineSortLayout = (LinearLayout)convertView.findViewById(R.id.item_line_layout_sort);
                holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.contentLayout);
                holder.leftLayout = (LinearLayout) convertView.findViewById(R.id.leftLayout);
                holder.dateTextView = (TextView) convertView.findViewById(R.id.dateTextView);
                holder.yearTextView = (TextView) convertView.findViewById(R.id.yearTextView);
                holder.titleView = (MyView) convertView.findViewById(R.id.titleTV);
                holder.originIcon = (ImageView) convertView.findViewById(R.id.originIV);
                holder.photo1 = (ImageButton) convertView.findViewById(R.id.photoIV01);
                holder.photo2  = (ImageButton) convertView.findViewById(R.id.photoIV02);
                holder.photo3 = (ImageButton) convertView.findViewById(R.id.photoIV03);
                holder.fileName1 = (TextView) convertView.findViewById(R.id.fileNameTV1);
                holder.fileName2 = (TextView) convertView.findViewById(R.id.fileNameTV2);
                holder.fileName3 = (TextView) convertView.findViewById(R.id.fileNameTV3);
                holder.timeTextView = (TextView) convertView.findViewById(R.id.dateTV);
                holder.yearLineLayout = (LinearLayout) convertView.findViewById(R.id.year_line_layout);
                holder.preYearText = (TextView) convertView.findViewById(R.id.pre_year_text);
                convertView.setTag(holder);
            } else {
                holder = (FileItemViewHolder) convertView.getTag();
            }
            // The holder is pointed at the entry it now shows, replacing whatever a recycled row
            // held before.
            holder.trend = trend;
            
            // INVISIBLE rather than GONE keeps the left column's space, so rows without a date
            // keep the same indent as rows with one.
            if (trend.needShowDay){
                holder.leftLayout.setVisibility(View.VISIBLE);
            }else{
                holder.leftLayout.setVisibility(View.INVISIBLE);
            }
            // Splits ctime into three labels: the day of the month, the month with the year, and
            // the hour with the minute.
            holder.dateTextView.setText(TimeUtils.format(trend.ctime, "dd"));
            holder.yearTextView.setText(TimeUtils.format(trend.ctime, "MM.yyyy"));
            holder.timeTextView.setText(TimeUtils.format(trend.ctime, "HH:mm"));
            // A null terminal is replaced with an empty string on the entry itself, so the
            // case-insensitive checks below cannot throw; an empty or unknown terminal falls
            // through to the last branch.
            if(trend.terminal == null) trend.terminal = "";
            if(trend.terminal.equalsIgnoreCase("android")) {
                holder.originIcon.setBackgroundResource(R.drawable.icon_android);
            }else if(trend.terminal.equalsIgnoreCase("android_sdk")) {
                holder.originIcon.setBackgroundResource(R.drawable.icon_android);
            }else if(trend.terminal.equalsIgnoreCase("iphone")) {
                holder.originIcon.setBackgroundResource(R.drawable.icon_ios);
            }else if(trend.terminal.equalsIgnoreCase("web")) {
                holder.originIcon.setBackgroundResource(R.drawable.icon_web);
            }else if(trend.terminal.equalsIgnoreCase("pc")||trend.terminal.equalsIgnoreCase("box")||trend.terminal.equalsIgnoreCase("UI")) {
                holder.originIcon.setBackgroundResource(R.drawable.icon_pc);
            }else if(trend.terminal.equalsIgnoreCase("iePlugin")||trend.terminal.equalsIgnoreCase("chromeExtension")||trend.terminal.equalsIgnoreCase("web_uploadplugin")) {
                holder.originIcon.setBackgroundResource(R.drawable.icon_link);
            }else{
                // Both the background and the image are cleared, so a recycled row does not keep
                // the previous entry's origin icon.
                holder.originIcon.setBackgroundDrawable(null);
                holder.originIcon.setImageDrawable(null);
            }
            // A year separator takes priority over the day line, and when it is shown both item
            // line layouts are hidden. The separator text is the year before the entry's own, so
            // an entry from year N shows N − 1.
            if (trend.needShowYearLine){
            	String yearText = getYear(trend.ctime);
                int year = Integer.valueOf(yearText).intValue();
                holder.preYearText.setText(String.valueOf(year - 1));
                holder.yearLineLayout.setVisibility(View.VISIBLE);
                holder.itemLineLayout.setVisibility(View.GONE);
                holder.itemLineSortLayout.setVisibility(View.GONE);
            }else{
                holder.yearLineLayout.setVisibility(View.GONE);
                // Otherwise exactly one of the two line layouts is visible: the day line for an
                // entry flagged as the start of a date, and the sort line for the rest.
                if (trend.needShowDayLine){
                    holder.itemLineLayout.setVisibility(View.VISIBLE);
                    holder.itemLineSortLayout.setVisibility(View.GONE);
                }else{
                    holder.itemLineLayout.setVisibility(View.GONE);
                    holder.itemLineSortLayout.setVisibility(View.VISIBLE);
                }
            }
            
            // Every photo and file-name view is first hidden and given a transparent background,
            // because a recycled row may still show the previous entry's state; the branches below
            // turn on only what they use.
            holder.photo1.setVisibility(View.GONE);
            holder.photo2.setVisibility(View.GONE);
            holder.photo3.setVisibility(View.GONE);
            holder.fileName1.setVisibility(View.GONE);
            holder.fileName1.setBackgroundResource(R.color.transparent);
            holder.fileName2.setVisibility(View.GONE);
            holder.fileName2.setBackgroundResource(R.color.transparent);
            holder.fileName3.setVisibility(View.GONE);
            holder.fileName3.setBackgroundResource(R.color.transparent);
            
            String filename = null;
            String title = null;
            // Counts the file-name lines; only the multi-file upload branch raises it to 2 or 3,
            // and any value above 1 switches to the boxed content layout.
            int totalLine = 1;
            // Media entries always show the content layout and put a folder name after the title.
            if (trend.ftype.equals("image") || trend.ftype.equals("video")) {
                holder.titleView.setTextColor(activity.getResources().getColor(R.color.about_me_file_name));
                holder.contentLayout.setVisibility(View.VISIBLE);
                holder.contentLayout.setBackgroundResource(R.color.transparent);
                
                // target becomes the parent folder of the first extra's path. If extra is missing
                // or empty, the exception is swallowed and target keeps its previous value.
                try {
                    String path = trend.extra.get(0).fname;
                    trend.target = FileUtils.getParentPath(path);
                    holder.titleView.setOnClickListener(null);
                } catch (Exception e) {
                    // TODO: handle exception
                }
                
                if(trend.ftype.equals("video")) {
                	title = activity.getString(R.string.my_action_upload_videos, trend.count);
                    try {
                        filename = FileUtils.getFileNameFromPath(trend.extra.get(0).fname);
                        holder.fileName1.setText(filename);
                        activity.bindTrendView(holder.fileName1, trend, Node.getFileType());
                    } catch (Exception e) {
                        // TODO: handle exception
                    }
                } else {
                	title = activity.getString(R.string.my_action_upload_photos, trend.count);
                    // One photo button is shown per image, up to three, and a count of 0 or of 3
                    // and above shows all three. Each button carries the entry as its tag for the
                    // shared click listener.
                    if (trend.count == 1) {
                        holder.photo1.setTag(trend);
                        holder.photo1.setOnClickListener(activity.buttonClickListener);
                        holder.photo1.setVisibility(View.VISIBLE);
                    } else if (trend.count == 2) {
                        holder.photo1.setTag(trend);
                        holder.photo1.setOnClickListener(activity.buttonClickListener);
                        holder.photo1.setVisibility(View.VISIBLE);

                        holder.photo2.setTag(trend);
                        holder.photo2.setOnClickListener(activity.buttonClickListener);
                        holder.photo2.setVisibility(View.VISIBLE);
                    } else {
                        holder.photo1.setTag(trend);
                        holder.photo1.setOnClickListener(activity.buttonClickListener);
                        holder.photo1.setVisibility(View.VISIBLE);

                        holder.photo2.setTag(trend);
                        holder.photo2.setOnClickListener(activity.buttonClickListener);
                        holder.photo2.setVisibility(View.VISIBLE);

                        holder.photo3.setTag(trend);
                        holder.photo3.setOnClickListener(activity.buttonClickListener);
                        holder.photo3.setVisibility(View.VISIBLE);
                    }
                    // Old images are cleared before setThumbs loads new ones, so a recycled row
                    // does not keep the previous entry's pictures.
                    holder.photo1.setImageDrawable(null);
                    holder.photo2.setImageDrawable(null);
                    holder.photo3.setImageDrawable(null);
                    setThumbs(holder.photo1, holder.photo2, holder.photo3, position, trend);
                }
                StringBuffer sb = new StringBuffer(title).append(" ");
                // A target of "/" shows the R.string.title text in place of a folder name.
                if(trend.target.equals("/")) {
                	sb.append(activity.getString(R.string.title));
                } else {
                	sb.append(FileUtils.getParentFolderName(trend.target));
                }
                holder.titleView.setTextWithPrefix(sb.toString(), title);
                holder.titleView.setEnabled(true);
                holder.titleView.setLongClickable(false);
            } else {
            	// This default title, without a count, is kept when ftype is not "file" and the
            	// action is not share_add; such rows show only the title.
            	title = activity.getString(R.string.my_action_browse);
                holder.titleView.setOnClickListener(null);
                if (trend.ftype.equals("file")){
                    if (trend.action.equals("browse_file")){
                    	title = activity.getString(R.string.my_action_browse, trend.count);
                        try {
                            filename = FileUtils.getFileNameFromPath(trend.extra.get(0).fname);
                            holder.fileName1.setText(filename);
                            activity.bindTrendView(holder.fileName1, trend, Node.getFileType());
                        } catch (Exception e) {
                            // TODO: handle exception
                        }
                    } else if (trend.action.equals("open_file")){
                    	title = activity.getString(R.string.my_action_open, trend.count);
                        try {
                            filename = FileUtils.getFileNameFromPath(trend.extra.get(0).fname);
                            holder.fileName1.setText(filename);
                            activity.bindTrendView(holder.fileName1, trend, Node.getFileType());
                        } catch (Exception e) {
                            // TODO: handle exception
                        }
                    } else if(trend.action.equals("file_update")){
                    	title = activity.getString(R.string.my_action_upload_too, trend.count);
                        try {
                            filename = FileUtils.getFileNameFromPath(trend.extra.get(0).fname);
                            holder.fileName1.setText(filename);
                            activity.bindTrendView(holder.fileName1, trend, Node.getFileType());
                        } catch (Exception e) {
                            // TODO: handle exception
                        }
                    }else{
                        // Any other file action is treated as an upload. Up to three extras fill
                        // the three name views, and a second extra raises totalLine and switches
                        // the title to my_action_upload_more. With five extras only indexes 0, 1
                        // and 2 are shown, and totalLine ends at 3.
                        title = activity.getString(R.string.my_action_upload, trend.count);
                        try {
                            for (int i = 0; i < trend.extra.size(); i++) {
                                if (i >= 3) {
                                    break;
                                }
                                if (i == 0) {
                                    filename = FileUtils.getFileNameFromPath(trend.extra.get(0).fname);
                                    holder.fileName1.setText(filename);
                                    activity.bindTrendView(holder.fileName1, trend, Node.getFileType());
                                }
                                if (i == 1) {
                                    totalLine = 2;
                                	title = activity.getString(R.string.my_action_upload_more, trend.count);
                                    holder.fileName2.setText(FileUtils.getFileNameFromPath(trend.extra.get(i).fname));
                                    activity.bindTrendViewAt(holder.fileName2, trend, Node.getFileType(), i);
                                }
                                if (i == 2) {
                                    totalLine = 3;
                                    holder.fileName3.setText(FileUtils.getFileNameFromPath(trend.extra.get(i).fname));
                                    activity.bindTrendViewAt(holder.fileName3, trend, Node.getFileType(), i);
                                }
                            }
                        } catch (Exception e) {
                            // TODO: handle exception
                        }
                    }
                    // Every file entry gets a clickable title here; the multi-line case below
                    // removes the listener again.
                    holder.titleView.setOnClickListener(activity.itemClickListener);
                }else if (trend.action.equals("share_add")) {
                	title = activity.getString(R.string.my_action_share, trend.count);
                    try {
                        // With one shared file, its name follows the title. With several, the text
                        // after the title becomes the share_more string built from ctime and
                        // count, while fileName1 shows the bare title.
                        if (trend.count == 1) {
                            filename = FileUtils.getFileNameFromPath(trend.extra.get(0).fname);
                            holder.fileName1.setText(filename);
                        }else{
                        	title = activity.getString(R.string.my_action_share);
                        	filename = activity.getString(R.string.my_action_share_more, TimeUtils.format(trend.ctime), trend.count);
                            holder.fileName1.setText(title);
                        }
                        holder.titleView.setOnClickListener(activity.secondClickListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                holder.titleView.setTag(trend);
                holder.titleView.setEnabled(true);
                // A single line is folded into the title: the title, a space and the file name,
                // with the title passed as the prefix. Without a file name, only the title is
                // shown.
                if (totalLine < 2) { // only one line, so no content layout
                    holder.contentLayout.setVisibility(View.GONE);
                    if (filename != null)
                        holder.titleView.setTextWithPrefix(new StringBuilder(title).append(" ").append(filename).toString(), title);
                    else
                        holder.titleView.setText(title);
                } else { // two or three lines
                    // With several lines the title is not clickable and the names sit in the boxed
                    // content layout. fileName2 gets the about_me_line background, and fileName3
                    // becomes visible only when there are three lines.
                    holder.titleView.setOnClickListener(null);
                    holder.titleView.setTextWithPrefix(title, title);
                    holder.contentLayout.setVisibility(View.VISIBLE);
                    holder.contentLayout.setBackgroundResource(R.drawable.about_me_content);
                    holder.fileName1.setVisibility(View.VISIBLE);
                    holder.fileName1.setBackgroundResource(R.drawable.about_me_line);
                    holder.fileName2.setVisibility(View.VISIBLE);
                    if(totalLine > 2)
                    holder.fileName2.setBackgroundResource(R.drawable.about_me_line);
                    if(totalLine > 2)
                    holder.fileName3.setVisibility(View.VISIBLE);
                }
                holder.titleView.setTextColor(activity.getResources().getColor(R.color.about_me_file_name));
            }
            return convertView;
        }
    
		// Positions with no entry return the given convertView unchanged, which may be null.
		return convertView;
	}

	@Override
	public boolean isEmpty() {
		return (this.trendList == null) ? true : this.trendList.isEmpty();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// This method only ever shows the load-more button; an empty list leaves its visibility as
		// it was.
		if (this.getCount() > 0) {
			activity.loadMoreButton.setVisibility(View.VISIBLE);
		}
	}

}
