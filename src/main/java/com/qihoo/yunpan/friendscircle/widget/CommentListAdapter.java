/*
 * Keeps its own copy of the comments and builds one row per comment from the comment_list_item
 * layout. setData only replaces the data. clear also notifies the list view.
 */
package com.qihoo.yunpan.friendscircle.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.album.model.CommentBean;

import java.util.ArrayList;

/**
 * The comments on a photo, one row each: who wrote it, when, and its text. A tap on a row goes to
 * the click listener. STYLE_ALBUM is the look under the photos of an album.
 */
public class CommentListAdapter extends BaseAdapter {
    public static final int STYLE_ALBUM = 1;

    private final LayoutInflater inflater;
    private final View.OnClickListener clickListener;
    /**
     * Filled by copying, so later changes to the caller's list do not show here until setData is
     * called again.
     */
    private final ArrayList<CommentBean> comments = new ArrayList<CommentBean>();

    public CommentListAdapter(Context context, View.OnClickListener clickListener, Object host, int style) {
        this.inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
    }

    /**
     * Null data leaves the list empty. This method does not notify, so the caller must call
     * notifyDataSetChanged for the rows to redraw.
     */
    public void setData(ArrayList<CommentBean> data) {
        comments.clear();
        if (data != null) {
            comments.addAll(data);
        }
    }

    public void clear() {
        comments.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public CommentBean getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a different comment once the data is
        // replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.comment_list_item, parent, false);
            // The listener is attached only when a row is first inflated. A recycled row keeps it,
            // since one listener serves every row.
            convertView.setOnClickListener(clickListener);
        }
        // Each bind overwrites all three texts, so a recycled row keeps nothing of its previous
        // comment.
        CommentBean comment = comments.get(position);
        ((TextView) convertView.findViewById(R.id.comment_name)).setText(comment.nickname);
        ((TextView) convertView.findViewById(R.id.comment_time)).setText(comment.displayTime);
        ((TextView) convertView.findViewById(R.id.comment_content)).setText(comment.content);
        return convertView;
    }
}
