/*
 * Lists the files that failed to save, one row per file, showing the file's name and a reason.
 * files and results are parallel lists matched by position. The row count comes from files alone,
 * so results needs at least as many entries. Rows are reused through ViewHolder tags.
 */
package com.qihoo.yunpan.group.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.ApiException;

import java.util.ArrayList;

class SaveErrorAdapter extends BaseAdapter {

    final GroupFileSaver owner;
    private ArrayList<FileNode> files;
    private ArrayList<ApiException> results;

    public SaveErrorAdapter(GroupFileSaver saver, ArrayList<FileNode> f, ArrayList<ApiException> ex) {
        owner = saver;
        files = f;
        results = ex;
    }

    @Override
    public int getCount() {
        int ret = 0;
        // A null file list gives zero rows.
        if (files != null) ret = files.size();
        return ret;
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows inflate group_save_list_item and keep their two text views in a ViewHolder tag,
        // so recycled rows must come from this adapter.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(owner.activity);
            convertView = inflater.inflate(R.layout.group_save_list_item, null);
            holder = new ViewHolder(this);
            holder.fileNameView = (TextView) convertView.findViewById(R.id.fileName);
            holder.reasonView = (TextView) convertView.findViewById(R.id.reason);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FileNode node = files.get(position);
        // When the node is null, a recycled row keeps its previous file name; when no reason
        // branch matches, the reason is cleared.
        if (node != null) holder.fileNameView.setText(node.name);
        // A non-zero errno shows the error manager's message for that code. Missing errorInfo or a
        // zero status code shows the network-disabled text. Anything else clears the reason; for
        // example, errno 0 with status code 500, or a null exception.
        ApiException e = results.get(position);
        if (e != null && e.errorInfo != null && e.errorInfo.errno != 0) {
            String error = owner.manager.getErrorManager().getErrorMessage(String.valueOf(e.errorInfo.errno), e.errorInfo.errmsg);
            holder.reasonView.setText(error);
        } else if (e != null && (e.errorInfo == null || e.errorInfo.statusCode == 0)) {
            holder.reasonView.setText(R.string.network_disabled);
        } else {
            holder.reasonView.setText("");
        }
        return convertView;
    }
}
